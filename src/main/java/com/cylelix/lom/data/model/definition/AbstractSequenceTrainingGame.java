/*
 * Adapts a stored RealmSequence row into the training-game kind of Sequence. Nearly every getter
 * and setter reads or writes straight through to the wrapped realmObject, so the entity keeps no
 * copy of scalar state. Related rows (results, cards, notions, profiles, tips, unlock conditions,
 * badges, coaching, step, last displayed card) are wrapped by EntitiesFactory on each read. Writes
 * keep both ends of a relationship in step by calling the other entity's ...InverseRelationship
 * method, while this class's own ...InverseRelationship methods patch only this side.
 * updateWithMap copies in only keys present with non-null values, and delete() removes every
 * result before the sequence itself.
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
import com.cylelix.lom.data.model.impl.Step;
import com.cylelix.lom.data.model.impl.Tip;
import com.cylelix.lom.data.model.impl.TrainingGameResult;
import com.cylelix.lom.data.model.impl.UnlockCondition;
import com.cylelix.lom.data.model.realm.RealmBadge;
import com.cylelix.lom.data.model.realm.RealmCard;
import com.cylelix.lom.data.model.realm.RealmNotion;
import com.cylelix.lom.data.model.realm.RealmProfile;
import com.cylelix.lom.data.model.realm.RealmSequence;
import com.cylelix.lom.data.model.realm.RealmTip;
import com.cylelix.lom.data.model.realm.RealmTrainingGameResult;
import com.cylelix.lom.data.model.realm.RealmUnlockCondition;
import com.cylelix.lom.data.types.ImmutableList;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every accessor goes through realmObject, set once by the constructor; nothing in this class
 * checks it for null or rebinds it.
 */
public abstract class AbstractSequenceTrainingGame extends Sequence {

    // <editor-fold desc="Realm">
    // *********************************************************************************************
    // region Realm
    // *********************************************************************************************
    
    // QUITTHRESHOLD
    public static final String QUIT_THRESHOLD_KEY = "quitthreshold";
    /**
     * Each KEY constant is the map key updateWithMap looks up. This one is all lowercase, so a map
     * entry spelled like the attribute name quitThreshold is not picked up.
     */
    public static final String QUIT_THRESHOLD_ATTRIBUTE = "quitThreshold";
    // STARTPOINTS
    public static final String START_POINTS_KEY = "startPoints";
    public static final String START_POINTS_ATTRIBUTE = "startPoints";
    // SUCCESSTHRESHOLD
    public static final String SUCCESS_THRESHOLD_KEY = "successThreshold";
    public static final String SUCCESS_THRESHOLD_ATTRIBUTE = "successThreshold";
    // SCOREDECREASEDCAPTION
    public static final String SCORE_DECREASED_CAPTION_KEY = "scoreDecreasedCaption";
    public static final String SCORE_DECREASED_CAPTION_ATTRIBUTE = "scoreDecreasedCaption";
    // SCOREUNCHANGEDCAPTION
    public static final String SCORE_UNCHANGED_CAPTION_KEY = "scoreUnchangedCaption";
    public static final String SCORE_UNCHANGED_CAPTION_ATTRIBUTE = "scoreUnchangedCaption";
    // SCOREINCREASEDCAPTION
    public static final String SCORE_INCREASED_CAPTION_KEY = "scoreIncreasedCaption";
    public static final String SCORE_INCREASED_CAPTION_ATTRIBUTE = "scoreIncreasedCaption";
    // MAXPOINTS
    public static final String MAX_POINTS_KEY = "max_points";
    /**
     * The key uses snake_case, unlike the camelCase attribute. updateWithMap reads no entry for
     * maxPoints, so it changes only through setMaxPoints or configureWithDefaultValues.
     */
    public static final String MAX_POINTS_ATTRIBUTE = "maxPoints";

    
    // RESULTS
    public static final String RESULTS_RELATIONSHIP = "results";

    // ENTITY
    public static final String ENTITY_NAME = "SequenceTrainingGame";

    /**
     * Entities of this type are stored as RealmSequence rows, the same realm class the constructor
     * takes, so the training-game fields and results live on that shared class.
     */
    public static final Class REALM_CLASS = RealmSequence.class;

    /**
     * Static and shared by every instance; it is filled once by the static block below and read by
     * relationshipsMapping.
     */
    private static Map<String, String> mapRelationshipsMapping = new HashMap<>();
    private static Map<String, String> mapRelationshipsKeyMapping = new HashMap<>();

    static {
        // The external name and RESULTS_RELATIONSHIP are both "results", so this entry maps the
        // name to itself.
        mapRelationshipsMapping.put("results", RESULTS_RELATIONSHIP);
    }

    public static String relationshipsKeyMapping(String key) {
        return mapRelationshipsKeyMapping.get(key);
    }
    public static String relationshipsMapping(String key) {
        // Returns "results" for the key "results" and null for any other key, including null,
        // since HashMap.get accepts a null key.
        return mapRelationshipsMapping.get(key);
    }

    // endregion
    // *********************************************************************************************
    // </editor-fold>


    // <editor-fold desc="Constructors">
    // *********************************************************************************************
    // region Constructors
    // *********************************************************************************************
    
    protected AbstractSequenceTrainingGame(RealmSequence realmObject) {
         // The superclass keeps the RealmSequence in the realmObject field that every getter and
         // setter below reads and writes.
         super(realmObject);
    }

    @Override
    public void configureWithDefaultValues() {
        // The superclass defaults are applied first, then the four integer settings are forced to
        // 0. Captions are left as the superclass sets them. maxPoints, successThreshold,
        // startPoints and quitThreshold all start at 0, so a fresh game has equal thresholds until
        // real values arrive.
        super.configureWithDefaultValues();
        this.setQuitThreshold(0);
        this.setMaxPoints(0);
        this.setSuccessThreshold(0);
        this.setStartPoints(0);

    }

    // endregion
    // *********************************************************************************************
    // </editor-fold>


    // <editor-fold desc="Archivable">
    // *********************************************************************************************
    // region Archivable
    // *********************************************************************************************
    
    @Override
    public void updateWithMap(Map<String, Object> map) {

        // Each lookup follows the same pattern: a missing key or a null value leaves the current
        // field untouched, so a partial map updates only what it holds. For example, {"title":
        // "A", "order": 3} changes title and position and nothing else. Values are converted
        // through ValuesUtils rather than cast, so the map need not hold exactly the field's Java
        // type.
        Object value = null;

        value = map.get(SCORE_UNCHANGED_CAPTION_KEY);
        if (value != null) {
            this.setScoreUnchangedCaption(ValuesUtils.stringFromObject(value));
        }
        
        // Looked up under the lowercase key "quitthreshold" (see QUIT_THRESHOLD_KEY).
        value = map.get(QUIT_THRESHOLD_KEY);
        if (value != null) {
            this.setQuitThreshold(ValuesUtils.integerFromObject(value));
        }
        
        value = map.get(SCORE_INCREASED_CAPTION_KEY);
        if (value != null) {
            this.setScoreIncreasedCaption(ValuesUtils.stringFromObject(value));
        }
        
        value = map.get(SUCCESS_THRESHOLD_KEY);
        if (value != null) {
            this.setSuccessThreshold(ValuesUtils.integerFromObject(value));
        }
        
        value = map.get(SCORE_DECREASED_CAPTION_KEY);
        if (value != null) {
            this.setScoreDecreasedCaption(ValuesUtils.stringFromObject(value));
        }
        
        value = map.get(START_POINTS_KEY);
        if (value != null) {
            this.setStartPoints(ValuesUtils.integerFromObject(value));
        }
        
        // From here on the keys fill inherited Sequence fields, given as literals rather than
        // constants. Several map to setters with a different name, as noted below.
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
        
        // The external "id" becomes the entity uid.
        value = map.get("id");
        if (value != null) {
            this.setUid(ValuesUtils.stringFromObject(value));
        }
        
        value = map.get("colorTheme");
        if (value != null) {
            // makeObjectArchivable turns the raw value into an ArchivableObject. setColorTheme
            // then both caches that object and stores its archived string form.
            this.setColorTheme(ObjectArchiver.makeObjectArchivable(value));
        }
        
        value = map.get("picto");
        if (value != null) {
            this.setPicto(ValuesUtils.stringFromObject(value));
        }
        
        value = map.get("timestamp");
        if (value != null) {
            // Read as a long; this is the value needToBeUpdated compares against.
            this.setTimestamp(ValuesUtils.longFromObject(value));
        }
        
        value = map.get("sequenceConclusionTitle");
        if (value != null) {
            // "sequenceConclusionTitle" fills the completion title; the names differ on each side.
            this.setSequenceCompletionTitle(ValuesUtils.stringFromObject(value));
        }
        
        value = map.get("isLive");
        if (value != null) {
            // "isLive" drives the liveEnabled flag.
            this.setLiveEnabled(ValuesUtils.booleanFromObject(value));
        }
        
        value = map.get("introduction");
        if (value != null) {
            this.setSequenceIntroduction(ValuesUtils.stringFromObject(value));
        }
        
        value = map.get("order");
        if (value != null) {
            // "order" becomes the position.
            this.setPosition(ValuesUtils.integerFromObject(value));
        }
        
        value = map.get("description");
        if (value != null) {
            // "description" fills the sequence completion text, not a separate description field.
            this.setSequenceCompletion(ValuesUtils.stringFromObject(value));
        }
    }

    // endregion
    // *********************************************************************************************
    // </editor-fold>

    // <editor-fold desc="Cascade delete">
    // *********************************************************************************************
    // region Cascade delete
    // *********************************************************************************************

    @Override
    public void delete() {

        // Results go first, while this.realmObject still backs getResults(). getResults() returns
        // a snapshot of wrappers, so deleting each item does not change the list being iterated.
        for (TrainingGameResult item : this.getResults()) {
            // The result's back-link to this game is cleared before item.delete(), so the result
            // no longer points at this sequence while it deletes itself.
            item.setSequenceTrainingGame(null);
            item.delete();
        }

        // The sequence row itself is deleted only after all of its results are gone.
        super.delete();
    }

    // endregion
    // *********************************************************************************************
    // </editor-fold>


    // <editor-fold desc="Misc">
    // *********************************************************************************************
    // region Misc
    // *********************************************************************************************

    @Override
    public boolean isRealmObjectValid() {
        // Delegates to Realm's own validity check, which reports false once the row has been
        // deleted or its Realm closed; call it before touching accessors on an object that may be
        // stale.
        return this.realmObject.isValid();
    }

    @Override
    public int compareTo(Sequence other) {
        // Every pair compares equal. A stable sort such as Collections.sort therefore leaves
        // sequences of this type in their input order.
        return 0;
    }

    @Override
    public Map<String, Object> convertToMap() {
        // Callers get null here, not an empty map, and must handle that.
        return null;
    }

    @Override
    public boolean needToBeUpdated(long lastKnownTimestamp) {
        // True when the stored timestamp is at or after the last known one. For example, stored
        // 100 against known 100 gives true, and stored 99 against known 100 gives false. Equal
        // timestamps therefore still count as needing an update.
        return this.getTimestamp() >= lastKnownTimestamp;
    }

    // endregion
    // *********************************************************************************************
    // </editor-fold>


    // <editor-fold desc="Getters">
    // *********************************************************************************************
    // region Getters
    // *********************************************************************************************

    public String getScoreUnchangedCaption() {
        return this.realmObject.getScoreUnchangedCaption();
    }

    public int getQuitThreshold() {
        return this.realmObject.getQuitThreshold();
    }

    public int getMaxPoints() {
        return this.realmObject.getMaxPoints();
    }

    public String getScoreIncreasedCaption() {
        return this.realmObject.getScoreIncreasedCaption();
    }

    public int getSuccessThreshold() {
        return this.realmObject.getSuccessThreshold();
    }

    public String getScoreDecreasedCaption() {
        return this.realmObject.getScoreDecreasedCaption();
    }

    public int getStartPoints() {
        return this.realmObject.getStartPoints();
    }

    /**
     * Builds a new list on each call by wrapping every RealmTrainingGameResult through
     * EntitiesFactory. The returned list is a snapshot: later adds or removes on the realm list do
     * not show up in it, and building it costs one wrapper per row.
     */
    public ImmutableList<TrainingGameResult> getResults() {
        final List<TrainingGameResult> results = new ArrayList<>();
        for (RealmTrainingGameResult items : this.realmObject.getResults()) {
            TrainingGameResult item = EntitiesFactory.entityForRealmObject(items);
            results.add(item);
        }
        return new ImmutableList<>(results);
    }

    @Override
    public boolean isHelpDisplayed() {
        return this.realmObject.isHelpDisplayed();
    }

    @Override
    public ArchivableObject getPreviousResult() {
        // Lazy cache. The stored string is unarchived only when the cache is empty. If unarchiving
        // yields null, the cache stays empty and the next call unarchives again. The cache stays
        // in step with the row only while writes go through setPreviousResult.
        if (this.cachedPreviousResult == null) {
            String objectString = this.realmObject.getPreviousResult();
            this.cachedPreviousResult = ObjectArchiver.unarchiveObject(objectString);
        }
        return this.cachedPreviousResult;
    }

    @Override
    public int getCardsCount() {
        return this.realmObject.getCardsCount();
    }

    @Override
    public String getTypeName() {
        return this.realmObject.getTypeName();
    }

    @Override
    public long getLastSessionTime() {
        return this.realmObject.getLastSessionTime();
    }

    @Override
    public double getUserScore() {
        // Returned as stored; no calculation from results happens here.
        return this.realmObject.getUserScore();
    }

    @Override
    public String getTitle() {
        return this.realmObject.getTitle();
    }

    @Override
    public int getType() {
        return this.realmObject.getType();
    }

    @Override
    public String getSequenceIntroductionTitle() {
        return this.realmObject.getSequenceIntroductionTitle();
    }

    @Override
    public String getUid() {
        return this.realmObject.getUid();
    }

    @Override
    public boolean isLastSequence() {
        return this.realmObject.isLastSequence();
    }

    @Override
    public ArchivableObject getColorTheme() {
        // Same lazy-cache scheme as getPreviousResult, using cachedColorTheme. setColorTheme keeps
        // the cache and the stored string together.
        if (this.cachedColorTheme == null) {
            String objectString = this.realmObject.getColorTheme();
            this.cachedColorTheme = ObjectArchiver.unarchiveObject(objectString);
        }
        return this.cachedColorTheme;
    }

    @Override
    public boolean isLocked() {
        return this.realmObject.isLocked();
    }

    @Override
    public int getViewedCardsCount() {
        return this.realmObject.getViewedCardsCount();
    }

    @Override
    public int getSessionsCount() {
        return this.realmObject.getSessionsCount();
    }

    @Override
    public String getPicto() {
        return this.realmObject.getPicto();
    }

    @Override
    public long getTimestamp() {
        // This is the value compared by needToBeUpdated and filled from the "timestamp" map key.
        return this.realmObject.getTimestamp();
    }

    @Override
    public boolean isFirstSequence() {
        return this.realmObject.isFirstSequence();
    }

    @Override
    public boolean isVisible() {
        return this.realmObject.isVisible();
    }

    @Override
    public boolean isCompleted() {
        return this.realmObject.isCompleted();
    }

    @Override
    public String getSequenceCompletionTitle() {
        return this.realmObject.getSequenceCompletionTitle();
    }

    @Override
    public double getOverallTimeSpent() {
        return this.realmObject.getOverallTimeSpent();
    }

    @Override
    public int getLayout() {
        return this.realmObject.getLayout();
    }

    @Override
    public boolean isLiveEnabled() {
        return this.realmObject.isLiveEnabled();
    }

    @Override
    public Date getLastAccessDate() {
        return this.realmObject.getLastAccessDate();
    }

    @Override
    public String getSequenceIntroduction() {
        return this.realmObject.getSequenceIntroduction();
    }

    @Override
    public long getTotalPoints() {
        return this.realmObject.getTotalPoints();
    }

    @Override
    public int getPosition() {
        return this.realmObject.getPosition();
    }

    @Override
    public String getSequenceCompletion() {
        return this.realmObject.getSequenceCompletion();
    }

    @Override
    public int getStatus() {
        return this.realmObject.getStatus();
    }

    @Override
    public boolean isSucceeded() {
        return this.realmObject.isSucceeded();
    }

    @Override
    public ImmutableList<Badge> getBadges() {
        // Same snapshot scheme as getResults: each call wraps every realm badge anew.
        final List<Badge> results = new ArrayList<>();
        for (RealmBadge items : this.realmObject.getBadges()) {
            Badge item = EntitiesFactory.entityForRealmObject(items);
            results.add(item);
        }
        return new ImmutableList<>(results);
    }

    @Override
    public ImmutableList<Card> getCards() {
        final List<Card> results = new ArrayList<>();
        for (RealmCard items : this.realmObject.getCards()) {
            Card item = EntitiesFactory.entityForRealmObject(items);
            results.add(item);
        }
        return new ImmutableList<>(results);
    }

    @Override
    public ImmutableList<Notion> getNotions() {
        final List<Notion> results = new ArrayList<>();
        for (RealmNotion items : this.realmObject.getNotions()) {
            Notion item = EntitiesFactory.entityForRealmObject(items);
            results.add(item);
        }
        return new ImmutableList<>(results);
    }

    @Override
    public ImmutableList<Profile> getProfiles() {
        final List<Profile> results = new ArrayList<>();
        for (RealmProfile items : this.realmObject.getProfiles()) {
            Profile item = EntitiesFactory.entityForRealmObject(items);
            results.add(item);
        }
        return new ImmutableList<>(results);
    }

    @Override
    public Coaching getCoaching() {
        
        // A null to-one link gives null rather than a wrapper. Otherwise a new Coaching wrapper is
        // built on each call, so two calls return distinct objects for the same row.
        if (this.realmObject.getCoaching() == null) {
            return null;
        }
        
        return EntitiesFactory.entityForRealmObject(this.realmObject.getCoaching());
    }

    @Override
    public Step getStep() {
        
        // Null when no step is linked; otherwise a new wrapper on each call.
        if (this.realmObject.getStep() == null) {
            return null;
        }
        
        return EntitiesFactory.entityForRealmObject(this.realmObject.getStep());
    }

    @Override
    public ImmutableList<UnlockCondition> getTriggeredUnlockConditions() {
        final List<UnlockCondition> results = new ArrayList<>();
        // Triggered unlock conditions and plain unlock conditions are separate realm lists, kept
        // by different setters below.
        for (RealmUnlockCondition items : this.realmObject.getTriggeredUnlockConditions()) {
            UnlockCondition item = EntitiesFactory.entityForRealmObject(items);
            results.add(item);
        }
        return new ImmutableList<>(results);
    }

    @Override
    public ImmutableList<Tip> getTips() {
        final List<Tip> results = new ArrayList<>();
        for (RealmTip items : this.realmObject.getTips()) {
            Tip item = EntitiesFactory.entityForRealmObject(items);
            results.add(item);
        }
        return new ImmutableList<>(results);
    }

    @Override
    public ImmutableList<UnlockCondition> getUnlockConditions() {
        final List<UnlockCondition> results = new ArrayList<>();
        for (RealmUnlockCondition items : this.realmObject.getUnlockConditions()) {
            UnlockCondition item = EntitiesFactory.entityForRealmObject(items);
            results.add(item);
        }
        return new ImmutableList<>(results);
    }

    @Override
    public Card getLastDisplayedCard() {
        
        // Null when no card has been recorded; otherwise a fresh Card wrapper.
        if (this.realmObject.getLastDisplayedCard() == null) {
            return null;
        }
        
        return EntitiesFactory.entityForRealmObject(this.realmObject.getLastDisplayedCard());
    }

    // endregion
    // *********************************************************************************************
    // </editor-fold>


    // <editor-fold desc="Setters">
    // *********************************************************************************************
    // region Setters
    // *********************************************************************************************

    public void setScoreUnchangedCaption(String scoreUnchangedCaption) {
        // The caption setters write straight to the row and do no validation, so null or empty
        // text is stored as given.
        this.realmObject.setScoreUnchangedCaption(scoreUnchangedCaption);
    }

    public void setQuitThreshold(int quitThreshold) {
        this.realmObject.setQuitThreshold(quitThreshold);
    }

    public void setMaxPoints(int maxPoints) {
        this.realmObject.setMaxPoints(maxPoints);
    }

    public void setScoreIncreasedCaption(String scoreIncreasedCaption) {
        this.realmObject.setScoreIncreasedCaption(scoreIncreasedCaption);
    }

    public void setSuccessThreshold(int successThreshold) {
        this.realmObject.setSuccessThreshold(successThreshold);
    }

    public void setScoreDecreasedCaption(String scoreDecreasedCaption) {
        this.realmObject.setScoreDecreasedCaption(scoreDecreasedCaption);
    }

    public void setStartPoints(int startPoints) {
        this.realmObject.setStartPoints(startPoints);
    }

    protected void setResultsInverseRelationship(AbstractTrainingGameResult newSequenceTrainingGame) {
        // Called from the result's side of the link. The contains() check keeps a result that is
        // already present from being appended twice. It does not call back into the result, which
        // avoids the two sides calling each other without end.
        if (!this.realmObject.getResults().contains(newSequenceTrainingGame.realmObject)) {
            this.realmObject.getResults().add(newSequenceTrainingGame.realmObject);
        }
    }

    public void setResults(List<TrainingGameResult> results) {
        // Replaces the whole list. Every current result's back-link is cleared first, then the
        // list is emptied. A null argument stops there and leaves no results. The loop variable
        // realmObject below is the child row and shadows the field.
        RealmList<RealmTrainingGameResult> proxyList = this.realmObject.getResults();
        for (RealmTrainingGameResult realmObject : proxyList) {
            realmObject.setSequenceTrainingGame(null);
        }
        // Clearing happens after the back-links are cut, so results in the old list but not the
        // new one are left pointing at no sequence.
        proxyList.clear();

        if (results == null) {
            return;
        }

        // Results that were in the old list and are passed again have their link cut and then
        // restored here. Duplicates in the argument become duplicate entries, since add does no
        // contains() check.
        for (TrainingGameResult result : results) {
            proxyList.add(result.realmObject);
            result.setSequenceTrainingGameInverseRelationship(this);
        }
    }

    public void addResultsObject(TrainingGameResult result) {
        // Appends without a contains() check, so adding the same result twice gives two entries.
        // The result is then told to point back at this game.
        this.realmObject.getResults().add(result.realmObject);
        result.setSequenceTrainingGameInverseRelationship(this);
    }

    public void addResultsList(List<TrainingGameResult> results) {
        // A null list throws NullPointerException from the loop, unlike setResults, which accepts
        // null.
        for (TrainingGameResult result : results) {
            this.realmObject.getResults().add(result.realmObject);
            result.setSequenceTrainingGameInverseRelationship(this);
        }
    }

    public void removeResultsObject(TrainingGameResult result) {
        // The back-link is cleared only if the result was actually in this list. Removing a result
        // that belongs to another game leaves its link alone.
        if (this.realmObject.getResults().remove(result.realmObject)) {
            result.setSequenceTrainingGameInverseRelationship(null);
        }
    }

    public void removeResultsList(List<TrainingGameResult> results) {
        for (TrainingGameResult result : results) {
            if (this.realmObject.getResults().remove(result.realmObject)) {
                result.setSequenceTrainingGameInverseRelationship(null);
            }
        }
    }

    public void insertResultsObject(int index, TrainingGameResult result) {
        // The index follows List.add(int, E): 0 to size inclusive, with anything else throwing
        // IndexOutOfBoundsException before the back-link is set.
        this.realmObject.getResults().add(index, result.realmObject);
        result.setSequenceTrainingGameInverseRelationship(this);
    }


    @Override
    public void setHelpDisplayed(boolean isHelpDisplayed) {
        this.realmObject.setHelpDisplayed(isHelpDisplayed);
    }

    @Override
    public void setPreviousResult(ArchivableObject previousResult) {
        // A null object is stored as an empty string and the cache is cleared, so the next
        // getPreviousResult unarchives whatever the row holds.
        if (previousResult == null) {
            this.realmObject.setPreviousResult("");
            this.cachedPreviousResult = null;
        }
        else {
            // The cache is set to the caller's own object, not a copy, before the archived string
            // is written to the row.
            this.cachedPreviousResult = previousResult;
            String objectString = ObjectArchiver.archiveObject(previousResult);
            this.realmObject.setPreviousResult(objectString);
        }
    }

    @Override
    public void setCardsCount(int cardsCount) {
        this.realmObject.setCardsCount(cardsCount);
    }

    @Override
    public void setTypeName(String typeName) {
        this.realmObject.setTypeName(typeName);
    }

    @Override
    public void setLastSessionTime(long lastSessionTime) {
        this.realmObject.setLastSessionTime(lastSessionTime);
    }

    @Override
    public void setUserScore(double userScore) {
        this.realmObject.setUserScore(userScore);
    }

    @Override
    public void setTitle(String title) {
        this.realmObject.setTitle(title);
    }

    @Override
    public void setType(int type) {
        this.realmObject.setType(type);
    }

    @Override
    public void setSequenceIntroductionTitle(String sequenceIntroductionTitle) {
        this.realmObject.setSequenceIntroductionTitle(sequenceIntroductionTitle);
    }

    @Override
    public void setUid(String uid) {
        this.realmObject.setUid(uid);
    }

    @Override
    public void setLastSequence(boolean isLastSequence) {
        this.realmObject.setLastSequence(isLastSequence);
    }

    @Override
    public void setColorTheme(ArchivableObject colorTheme) {
        if (colorTheme == null) {
            // Same scheme as setPreviousResult: null stores an empty string and empties the cache;
            // otherwise the given object is cached and its archived string stored.
            this.realmObject.setColorTheme("");
            this.cachedColorTheme = null;
        }
        else {
            this.cachedColorTheme = colorTheme;
            String objectString = ObjectArchiver.archiveObject(colorTheme);
            this.realmObject.setColorTheme(objectString);
        }
    }

    @Override
    public void setLocked(boolean isLocked) {
        this.realmObject.setLocked(isLocked);
    }

    @Override
    public void setViewedCardsCount(int viewedCardsCount) {
        this.realmObject.setViewedCardsCount(viewedCardsCount);
    }

    @Override
    public void setSessionsCount(int sessionsCount) {
        this.realmObject.setSessionsCount(sessionsCount);
    }

    @Override
    public void setPicto(String picto) {
        this.realmObject.setPicto(picto);
    }

    @Override
    public void setTimestamp(long timestamp) {
        // Setting this lower than a caller's last known timestamp makes needToBeUpdated return
        // false for that caller.
        this.realmObject.setTimestamp(timestamp);
    }

    @Override
    public void setFirstSequence(boolean isFirstSequence) {
        this.realmObject.setFirstSequence(isFirstSequence);
    }

    @Override
    public void setVisible(boolean isVisible) {
        this.realmObject.setVisible(isVisible);
    }

    @Override
    public void setCompleted(boolean isCompleted) {
        this.realmObject.setCompleted(isCompleted);
    }

    @Override
    public void setSequenceCompletionTitle(String sequenceCompletionTitle) {
        this.realmObject.setSequenceCompletionTitle(sequenceCompletionTitle);
    }

    @Override
    public void setOverallTimeSpent(double overallTimeSpent) {
        this.realmObject.setOverallTimeSpent(overallTimeSpent);
    }

    @Override
    public void setLayout(int layout) {
        this.realmObject.setLayout(layout);
    }

    @Override
    public void setLiveEnabled(boolean isLiveEnabled) {
        this.realmObject.setLiveEnabled(isLiveEnabled);
    }

    @Override
    public void setLastAccessDate(Date lastAccessDate) {
        this.realmObject.setLastAccessDate(lastAccessDate);
    }

    @Override
    public void setSequenceIntroduction(String sequenceIntroduction) {
        this.realmObject.setSequenceIntroduction(sequenceIntroduction);
    }

    @Override
    public void setTotalPoints(long totalPoints) {
        this.realmObject.setTotalPoints(totalPoints);
    }

    @Override
    public void setPosition(int position) {
        this.realmObject.setPosition(position);
    }

    @Override
    public void setSequenceCompletion(String sequenceCompletion) {
        this.realmObject.setSequenceCompletion(sequenceCompletion);
    }

    @Override
    public void setStatus(int status) {
        this.realmObject.setStatus(status);
    }

    @Override
    public void setSucceeded(boolean isSucceeded) {
        this.realmObject.setSucceeded(isSucceeded);
    }

    @Override
    public void setBadges(List<Badge> badges) {
        RealmList<RealmBadge> proxyList = this.realmObject.getBadges();
        // Badges have no back-link handled here, so replacing the list only clears and refills it.
        // Null leaves the list empty.
        proxyList.clear();

        if (badges == null) {
            return;
        }

        for (Badge badge : badges) {
            proxyList.add(badge.realmObject); 
        }
    }

    @Override
    public void addBadgesObject(Badge badge) {
        // Plain append with no contains() check or inverse call; the same badge can appear twice.
        this.realmObject.getBadges().add(badge.realmObject); 
    }

    @Override
    public void addBadgesList(List<Badge> badges) {
        for (Badge badge : badges) {
            this.realmObject.getBadges().add(badge.realmObject); 
        }
    }

    @Override
    public void removeBadgesObject(Badge badge) {
        // Removing a badge that is not in the list leaves the list unchanged.
        this.realmObject.getBadges().remove(badge.realmObject);
    }

    @Override
    public void removeBadgesList(List<Badge> badges) {
        for (Badge badge : badges) {
            this.realmObject.getBadges().remove(badge.realmObject);
        }
    }

    @Override
    public void insertBadgesObject(int index, Badge badge) {
        // The index follows the List.add(int, E) bounds, from 0 to size.
        this.realmObject.getBadges().add(index, badge.realmObject);
    }

    @Override
    protected void setCardsInverseRelationship(AbstractCard newSequence) {
        // Called from the card's side. The contains() check stops double entries and no call goes
        // back to the card.
        if (!this.realmObject.getCards().contains(newSequence.realmObject)) {
            this.realmObject.getCards().add(newSequence.realmObject);
        }
    }

    @Override
    public void setCards(List<Card> cards) {
        RealmList<RealmCard> proxyList = this.realmObject.getCards();
        // Each card holds a single sequence link, so that link is set to null on every current
        // card before the list is cleared.
        for (RealmCard realmObject : proxyList) {
            realmObject.setSequence(null);
        }
        proxyList.clear();

        if (cards == null) {
            return;
        }

        for (Card card : cards) {
            // Each new card is appended and then told to point back at this sequence.
            proxyList.add(card.realmObject);
            card.setSequenceInverseRelationship(this);
        }
    }

    @Override
    public void addCardsObject(Card card) {
        this.realmObject.getCards().add(card.realmObject);
        // The card's own inverse method sets its link to this sequence.
        card.setSequenceInverseRelationship(this);
    }

    @Override
    public void addCardsList(List<Card> cards) {
        for (Card card : cards) {
            this.realmObject.getCards().add(card.realmObject);
            card.setSequenceInverseRelationship(this);
        }
    }

    @Override
    public void removeCardsObject(Card card) {
        // The card's link is cleared only when it was in this list, as with results.
        if (this.realmObject.getCards().remove(card.realmObject)) {
            card.setSequenceInverseRelationship(null);
        }
    }

    @Override
    public void removeCardsList(List<Card> cards) {
        for (Card card : cards) {
            if (this.realmObject.getCards().remove(card.realmObject)) {
                card.setSequenceInverseRelationship(null);
            }
        }
    }

    @Override
    public void insertCardsObject(int index, Card card) {
        // The index follows the List.add(int, E) bounds, and the back-link is set only after the
        // insert succeeds.
        this.realmObject.getCards().add(index, card.realmObject);
        card.setSequenceInverseRelationship(this);
    }

    @Override
    protected void setNotionsInverseRelationship(AbstractNotion newSequence) {
        // Called from the notion's side; the contains() check keeps a notion listed once.
        if (!this.realmObject.getNotions().contains(newSequence.realmObject)) {
            this.realmObject.getNotions().add(newSequence.realmObject);
        }
    }

    @Override
    public void setNotions(List<Notion> notions) {
        RealmList<RealmNotion> proxyList = this.realmObject.getNotions();
        for (RealmNotion realmObject : proxyList) {
            // Notions link to many sequences, so only this sequence's row is taken out of each
            // notion's list; the notion's other sequences stay.
            realmObject.getSequences().remove(this.realmObject);
        }
        proxyList.clear();

        if (notions == null) {
            return;
        }

        for (Notion notion : notions) {
            proxyList.add(notion.realmObject);
            // The notion adds this sequence to its own list of sequences.
            notion.setSequencesInverseRelationship(this);
        }
    }

    @Override
    public void addNotionsObject(Notion notion) {
        this.realmObject.getNotions().add(notion.realmObject);
        notion.setSequencesInverseRelationship(this);
    }

    @Override
    public void addNotionsList(List<Notion> notions) {
        for (Notion notion : notions) {
            this.realmObject.getNotions().add(notion.realmObject);
            notion.setSequencesInverseRelationship(this);
        }
    }

    @Override
    public void removeNotionsObject(Notion notion) {
        if (this.realmObject.getNotions().remove(notion.realmObject)) {
            // Edits the notion's realm list directly instead of going through an inverse method,
            // dropping this sequence from it only when the notion was listed here.
            notion.realmObject.getSequences().remove(this.realmObject);
        }
    }

    @Override
    public void removeNotionsList(List<Notion> notions) {
        for (Notion notion : notions) {
            if (this.realmObject.getNotions().remove(notion.realmObject)) {
                notion.realmObject.getSequences().remove(this.realmObject);
            }
        }
    }

    @Override
    public void insertNotionsObject(int index, Notion notion) {
        this.realmObject.getNotions().add(index, notion.realmObject);
        notion.setSequencesInverseRelationship(this);
    }

    @Override
    protected void setProfilesInverseRelationship(AbstractProfile newSequence) {
        // Called from the profile's side; the contains() check keeps each profile listed once.
        if (!this.realmObject.getProfiles().contains(newSequence.realmObject)) {
            this.realmObject.getProfiles().add(newSequence.realmObject);
        }
    }

    @Override
    public void setProfiles(List<Profile> profiles) {
        RealmList<RealmProfile> proxyList = this.realmObject.getProfiles();
        for (RealmProfile realmObject : proxyList) {
            // Profiles, like notions, link to many sequences, so this row is removed from each
            // profile's list rather than a single link being cleared.
            realmObject.getSequences().remove(this.realmObject);
        }
        proxyList.clear();

        if (profiles == null) {
            return;
        }

        for (Profile profile : profiles) {
            proxyList.add(profile.realmObject);
            // The profile adds this sequence to its own sequences list.
            profile.setSequencesInverseRelationship(this);
        }
    }

    @Override
    public void addProfilesObject(Profile profile) {
        this.realmObject.getProfiles().add(profile.realmObject);
        profile.setSequencesInverseRelationship(this);
    }

    @Override
    public void addProfilesList(List<Profile> profiles) {
        for (Profile profile : profiles) {
            this.realmObject.getProfiles().add(profile.realmObject);
            profile.setSequencesInverseRelationship(this);
        }
    }

    @Override
    public void removeProfilesObject(Profile profile) {
        if (this.realmObject.getProfiles().remove(profile.realmObject)) {
            // The profile's list is edited only when the profile was actually listed here.
            profile.realmObject.getSequences().remove(this.realmObject);
        }
    }

    @Override
    public void removeProfilesList(List<Profile> profiles) {
        for (Profile profile : profiles) {
            if (this.realmObject.getProfiles().remove(profile.realmObject)) {
                profile.realmObject.getSequences().remove(this.realmObject);
            }
        }
    }

    @Override
    public void insertProfilesObject(int index, Profile profile) {
        this.realmObject.getProfiles().add(index, profile.realmObject);
        profile.setSequencesInverseRelationship(this);
    }

    @Override
    protected void setCoachingInverseRelationship(AbstractCoaching newSequence) {
        
        // This sequence is taken out of the previous coaching's list of sequences before the link
        // moves. The new coaching's list is not touched here, unlike in setCoaching, which calls
        // back into the new coaching.
        if (this.realmObject.getCoaching() != null) { 
            this.realmObject.getCoaching().getSequences().remove(this.realmObject);
        }
        
        if (newSequence == null) {
            this.realmObject.setCoaching(null);
        }
        else {
            // Only this side's to-one link is written.
            this.realmObject.setCoaching(newSequence.realmObject);
        }
    }

    @Override
    public void setCoaching(Coaching coaching) {
        
        // Detaching from the old coaching first means a sequence never stays in two coachings'
        // lists at once. Passing the coaching it already has removes it and then adds it back.
        if (this.realmObject.getCoaching() != null) { 
            this.realmObject.getCoaching().getSequences().remove(this.realmObject);
        }
        
        if (coaching == null) {
            this.realmObject.setCoaching(null);
        }
        else {
            this.realmObject.setCoaching(coaching.realmObject);
            // The new coaching is told to list this sequence too.
            coaching.setSequencesInverseRelationship(this);
        }
    }

    @Override
    protected void setStepInverseRelationship(AbstractStep newSequence) {
        
        // Step and sequence link one-to-one, so the old step's link to this sequence is cleared
        // before a new step is stored.
        if (this.realmObject.getStep() != null) { 
            this.realmObject.getStep().setSequence(null);
        }
        
        if (newSequence != null) { 
            this.realmObject.setStep(newSequence.realmObject);
        }
        else {
            this.realmObject.setStep(null);
        }
    }

    @Override
    public void setStep(Step step) {
        
        if (this.realmObject.getStep() != null) { 
            // Clearing the old step first means that setting the same step again cuts its link and
            // then restores it below.
            this.realmObject.getStep().setSequence(null);
        }
        
        if (step == null) {
            this.realmObject.setStep(null);
        }
        else {
            this.realmObject.setStep(step.realmObject);
            // The step's inverse method points the step back at this sequence.
            step.setSequenceInverseRelationship(this);
        }
    }

    @Override
    protected void setTriggeredUnlockConditionsInverseRelationship(AbstractUnlockCondition newSequence) {
        // Called from the condition's side; the contains() check keeps each condition listed once.
        if (!this.realmObject.getTriggeredUnlockConditions().contains(newSequence.realmObject)) {
            this.realmObject.getTriggeredUnlockConditions().add(newSequence.realmObject);
        }
    }

    @Override
    public void setTriggeredUnlockConditions(List<UnlockCondition> triggeredUnlockConditions) {
        RealmList<RealmUnlockCondition> proxyList = this.realmObject.getTriggeredUnlockConditions();
        for (RealmUnlockCondition realmObject : proxyList) {
            // Triggered conditions link to many sequences, so only this row is removed from each
            // condition's sequences list.
            realmObject.getSequences().remove(this.realmObject);
        }
        proxyList.clear();

        if (triggeredUnlockConditions == null) {
            return;
        }

        for (UnlockCondition unlockCondition : triggeredUnlockConditions) {
            proxyList.add(unlockCondition.realmObject);
            // The condition adds this sequence to its own list.
            unlockCondition.setSequencesInverseRelationship(this);
        }
    }

    @Override
    public void addTriggeredUnlockConditionsObject(UnlockCondition unlockCondition) {
        this.realmObject.getTriggeredUnlockConditions().add(unlockCondition.realmObject);
        unlockCondition.setSequencesInverseRelationship(this);
    }

    @Override
    public void addTriggeredUnlockConditionsList(List<UnlockCondition> triggeredUnlockConditions) {
        for (UnlockCondition unlockCondition : triggeredUnlockConditions) {
            this.realmObject.getTriggeredUnlockConditions().add(unlockCondition.realmObject);
            unlockCondition.setSequencesInverseRelationship(this);
        }
    }

    @Override
    public void removeTriggeredUnlockConditionsObject(UnlockCondition unlockCondition) {
        if (this.realmObject.getTriggeredUnlockConditions().remove(unlockCondition.realmObject)) {
            // The condition's list is edited directly, and only when the condition was present
            // here.
            unlockCondition.realmObject.getSequences().remove(this.realmObject);
        }
    }

    @Override
    public void removeTriggeredUnlockConditionsList(List<UnlockCondition> triggeredUnlockConditions) {
        for (UnlockCondition unlockCondition : triggeredUnlockConditions) {
            if (this.realmObject.getTriggeredUnlockConditions().remove(unlockCondition.realmObject)) {
                unlockCondition.realmObject.getSequences().remove(this.realmObject);
            }
        }
    }

    @Override
    public void insertTriggeredUnlockConditionsObject(int index, UnlockCondition unlockCondition) {
        this.realmObject.getTriggeredUnlockConditions().add(index, unlockCondition.realmObject);
        unlockCondition.setSequencesInverseRelationship(this);
    }

    @Override
    protected void setTipsInverseRelationship(AbstractTip newSequence) {
        // Called from the tip's side; the contains() check keeps each tip listed once.
        if (!this.realmObject.getTips().contains(newSequence.realmObject)) {
            this.realmObject.getTips().add(newSequence.realmObject);
        }
    }

    @Override
    public void setTips(List<Tip> tips) {
        RealmList<RealmTip> proxyList = this.realmObject.getTips();
        for (RealmTip realmObject : proxyList) {
            // Each tip holds a single sequence link, cleared here on every current tip before the
            // list is emptied.
            realmObject.setSequence(null);
        }
        proxyList.clear();

        if (tips == null) {
            return;
        }

        for (Tip tip : tips) {
            proxyList.add(tip.realmObject);
            // The tip is pointed back at this sequence after being appended.
            tip.setSequenceInverseRelationship(this);
        }
    }

    @Override
    public void addTipsObject(Tip tip) {
        this.realmObject.getTips().add(tip.realmObject);
        tip.setSequenceInverseRelationship(this);
    }

    @Override
    public void addTipsList(List<Tip> tips) {
        for (Tip tip : tips) {
            this.realmObject.getTips().add(tip.realmObject);
            tip.setSequenceInverseRelationship(this);
        }
    }

    @Override
    public void removeTipsObject(Tip tip) {
        if (this.realmObject.getTips().remove(tip.realmObject)) {
            // The tip's link is cleared only when the tip was in this list.
            tip.setSequenceInverseRelationship(null);
        }
    }

    @Override
    public void removeTipsList(List<Tip> tips) {
        for (Tip tip : tips) {
            if (this.realmObject.getTips().remove(tip.realmObject)) {
                tip.setSequenceInverseRelationship(null);
            }
        }
    }

    @Override
    public void insertTipsObject(int index, Tip tip) {
        this.realmObject.getTips().add(index, tip.realmObject);
        tip.setSequenceInverseRelationship(this);
    }

    @Override
    protected void setUnlockConditionsInverseRelationship(AbstractUnlockCondition newSequence) {
        // Called from the condition's side; the contains() check keeps each condition listed once.
        if (!this.realmObject.getUnlockConditions().contains(newSequence.realmObject)) {
            this.realmObject.getUnlockConditions().add(newSequence.realmObject);
        }
    }

    @Override
    public void setUnlockConditions(List<UnlockCondition> unlockConditions) {
        RealmList<RealmUnlockCondition> proxyList = this.realmObject.getUnlockConditions();
        for (RealmUnlockCondition realmObject : proxyList) {
            // For this list the back-link on each condition is its single unlocked-sequence link,
            // which is cleared, unlike the triggered list's many-to-many sequences.
            realmObject.setUnlockedSequence(null);
        }
        proxyList.clear();

        if (unlockConditions == null) {
            return;
        }

        for (UnlockCondition unlockCondition : unlockConditions) {
            proxyList.add(unlockCondition.realmObject);
            // Each condition is told that this sequence is the one it unlocks.
            unlockCondition.setUnlockedSequenceInverseRelationship(this);
        }
    }

    @Override
    public void addUnlockConditionsObject(UnlockCondition unlockCondition) {
        this.realmObject.getUnlockConditions().add(unlockCondition.realmObject);
        unlockCondition.setUnlockedSequenceInverseRelationship(this);
    }

    @Override
    public void addUnlockConditionsList(List<UnlockCondition> unlockConditions) {
        for (UnlockCondition unlockCondition : unlockConditions) {
            this.realmObject.getUnlockConditions().add(unlockCondition.realmObject);
            unlockCondition.setUnlockedSequenceInverseRelationship(this);
        }
    }

    @Override
    public void removeUnlockConditionsObject(UnlockCondition unlockCondition) {
        if (this.realmObject.getUnlockConditions().remove(unlockCondition.realmObject)) {
            // The unlocked-sequence link is cleared only when the condition was in this list.
            unlockCondition.setUnlockedSequenceInverseRelationship(null);
        }
    }

    @Override
    public void removeUnlockConditionsList(List<UnlockCondition> unlockConditions) {
        for (UnlockCondition unlockCondition : unlockConditions) {
            if (this.realmObject.getUnlockConditions().remove(unlockCondition.realmObject)) {
                unlockCondition.setUnlockedSequenceInverseRelationship(null);
            }
        }
    }

    @Override
    public void insertUnlockConditionsObject(int index, UnlockCondition unlockCondition) {
        this.realmObject.getUnlockConditions().add(index, unlockCondition.realmObject);
        unlockCondition.setUnlockedSequenceInverseRelationship(this);
    }

    @Override
    public void setLastDisplayedCard(Card lastDisplayedCard) {
        
        // A plain to-one link with no back-link on the card, so nothing else is updated. Null
        // clears the record.
        if (lastDisplayedCard == null) {
            this.realmObject.setLastDisplayedCard(null);
        }
        else {
            this.realmObject.setLastDisplayedCard(lastDisplayedCard.realmObject);
        }
    }

    // endregion
    // *********************************************************************************************
    // </editor-fold>



}
