/*
 * Wraps a stored coaching record, exposing its scalar fields and four relationships: one training,
 * ordered sequences, unlock conditions that point at this coaching through an unlocked-coaching
 * field, and triggered unlock conditions whose back side is a coaching list on each condition.
 * Getters wrap stored records through the entities factory into new lists on each call. Public
 * setters keep both sides of each relationship in step by calling the other entity's protected
 * one-sided inverse setter, and deleting a coaching clears every link and deletes its sequences
 * and unlock conditions before removing the record. Coachings sort by position and then by title.
 */
package com.cylelix.lom.data.model.definition;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.model.RootObject;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.impl.Coaching;
import com.cylelix.lom.data.model.impl.Sequence;
import com.cylelix.lom.data.model.impl.Training;
import com.cylelix.lom.data.model.impl.UnlockCondition;
import com.cylelix.lom.data.model.realm.RealmCoaching;
import com.cylelix.lom.data.model.realm.RealmSequence;
import com.cylelix.lom.data.model.realm.RealmUnlockCondition;
import com.cylelix.lom.data.types.ImmutableList;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractCoaching extends RootObject {

    public static final String ENTITY_NAME = "Coaching";

    public static final Class REALM_CLASS = RealmCoaching.class;

    public static final String UID_ATTRIBUTE = "uid";
    /**
     * Attribute names are local field names and keys are the external data names; they differ for
     * uid (id), coachingDescription (description), position (order) and visible (is_visible).
     */
    public static final String UID_KEY = "id";

    public static final String TITLE_ATTRIBUTE = "title";
    public static final String TITLE_KEY = "title";

    public static final String COACHING_DESCRIPTION_ATTRIBUTE = "coachingDescription";
    public static final String COACHING_DESCRIPTION_KEY = "description";

    public static final String IMAGE_ATTRIBUTE = "image";
    public static final String IMAGE_KEY = "image";

    public static final String POSITION_ATTRIBUTE = "position";
    public static final String POSITION_KEY = "order";

    public static final String TYPE_ATTRIBUTE = "type";
    public static final String TYPE_KEY = "type";

    public static final String VISIBLE_ATTRIBUTE = "visible";
    public static final String VISIBLE_KEY = "is_visible";

    public static final String FIRST_COACHING_ATTRIBUTE = "firstCoaching";
    public static final String FIRST_COACHING_KEY = "firstCoaching";

    public static final String LAST_COACHING_ATTRIBUTE = "lastCoaching";
    public static final String LAST_COACHING_KEY = "lastCoaching";

    public static final String CERTIFICATION_ATTRIBUTE = "certification";
    public static final String CERTIFICATION_KEY = "certification";

    public static final String STATUS_ATTRIBUTE = "status";
    public static final String STATUS_KEY = "status";

    public static final String TIMESTAMP_ATTRIBUTE = "timestamp";
    public static final String TIMESTAMP_KEY = "timestamp";

    public static final String COMPLETED_ATTRIBUTE = "completed";
    public static final String COMPLETED_KEY = "completed";

    public static final String PROGRESS_ATTRIBUTE = "progress";
    public static final String PROGRESS_KEY = "progress";

    public static final String SHOULD_DISPLAY_INTRODUCTION_ATTRIBUTE = "shouldDisplayIntroduction";
    public static final String SHOULD_DISPLAY_INTRODUCTION_KEY = "shouldDisplayIntroduction";

    public static final String TRAINING_RELATIONSHIP = "training";
    public static final String SEQUENCES_RELATIONSHIP = "sequences";
    public static final String UNLOCK_CONDITIONS_RELATIONSHIP = "unlockConditions";
    public static final String TRIGGERED_UNLOCK_CONDITIONS_RELATIONSHIP = "triggeredUnlockConditions";

    /**
     * The static block below fills only the key map, mapping each relationship name to itself.
     */
    private static Map<String, String> mapRelationshipsMapping = new HashMap<String, String>();
    private static Map<String, String> mapRelationshipsKeyMapping = new HashMap<String, String>();

    static {
        mapRelationshipsKeyMapping.put(TRAINING_RELATIONSHIP, "training");
        mapRelationshipsKeyMapping.put(SEQUENCES_RELATIONSHIP, "sequences");
        mapRelationshipsKeyMapping.put(UNLOCK_CONDITIONS_RELATIONSHIP, "unlockConditions");
        mapRelationshipsKeyMapping.put(TRIGGERED_UNLOCK_CONDITIONS_RELATIONSHIP, "triggeredUnlockConditions");
    }

    public static String relationshipsKeyMapping(String key) {
        return mapRelationshipsKeyMapping.get(key);
    }

    public static String relationshipsMapping(String key) {
        return mapRelationshipsMapping.get(key);
    }

    /**
     * The stored record behind this entity; every getter and setter works on it directly.
     */
    protected RealmCoaching realmObject;

    protected AbstractCoaching(RealmCoaching realmObject) {
        this.realmObject = realmObject;
    }

    /**
     * No base version is called here; uid, title, description and image are left unset, and
     * visible is the only flag defaulting to true.
     */
    @Override
    public void configureWithDefaultValues() {
        setPosition(0);
        setType(0);
        setVisible(true);
        setFirstCoaching(false);
        setLastCoaching(false);
        setCertification(false);
        setStatus(0);
        setTimestamp(0L);
        setCompleted(false);
        setProgress(0.0);
        setShouldDisplayIntroduction(false);
    }

    /**
     * Reads only uid, title, description, image, position, visibility, certification and
     * timestamp; type, status, progress and the other flags keep their values. Missing or null
     * keys change nothing, e.g. a map holding only is_visible false sets visible to false and
     * nothing else.
     */
    @Override
    public void updateWithMap(Map<String, Object> map) {
        Object object;

        object = map.get(UID_KEY);
        if (object != null) {
            setUid(ValuesUtils.stringFromObject(object));
        }

        object = map.get(TITLE_KEY);
        if (object != null) {
            setTitle(ValuesUtils.stringFromObject(object));
        }

        object = map.get(COACHING_DESCRIPTION_KEY);
        if (object != null) {
            setCoachingDescription(ValuesUtils.stringFromObject(object));
        }

        object = map.get(IMAGE_KEY);
        if (object != null) {
            setImage(ValuesUtils.stringFromObject(object));
        }

        object = map.get(POSITION_KEY);
        if (object != null) {
            setPosition(ValuesUtils.integerFromObject(object));
        }

        object = map.get(VISIBLE_KEY);
        if (object != null) {
            setVisible(ValuesUtils.booleanFromObject(object));
        }

        object = map.get(CERTIFICATION_KEY);
        if (object != null) {
            setCertification(ValuesUtils.booleanFromObject(object));
        }

        object = map.get(TIMESTAMP_KEY);
        if (object != null) {
            setTimestamp(ValuesUtils.longFromObject(object));
        }
    }

    // Orders by position first, then by title
    public int compareTo(Coaching coaching) {
        // Compares positions numerically first, e.g. position 1 against 2 gives a negative result;
        // only equal positions fall through to title order, so positions 3 and 3 with titles A and
        // B still give a negative result.
        int compareTo = Integer.valueOf(getPosition()).compareTo(coaching.getPosition());
        if (compareTo != 0) {
            return compareTo;
        }
        return getTitle().compareTo(coaching.getTitle());
    }

    @Override
    public Map<String, Object> convertToMap() {
        return null;
    }

    // region Delete

    @Override
    public void delete() {
        // Detaches from the training first, which removes this record from the training's coaching
        // list.
        setTraining(null);
        // The getters return snapshot lists, so clearing links and deleting children does not
        // disturb the iteration; each child's link to this coaching is cleared before the child is
        // deleted.
        for (Sequence current : getSequences()) {
            current.setCoaching(null);
            current.delete();
        }
        for (UnlockCondition current : getUnlockConditions()) {
            current.setUnlockedCoaching(null);
            current.delete();
        }
        // Takes this coaching out of every triggered condition's coaching list without deleting
        // those conditions; the record itself is deleted last, after all links are gone.
        setTriggeredUnlockConditions(null);
        realmObject.deleteFromRealm();
    }

    // endregion

    @Override
    public boolean isRealmObjectValid() {
        return realmObject.isValid();
    }

    @Override
    public boolean needToBeUpdated(long lastSynchronisation) {
        // True when the stored timestamp is at least the last synchronisation time: 200 against
        // 200 gives true, 199 against 200 gives false.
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

    public String getCoachingDescription() {
        return realmObject.getCoachingDescription();
    }

    public String getImage() {
        return realmObject.getImage();
    }

    public int getPosition() {
        return realmObject.getPosition();
    }

    public int getType() {
        return realmObject.getType();
    }

    public boolean isVisible() {
        return realmObject.isVisible();
    }

    public boolean isFirstCoaching() {
        return realmObject.isFirstCoaching();
    }

    public boolean isLastCoaching() {
        return realmObject.isLastCoaching();
    }

    public boolean isCertification() {
        return realmObject.isCertification();
    }

    public int getStatus() {
        return realmObject.getStatus();
    }

    public long getTimestamp() {
        return realmObject.getTimestamp();
    }

    public boolean isCompleted() {
        return realmObject.isCompleted();
    }

    public double getProgress() {
        return realmObject.getProgress();
    }

    public boolean isShouldDisplayIntroduction() {
        return realmObject.isShouldDisplayIntroduction();
    }

    public Training getTraining() {
        // Returns null for a missing training instead of passing null to the factory.
        if (realmObject.getTraining() == null) {
            return null;
        }
        return (Training) EntitiesFactory.entityForRealmObject(realmObject.getTraining());
    }

    /**
     * Builds a new list per call, wrapping each stored sequence through the factory, so an earlier
     * result does not follow later edits.
     */
    public ImmutableList<Sequence> getSequences() {
        List<Sequence> list = new ArrayList<>();
        for (RealmSequence entity : realmObject.getSequences()) {
            list.add((Sequence) EntitiesFactory.entityForRealmObject(entity));
        }
        return new ImmutableList<>(list);
    }

    public ImmutableList<UnlockCondition> getUnlockConditions() {
        List<UnlockCondition> list = new ArrayList<>();
        for (RealmUnlockCondition entity : realmObject.getUnlockConditions()) {
            list.add((UnlockCondition) EntitiesFactory.entityForRealmObject(entity));
        }
        return new ImmutableList<>(list);
    }

    public ImmutableList<UnlockCondition> getTriggeredUnlockConditions() {
        List<UnlockCondition> list = new ArrayList<>();
        for (RealmUnlockCondition entity : realmObject.getTriggeredUnlockConditions()) {
            list.add((UnlockCondition) EntitiesFactory.entityForRealmObject(entity));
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

    public void setCoachingDescription(String value) {
        realmObject.setCoachingDescription(value);
    }

    public void setImage(String value) {
        realmObject.setImage(value);
    }

    public void setPosition(int value) {
        realmObject.setPosition(value);
    }

    public void setType(int value) {
        realmObject.setType(value);
    }

    public void setVisible(boolean value) {
        realmObject.setVisible(value);
    }

    public void setFirstCoaching(boolean value) {
        realmObject.setFirstCoaching(value);
    }

    public void setLastCoaching(boolean value) {
        realmObject.setLastCoaching(value);
    }

    public void setCertification(boolean value) {
        realmObject.setCertification(value);
    }

    public void setStatus(int value) {
        realmObject.setStatus(value);
    }

    public void setTimestamp(long value) {
        realmObject.setTimestamp(value);
    }

    public void setCompleted(boolean value) {
        realmObject.setCompleted(value);
    }

    public void setProgress(double value) {
        realmObject.setProgress(value);
    }

    public void setShouldDisplayIntroduction(boolean value) {
        realmObject.setShouldDisplayIntroduction(value);
    }

    protected void setTrainingInverseRelationship(AbstractTraining value) {
        // Removes this coaching from the old training's list and points at the new training; the
        // new training's coaching list is not changed here.
        if (realmObject.getTraining() != null) {
            realmObject.getTraining().getCoachings().remove(this.realmObject);
        }
        if (value == null) {
            realmObject.setTraining(null);
        } else {
            realmObject.setTraining(value.realmObject);
        }
    }

    /**
     * Keeps both sides in step: unlinks from the old training, points at the new one and asks it
     * to record this coaching through its one-sided inverse setter; null only unlinks.
     */
    public void setTraining(Training value) {
        if (realmObject.getTraining() != null) {
            realmObject.getTraining().getCoachings().remove(this.realmObject);
        }
        if (value == null) {
            realmObject.setTraining(null);
        } else {
            realmObject.setTraining(value.realmObject);
            value.setCoachingsInverseRelationship(this);
        }
    }

    protected void setSequencesInverseRelationship(AbstractSequence value) {
        // Adds only when absent, so a repeated call from the sequence side never duplicates the
        // entry.
        if (!realmObject.getSequences().contains(value.realmObject)) {
            realmObject.getSequences().add(value.realmObject);
        }
    }

    public void setSequences(List<Sequence> value) {
        // Clears each current sequence's coaching link before emptying the list, so dropped
        // sequences stop pointing here; null leaves the list empty, and new sequences are linked
        // on both sides.
        RealmList<RealmSequence> list = realmObject.getSequences();
        for (RealmSequence child : list) {
            child.setCoaching(null);
        }
        list.clear();
        if (value == null) {
            return;
        }
        for (AbstractSequence entity : value) {
            list.add(entity.realmObject);
            entity.setCoachingInverseRelationship(this);
        }
    }

    /**
     * Appends without a presence check, so adding a listed sequence again stores it twice.
     */
    public void addSequencesObject(Sequence value) {
        realmObject.getSequences().add(value.realmObject);
        value.setCoachingInverseRelationship(this);
    }

    public void addSequencesList(List<Sequence> list) {
        for (Sequence value : list) {
            realmObject.getSequences().add(value.realmObject);
            value.setCoachingInverseRelationship(this);
        }
    }

    public void removeSequencesObject(Sequence value) {
        // The sequence's link is cleared only when it was actually removed from this list, so a
        // sequence owned by another coaching keeps its link.
        if (realmObject.getSequences().remove(value.realmObject)) {
            value.setCoachingInverseRelationship(null);
        }
    }

    public void removeSequencesList(List<Sequence> list) {
        for (Sequence value : list) {
            if (realmObject.getSequences().remove(value.realmObject)) {
                value.setCoachingInverseRelationship(null);
            }
        }
    }

    /**
     * Inserts at the index, which must lie between 0 and the size inclusive, and links the
     * sequence back to this coaching.
     */
    public void insertSequencesObject(int index, Sequence value) {
        realmObject.getSequences().add(index, value.realmObject);
        value.setCoachingInverseRelationship(this);
    }

    protected void setUnlockConditionsInverseRelationship(AbstractUnlockCondition value) {
        // Adds only when absent, so calls from the condition side cannot duplicate the entry.
        if (!realmObject.getUnlockConditions().contains(value.realmObject)) {
            realmObject.getUnlockConditions().add(value.realmObject);
        }
    }

    public void setUnlockConditions(List<UnlockCondition> value) {
        // Same pattern as the sequences setter, with each condition's unlocked-coaching field as
        // the back link that is cleared for dropped conditions.
        RealmList<RealmUnlockCondition> list = realmObject.getUnlockConditions();
        for (RealmUnlockCondition child : list) {
            child.setUnlockedCoaching(null);
        }
        list.clear();
        if (value == null) {
            return;
        }
        for (AbstractUnlockCondition entity : value) {
            list.add(entity.realmObject);
            entity.setUnlockedCoachingInverseRelationship(this);
        }
    }

    /**
     * No presence check is made, so a condition already listed is stored a second time.
     */
    public void addUnlockConditionsObject(UnlockCondition value) {
        realmObject.getUnlockConditions().add(value.realmObject);
        value.setUnlockedCoachingInverseRelationship(this);
    }

    public void addUnlockConditionsList(List<UnlockCondition> list) {
        for (UnlockCondition value : list) {
            realmObject.getUnlockConditions().add(value.realmObject);
            value.setUnlockedCoachingInverseRelationship(this);
        }
    }

    public void removeUnlockConditionsObject(UnlockCondition value) {
        // The condition's unlocked-coaching link is cleared only when it was in this list.
        if (realmObject.getUnlockConditions().remove(value.realmObject)) {
            value.setUnlockedCoachingInverseRelationship(null);
        }
    }

    public void removeUnlockConditionsList(List<UnlockCondition> list) {
        for (UnlockCondition value : list) {
            if (realmObject.getUnlockConditions().remove(value.realmObject)) {
                value.setUnlockedCoachingInverseRelationship(null);
            }
        }
    }

    public void insertUnlockConditionsObject(int index, UnlockCondition value) {
        // Inserts at the given index and sets the condition's unlocked coaching to this one.
        realmObject.getUnlockConditions().add(index, value.realmObject);
        value.setUnlockedCoachingInverseRelationship(this);
    }

    protected void setTriggeredUnlockConditionsInverseRelationship(AbstractUnlockCondition value) {
        // Adds only when absent, so calls from the condition side cannot create duplicates.
        if (!realmObject.getTriggeredUnlockConditions().contains(value.realmObject)) {
            realmObject.getTriggeredUnlockConditions().add(value.realmObject);
        }
    }

    public void setTriggeredUnlockConditions(List<UnlockCondition> value) {
        // The back side here is a list on each condition, so this coaching is removed from each
        // condition's coaching list rather than a single field being cleared; other coachings in
        // those lists stay.
        RealmList<RealmUnlockCondition> list = realmObject.getTriggeredUnlockConditions();
        for (RealmUnlockCondition child : list) {
            child.getCoachings().remove(this.realmObject);
        }
        list.clear();
        if (value == null) {
            return;
        }
        for (AbstractUnlockCondition entity : value) {
            list.add(entity.realmObject);
            entity.setCoachingsInverseRelationship(this);
        }
    }

    /**
     * Appends without a presence check and asks the condition to add this coaching to its list.
     */
    public void addTriggeredUnlockConditionsObject(UnlockCondition value) {
        realmObject.getTriggeredUnlockConditions().add(value.realmObject);
        value.setCoachingsInverseRelationship(this);
    }

    public void addTriggeredUnlockConditionsList(List<UnlockCondition> list) {
        for (UnlockCondition value : list) {
            realmObject.getTriggeredUnlockConditions().add(value.realmObject);
            value.setCoachingsInverseRelationship(this);
        }
    }

    public void removeTriggeredUnlockConditionsObject(UnlockCondition value) {
        if (realmObject.getTriggeredUnlockConditions().remove(value.realmObject)) {
            // Removes this coaching straight from the condition's coaching list, and only when the
            // condition was actually in this coaching's triggered list.
            value.realmObject.getCoachings().remove(this.realmObject);
        }
    }

    public void removeTriggeredUnlockConditionsList(List<UnlockCondition> list) {
        for (UnlockCondition value : list) {
            if (realmObject.getTriggeredUnlockConditions().remove(value.realmObject)) {
                value.realmObject.getCoachings().remove(this.realmObject);
            }
        }
    }

    /**
     * Inserts at the index, within the usual list insert range, then asks the condition to record
     * this coaching on its side.
     */
    public void insertTriggeredUnlockConditionsObject(int index, UnlockCondition value) {
        realmObject.getTriggeredUnlockConditions().add(index, value.realmObject);
        value.setCoachingsInverseRelationship(this);
    }

    // endregion
}
