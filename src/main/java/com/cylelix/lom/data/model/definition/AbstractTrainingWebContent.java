/*
 * Wraps a stored RealmTraining record as a Training entity for web-based content, and every read
 * and write goes through that record. Simple fields pass straight to the record. Several
 * structured fields are kept as archived strings: they are decoded on first read into cache
 * fields, and each setter writes both the cache and the archive. updateWithMap applies incoming
 * key/value maps one key at a time. The relationship methods update both sides of each link: the
 * setters, adders and removers call the matching inverse methods on the other entity, and those
 * inverse methods only touch this record's own list or pointer.
 */
package com.cylelix.lom.data.model.definition;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.archive.ArchivableObject;
import com.cylelix.lom.data.archive.ObjectArchiver;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.impl.Badge;
import com.cylelix.lom.data.model.impl.Coaching;
import com.cylelix.lom.data.model.impl.Learner;
import com.cylelix.lom.data.model.impl.Notion;
import com.cylelix.lom.data.model.impl.Product;
import com.cylelix.lom.data.model.impl.Profile;
import com.cylelix.lom.data.model.impl.Publisher;
import com.cylelix.lom.data.model.impl.Step;
import com.cylelix.lom.data.model.impl.Tip;
import com.cylelix.lom.data.model.impl.ToolboxCategory;
import com.cylelix.lom.data.model.impl.Training;
import com.cylelix.lom.data.model.impl.TrainingCategory;
import com.cylelix.lom.data.model.impl.TrainingUpdate;
import com.cylelix.lom.data.model.impl.UnlockCondition;
import com.cylelix.lom.data.model.realm.RealmBadge;
import com.cylelix.lom.data.model.realm.RealmCoaching;
import com.cylelix.lom.data.model.realm.RealmNotion;
import com.cylelix.lom.data.model.realm.RealmProduct;
import com.cylelix.lom.data.model.realm.RealmProfile;
import com.cylelix.lom.data.model.realm.RealmStep;
import com.cylelix.lom.data.model.realm.RealmTip;
import com.cylelix.lom.data.model.realm.RealmToolboxCategory;
import com.cylelix.lom.data.model.realm.RealmTraining;
import com.cylelix.lom.data.model.realm.RealmTrainingCategory;
import com.cylelix.lom.data.model.realm.RealmUnlockCondition;
import com.cylelix.lom.data.types.ImmutableList;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Abstract, so only subclasses create instances. All state lives in the RealmTraining passed to
 * the constructor and reached through the inherited realmObject field; this class holds no field
 * of its own apart from the inherited caches.
 */
public abstract class AbstractTrainingWebContent extends Training {

    /**
     * Entity name for this type, separate from the RealmTraining storage class named by
     * REALM_CLASS.
     */
    public static final String ENTITY_NAME = "TrainingWebContent";
    /**
     * The *_ATTRIBUTE constants name the entity's own properties; the *_KEY constants name the
     * keys that updateWithMap reads from an incoming map.
     */
    public static final String SHOW_TOOLBAR_ATTRIBUTE = "showToolbar";
    public static final String SHOW_NAVIGATION_BAR_ATTRIBUTE = "showNavigationBar";
    public static final String INDEX_FILENAME_ATTRIBUTE = "indexFilename";
    public static final String SHOW_TOOLBAR_KEY = "showToolbar";
    public static final String SHOW_NAVIGATION_BAR_KEY = "showNavigationBar";
    /**
     * The map key for the index filename is "resourceHref", not "indexFilename", so an incoming
     * map must use this key for setIndexFilename to run.
     */
    public static final String INDEX_FILENAME_KEY = "resourceHref";
    /**
     * Raw Class of the Realm record that backs this entity; the constructor accepts only that
     * type.
     */
    public static final Class REALM_CLASS = RealmTraining.class;

    /**
     * Passes the record to the parent without a null check; every accessor below dereferences
     * realmObject, so a null record fails on the first read or write.
     */
    protected AbstractTrainingWebContent(RealmTraining realmObject) {
        super(realmObject);
    }

    @Override
    public void configureWithDefaultValues() {
        // The parent's defaults are applied first, so the two flags set next override anything the
        // parent wrote for them.
        super.configureWithDefaultValues();
        // New instances start with both the toolbar and the navigation bar shown; updateWithMap
        // later replaces these only when the map carries the matching keys.
        setShowToolbar(true);
        setShowNavigationBar(true);
    }

    /**
     * Applies a partial update. Only keys present with a non-null value change the record, and
     * absent keys keep their stored values. Example: the map {"showToolbar": false, "title": null}
     * sets only the toolbar flag; the title is skipped because its value is null. The parent's
     * updateWithMap is not called, so this method is the only place that decides which keys are
     * read.
     */
    @Override
    public void updateWithMap(Map<String, Object> jsonObject) {
        // Each block reads one key, converts the raw value with ValuesUtils to the setter's type,
        // and stores it through the same setter that callers use.
        Object jsonObjectShowToolbar = jsonObject.get(SHOW_TOOLBAR_KEY);
        if (jsonObjectShowToolbar != null)
            setShowToolbar(ValuesUtils.booleanFromObject(jsonObjectShowToolbar));
        Object jsonObjectShowNavigationBar = jsonObject.get(SHOW_NAVIGATION_BAR_KEY);
        if (jsonObjectShowNavigationBar != null)
            setShowNavigationBar(ValuesUtils.booleanFromObject(jsonObjectShowNavigationBar));
        // Read under INDEX_FILENAME_KEY ("resourceHref") and stored as the index filename.
        Object jsonObjectIndexFilename = jsonObject.get(INDEX_FILENAME_KEY);
        if (jsonObjectIndexFilename != null)
            setIndexFilename(ValuesUtils.stringFromObject(jsonObjectIndexFilename));
        // Structured values go through makeObjectArchivable and then the archiving setter, which
        // both caches the object and writes its archived form to the record.
        Object jsonObjectAvailableLanguagesCodes = jsonObject.get("availableLanguagesCodes");
        if (jsonObjectAvailableLanguagesCodes != null)
            setAvailableLanguagesCodes(ObjectArchiver.makeObjectArchivable(jsonObjectAvailableLanguagesCodes));
        Object jsonObjectRankingEnabled = jsonObject.get("rankingEnabled");
        if (jsonObjectRankingEnabled != null)
            setRankingEnabled(ValuesUtils.booleanFromObject(jsonObjectRankingEnabled));
        Object jsonObjectCoverImage = jsonObject.get("coverImage");
        if (jsonObjectCoverImage != null)
            setCoverImage(ValuesUtils.stringFromObject(jsonObjectCoverImage));
        Object jsonObjectColorTheme = jsonObject.get("colorTheme");
        if (jsonObjectColorTheme != null)
            setColorTheme(ObjectArchiver.makeObjectArchivable(jsonObjectColorTheme));
        // The default language code is stored as a plain string; the current language code and its
        // right-to-left flag are not set from the map.
        Object jsonObjectDefaultLanguageCode = jsonObject.get("defaultLanguageCode");
        if (jsonObjectDefaultLanguageCode != null)
            setDefaultLanguageCode(ValuesUtils.stringFromObject(jsonObjectDefaultLanguageCode));
        // The map key "inlineTags" fills the localized inline tags, not the separate plain-string
        // inline tags read by getInlineTags.
        Object jsonObjectLocalizedInlineTags = jsonObject.get("inlineTags");
        if (jsonObjectLocalizedInlineTags != null)
            setLocalizedInlineTags(ObjectArchiver.makeObjectArchivable(jsonObjectLocalizedInlineTags));
        // Converted to an integer for the path days interval; other path fields such as the
        // generated steps period are not read from the map.
        Object jsonObjectDefaultTrainingPathDaysInterval = jsonObject.get("defaultTrainingPathDaysInterval");
        if (jsonObjectDefaultTrainingPathDaysInterval != null)
            setDefaultTrainingPathDaysInterval(ValuesUtils.integerFromObject(jsonObjectDefaultTrainingPathDaysInterval));
        Object jsonObjectBadgesEnabled = jsonObject.get("badgesEnabled");
        if (jsonObjectBadgesEnabled != null)
            setBadgesEnabled(ValuesUtils.booleanFromObject(jsonObjectBadgesEnabled));
        Object jsonObjectDescriptionImage = jsonObject.get("descriptionImage");
        if (jsonObjectDescriptionImage != null)
            setDescriptionImage(ValuesUtils.stringFromObject(jsonObjectDescriptionImage));
        // The map key "isRecommendationQuiz" feeds the recommendation quiz flag.
        Object jsonObjectRecommendationQuizEnabled = jsonObject.get("isRecommendationQuiz");
        if (jsonObjectRecommendationQuizEnabled != null)
            setRecommendationQuizEnabled(ValuesUtils.booleanFromObject(jsonObjectRecommendationQuizEnabled));
        Object jsonObjectDemo = jsonObject.get("demo");
        if (jsonObjectDemo != null)
            setDemo(ValuesUtils.booleanFromObject(jsonObjectDemo));
        // The map key "id" is stored as the uid.
        Object jsonObjectUid = jsonObject.get("id");
        if (jsonObjectUid != null)
            setUid(ValuesUtils.stringFromObject(jsonObjectUid));
        Object jsonObjectThumbnailImage = jsonObject.get("thumbnailImage");
        if (jsonObjectThumbnailImage != null)
            setThumbnailImage(ValuesUtils.stringFromObject(jsonObjectThumbnailImage));
        // The timestamp stored here is the value that needToBeUpdated compares against.
        Object jsonObjectTimestamp = jsonObject.get("timestamp");
        if (jsonObjectTimestamp != null)
            setTimestamp(ValuesUtils.longFromObject(jsonObjectTimestamp));
        Object jsonObjectSandbox = jsonObject.get("sandbox");
        if (jsonObjectSandbox != null)
            setSandbox(ValuesUtils.booleanFromObject(jsonObjectSandbox));
        // The map key "description" fills the localized description; the plain training
        // description string is left unchanged.
        Object jsonObjectLocalizedTrainingDescription = jsonObject.get("description");
        if (jsonObjectLocalizedTrainingDescription != null)
            setLocalizedTrainingDescription(ObjectArchiver.makeObjectArchivable(jsonObjectLocalizedTrainingDescription));
        Object jsonObjectRecommended = jsonObject.get("recommended");
        if (jsonObjectRecommended != null)
            setRecommended(ValuesUtils.booleanFromObject(jsonObjectRecommended));
        // The map key "isLive" sets the live-enabled flag; the live session id and code are not
        // read from the map.
        Object jsonObjectLiveEnabled = jsonObject.get("isLive");
        if (jsonObjectLiveEnabled != null)
            setLiveEnabled(ValuesUtils.booleanFromObject(jsonObjectLiveEnabled));
        Object jsonObjectForumEnabled = jsonObject.get("forumEnabled");
        if (jsonObjectForumEnabled != null)
            setForumEnabled(ValuesUtils.booleanFromObject(jsonObjectForumEnabled));
        Object jsonObjectMicroLearningEnabled = jsonObject.get("microLearningEnabled");
        if (jsonObjectMicroLearningEnabled != null)
            setMicroLearningEnabled(ValuesUtils.booleanFromObject(jsonObjectMicroLearningEnabled));
        // The map key "title" fills the localized title only; getTitle reads a separate plain
        // string that this method never writes.
        Object jsonObjectLocalizedTitle = jsonObject.get("title");
        if (jsonObjectLocalizedTitle != null)
            setLocalizedTitle(ObjectArchiver.makeObjectArchivable(jsonObjectLocalizedTitle));
    }

    @Override
    public void delete() {
        super.delete();
    }

    /**
     * Uses Realm's validity check, which is false once the record has been deleted or its Realm
     * closed; after that, the accessors here cannot be used.
     */
    @Override
    public boolean isRealmObjectValid() {
        return realmObject.isValid();
    }

    /**
     * True when the stored timestamp is at least the given one. Example: with a stored 1000, an
     * argument of 900 or 1000 gives true, while 1001 gives false.
     */
    @Override
    public boolean needToBeUpdated(long timestamp) {
        return getTimestamp() >= timestamp;
    }

    public boolean isShowToolbar() {
        return realmObject.isShowToolbar();
    }

    public boolean isShowNavigationBar() {
        return realmObject.isShowNavigationBar();
    }

    public String getIndexFilename() {
        return realmObject.getIndexFilename();
    }

    /**
     * Plain getters like this one read the record on every call and keep no copy, so they always
     * show the record's current value.
     */
    @Override
    public String getCurrentLanguageCode() {
        return realmObject.getCurrentLanguageCode();
    }

    /**
     * Decoded lazily: the first call unarchives the stored string and keeps the result, and later
     * calls return that same object without decoding again.
     */
    @Override
    public ArchivableObject getAvailableLanguagesCodes() {
        // The null test is the only cache check, so if decoding yields null the cache stays empty
        // and every later call decodes again.
        if (cachedAvailableLanguagesCodes == null) {
            cachedAvailableLanguagesCodes = ObjectArchiver.unarchiveObject(realmObject.getAvailableLanguagesCodes());
        }
        return cachedAvailableLanguagesCodes;
    }

    @Override
    public boolean isOfflineVideos() {
        return realmObject.isOfflineVideos();
    }

    @Override
    public long getLastSessionTime() {
        return realmObject.getLastSessionTime();
    }

    @Override
    public int getType() {
        return realmObject.getType();
    }

    @Override
    public boolean isRankingEnabled() {
        return realmObject.isRankingEnabled();
    }

    @Override
    public String getCoverImage() {
        return realmObject.getCoverImage();
    }

    /**
     * Same lazy cache as the language codes. Writes made to the record without going through
     * setColorTheme are not seen once the cache is filled.
     */
    @Override
    public ArchivableObject getColorTheme() {
        if (cachedColorTheme == null) {
            cachedColorTheme = ObjectArchiver.unarchiveObject(realmObject.getColorTheme());
        }
        return cachedColorTheme;
    }

    @Override
    public String getLiveSessionCode() {
        return realmObject.getLiveSessionCode();
    }

    @Override
    public String getDefaultLanguageCode() {
        return realmObject.getDefaultLanguageCode();
    }

    @Override
    public boolean isUpdateAvailable() {
        return realmObject.isUpdateAvailable();
    }

    /**
     * Decodes the archived localized tags once and caches them. This value is separate from
     * getInlineTags, which returns a plain string column.
     */
    @Override
    public ArchivableObject getLocalizedInlineTags() {
        if (cachedLocalizedInlineTags == null) {
            cachedLocalizedInlineTags = ObjectArchiver.unarchiveObject(realmObject.getLocalizedInlineTags());
        }
        return cachedLocalizedInlineTags;
    }

    @Override
    public int getDefaultTrainingPathDaysInterval() {
        return realmObject.getDefaultTrainingPathDaysInterval();
    }

    @Override
    public String getChangelog() {
        return realmObject.getChangelog();
    }

    @Override
    public String getRecommendationAlgorithm() {
        return realmObject.getRecommendationAlgorithm();
    }

    @Override
    public boolean isCompleted() {
        return realmObject.isCompleted();
    }

    @Override
    public double getOverallTimeSpent() {
        return realmObject.getOverallTimeSpent();
    }

    @Override
    public int getVersion() {
        return realmObject.getVersion();
    }

    @Override
    public String getRecommendationSource() {
        return realmObject.getRecommendationSource();
    }

    /**
     * Plain string column, unrelated to the cached localized inline tags; only setInlineTags
     * writes it.
     */
    @Override
    public String getInlineTags() {
        return realmObject.getInlineTags();
    }

    @Override
    public Date getLastAccessDate() {
        return realmObject.getLastAccessDate();
    }

    @Override
    public boolean isProgressSynced() {
        return realmObject.isProgressSynced();
    }

    @Override
    public boolean isBadgesEnabled() {
        return realmObject.isBadgesEnabled();
    }

    @Override
    public int getPosition() {
        return realmObject.getPosition();
    }

    @Override
    public String getDescriptionImage() {
        return realmObject.getDescriptionImage();
    }

    @Override
    public boolean isGenerateStepsDuringWeekEnd() {
        return realmObject.isGenerateStepsDuringWeekEnd();
    }

    @Override
    public int getLearnerAccess() {
        return realmObject.getLearnerAccess();
    }

    @Override
    public boolean isAccessible() {
        return realmObject.isAccessible();
    }

    @Override
    public boolean isCertificationEnabled() {
        return realmObject.isCertificationEnabled();
    }

    /**
     * Plain description string. The localized description is a different, archived field with its
     * own cache.
     */
    @Override
    public String getTrainingDescription() {
        return realmObject.getTrainingDescription();
    }

    /**
     * The assets manifest uses the same decode-once cache. Only setAssetsManifest fills it,
     * because updateWithMap never reads a manifest key.
     */
    @Override
    public ArchivableObject getAssetsManifest() {
        if (cachedAssetsManifest == null) {
            cachedAssetsManifest = ObjectArchiver.unarchiveObject(realmObject.getAssetsManifest());
        }
        return cachedAssetsManifest;
    }

    @Override
    public int getGuestAccess() {
        return realmObject.getGuestAccess();
    }

    @Override
    public boolean isRecommendationQuizEnabled() {
        return realmObject.isRecommendationQuizEnabled();
    }

    /**
     * Plain title string, kept apart from the archived localized title that updateWithMap fills
     * from "title".
     */
    @Override
    public String getTitle() {
        return realmObject.getTitle();
    }

    @Override
    public boolean isDemo() {
        return realmObject.isDemo();
    }

    @Override
    public boolean isTrainingPathGenerated() {
        return realmObject.isTrainingPathGenerated();
    }

    @Override
    public String getUid() {
        return realmObject.getUid();
    }

    @Override
    public Date getFirstLaunchDate() {
        return realmObject.getFirstLaunchDate();
    }

    @Override
    public boolean isCurrentLanguageIsRTL() {
        return realmObject.isCurrentLanguageIsRTL();
    }

    @Override
    public boolean isCertified() {
        return realmObject.isCertified();
    }

    @Override
    public String getThumbnailImage() {
        return realmObject.getThumbnailImage();
    }

    /**
     * Raw stored timestamp that needToBeUpdated compares against.
     */
    @Override
    public long getTimestamp() {
        return realmObject.getTimestamp();
    }

    @Override
    public int getGeneratedStepsPeriod() {
        return realmObject.getGeneratedStepsPeriod();
    }

    @Override
    public boolean isSandbox() {
        return realmObject.isSandbox();
    }

    /**
     * Lazily decoded localized description, cached until setLocalizedTrainingDescription replaces
     * or clears it.
     */
    @Override
    public ArchivableObject getLocalizedTrainingDescription() {
        if (cachedLocalizedTrainingDescription == null) {
            cachedLocalizedTrainingDescription = ObjectArchiver.unarchiveObject(realmObject.getLocalizedTrainingDescription());
        }
        return cachedLocalizedTrainingDescription;
    }

    @Override
    public boolean isRecommended() {
        return realmObject.isRecommended();
    }

    @Override
    public boolean isLiveEnabled() {
        return realmObject.isLiveEnabled();
    }

    @Override
    public boolean isForumEnabled() {
        return realmObject.isForumEnabled();
    }

    @Override
    public boolean isMicroLearningEnabled() {
        return realmObject.isMicroLearningEnabled();
    }

    @Override
    public String getLiveSessionId() {
        return realmObject.getLiveSessionId();
    }

    @Override
    public long getTotalPoints() {
        return realmObject.getTotalPoints();
    }

    @Override
    public double getProgress() {
        return realmObject.getProgress();
    }

    /**
     * Lazily decoded localized title; the first call decodes and caches it, and later calls reuse
     * the cache.
     */
    @Override
    public ArchivableObject getLocalizedTitle() {
        if (cachedLocalizedTitle == null) {
            cachedLocalizedTitle = ObjectArchiver.unarchiveObject(realmObject.getLocalizedTitle());
        }
        return cachedLocalizedTitle;
    }

    /**
     * Builds a new list on every call by wrapping each stored child through EntitiesFactory, so
     * each call costs one factory lookup per child. An empty stored list gives an empty result.
     */
    @Override
    public ImmutableList<ToolboxCategory> getToolboxCategories() {
        List<ToolboxCategory> list = new ArrayList<>();
        // The factory result is cast to the element type, so a factory returning another entity
        // type would throw ClassCastException here.
        for (RealmToolboxCategory entity : realmObject.getToolboxCategories()) {
            list.add((ToolboxCategory) EntitiesFactory.entityForRealmObject(entity));
        }
        return new ImmutableList<>(list);
    }

    /**
     * Same per-call wrapping as the toolbox categories, applied to the stored profiles in their
     * stored order.
     */
    @Override
    public ImmutableList<Profile> getProfiles() {
        List<Profile> list = new ArrayList<>();
        for (RealmProfile entity : realmObject.getProfiles()) {
            list.add((Profile) EntitiesFactory.entityForRealmObject(entity));
        }
        return new ImmutableList<>(list);
    }

    /**
     * Wraps the stored categories; each also lists this training among its trainings, as
     * setTrainingCategories maintains.
     */
    @Override
    public ImmutableList<TrainingCategory> getTrainingCategories() {
        List<TrainingCategory> list = new ArrayList<>();
        for (RealmTrainingCategory entity : realmObject.getTrainingCategories()) {
            list.add((TrainingCategory) EntitiesFactory.entityForRealmObject(entity));
        }
        return new ImmutableList<>(list);
    }

    /**
     * To-one getters check for a null link first, so the factory is only called with an existing
     * record and a missing link returns null.
     */
    @Override
    public TrainingUpdate getUpdate() {
        if (realmObject.getUpdate() == null) {
            return null;
        }
        return (TrainingUpdate) EntitiesFactory.entityForRealmObject(realmObject.getUpdate());
    }

    /**
     * Steps come back in stored order, which insertStepsObject can change by position.
     */
    @Override
    public ImmutableList<Step> getSteps() {
        List<Step> list = new ArrayList<>();
        for (RealmStep entity : realmObject.getSteps()) {
            list.add((Step) EntitiesFactory.entityForRealmObject(entity));
        }
        return new ImmutableList<>(list);
    }

    @Override
    public ImmutableList<Tip> getTips() {
        List<Tip> list = new ArrayList<>();
        for (RealmTip entity : realmObject.getTips()) {
            list.add((Tip) EntitiesFactory.entityForRealmObject(entity));
        }
        return new ImmutableList<>(list);
    }

    @Override
    public ImmutableList<UnlockCondition> getUnlockConditions() {
        List<UnlockCondition> list = new ArrayList<>();
        for (RealmUnlockCondition entity : realmObject.getUnlockConditions()) {
            list.add((UnlockCondition) EntitiesFactory.entityForRealmObject(entity));
        }
        return new ImmutableList<>(list);
    }

    @Override
    public ImmutableList<Product> getProducts() {
        List<Product> list = new ArrayList<>();
        for (RealmProduct entity : realmObject.getProducts()) {
            list.add((Product) EntitiesFactory.entityForRealmObject(entity));
        }
        return new ImmutableList<>(list);
    }

    @Override
    public ImmutableList<Badge> getBadges() {
        List<Badge> list = new ArrayList<>();
        for (RealmBadge entity : realmObject.getBadges()) {
            list.add((Badge) EntitiesFactory.entityForRealmObject(entity));
        }
        return new ImmutableList<>(list);
    }

    @Override
    public ImmutableList<Notion> getNotions() {
        List<Notion> list = new ArrayList<>();
        for (RealmNotion entity : realmObject.getNotions()) {
            list.add((Notion) EntitiesFactory.entityForRealmObject(entity));
        }
        return new ImmutableList<>(list);
    }

    /**
     * Returns null when no learner is linked; otherwise wraps the linked record.
     */
    @Override
    public Learner getLearner() {
        if (realmObject.getLearner() == null) {
            return null;
        }
        return (Learner) EntitiesFactory.entityForRealmObject(realmObject.getLearner());
    }

    /**
     * The suggested step is a plain pointer, and nothing here requires it to also appear in
     * getSteps.
     */
    @Override
    public Step getSuggestedStep() {
        if (realmObject.getSuggestedStep() == null) {
            return null;
        }
        return (Step) EntitiesFactory.entityForRealmObject(realmObject.getSuggestedStep());
    }

    /**
     * Returns null when no publisher is linked; otherwise wraps the linked record.
     */
    @Override
    public Publisher getPublisher() {
        if (realmObject.getPublisher() == null) {
            return null;
        }
        return (Publisher) EntitiesFactory.entityForRealmObject(realmObject.getPublisher());
    }

    /**
     * Wraps each stored coaching, in stored order, through the factory.
     */
    @Override
    public ImmutableList<Coaching> getCoachings() {
        List<Coaching> list = new ArrayList<>();
        for (RealmCoaching entity : realmObject.getCoachings()) {
            list.add((Coaching) EntitiesFactory.entityForRealmObject(entity));
        }
        return new ImmutableList<>(list);
    }

    /**
     * The root category is a separate single pointer, not drawn from getTrainingCategories.
     */
    @Override
    public TrainingCategory getRootCategory() {
        if (realmObject.getRootCategory() == null) {
            return null;
        }
        return (TrainingCategory) EntitiesFactory.entityForRealmObject(realmObject.getRootCategory());
    }

    /**
     * Setters specific to web content; updateWithMap and configureWithDefaultValues also go
     * through them.
     */
    public void setShowToolbar(boolean value) {
        realmObject.setShowToolbar(value);
    }

    public void setShowNavigationBar(boolean value) {
        realmObject.setShowNavigationBar(value);
    }

    public void setIndexFilename(String value) {
        realmObject.setIndexFilename(value);
    }

    @Override
    public void setCurrentLanguageCode(String value) {
        // Plain setters write straight to the record with no cache to refresh.
        realmObject.setCurrentLanguageCode(value);
    }

    /**
     * Keeps the cache and the stored archive in step, so getAvailableLanguagesCodes returns the
     * value set here without decoding.
     */
    @Override
    public void setAvailableLanguagesCodes(ArchivableObject value) {
        if (value == null) {
            // A null value writes an empty string to the column and clears the cache, so the next
            // getter call decodes from the column again.
            realmObject.setAvailableLanguagesCodes("");
            cachedAvailableLanguagesCodes = null;
        } else {
            // The given object itself is cached, while the record holds the archive made at this
            // moment. Later changes to that object show through the getter but reach the record
            // only when it is set again.
            cachedAvailableLanguagesCodes = value;
            realmObject.setAvailableLanguagesCodes(ObjectArchiver.archiveObject(value));
        }
    }

    @Override
    public void setOfflineVideos(boolean value) {
        realmObject.setOfflineVideos(value);
    }

    @Override
    public void setLastSessionTime(long value) {
        realmObject.setLastSessionTime(value);
    }

    @Override
    public void setType(int value) {
        realmObject.setType(value);
    }

    @Override
    public void setRankingEnabled(boolean value) {
        realmObject.setRankingEnabled(value);
    }

    @Override
    public void setCoverImage(String value) {
        realmObject.setCoverImage(value);
    }

    @Override
    public void setColorTheme(ArchivableObject value) {
        if (value == null) {
            realmObject.setColorTheme("");
            cachedColorTheme = null;
        } else {
            cachedColorTheme = value;
            realmObject.setColorTheme(ObjectArchiver.archiveObject(value));
        }
    }

    @Override
    public void setLiveSessionCode(String value) {
        realmObject.setLiveSessionCode(value);
    }

    @Override
    public void setDefaultLanguageCode(String value) {
        realmObject.setDefaultLanguageCode(value);
    }

    @Override
    public void setUpdateAvailable(boolean value) {
        realmObject.setUpdateAvailable(value);
    }

    @Override
    public void setLocalizedInlineTags(ArchivableObject value) {
        if (value == null) {
            realmObject.setLocalizedInlineTags("");
            cachedLocalizedInlineTags = null;
        } else {
            cachedLocalizedInlineTags = value;
            realmObject.setLocalizedInlineTags(ObjectArchiver.archiveObject(value));
        }
    }

    @Override
    public void setDefaultTrainingPathDaysInterval(int value) {
        realmObject.setDefaultTrainingPathDaysInterval(value);
    }

    @Override
    public void setChangelog(String value) {
        realmObject.setChangelog(value);
    }

    @Override
    public void setRecommendationAlgorithm(String value) {
        realmObject.setRecommendationAlgorithm(value);
    }

    @Override
    public void setCompleted(boolean value) {
        realmObject.setCompleted(value);
    }

    @Override
    public void setOverallTimeSpent(double value) {
        realmObject.setOverallTimeSpent(value);
    }

    @Override
    public void setVersion(int value) {
        realmObject.setVersion(value);
    }

    @Override
    public void setRecommendationSource(String value) {
        realmObject.setRecommendationSource(value);
    }

    @Override
    public void setInlineTags(String value) {
        realmObject.setInlineTags(value);
    }

    @Override
    public void setLastAccessDate(Date value) {
        realmObject.setLastAccessDate(value);
    }

    @Override
    public void setProgressSynced(boolean value) {
        realmObject.setProgressSynced(value);
    }

    @Override
    public void setBadgesEnabled(boolean value) {
        realmObject.setBadgesEnabled(value);
    }

    @Override
    public void setPosition(int value) {
        realmObject.setPosition(value);
    }

    @Override
    public void setDescriptionImage(String value) {
        realmObject.setDescriptionImage(value);
    }

    @Override
    public void setGenerateStepsDuringWeekEnd(boolean value) {
        realmObject.setGenerateStepsDuringWeekEnd(value);
    }

    @Override
    public void setLearnerAccess(int value) {
        realmObject.setLearnerAccess(value);
    }

    @Override
    public void setAccessible(boolean value) {
        realmObject.setAccessible(value);
    }

    @Override
    public void setCertificationEnabled(boolean value) {
        realmObject.setCertificationEnabled(value);
    }

    @Override
    public void setTrainingDescription(String value) {
        realmObject.setTrainingDescription(value);
    }

    @Override
    public void setAssetsManifest(ArchivableObject value) {
        if (value == null) {
            realmObject.setAssetsManifest("");
            cachedAssetsManifest = null;
        } else {
            cachedAssetsManifest = value;
            realmObject.setAssetsManifest(ObjectArchiver.archiveObject(value));
        }
    }

    @Override
    public void setGuestAccess(int value) {
        realmObject.setGuestAccess(value);
    }

    @Override
    public void setRecommendationQuizEnabled(boolean value) {
        realmObject.setRecommendationQuizEnabled(value);
    }

    @Override
    public void setTitle(String value) {
        realmObject.setTitle(value);
    }

    @Override
    public void setDemo(boolean value) {
        realmObject.setDemo(value);
    }

    @Override
    public void setTrainingPathGenerated(boolean value) {
        realmObject.setTrainingPathGenerated(value);
    }

    @Override
    public void setUid(String value) {
        realmObject.setUid(value);
    }

    @Override
    public void setFirstLaunchDate(Date value) {
        realmObject.setFirstLaunchDate(value);
    }

    @Override
    public void setCurrentLanguageIsRTL(boolean value) {
        realmObject.setCurrentLanguageIsRTL(value);
    }

    @Override
    public void setCertified(boolean value) {
        realmObject.setCertified(value);
    }

    @Override
    public void setThumbnailImage(String value) {
        realmObject.setThumbnailImage(value);
    }

    @Override
    public void setTimestamp(long value) {
        realmObject.setTimestamp(value);
    }

    @Override
    public void setGeneratedStepsPeriod(int value) {
        realmObject.setGeneratedStepsPeriod(value);
    }

    @Override
    public void setSandbox(boolean value) {
        realmObject.setSandbox(value);
    }

    @Override
    public void setLocalizedTrainingDescription(ArchivableObject value) {
        if (value == null) {
            realmObject.setLocalizedTrainingDescription("");
            cachedLocalizedTrainingDescription = null;
        } else {
            cachedLocalizedTrainingDescription = value;
            realmObject.setLocalizedTrainingDescription(ObjectArchiver.archiveObject(value));
        }
    }

    @Override
    public void setRecommended(boolean value) {
        realmObject.setRecommended(value);
    }

    @Override
    public void setLiveEnabled(boolean value) {
        realmObject.setLiveEnabled(value);
    }

    @Override
    public void setForumEnabled(boolean value) {
        realmObject.setForumEnabled(value);
    }

    @Override
    public void setMicroLearningEnabled(boolean value) {
        realmObject.setMicroLearningEnabled(value);
    }

    @Override
    public void setLiveSessionId(String value) {
        realmObject.setLiveSessionId(value);
    }

    @Override
    public void setTotalPoints(long value) {
        realmObject.setTotalPoints(value);
    }

    @Override
    public void setProgress(double value) {
        realmObject.setProgress(value);
    }

    @Override
    public void setLocalizedTitle(ArchivableObject value) {
        if (value == null) {
            realmObject.setLocalizedTitle("");
            cachedLocalizedTitle = null;
        } else {
            cachedLocalizedTitle = value;
            realmObject.setLocalizedTitle(ObjectArchiver.archiveObject(value));
        }
    }

    /**
     * Called by a toolbox category linking itself to this training; it only appends to this
     * record's list, and the presence check keeps a repeated call from adding a duplicate.
     */
    @Override
    protected void setToolboxCategoriesInverseRelationship(AbstractToolboxCategory value) {
        if (!realmObject.getToolboxCategories().contains(value.realmObject)) {
            realmObject.getToolboxCategories().add(value.realmObject);
        }
    }

    /**
     * Replaces the whole list. Current children are unlinked first, then the new children are
     * added and told about this training.
     */
    @Override
    public void setToolboxCategories(List<ToolboxCategory> value) {
        RealmList<RealmToolboxCategory> list = realmObject.getToolboxCategories();
        // Each current child's training pointer is cleared before the list is emptied; after
        // clear() the old children would no longer be reachable from here.
        for (RealmToolboxCategory child : list) {
            child.setTraining(null);
        }
        list.clear();
        // A null argument leaves the list empty, with every former child unlinked.
        if (value == null) {
            return;
        }
        // Each new child is appended here, then its inverse method is called; the list append
        // comes first, and there is no duplicate check.
        for (AbstractToolboxCategory entity : value) {
            list.add(entity.realmObject);
            entity.setTrainingInverseRelationship(this);
        }
    }

    /**
     * Appends with no presence check, so a category already in the list gets a second entry before
     * its inverse method is called.
     */
    @Override
    public void addToolboxCategoriesObject(ToolboxCategory value) {
        realmObject.getToolboxCategories().add(value.realmObject);
        value.setTrainingInverseRelationship(this);
    }

    /**
     * Same as adding each item in turn; a null list throws NullPointerException when the loop
     * starts.
     */
    @Override
    public void addToolboxCategoriesList(List<ToolboxCategory> list) {
        for (ToolboxCategory value : list) {
            realmObject.getToolboxCategories().add(value.realmObject);
            value.setTrainingInverseRelationship(this);
        }
    }

    /**
     * The child's link is cleared only if it was actually removed, so a category owned by another
     * training is left alone.
     */
    @Override
    public void removeToolboxCategoriesObject(ToolboxCategory value) {
        if (realmObject.getToolboxCategories().remove(value.realmObject)) {
            value.setTrainingInverseRelationship(null);
        }
    }

    @Override
    public void removeToolboxCategoriesList(List<ToolboxCategory> list) {
        for (ToolboxCategory value : list) {
            if (realmObject.getToolboxCategories().remove(value.realmObject)) {
                value.setTrainingInverseRelationship(null);
            }
        }
    }

    /**
     * Inserts at a position using the List contract; an index below 0 or above the current size
     * throws IndexOutOfBoundsException.
     */
    @Override
    public void insertToolboxCategoriesObject(int index, ToolboxCategory value) {
        realmObject.getToolboxCategories().add(index, value.realmObject);
        value.setTrainingInverseRelationship(this);
    }

    /**
     * Inverse entry point for profiles: it appends the profile only when absent and does not call
     * back.
     */
    @Override
    protected void setProfilesInverseRelationship(AbstractProfile value) {
        if (!realmObject.getProfiles().contains(value.realmObject)) {
            realmObject.getProfiles().add(value.realmObject);
        }
    }

    /**
     * Unlinks every current profile, empties the list, then adds and links each new profile; null
     * just empties the list.
     */
    @Override
    public void setProfiles(List<Profile> value) {
        RealmList<RealmProfile> list = realmObject.getProfiles();
        for (RealmProfile child : list) {
            child.setTraining(null);
        }
        list.clear();
        if (value == null) {
            return;
        }
        for (AbstractProfile entity : value) {
            list.add(entity.realmObject);
            entity.setTrainingInverseRelationship(this);
        }
    }

    /**
     * Appends without a presence check, then gives the profile this training through its inverse
     * method.
     */
    @Override
    public void addProfilesObject(Profile value) {
        realmObject.getProfiles().add(value.realmObject);
        value.setTrainingInverseRelationship(this);
    }

    @Override
    public void addProfilesList(List<Profile> list) {
        for (Profile value : list) {
            realmObject.getProfiles().add(value.realmObject);
            value.setTrainingInverseRelationship(this);
        }
    }

    /**
     * The profile's link is cleared only when it was found in and removed from this list.
     */
    @Override
    public void removeProfilesObject(Profile value) {
        if (realmObject.getProfiles().remove(value.realmObject)) {
            value.setTrainingInverseRelationship(null);
        }
    }

    @Override
    public void removeProfilesList(List<Profile> list) {
        for (Profile value : list) {
            if (realmObject.getProfiles().remove(value.realmObject)) {
                value.setTrainingInverseRelationship(null);
            }
        }
    }

    @Override
    public void insertProfilesObject(int index, Profile value) {
        realmObject.getProfiles().add(index, value.realmObject);
        value.setTrainingInverseRelationship(this);
    }

    /**
     * Categories and trainings link many-to-many. This inverse method only appends the category to
     * this record when it is absent.
     */
    @Override
    protected void setTrainingCategoriesInverseRelationship(AbstractTrainingCategory value) {
        if (!realmObject.getTrainingCategories().contains(value.realmObject)) {
            realmObject.getTrainingCategories().add(value.realmObject);
        }
    }

    /**
     * Before clearing, this training is removed from each old category's trainings list;
     * categories hold a list rather than a single pointer, so there is nothing to set to null.
     */
    @Override
    public void setTrainingCategories(List<TrainingCategory> value) {
        RealmList<RealmTrainingCategory> list = realmObject.getTrainingCategories();
        for (RealmTrainingCategory child : list) {
            child.getTrainings().remove(this.realmObject);
        }
        list.clear();
        if (value == null) {
            return;
        }
        // Each new category is appended, then told to add this training to its own trainings
        // through its inverse method.
        for (AbstractTrainingCategory entity : value) {
            list.add(entity.realmObject);
            entity.setTrainingsInverseRelationship(this);
        }
    }

    /**
     * Appends without a presence check; the category's inverse method then adds this training on
     * its side.
     */
    @Override
    public void addTrainingCategoriesObject(TrainingCategory value) {
        realmObject.getTrainingCategories().add(value.realmObject);
        value.setTrainingsInverseRelationship(this);
    }

    @Override
    public void addTrainingCategoriesList(List<TrainingCategory> list) {
        for (TrainingCategory value : list) {
            realmObject.getTrainingCategories().add(value.realmObject);
            value.setTrainingsInverseRelationship(this);
        }
    }

    /**
     * Removes both sides directly: if this record held the category, this training is taken out of
     * the category's stored trainings list without going through a wrapper method.
     */
    @Override
    public void removeTrainingCategoriesObject(TrainingCategory value) {
        if (realmObject.getTrainingCategories().remove(value.realmObject)) {
            value.realmObject.getTrainings().remove(this.realmObject);
        }
    }

    @Override
    public void removeTrainingCategoriesList(List<TrainingCategory> list) {
        for (TrainingCategory value : list) {
            if (realmObject.getTrainingCategories().remove(value.realmObject)) {
                value.realmObject.getTrainings().remove(this.realmObject);
            }
        }
    }

    /**
     * Positional insert on this side; the category side only gets this training added, with no
     * position.
     */
    @Override
    public void insertTrainingCategoriesObject(int index, TrainingCategory value) {
        realmObject.getTrainingCategories().add(index, value.realmObject);
        value.setTrainingsInverseRelationship(this);
    }

    /**
     * One-to-one inverse: the previous update's back-pointer is cleared, then the new one is
     * stored. The new update is not called back, so a call from the update side ends here.
     */
    @Override
    protected void setUpdateInverseRelationship(AbstractTrainingUpdate value) {
        if (realmObject.getUpdate() != null) {
            realmObject.getUpdate().setTraining(null);
        }
        if (value != null) {
            realmObject.setUpdate(value.realmObject);
        } else {
            realmObject.setUpdate(null);
        }
    }

    @Override
    public void setUpdate(TrainingUpdate value) {
        // Example: if update A is linked and B is set, A's training pointer is cleared first, so A
        // no longer points here once B replaces it.
        if (realmObject.getUpdate() != null) {
            realmObject.getUpdate().setTraining(null);
        }
        // Null just unlinks; otherwise the update is stored and then given this training through
        // its inverse method.
        if (value == null) {
            realmObject.setUpdate(null);
        } else {
            realmObject.setUpdate(value.realmObject);
            value.setTrainingInverseRelationship(this);
        }
    }

    /**
     * Inverse entry point for steps: it appends only when the step is absent.
     */
    @Override
    protected void setStepsInverseRelationship(AbstractStep value) {
        if (!realmObject.getSteps().contains(value.realmObject)) {
            realmObject.getSteps().add(value.realmObject);
        }
    }

    /**
     * Unlinks all current steps, empties the list, then adds and links the new steps in the given
     * order; null leaves no steps.
     */
    @Override
    public void setSteps(List<Step> value) {
        RealmList<RealmStep> list = realmObject.getSteps();
        for (RealmStep child : list) {
            child.setTraining(null);
        }
        list.clear();
        if (value == null) {
            return;
        }
        for (AbstractStep entity : value) {
            list.add(entity.realmObject);
            entity.setTrainingInverseRelationship(this);
        }
    }

    @Override
    public void addStepsObject(Step value) {
        realmObject.getSteps().add(value.realmObject);
        value.setTrainingInverseRelationship(this);
    }

    @Override
    public void addStepsList(List<Step> list) {
        for (Step value : list) {
            realmObject.getSteps().add(value.realmObject);
            value.setTrainingInverseRelationship(this);
        }
    }

    /**
     * Only a step actually removed here has its training link cleared.
     */
    @Override
    public void removeStepsObject(Step value) {
        if (realmObject.getSteps().remove(value.realmObject)) {
            value.setTrainingInverseRelationship(null);
        }
    }

    @Override
    public void removeStepsList(List<Step> list) {
        for (Step value : list) {
            if (realmObject.getSteps().remove(value.realmObject)) {
                value.setTrainingInverseRelationship(null);
            }
        }
    }

    /**
     * Puts the step at the given position, which sets its place in getSteps; then the step is
     * linked to this training.
     */
    @Override
    public void insertStepsObject(int index, Step value) {
        realmObject.getSteps().add(index, value.realmObject);
        value.setTrainingInverseRelationship(this);
    }

    /**
     * Inverse entry point for tips, with the same presence check so a repeated call adds nothing.
     */
    @Override
    protected void setTipsInverseRelationship(AbstractTip value) {
        if (!realmObject.getTips().contains(value.realmObject)) {
            realmObject.getTips().add(value.realmObject);
        }
    }

    /**
     * Same replace sequence as the steps: unlink the old tips, clear, then append and link each
     * new tip.
     */
    @Override
    public void setTips(List<Tip> value) {
        RealmList<RealmTip> list = realmObject.getTips();
        for (RealmTip child : list) {
            child.setTraining(null);
        }
        list.clear();
        if (value == null) {
            return;
        }
        for (AbstractTip entity : value) {
            list.add(entity.realmObject);
            entity.setTrainingInverseRelationship(this);
        }
    }

    @Override
    public void addTipsObject(Tip value) {
        realmObject.getTips().add(value.realmObject);
        value.setTrainingInverseRelationship(this);
    }

    @Override
    public void addTipsList(List<Tip> list) {
        for (Tip value : list) {
            realmObject.getTips().add(value.realmObject);
            value.setTrainingInverseRelationship(this);
        }
    }

    /**
     * The tip's link is cleared only when it was present in this list.
     */
    @Override
    public void removeTipsObject(Tip value) {
        if (realmObject.getTips().remove(value.realmObject)) {
            value.setTrainingInverseRelationship(null);
        }
    }

    @Override
    public void removeTipsList(List<Tip> list) {
        for (Tip value : list) {
            if (realmObject.getTips().remove(value.realmObject)) {
                value.setTrainingInverseRelationship(null);
            }
        }
    }

    @Override
    public void insertTipsObject(int index, Tip value) {
        realmObject.getTips().add(index, value.realmObject);
        value.setTrainingInverseRelationship(this);
    }

    /**
     * Inverse entry point for unlock conditions; it appends only when the condition is absent.
     */
    @Override
    protected void setUnlockConditionsInverseRelationship(AbstractUnlockCondition value) {
        if (!realmObject.getUnlockConditions().contains(value.realmObject)) {
            realmObject.getUnlockConditions().add(value.realmObject);
        }
    }

    /**
     * Unlinks every current condition, then adds and links each given condition; null leaves none.
     */
    @Override
    public void setUnlockConditions(List<UnlockCondition> value) {
        RealmList<RealmUnlockCondition> list = realmObject.getUnlockConditions();
        for (RealmUnlockCondition child : list) {
            child.setTraining(null);
        }
        list.clear();
        if (value == null) {
            return;
        }
        for (AbstractUnlockCondition entity : value) {
            list.add(entity.realmObject);
            entity.setTrainingInverseRelationship(this);
        }
    }

    @Override
    public void addUnlockConditionsObject(UnlockCondition value) {
        realmObject.getUnlockConditions().add(value.realmObject);
        value.setTrainingInverseRelationship(this);
    }

    @Override
    public void addUnlockConditionsList(List<UnlockCondition> list) {
        for (UnlockCondition value : list) {
            realmObject.getUnlockConditions().add(value.realmObject);
            value.setTrainingInverseRelationship(this);
        }
    }

    /**
     * Only a condition actually removed here has its training link cleared.
     */
    @Override
    public void removeUnlockConditionsObject(UnlockCondition value) {
        if (realmObject.getUnlockConditions().remove(value.realmObject)) {
            value.setTrainingInverseRelationship(null);
        }
    }

    @Override
    public void removeUnlockConditionsList(List<UnlockCondition> list) {
        for (UnlockCondition value : list) {
            if (realmObject.getUnlockConditions().remove(value.realmObject)) {
                value.setTrainingInverseRelationship(null);
            }
        }
    }

    @Override
    public void insertUnlockConditionsObject(int index, UnlockCondition value) {
        realmObject.getUnlockConditions().add(index, value.realmObject);
        value.setTrainingInverseRelationship(this);
    }

    /**
     * Inverse entry point for products, with the same presence check.
     */
    @Override
    protected void setProductsInverseRelationship(AbstractProduct value) {
        if (!realmObject.getProducts().contains(value.realmObject)) {
            realmObject.getProducts().add(value.realmObject);
        }
    }

    /**
     * Unlinks all current products before emptying the list, then appends and links the new ones.
     */
    @Override
    public void setProducts(List<Product> value) {
        RealmList<RealmProduct> list = realmObject.getProducts();
        for (RealmProduct child : list) {
            child.setTraining(null);
        }
        list.clear();
        if (value == null) {
            return;
        }
        for (AbstractProduct entity : value) {
            list.add(entity.realmObject);
            entity.setTrainingInverseRelationship(this);
        }
    }

    @Override
    public void addProductsObject(Product value) {
        realmObject.getProducts().add(value.realmObject);
        value.setTrainingInverseRelationship(this);
    }

    @Override
    public void addProductsList(List<Product> list) {
        for (Product value : list) {
            realmObject.getProducts().add(value.realmObject);
            value.setTrainingInverseRelationship(this);
        }
    }

    /**
     * The product's link is cleared only when the removal succeeded.
     */
    @Override
    public void removeProductsObject(Product value) {
        if (realmObject.getProducts().remove(value.realmObject)) {
            value.setTrainingInverseRelationship(null);
        }
    }

    @Override
    public void removeProductsList(List<Product> list) {
        for (Product value : list) {
            if (realmObject.getProducts().remove(value.realmObject)) {
                value.setTrainingInverseRelationship(null);
            }
        }
    }

    @Override
    public void insertProductsObject(int index, Product value) {
        realmObject.getProducts().add(index, value.realmObject);
        value.setTrainingInverseRelationship(this);
    }

    /**
     * Inverse entry point for badges; a badge already present is not added twice.
     */
    @Override
    protected void setBadgesInverseRelationship(AbstractBadge value) {
        if (!realmObject.getBadges().contains(value.realmObject)) {
            realmObject.getBadges().add(value.realmObject);
        }
    }

    /**
     * Unlinks every current badge, empties the list, then adds and links each badge in the new
     * list.
     */
    @Override
    public void setBadges(List<Badge> value) {
        RealmList<RealmBadge> list = realmObject.getBadges();
        for (RealmBadge child : list) {
            child.setTraining(null);
        }
        list.clear();
        if (value == null) {
            return;
        }
        for (AbstractBadge entity : value) {
            list.add(entity.realmObject);
            entity.setTrainingInverseRelationship(this);
        }
    }

    @Override
    public void addBadgesObject(Badge value) {
        realmObject.getBadges().add(value.realmObject);
        value.setTrainingInverseRelationship(this);
    }

    @Override
    public void addBadgesList(List<Badge> list) {
        for (Badge value : list) {
            realmObject.getBadges().add(value.realmObject);
            value.setTrainingInverseRelationship(this);
        }
    }

    /**
     * Only a badge actually removed from this list loses its training link.
     */
    @Override
    public void removeBadgesObject(Badge value) {
        if (realmObject.getBadges().remove(value.realmObject)) {
            value.setTrainingInverseRelationship(null);
        }
    }

    @Override
    public void removeBadgesList(List<Badge> list) {
        for (Badge value : list) {
            if (realmObject.getBadges().remove(value.realmObject)) {
                value.setTrainingInverseRelationship(null);
            }
        }
    }

    @Override
    public void insertBadgesObject(int index, Badge value) {
        realmObject.getBadges().add(index, value.realmObject);
        value.setTrainingInverseRelationship(this);
    }

    /**
     * Inverse entry point for notions, appending only when the notion is absent.
     */
    @Override
    protected void setNotionsInverseRelationship(AbstractNotion value) {
        if (!realmObject.getNotions().contains(value.realmObject)) {
            realmObject.getNotions().add(value.realmObject);
        }
    }

    /**
     * Same replace sequence: unlink the old notions, clear, then append and link each new notion.
     */
    @Override
    public void setNotions(List<Notion> value) {
        RealmList<RealmNotion> list = realmObject.getNotions();
        for (RealmNotion child : list) {
            child.setTraining(null);
        }
        list.clear();
        if (value == null) {
            return;
        }
        for (AbstractNotion entity : value) {
            list.add(entity.realmObject);
            entity.setTrainingInverseRelationship(this);
        }
    }

    @Override
    public void addNotionsObject(Notion value) {
        realmObject.getNotions().add(value.realmObject);
        value.setTrainingInverseRelationship(this);
    }

    @Override
    public void addNotionsList(List<Notion> list) {
        for (Notion value : list) {
            realmObject.getNotions().add(value.realmObject);
            value.setTrainingInverseRelationship(this);
        }
    }

    /**
     * The notion's link is cleared only when it was found in this list.
     */
    @Override
    public void removeNotionsObject(Notion value) {
        if (realmObject.getNotions().remove(value.realmObject)) {
            value.setTrainingInverseRelationship(null);
        }
    }

    @Override
    public void removeNotionsList(List<Notion> list) {
        for (Notion value : list) {
            if (realmObject.getNotions().remove(value.realmObject)) {
                value.setTrainingInverseRelationship(null);
            }
        }
    }

    @Override
    public void insertNotionsObject(int index, Notion value) {
        realmObject.getNotions().add(index, value.realmObject);
        value.setTrainingInverseRelationship(this);
    }

    /**
     * Many-to-one inverse: this training is removed from the old learner's trainings list before
     * the learner pointer is replaced or cleared. The new learner is not called back.
     */
    @Override
    protected void setLearnerInverseRelationship(AbstractLearner value) {
        if (realmObject.getLearner() != null) {
            realmObject.getLearner().getTrainings().remove(this.realmObject);
        }
        if (value == null) {
            realmObject.setLearner(null);
        } else {
            realmObject.setLearner(value.realmObject);
        }
    }

    @Override
    public void setLearner(Learner value) {
        // Leaving the old learner first keeps this training from staying in two learners' lists
        // when the learner changes.
        if (realmObject.getLearner() != null) {
            realmObject.getLearner().getTrainings().remove(this.realmObject);
        }
        if (value == null) {
            realmObject.setLearner(null);
        } else {
            // The pointer is set first, then the learner's inverse method adds this training to
            // its trainings.
            realmObject.setLearner(value.realmObject);
            value.setTrainingsInverseRelationship(this);
        }
    }

    /**
     * Stores only a forward pointer; no inverse method is called, so the step is not told about
     * this link.
     */
    @Override
    public void setSuggestedStep(Step value) {
        if (value == null) {
            realmObject.setSuggestedStep(null);
        } else {
            realmObject.setSuggestedStep(value.realmObject);
        }
    }

    @Override
    protected void setPublisherInverseRelationship(AbstractPublisher value) {
        // Same handover as the learner: this training leaves the old publisher's trainings list
        // before the pointer changes.
        if (realmObject.getPublisher() != null) {
            realmObject.getPublisher().getTrainings().remove(this.realmObject);
        }
        if (value == null) {
            realmObject.setPublisher(null);
        } else {
            realmObject.setPublisher(value.realmObject);
        }
    }

    /**
     * Removes this training from the old publisher, then stores the new publisher and lets its
     * inverse method add this training; null only unlinks.
     */
    @Override
    public void setPublisher(Publisher value) {
        if (realmObject.getPublisher() != null) {
            realmObject.getPublisher().getTrainings().remove(this.realmObject);
        }
        if (value == null) {
            realmObject.setPublisher(null);
        } else {
            realmObject.setPublisher(value.realmObject);
            value.setTrainingsInverseRelationship(this);
        }
    }

    /**
     * Inverse entry point for coachings; it appends only when the coaching is absent.
     */
    @Override
    protected void setCoachingsInverseRelationship(AbstractCoaching value) {
        if (!realmObject.getCoachings().contains(value.realmObject)) {
            realmObject.getCoachings().add(value.realmObject);
        }
    }

    /**
     * Unlinks all current coachings, clears the list, then appends and links each new coaching;
     * null leaves the list empty.
     */
    @Override
    public void setCoachings(List<Coaching> value) {
        RealmList<RealmCoaching> list = realmObject.getCoachings();
        for (RealmCoaching child : list) {
            child.setTraining(null);
        }
        list.clear();
        if (value == null) {
            return;
        }
        for (AbstractCoaching entity : value) {
            list.add(entity.realmObject);
            entity.setTrainingInverseRelationship(this);
        }
    }

    @Override
    public void addCoachingsObject(Coaching value) {
        realmObject.getCoachings().add(value.realmObject);
        value.setTrainingInverseRelationship(this);
    }

    @Override
    public void addCoachingsList(List<Coaching> list) {
        for (Coaching value : list) {
            realmObject.getCoachings().add(value.realmObject);
            value.setTrainingInverseRelationship(this);
        }
    }

    /**
     * The coaching's link is cleared only when it was actually removed here.
     */
    @Override
    public void removeCoachingsObject(Coaching value) {
        if (realmObject.getCoachings().remove(value.realmObject)) {
            value.setTrainingInverseRelationship(null);
        }
    }

    @Override
    public void removeCoachingsList(List<Coaching> list) {
        for (Coaching value : list) {
            if (realmObject.getCoachings().remove(value.realmObject)) {
                value.setTrainingInverseRelationship(null);
            }
        }
    }

    @Override
    public void insertCoachingsObject(int index, Coaching value) {
        realmObject.getCoachings().add(index, value.realmObject);
        value.setTrainingInverseRelationship(this);
    }

    /**
     * Sets only the root pointer. The category is neither added to getTrainingCategories nor told
     * about this training.
     */
    @Override
    public void setRootCategory(TrainingCategory value) {
        if (value == null) {
            realmObject.setRootCategory(null);
        } else {
            realmObject.setRootCategory(value.realmObject);
        }
    }

    @Override
    public int compareTo(Training training) {
        return 0;
    }

    @Override
    public Map<String, Object> convertToMap() {
        return null;
    }

}
