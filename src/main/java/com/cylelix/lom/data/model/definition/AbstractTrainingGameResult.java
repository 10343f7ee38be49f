/*
 * Wraps a RealmTrainingGameResult record as a model entity, reading and writing each field
 * straight through the wrapped object. updateWithMap copies uid, from, to, message, image and
 * position from a map, taking position from the "order" key and skipping missing or null entries.
 * The link to a SequenceTrainingGame is two-sided. setSequenceTrainingGame updates this record and
 * then asks the game to list it among its results, while the protected inverse method sets only
 * this side. delete clears that link before removing the record.
 */
package com.cylelix.lom.data.model.definition;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.model.RootObject;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.impl.SequenceTrainingGame;
import com.cylelix.lom.data.model.realm.RealmTrainingGameResult;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractTrainingGameResult extends RootObject {
    /**
     * The Realm record that backs every accessor. The SequenceTrainingGame side reads it when
     * linking results.
     */
    protected RealmTrainingGameResult realmObject;

    static private Map<String, String> mapRelationshipsMapping = new HashMap<>();
    static private Map<String, String> mapRelationshipsKeyMapping = new HashMap<>();

    /**
     * TrainingGameResult.uid
     */
    static final public String UID_KEY = "id";

    /**
     * TrainingGameResult.from
     */
    static final public String FROM_KEY = "from";

    /**
     * TrainingGameResult.to
     */
    static final public String TO_KEY = "to";

    /**
     * TrainingGameResult.message
     */
    static final public String MESSAGE_KEY = "message";

    /**
     * TrainingGameResult.image
     */
    static final public String IMAGE_KEY = "image";

    /**
     * TrainingGameResult.position
     */
    static final public String POSITION_KEY = "order";

    /**
     * RealmSequence relationship key
     */
    static final public String SEQUENCE_TRAINING_GAME_RELATIONSHIP = "sequenceTrainingGame";

    static public final String ENTITY_NAME = "TrainingGameResult";

    static public final Class REALM_CLASS = RealmTrainingGameResult.class;

    static public final String UID_ATTRIBUTE = "uid";
    static public final String FROM_ATTRIBUTE = "from";
    static public final String TO_ATTRIBUTE = "to";
    static public final String MESSAGE_ATTRIBUTE = "message";
    static public final String IMAGE_ATTRIBUTE = "image";
    static public final String POSITION_ATTRIBUTE = "position";

    public static String relationshipsKeyMapping(String relationship){
        return mapRelationshipsKeyMapping.get(relationship);
    }

    public static String relationshipsMapping(String keyPath) {
        return mapRelationshipsMapping.get(keyPath);
    }

    static {
        // The sequence training game relationship maps to the "activityId" key. Other relationship
        // names get null from relationshipsKeyMapping.
        mapRelationshipsKeyMapping.put(SEQUENCE_TRAINING_GAME_RELATIONSHIP, "activityId");
    }

    protected AbstractTrainingGameResult(RealmTrainingGameResult realmObject) {
        this.realmObject = realmObject;
    }

    @Override
    public void configureWithDefaultValues() {
        // The default bounds span the whole int range, so no int value falls outside [from, to]
        // until a map or setter narrows them.
        setFrom(Integer.MIN_VALUE);
        setTo(Integer.MAX_VALUE);
        setPosition(0);
    }

    @Override
    public void updateWithMap(Map<String, Object> map) {
        // Each key is applied only when present and non-null, so a partial map leaves the other
        // fields unchanged.
        if(map.containsKey(UID_KEY)) {
            Object value = map.get(UID_KEY);
            if(value != null) {
                setUid(ValuesUtils.stringFromObject(value));
            }
        }
        if(map.containsKey(FROM_KEY)) {
            Object value = map.get(FROM_KEY);
            if(value != null) {
                setFrom(ValuesUtils.integerFromObject(value));
            }
        }
        if(map.containsKey(TO_KEY)) {
            Object value = map.get(TO_KEY);
            if(value != null) {
                setTo(ValuesUtils.integerFromObject(value));
            }
        }
        if(map.containsKey(MESSAGE_KEY)) {
            Object value = map.get(MESSAGE_KEY);
            if(value != null) {
                setMessage(ValuesUtils.stringFromObject(value));
            }
        }
        if(map.containsKey(IMAGE_KEY)) {
            Object value = map.get(IMAGE_KEY);
            if(value != null) {
                setImage(ValuesUtils.stringFromObject(value));
            }
        }
        // Position is read from the "order" key (POSITION_KEY), not from "position", which is only
        // the attribute name.
        if(map.containsKey(POSITION_KEY)) {
            Object value = map.get(POSITION_KEY);
            if(value != null) {
                setPosition(ValuesUtils.integerFromObject(value));
            }
        }
    }

    @Override
    public void delete() {
        // Clearing the link first removes this record from the game's results list, so the game no
        // longer lists a deleted record.
        setSequenceTrainingGame(null);
        ((RealmTrainingGameResult) realmObject).deleteFromRealm();
    }

    @Override
    public Map<String, Object> convertToMap() { return null; }

    @Override
    public boolean isRealmObjectValid() {
        return ((RealmTrainingGameResult) realmObject).isValid();
    }

    @Override
    public String getUid() {
        return ((RealmTrainingGameResult) realmObject).getUid();
    }

    public int getFrom() {
        return ((RealmTrainingGameResult) realmObject).getFrom();
    }

    public int getTo() {
        return ((RealmTrainingGameResult) realmObject).getTo();
    }

    public String getMessage() {
        return ((RealmTrainingGameResult) realmObject).getMessage();
    }

    public String getImage() {
        return ((RealmTrainingGameResult) realmObject).getImage();
    }

    public int getPosition() {
        return ((RealmTrainingGameResult) realmObject).getPosition();
    }

    public SequenceTrainingGame getSequenceTrainingGame() {
        if (((RealmTrainingGameResult) realmObject).getSequenceTrainingGame() == null){
            return null;
        }
        
        return (SequenceTrainingGame) EntitiesFactory.entityForRealmObject(((RealmTrainingGameResult) realmObject).getSequenceTrainingGame());
    }

    public void setUid(String value) {
        ((RealmTrainingGameResult) realmObject).setUid(value);
    }

    public void setFrom(int value) {
        ((RealmTrainingGameResult) realmObject).setFrom(value);
    }

    public void setTo(int value) {
        ((RealmTrainingGameResult) realmObject).setTo(value);
    }

    public void setMessage(String value) {
        ((RealmTrainingGameResult) realmObject).setMessage(value);
    }

    public void setImage(String value) {
        ((RealmTrainingGameResult) realmObject).setImage(value);
    }

    public void setPosition(int value) {
        ((RealmTrainingGameResult) realmObject).setPosition(value);
    }

    /**
     * This is the inverse entry, which sets only this record's reference. It removes this record
     * from the old game's results only when the new game is null or different. For example, with
     * current game G1 and argument G1 nothing is removed; with argument G2 the record leaves G1's
     * results. The new game's list is left to the caller.
     */
    protected void setSequenceTrainingGameInverseRelationship(AbstractSequenceTrainingGame object) {
        if (((RealmTrainingGameResult) realmObject).getSequenceTrainingGame() != null
                && (object == null || ((RealmTrainingGameResult) realmObject).getSequenceTrainingGame() != object.realmObject)) {
            ((RealmTrainingGameResult) realmObject).getSequenceTrainingGame().getResults().remove((RealmTrainingGameResult) realmObject);
        }
        if (object != null) {
            ((RealmTrainingGameResult) realmObject).setSequenceTrainingGame(object.realmObject);
        } else {
            ((RealmTrainingGameResult) realmObject).setSequenceTrainingGame(null);
        }
    }

    /**
     * This uses the same removal rule as the inverse method, so re-setting the current game keeps
     * the existing results entry. After pointing at a non-null game, it calls that game's
     * setResultsInverseRelationship so the game lists this result too.
     */
    public void setSequenceTrainingGame(SequenceTrainingGame object) {
        if (((RealmTrainingGameResult) realmObject).getSequenceTrainingGame() != null
                && (object == null || ((RealmTrainingGameResult) realmObject).getSequenceTrainingGame() != object.realmObject)) {
            ((RealmTrainingGameResult) realmObject).getSequenceTrainingGame().getResults().remove((RealmTrainingGameResult) realmObject);
        }
        if (object == null) {
            ((RealmTrainingGameResult) realmObject).setSequenceTrainingGame(null);
        } else {
            ((RealmTrainingGameResult) realmObject).setSequenceTrainingGame(object.realmObject);
            object.setResultsInverseRelationship(this);
        }
    }
}
