/*
 * Wraps a RealmSequence row as a words-picker sequence entity. Its getters and setters read and
 * write that Realm object directly, so every change lands on the stored row at once. Related rows
 * (levels, badges, cards, notions, profiles, tips, unlock conditions, coaching, step, last
 * displayed card) come back as new wrapper objects made by EntitiesFactory. Most relationship
 * mutators keep the inverse side in step by clearing or setting back-references on the other rows;
 * badges and the last displayed card are linked one way only. updateWithMap imports a key/value
 * map one field at a time. Colour theme and previous result are stored as archived strings and
 * cached in memory after first use. delete detaches and deletes every level before the superclass
 * delete runs.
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
import com.cylelix.lom.data.model.impl.SequenceWordsPickerLevel;
import com.cylelix.lom.data.model.impl.Step;
import com.cylelix.lom.data.model.impl.Tip;
import com.cylelix.lom.data.model.impl.UnlockCondition;
import com.cylelix.lom.data.model.realm.RealmBadge;
import com.cylelix.lom.data.model.realm.RealmCard;
import com.cylelix.lom.data.model.realm.RealmNotion;
import com.cylelix.lom.data.model.realm.RealmProfile;
import com.cylelix.lom.data.model.realm.RealmSequence;
import com.cylelix.lom.data.model.realm.RealmSequenceWordsPickerLevel;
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
 * Abstract entity for the words-picker kind of sequence. It adds word counts, a success threshold,
 * a draw method, three conclusion texts and a levels list to the general Sequence fields, and
 * keeps all of them on the RealmSequence object given to the constructor.
 */
public abstract class AbstractSequenceWordsPicker extends Sequence {

    /**
     * Entity name for this kind of sequence. It differs from the Realm class below, which is the
     * general RealmSequence.
     */
    public static final String ENTITY_NAME = "SequenceWordsPicker";

    /**
     * Words-picker sequences are stored as RealmSequence objects, the same Realm class whose
     * getters this file calls for both the general sequence fields and the words-picker fields.
     */
    public static final Class REALM_CLASS = RealmSequence.class;

    // region Relationships Mapping
    private static Map<String, String> mapRelationshipsMapping = new HashMap<>();

    /**
     * Static map from relationship name to key, read by relationshipsKeyMapping. It is shared by
     * every instance of the class.
     */
    private static Map<String, String> mapRelationshipsKeyMapping = new HashMap<>();

    /**
     * Returns null for a relationship name that has no entry, as HashMap.get does.
     */
    public static String relationshipsKeyMapping(final String relationshipName) {
        return mapRelationshipsKeyMapping.get(relationshipName);
    }

    /**
     * Lookup in the other static map, keyed by key path; a path with no entry gives null.
     */
    public static String relationshipsMapping(final String keyPath) {
        return mapRelationshipsMapping.get(keyPath);
    }

    /**
     * Name of the to-many relationship to SequenceWordsPickerLevel, which getLevels and the levels
     * mutators below read and change.
     */
    public static final String LEVELS_RELATIONSHIP = "levels";

    // endregion

    // region Attributes
    public static final String TOTAL_WORDS_COUNT_ATTRIBUTE = "totalWordsCount";

    /**
     * Attribute names hold the same strings as the constants in the Keys region.
     */
    public static final String TOTAL_WRONG_WORDS_COUNT_ATTRIBUTE = "totalWrongWordsCount";

    public static final String SEQUENCE_CONCLUSION_FAILURE_ATTRIBUTE = "sequenceConclusionFailure";

    public static final String SEQUENCE_CONCLUSION_SUCCESS_ATTRIBUTE = "sequenceConclusionSuccess";

    public static final String SEQUENCE_CONCLUSION_PERFECT_ATTRIBUTE = "sequenceConclusionPerfect";

    public static final String TOTAL_CORRECT_WORDS_COUNT_ATTRIBUTE = "totalCorrectWordsCount";

    public static final String SUCCESS_THRESHOLD_ATTRIBUTE = "successThreshold";

    public static final String DRAW_METHOD_ATTRIBUTE = "drawMethod";

    // endregion

    // region Keys

    public static final String TOTAL_WORDS_COUNT_KEY = "totalWordsCount";

    /**
     * From this group, updateWithMap reads the three conclusion keys, the threshold key and the
     * draw-method key.
     */
    public static final String TOTAL_WRONG_WORDS_COUNT_KEY = "totalWrongWordsCount";

    public static final String SEQUENCE_CONCLUSION_FAILURE_KEY = "sequenceConclusionFailure";

    public static final String SEQUENCE_CONCLUSION_SUCCESS_KEY = "sequenceConclusionSuccess";

    public static final String SEQUENCE_CONCLUSION_PERFECT_KEY = "sequenceConclusionPerfect";

    public static final String TOTAL_CORRECT_WORDS_COUNT_KEY = "totalCorrectWordsCount";

    /**
     * Its value is converted with ValuesUtils.integerFromObject before it is stored as the success
     * threshold.
     */
    public static final String SUCCESS_THRESHOLD_KEY = "successThreshold";

    public static final String DRAW_METHOD_KEY = "drawMethod";

    // endregion

    // region Accessors
    protected AbstractSequenceWordsPicker(final RealmSequence realmObject) {
        // The superclass keeps the Realm object. Every accessor here calls it directly, so it must
        // stay valid while this wrapper is in use; Realm throws on access to a deleted object or a
        // closed Realm.
        super(realmObject);
    }

    /**
     * Superclass defaults are applied first, then the four integer fields are set to zero. The
     * conclusion texts, draw method and levels are left as they were.
     */
    @Override
    public void configureWithDefaultValues() {
        super.configureWithDefaultValues();
        this.setTotalWordsCount(0);
        this.setTotalWrongWordsCount(0);
        this.setTotalCorrectWordsCount(0);
        this.setSuccessThreshold(0);
    }

    /**
     * Each recognised key is copied into its field. A key that is missing or maps to null leaves
     * its field unchanged, so a partial map updates only the fields it carries. Values pass
     * through ValuesUtils conversions before they reach the setters.
     */
    @Override
    public void updateWithMap(final Map<String, Object> map) {

        // region Attributes
        Object value = map.get(SEQUENCE_CONCLUSION_FAILURE_KEY);
        if (value != null) {
            this.setSequenceConclusionFailure(ValuesUtils.stringFromObject(value));
        }

        value = map.get(SEQUENCE_CONCLUSION_SUCCESS_KEY);
        if (value != null) {
            this.setSequenceConclusionSuccess(ValuesUtils.stringFromObject(value));
        }

        value = map.get(SEQUENCE_CONCLUSION_PERFECT_KEY);
        if (value != null) {
            this.setSequenceConclusionPerfect(ValuesUtils.stringFromObject(value));
        }

        // Unlike the string keys around it, this value is converted to an int.
        value = map.get(SUCCESS_THRESHOLD_KEY);
        if (value != null) {
            this.setSuccessThreshold(ValuesUtils.integerFromObject(value));
        }

        value = map.get(DRAW_METHOD_KEY);
        if (value != null) {
            this.setDrawMethod(ValuesUtils.stringFromObject(value));
        }
        // Keys from here on are string literals and set the general sequence fields declared by
        // Sequence.
        value = map.get("typeName");
        if (value != null) {
            this.setTypeName(ValuesUtils.stringFromObject(value));
        }
        value = map.get("title");
        if (value != null) {
            this.setTitle(ValuesUtils.stringFromObject(value));
        }
        value = map.get("sequenceIntroductionTitle");
        if (value != null) {
            this.setSequenceIntroductionTitle(ValuesUtils.stringFromObject(value));
        }
        // The map's "id" becomes the entity uid.
        value = map.get("id");
        if (value != null) {
            this.setUid(ValuesUtils.stringFromObject(value));
        }
        value = map.get("colorTheme");
        if (value != null) {
            // The raw value is made archivable, then setColorTheme archives it into the Realm
            // string and replaces the cached theme. A following getColorTheme therefore returns
            // this object without unarchiving.
            this.setColorTheme(ObjectArchiver.makeObjectArchivable(value));
        }
        value = map.get("picto");
        if (value != null) {
            this.setPicto(ValuesUtils.stringFromObject(value));
        }
        value = map.get("timestamp");
        if (value != null) {
            // Stored as a long; needToBeUpdated compares against this value.
            this.setTimestamp(ValuesUtils.longFromObject(value));
        }
        value = map.get("sequenceConclusionTitle");
        if (value != null) {
            // The "sequenceConclusionTitle" key sets the completion title, not one of the three
            // conclusion texts.
            this.setSequenceCompletionTitle(ValuesUtils.stringFromObject(value));
        }
        value = map.get("isLive");
        if (value != null) {
            // The "isLive" key sets the live-enabled flag.
            this.setLiveEnabled(ValuesUtils.booleanFromObject(value));
        }
        value = map.get("introduction");
        if (value != null) {
            this.setSequenceIntroduction(ValuesUtils.stringFromObject(value));
        }
        value = map.get("order");
        if (value != null) {
            // The "order" key sets the position.
            this.setPosition(ValuesUtils.integerFromObject(value));
        }
        value = map.get("description");
        if (value != null) {
            // The "description" key sets the sequence completion text.
            this.setSequenceCompletion(ValuesUtils.stringFromObject(value));
        }
        // endregion

    }

    /**
     * getLevels returns a new list, so deleting levels inside the loop does not change the
     * collection being iterated. Each level's sequence reference is cleared before that level is
     * deleted, and the sequence itself is deleted last, through the superclass.
     */
    @Override
    public void delete() {

        for (final SequenceWordsPickerLevel object : this.getLevels()) {
            object.setSequence(null);
            object.delete();
        }

        super.delete();
    }

    @Override
    public boolean isRealmObjectValid() {
        // Realm's isValid is false once the object has been deleted or its Realm closed. After
        // that, none of the accessors here can be used.
        return realmObject.isValid();
    }

    @Override
    public boolean needToBeUpdated(final long timestamp) {
        // True when the stored timestamp is equal to or later than the argument. With a stored
        // value of 500, arguments 400 and 500 give true and 600 gives false.
        return getTimestamp() >= timestamp;
    }

    public int getTotalWordsCount() {
        // This getter and the plain getters after it read the Realm object on every call, so they
        // always show the current stored value. Only colour theme and previous result are cached.
        return realmObject.getTotalWordsCount();
    }

    public int getTotalWrongWordsCount() {
        return realmObject.getTotalWrongWordsCount();
    }

    public String getSequenceConclusionFailure() {
        return realmObject.getSequenceConclusionFailure();
    }

    public String getSequenceConclusionSuccess() {
        return realmObject.getSequenceConclusionSuccess();
    }

    public String getSequenceConclusionPerfect() {
        return realmObject.getSequenceConclusionPerfect();
    }

    public int getTotalCorrectWordsCount() {
        return realmObject.getTotalCorrectWordsCount();
    }

    public int getSuccessThreshold() {
        return realmObject.getSuccessThreshold();
    }

    public String getDrawMethod() {
        return realmObject.getDrawMethod();
    }

    /**
     * A new list is built on every call, with each level wrapped through EntitiesFactory and cast.
     * Changes to the returned list never reach Realm, so use the levels mutators instead. An empty
     * Realm list gives an empty ImmutableList.
     */
    public ImmutableList<SequenceWordsPickerLevel> getLevels() {
        final List<SequenceWordsPickerLevel> values = new ArrayList<>();
        // The loop variable hides the realmObject field only inside the loop body. The expression
        // after the colon is evaluated first and still refers to the field, so it reads this
        // sequence's levels.
        for (final RealmSequenceWordsPickerLevel realmObject : realmObject.getLevels()) {
            values.add((SequenceWordsPickerLevel) EntitiesFactory.entityForRealmObject(realmObject));
        }
        return new ImmutableList<>(values);
    }

    @Override
    public boolean isHelpDisplayed() {
        return realmObject.isHelpDisplayed();
    }

    @Override
    public ArchivableObject getPreviousResult() {
        // The stored string is unarchived on the first call and the result is kept. If unarchiving
        // yields null, the cache stays null and the next call unarchives again. setPreviousResult
        // updates the cache too, so the cache and the stored string stay in step.
        if (cachedPreviousResult == null)
            cachedPreviousResult = ObjectArchiver.unarchiveObject(realmObject.getPreviousResult());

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
        // Same lazy cache as getPreviousResult, filled from the archived colour-theme string and
        // replaced by setColorTheme.
        if (cachedColorTheme == null)
            cachedColorTheme = ObjectArchiver.unarchiveObject(realmObject.getColorTheme());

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

    /**
     * Like getLevels, this returns a new wrapped copy on each call, so editing it does not change
     * the stored badges.
     */
    @Override
    public ImmutableList<Badge> getBadges() {
        final List<Badge> values = new ArrayList<>();
        for (final RealmBadge realmObject : realmObject.getBadges()) {
            values.add((Badge) EntitiesFactory.entityForRealmObject(realmObject));
        }
        return new ImmutableList<>(values);
    }

    @Override
    public ImmutableList<Card> getCards() {
        final List<Card> values = new ArrayList<>();
        for (final RealmCard realmObject : realmObject.getCards()) {
            values.add((Card) EntitiesFactory.entityForRealmObject(realmObject));
        }
        return new ImmutableList<>(values);
    }

    @Override
    public ImmutableList<Notion> getNotions() {
        final List<Notion> values = new ArrayList<>();
        for (final RealmNotion realmObject : realmObject.getNotions()) {
            values.add((Notion) EntitiesFactory.entityForRealmObject(realmObject));
        }
        return new ImmutableList<>(values);
    }

    @Override
    public ImmutableList<Profile> getProfiles() {
        final List<Profile> values = new ArrayList<>();
        for (final RealmProfile realmObject : realmObject.getProfiles()) {
            values.add((Profile) EntitiesFactory.entityForRealmObject(realmObject));
        }
        return new ImmutableList<>(values);
    }

    @Override
    public Coaching getCoaching() {
        // Returns null when no coaching is linked; otherwise a new wrapper from EntitiesFactory on
        // each call.
        if (realmObject.getCoaching() == null) return null;
        return (Coaching) EntitiesFactory.entityForRealmObject(realmObject.getCoaching());
    }

    @Override
    public Step getStep() {
        // Returns null when no step is linked, so callers must check before use.
        if (realmObject.getStep() == null) return null;
        return (Step) EntitiesFactory.entityForRealmObject(realmObject.getStep());
    }

    @Override
    public ImmutableList<UnlockCondition> getTriggeredUnlockConditions() {
        final List<UnlockCondition> values = new ArrayList<>();
        for (final RealmUnlockCondition realmObject : realmObject.getTriggeredUnlockConditions()) {
            values.add((UnlockCondition) EntitiesFactory.entityForRealmObject(realmObject));
        }
        return new ImmutableList<>(values);
    }

    @Override
    public ImmutableList<Tip> getTips() {
        final List<Tip> values = new ArrayList<>();
        for (final RealmTip realmObject : realmObject.getTips()) {
            values.add((Tip) EntitiesFactory.entityForRealmObject(realmObject));
        }
        return new ImmutableList<>(values);
    }

    @Override
    public ImmutableList<UnlockCondition> getUnlockConditions() {
        final List<UnlockCondition> values = new ArrayList<>();
        for (final RealmUnlockCondition realmObject : realmObject.getUnlockConditions()) {
            values.add((UnlockCondition) EntitiesFactory.entityForRealmObject(realmObject));
        }
        return new ImmutableList<>(values);
    }

    @Override
    public Card getLastDisplayedCard() {
        // Returns null when no card has been recorded; otherwise a new wrapper around the stored
        // card.
        if (realmObject.getLastDisplayedCard() == null) return null;
        return (Card) EntitiesFactory.entityForRealmObject(realmObject.getLastDisplayedCard());
    }

    // endregion

    public void setTotalWordsCount(final int totalWordsCount) {
        // Like every setter in this class, it writes straight to the Realm object, which for a
        // managed object needs an open write transaction.
        realmObject.setTotalWordsCount(totalWordsCount);
    }

    public void setTotalWrongWordsCount(final int totalWrongWordsCount) {
        realmObject.setTotalWrongWordsCount(totalWrongWordsCount);
    }

    public void setSequenceConclusionFailure(final String sequenceConclusionFailure) {
        realmObject.setSequenceConclusionFailure(sequenceConclusionFailure);
    }

    public void setSequenceConclusionSuccess(final String sequenceConclusionSuccess) {
        realmObject.setSequenceConclusionSuccess(sequenceConclusionSuccess);
    }

    public void setSequenceConclusionPerfect(final String sequenceConclusionPerfect) {
        realmObject.setSequenceConclusionPerfect(sequenceConclusionPerfect);
    }

    public void setTotalCorrectWordsCount(final int totalCorrectWordsCount) {
        realmObject.setTotalCorrectWordsCount(totalCorrectWordsCount);
    }

    public void setSuccessThreshold(final int successThreshold) {
        realmObject.setSuccessThreshold(successThreshold);
    }

    public void setDrawMethod(final String drawMethod) {
        realmObject.setDrawMethod(drawMethod);
    }

    /**
     * Hook called from the level side. It adds the level only when it is not already listed, so
     * calling it again never creates a duplicate. Unlike addLevelsObject, it does not call back
     * into the level.
     */
    protected void setLevelsInverseRelationship(final AbstractSequenceWordsPickerLevel value) {
        if (!realmObject.getLevels().contains(value.realmObject)) {
            realmObject.getLevels().add(value.realmObject);
        }
    }

    /**
     * Replaces the whole list. The sequence reference on every current level is cleared first,
     * then the list is emptied. Passing null leaves the list empty; otherwise each given level is
     * appended and pointed back at this sequence.
     */
    public void setLevels(final List<SequenceWordsPickerLevel> theLevels) {
        final RealmList<RealmSequenceWordsPickerLevel> list = realmObject.getLevels();
        for (final RealmSequenceWordsPickerLevel object : list) {
            // This has to happen before list.clear, because after clearing, the old levels can no
            // longer be reached from here to drop their reference.
            object.setSequence(null);
        }
        list.clear();
        // A null argument leaves the relationship empty and is the only null list this group
        // accepts.
        if (theLevels == null) return;
        for (final AbstractSequenceWordsPickerLevel object : theLevels) {
            list.add(object.realmObject);
            object.setSequenceInverseRelationship(this);
        }
    }

    /**
     * Appends at the end without checking whether the level is already listed, then sets the
     * level's back-reference to this sequence.
     */
    public void addLevelsObject(final SequenceWordsPickerLevel theLevels) {
        realmObject.getLevels().add(theLevels.realmObject);
        theLevels.setSequenceInverseRelationship(this);
    }

    /**
     * Same as addLevelsObject for each element, in order. A null list is not accepted here: a
     * for-each over null throws NullPointerException.
     */
    public void addLevelsList(final List<SequenceWordsPickerLevel> theLevels) {
        for (final SequenceWordsPickerLevel object : theLevels) {
            realmObject.getLevels().add(object.realmObject);
            object.setSequenceInverseRelationship(this);
        }
    }

    public void removeLevelsObject(final SequenceWordsPickerLevel theLevels) {
        // The level's back-reference is cleared only when remove returned true. A level that was
        // not in this list keeps whatever sequence it points to.
        if (realmObject.getLevels().remove(theLevels.realmObject)) {
            theLevels.setSequenceInverseRelationship(null);
        }
    }

    /**
     * Each element is handled as in removeLevelsObject, so only levels actually removed lose their
     * back-reference.
     */
    public void removeLevelsList(final List<SequenceWordsPickerLevel> theLevels) {
        for (final SequenceWordsPickerLevel object : theLevels) {
            if (realmObject.getLevels().remove(object.realmObject)) {
                object.setSequenceInverseRelationship(null);
            }
        }
    }

    public void insertLevelsObject(final int index, final SequenceWordsPickerLevel theLevels) {
        // The index follows the List contract: with three levels, index 3 appends and index 4
        // throws IndexOutOfBoundsException. The back-reference is set only after a successful
        // insert.
        realmObject.getLevels().add(index, theLevels.realmObject);
        theLevels.setSequenceInverseRelationship(this);
    }

    @Override
    public void setHelpDisplayed(final boolean helpDisplayed) {
        realmObject.setHelpDisplayed(helpDisplayed);
    }

    @Override
    public void setPreviousResult(final ArchivableObject object) {
        // Null stores an empty string and drops the cache. Otherwise the object is cached first
        // and then archived into the Realm string, so the next getPreviousResult returns this same
        // instance.
        if (object == null) {
            realmObject.setPreviousResult("");
            cachedPreviousResult = null;
        } else {
            cachedPreviousResult = object;
            realmObject.setPreviousResult(ObjectArchiver.archiveObject(object));
        }
    }

    @Override
    public void setCardsCount(final int cardsCount) {
        realmObject.setCardsCount(cardsCount);
    }

    @Override
    public void setTypeName(final String typeName) {
        realmObject.setTypeName(typeName);
    }

    @Override
    public void setLastSessionTime(final long lastSessionTime) {
        realmObject.setLastSessionTime(lastSessionTime);
    }

    @Override
    public void setUserScore(final double userScore) {
        realmObject.setUserScore(userScore);
    }

    @Override
    public void setTitle(final String title) {
        realmObject.setTitle(title);
    }

    @Override
    public void setType(final int type) {
        realmObject.setType(type);
    }

    @Override
    public void setSequenceIntroductionTitle(final String sequenceIntroductionTitle) {
        realmObject.setSequenceIntroductionTitle(sequenceIntroductionTitle);
    }

    @Override
    public void setUid(final String uid) {
        realmObject.setUid(uid);
    }

    @Override
    public void setLastSequence(final boolean lastSequence) {
        realmObject.setLastSequence(lastSequence);
    }

    @Override
    public void setColorTheme(final ArchivableObject object) {
        // Same pattern as setPreviousResult: null stores an empty string and drops the cache, and
        // any other value is cached and archived.
        if (object == null) {
            realmObject.setColorTheme("");
            cachedColorTheme = null;
        } else {
            cachedColorTheme = object;
            realmObject.setColorTheme(ObjectArchiver.archiveObject(object));
        }
    }

    @Override
    public void setLocked(final boolean locked) {
        realmObject.setLocked(locked);
    }

    @Override
    public void setViewedCardsCount(final int viewedCardsCount) {
        realmObject.setViewedCardsCount(viewedCardsCount);
    }

    @Override
    public void setSessionsCount(final int sessionsCount) {
        realmObject.setSessionsCount(sessionsCount);
    }

    @Override
    public void setPicto(final String picto) {
        realmObject.setPicto(picto);
    }

    @Override
    public void setTimestamp(final long timestamp) {
        realmObject.setTimestamp(timestamp);
    }

    @Override
    public void setFirstSequence(final boolean firstSequence) {
        realmObject.setFirstSequence(firstSequence);
    }

    @Override
    public void setVisible(final boolean visible) {
        realmObject.setVisible(visible);
    }

    @Override
    public void setCompleted(final boolean completed) {
        realmObject.setCompleted(completed);
    }

    @Override
    public void setSequenceCompletionTitle(final String sequenceCompletionTitle) {
        realmObject.setSequenceCompletionTitle(sequenceCompletionTitle);
    }

    @Override
    public void setOverallTimeSpent(final double overallTimeSpent) {
        realmObject.setOverallTimeSpent(overallTimeSpent);
    }

    @Override
    public void setLayout(final int layout) {
        realmObject.setLayout(layout);
    }

    @Override
    public void setLiveEnabled(final boolean liveEnabled) {
        realmObject.setLiveEnabled(liveEnabled);
    }

    @Override
    public void setLastAccessDate(final Date lastAccessDate) {
        realmObject.setLastAccessDate(lastAccessDate);
    }

    @Override
    public void setSequenceIntroduction(final String sequenceIntroduction) {
        realmObject.setSequenceIntroduction(sequenceIntroduction);
    }

    @Override
    public void setTotalPoints(final long totalPoints) {
        realmObject.setTotalPoints(totalPoints);
    }

    @Override
    public void setPosition(final int position) {
        realmObject.setPosition(position);
    }

    @Override
    public void setSequenceCompletion(final String sequenceCompletion) {
        realmObject.setSequenceCompletion(sequenceCompletion);
    }

    @Override
    public void setStatus(final int status) {
        realmObject.setStatus(status);
    }

    @Override
    public void setSucceeded(final boolean succeeded) {
        realmObject.setSucceeded(succeeded);
    }

    /**
     * Badges are linked one way. The list is replaced without touching anything on the badges
     * themselves, and a null argument just leaves it empty.
     */
    @Override
    public void setBadges(final List<Badge> theBadges) {
        final RealmList<RealmBadge> list = realmObject.getBadges();
        list.clear();
        if (theBadges == null) return;
        for (final AbstractBadge object : theBadges) {
            list.add(object.realmObject);
        }
    }

    @Override
    public void addBadgesObject(final Badge theBadges) {
        // No back-reference is set, so the badge itself is not changed.
        realmObject.getBadges().add(theBadges.realmObject);
    }

    @Override
    public void addBadgesList(final List<Badge> theBadges) {
        for (final Badge object : theBadges) {
            realmObject.getBadges().add(object.realmObject);
        }
    }

    @Override
    public void removeBadgesObject(final Badge theBadges) {
        // The result of remove is not checked, because no back-reference needs clearing.
        realmObject.getBadges().remove(theBadges.realmObject);
    }

    @Override
    public void removeBadgesList(final List<Badge> theBadges) {
        for (final Badge object : theBadges) {
            realmObject.getBadges().remove(object.realmObject);
        }
    }

    @Override
    public void insertBadgesObject(final int index, final Badge theBadges) {
        // The index rules are the same as in insertLevelsObject.
        realmObject.getBadges().add(index, theBadges.realmObject);
    }

    /**
     * Called from the card side. It adds the card only if it is not already listed and does not
     * call back into the card.
     */
    @Override
    protected void setCardsInverseRelationship(final AbstractCard value) {
        if (!realmObject.getCards().contains(value.realmObject)) {
            realmObject.getCards().add(value.realmObject);
        }
    }

    /**
     * Each card holds a single sequence reference, so every current card's reference is set to
     * null before the list is cleared. The given cards are then appended and pointed at this
     * sequence.
     */
    @Override
    public void setCards(final List<Card> theCards) {
        final RealmList<RealmCard> list = realmObject.getCards();
        for (final RealmCard object : list) {
            object.setSequence(null);
        }
        list.clear();
        if (theCards == null) return;
        for (final AbstractCard object : theCards) {
            list.add(object.realmObject);
            object.setSequenceInverseRelationship(this);
        }
    }

    @Override
    public void addCardsObject(final Card theCards) {
        realmObject.getCards().add(theCards.realmObject);
        theCards.setSequenceInverseRelationship(this);
    }

    @Override
    public void addCardsList(final List<Card> theCards) {
        for (final Card object : theCards) {
            realmObject.getCards().add(object.realmObject);
            object.setSequenceInverseRelationship(this);
        }
    }

    @Override
    public void removeCardsObject(final Card theCards) {
        // Only a card actually removed from this list has its sequence reference cleared.
        if (realmObject.getCards().remove(theCards.realmObject)) {
            theCards.setSequenceInverseRelationship(null);
        }
    }

    @Override
    public void removeCardsList(final List<Card> theCards) {
        for (final Card object : theCards) {
            if (realmObject.getCards().remove(object.realmObject)) {
                object.setSequenceInverseRelationship(null);
            }
        }
    }

    @Override
    public void insertCardsObject(final int index, final Card theCards) {
        realmObject.getCards().add(index, theCards.realmObject);
        theCards.setSequenceInverseRelationship(this);
    }

    /**
     * Called from the notion side. It avoids duplicates and does not call back into the notion.
     */
    @Override
    protected void setNotionsInverseRelationship(final AbstractNotion value) {
        if (!realmObject.getNotions().contains(value.realmObject)) {
            realmObject.getNotions().add(value.realmObject);
        }
    }

    /**
     * Notions and sequences link many-to-many. This sequence is removed from each current notion's
     * sequences list, the list is cleared, and each given notion is appended and asked to record
     * this sequence through setSequencesInverseRelationship.
     */
    @Override
    public void setNotions(final List<Notion> theNotions) {
        final RealmList<RealmNotion> list = realmObject.getNotions();
        for (final RealmNotion notion : list) {
            notion.getSequences().remove(this.realmObject);
        }
        list.clear();
        if (theNotions == null) return;
        for (final AbstractNotion object : theNotions) {
            list.add(object.realmObject);
            object.setSequencesInverseRelationship(this);
        }
    }

    @Override
    public void addNotionsObject(final Notion theNotions) {
        realmObject.getNotions().add(theNotions.realmObject);
        theNotions.setSequencesInverseRelationship(this);
    }

    @Override
    public void addNotionsList(final List<Notion> theNotions) {
        for (final Notion object : theNotions) {
            realmObject.getNotions().add(object.realmObject);
            object.setSequencesInverseRelationship(this);
        }
    }

    @Override
    public void removeNotionsObject(final Notion theNotions) {
        if (realmObject.getNotions().remove(theNotions.realmObject)) {
            // Both Realm lists are edited directly here rather than through the notion's setter.
            // This sequence leaves the notion's sequences list only when the notion was actually
            // in this sequence's list.
            theNotions.realmObject.getSequences().remove(this.realmObject);
        }
    }

    @Override
    public void removeNotionsList(final List<Notion> theNotions) {
        for (final Notion object : theNotions) {
            if (realmObject.getNotions().remove(object.realmObject)) {
                object.realmObject.getSequences().remove(this.realmObject);
            }
        }
    }

    @Override
    public void insertNotionsObject(final int index, final Notion theNotions) {
        realmObject.getNotions().add(index, theNotions.realmObject);
        theNotions.setSequencesInverseRelationship(this);
    }

    /**
     * Called from the profile side. It adds the profile only if it is not already listed and does
     * not call back into the profile.
     */
    @Override
    protected void setProfilesInverseRelationship(final AbstractProfile value) {
        if (!realmObject.getProfiles().contains(value.realmObject)) {
            realmObject.getProfiles().add(value.realmObject);
        }
    }

    /**
     * Same many-to-many handling as setNotions: this sequence is removed from every current
     * profile's sequences list before the list is replaced.
     */
    @Override
    public void setProfiles(final List<Profile> theProfiles) {
        final RealmList<RealmProfile> list = realmObject.getProfiles();
        for (final RealmProfile profile : list) {
            profile.getSequences().remove(this.realmObject);
        }
        list.clear();
        if (theProfiles == null) return;
        for (final AbstractProfile object : theProfiles) {
            list.add(object.realmObject);
            object.setSequencesInverseRelationship(this);
        }
    }

    @Override
    public void addProfilesObject(final Profile theProfiles) {
        realmObject.getProfiles().add(theProfiles.realmObject);
        theProfiles.setSequencesInverseRelationship(this);
    }

    @Override
    public void addProfilesList(final List<Profile> theProfiles) {
        for (final Profile object : theProfiles) {
            realmObject.getProfiles().add(object.realmObject);
            object.setSequencesInverseRelationship(this);
        }
    }

    @Override
    public void removeProfilesObject(final Profile theProfiles) {
        if (realmObject.getProfiles().remove(theProfiles.realmObject)) {
            // As with notions, this sequence is removed from the profile's sequences list only
            // after a successful remove here.
            theProfiles.realmObject.getSequences().remove(this.realmObject);
        }
    }

    @Override
    public void removeProfilesList(final List<Profile> theProfiles) {
        for (final Profile object : theProfiles) {
            if (realmObject.getProfiles().remove(object.realmObject)) {
                object.realmObject.getSequences().remove(this.realmObject);
            }
        }
    }

    @Override
    public void insertProfilesObject(final int index, final Profile theProfiles) {
        realmObject.getProfiles().add(index, theProfiles.realmObject);
        theProfiles.setSequencesInverseRelationship(this);
    }

    /**
     * This sequence is removed from the old coaching's sequences list, then the new coaching (or
     * null) is stored. Unlike setCoaching, it does not ask the new coaching to add this sequence.
     */
    @Override
    protected void setCoachingInverseRelationship(final AbstractCoaching value) {
        if (realmObject.getCoaching() != null) {
            realmObject.getCoaching().getSequences().remove(this.realmObject);
        }
        if (value == null) {
            realmObject.setCoaching(null);
        } else {
            realmObject.setCoaching(value.realmObject);
        }
    }

    /**
     * The old coaching loses this sequence before the new one is set, so the sequence is never
     * listed under two coachings. Null only unlinks; a coaching is linked and then asked to record
     * this sequence in its sequences list.
     */
    @Override
    public void setCoaching(final Coaching coaching) {
        if (realmObject.getCoaching() != null) {
            realmObject.getCoaching().getSequences().remove(this.realmObject);
        }
        if (coaching == null) {
            realmObject.setCoaching(null);
        } else {
            realmObject.setCoaching(coaching.realmObject);
            coaching.setSequencesInverseRelationship(this);
        }
    }

    /**
     * Step and sequence link one-to-one. The old step's sequence reference is cleared before the
     * new step is stored, and the new step is not called back.
     */
    @Override
    protected void setStepInverseRelationship(final AbstractStep value) {
        if (realmObject.getStep() != null) {
            realmObject.getStep().setSequence(null);
        }
        if (value != null) {
            realmObject.setStep(value.realmObject);
        } else {
            realmObject.setStep(null);
        }
    }

    /**
     * The old step is detached first, then the new step is stored and pointed back at this
     * sequence; null leaves no step linked.
     */
    @Override
    public void setStep(final Step step) {
        if (realmObject.getStep() != null) {
            realmObject.getStep().setSequence(null);
        }
        if (step == null) {
            realmObject.setStep(null);
        } else {
            realmObject.setStep(step.realmObject);
            step.setSequenceInverseRelationship(this);
        }
    }

    /**
     * Triggered unlock conditions link many-to-many through the condition's sequences list. This
     * is separate from unlockConditions below, which uses a single unlockedSequence reference on
     * the condition.
     */
    @Override
    protected void setTriggeredUnlockConditionsInverseRelationship(final AbstractUnlockCondition value) {
        if (!realmObject.getTriggeredUnlockConditions().contains(value.realmObject)) {
            realmObject.getTriggeredUnlockConditions().add(value.realmObject);
        }
    }

    /**
     * This sequence is removed from every current condition's sequences list before the list is
     * cleared. The given conditions are then appended and asked to record this sequence; null
     * leaves the list empty.
     */
    @Override
    public void setTriggeredUnlockConditions(final List<UnlockCondition> theUnlockConditions) {
        final RealmList<RealmUnlockCondition> list = realmObject.getTriggeredUnlockConditions();
        for (final RealmUnlockCondition unlockCondition : list) {
            unlockCondition.getSequences().remove(this.realmObject);
        }
        list.clear();
        if (theUnlockConditions == null) return;
        for (final AbstractUnlockCondition object : theUnlockConditions) {
            list.add(object.realmObject);
            object.setSequencesInverseRelationship(this);
        }
    }

    @Override
    public void addTriggeredUnlockConditionsObject(final UnlockCondition theUnlockConditions) {
        realmObject.getTriggeredUnlockConditions().add(theUnlockConditions.realmObject);
        theUnlockConditions.setSequencesInverseRelationship(this);
    }

    @Override
    public void addTriggeredUnlockConditionsList(final List<UnlockCondition> theUnlockConditions) {
        for (final UnlockCondition object : theUnlockConditions) {
            realmObject.getTriggeredUnlockConditions().add(object.realmObject);
            object.setSequencesInverseRelationship(this);
        }
    }

    @Override
    public void removeTriggeredUnlockConditionsObject(final UnlockCondition theUnlockConditions) {
        if (realmObject.getTriggeredUnlockConditions().remove(theUnlockConditions.realmObject)) {
            // This sequence leaves the condition's sequences list only when the condition was in
            // this list.
            theUnlockConditions.realmObject.getSequences().remove(this.realmObject);
        }
    }

    @Override
    public void removeTriggeredUnlockConditionsList(final List<UnlockCondition> theUnlockConditions) {
        for (final UnlockCondition object : theUnlockConditions) {
            if (realmObject.getTriggeredUnlockConditions().remove(object.realmObject)) {
                object.realmObject.getSequences().remove(this.realmObject);
            }
        }
    }

    /**
     * Same index rules as insertLevelsObject; the condition records this sequence only after the
     * insert succeeds.
     */
    @Override
    public void insertTriggeredUnlockConditionsObject(final int index, final UnlockCondition theUnlockConditions) {
        realmObject.getTriggeredUnlockConditions().add(index, theUnlockConditions.realmObject);
        theUnlockConditions.setSequencesInverseRelationship(this);
    }

    /**
     * Called from the tip side. It adds the tip only if it is not already listed and does not call
     * back into the tip.
     */
    @Override
    protected void setTipsInverseRelationship(final AbstractTip value) {
        if (!realmObject.getTips().contains(value.realmObject)) {
            realmObject.getTips().add(value.realmObject);
        }
    }

    /**
     * Each tip holds one sequence reference, so the current tips are pointed at null before the
     * list is replaced, as in setCards.
     */
    @Override
    public void setTips(final List<Tip> theTips) {
        final RealmList<RealmTip> list = realmObject.getTips();
        for (final RealmTip object : list) {
            object.setSequence(null);
        }
        list.clear();
        if (theTips == null) return;
        for (final AbstractTip object : theTips) {
            list.add(object.realmObject);
            object.setSequenceInverseRelationship(this);
        }
    }

    @Override
    public void addTipsObject(final Tip theTips) {
        realmObject.getTips().add(theTips.realmObject);
        theTips.setSequenceInverseRelationship(this);
    }

    @Override
    public void addTipsList(final List<Tip> theTips) {
        for (final Tip object : theTips) {
            realmObject.getTips().add(object.realmObject);
            object.setSequenceInverseRelationship(this);
        }
    }

    @Override
    public void removeTipsObject(final Tip theTips) {
        // Only a tip actually removed here loses its sequence reference.
        if (realmObject.getTips().remove(theTips.realmObject)) {
            theTips.setSequenceInverseRelationship(null);
        }
    }

    @Override
    public void removeTipsList(final List<Tip> theTips) {
        for (final Tip object : theTips) {
            if (realmObject.getTips().remove(object.realmObject)) {
                object.setSequenceInverseRelationship(null);
            }
        }
    }

    @Override
    public void insertTipsObject(final int index, final Tip theTips) {
        realmObject.getTips().add(index, theTips.realmObject);
        theTips.setSequenceInverseRelationship(this);
    }

    /**
     * Called from the unlock-condition side for the unlocked-sequence relationship. It avoids
     * duplicates and does not call back into the condition.
     */
    @Override
    protected void setUnlockConditionsInverseRelationship(final AbstractUnlockCondition value) {
        if (!realmObject.getUnlockConditions().contains(value.realmObject)) {
            realmObject.getUnlockConditions().add(value.realmObject);
        }
    }

    /**
     * Each condition in this relationship has a single unlockedSequence field, so the current ones
     * are set to null before the list is replaced. The given conditions are appended and made to
     * point at this sequence through setUnlockedSequenceInverseRelationship.
     */
    @Override
    public void setUnlockConditions(final List<UnlockCondition> theUnlockConditions) {
        final RealmList<RealmUnlockCondition> list = realmObject.getUnlockConditions();
        for (final RealmUnlockCondition unlockCondition : list) {
            unlockCondition.setUnlockedSequence(null);
        }
        list.clear();
        if (theUnlockConditions == null) return;
        for (final AbstractUnlockCondition object : theUnlockConditions) {
            list.add(object.realmObject);
            object.setUnlockedSequenceInverseRelationship(this);
        }
    }

    @Override
    public void addUnlockConditionsObject(final UnlockCondition theUnlockConditions) {
        realmObject.getUnlockConditions().add(theUnlockConditions.realmObject);
        theUnlockConditions.setUnlockedSequenceInverseRelationship(this);
    }

    @Override
    public void addUnlockConditionsList(final List<UnlockCondition> theUnlockConditions) {
        for (final UnlockCondition object : theUnlockConditions) {
            realmObject.getUnlockConditions().add(object.realmObject);
            object.setUnlockedSequenceInverseRelationship(this);
        }
    }

    @Override
    public void removeUnlockConditionsObject(final UnlockCondition theUnlockConditions) {
        if (realmObject.getUnlockConditions().remove(theUnlockConditions.realmObject)) {
            // The condition's unlocked sequence is cleared only after a successful remove from
            // this list.
            theUnlockConditions.setUnlockedSequenceInverseRelationship(null);
        }
    }

    @Override
    public void removeUnlockConditionsList(final List<UnlockCondition> theUnlockConditions) {
        for (final UnlockCondition object : theUnlockConditions) {
            if (realmObject.getUnlockConditions().remove(object.realmObject)) {
                object.setUnlockedSequenceInverseRelationship(null);
            }
        }
    }

    @Override
    public void insertUnlockConditionsObject(final int index, final UnlockCondition theUnlockConditions) {
        realmObject.getUnlockConditions().add(index, theUnlockConditions.realmObject);
        theUnlockConditions.setUnlockedSequenceInverseRelationship(this);
    }

    /**
     * Sets only this sequence's reference. No back-reference is written on the card, and the card
     * is not added to the cards list; null clears the link.
     */
    @Override
    public void setLastDisplayedCard(final Card lastDisplayedCard) {
        if (lastDisplayedCard == null) {
            realmObject.setLastDisplayedCard(null);
        } else {
            realmObject.setLastDisplayedCard(lastDisplayedCard.realmObject);
        }
    }

    @Override
    public Map<String, Object> convertToMap() {
        return null;
    }

    @Override
    public int compareTo(final Sequence object) {
        return 0;
    }
}
