/*
 * Wraps a RealmSequence as a profiling kind of Sequence entity. Every scalar getter and setter
 * forwards to the wrapped realmObject, and two archived values (previous result and color theme)
 * are unarchived lazily and kept in cache fields that their setters keep in step. To-many getters
 * turn realm children into entity wrappers through EntitiesFactory and return new ImmutableList
 * snapshots, while set, add, insert and remove methods change the realm lists and also adjust the
 * other side's back reference. updateWithMap fills fields from a loosely typed map, and delete
 * detaches and deletes sequence profiles before the sequence itself. Realm only accepts changes to
 * managed objects inside a write transaction, so callers of the mutating methods must hold one.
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
import com.cylelix.lom.data.model.impl.SequenceProfile;
import com.cylelix.lom.data.model.impl.Step;
import com.cylelix.lom.data.model.impl.Tip;
import com.cylelix.lom.data.model.impl.UnlockCondition;
import com.cylelix.lom.data.model.realm.RealmBadge;
import com.cylelix.lom.data.model.realm.RealmCard;
import com.cylelix.lom.data.model.realm.RealmNotion;
import com.cylelix.lom.data.model.realm.RealmProfile;
import com.cylelix.lom.data.model.realm.RealmSequence;
import com.cylelix.lom.data.model.realm.RealmSequenceProfile;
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
 * Abstract, so instances come only from subclasses; it declares no instance fields of its own, and
 * all state apart from the two inherited archive caches lives in the RealmSequence given to the
 * constructor.
 */
public abstract class AbstractSequenceProfiling extends Sequence {

    public static final String ENTITY_NAME = "SequenceProfiling";

    /**
     * Inherited defaults are applied first, then the profiling ones: a generated steps period of
     * 1, ignoresEmptyProfiles and updatesTrainingPath false, showsDetailedResult true.
     */
    @Override
    public void configureWithDefaultValues() {
        super.configureWithDefaultValues();
        setGeneratedStepsPeriod(1);
        setIgnoresEmptyProfiles(false);
        setUpdatesTrainingPath(false);
        setShowsDetailedResult(true);
    }


    /**
     * Attribute names of the profiling-only fields; each string equals its matching _KEY constant
     * below, but only the _KEY constants are read by updateWithMap.
     */
    public static final String GENERATED_STEPS_PERIOD_ATTRIBUTE = "generatedStepsPeriod";
    public static final String PROFILING_RESULT_ATTRIBUTE = "profilingResult";
    public static final String NO_RECOMMANDATION_TEXT_ATTRIBUTE = "noRecommandationText";
    public static final String PROFILING_IMAGE_ATTRIBUTE = "profilingImage";
    public static final String IGNORES_EMPTY_PROFILES_ATTRIBUTE = "ignoresEmptyProfiles";
    public static final String UPDATES_TRAINING_PATH_ATTRIBUTE = "updatesTrainingPath";
    public static final String SHOWS_DETAILED_RESULT_ATTRIBUTE = "showsDetailedResult";

    /**
     * Name of the link to SequenceProfile rows; relationshipsKeyMapping translates it to the
     * external key testedProfiles.
     */
    public static final String SEQUENCE_PROFILES_RELATIONSHIP = "sequenceProfiles";


    /**
     * Keys looked up in the map given to updateWithMap for the profiling fields; the inherited
     * Sequence fields are read there with literal keys instead.
     */
    public static final String GENERATED_STEPS_PERIOD_KEY = "generatedStepsPeriod";
    public static final String PROFILING_RESULT_KEY = "profilingResult";
    public static final String NO_RECOMMANDATION_TEXT_KEY = "noRecommandationText";
    public static final String PROFILING_IMAGE_KEY = "profilingImage";
    public static final String IGNORES_EMPTY_PROFILES_KEY = "ignoresEmptyProfiles";
    public static final String UPDATES_TRAINING_PATH_KEY = "updatesTrainingPath";
    public static final String SHOWS_DETAILED_RESULT_KEY = "showsDetailedResult";


    /**
     * Returns the external key for a relationship name: with the single entry put in the static
     * block, sequenceProfiles gives testedProfiles, and any other name, including null, gives
     * null.
     */
    public static String relationshipsKeyMapping(String key) {
        return mapRelationshipsKeyMapping.get(key);
    }

    public static String relationshipsMapping(String key) {
        return mapRelationshipsMapping.get(key);
    }

    private static Map<String, String> mapRelationshipsMapping = new HashMap<>();

    private static Map<String, String> mapRelationshipsKeyMapping = new HashMap<>();

    static {
        // Filled once at class load; this class puts nothing else into the map afterwards.
        mapRelationshipsKeyMapping.put("sequenceProfiles", "testedProfiles");
    }


    /**
     * The profiling fields are stored on RealmSequence itself, the same type the constructor
     * accepts.
     */
    public static final Class REALM_CLASS = RealmSequence.class;

    /**
     * Every getter reads through to this realm object at call time, apart from the two cached
     * archived values.
     */
    protected AbstractSequenceProfiling(RealmSequence realmObject) {
        super(realmObject);
    }

    @Override
    public Map<String, Object> convertToMap() {
        return null;
    }

    /**
     * Applies only keys present with a non-null value, so a missing key or an explicit null leaves
     * the current field untouched; a field cannot be cleared through this map. Each value is
     * converted with the ValuesUtils helper for its field type. Relationships are not read here,
     * and several external keys differ from the property they set, for example id to uid, order to
     * position, isLive to liveEnabled.
     */
    @Override
    public void updateWithMap(Map<String, Object> values) {

        Object generatedStepsPeriod = values.get(GENERATED_STEPS_PERIOD_KEY);
        if (generatedStepsPeriod != null) {
            setGeneratedStepsPeriod(ValuesUtils.integerFromObject(generatedStepsPeriod));
        }

        Object profilingResult = values.get(PROFILING_RESULT_KEY);
        if (profilingResult != null) {
            setProfilingResult(ValuesUtils.stringFromObject(profilingResult));
        }

        Object noRecommandationText = values.get(NO_RECOMMANDATION_TEXT_KEY);
        if (noRecommandationText != null) {
            setNoRecommandationText(ValuesUtils.stringFromObject(noRecommandationText));
        }

        Object profilingImage = values.get(PROFILING_IMAGE_KEY);
        if (profilingImage != null) {
            setProfilingImage(ValuesUtils.stringFromObject(profilingImage));
        }

        Object ignoresEmptyProfiles = values.get(IGNORES_EMPTY_PROFILES_KEY);
        if (ignoresEmptyProfiles != null) {
            setIgnoresEmptyProfiles(ValuesUtils.booleanFromObject(ignoresEmptyProfiles));
        }

        Object updatesTrainingPath = values.get(UPDATES_TRAINING_PATH_KEY);
        if (updatesTrainingPath != null) {
            setUpdatesTrainingPath(ValuesUtils.booleanFromObject(updatesTrainingPath));
        }

        Object showsDetailedResult = values.get(SHOWS_DETAILED_RESULT_KEY);
        if (showsDetailedResult != null) {
            setShowsDetailedResult(ValuesUtils.booleanFromObject(showsDetailedResult));
        }
        // From here on the inherited Sequence fields are read, using literal keys rather than the
        // constants above.
        Object typeName = values.get("typeName");
        if (typeName != null) {
            setTypeName(ValuesUtils.stringFromObject(typeName));
        }

        Object title = values.get("title");
        if (title != null) {
            setTitle(ValuesUtils.stringFromObject(title));
        }

        Object sequenceIntroductionTitle = values.get("sequenceIntroductionTitle");
        if (sequenceIntroductionTitle != null) {
            setSequenceIntroductionTitle(ValuesUtils.stringFromObject(sequenceIntroductionTitle));
        }

        // The external key is id, but the value is stored as uid.
        Object uid = values.get("id");
        if (uid != null) {
            setUid(ValuesUtils.stringFromObject(uid));
        }

        // The raw value is first made archivable, then setColorTheme archives it to the stored
        // string and replaces the cached copy, so getColorTheme returns this object without
        // unarchiving.
        Object colorTheme = values.get("colorTheme");
        if (colorTheme != null) {
            setColorTheme(ObjectArchiver.makeObjectArchivable(colorTheme));
        }

        Object picto = values.get("picto");
        if (picto != null) {
            setPicto(ValuesUtils.stringFromObject(picto));
        }

        Object timestamp = values.get("timestamp");
        if (timestamp != null) {
            setTimestamp(ValuesUtils.longFromObject(timestamp));
        }

        // External key sequenceConclusionTitle feeds sequenceCompletionTitle; further down,
        // introduction feeds sequenceIntroduction and description feeds sequenceCompletion.
        Object sequenceCompletionTitle = values.get("sequenceConclusionTitle");
        if (sequenceCompletionTitle != null) {
            setSequenceCompletionTitle(ValuesUtils.stringFromObject(sequenceCompletionTitle));
        }

        Object liveEnabled = values.get("isLive");
        if (liveEnabled != null) {
            setLiveEnabled(ValuesUtils.booleanFromObject(liveEnabled));
        }

        Object sequenceIntroduction = values.get("introduction");
        if (sequenceIntroduction != null) {
            setSequenceIntroduction(ValuesUtils.stringFromObject(sequenceIntroduction));
        }

        // Key order sets position, converted as an integer.
        Object position = values.get("order");
        if (position != null) {
            setPosition(ValuesUtils.integerFromObject(position));
        }

        Object sequenceCompletion = values.get("description");
        if (sequenceCompletion != null) {
            setSequenceCompletion(ValuesUtils.stringFromObject(sequenceCompletion));
        }
    }

    /**
     * Deletes the sequence profiles before the sequence. getSequenceProfiles builds a fresh local
     * list, so deleting profiles cannot disturb the loop's iteration; each profile's back
     * reference is cleared before its delete so it no longer points at this sequence. super.delete
     * runs last, once the profiles are gone.
     */
    @Override
    public void delete() {

        for (SequenceProfile item : this.getSequenceProfiles()) {
            item.setSequence(null);
            item.delete();
        }
        super.delete();
    }

    /**
     * Realm reports false once the object has been deleted or its realm closed, and reading fields
     * of such an object makes Realm throw, so check this when a wrapper may outlive its row.
     */
    @Override
    public boolean isRealmObjectValid() {
        return realmObject.isValid();
    }

    @Override
    public boolean needToBeUpdated(long timestamp) {
        return getTimestamp() >= timestamp;
    }


    // ----------------------
    // MARK: Getters
    // ----------------------

    public int getGeneratedStepsPeriod() {
        // The profiling getters read the realm object on each call; unlike the archived values,
        // nothing is cached.
        return realmObject.getGeneratedStepsPeriod();
    }

    public String getProfilingResult() {
        return realmObject.getProfilingResult();
    }

    public String getNoRecommandationText() {
        return realmObject.getNoRecommandationText();
    }

    public String getProfilingImage() {
        return realmObject.getProfilingImage();
    }

    public boolean isIgnoresEmptyProfiles() {
        return realmObject.isIgnoresEmptyProfiles();
    }

    public boolean isUpdatesTrainingPath() {
        return realmObject.isUpdatesTrainingPath();
    }

    public boolean isShowsDetailedResult() {
        return realmObject.isShowsDetailedResult();
    }

    /**
     * Builds a new wrapper list on every call: each RealmSequenceProfile goes through
     * EntitiesFactory and is cast to SequenceProfile. The result is a snapshot, so change the
     * relationship with the set, add, insert and remove methods rather than through it. An empty
     * realm list gives an empty ImmutableList, not null.
     */
    public ImmutableList<SequenceProfile> getSequenceProfiles() {

        List<SequenceProfile> list = new ArrayList<>();
        for (RealmSequenceProfile object : realmObject.getSequenceProfiles()) {
            list.add((SequenceProfile) EntitiesFactory.entityForRealmObject(object));
        }

        return new ImmutableList<>(list);
    }

    @Override
    public boolean isHelpDisplayed() {
        return realmObject.isHelpDisplayed();
    }

    /**
     * Unarchives the stored string only while the cache is empty and keeps the result in the
     * inherited cache field. If unarchiving yields null, nothing is cached and the next call
     * unarchives again. A value written to the realm object other than through setPreviousResult
     * is not seen while a cached value exists.
     */
    @Override
    public ArchivableObject getPreviousResult() {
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

    /**
     * Same lazy unarchive-and-cache scheme as getPreviousResult, with cachedColorTheme kept in
     * step by setColorTheme.
     */
    @Override
    public ArchivableObject getColorTheme() {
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
     * Like the other to-many getters, each call converts every realm child through
     * EntitiesFactory, so cost grows with the list size; keep the result instead of calling this
     * repeatedly inside a loop.
     */
    @Override
    public ImmutableList<Badge> getBadges() {

        List<Badge> list = new ArrayList<>();
        for (RealmBadge object : realmObject.getBadges()) {
            list.add((Badge) EntitiesFactory.entityForRealmObject(object));
        }

        return new ImmutableList<>(list);
    }

    @Override
    public ImmutableList<Card> getCards() {

        List<Card> list = new ArrayList<>();
        for (RealmCard object : realmObject.getCards()) {
            list.add((Card) EntitiesFactory.entityForRealmObject(object));
        }

        return new ImmutableList<>(list);
    }

    @Override
    public ImmutableList<Notion> getNotions() {

        List<Notion> list = new ArrayList<>();
        for (RealmNotion object : realmObject.getNotions()) {
            list.add((Notion) EntitiesFactory.entityForRealmObject(object));
        }

        return new ImmutableList<>(list);
    }

    @Override
    public ImmutableList<Profile> getProfiles() {

        List<Profile> list = new ArrayList<>();
        for (RealmProfile object : realmObject.getProfiles()) {
            list.add((Profile) EntitiesFactory.entityForRealmObject(object));
        }

        return new ImmutableList<>(list);
    }

    /**
     * An unset link returns null directly instead of passing null to EntitiesFactory.
     */
    @Override
    public Coaching getCoaching() {
        if (realmObject.getCoaching() == null) {
            return null;
        }
        return (Coaching) EntitiesFactory.entityForRealmObject(realmObject.getCoaching());
    }

    /**
     * Same null guard as getCoaching, for the single linked step.
     */
    @Override
    public Step getStep() {
        if (realmObject.getStep() == null) {
            return null;
        }
        return (Step) EntitiesFactory.entityForRealmObject(realmObject.getStep());
    }

    @Override
    public ImmutableList<UnlockCondition> getTriggeredUnlockConditions() {

        List<UnlockCondition> list = new ArrayList<>();
        for (RealmUnlockCondition object : realmObject.getTriggeredUnlockConditions()) {
            list.add((UnlockCondition) EntitiesFactory.entityForRealmObject(object));
        }

        return new ImmutableList<>(list);
    }

    @Override
    public ImmutableList<Tip> getTips() {

        List<Tip> list = new ArrayList<>();
        for (RealmTip object : realmObject.getTips()) {
            list.add((Tip) EntitiesFactory.entityForRealmObject(object));
        }

        return new ImmutableList<>(list);
    }

    @Override
    public ImmutableList<UnlockCondition> getUnlockConditions() {

        List<UnlockCondition> list = new ArrayList<>();
        for (RealmUnlockCondition object : realmObject.getUnlockConditions()) {
            list.add((UnlockCondition) EntitiesFactory.entityForRealmObject(object));
        }

        return new ImmutableList<>(list);
    }

    /**
     * Null when no card is recorded; otherwise the realm card is wrapped like the other to-one
     * links.
     */
    @Override
    public Card getLastDisplayedCard() {
        if (realmObject.getLastDisplayedCard() == null) {
            return null;
        }
        return (Card) EntitiesFactory.entityForRealmObject(realmObject.getLastDisplayedCard());
    }


    // ----------------------
    // MARK: Setters
    // ----------------------

    public void setGeneratedStepsPeriod(int generatedStepsPeriod) {
        // No range check: any int, including zero or a negative value, is stored as given.
        realmObject.setGeneratedStepsPeriod(generatedStepsPeriod);
    }

    public void setProfilingResult(String profilingResult) {
        realmObject.setProfilingResult(profilingResult);
    }

    public void setNoRecommandationText(String noRecommandationText) {
        realmObject.setNoRecommandationText(noRecommandationText);
    }

    public void setProfilingImage(String profilingImage) {
        realmObject.setProfilingImage(profilingImage);
    }

    public void setIgnoresEmptyProfiles(boolean ignoresEmptyProfiles) {
        realmObject.setIgnoresEmptyProfiles(ignoresEmptyProfiles);
    }

    public void setUpdatesTrainingPath(boolean updatesTrainingPath) {
        realmObject.setUpdatesTrainingPath(updatesTrainingPath);
    }

    public void setShowsDetailedResult(boolean showsDetailedResult) {
        realmObject.setShowsDetailedResult(showsDetailedResult);
    }


    /**
     * Called from the profile side to add this sequence's half of the link. The contains check
     * turns a repeat call for a profile already listed into a no-op, so the list gains no
     * duplicate; the profile's own back reference is not touched here.
     */
    protected void setSequenceProfilesInverseRelationship(AbstractSequenceProfile sequenceProfile) {
        if (!realmObject.getSequenceProfiles().contains(sequenceProfile.realmObject)) {
            realmObject.getSequenceProfiles().add(sequenceProfile.realmObject);
        }
    }

    /**
     * Replaces the whole relationship. Old members have their back reference cleared before the
     * list is emptied, because after clear they are no longer reachable from here and would keep
     * pointing at this sequence. A null argument leaves the relationship empty; otherwise each new
     * profile is appended and then told through setSequenceInverseRelationship that this is its
     * sequence.
     */
    public void setSequenceProfiles(List<SequenceProfile> sequenceProfiles) {
        RealmList<RealmSequenceProfile> list = realmObject.getSequenceProfiles();
        for (RealmSequenceProfile object : list) {
            object.setSequence(null);
        }
        list.clear();

        if (sequenceProfiles == null) {
            return;
        }

        for (AbstractSequenceProfile entity : sequenceProfiles) {
            list.add(entity.realmObject);
            entity.setSequenceInverseRelationship(this);
        }
    }

    /**
     * Appends without a contains check, so adding the same profile twice lists it twice; the
     * profile's back reference is then pointed at this sequence.
     */
    public void addSequenceProfilesObject(SequenceProfile sequenceProfile) {
        realmObject.getSequenceProfiles().add(sequenceProfile.realmObject);
        sequenceProfile.setSequenceInverseRelationship(this);
    }

    /**
     * Works like addSequenceProfilesObject for each element in order; a null list throws
     * NullPointerException from the for-each before anything changes.
     */
    public void addSequenceProfilesList(List<SequenceProfile> sequenceProfiles) {
        for (SequenceProfile entity : sequenceProfiles) {
            realmObject.getSequenceProfiles().add(entity.realmObject);
            entity.setSequenceInverseRelationship(this);
        }
    }

    /**
     * The back reference is cleared only when the profile was actually in this list, so removing a
     * profile that belongs to another sequence leaves its link to that sequence intact. With
     * duplicates only the first occurrence is removed, yet the back reference is still cleared.
     */
    public void removeSequenceProfilesObject(SequenceProfile sequenceProfile) {
        if (realmObject.getSequenceProfiles().remove(sequenceProfile.realmObject)) {
            sequenceProfile.setSequenceInverseRelationship(null);
        }
    }

    /**
     * Applies the single-object rule to each element; elements not in the list are skipped without
     * error.
     */
    public void removeSequenceProfilesList(List<SequenceProfile> sequenceProfiles) {
        for (SequenceProfile entity : sequenceProfiles) {
            if (realmObject.getSequenceProfiles().remove(entity.realmObject)) {
                entity.setSequenceInverseRelationship(null);
            }
        }
    }

    /**
     * The index must lie between 0 and the current size, as for List.add(int, E); there is no
     * duplicate check, and the back reference is set only after the insert succeeds.
     */
    public void insertSequenceProfilesObject(int index, SequenceProfile sequenceProfile) {
        realmObject.getSequenceProfiles().add(index, sequenceProfile.realmObject);
        sequenceProfile.setSequenceInverseRelationship(this);
    }

    @Override
    public void setHelpDisplayed(boolean helpDisplayed) {
        realmObject.setHelpDisplayed(helpDisplayed);
    }

    /**
     * Null is stored as an empty string and the cache is emptied, so the next getPreviousResult
     * unarchives the stored value again; otherwise the cache is set first and then the archived
     * string is written.
     */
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

    /**
     * Same rule as setPreviousResult: null writes an empty string and empties cachedColorTheme,
     * anything else is cached and archived.
     */
    @Override
    public void setColorTheme(ArchivableObject colorTheme) {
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

    /**
     * Badges have no back reference in this code, so replacing them only rewrites this list: clear
     * it, then re-add each badge unless the argument is null.
     */
    @Override
    public void setBadges(List<Badge> badges) {
        RealmList<RealmBadge> list = realmObject.getBadges();
        list.clear();

        if (badges == null) {
            return;
        }

        for (AbstractBadge entity : badges) {
            list.add(entity.realmObject);
        }
    }

    /**
     * One-sided: appends without a duplicate check and changes nothing on the badge.
     */
    @Override
    public void addBadgesObject(Badge badge) {
        realmObject.getBadges().add(badge.realmObject);
    }

    @Override
    public void addBadgesList(List<Badge> badges) {
        for (Badge entity : badges) {
            realmObject.getBadges().add(entity.realmObject);
        }
    }

    /**
     * Removes the first matching entry, if any; nothing on the badge changes.
     */
    @Override
    public void removeBadgesObject(Badge badge) {
        realmObject.getBadges().remove(badge.realmObject);
    }

    @Override
    public void removeBadgesList(List<Badge> badges) {
        for (Badge entity : badges) {
            realmObject.getBadges().remove(entity.realmObject);
        }
    }

    /**
     * The index must lie between 0 and the current size; as with the other badge methods, no
     * inverse link is updated.
     */
    @Override
    public void insertBadgesObject(int index, Badge badge) {
        realmObject.getBadges().add(index, badge.realmObject);
    }

    /**
     * Card-side entry point with the same contains guard as for sequence profiles, so a card
     * already listed is not added again.
     */
    @Override
    protected void setCardsInverseRelationship(AbstractCard card) {
        if (!realmObject.getCards().contains(card.realmObject)) {
            realmObject.getCards().add(card.realmObject);
        }
    }

    /**
     * Same replace pattern as setSequenceProfiles: each old card's sequence link is nulled before
     * the list is emptied, then each new card is appended and pointed back here.
     */
    @Override
    public void setCards(List<Card> cards) {
        RealmList<RealmCard> list = realmObject.getCards();
        for (RealmCard object : list) {
            object.setSequence(null);
        }
        list.clear();

        if (cards == null) {
            return;
        }

        for (AbstractCard entity : cards) {
            list.add(entity.realmObject);
            entity.setSequenceInverseRelationship(this);
        }
    }

    @Override
    public void addCardsObject(Card card) {
        realmObject.getCards().add(card.realmObject);
        card.setSequenceInverseRelationship(this);
    }

    @Override
    public void addCardsList(List<Card> cards) {
        for (Card entity : cards) {
            realmObject.getCards().add(entity.realmObject);
            entity.setSequenceInverseRelationship(this);
        }
    }

    /**
     * The card's sequence is cleared only if the card was in this list, so a card owned by another
     * sequence keeps its link.
     */
    @Override
    public void removeCardsObject(Card card) {
        if (realmObject.getCards().remove(card.realmObject)) {
            card.setSequenceInverseRelationship(null);
        }
    }

    @Override
    public void removeCardsList(List<Card> cards) {
        for (Card entity : cards) {
            if (realmObject.getCards().remove(entity.realmObject)) {
                entity.setSequenceInverseRelationship(null);
            }
        }
    }

    @Override
    public void insertCardsObject(int index, Card card) {
        realmObject.getCards().add(index, card.realmObject);
        card.setSequenceInverseRelationship(this);
    }

    @Override
    protected void setNotionsInverseRelationship(AbstractNotion notion) {
        if (!realmObject.getNotions().contains(notion.realmObject)) {
            realmObject.getNotions().add(notion.realmObject);
        }
    }

    /**
     * Notions can belong to many sequences, so instead of nulling a back reference, each old
     * notion's own sequences list loses this realm sequence before this list is cleared; new
     * notions are appended and then get this sequence through setSequencesInverseRelationship.
     */
    @Override
    public void setNotions(List<Notion> notions) {
        RealmList<RealmNotion> list = realmObject.getNotions();
        for (RealmNotion object : list) {
            object.getSequences().remove(realmObject);

        }
        list.clear();

        if (notions == null) {
            return;
        }

        for (AbstractNotion entity : notions) {
            list.add(entity.realmObject);
            entity.setSequencesInverseRelationship(this);
        }
    }

    @Override
    public void addNotionsObject(Notion notion) {
        realmObject.getNotions().add(notion.realmObject);
        notion.setSequencesInverseRelationship(this);
    }

    @Override
    public void addNotionsList(List<Notion> notions) {
        for (Notion entity : notions) {
            realmObject.getNotions().add(entity.realmObject);
            entity.setSequencesInverseRelationship(this);
        }
    }

    /**
     * Both sides are edited directly on the realm objects, and the notion's sequences list loses
     * this sequence only when the notion was in this sequence's list.
     */
    @Override
    public void removeNotionsObject(Notion notion) {
        if (realmObject.getNotions().remove(notion.realmObject)) {
            notion.realmObject.getSequences().remove(realmObject);
        }
    }

    @Override
    public void removeNotionsList(List<Notion> notions) {
        for (Notion entity : notions) {
            if (realmObject.getNotions().remove(entity.realmObject)) {
                entity.realmObject.getSequences().remove(realmObject);
            }
        }
    }

    @Override
    public void insertNotionsObject(int index, Notion notion) {
        realmObject.getNotions().add(index, notion.realmObject);
        notion.setSequencesInverseRelationship(this);
    }

    @Override
    protected void setProfilesInverseRelationship(AbstractProfile profile) {
        if (!realmObject.getProfiles().contains(profile.realmObject)) {
            realmObject.getProfiles().add(profile.realmObject);
        }
    }

    /**
     * Many-to-many like notions: old profiles drop this sequence from their sequences lists before
     * the clear. This link is separate from sequenceProfiles, whose rows delete removes together
     * with the sequence.
     */
    @Override
    public void setProfiles(List<Profile> profiles) {
        RealmList<RealmProfile> list = realmObject.getProfiles();
        for (RealmProfile object : list) {
            object.getSequences().remove(realmObject);

        }
        list.clear();

        if (profiles == null) {
            return;
        }

        for (AbstractProfile entity : profiles) {
            list.add(entity.realmObject);
            entity.setSequencesInverseRelationship(this);
        }
    }

    @Override
    public void addProfilesObject(Profile profile) {
        realmObject.getProfiles().add(profile.realmObject);
        profile.setSequencesInverseRelationship(this);
    }

    @Override
    public void addProfilesList(List<Profile> profiles) {
        for (Profile entity : profiles) {
            realmObject.getProfiles().add(entity.realmObject);
            entity.setSequencesInverseRelationship(this);
        }
    }

    /**
     * Same two-sided removal as removeNotionsObject, applied to the profile's sequences list.
     */
    @Override
    public void removeProfilesObject(Profile profile) {
        if (realmObject.getProfiles().remove(profile.realmObject)) {
            profile.realmObject.getSequences().remove(realmObject);
        }
    }

    @Override
    public void removeProfilesList(List<Profile> profiles) {
        for (Profile entity : profiles) {
            if (realmObject.getProfiles().remove(entity.realmObject)) {
                entity.realmObject.getSequences().remove(realmObject);
            }
        }
    }

    @Override
    public void insertProfilesObject(int index, Profile profile) {
        realmObject.getProfiles().add(index, profile.realmObject);
        profile.setSequencesInverseRelationship(this);
    }

    /**
     * Coaching-side entry point: detaches this sequence from the previous coaching's sequences
     * list, then stores the new link or null, without calling back into the coaching as
     * setCoaching does.
     */
    @Override
    protected void setCoachingInverseRelationship(AbstractCoaching coaching) {
        if (realmObject.getCoaching() != null) {
            realmObject.getCoaching().getSequences().remove(realmObject);
        }
        if (coaching == null) {
            realmObject.setCoaching(null);
        } else {
            realmObject.setCoaching(coaching.realmObject);
        }
    }

    /**
     * To-one link whose inverse is a to-many list on Coaching. The old coaching loses this
     * sequence first, so it does not keep listing a sequence that now points elsewhere; passing
     * null only detaches.
     */
    @Override
    public void setCoaching(Coaching coaching) {
        if (realmObject.getCoaching() != null) {
            realmObject.getCoaching().getSequences().remove(realmObject);
        }
        if (coaching == null) {
            realmObject.setCoaching(null);
        } else {
            realmObject.setCoaching(coaching.realmObject);
            coaching.setSequencesInverseRelationship(this);
        }
    }

    /**
     * One-to-one with Step: the previous step's sequence is nulled before the new step is stored,
     * with no call back into the new step.
     */
    @Override
    protected void setStepInverseRelationship(AbstractStep step) {
        if (realmObject.getStep() != null) {
            realmObject.getStep().setSequence(null);
        }
        if (step != null) {
            realmObject.setStep(step.realmObject);
        } else {
            realmObject.setStep(null);
        }
    }

    /**
     * The old step is detached first so it does not keep pointing here; a non-null new step is
     * stored and then told through setSequenceInverseRelationship that this is its sequence.
     */
    @Override
    public void setStep(Step step) {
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
     * Adds to the triggered list with a duplicate guard; this list and unlockConditions both hold
     * UnlockCondition rows but link back through different fields.
     */
    @Override
    protected void setTriggeredUnlockConditionsInverseRelationship(AbstractUnlockCondition unlockCondition) {
        if (!realmObject.getTriggeredUnlockConditions().contains(unlockCondition.realmObject)) {
            realmObject.getTriggeredUnlockConditions().add(unlockCondition.realmObject);
        }
    }

    /**
     * Triggered conditions link back through their sequences list, a many-to-many link, unlike
     * unlockConditions, which use the single unlockedSequence field; old entries drop this
     * sequence before the clear.
     */
    @Override
    public void setTriggeredUnlockConditions(List<UnlockCondition> triggeredUnlockConditions) {
        RealmList<RealmUnlockCondition> list = realmObject.getTriggeredUnlockConditions();
        for (RealmUnlockCondition object : list) {
            object.getSequences().remove(realmObject);

        }
        list.clear();

        if (triggeredUnlockConditions == null) {
            return;
        }

        for (AbstractUnlockCondition entity : triggeredUnlockConditions) {
            list.add(entity.realmObject);
            entity.setSequencesInverseRelationship(this);
        }
    }

    @Override
    public void addTriggeredUnlockConditionsObject(UnlockCondition unlockCondition) {
        realmObject.getTriggeredUnlockConditions().add(unlockCondition.realmObject);
        unlockCondition.setSequencesInverseRelationship(this);
    }

    @Override
    public void addTriggeredUnlockConditionsList(List<UnlockCondition> triggeredUnlockConditions) {
        for (UnlockCondition entity : triggeredUnlockConditions) {
            realmObject.getTriggeredUnlockConditions().add(entity.realmObject);
            entity.setSequencesInverseRelationship(this);
        }
    }

    /**
     * The condition's sequences list loses this sequence only if the condition was in the
     * triggered list.
     */
    @Override
    public void removeTriggeredUnlockConditionsObject(UnlockCondition unlockCondition) {
        if (realmObject.getTriggeredUnlockConditions().remove(unlockCondition.realmObject)) {
            unlockCondition.realmObject.getSequences().remove(realmObject);
        }
    }

    @Override
    public void removeTriggeredUnlockConditionsList(List<UnlockCondition> triggeredUnlockConditions) {
        for (UnlockCondition entity : triggeredUnlockConditions) {
            if (realmObject.getTriggeredUnlockConditions().remove(entity.realmObject)) {
                entity.realmObject.getSequences().remove(realmObject);
            }
        }
    }

    @Override
    public void insertTriggeredUnlockConditionsObject(int index, UnlockCondition unlockCondition) {
        realmObject.getTriggeredUnlockConditions().add(index, unlockCondition.realmObject);
        unlockCondition.setSequencesInverseRelationship(this);
    }

    /**
     * Tip-side entry point with the usual contains guard against duplicates.
     */
    @Override
    protected void setTipsInverseRelationship(AbstractTip tip) {
        if (!realmObject.getTips().contains(tip.realmObject)) {
            realmObject.getTips().add(tip.realmObject);
        }
    }

    /**
     * Tips carry a single sequence back reference, so the replace pattern matches cards: null the
     * old links, clear, then re-add and point each new tip back here.
     */
    @Override
    public void setTips(List<Tip> tips) {
        RealmList<RealmTip> list = realmObject.getTips();
        for (RealmTip object : list) {
            object.setSequence(null);
        }
        list.clear();

        if (tips == null) {
            return;
        }

        for (AbstractTip entity : tips) {
            list.add(entity.realmObject);
            entity.setSequenceInverseRelationship(this);
        }
    }

    @Override
    public void addTipsObject(Tip tip) {
        realmObject.getTips().add(tip.realmObject);
        tip.setSequenceInverseRelationship(this);
    }

    @Override
    public void addTipsList(List<Tip> tips) {
        for (Tip entity : tips) {
            realmObject.getTips().add(entity.realmObject);
            entity.setSequenceInverseRelationship(this);
        }
    }

    @Override
    public void removeTipsObject(Tip tip) {
        // The tip's sequence is cleared only when the tip was listed here.
        if (realmObject.getTips().remove(tip.realmObject)) {
            tip.setSequenceInverseRelationship(null);
        }
    }

    @Override
    public void removeTipsList(List<Tip> tips) {
        for (Tip entity : tips) {
            if (realmObject.getTips().remove(entity.realmObject)) {
                entity.setSequenceInverseRelationship(null);
            }
        }
    }

    @Override
    public void insertTipsObject(int index, Tip tip) {
        realmObject.getTips().add(index, tip.realmObject);
        tip.setSequenceInverseRelationship(this);
    }

    /**
     * Adds to unlockConditions with the usual duplicate guard; the condition's unlockedSequence is
     * not touched here.
     */
    @Override
    protected void setUnlockConditionsInverseRelationship(AbstractUnlockCondition unlockCondition) {
        if (!realmObject.getUnlockConditions().contains(unlockCondition.realmObject)) {
            realmObject.getUnlockConditions().add(unlockCondition.realmObject);
        }
    }

    /**
     * Each condition here points back through unlockedSequence: old ones have it nulled before the
     * clear, new ones have it set to this sequence after being appended.
     */
    @Override
    public void setUnlockConditions(List<UnlockCondition> unlockConditions) {
        RealmList<RealmUnlockCondition> list = realmObject.getUnlockConditions();
        for (RealmUnlockCondition object : list) {
            object.setUnlockedSequence(null);
        }
        list.clear();

        if (unlockConditions == null) {
            return;
        }

        for (AbstractUnlockCondition entity : unlockConditions) {
            list.add(entity.realmObject);
            entity.setUnlockedSequenceInverseRelationship(this);
        }
    }

    @Override
    public void addUnlockConditionsObject(UnlockCondition unlockCondition) {
        realmObject.getUnlockConditions().add(unlockCondition.realmObject);
        unlockCondition.setUnlockedSequenceInverseRelationship(this);
    }

    @Override
    public void addUnlockConditionsList(List<UnlockCondition> unlockConditions) {
        for (UnlockCondition entity : unlockConditions) {
            realmObject.getUnlockConditions().add(entity.realmObject);
            entity.setUnlockedSequenceInverseRelationship(this);
        }
    }

    @Override
    public void removeUnlockConditionsObject(UnlockCondition unlockCondition) {
        // unlockedSequence is cleared only if the condition was listed, leaving a condition that
        // unlocks another sequence untouched.
        if (realmObject.getUnlockConditions().remove(unlockCondition.realmObject)) {
            unlockCondition.setUnlockedSequenceInverseRelationship(null);
        }
    }

    @Override
    public void removeUnlockConditionsList(List<UnlockCondition> unlockConditions) {
        for (UnlockCondition entity : unlockConditions) {
            if (realmObject.getUnlockConditions().remove(entity.realmObject)) {
                entity.setUnlockedSequenceInverseRelationship(null);
            }
        }
    }

    @Override
    public void insertUnlockConditionsObject(int index, UnlockCondition unlockCondition) {
        realmObject.getUnlockConditions().add(index, unlockCondition.realmObject);
        unlockCondition.setUnlockedSequenceInverseRelationship(this);
    }

    /**
     * One-sided reference: only this sequence's field changes, nothing on the card is updated, and
     * there is no check that the card is among this sequence's cards.
     */
    @Override
    public void setLastDisplayedCard(Card lastDisplayedCard) {
        if (lastDisplayedCard == null) {
            realmObject.setLastDisplayedCard(null);
        } else {
            realmObject.setLastDisplayedCard(lastDisplayedCard.realmObject);
        }
    }


    @Override
    public int compareTo(Sequence sequence) {
        return 0;
    }

}
