/*
 * Presents a skill-assessment sequence stored in a RealmSequence record. Each getter reads the
 * wrapped realmObject and each setter writes straight to it, so the only state kept outside the
 * record is the two archived-object caches inherited from the superclass. To-many getters wrap
 * each linked Realm record through EntitiesFactory and return a new ImmutableList on every call.
 * The set, add, remove and insert methods edit the live RealmList and then update the other side
 * of each link. The protected ...InverseRelationship hooks edit only this side and call nothing
 * back, and Realm requires every write here to happen inside a write transaction.
 */
package com.cylelix.lom.data.model.definition;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.archive.ArchivableObject;
import com.cylelix.lom.data.archive.ObjectArchiver;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.impl.Badge;
import com.cylelix.lom.data.model.impl.Card;
import com.cylelix.lom.data.model.impl.Coaching;
import com.cylelix.lom.data.model.impl.Notion;
import com.cylelix.lom.data.model.impl.Profile;
import com.cylelix.lom.data.model.impl.Sequence;
import com.cylelix.lom.data.model.impl.SequenceSkill;
import com.cylelix.lom.data.model.impl.SkillAssessmentResult;
import com.cylelix.lom.data.model.impl.Step;
import com.cylelix.lom.data.model.impl.Tip;
import com.cylelix.lom.data.model.impl.UnlockCondition;
import com.cylelix.lom.data.model.realm.RealmBadge;
import com.cylelix.lom.data.model.realm.RealmCard;
import com.cylelix.lom.data.model.realm.RealmNotion;
import com.cylelix.lom.data.model.realm.RealmProfile;
import com.cylelix.lom.data.model.realm.RealmSequence;
import com.cylelix.lom.data.model.realm.RealmSequenceSkill;
import com.cylelix.lom.data.model.realm.RealmSkillAssessmentResult;
import com.cylelix.lom.data.model.realm.RealmTip;
import com.cylelix.lom.data.model.realm.RealmUnlockCondition;
import com.cylelix.lom.data.types.ImmutableList;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Abstract with only a protected constructor, so instances come from a subclass that hands over
 * the RealmSequence to wrap.
 */
public abstract class AbstractSequenceSkillAssessment extends Sequence {

    /**
     * Entity name for this type; it differs from the Realm class the data is stored in, which is
     * given by REALM_CLASS.
     */
    public static final String ENTITY_NAME = "SequenceSkillAssessment";
    /**
     * Each attribute name and its map key are the same string, so updateWithMap reads keys named
     * exactly like the stored attributes for these two fields.
     */
    public static final String MAX_POINTS_ATTRIBUTE = "maxPoints";
    public static final String MAX_POINTS_KEY = "maxPoints";
    public static final String MULTIPLE_LAUNCHES_ENABLED_ATTRIBUTE = "multipleLaunchesEnabled";
    public static final String MULTIPLE_LAUNCHES_ENABLED_KEY = "multipleLaunchesEnabled";
    /**
     * These two relationship names are the only keys put into mapRelationshipsMapping.
     */
    public static final String SEQUENCES_SKILLS_RELATIONSHIP = "sequencesSkills";
    public static final String SKILL_RESULTS_RELATIONSHIP = "skillResults";
    /**
     * Skill assessments share the Realm class of plain sequences; maxPoints,
     * multipleLaunchesEnabled, skillResults and sequencesSkills are all read from RealmSequence.
     */
    public static final Class REALM_CLASS = RealmSequence.class;

    /**
     * Filled once in the static block below and only read afterwards; maps a relationship name of
     * this entity to its alternate name.
     */
    private static Map<String, String> mapRelationshipsMapping;
    /**
     * No entry is ever put into this map, so any lookup in it yields null.
     */
    private static Map<String, String> mapRelationshipsKeyMapping;

    static {
        mapRelationshipsMapping = new HashMap<String, String>();
        mapRelationshipsKeyMapping = new HashMap<String, String>();
        // Example: "skillResults" is looked up as "generalEvaluation" and "sequencesSkills" as
        // "skills"; every other name has no entry.
        mapRelationshipsMapping.put("skillResults", "generalEvaluation");
        mapRelationshipsMapping.put("sequencesSkills", "skills");
    }

    /**
     * Always returns null, because the map it reads stays empty; callers must handle that for
     * every relationship name.
     */
    public static String relationshipsKeyMapping(String relationship) {
        return mapRelationshipsKeyMapping.get(relationship);
    }

    /**
     * relationshipsMapping(SKILL_RESULTS_RELATIONSHIP) gives "generalEvaluation"; an unknown name,
     * or null, which HashMap accepts as a key, gives null.
     */
    public static String relationshipsMapping(String relationship) {
        return mapRelationshipsMapping.get(relationship);
    }

    /**
     * Every accessor below goes through the record passed here, so the wrapper is usable only
     * while that record stays valid.
     */
    protected AbstractSequenceSkillAssessment(RealmSequence realmObject) {
        super(realmObject);
    }

    @Override
    public void configureWithDefaultValues() {
        super.configureWithDefaultValues();
        setMaxPoints(0);
        setMultipleLaunchesEnabled(false);
    }

    @Override
    public void updateWithMap(Map<String, Object> map) {
        Object temporary;
        temporary = map.get(MAX_POINTS_KEY);
        if (temporary != null) {
            // ValuesUtils turns the raw map value into an int; what it does with a value it cannot
            // convert is decided by that helper.
            setMaxPoints(ValuesUtils.integerFromObject(temporary));
        }
        temporary = map.get(MULTIPLE_LAUNCHES_ENABLED_KEY);
        if (temporary != null) {
            setMultipleLaunchesEnabled(ValuesUtils.booleanFromObject(temporary));
        }
        temporary = map.get("typeName");
        if (temporary != null) {
            setTypeName(ValuesUtils.stringFromObject(temporary));
        }
        temporary = map.get("title");
        if (temporary != null) {
            setTitle(ValuesUtils.stringFromObject(temporary));
        }
        temporary = map.get("sequenceIntroductionTitle");
        if (temporary != null) {
            setSequenceIntroductionTitle(ValuesUtils.stringFromObject(temporary));
        }
        // The map's id becomes the stored uid.
        temporary = map.get("id");
        if (temporary != null) {
            setUid(ValuesUtils.stringFromObject(temporary));
        }
        temporary = map.get("colorTheme");
        if (temporary != null) {
            // The raw value is first made into an ArchivableObject; setColorTheme then stores its
            // archived form and refreshes cachedColorTheme.
            setColorTheme(ObjectArchiver.makeObjectArchivable(temporary));
        }
        temporary = map.get("picto");
        if (temporary != null) {
            setPicto(ValuesUtils.stringFromObject(temporary));
        }
        temporary = map.get("timestamp");
        if (temporary != null) {
            // This timestamp is what needToBeUpdated later compares against a snapshot.
            setTimestamp(ValuesUtils.longFromObject(temporary));
        }
        temporary = map.get("sequenceConclusionTitle");
        if (temporary != null) {
            // The conclusion title is stored as the completion title.
            setSequenceCompletionTitle(ValuesUtils.stringFromObject(temporary));
        }
        temporary = map.get("isLive");
        if (temporary != null) {
            setLiveEnabled(ValuesUtils.booleanFromObject(temporary));
        }
        temporary = map.get("introduction");
        if (temporary != null) {
            setSequenceIntroduction(ValuesUtils.stringFromObject(temporary));
        }
        temporary = map.get("order");
        if (temporary != null) {
            // The order key fills position.
            setPosition(ValuesUtils.integerFromObject(temporary));
        }
        temporary = map.get("description");
        if (temporary != null) {
            // description is stored as sequenceCompletion.
            setSequenceCompletion(ValuesUtils.stringFromObject(temporary));
        }
    }

    @Override
    public void delete() {
        List<SkillAssessmentResult> entities;
        // - Break inverse relations to delete elements
        entities = getSkillResults();
        for (SkillAssessmentResult entity : entities) {
            // The back-link is cleared before the child's own delete runs, so that delete starts
            // with no sequence attached.
            entity.setSequenceSkillAssessment(null);
            entity.delete();
        }
        List<SequenceSkill> entities1;
        // - Break inverse relations to delete elements
        entities1 = getSequencesSkills();
        for (SequenceSkill entity : entities1) {
            entity.setSequence(null);
            entity.delete();
        }
        // Comes after both loops because they read this record's lists, which must still be
        // reachable when the children are collected.
        super.delete();
    }

    @Override
    public boolean isRealmObjectValid() {
        // Realm reports false once the record has been deleted or its Realm closed; since every
        // accessor reads realmObject, a kept wrapper should be checked here before use.
        return realmObject.isValid();
    }

    @Override
    public boolean needToBeUpdated(long snapshotTimestamp) {
        // True when the stored timestamp is at or after the snapshot's. Example: stored 1500 with
        // snapshot 1500 gives true; with snapshot 1501 it gives false.
        long entityTimestamp = getTimestamp();
        return entityTimestamp >= snapshotTimestamp;
    }

    // region Getters

    public int getMaxPoints() {
        // No range is enforced here or in setMaxPoints; any int that was stored comes back.
        return realmObject.getMaxPoints();
    }

    public boolean isMultipleLaunchesEnabled() {
        return realmObject.isMultipleLaunchesEnabled();
    }

    /**
     * Builds a new list on each call, in RealmList order: each linked record is wrapped by
     * EntitiesFactory and cast, and an empty RealmList gives an empty list. The cast throws
     * ClassCastException if the factory maps that record to another type. To change the
     * relationship, use the set, add, remove and insert methods below rather than this copy.
     */
    public ImmutableList<SkillAssessmentResult> getSkillResults() {
        List<RealmSkillAssessmentResult> realmObjects = realmObject.getSkillResults();
        List<SkillAssessmentResult> list = new ArrayList<SkillAssessmentResult>();
        // Inside this loop the variable realmObject hides the field of the same name; the field is
        // not read in the loop body.
        for (RealmSkillAssessmentResult realmObject : realmObjects) {
            SkillAssessmentResult item = (SkillAssessmentResult) EntitiesFactory.entityForRealmObject(realmObject);
            list.add(item);
        }
        return new ImmutableList<SkillAssessmentResult>(list);
    }

    /**
     * Same wrap-and-copy pattern as getSkillResults, over the sequence-skill links.
     */
    public ImmutableList<SequenceSkill> getSequencesSkills() {
        List<RealmSequenceSkill> realmObjects = realmObject.getSequencesSkills();
        List<SequenceSkill> list = new ArrayList<SequenceSkill>();
        for (RealmSequenceSkill realmObject : realmObjects) {
            SequenceSkill item = (SequenceSkill) EntitiesFactory.entityForRealmObject(realmObject);
            list.add(item);
        }
        return new ImmutableList<SequenceSkill>(list);
    }
    // endregion

    //region inherited methods

    // region Getters

    @Override
    public boolean isHelpDisplayed() {
        return realmObject.isHelpDisplayed();
    }

    @Override
    public ArchivableObject getPreviousResult() {
        // Unarchives the stored string only when the cache is empty and then returns the same
        // cached object on later calls. If unarchiving yields null, the cache stays empty and the
        // next call unarchives again.
        if (cachedPreviousResult == null) {
            cachedPreviousResult = ObjectArchiver.unarchiveObject(realmObject.getPreviousResult());
        }
        return cachedPreviousResult;
    }

    @Override
    public int getCardsCount() {
        return realmObject.getCardsCount();
    }

    @Override
    public String getTypeName() {
        return realmObject.getTypeName();
    }

    @Override
    public long getLastSessionTime() {
        return realmObject.getLastSessionTime();
    }

    @Override
    public double getUserScore() {
        return realmObject.getUserScore();
    }

    @Override
    public String getTitle() {
        return realmObject.getTitle();
    }

    @Override
    public int getType() {
        return realmObject.getType();
    }

    @Override
    public String getSequenceIntroductionTitle() {
        return realmObject.getSequenceIntroductionTitle();
    }

    @Override
    public String getUid() {
        return realmObject.getUid();
    }

    @Override
    public boolean isLastSequence() {
        return realmObject.isLastSequence();
    }

    @Override
    public ArchivableObject getColorTheme() {
        // Lazily cached like getPreviousResult; setColorTheme keeps cachedColorTheme in step with
        // the stored string.
        if (cachedColorTheme == null) {
            cachedColorTheme = ObjectArchiver.unarchiveObject(realmObject.getColorTheme());
        }
        return cachedColorTheme;
    }

    @Override
    public boolean isLocked() {
        return realmObject.isLocked();
    }

    @Override
    public int getViewedCardsCount() {
        return realmObject.getViewedCardsCount();
    }

    @Override
    public int getSessionsCount() {
        return realmObject.getSessionsCount();
    }

    @Override
    public String getPicto() {
        return realmObject.getPicto();
    }

    @Override
    public long getTimestamp() {
        // Read by needToBeUpdated to decide whether this entity is due for an update.
        return realmObject.getTimestamp();
    }

    @Override
    public boolean isFirstSequence() {
        return realmObject.isFirstSequence();
    }

    @Override
    public boolean isVisible() {
        return realmObject.isVisible();
    }

    @Override
    public boolean isCompleted() {
        return realmObject.isCompleted();
    }

    @Override
    public String getSequenceCompletionTitle() {
        return realmObject.getSequenceCompletionTitle();
    }

    @Override
    public double getOverallTimeSpent() {
        return realmObject.getOverallTimeSpent();
    }

    @Override
    public int getLayout() {
        return realmObject.getLayout();
    }

    @Override
    public boolean isLiveEnabled() {
        return realmObject.isLiveEnabled();
    }

    @Override
    public Date getLastAccessDate() {
        return realmObject.getLastAccessDate();
    }

    @Override
    public String getSequenceIntroduction() {
        return realmObject.getSequenceIntroduction();
    }

    @Override
    public long getTotalPoints() {
        return realmObject.getTotalPoints();
    }

    @Override
    public int getPosition() {
        return realmObject.getPosition();
    }

    @Override
    public String getSequenceCompletion() {
        return realmObject.getSequenceCompletion();
    }

    @Override
    public int getStatus() {
        return realmObject.getStatus();
    }

    @Override
    public boolean isSucceeded() {
        return realmObject.isSucceeded();
    }

    @Override
    public ImmutableList<Badge> getBadges() {
        // Same wrap-and-copy pattern; badges are edited through setBadges and the badge methods
        // below, which work on the raw RealmList.
        List<RealmBadge> realmObjects = realmObject.getBadges();
        List<Badge> list = new ArrayList<Badge>();
        for (RealmBadge realmObject : realmObjects) {
            Badge item = (Badge) EntitiesFactory.entityForRealmObject(realmObject);
            list.add(item);
        }
        return new ImmutableList<Badge>(list);
    }

    @Override
    public ImmutableList<Card> getCards() {
        List<RealmCard> realmObjects = realmObject.getCards();
        List<Card> list = new ArrayList<Card>();
        for (RealmCard realmObject : realmObjects) {
            Card item = (Card) EntitiesFactory.entityForRealmObject(realmObject);
            list.add(item);
        }
        return new ImmutableList<Card>(list);
    }

    @Override
    public ImmutableList<Notion> getNotions() {
        List<RealmNotion> realmObjects = realmObject.getNotions();
        List<Notion> list = new ArrayList<Notion>();
        for (RealmNotion realmObject : realmObjects) {
            Notion item = (Notion) EntitiesFactory.entityForRealmObject(realmObject);
            list.add(item);
        }
        return new ImmutableList<Notion>(list);
    }

    @Override
    public ImmutableList<Profile> getProfiles() {
        List<RealmProfile> realmObjects = realmObject.getProfiles();
        List<Profile> list = new ArrayList<Profile>();
        for (RealmProfile realmObject : realmObjects) {
            Profile item = (Profile) EntitiesFactory.entityForRealmObject(realmObject);
            list.add(item);
        }
        return new ImmutableList<Profile>(list);
    }

    @Override
    public Coaching getCoaching() {
        // Returns null when no coaching is linked, since there is nothing to wrap. Otherwise the
        // Realm getter is read a second time and the factory wraps that record.
        if (realmObject.getCoaching() == null) {
            return null;
        }
        return (Coaching) EntitiesFactory.entityForRealmObject(realmObject.getCoaching());
    }

    @Override
    public Step getStep() {
        // Same null-or-wrap rule as getCoaching, for the single linked step.
        if (realmObject.getStep() == null) {
            return null;
        }
        return (Step) EntitiesFactory.entityForRealmObject(realmObject.getStep());
    }

    @Override
    public ImmutableList<UnlockCondition> getTriggeredUnlockConditions() {
        // Both this and getUnlockConditions return UnlockCondition wrappers, but from different
        // Realm lists. A triggered condition links back through its sequences list, while an
        // unlock condition links back through its single unlockedSequence.
        List<RealmUnlockCondition> realmObjects = realmObject.getTriggeredUnlockConditions();
        List<UnlockCondition> list = new ArrayList<UnlockCondition>();
        for (RealmUnlockCondition realmObject : realmObjects) {
            UnlockCondition item = (UnlockCondition) EntitiesFactory.entityForRealmObject(realmObject);
            list.add(item);
        }
        return new ImmutableList<UnlockCondition>(list);
    }

    @Override
    public ImmutableList<Tip> getTips() {
        List<RealmTip> realmObjects = realmObject.getTips();
        List<Tip> list = new ArrayList<Tip>();
        for (RealmTip realmObject : realmObjects) {
            Tip item = (Tip) EntitiesFactory.entityForRealmObject(realmObject);
            list.add(item);
        }
        return new ImmutableList<Tip>(list);
    }

    @Override
    public ImmutableList<UnlockCondition> getUnlockConditions() {
        List<RealmUnlockCondition> realmObjects = realmObject.getUnlockConditions();
        List<UnlockCondition> list = new ArrayList<UnlockCondition>();
        for (RealmUnlockCondition realmObject : realmObjects) {
            UnlockCondition item = (UnlockCondition) EntitiesFactory.entityForRealmObject(realmObject);
            list.add(item);
        }
        return new ImmutableList<UnlockCondition>(list);
    }

    @Override
    public Card getLastDisplayedCard() {
        // Null when no card is recorded; the card is kept as a plain link with no back-reference.
        if (realmObject.getLastDisplayedCard() == null) {
            return null;
        }
        return (Card) EntitiesFactory.entityForRealmObject(realmObject.getLastDisplayedCard());
    }
    // endregion

    // region Setters

    // region Attributes

    public void setMaxPoints(int maxPoints) {
        // Stored as given, negative values included.
        realmObject.setMaxPoints(maxPoints);
    }

    public void setMultipleLaunchesEnabled(boolean multipleLaunchesEnabled) {
        realmObject.setMultipleLaunchesEnabled(multipleLaunchesEnabled);
    }

    // endregion

    // region Relationships
    protected void setSkillResultsInverseRelationship(AbstractSkillAssessmentResult metier) {
        // Hook for the skill-result side when a result adopts this sequence. The contains check
        // keeps a second entry of the same result out of the list, and nothing is called back on
        // the result, so the two sides do not recurse. It only adds, so removing the result from a
        // previous sequence is up to the caller.
        boolean isRequired = !realmObject.getSkillResults().contains(metier.realmObject);
        if (isRequired) {
            realmObject.getSkillResults().add(metier.realmObject);
        }
    }

    /**
     * Replaces the whole list, with a null argument meaning clear all. The old results lose their
     * back-link while they can still be reached through the list, and only then is the list
     * emptied. New results are then appended in the given order and each is pointed at this
     * sequence; a result given twice is appended twice.
     */
    public void setSkillResults(List<SkillAssessmentResult> skillResults) {
        // - Break inverse relation of current elements
        RealmList<RealmSkillAssessmentResult> realmObjects = realmObject.getSkillResults();
        for (RealmSkillAssessmentResult element : realmObjects) {
            // The back-link is cleared on the Realm record itself, since the loop walks raw Realm
            // elements, not wrappers.
            element.setSequenceSkillAssessment(null);
        }
        // - Clear the list
        realmObjects.clear();
        // Returning here leaves the list empty and all former results detached.
        if (skillResults == null) {
            return;
        }
        // - Add the new elements
        for (SkillAssessmentResult metier : skillResults) {
            realmObjects.add(metier.realmObject);
            // - Set inverse relation
            metier.setSequenceSkillAssessmentInverseRelationship(this);
        }
    }

    /**
     * Appends without a contains check, so adding a result already in the list creates a second
     * entry.
     */
    public void addSkillResultsObject(SkillAssessmentResult skillResults) {
        realmObject.getSkillResults().add(skillResults.realmObject);
        // - Set inverse relation
        skillResults.setSequenceSkillAssessmentInverseRelationship(this);
    }

    /**
     * A null list throws NullPointerException from the for-each; an empty list changes nothing.
     */
    public void addSkillResultsList(List<SkillAssessmentResult> skillResults) {
        for (SkillAssessmentResult metier : skillResults) {
            realmObject.getSkillResults().add(metier.realmObject);
            // - Set inverse relation
            metier.setSequenceSkillAssessmentInverseRelationship(this);
        }
    }

    /**
     * RealmList.remove drops the first matching entry and reports whether there was one. The
     * back-link is cleared only in that case, so a result belonging to another sequence keeps its
     * owner.
     */
    public void removeSkillResultsObject(SkillAssessmentResult skillResults) {
        if (realmObject.getSkillResults().remove(skillResults.realmObject)) {
            // - break the inverse relation
            skillResults.setSequenceSkillAssessmentInverseRelationship(null);
        }
    }

    /**
     * Each result is handled as in removeSkillResultsObject; results not in the list are skipped
     * without touching their back-link.
     */
    public void removeSkillResultsList(List<SkillAssessmentResult> skillResults) {
        for (SkillAssessmentResult metier : skillResults) {
            if (realmObject.getSkillResults().remove(metier.realmObject)) {
                // - break the inverse relation
                metier.setSequenceSkillAssessmentInverseRelationship(null);
            }
        }
    }

    /**
     * The index follows the List contract: 0 puts the result first and size() appends it. Any
     * index outside 0 to size() throws IndexOutOfBoundsException before the back-link is set, so
     * nothing changes.
     */
    public void insertSkillResultsObject(int index, SkillAssessmentResult metier) {
        // - Add the object
        realmObject.getSkillResults().add(index, metier.realmObject);
        // - Set inverse relation
        metier.setSequenceSkillAssessmentInverseRelationship(this);
    }

    /**
     * Same add-if-absent hook as setSkillResultsInverseRelationship, for sequence skills.
     */
    protected void setSequencesSkillsInverseRelationship(AbstractSequenceSkill metier) {
        boolean isRequired = !realmObject.getSequencesSkills().contains(metier.realmObject);
        if (isRequired) {
            realmObject.getSequencesSkills().add(metier.realmObject);
        }
    }

    /**
     * Same order of steps as setSkillResults; here the back-link on each sequence skill is its
     * sequence field.
     */
    public void setSequencesSkills(List<SequenceSkill> sequencesSkills) {
        // - Break inverse relation of current elements
        RealmList<RealmSequenceSkill> realmObjects = realmObject.getSequencesSkills();
        for (RealmSequenceSkill element : realmObjects) {
            element.setSequence(null);
        }
        // - Clear the list
        realmObjects.clear();
        if (sequencesSkills == null) {
            return;
        }
        // - Add the new elements
        for (SequenceSkill metier : sequencesSkills) {
            realmObjects.add(metier.realmObject);
            // - Set inverse relation
            metier.setSequenceInverseRelationship(this);
        }
    }

    /**
     * Appends with no duplicate check, then points the sequence skill at this sequence.
     */
    public void addSequencesSkillsObject(SequenceSkill sequencesSkills) {
        realmObject.getSequencesSkills().add(sequencesSkills.realmObject);
        // - Set inverse relation
        sequencesSkills.setSequenceInverseRelationship(this);
    }

    public void addSequencesSkillsList(List<SequenceSkill> sequencesSkills) {
        for (SequenceSkill metier : sequencesSkills) {
            realmObject.getSequencesSkills().add(metier.realmObject);
            // - Set inverse relation
            metier.setSequenceInverseRelationship(this);
        }
    }

    /**
     * The back-link is cleared only when the sequence skill was actually found and removed.
     */
    public void removeSequencesSkillsObject(SequenceSkill sequencesSkills) {
        if (realmObject.getSequencesSkills().remove(sequencesSkills.realmObject)) {
            // - break the inverse relation
            sequencesSkills.setSequenceInverseRelationship(null);
        }
    }

    public void removeSequencesSkillsList(List<SequenceSkill> sequencesSkills) {
        for (SequenceSkill metier : sequencesSkills) {
            if (realmObject.getSequencesSkills().remove(metier.realmObject)) {
                // - break the inverse relation
                metier.setSequenceInverseRelationship(null);
            }
        }
    }

    /**
     * An out-of-range index throws before any change, as in insertSkillResultsObject.
     */
    public void insertSequencesSkillsObject(int index, SequenceSkill metier) {
        // - Add the object
        realmObject.getSequencesSkills().add(index, metier.realmObject);
        // - Set inverse relation
        metier.setSequenceInverseRelationship(this);
    }

    // endregion

    @Override
    public void setHelpDisplayed(boolean helpDisplayed) {
        realmObject.setHelpDisplayed(helpDisplayed);
    }

    @Override
    public void setPreviousResult(ArchivableObject previousResult) {
        if (previousResult == null) {
            realmObject.setPreviousResult("");
            cachedPreviousResult = null;
        } else {
            cachedPreviousResult = previousResult;
            realmObject.setPreviousResult(ObjectArchiver.archiveObject(previousResult));
        }
    }

    @Override
    public void setCardsCount(int cardsCount) {
        realmObject.setCardsCount(cardsCount);
    }

    @Override
    public void setTypeName(String typeName) {
        realmObject.setTypeName(typeName);
    }

    @Override
    public void setLastSessionTime(long lastSessionTime) {
        realmObject.setLastSessionTime(lastSessionTime);
    }

    @Override
    public void setUserScore(double userScore) {
        realmObject.setUserScore(userScore);
    }

    @Override
    public void setTitle(String title) {
        realmObject.setTitle(title);
    }

    @Override
    public void setType(int type) {
        realmObject.setType(type);
    }

    @Override
    public void setSequenceIntroductionTitle(String sequenceIntroductionTitle) {
        realmObject.setSequenceIntroductionTitle(sequenceIntroductionTitle);
    }

    @Override
    public void setUid(String uid) {
        realmObject.setUid(uid);
    }

    @Override
    public void setLastSequence(boolean lastSequence) {
        realmObject.setLastSequence(lastSequence);
    }

    @Override
    public void setColorTheme(ArchivableObject colorTheme) {
        // Same store-and-cache rule as setPreviousResult: null stores an empty string and empties
        // cachedColorTheme.
        if (colorTheme == null) {
            realmObject.setColorTheme("");
            cachedColorTheme = null;
        } else {
            cachedColorTheme = colorTheme;
            realmObject.setColorTheme(ObjectArchiver.archiveObject(colorTheme));
        }
    }

    @Override
    public void setLocked(boolean locked) {
        realmObject.setLocked(locked);
    }

    @Override
    public void setViewedCardsCount(int viewedCardsCount) {
        realmObject.setViewedCardsCount(viewedCardsCount);
    }

    @Override
    public void setSessionsCount(int sessionsCount) {
        realmObject.setSessionsCount(sessionsCount);
    }

    @Override
    public void setPicto(String picto) {
        realmObject.setPicto(picto);
    }

    @Override
    public void setTimestamp(long timestamp) {
        // Compared by needToBeUpdated: a value at or after a snapshot timestamp marks this entity
        // as due.
        realmObject.setTimestamp(timestamp);
    }

    @Override
    public void setFirstSequence(boolean firstSequence) {
        realmObject.setFirstSequence(firstSequence);
    }

    @Override
    public void setVisible(boolean visible) {
        realmObject.setVisible(visible);
    }

    @Override
    public void setCompleted(boolean completed) {
        realmObject.setCompleted(completed);
    }

    @Override
    public void setSequenceCompletionTitle(String sequenceCompletionTitle) {
        realmObject.setSequenceCompletionTitle(sequenceCompletionTitle);
    }

    @Override
    public void setOverallTimeSpent(double overallTimeSpent) {
        realmObject.setOverallTimeSpent(overallTimeSpent);
    }

    @Override
    public void setLayout(int layout) {
        realmObject.setLayout(layout);
    }

    @Override
    public void setLiveEnabled(boolean liveEnabled) {
        realmObject.setLiveEnabled(liveEnabled);
    }

    @Override
    public void setLastAccessDate(Date lastAccessDate) {
        realmObject.setLastAccessDate(lastAccessDate);
    }

    @Override
    public void setSequenceIntroduction(String sequenceIntroduction) {
        realmObject.setSequenceIntroduction(sequenceIntroduction);
    }

    @Override
    public void setTotalPoints(long totalPoints) {
        realmObject.setTotalPoints(totalPoints);
    }

    @Override
    public void setPosition(int position) {
        realmObject.setPosition(position);
    }

    @Override
    public void setSequenceCompletion(String sequenceCompletion) {
        realmObject.setSequenceCompletion(sequenceCompletion);
    }

    @Override
    public void setStatus(int status) {
        realmObject.setStatus(status);
    }

    @Override
    public void setSucceeded(boolean succeeded) {
        realmObject.setSucceeded(succeeded);
    }

    @Override
    public void setBadges(List<Badge> badges) {
        RealmList<RealmBadge> realmObjects = realmObject.getBadges();
        // - Clear the list
        realmObjects.clear();
        if (badges == null) {
            return;
        }
        // - Add the new elements
        for (AbstractBadge metier : badges) {
            realmObjects.add(metier.realmObject);
        }
    }

    @Override
    public void addBadgesObject(Badge badges) {
        // - Add the object
        realmObject.getBadges().add(badges.realmObject);
    }

    @Override
    public void addBadgesList(List<Badge> badges) {
        for (Badge metier : badges) {
            realmObject.getBadges().add(metier.realmObject);
        }
    }

    @Override
    public void removeBadgesObject(Badge badges) {
        // - Remove the object
        realmObject.getBadges().remove(badges.realmObject);
    }

    @Override
    public void removeBadgesList(List<Badge> badges) {
        for (Badge metier : badges) {
            realmObject.getBadges().remove(metier.realmObject);
        }
    }

    @Override
    public void insertBadgesObject(int index, Badge metier) {
        // - Add the object
        realmObject.getBadges().add(index, metier.realmObject);
    }

    @Override
    protected void setCardsInverseRelationship(AbstractCard metier) {
        boolean isRequired = !realmObject.getCards().contains(metier.realmObject);
        if (isRequired) {
            realmObject.getCards().add(metier.realmObject);
        }
    }

    @Override
    public void setCards(List<Card> cards) {
        // - Break inverse relation of current elements
        RealmList<RealmCard> realmObjects = realmObject.getCards();
        for (RealmCard element : realmObjects) {
            element.setSequence(null);
        }
        // - Clear the list
        realmObjects.clear();
        if (cards == null) {
            return;
        }
        // - Add the new elements
        for (Card metier : cards) {
            realmObjects.add(metier.realmObject);
            // - Set inverse relation
            metier.setSequenceInverseRelationship(this);
        }
    }

    @Override
    public void addCardsObject(Card cards) {
        realmObject.getCards().add(cards.realmObject);
        // - Set inverse relation
        cards.setSequenceInverseRelationship(this);
    }

    @Override
    public void addCardsList(List<Card> cards) {
        for (Card metier : cards) {
            realmObject.getCards().add(metier.realmObject);
            // - Set inverse relation
            metier.setSequenceInverseRelationship(this);
        }
    }

    @Override
    public void removeCardsObject(Card cards) {
        if (realmObject.getCards().remove(cards.realmObject)) {
            // - break the inverse relation
            cards.setSequenceInverseRelationship(null);
        }
    }

    @Override
    public void removeCardsList(List<Card> cards) {
        for (Card metier : cards) {
            if (realmObject.getCards().remove(metier.realmObject)) {
                // - break the inverse relation
                metier.setSequenceInverseRelationship(null);
            }
        }
    }

    @Override
    public void insertCardsObject(int index, Card metier) {
        // - Add the object
        realmObject.getCards().add(index, metier.realmObject);
        // - Set inverse relation
        metier.setSequenceInverseRelationship(this);
    }

    @Override
    protected void setNotionsInverseRelationship(AbstractNotion metier) {
        boolean isRequired = !realmObject.getNotions().contains(metier.realmObject);
        if (isRequired) {
            realmObject.getNotions().add(metier.realmObject);
        }
    }

    @Override
    public void setNotions(List<Notion> notions) {
        // - Break inverse relation of current elements
        RealmList<RealmNotion> realmObjects = realmObject.getNotions();
        for (RealmNotion element : realmObjects) {
            // Works on the Realm records directly; remove takes out one occurrence of this
            // sequence from the notion's list.
            element.getSequences().remove(this.realmObject);
        }
        // - Clear the list
        realmObjects.clear();
        if (notions == null) {
            return;
        }
        // - Add the new elements
        for (Notion metier : notions) {
            realmObjects.add(metier.realmObject);
            // - Set inverse relation
            metier.setSequencesInverseRelationship(this);
        }
    }

    @Override
    public void addNotionsObject(Notion notions) {
        realmObject.getNotions().add(notions.realmObject);
        // - Set inverse relation
        notions.setSequencesInverseRelationship(this);
    }

    @Override
    public void addNotionsList(List<Notion> notions) {
        for (Notion metier : notions) {
            realmObject.getNotions().add(metier.realmObject);
            // - Set inverse relation
            metier.setSequencesInverseRelationship(this);
        }
    }

    @Override
    public void removeNotionsObject(Notion notions) {
        if (realmObject.getNotions().remove(notions.realmObject)) {
            // - break the inverse relation
            notions.realmObject.getSequences().remove(this.realmObject);
        }
    }

    @Override
    public void removeNotionsList(List<Notion> notions) {
        for (Notion metier : notions) {
            if (realmObject.getNotions().remove(metier.realmObject)) {
                // - break the inverse relation
                metier.realmObject.getSequences().remove(this.realmObject);
            }
        }
    }

    @Override
    public void insertNotionsObject(int index, Notion metier) {
        // - Add the object
        realmObject.getNotions().add(index, metier.realmObject);
        // - Set inverse relation
        metier.setSequencesInverseRelationship(this);
    }

    @Override
    protected void setProfilesInverseRelationship(AbstractProfile metier) {
        boolean isRequired = !realmObject.getProfiles().contains(metier.realmObject);
        if (isRequired) {
            realmObject.getProfiles().add(metier.realmObject);
        }
    }

    @Override
    public void setProfiles(List<Profile> profiles) {
        // - Break inverse relation of current elements
        RealmList<RealmProfile> realmObjects = realmObject.getProfiles();
        for (RealmProfile element : realmObjects) {
            element.getSequences().remove(this.realmObject);
        }
        // - Clear the list
        realmObjects.clear();
        if (profiles == null) {
            return;
        }
        // - Add the new elements
        for (Profile metier : profiles) {
            realmObjects.add(metier.realmObject);
            // - Set inverse relation
            metier.setSequencesInverseRelationship(this);
        }
    }

    @Override
    public void addProfilesObject(Profile profiles) {
        realmObject.getProfiles().add(profiles.realmObject);
        // - Set inverse relation
        profiles.setSequencesInverseRelationship(this);
    }

    @Override
    public void addProfilesList(List<Profile> profiles) {
        for (Profile metier : profiles) {
            realmObject.getProfiles().add(metier.realmObject);
            // - Set inverse relation
            metier.setSequencesInverseRelationship(this);
        }
    }

    @Override
    public void removeProfilesObject(Profile profiles) {
        if (realmObject.getProfiles().remove(profiles.realmObject)) {
            // - break the inverse relation
            profiles.realmObject.getSequences().remove(this.realmObject);
        }
    }

    @Override
    public void removeProfilesList(List<Profile> profiles) {
        for (Profile metier : profiles) {
            if (realmObject.getProfiles().remove(metier.realmObject)) {
                // - break the inverse relation
                metier.realmObject.getSequences().remove(this.realmObject);
            }
        }
    }

    @Override
    public void insertProfilesObject(int index, Profile metier) {
        // - Add the object
        realmObject.getProfiles().add(index, metier.realmObject);
        // - Set inverse relation
        metier.setSequencesInverseRelationship(this);
    }

    @Override
    protected void setCoachingInverseRelationship(AbstractCoaching metier) {
        if (realmObject.getCoaching() != null) {
            realmObject.getCoaching().getSequences().remove(this.realmObject);
        }
        if (metier == null) {
            realmObject.setCoaching(null);
        } else {
            realmObject.setCoaching(metier.realmObject);
        }
    }

    @Override
    public void setCoaching(Coaching coaching) {
        // - Check if old inverse relation was set to break it
        if (realmObject.getCoaching() != null) {
            realmObject.getCoaching().getSequences().remove(this.realmObject);
        }
        // - If the new element is null, then don't try to set it
        if (coaching == null) {
            realmObject.setCoaching(null);
            return;
        }
        realmObject.setCoaching(coaching.realmObject);
        // - Set inverse relation
        coaching.setSequencesInverseRelationship(this);
    }

    @Override
    protected void setStepInverseRelationship(AbstractStep metier) {
        if (realmObject.getStep() != null) {
            realmObject.getStep().setSequence(null);
        }
        if (metier != null) {
            realmObject.setStep(metier.realmObject);
        } else {
            realmObject.setStep(null);
        }
    }

    @Override
    public void setStep(Step step) {
        // - Check if old inverse relation was set to break it
        if (realmObject.getStep() != null) {
            realmObject.getStep().setSequence(null);
        }
        // - If the new element is null, then don't try to set it
        if (step == null) {
            realmObject.setStep(null);
            return;
        }
        realmObject.setStep(step.realmObject);
        // - Set inverse relation
        step.setSequenceInverseRelationship(this);
    }

    @Override
    protected void setTriggeredUnlockConditionsInverseRelationship(AbstractUnlockCondition metier) {
        boolean isRequired = !realmObject.getTriggeredUnlockConditions().contains(metier.realmObject);
        if (isRequired) {
            realmObject.getTriggeredUnlockConditions().add(metier.realmObject);
        }
    }

    @Override
    public void setTriggeredUnlockConditions(List<UnlockCondition> triggeredUnlockConditions) {
        // - Break inverse relation of current elements
        RealmList<RealmUnlockCondition> realmObjects = realmObject.getTriggeredUnlockConditions();
        for (RealmUnlockCondition element : realmObjects) {
            element.getSequences().remove(this.realmObject);
        }
        // - Clear the list
        realmObjects.clear();
        if (triggeredUnlockConditions == null) {
            return;
        }
        // - Add the new elements
        for (UnlockCondition metier : triggeredUnlockConditions) {
            realmObjects.add(metier.realmObject);
            // - Set inverse relation
            metier.setSequencesInverseRelationship(this);
        }
    }

    @Override
    public void addTriggeredUnlockConditionsObject(UnlockCondition triggeredUnlockConditions) {
        realmObject.getTriggeredUnlockConditions().add(triggeredUnlockConditions.realmObject);
        // - Set inverse relation
        triggeredUnlockConditions.setSequencesInverseRelationship(this);
    }

    @Override
    public void addTriggeredUnlockConditionsList(List<UnlockCondition> triggeredUnlockConditions) {
        for (UnlockCondition metier : triggeredUnlockConditions) {
            realmObject.getTriggeredUnlockConditions().add(metier.realmObject);
            // - Set inverse relation
            metier.setSequencesInverseRelationship(this);
        }
    }

    @Override
    public void removeTriggeredUnlockConditionsObject(UnlockCondition triggeredUnlockConditions) {
        // The condition's sequences list loses this sequence only when the condition was found in
        // the triggered list.
        if (realmObject.getTriggeredUnlockConditions().remove(triggeredUnlockConditions.realmObject)) {
            // - break the inverse relation
            triggeredUnlockConditions.realmObject.getSequences().remove(this.realmObject);
        }
    }

    @Override
    public void removeTriggeredUnlockConditionsList(List<UnlockCondition> triggeredUnlockConditions) {
        for (UnlockCondition metier : triggeredUnlockConditions) {
            if (realmObject.getTriggeredUnlockConditions().remove(metier.realmObject)) {
                // - break the inverse relation
                metier.realmObject.getSequences().remove(this.realmObject);
            }
        }
    }

    @Override
    public void insertTriggeredUnlockConditionsObject(int index, UnlockCondition metier) {
        // - Add the object
        realmObject.getTriggeredUnlockConditions().add(index, metier.realmObject);
        // - Set inverse relation
        metier.setSequencesInverseRelationship(this);
    }

    @Override
    protected void setTipsInverseRelationship(AbstractTip metier) {
        boolean isRequired = !realmObject.getTips().contains(metier.realmObject);
        if (isRequired) {
            realmObject.getTips().add(metier.realmObject);
        }
    }

    @Override
    public void setTips(List<Tip> tips) {
        // - Break inverse relation of current elements
        RealmList<RealmTip> realmObjects = realmObject.getTips();
        for (RealmTip element : realmObjects) {
            element.setSequence(null);
        }
        // - Clear the list
        realmObjects.clear();
        if (tips == null) {
            return;
        }
        // - Add the new elements
        for (Tip metier : tips) {
            realmObjects.add(metier.realmObject);
            // - Set inverse relation
            metier.setSequenceInverseRelationship(this);
        }
    }

    @Override
    public void addTipsObject(Tip tips) {
        realmObject.getTips().add(tips.realmObject);
        // - Set inverse relation
        tips.setSequenceInverseRelationship(this);
    }

    @Override
    public void addTipsList(List<Tip> tips) {
        for (Tip metier : tips) {
            realmObject.getTips().add(metier.realmObject);
            // - Set inverse relation
            metier.setSequenceInverseRelationship(this);
        }
    }

    @Override
    public void removeTipsObject(Tip tips) {
        // The tip's sequence link is cleared only if the tip was in this list.
        if (realmObject.getTips().remove(tips.realmObject)) {
            // - break the inverse relation
            tips.setSequenceInverseRelationship(null);
        }
    }

    @Override
    public void removeTipsList(List<Tip> tips) {
        for (Tip metier : tips) {
            if (realmObject.getTips().remove(metier.realmObject)) {
                // - break the inverse relation
                metier.setSequenceInverseRelationship(null);
            }
        }
    }

    @Override
    public void insertTipsObject(int index, Tip metier) {
        // - Add the object
        realmObject.getTips().add(index, metier.realmObject);
        // - Set inverse relation
        metier.setSequenceInverseRelationship(this);
    }

    @Override
    protected void setUnlockConditionsInverseRelationship(AbstractUnlockCondition metier) {
        boolean isRequired = !realmObject.getUnlockConditions().contains(metier.realmObject);
        if (isRequired) {
            realmObject.getUnlockConditions().add(metier.realmObject);
        }
    }

    @Override
    public void setUnlockConditions(List<UnlockCondition> unlockConditions) {
        // - Break inverse relation of current elements
        RealmList<RealmUnlockCondition> realmObjects = realmObject.getUnlockConditions();
        for (RealmUnlockCondition element : realmObjects) {
            element.setUnlockedSequence(null);
        }
        // - Clear the list
        realmObjects.clear();
        if (unlockConditions == null) {
            return;
        }
        // - Add the new elements
        for (UnlockCondition metier : unlockConditions) {
            realmObjects.add(metier.realmObject);
            // - Set inverse relation
            metier.setUnlockedSequenceInverseRelationship(this);
        }
    }

    @Override
    public void addUnlockConditionsObject(UnlockCondition unlockConditions) {
        realmObject.getUnlockConditions().add(unlockConditions.realmObject);
        // - Set inverse relation
        unlockConditions.setUnlockedSequenceInverseRelationship(this);
    }

    @Override
    public void addUnlockConditionsList(List<UnlockCondition> unlockConditions) {
        for (UnlockCondition metier : unlockConditions) {
            realmObject.getUnlockConditions().add(metier.realmObject);
            // - Set inverse relation
            metier.setUnlockedSequenceInverseRelationship(this);
        }
    }

    @Override
    public void removeUnlockConditionsObject(UnlockCondition unlockConditions) {
        // The unlockedSequence is cleared only when the condition was found and removed.
        if (realmObject.getUnlockConditions().remove(unlockConditions.realmObject)) {
            // - break the inverse relation
            unlockConditions.setUnlockedSequenceInverseRelationship(null);
        }
    }

    @Override
    public void removeUnlockConditionsList(List<UnlockCondition> unlockConditions) {
        for (UnlockCondition metier : unlockConditions) {
            if (realmObject.getUnlockConditions().remove(metier.realmObject)) {
                // - break the inverse relation
                metier.setUnlockedSequenceInverseRelationship(null);
            }
        }
    }

    @Override
    public void insertUnlockConditionsObject(int index, UnlockCondition metier) {
        // - Add the object
        realmObject.getUnlockConditions().add(index, metier.realmObject);
        // - Set inverse relation
        metier.setUnlockedSequenceInverseRelationship(this);
    }

    @Override
    public void setLastDisplayedCard(Card lastDisplayedCard) {
        if (lastDisplayedCard == null)
            realmObject.setLastDisplayedCard(null);
        else
            realmObject.setLastDisplayedCard(lastDisplayedCard.realmObject);
    }

    // endregion

    // endregion

    @Override
    public int compareTo(Sequence another) {
        return 0;
    }

    @Override
    public Map<String, Object> convertToMap() {
        return null;
    }
}
