/*
 * Wraps a RealmTip row as a model entity whose text, author, image, type and timestamp pass
 * straight through to the row; updateWithMap fills uid, text, author, image and timestamp from an
 * incoming map through ValuesUtils. A tip can belong to a Sequence and to a Training, each of
 * which holds it in a tips list. For both links the public setter updates both ends and the
 * protected inverse setter only this end. delete unlinks both before removing the row, and
 * needToBeUpdated compares the timestamp with the last synchronisation.
 */
package com.cylelix.lom.data.model.definition;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.model.RootObject;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.impl.Sequence;
import com.cylelix.lom.data.model.impl.Training;
import com.cylelix.lom.data.model.realm.RealmTip;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractTip extends RootObject {

    public static final String ENTITY_NAME = "Tip";

    public static final Class REALM_CLASS = RealmTip.class;

    public static final String UID_ATTRIBUTE = "uid";
    public static final String UID_KEY = "id";

    public static final String TEXT_ATTRIBUTE = "text";
    public static final String TEXT_KEY = "text";

    public static final String AUTHOR_ATTRIBUTE = "author";
    public static final String AUTHOR_KEY = "author";

    public static final String IMAGE_ATTRIBUTE = "image";
    public static final String IMAGE_KEY = "image";

    public static final String TYPE_ATTRIBUTE = "type";
    public static final String TYPE_KEY = "type";

    public static final String TIMESTAMP_ATTRIBUTE = "timestamp";
    public static final String TIMESTAMP_KEY = "timestamp";

    public static final String SEQUENCE_RELATIONSHIP = "sequence";
    public static final String TRAINING_RELATIONSHIP = "training";

    private static Map<String, String> mapRelationshipsMapping = new HashMap<String, String>();
    private static Map<String, String> mapRelationshipsKeyMapping = new HashMap<String, String>();

    static {
        mapRelationshipsKeyMapping.put(SEQUENCE_RELATIONSHIP, "sequence");
        // Both relationships are read from incoming data under their own names.
        mapRelationshipsKeyMapping.put(TRAINING_RELATIONSHIP, "training");
    }

    public static String relationshipsKeyMapping(String key) {
        return mapRelationshipsKeyMapping.get(key);
    }

    public static String relationshipsMapping(String key) {
        return mapRelationshipsMapping.get(key);
    }

    /**
     * Backing Realm row; every accessor delegates to it.
     */
    protected RealmTip realmObject;

    protected AbstractTip(RealmTip realmObject) {
        this.realmObject = realmObject;
    }

    @Override
    public void configureWithDefaultValues() {
        // Type 0 and timestamp 0 are the defaults; the timestamp makes needToBeUpdated true for
        // any lastSynchronisation of 0 or below.
        setType(0);
        setTimestamp(0L);
    }

    @Override
    public void updateWithMap(Map<String, Object> map) {
        // Each key is applied only when map.get returns non-null, so a missing or null entry keeps
        // the stored value.
        Object object;

        object = map.get(UID_KEY);
        if (object != null) {
            setUid(ValuesUtils.stringFromObject(object));
        }

        object = map.get(TEXT_KEY);
        if (object != null) {
            setText(ValuesUtils.stringFromObject(object));
        }

        object = map.get(AUTHOR_KEY);
        if (object != null) {
            setAuthor(ValuesUtils.stringFromObject(object));
        }

        object = map.get(IMAGE_KEY);
        if (object != null) {
            setImage(ValuesUtils.stringFromObject(object));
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
        // Both links are cleared first, so neither the sequence's nor the training's tips list
        // still holds this row when it is deleted.
        setSequence(null);
        setTraining(null);
        realmObject.deleteFromRealm();
    }

    // endregion

    @Override
    public boolean isRealmObjectValid() {
        return realmObject.isValid();
    }

    @Override
    public boolean needToBeUpdated(long lastSynchronisation) {
        // Inclusive: a timestamp of 42 with lastSynchronisation 42 returns true, with 43 returns
        // false.
        return getTimestamp() >= lastSynchronisation;
    }

    // region Getters

    @Override
    public String getUid() {
        return realmObject.getUid();
    }

    public String getText() {
        return realmObject.getText();
    }

    public String getAuthor() {
        return realmObject.getAuthor();
    }

    public String getImage() {
        return realmObject.getImage();
    }

    public int getType() {
        return realmObject.getType();
    }

    public long getTimestamp() {
        return realmObject.getTimestamp();
    }

    public Sequence getSequence() {
        // Null when unlinked; otherwise EntitiesFactory supplies the model wrapper for the Realm
        // sequence.
        if (realmObject.getSequence() == null) {
            return null;
        }
        return (Sequence) EntitiesFactory.entityForRealmObject(realmObject.getSequence());
    }

    public Training getTraining() {
        // Same lookup as getSequence, for the training link.
        if (realmObject.getTraining() == null) {
            return null;
        }
        return (Training) EntitiesFactory.entityForRealmObject(realmObject.getTraining());
    }

    // endregion

    // region Setters

    public void setUid(String value) {
        realmObject.setUid(value);
    }

    public void setText(String value) {
        realmObject.setText(value);
    }

    public void setAuthor(String value) {
        realmObject.setAuthor(value);
    }

    public void setImage(String value) {
        realmObject.setImage(value);
    }

    public void setType(int value) {
        realmObject.setType(value);
    }

    public void setTimestamp(long value) {
        realmObject.setTimestamp(value);
    }

    /**
     * Sets only this end: drops the row from the old sequence's tips list and stores the new
     * pointer, without calling the Sequence back.
     */
    protected void setSequenceInverseRelationship(AbstractSequence value) {
        if (realmObject.getSequence() != null) {
            realmObject.getSequence().getTips().remove(this.realmObject);
        }
        if (value == null) {
            realmObject.setSequence(null);
        } else {
            realmObject.setSequence(value.realmObject);
        }
    }

    /**
     * Public entry point for the sequence link: detach from the old list, store the pointer, then
     * notify the new sequence.
     */
    public void setSequence(Sequence value) {
        if (realmObject.getSequence() != null) {
            realmObject.getSequence().getTips().remove(this.realmObject);
        }
        if (value == null) {
            realmObject.setSequence(null);
        } else {
            realmObject.setSequence(value.realmObject);
            // Passes this tip to the sequence's inverse setter so the sequence side records the
            // link.
            value.setTipsInverseRelationship(this);
        }
    }

    protected void setTrainingInverseRelationship(AbstractTraining value) {
        if (realmObject.getTraining() != null) {
            // The old training's tips list loses this row before the new pointer is stored; the
            // new training's list is left to the caller.
            realmObject.getTraining().getTips().remove(this.realmObject);
        }
        if (value == null) {
            realmObject.setTraining(null);
        } else {
            realmObject.setTraining(value.realmObject);
        }
    }

    public void setTraining(Training value) {
        if (realmObject.getTraining() != null) {
            realmObject.getTraining().getTips().remove(this.realmObject);
        }
        if (value == null) {
            realmObject.setTraining(null);
        } else {
            realmObject.setTraining(value.realmObject);
            // The training's inverse setter then records this tip on the training side.
            value.setTipsInverseRelationship(this);
        }
    }

    // endregion
}
