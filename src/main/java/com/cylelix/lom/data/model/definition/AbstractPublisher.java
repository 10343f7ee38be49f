/*
 * Wraps one RealmPublisher record as an entity, and keeps all state in that record. updateWithMap
 * copies present, non-null payload keys into it through the setters. A publisher has many
 * trainings, and each training points to one publisher. The public list methods change this
 * record's training list and then ask each training to set or clear its publisher pointer. delete
 * empties the list that way before removing the record.
 */
package com.cylelix.lom.data.model.definition;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.model.RootObject;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.impl.Training;
import com.cylelix.lom.data.model.realm.RealmPublisher;
import com.cylelix.lom.data.model.realm.RealmTraining;
import com.cylelix.lom.data.types.ImmutableList;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractPublisher extends RootObject {

    public static final String ENTITY_NAME = "Publisher";

    public static final Class REALM_CLASS = RealmPublisher.class;

    public static final String UID_ATTRIBUTE = "uid";
    public static final String UID_KEY = "id";

    public static final String NAME_ATTRIBUTE = "name";
    public static final String NAME_KEY = "name";

    public static final String PUBLISHER_DESCRIPTION_ATTRIBUTE = "publisherDescription";
    public static final String PUBLISHER_DESCRIPTION_KEY = "description";

    public static final String IMAGE_ATTRIBUTE = "image";
    public static final String IMAGE_KEY = "image";

    public static final String EMAIL_ATTRIBUTE = "email";
    public static final String EMAIL_KEY = "email";

    public static final String TIMESTAMP_ATTRIBUTE = "timestamp";
    public static final String TIMESTAMP_KEY = "timestamp";

    public static final String TRAININGS_RELATIONSHIP = "trainings";

    /**
     * No entry is ever put in this map in this class, so relationshipsMapping returns null for any
     * key.
     */
    private static Map<String, String> mapRelationshipsMapping = new HashMap<String, String>();
    private static Map<String, String> mapRelationshipsKeyMapping = new HashMap<String, String>();

    static {
        mapRelationshipsKeyMapping.put(TRAININGS_RELATIONSHIP, "trainings");
    }

    public static String relationshipsKeyMapping(String key) {
        return mapRelationshipsKeyMapping.get(key);
    }

    public static String relationshipsMapping(String key) {
        return mapRelationshipsMapping.get(key);
    }

    protected RealmPublisher realmObject;

    protected AbstractPublisher(RealmPublisher realmObject) {
        this.realmObject = realmObject;
    }

    @Override
    public void configureWithDefaultValues() {
        // Only the timestamp gets a default, 0.
        setTimestamp(0L);
    }

    @Override
    public void updateWithMap(Map<String, Object> map) {
        Object object;

        // Each key is applied only when present and non-null, so a partial map leaves every other
        // field unchanged.
        object = map.get(UID_KEY);
        if (object != null) {
            setUid(ValuesUtils.stringFromObject(object));
        }

        object = map.get(NAME_KEY);
        if (object != null) {
            setName(ValuesUtils.stringFromObject(object));
        }

        object = map.get(PUBLISHER_DESCRIPTION_KEY);
        if (object != null) {
            setPublisherDescription(ValuesUtils.stringFromObject(object));
        }

        object = map.get(IMAGE_KEY);
        if (object != null) {
            setImage(ValuesUtils.stringFromObject(object));
        }

        object = map.get(EMAIL_KEY);
        if (object != null) {
            setEmail(ValuesUtils.stringFromObject(object));
        }

        object = map.get(TIMESTAMP_KEY);
        if (object != null) {
            setTimestamp(ValuesUtils.longFromObject(object));
        }
    }

    @Override
    public Map<String, Object> convertToMap() {
        return null;
    }

    // region Delete

    @Override
    public void delete() {
        // setTrainings(null) clears the publisher pointer of every listed training before the
        // record is deleted.
        setTrainings(null);
        realmObject.deleteFromRealm();
    }

    // endregion

    @Override
    public boolean isRealmObjectValid() {
        return realmObject.isValid();
    }

    @Override
    public boolean needToBeUpdated(long lastSynchronisation) {
        // Equal timestamps count as needing an update: 500 against 500 gives true.
        return getTimestamp() >= lastSynchronisation;
    }

    // region Getters

    @Override
    public String getUid() {
        return realmObject.getUid();
    }

    public String getName() {
        return realmObject.getName();
    }

    public String getPublisherDescription() {
        return realmObject.getPublisherDescription();
    }

    public String getImage() {
        return realmObject.getImage();
    }

    public String getEmail() {
        return realmObject.getEmail();
    }

    public long getTimestamp() {
        return realmObject.getTimestamp();
    }

    public ImmutableList<Training> getTrainings() {
        // Builds a new list on each call by wrapping every realm training through EntitiesFactory.
        // Later changes don't show in a list already returned.
        List<Training> list = new ArrayList<>();
        for (RealmTraining entity : realmObject.getTrainings()) {
            list.add((Training) EntitiesFactory.entityForRealmObject(entity));
        }
        return new ImmutableList<>(list);
    }

    // endregion

    // region Setters

    public void setUid(String value) {
        realmObject.setUid(value);
    }

    public void setName(String value) {
        realmObject.setName(value);
    }

    public void setPublisherDescription(String value) {
        realmObject.setPublisherDescription(value);
    }

    public void setImage(String value) {
        realmObject.setImage(value);
    }

    public void setEmail(String value) {
        realmObject.setEmail(value);
    }

    public void setTimestamp(long value) {
        realmObject.setTimestamp(value);
    }

    protected void setTrainingsInverseRelationship(AbstractTraining value) {
        // Adds only when absent, so a repeated inverse call does not duplicate the training.
        if (!realmObject.getTrainings().contains(value.realmObject)) {
            realmObject.getTrainings().add(value.realmObject);
        }
    }

    public void setTrainings(List<Training> value) {
        // Replacement first clears each current training's publisher pointer directly on its realm
        // record, then empties the list. With null it stops there.
        RealmList<RealmTraining> list = realmObject.getTrainings();
        for (RealmTraining child : list) {
            child.setPublisher(null);
        }
        list.clear();
        if (value == null) {
            return;
        }
        // Each new training is appended here and asked to point back at this publisher.
        for (AbstractTraining entity : value) {
            list.add(entity.realmObject);
            entity.setPublisherInverseRelationship(this);
        }
    }

    public void addTrainingsObject(Training value) {
        // Appends with no contains check, so adding a training that is already listed lists it
        // twice.
        realmObject.getTrainings().add(value.realmObject);
        value.setPublisherInverseRelationship(this);
    }

    public void addTrainingsList(List<Training> list) {
        for (Training value : list) {
            realmObject.getTrainings().add(value.realmObject);
            value.setPublisherInverseRelationship(this);
        }
    }

    public void removeTrainingsObject(Training value) {
        // The training is asked to clear its publisher only when it was in this list; a training
        // that was not listed is left alone.
        if (realmObject.getTrainings().remove(value.realmObject)) {
            value.setPublisherInverseRelationship(null);
        }
    }

    public void removeTrainingsList(List<Training> list) {
        for (Training value : list) {
            if (realmObject.getTrainings().remove(value.realmObject)) {
                value.setPublisherInverseRelationship(null);
            }
        }
    }

    public void insertTrainingsObject(int index, Training value) {
        // Inserts at the given index on this side, then links the training back as in
        // addTrainingsObject.
        realmObject.getTrainings().add(index, value.realmObject);
        value.setPublisherInverseRelationship(this);
    }

    // endregion
}
