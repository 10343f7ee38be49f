/*
 * Wraps a RealmNotion and maintains its two links: a single training, and a many-to-many list of
 * sequences. The public setters update this side and then call the other entity's inverse method
 * so it records the link too. The protected *InverseRelationship methods change only this side and
 * are the entry points for those callbacks. The remove methods instead edit the sequence's notion
 * list directly. needToBeUpdated compares the stored timestamp against the last synchronisation
 * time.
 */
package com.cylelix.lom.data.model.definition;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.model.RootObject;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.impl.Sequence;
import com.cylelix.lom.data.model.impl.Training;
import com.cylelix.lom.data.model.realm.RealmNotion;
import com.cylelix.lom.data.model.realm.RealmSequence;
import com.cylelix.lom.data.types.ImmutableList;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractNotion extends RootObject {

    public static final String ENTITY_NAME = "Notion";

    public static final Class REALM_CLASS = RealmNotion.class;

    public static final String UID_ATTRIBUTE = "uid";
    public static final String UID_KEY = "id";

    public static final String TITLE_ATTRIBUTE = "title";
    public static final String TITLE_KEY = "title";

    public static final String NOTION_DESCRIPTION_ATTRIBUTE = "notionDescription";
    /**
     * The description arrives under "description" in maps but is stored as notionDescription.
     */
    public static final String NOTION_DESCRIPTION_KEY = "description";

    public static final String TIMESTAMP_ATTRIBUTE = "timestamp";
    public static final String TIMESTAMP_KEY = "timestamp";

    public static final String TRAINING_RELATIONSHIP = "training";
    public static final String SEQUENCES_RELATIONSHIP = "sequences";

    /**
     * Only the key table is filled, with both relationships mapped to their own names;
     * relationshipsMapping returns null for any key.
     */
    private static Map<String, String> mapRelationshipsMapping = new HashMap<String, String>();
    private static Map<String, String> mapRelationshipsKeyMapping = new HashMap<String, String>();

    static {
        mapRelationshipsKeyMapping.put(TRAINING_RELATIONSHIP, "training");
        mapRelationshipsKeyMapping.put(SEQUENCES_RELATIONSHIP, "sequences");
    }

    public static String relationshipsKeyMapping(String key) {
        return mapRelationshipsKeyMapping.get(key);
    }

    public static String relationshipsMapping(String key) {
        return mapRelationshipsMapping.get(key);
    }

    protected RealmNotion realmObject;

    protected AbstractNotion(RealmNotion realmObject) {
        this.realmObject = realmObject;
    }

    @Override
    public void configureWithDefaultValues() {
        // A timestamp of 0 makes needToBeUpdated true only for a lastSynchronisation of 0 or less.
        setTimestamp(0L);
    }

    @Override
    public void updateWithMap(Map<String, Object> map) {
        // Fields are set only for non-null values; an absent key and a null value both leave the
        // field unchanged, and the relationships are never read from maps.
        Object object;

        object = map.get(UID_KEY);
        if (object != null) {
            setUid(ValuesUtils.stringFromObject(object));
        }

        object = map.get(TITLE_KEY);
        if (object != null) {
            setTitle(ValuesUtils.stringFromObject(object));
        }

        object = map.get(NOTION_DESCRIPTION_KEY);
        if (object != null) {
            setNotionDescription(ValuesUtils.stringFromObject(object));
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
        // Both links are cleared first so that no training or sequence keeps this notion in its
        // list after the realm record is deleted.
        setTraining(null);
        setSequences(null);
        realmObject.deleteFromRealm();
    }

    // endregion

    @Override
    public boolean isRealmObjectValid() {
        return realmObject.isValid();
    }

    @Override
    public boolean needToBeUpdated(long lastSynchronisation) {
        // The boundary counts as changed: timestamp 100 with lastSynchronisation 100 gives true,
        // while 99 gives false.
        return getTimestamp() >= lastSynchronisation;
    }

    // region Getters

    @Override
    public String getUid() {
        return realmObject.getUid();
    }

    public String getTitle() {
        return realmObject.getTitle();
    }

    public String getNotionDescription() {
        return realmObject.getNotionDescription();
    }

    public long getTimestamp() {
        return realmObject.getTimestamp();
    }

    public Training getTraining() {
        if (realmObject.getTraining() == null) {
            return null;
        }
        return (Training) EntitiesFactory.entityForRealmObject(realmObject.getTraining());
    }

    public ImmutableList<Sequence> getSequences() {
        // Builds a new list of wrapped entities on each call, so edits to the returned list cannot
        // reach the stored relationship.
        List<Sequence> list = new ArrayList<>();
        for (RealmSequence entity : realmObject.getSequences()) {
            list.add((Sequence) EntitiesFactory.entityForRealmObject(entity));
        }
        return new ImmutableList<>(list);
    }

    // endregion

    // region Setters

    public void setUid(String value) {
        realmObject.setUid(value);
    }

    public void setTitle(String value) {
        realmObject.setTitle(value);
    }

    public void setNotionDescription(String value) {
        realmObject.setNotionDescription(value);
    }

    public void setTimestamp(long value) {
        realmObject.setTimestamp(value);
    }

    protected void setTrainingInverseRelationship(AbstractTraining value) {
        // The notion is removed from the old training's list even when the same training is passed
        // again; no callback is made to the training.
        if (realmObject.getTraining() != null) {
            realmObject.getTraining().getNotions().remove(this.realmObject);
        }
        if (value == null) {
            realmObject.setTraining(null);
        } else {
            realmObject.setTraining(value.realmObject);
        }
    }

    public void setTraining(Training value) {
        // The notion leaves the old training's list first, then the new training is asked to
        // record it through its inverse method.
        if (realmObject.getTraining() != null) {
            realmObject.getTraining().getNotions().remove(this.realmObject);
        }
        if (value == null) {
            realmObject.setTraining(null);
        } else {
            realmObject.setTraining(value.realmObject);
            value.setNotionsInverseRelationship(this);
        }
    }

    protected void setSequencesInverseRelationship(AbstractSequence value) {
        // This skips a sequence already in the list, so callbacks never add it twice; value must
        // not be null.
        if (!realmObject.getSequences().contains(value.realmObject)) {
            realmObject.getSequences().add(value.realmObject);
        }
    }

    public void setSequences(List<Sequence> value) {
        RealmList<RealmSequence> list = realmObject.getSequences();
        // Before the list is replaced, this notion is removed from every current sequence's notion
        // list so that neither side keeps a stale link.
        for (RealmSequence child : list) {
            child.getNotions().remove(this.realmObject);
        }
        list.clear();
        // Passing null just leaves the list empty, which is how delete clears every sequence link.
        if (value == null) {
            return;
        }
        for (AbstractSequence entity : value) {
            list.add(entity.realmObject);
            entity.setNotionsInverseRelationship(this);
        }
    }

    public void addSequencesObject(Sequence value) {
        // There is no duplicate check here, so adding the same sequence twice leaves two entries
        // on this side.
        realmObject.getSequences().add(value.realmObject);
        value.setNotionsInverseRelationship(this);
    }

    public void addSequencesList(List<Sequence> list) {
        for (Sequence value : list) {
            realmObject.getSequences().add(value.realmObject);
            value.setNotionsInverseRelationship(this);
        }
    }

    public void removeSequencesObject(Sequence value) {
        // The sequence side is updated only if the sequence was actually in this list; one call
        // removes a single entry.
        if (realmObject.getSequences().remove(value.realmObject)) {
            value.realmObject.getNotions().remove(this.realmObject);
        }
    }

    public void removeSequencesList(List<Sequence> list) {
        for (Sequence value : list) {
            if (realmObject.getSequences().remove(value.realmObject)) {
                value.realmObject.getNotions().remove(this.realmObject);
            }
        }
    }

    public void insertSequencesObject(int index, Sequence value) {
        // Index rules follow List.add(int, E), so an index greater than the current size fails,
        // and no duplicate check is made.
        realmObject.getSequences().add(index, value.realmObject);
        value.setNotionsInverseRelationship(this);
    }

    // endregion
}
