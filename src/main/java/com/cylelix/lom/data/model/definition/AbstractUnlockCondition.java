/*
 * Holds the shared behaviour of unlock-condition entities as a wrapper over one
 * RealmUnlockCondition, with every getter and setter reading or writing that Realm object
 * directly. Incoming server maps are applied through updateWithMap, and the archived data payload
 * is unarchived lazily and then cached. Relationships come in pairs: each public setter updates
 * this side and then calls the related entity's inverse method, while the protected inverse
 * methods change only this side so the exchange ends after one round. delete detaches every
 * relationship before removing the Realm row.
 */
package com.cylelix.lom.data.model.definition;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.archive.ArchivableObject;
import com.cylelix.lom.data.archive.ObjectArchiver;
import com.cylelix.lom.data.model.RootObject;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.impl.Coaching;
import com.cylelix.lom.data.model.impl.Sequence;
import com.cylelix.lom.data.model.impl.Training;
import com.cylelix.lom.data.model.realm.RealmCoaching;
import com.cylelix.lom.data.model.realm.RealmSequence;
import com.cylelix.lom.data.model.realm.RealmUnlockCondition;
import com.cylelix.lom.data.types.ImmutableList;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractUnlockCondition extends RootObject {

    public static final String ENTITY_NAME = "UnlockCondition";

    public static final Class REALM_CLASS = RealmUnlockCondition.class;

    public static final String UID_ATTRIBUTE = "uid";
    public static final String UID_KEY = "id";

    public static final String TYPE_ATTRIBUTE = "type";
    public static final String TYPE_KEY = "type";

    public static final String DATA_ATTRIBUTE = "data";
    public static final String DATA_KEY = "data";

    public static final String TRIGGERED_ATTRIBUTE = "triggered";
    public static final String TRIGGERED_KEY = "triggered";

    public static final String SERVER_CONFIGURED_ATTRIBUTE = "serverConfigured";
    public static final String SERVER_CONFIGURED_KEY = "serverConfigured";

    public static final String TIMESTAMP_ATTRIBUTE = "timestamp";
    public static final String TIMESTAMP_KEY = "timestamp";

    public static final String TRAINING_RELATIONSHIP = "training";
    public static final String UNLOCKED_SEQUENCE_RELATIONSHIP = "unlockedSequence";
    public static final String UNLOCKED_COACHING_RELATIONSHIP = "unlockedCoaching";
    public static final String SEQUENCES_RELATIONSHIP = "sequences";
    public static final String COACHINGS_RELATIONSHIP = "coachings";

    /**
     * Looked up by relationshipsMapping; a key with no entry returns null.
     */
    private static Map<String, String> mapRelationshipsMapping = new HashMap<String, String>();
    /**
     * Maps each relationship name to the key used for it in exchanged data; all five names map to
     * the identical string, e.g. "training" gives "training".
     */
    private static Map<String, String> mapRelationshipsKeyMapping = new HashMap<String, String>();

    static {
        mapRelationshipsKeyMapping.put(TRAINING_RELATIONSHIP, "training");
        mapRelationshipsKeyMapping.put(UNLOCKED_SEQUENCE_RELATIONSHIP, "unlockedSequence");
        mapRelationshipsKeyMapping.put(UNLOCKED_COACHING_RELATIONSHIP, "unlockedCoaching");
        mapRelationshipsKeyMapping.put(SEQUENCES_RELATIONSHIP, "sequences");
        mapRelationshipsKeyMapping.put(COACHINGS_RELATIONSHIP, "coachings");
    }

    /**
     * Returns null for any key other than the five relationship names.
     */
    public static String relationshipsKeyMapping(String key) {
        return mapRelationshipsKeyMapping.get(key);
    }

    public static String relationshipsMapping(String key) {
        return mapRelationshipsMapping.get(key);
    }

    /**
     * Every field of the entity lives here; the wrapper itself keeps no copy apart from
     * cachedData.
     */
    protected RealmUnlockCondition realmObject;

    /**
     * Unarchived form of the stored data string, filled on the first getData call and replaced or
     * cleared only through setData.
     */
    protected ArchivableObject cachedData;

    protected AbstractUnlockCondition(RealmUnlockCondition realmObject) {
        this.realmObject = realmObject;
    }

    @Override
    public void configureWithDefaultValues() {
        // Only the scalar fields get defaults; data and all relationships are left as they are.
        setType(0);
        setTriggered(false);
        setServerConfigured(false);
        setTimestamp(0L);
    }

    @Override
    public void updateWithMap(Map<String, Object> map) {
        // Only uid, data and timestamp are read here, and a key that is absent or null leaves its
        // field unchanged; type, triggered and serverConfigured are not taken from the map.
        Object object;

        // The uid travels under "id" in the map but is stored in the "uid" attribute.
        object = map.get(UID_KEY);
        if (object != null) {
            setUid(ValuesUtils.stringFromObject(object));
        }

        object = map.get(DATA_KEY);
        if (object != null) {
            // Goes through setData so the cached unarchived value stays in step with the stored
            // string.
            setData(ObjectArchiver.makeObjectArchivable(object));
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
        // Each relationship is cleared first so that trainings, sequences and coachings drop this
        // condition from their own lists; this has to happen before deleteFromRealm, after which
        // the Realm object can no longer be used.
        setTraining(null);
        setUnlockedSequence(null);
        setUnlockedCoaching(null);
        setSequences(null);
        setCoachings(null);
        realmObject.deleteFromRealm();
    }

    // endregion

    @Override
    public boolean isRealmObjectValid() {
        return realmObject.isValid();
    }

    @Override
    public boolean needToBeUpdated(long lastSynchronisation) {
        // Equal values count as needing an update: a timestamp of 1000 with a last synchronisation
        // of 1000 gives true.
        return getTimestamp() >= lastSynchronisation;
    }

    // region Getters

    @Override
    public String getUid() {
        return realmObject.getUid();
    }

    public int getType() {
        return realmObject.getType();
    }

    public ArchivableObject getData() {
        // Unarchives only on the first call; later calls return the same object until setData
        // replaces it.
        if (cachedData == null) {
            cachedData = ObjectArchiver.unarchiveObject(realmObject.getData());
        }
        return cachedData;
    }

    public boolean isTriggered() {
        return realmObject.isTriggered();
    }

    public boolean isServerConfigured() {
        return realmObject.isServerConfigured();
    }

    public long getTimestamp() {
        return realmObject.getTimestamp();
    }

    public Training getTraining() {
        if (realmObject.getTraining() == null) {
            return null;
        }
        // Wraps the related Realm object in a fresh entity on each call, so two calls return
        // distinct wrappers for one row.
        return (Training) EntitiesFactory.entityForRealmObject(realmObject.getTraining());
    }

    public Sequence getUnlockedSequence() {
        if (realmObject.getUnlockedSequence() == null) {
            return null;
        }
        return (Sequence) EntitiesFactory.entityForRealmObject(realmObject.getUnlockedSequence());
    }

    public Coaching getUnlockedCoaching() {
        if (realmObject.getUnlockedCoaching() == null) {
            return null;
        }
        return (Coaching) EntitiesFactory.entityForRealmObject(realmObject.getUnlockedCoaching());
    }

    public ImmutableList<Sequence> getSequences() {
        // Built anew on every call from the current Realm list, in that list's order; an empty
        // Realm list gives an empty result.
        List<Sequence> list = new ArrayList<>();
        for (RealmSequence entity : realmObject.getSequences()) {
            list.add((Sequence) EntitiesFactory.entityForRealmObject(entity));
        }
        return new ImmutableList<>(list);
    }

    public ImmutableList<Coaching> getCoachings() {
        List<Coaching> list = new ArrayList<>();
        for (RealmCoaching entity : realmObject.getCoachings()) {
            list.add((Coaching) EntitiesFactory.entityForRealmObject(entity));
        }
        return new ImmutableList<>(list);
    }

    // endregion

    // region Setters

    public void setUid(String value) {
        realmObject.setUid(value);
    }

    public void setType(int value) {
        realmObject.setType(value);
    }

    public void setData(ArchivableObject value) {
        // A null value stores an empty archive string and drops the cache, so the next getData
        // unarchives from the stored string again.
        if (value == null) {
            realmObject.setData("");
            cachedData = null;
        } else {
            cachedData = value;
            realmObject.setData(ObjectArchiver.archiveObject(value));
        }
    }

    public void setTriggered(boolean value) {
        realmObject.setTriggered(value);
    }

    public void setServerConfigured(boolean value) {
        realmObject.setServerConfigured(value);
    }

    public void setTimestamp(long value) {
        realmObject.setTimestamp(value);
    }

    /**
     * Called from the training side: it leaves the old training's list and points at the new one,
     * but does not call back, which would otherwise loop between the two setters.
     */
    protected void setTrainingInverseRelationship(AbstractTraining value) {
        if (realmObject.getTraining() != null) {
            // Removes this condition from the previous training's unlockConditions before the link
            // changes, so the old training keeps no stale entry.
            realmObject.getTraining().getUnlockConditions().remove(this.realmObject);
        }
        if (value == null) {
            realmObject.setTraining(null);
        } else {
            realmObject.setTraining(value.realmObject);
        }
    }

    public void setTraining(Training value) {
        if (realmObject.getTraining() != null) {
            realmObject.getTraining().getUnlockConditions().remove(this.realmObject);
        }
        if (value == null) {
            realmObject.setTraining(null);
        } else {
            realmObject.setTraining(value.realmObject);
            // Lets the new training add this condition to its unlockConditions list, keeping both
            // directions in step.
            value.setUnlockConditionsInverseRelationship(this);
        }
    }

    /**
     * Same pattern as for the training: it is used by the sequence side and does not call back
     * into it.
     */
    protected void setUnlockedSequenceInverseRelationship(AbstractSequence value) {
        if (realmObject.getUnlockedSequence() != null) {
            realmObject.getUnlockedSequence().getUnlockConditions().remove(this.realmObject);
        }
        if (value == null) {
            realmObject.setUnlockedSequence(null);
        } else {
            realmObject.setUnlockedSequence(value.realmObject);
        }
    }

    /**
     * unlockedSequence pairs with the sequence's unlockConditions list, whereas the sequences list
     * below pairs with the sequence's triggeredUnlockConditions.
     */
    public void setUnlockedSequence(Sequence value) {
        if (realmObject.getUnlockedSequence() != null) {
            realmObject.getUnlockedSequence().getUnlockConditions().remove(this.realmObject);
        }
        if (value == null) {
            realmObject.setUnlockedSequence(null);
        } else {
            realmObject.setUnlockedSequence(value.realmObject);
            value.setUnlockConditionsInverseRelationship(this);
        }
    }

    protected void setUnlockedCoachingInverseRelationship(AbstractCoaching value) {
        if (realmObject.getUnlockedCoaching() != null) {
            realmObject.getUnlockedCoaching().getUnlockConditions().remove(this.realmObject);
        }
        if (value == null) {
            realmObject.setUnlockedCoaching(null);
        } else {
            realmObject.setUnlockedCoaching(value.realmObject);
        }
    }

    public void setUnlockedCoaching(Coaching value) {
        if (realmObject.getUnlockedCoaching() != null) {
            realmObject.getUnlockedCoaching().getUnlockConditions().remove(this.realmObject);
        }
        if (value == null) {
            realmObject.setUnlockedCoaching(null);
        } else {
            realmObject.setUnlockedCoaching(value.realmObject);
            value.setUnlockConditionsInverseRelationship(this);
        }
    }

    protected void setSequencesInverseRelationship(AbstractSequence value) {
        // The membership check means repeated calls from the sequence side add the sequence only
        // once.
        if (!realmObject.getSequences().contains(value.realmObject)) {
            realmObject.getSequences().add(value.realmObject);
        }
    }

    /**
     * Replaces the whole list: each current sequence first drops this condition from its
     * triggeredUnlockConditions, then the list is emptied; a null value leaves it empty.
     */
    public void setSequences(List<Sequence> value) {
        RealmList<RealmSequence> list = realmObject.getSequences();
        for (RealmSequence child : list) {
            child.getTriggeredUnlockConditions().remove(this.realmObject);
        }
        list.clear();
        if (value == null) {
            return;
        }
        for (AbstractSequence entity : value) {
            list.add(entity.realmObject);
            // Each new sequence records this condition as one that it triggers.
            entity.setTriggeredUnlockConditionsInverseRelationship(this);
        }
    }

    public void addSequencesObject(Sequence value) {
        // Adds without a membership check, so adding a sequence that is already present stores it
        // a second time.
        realmObject.getSequences().add(value.realmObject);
        value.setTriggeredUnlockConditionsInverseRelationship(this);
    }

    public void addSequencesList(List<Sequence> list) {
        for (Sequence value : list) {
            realmObject.getSequences().add(value.realmObject);
            value.setTriggeredUnlockConditionsInverseRelationship(this);
        }
    }

    public void removeSequencesObject(Sequence value) {
        // The back-link is removed only when the sequence was in the list; RealmList.remove takes
        // out its first occurrence.
        if (realmObject.getSequences().remove(value.realmObject)) {
            value.realmObject.getTriggeredUnlockConditions().remove(this.realmObject);
        }
    }

    public void removeSequencesList(List<Sequence> list) {
        for (Sequence value : list) {
            if (realmObject.getSequences().remove(value.realmObject)) {
                value.realmObject.getTriggeredUnlockConditions().remove(this.realmObject);
            }
        }
    }

    public void insertSequencesObject(int index, Sequence value) {
        // Index must be between 0 and the list size, as with any List insertion, otherwise an
        // IndexOutOfBoundsException is thrown.
        realmObject.getSequences().add(index, value.realmObject);
        value.setTriggeredUnlockConditionsInverseRelationship(this);
    }

    protected void setCoachingsInverseRelationship(AbstractCoaching value) {
        if (!realmObject.getCoachings().contains(value.realmObject)) {
            realmObject.getCoachings().add(value.realmObject);
        }
    }

    /**
     * Mirrors setSequences for coachings, using each coaching's triggeredUnlockConditions as the
     * other side.
     */
    public void setCoachings(List<Coaching> value) {
        RealmList<RealmCoaching> list = realmObject.getCoachings();
        for (RealmCoaching child : list) {
            child.getTriggeredUnlockConditions().remove(this.realmObject);
        }
        list.clear();
        if (value == null) {
            return;
        }
        for (AbstractCoaching entity : value) {
            list.add(entity.realmObject);
            entity.setTriggeredUnlockConditionsInverseRelationship(this);
        }
    }

    public void addCoachingsObject(Coaching value) {
        realmObject.getCoachings().add(value.realmObject);
        value.setTriggeredUnlockConditionsInverseRelationship(this);
    }

    public void addCoachingsList(List<Coaching> list) {
        for (Coaching value : list) {
            realmObject.getCoachings().add(value.realmObject);
            value.setTriggeredUnlockConditionsInverseRelationship(this);
        }
    }

    public void removeCoachingsObject(Coaching value) {
        // A coaching that is not in the list is left untouched.
        if (realmObject.getCoachings().remove(value.realmObject)) {
            value.realmObject.getTriggeredUnlockConditions().remove(this.realmObject);
        }
    }

    public void removeCoachingsList(List<Coaching> list) {
        for (Coaching value : list) {
            if (realmObject.getCoachings().remove(value.realmObject)) {
                value.realmObject.getTriggeredUnlockConditions().remove(this.realmObject);
            }
        }
    }

    public void insertCoachingsObject(int index, Coaching value) {
        realmObject.getCoachings().add(index, value.realmObject);
        value.setTriggeredUnlockConditionsInverseRelationship(this);
    }

    // endregion
}
