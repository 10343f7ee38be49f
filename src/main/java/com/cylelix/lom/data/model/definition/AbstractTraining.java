/*
 * Wraps a stored Realm training record. Scalar fields go straight through realmObject; six
 * structured fields are stored as archived strings and decoded lazily into per-instance caches;
 * related records come back as wrappers built by EntitiesFactory. Relationship setters keep both
 * sides consistent: child lists also set or clear each child's training link, training categories
 * are many-to-many, publisher and learner many-to-one, and update one-to-one. A public setter
 * changes this side and calls a protected ...InverseRelationship method on the other, which does
 * not call back. Changes to a managed record must run inside a Realm write transaction.
 */
package com.cylelix.lom.data.model.definition;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.archive.ArchivableObject;
import com.cylelix.lom.data.archive.ObjectArchiver;
import com.cylelix.lom.data.model.RootObject;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractTraining extends RootObject {

    public static final String ENTITY_NAME = "Training";

    public static final Class REALM_CLASS = RealmTraining.class;

    /**
     * Each stored field has an ..._ATTRIBUTE name and a ..._KEY for the map read by updateWithMap;
     * most pairs match, but uid is read from "id", position from "order" and totalPoints from
     * "points".
     */
    public static final String UID_ATTRIBUTE = "uid";
    public static final String UID_KEY = "id";

    public static final String TITLE_ATTRIBUTE = "title";
    public static final String TITLE_KEY = "title";

    public static final String LOCALIZED_TITLE_ATTRIBUTE = "localizedTitle";
    /**
     * Shares the "title" key with TITLE_KEY, and updateWithMap reads "title" only into
     * localizedTitle, so the plain title is never filled from a map.
     */
    public static final String LOCALIZED_TITLE_KEY = "title";

    public static final String COVER_IMAGE_ATTRIBUTE = "coverImage";
    public static final String COVER_IMAGE_KEY = "coverImage";

    public static final String THUMBNAIL_IMAGE_ATTRIBUTE = "thumbnailImage";
    public static final String THUMBNAIL_IMAGE_KEY = "thumbnailImage";

    public static final String TRAINING_DESCRIPTION_ATTRIBUTE = "trainingDescription";
    public static final String TRAINING_DESCRIPTION_KEY = "description";

    public static final String LOCALIZED_TRAINING_DESCRIPTION_ATTRIBUTE = "localizedTrainingDescription";
    /**
     * Shares "description" with TRAINING_DESCRIPTION_KEY; only the localized field is read by
     * updateWithMap.
     */
    public static final String LOCALIZED_TRAINING_DESCRIPTION_KEY = "description";

    public static final String POSITION_ATTRIBUTE = "position";
    public static final String POSITION_KEY = "order";

    public static final String VERSION_ATTRIBUTE = "version";
    public static final String VERSION_KEY = "version";

    public static final String TIMESTAMP_ATTRIBUTE = "timestamp";
    public static final String TIMESTAMP_KEY = "timestamp";

    public static final String UPDATE_AVAILABLE_ATTRIBUTE = "updateAvailable";
    public static final String UPDATE_AVAILABLE_KEY = "updateAvailable";

    public static final String COMPLETED_ATTRIBUTE = "completed";
    public static final String COMPLETED_KEY = "completed";

    public static final String TRAINING_PATH_GENERATED_ATTRIBUTE = "trainingPathGenerated";
    public static final String TRAINING_PATH_GENERATED_KEY = "trainingPathGenerated";

    public static final String GENERATE_STEPS_DURING_WEEK_END_ATTRIBUTE = "generateStepsDuringWeekEnd";
    public static final String GENERATE_STEPS_DURING_WEEK_END_KEY = "generateStepsDuringWeekEnd";

    public static final String GENERATED_STEPS_PERIOD_ATTRIBUTE = "generatedStepsPeriod";
    public static final String GENERATED_STEPS_PERIOD_KEY = "generatedStepsPeriod";

    public static final String DEFAULT_TRAINING_PATH_DAYS_INTERVAL_ATTRIBUTE = "defaultTrainingPathDaysInterval";
    public static final String DEFAULT_TRAINING_PATH_DAYS_INTERVAL_KEY = "defaultTrainingPathDaysInterval";

    public static final String TYPE_ATTRIBUTE = "type";
    public static final String TYPE_KEY = "type";

    public static final String LAST_ACCESS_DATE_ATTRIBUTE = "lastAccessDate";
    public static final String LAST_ACCESS_DATE_KEY = "lastAccessDate";

    public static final String FIRST_LAUNCH_DATE_ATTRIBUTE = "firstLaunchDate";
    public static final String FIRST_LAUNCH_DATE_KEY = "firstLaunchDate";

    public static final String CHANGELOG_ATTRIBUTE = "changelog";
    public static final String CHANGELOG_KEY = "changelog";

    public static final String PROGRESS_SYNCED_ATTRIBUTE = "progressSynced";
    public static final String PROGRESS_SYNCED_KEY = "progressSynced";

    public static final String BADGES_ENABLED_ATTRIBUTE = "badgesEnabled";
    public static final String BADGES_ENABLED_KEY = "badgesEnabled";

    public static final String DEFAULT_LANGUAGE_CODE_ATTRIBUTE = "defaultLanguageCode";
    public static final String DEFAULT_LANGUAGE_CODE_KEY = "defaultLanguageCode";

    public static final String CURRENT_LANGUAGE_CODE_ATTRIBUTE = "currentLanguageCode";
    public static final String CURRENT_LANGUAGE_CODE_KEY = "currentLanguageCode";

    public static final String CURRENT_LANGUAGE_IS_RTL_ATTRIBUTE = "currentLanguageIsRTL";
    public static final String CURRENT_LANGUAGE_IS_RTL_KEY = "currentLanguageIsRTL";

    public static final String AVAILABLE_LANGUAGES_CODES_ATTRIBUTE = "availableLanguagesCodes";
    public static final String AVAILABLE_LANGUAGES_CODES_KEY = "availableLanguagesCodes";

    public static final String OVERALL_TIME_SPENT_ATTRIBUTE = "overallTimeSpent";
    public static final String OVERALL_TIME_SPENT_KEY = "overallTimeSpent";

    public static final String PROGRESS_ATTRIBUTE = "progress";
    public static final String PROGRESS_KEY = "progress";

    public static final String LEARNER_ACCESS_ATTRIBUTE = "learnerAccess";
    public static final String LEARNER_ACCESS_KEY = "learnerAccess";

    public static final String ACCESSIBLE_ATTRIBUTE = "accessible";
    public static final String ACCESSIBLE_KEY = "accessible";

    public static final String GUEST_ACCESS_ATTRIBUTE = "guestAccess";
    public static final String GUEST_ACCESS_KEY = "guestAccess";

    public static final String LIVE_SESSION_ID_ATTRIBUTE = "liveSessionId";
    public static final String LIVE_SESSION_ID_KEY = "liveSessionId";

    public static final String LIVE_SESSION_CODE_ATTRIBUTE = "liveSessionCode";
    public static final String LIVE_SESSION_CODE_KEY = "liveSessionCode";

    public static final String LIVE_ENABLED_ATTRIBUTE = "liveEnabled";
    /**
     * The map key here is "isLive", not the attribute name.
     */
    public static final String LIVE_ENABLED_KEY = "isLive";

    public static final String FORUM_ENABLED_ATTRIBUTE = "forumEnabled";
    public static final String FORUM_ENABLED_KEY = "forumEnabled";

    public static final String MICRO_LEARNING_ENABLED_ATTRIBUTE = "microLearningEnabled";
    public static final String MICRO_LEARNING_ENABLED_KEY = "microLearningEnabled";

    public static final String CERTIFICATION_ENABLED_ATTRIBUTE = "certificationEnabled";
    public static final String CERTIFICATION_ENABLED_KEY = "certificationEnabled";

    public static final String DESCRIPTION_IMAGE_ATTRIBUTE = "descriptionImage";
    public static final String DESCRIPTION_IMAGE_KEY = "descriptionImage";

    public static final String OFFLINE_VIDEOS_ATTRIBUTE = "offlineVideos";
    public static final String OFFLINE_VIDEOS_KEY = "offlineVideos";

    public static final String CERTIFIED_ATTRIBUTE = "certified";
    public static final String CERTIFIED_KEY = "certified";

    public static final String RECOMMENDED_ATTRIBUTE = "recommended";
    public static final String RECOMMENDED_KEY = "recommended";

    public static final String RECOMMENDATION_SOURCE_ATTRIBUTE = "recommendationSource";
    public static final String RECOMMENDATION_SOURCE_KEY = "recommendationSource";

    public static final String RECOMMENDATION_QUIZ_ENABLED_ATTRIBUTE = "recommendationQuizEnabled";
    /**
     * The map key here is "isRecommendationQuiz", not the attribute name.
     */
    public static final String RECOMMENDATION_QUIZ_ENABLED_KEY = "isRecommendationQuiz";

    public static final String LAST_SESSION_TIME_ATTRIBUTE = "lastSessionTime";
    public static final String LAST_SESSION_TIME_KEY = "lastSessionTime";

    public static final String SANDBOX_ATTRIBUTE = "sandbox";
    public static final String SANDBOX_KEY = "sandbox";

    public static final String COLOR_THEME_ATTRIBUTE = "colorTheme";
    public static final String COLOR_THEME_KEY = "colorTheme";

    public static final String DEMO_ATTRIBUTE = "demo";
    public static final String DEMO_KEY = "demo";

    public static final String RECOMMENDATION_ALGORITHM_ATTRIBUTE = "recommendationAlgorithm";
    public static final String RECOMMENDATION_ALGORITHM_KEY = "recommendationAlgorithm";

    public static final String RANKING_ENABLED_ATTRIBUTE = "rankingEnabled";
    public static final String RANKING_ENABLED_KEY = "rankingEnabled";

    public static final String ASSETS_MANIFEST_ATTRIBUTE = "assetsManifest";
    public static final String ASSETS_MANIFEST_KEY = "assetsManifest";

    public static final String TOTAL_POINTS_ATTRIBUTE = "totalPoints";
    public static final String TOTAL_POINTS_KEY = "points";

    public static final String INLINE_TAGS_ATTRIBUTE = "inlineTags";
    public static final String INLINE_TAGS_KEY = "inlineTags";

    public static final String LOCALIZED_INLINE_TAGS_ATTRIBUTE = "localizedInlineTags";
    /**
     * Shares "inlineTags" with INLINE_TAGS_KEY; updateWithMap fills only the localized field.
     */
    public static final String LOCALIZED_INLINE_TAGS_KEY = "inlineTags";

    public static final String UPDATE_RELATIONSHIP = "update";
    public static final String SUGGESTED_STEP_RELATIONSHIP = "suggestedStep";
    public static final String STEPS_RELATIONSHIP = "steps";
    public static final String PROFILES_RELATIONSHIP = "profiles";
    public static final String PRODUCTS_RELATIONSHIP = "products";
    public static final String TIPS_RELATIONSHIP = "tips";
    public static final String BADGES_RELATIONSHIP = "badges";
    public static final String NOTIONS_RELATIONSHIP = "notions";
    public static final String COACHINGS_RELATIONSHIP = "coachings";
    public static final String UNLOCK_CONDITIONS_RELATIONSHIP = "unlockConditions";
    public static final String TRAINING_CATEGORIES_RELATIONSHIP = "trainingCategories";
    public static final String ROOT_CATEGORY_RELATIONSHIP = "rootCategory";
    public static final String TOOLBOX_CATEGORIES_RELATIONSHIP = "toolboxCategories";
    public static final String PUBLISHER_RELATIONSHIP = "publisher";
    public static final String LEARNER_RELATIONSHIP = "learner";

    /**
     * Holds only the products and badges entries put by the static block below, so
     * relationshipsMapping answers for those two names and returns null for the rest.
     */
    private static Map<String, String> mapRelationshipsMapping = new HashMap<String, String>();
    private static Map<String, String> mapRelationshipsKeyMapping = new HashMap<String, String>();

    static {
        mapRelationshipsKeyMapping.put(UPDATE_RELATIONSHIP, "update");
        mapRelationshipsKeyMapping.put(SUGGESTED_STEP_RELATIONSHIP, "suggestedStep");
        mapRelationshipsKeyMapping.put(STEPS_RELATIONSHIP, "steps");
        mapRelationshipsKeyMapping.put(PROFILES_RELATIONSHIP, "profiles");
        // Products and badges go into the other map, so
        // relationshipsKeyMapping(PRODUCTS_RELATIONSHIP) returns null while relationshipsMapping
        // returns "products".
        mapRelationshipsMapping.put(PRODUCTS_RELATIONSHIP, "products");
        mapRelationshipsKeyMapping.put(TIPS_RELATIONSHIP, "tips");
        mapRelationshipsMapping.put(BADGES_RELATIONSHIP, "badges");
        mapRelationshipsKeyMapping.put(NOTIONS_RELATIONSHIP, "notions");
        mapRelationshipsKeyMapping.put(COACHINGS_RELATIONSHIP, "coachings");
        mapRelationshipsKeyMapping.put(UNLOCK_CONDITIONS_RELATIONSHIP, "unlockConditions");
        // One of the two keys that differ from the relationship name: trainingCategories maps to
        // "categories".
        mapRelationshipsKeyMapping.put(TRAINING_CATEGORIES_RELATIONSHIP, "categories");
        mapRelationshipsKeyMapping.put(ROOT_CATEGORY_RELATIONSHIP, "rootCategory");
        mapRelationshipsKeyMapping.put(TOOLBOX_CATEGORIES_RELATIONSHIP, "toolboxCategories");
        // The other differing key: publisher maps to "publisherId".
        mapRelationshipsKeyMapping.put(PUBLISHER_RELATIONSHIP, "publisherId");
        mapRelationshipsKeyMapping.put(LEARNER_RELATIONSHIP, "learner");
    }

    public static String relationshipsKeyMapping(String key) {
        return mapRelationshipsKeyMapping.get(key);
    }

    public static String relationshipsMapping(String key) {
        return mapRelationshipsMapping.get(key);
    }

    /**
     * The stored record behind this wrapper; other wrappers in the package read it directly, as
     * entity.realmObject, when they link the two sides of a relationship.
     */
    protected RealmTraining realmObject;

    /**
     * Decoded forms of the archived-string fields, filled on first read by the matching getter and
     * replaced by the matching setter. They belong to this wrapper instance only: a change written
     * to the same record through another wrapper is not seen once a cache is filled, and changing
     * a returned object does not reach the record until it is passed to the setter.
     */
    protected ArchivableObject cachedLocalizedTitle;
    protected ArchivableObject cachedLocalizedTrainingDescription;
    protected ArchivableObject cachedAvailableLanguagesCodes;
    protected ArchivableObject cachedColorTheme;
    protected ArchivableObject cachedAssetsManifest;
    protected ArchivableObject cachedLocalizedInlineTags;

    protected AbstractTraining(RealmTraining realmObject) {
        this.realmObject = realmObject;
    }

    @Override
    public void configureWithDefaultValues() {
        // All 31 numeric and boolean fields start at zero or false except
        // generateStepsDuringWeekEnd, which starts true, and generatedStepsPeriod, which starts at
        // 1; strings, dates, archived fields and links are left alone.
        setPosition(0);
        setVersion(0);
        setTimestamp(0L);
        setUpdateAvailable(false);
        setCompleted(false);
        setTrainingPathGenerated(false);
        setGenerateStepsDuringWeekEnd(true);
        setGeneratedStepsPeriod(1);
        setDefaultTrainingPathDaysInterval(0);
        setType(0);
        setProgressSynced(false);
        setBadgesEnabled(false);
        setCurrentLanguageIsRTL(false);
        setOverallTimeSpent(0.0);
        setProgress(0.0);
        setLearnerAccess(0);
        setAccessible(false);
        setGuestAccess(0);
        setLiveEnabled(false);
        setForumEnabled(false);
        setMicroLearningEnabled(false);
        setCertificationEnabled(false);
        setOfflineVideos(false);
        setCertified(false);
        setRecommended(false);
        setRecommendationQuizEnabled(false);
        setLastSessionTime(0L);
        setSandbox(false);
        setDemo(false);
        setRankingEnabled(false);
        setTotalPoints(0L);
    }

    @Override
    public void updateWithMap(Map<String, Object> map) {
        // Copies a fixed subset of keys, and a missing key or null value leaves that field as it
        // was. Plain values go through ValuesUtils; the localized title and description, available
        // language codes, colour theme and localized inline tags are wrapped by
        // ObjectArchiver.makeObjectArchivable and stored through their setters, which also refresh
        // the caches. Example: a map with "id", "title" and "isLive" sets uid, localizedTitle and
        // liveEnabled and leaves everything else, including title, unchanged.
        Object object;

        object = map.get(UID_KEY);
        if (object != null) {
            setUid(ValuesUtils.stringFromObject(object));
        }

        object = map.get(LOCALIZED_TITLE_KEY);
        if (object != null) {
            setLocalizedTitle(ObjectArchiver.makeObjectArchivable(object));
        }

        object = map.get(COVER_IMAGE_KEY);
        if (object != null) {
            setCoverImage(ValuesUtils.stringFromObject(object));
        }

        object = map.get(THUMBNAIL_IMAGE_KEY);
        if (object != null) {
            setThumbnailImage(ValuesUtils.stringFromObject(object));
        }

        object = map.get(LOCALIZED_TRAINING_DESCRIPTION_KEY);
        if (object != null) {
            setLocalizedTrainingDescription(ObjectArchiver.makeObjectArchivable(object));
        }

        object = map.get(TIMESTAMP_KEY);
        if (object != null) {
            setTimestamp(ValuesUtils.longFromObject(object));
        }

        object = map.get(DEFAULT_TRAINING_PATH_DAYS_INTERVAL_KEY);
        if (object != null) {
            setDefaultTrainingPathDaysInterval(ValuesUtils.integerFromObject(object));
        }

        object = map.get(BADGES_ENABLED_KEY);
        if (object != null) {
            setBadgesEnabled(ValuesUtils.booleanFromObject(object));
        }

        object = map.get(DEFAULT_LANGUAGE_CODE_KEY);
        if (object != null) {
            setDefaultLanguageCode(ValuesUtils.stringFromObject(object));
        }

        object = map.get(AVAILABLE_LANGUAGES_CODES_KEY);
        if (object != null) {
            setAvailableLanguagesCodes(ObjectArchiver.makeObjectArchivable(object));
        }

        object = map.get(LIVE_ENABLED_KEY);
        if (object != null) {
            setLiveEnabled(ValuesUtils.booleanFromObject(object));
        }

        object = map.get(FORUM_ENABLED_KEY);
        if (object != null) {
            setForumEnabled(ValuesUtils.booleanFromObject(object));
        }

        object = map.get(MICRO_LEARNING_ENABLED_KEY);
        if (object != null) {
            setMicroLearningEnabled(ValuesUtils.booleanFromObject(object));
        }

        object = map.get(DESCRIPTION_IMAGE_KEY);
        if (object != null) {
            setDescriptionImage(ValuesUtils.stringFromObject(object));
        }

        object = map.get(RECOMMENDED_KEY);
        if (object != null) {
            setRecommended(ValuesUtils.booleanFromObject(object));
        }

        object = map.get(RECOMMENDATION_QUIZ_ENABLED_KEY);
        if (object != null) {
            setRecommendationQuizEnabled(ValuesUtils.booleanFromObject(object));
        }

        object = map.get(SANDBOX_KEY);
        if (object != null) {
            setSandbox(ValuesUtils.booleanFromObject(object));
        }

        object = map.get(COLOR_THEME_KEY);
        if (object != null) {
            setColorTheme(ObjectArchiver.makeObjectArchivable(object));
        }

        object = map.get(DEMO_KEY);
        if (object != null) {
            setDemo(ValuesUtils.booleanFromObject(object));
        }

        object = map.get(RANKING_ENABLED_KEY);
        if (object != null) {
            setRankingEnabled(ValuesUtils.booleanFromObject(object));
        }

        object = map.get(LOCALIZED_INLINE_TAGS_KEY);
        if (object != null) {
            setLocalizedInlineTags(ObjectArchiver.makeObjectArchivable(object));
        }
    }

    public int compareTo(Training training) {
        // Compares plain titles with String.compareTo, so the order goes by UTF-16 code unit and
        // is case-sensitive: "Zeta" sorts before "alpha". A null title on either side throws
        // NullPointerException.
        return getTitle().compareTo(training.getTitle());
    }

    @Override
    public Map<String, Object> convertToMap() {
        return null;
    }

    // region Delete

    @Override
    public void delete() {
        // Both sides of the one-to-one link are cleared before the update record itself is
        // deleted.
        TrainingUpdate update = getUpdate();
        if (update != null) {
            setUpdateInverseRelationship(null);
            update.delete();
        }
        // Only the suggested-step link is cleared here; the step it pointed to is not deleted by
        // this call.
        setSuggestedStep(null);
        // Each owned child is detached and then deleted. The loops walk lists built by the getters
        // before any change, so detaching a child cannot shift the iteration even if it edits this
        // record's Realm lists.
        for (Step current : getSteps()) {
            current.setTraining(null);
            current.delete();
        }
        for (Profile current : getProfiles()) {
            current.setTraining(null);
            current.delete();
        }
        for (Product current : getProducts()) {
            current.setTraining(null);
            current.delete();
        }
        for (Tip current : getTips()) {
            current.setTraining(null);
            current.delete();
        }
        for (Badge current : getBadges()) {
            current.setTraining(null);
            current.delete();
        }
        for (Notion current : getNotions()) {
            current.setTraining(null);
            current.delete();
        }
        for (Coaching current : getCoachings()) {
            current.setTraining(null);
            current.delete();
        }
        for (UnlockCondition current : getUnlockConditions()) {
            current.setTraining(null);
            current.delete();
        }
        // These related records outlive the training: training categories, toolbox categories,
        // publisher and learner only lose their link to it, and the root-category link is cleared.
        setTrainingCategories(null);
        setRootCategory(null);
        setToolboxCategories(null);
        setPublisher(null);
        setLearner(null);
        // Must come last: a deleted Realm object can no longer be read, and every step above reads
        // this record's links.
        realmObject.deleteFromRealm();
    }

    // endregion

    @Override
    public boolean isRealmObjectValid() {
        return realmObject.isValid();
    }

    @Override
    public boolean needToBeUpdated(long lastSynchronisation) {
        // Equal timestamps count as changed: timestamp 1000 with lastSynchronisation 1000 gives
        // true.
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

    public ArchivableObject getLocalizedTitle() {
        // Decodes the stored string once and keeps the result; while the cache is null each call
        // decodes again, so a stored value that unarchives to null is decoded on every call.
        if (cachedLocalizedTitle == null) {
            cachedLocalizedTitle = ObjectArchiver.unarchiveObject(realmObject.getLocalizedTitle());
        }
        return cachedLocalizedTitle;
    }

    public String getCoverImage() {
        return realmObject.getCoverImage();
    }

    public String getThumbnailImage() {
        return realmObject.getThumbnailImage();
    }

    public String getTrainingDescription() {
        return realmObject.getTrainingDescription();
    }

    public ArchivableObject getLocalizedTrainingDescription() {
        // Same lazy decoding, backed by cachedLocalizedTrainingDescription.
        if (cachedLocalizedTrainingDescription == null) {
            cachedLocalizedTrainingDescription = ObjectArchiver.unarchiveObject(realmObject.getLocalizedTrainingDescription());
        }
        return cachedLocalizedTrainingDescription;
    }

    public int getPosition() {
        return realmObject.getPosition();
    }

    public int getVersion() {
        return realmObject.getVersion();
    }

    public long getTimestamp() {
        return realmObject.getTimestamp();
    }

    public boolean isUpdateAvailable() {
        return realmObject.isUpdateAvailable();
    }

    public TrainingUpdate getUpdate() {
        // Returns null without asking EntitiesFactory when no update is linked; the other
        // single-link getters use the same guard.
        if (realmObject.getUpdate() == null) {
            return null;
        }
        return (TrainingUpdate) EntitiesFactory.entityForRealmObject(realmObject.getUpdate());
    }

    public boolean isCompleted() {
        return realmObject.isCompleted();
    }

    public boolean isTrainingPathGenerated() {
        return realmObject.isTrainingPathGenerated();
    }

    public boolean isGenerateStepsDuringWeekEnd() {
        return realmObject.isGenerateStepsDuringWeekEnd();
    }

    public int getGeneratedStepsPeriod() {
        return realmObject.getGeneratedStepsPeriod();
    }

    public int getDefaultTrainingPathDaysInterval() {
        return realmObject.getDefaultTrainingPathDaysInterval();
    }

    public Step getSuggestedStep() {
        if (realmObject.getSuggestedStep() == null) {
            return null;
        }
        return (Step) EntitiesFactory.entityForRealmObject(realmObject.getSuggestedStep());
    }

    public ImmutableList<Step> getSteps() {
        // Builds a new list on every call by wrapping each step record in stored order; a list
        // already returned does not follow later changes to the steps.
        List<Step> list = new ArrayList<>();
        for (RealmStep entity : realmObject.getSteps()) {
            list.add((Step) EntitiesFactory.entityForRealmObject(entity));
        }
        return new ImmutableList<>(list);
    }

    public int getType() {
        return realmObject.getType();
    }

    public Date getLastAccessDate() {
        return realmObject.getLastAccessDate();
    }

    public Date getFirstLaunchDate() {
        return realmObject.getFirstLaunchDate();
    }

    public ImmutableList<Profile> getProfiles() {
        List<Profile> list = new ArrayList<>();
        for (RealmProfile entity : realmObject.getProfiles()) {
            list.add((Profile) EntitiesFactory.entityForRealmObject(entity));
        }
        return new ImmutableList<>(list);
    }

    public ImmutableList<Product> getProducts() {
        List<Product> list = new ArrayList<>();
        for (RealmProduct entity : realmObject.getProducts()) {
            list.add((Product) EntitiesFactory.entityForRealmObject(entity));
        }
        return new ImmutableList<>(list);
    }

    public ImmutableList<Tip> getTips() {
        List<Tip> list = new ArrayList<>();
        for (RealmTip entity : realmObject.getTips()) {
            list.add((Tip) EntitiesFactory.entityForRealmObject(entity));
        }
        return new ImmutableList<>(list);
    }

    public String getChangelog() {
        return realmObject.getChangelog();
    }

    public boolean isProgressSynced() {
        return realmObject.isProgressSynced();
    }

    public boolean isBadgesEnabled() {
        return realmObject.isBadgesEnabled();
    }

    public ImmutableList<Badge> getBadges() {
        List<Badge> list = new ArrayList<>();
        for (RealmBadge entity : realmObject.getBadges()) {
            list.add((Badge) EntitiesFactory.entityForRealmObject(entity));
        }
        return new ImmutableList<>(list);
    }

    public ImmutableList<Notion> getNotions() {
        List<Notion> list = new ArrayList<>();
        for (RealmNotion entity : realmObject.getNotions()) {
            list.add((Notion) EntitiesFactory.entityForRealmObject(entity));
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

    public ImmutableList<UnlockCondition> getUnlockConditions() {
        List<UnlockCondition> list = new ArrayList<>();
        for (RealmUnlockCondition entity : realmObject.getUnlockConditions()) {
            list.add((UnlockCondition) EntitiesFactory.entityForRealmObject(entity));
        }
        return new ImmutableList<>(list);
    }

    public ImmutableList<TrainingCategory> getTrainingCategories() {
        List<TrainingCategory> list = new ArrayList<>();
        for (RealmTrainingCategory entity : realmObject.getTrainingCategories()) {
            list.add((TrainingCategory) EntitiesFactory.entityForRealmObject(entity));
        }
        return new ImmutableList<>(list);
    }

    public String getDefaultLanguageCode() {
        return realmObject.getDefaultLanguageCode();
    }

    public String getCurrentLanguageCode() {
        return realmObject.getCurrentLanguageCode();
    }

    public boolean isCurrentLanguageIsRTL() {
        return realmObject.isCurrentLanguageIsRTL();
    }

    public ArchivableObject getAvailableLanguagesCodes() {
        // Same lazy decoding, backed by cachedAvailableLanguagesCodes.
        if (cachedAvailableLanguagesCodes == null) {
            cachedAvailableLanguagesCodes = ObjectArchiver.unarchiveObject(realmObject.getAvailableLanguagesCodes());
        }
        return cachedAvailableLanguagesCodes;
    }

    public double getOverallTimeSpent() {
        return realmObject.getOverallTimeSpent();
    }

    public double getProgress() {
        return realmObject.getProgress();
    }

    public TrainingCategory getRootCategory() {
        // The root category is a separate single link and is not read from the trainingCategories
        // list.
        if (realmObject.getRootCategory() == null) {
            return null;
        }
        return (TrainingCategory) EntitiesFactory.entityForRealmObject(realmObject.getRootCategory());
    }

    public int getLearnerAccess() {
        return realmObject.getLearnerAccess();
    }

    public boolean isAccessible() {
        return realmObject.isAccessible();
    }

    public int getGuestAccess() {
        return realmObject.getGuestAccess();
    }

    public String getLiveSessionId() {
        return realmObject.getLiveSessionId();
    }

    public String getLiveSessionCode() {
        return realmObject.getLiveSessionCode();
    }

    public boolean isLiveEnabled() {
        return realmObject.isLiveEnabled();
    }

    public boolean isForumEnabled() {
        return realmObject.isForumEnabled();
    }

    public boolean isMicroLearningEnabled() {
        return realmObject.isMicroLearningEnabled();
    }

    public boolean isCertificationEnabled() {
        return realmObject.isCertificationEnabled();
    }

    public String getDescriptionImage() {
        return realmObject.getDescriptionImage();
    }

    public boolean isOfflineVideos() {
        return realmObject.isOfflineVideos();
    }

    public boolean isCertified() {
        return realmObject.isCertified();
    }

    public boolean isRecommended() {
        return realmObject.isRecommended();
    }

    public String getRecommendationSource() {
        return realmObject.getRecommendationSource();
    }

    public boolean isRecommendationQuizEnabled() {
        return realmObject.isRecommendationQuizEnabled();
    }

    public long getLastSessionTime() {
        return realmObject.getLastSessionTime();
    }

    public boolean isSandbox() {
        return realmObject.isSandbox();
    }

    public ArchivableObject getColorTheme() {
        // Same lazy decoding, backed by cachedColorTheme.
        if (cachedColorTheme == null) {
            cachedColorTheme = ObjectArchiver.unarchiveObject(realmObject.getColorTheme());
        }
        return cachedColorTheme;
    }

    public boolean isDemo() {
        return realmObject.isDemo();
    }

    public String getRecommendationAlgorithm() {
        return realmObject.getRecommendationAlgorithm();
    }

    public boolean isRankingEnabled() {
        return realmObject.isRankingEnabled();
    }

    public ArchivableObject getAssetsManifest() {
        // Same lazy decoding, backed by cachedAssetsManifest; updateWithMap never writes this
        // field, so it changes only through setAssetsManifest.
        if (cachedAssetsManifest == null) {
            cachedAssetsManifest = ObjectArchiver.unarchiveObject(realmObject.getAssetsManifest());
        }
        return cachedAssetsManifest;
    }

    public ImmutableList<ToolboxCategory> getToolboxCategories() {
        List<ToolboxCategory> list = new ArrayList<>();
        for (RealmToolboxCategory entity : realmObject.getToolboxCategories()) {
            list.add((ToolboxCategory) EntitiesFactory.entityForRealmObject(entity));
        }
        return new ImmutableList<>(list);
    }

    public Publisher getPublisher() {
        if (realmObject.getPublisher() == null) {
            return null;
        }
        return (Publisher) EntitiesFactory.entityForRealmObject(realmObject.getPublisher());
    }

    public Learner getLearner() {
        if (realmObject.getLearner() == null) {
            return null;
        }
        return (Learner) EntitiesFactory.entityForRealmObject(realmObject.getLearner());
    }

    public long getTotalPoints() {
        return realmObject.getTotalPoints();
    }

    public String getInlineTags() {
        return realmObject.getInlineTags();
    }

    public ArchivableObject getLocalizedInlineTags() {
        // Same lazy decoding, backed by cachedLocalizedInlineTags.
        if (cachedLocalizedInlineTags == null) {
            cachedLocalizedInlineTags = ObjectArchiver.unarchiveObject(realmObject.getLocalizedInlineTags());
        }
        return cachedLocalizedInlineTags;
    }

    // endregion

    // region Setters

    public void setUid(String value) {
        realmObject.setUid(value);
    }

    public void setTitle(String value) {
        realmObject.setTitle(value);
    }

    public void setLocalizedTitle(ArchivableObject value) {
        // A null value stores an empty string and clears the cache, so the next getter call
        // decodes that empty string; otherwise the cache keeps the given object itself and the
        // record gets its archived string.
        if (value == null) {
            realmObject.setLocalizedTitle("");
            cachedLocalizedTitle = null;
        } else {
            cachedLocalizedTitle = value;
            realmObject.setLocalizedTitle(ObjectArchiver.archiveObject(value));
        }
    }

    public void setCoverImage(String value) {
        realmObject.setCoverImage(value);
    }

    public void setThumbnailImage(String value) {
        realmObject.setThumbnailImage(value);
    }

    public void setTrainingDescription(String value) {
        realmObject.setTrainingDescription(value);
    }

    public void setLocalizedTrainingDescription(ArchivableObject value) {
        // Same storage rule as setLocalizedTitle, for the localized description.
        if (value == null) {
            realmObject.setLocalizedTrainingDescription("");
            cachedLocalizedTrainingDescription = null;
        } else {
            cachedLocalizedTrainingDescription = value;
            realmObject.setLocalizedTrainingDescription(ObjectArchiver.archiveObject(value));
        }
    }

    public void setPosition(int value) {
        realmObject.setPosition(value);
    }

    public void setVersion(int value) {
        realmObject.setVersion(value);
    }

    public void setTimestamp(long value) {
        realmObject.setTimestamp(value);
    }

    public void setUpdateAvailable(boolean value) {
        realmObject.setUpdateAvailable(value);
    }

    /**
     * Does not call back into the update wrapper; the previous update's training link is cleared
     * on its Realm record directly before the new link is stored.
     */
    protected void setUpdateInverseRelationship(AbstractTrainingUpdate value) {
        if (realmObject.getUpdate() != null) {
            realmObject.getUpdate().setTraining(null);
        }
        if (value == null) {
            realmObject.setUpdate(null);
        } else {
            realmObject.setUpdate(value.realmObject);
        }
    }

    public void setUpdate(TrainingUpdate value) {
        // One-to-one: the old update's record loses its training link, this record points at the
        // new update, and the new update is then pointed back at this training.
        if (realmObject.getUpdate() != null) {
            realmObject.getUpdate().setTraining(null);
        }
        if (value == null) {
            realmObject.setUpdate(null);
        } else {
            realmObject.setUpdate(value.realmObject);
            value.setTrainingInverseRelationship(this);
        }
    }

    public void setCompleted(boolean value) {
        realmObject.setCompleted(value);
    }

    public void setTrainingPathGenerated(boolean value) {
        realmObject.setTrainingPathGenerated(value);
    }

    public void setGenerateStepsDuringWeekEnd(boolean value) {
        realmObject.setGenerateStepsDuringWeekEnd(value);
    }

    public void setGeneratedStepsPeriod(int value) {
        realmObject.setGeneratedStepsPeriod(value);
    }

    public void setDefaultTrainingPathDaysInterval(int value) {
        realmObject.setDefaultTrainingPathDaysInterval(value);
    }

    public void setSuggestedStep(Step value) {
        // Only this record's field changes; the step's own training link is left as it is, and the
        // step is not checked against the steps list.
        if (value == null) {
            realmObject.setSuggestedStep(null);
        } else {
            realmObject.setSuggestedStep(value.realmObject);
        }
    }

    protected void setStepsInverseRelationship(AbstractStep value) {
        // Appends only when absent, so repeated calls for the same step leave a single entry.
        if (!realmObject.getSteps().contains(value.realmObject)) {
            realmObject.getSteps().add(value.realmObject);
        }
    }

    public void setSteps(List<Step> value) {
        // Replaces all steps. Each current step's training is cleared on its Realm record
        // directly, leaving the iterated list untouched, and the list is then emptied; a null
        // argument stops there with no steps.
        RealmList<RealmStep> list = realmObject.getSteps();
        for (RealmStep child : list) {
            child.setTraining(null);
        }
        list.clear();
        if (value == null) {
            return;
        }
        for (AbstractStep entity : value) {
            // Each new step is appended and then pointed back at this training through the step's
            // inverse method.
            list.add(entity.realmObject);
            entity.setTrainingInverseRelationship(this);
        }
    }

    public void addStepsObject(Step value) {
        // No contains check is made before appending, unlike setStepsInverseRelationship.
        realmObject.getSteps().add(value.realmObject);
        value.setTrainingInverseRelationship(this);
    }

    public void addStepsList(List<Step> list) {
        for (Step value : list) {
            realmObject.getSteps().add(value.realmObject);
            value.setTrainingInverseRelationship(this);
        }
    }

    public void removeStepsObject(Step value) {
        // The step's training is cleared only when it was found in this list and removed.
        if (realmObject.getSteps().remove(value.realmObject)) {
            value.setTrainingInverseRelationship(null);
        }
    }

    public void removeStepsList(List<Step> list) {
        for (Step value : list) {
            if (realmObject.getSteps().remove(value.realmObject)) {
                value.setTrainingInverseRelationship(null);
            }
        }
    }

    public void insertStepsObject(int index, Step value) {
        // index follows List.add(int, E), from 0 up to the current size.
        realmObject.getSteps().add(index, value.realmObject);
        value.setTrainingInverseRelationship(this);
    }

    public void setType(int value) {
        realmObject.setType(value);
    }

    public void setLastAccessDate(Date value) {
        realmObject.setLastAccessDate(value);
    }

    public void setFirstLaunchDate(Date value) {
        realmObject.setFirstLaunchDate(value);
    }

    protected void setProfilesInverseRelationship(AbstractProfile value) {
        // Appends only when absent, so repeated calls for the same profile leave one entry.
        if (!realmObject.getProfiles().contains(value.realmObject)) {
            realmObject.getProfiles().add(value.realmObject);
        }
    }

    public void setProfiles(List<Profile> value) {
        // Same replacement steps as setSteps, applied to profiles: old links cleared on the Realm
        // records, list emptied, then each new profile appended and pointed back here.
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

    public void addProfilesObject(Profile value) {
        realmObject.getProfiles().add(value.realmObject);
        value.setTrainingInverseRelationship(this);
    }

    public void addProfilesList(List<Profile> list) {
        for (Profile value : list) {
            realmObject.getProfiles().add(value.realmObject);
            value.setTrainingInverseRelationship(this);
        }
    }

    public void removeProfilesObject(Profile value) {
        // The profile's training is cleared only after it was actually removed from this list.
        if (realmObject.getProfiles().remove(value.realmObject)) {
            value.setTrainingInverseRelationship(null);
        }
    }

    public void removeProfilesList(List<Profile> list) {
        for (Profile value : list) {
            if (realmObject.getProfiles().remove(value.realmObject)) {
                value.setTrainingInverseRelationship(null);
            }
        }
    }

    public void insertProfilesObject(int index, Profile value) {
        realmObject.getProfiles().add(index, value.realmObject);
        value.setTrainingInverseRelationship(this);
    }

    protected void setProductsInverseRelationship(AbstractProduct value) {
        if (!realmObject.getProducts().contains(value.realmObject)) {
            realmObject.getProducts().add(value.realmObject);
        }
    }

    public void setProducts(List<Product> value) {
        // Same replacement steps as setSteps, applied to products; null leaves the product list
        // empty.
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

    public void addProductsObject(Product value) {
        // Appended without a contains check; the product is then pointed back at this training.
        realmObject.getProducts().add(value.realmObject);
        value.setTrainingInverseRelationship(this);
    }

    public void addProductsList(List<Product> list) {
        for (Product value : list) {
            realmObject.getProducts().add(value.realmObject);
            value.setTrainingInverseRelationship(this);
        }
    }

    public void removeProductsObject(Product value) {
        if (realmObject.getProducts().remove(value.realmObject)) {
            value.setTrainingInverseRelationship(null);
        }
    }

    public void removeProductsList(List<Product> list) {
        for (Product value : list) {
            if (realmObject.getProducts().remove(value.realmObject)) {
                value.setTrainingInverseRelationship(null);
            }
        }
    }

    public void insertProductsObject(int index, Product value) {
        realmObject.getProducts().add(index, value.realmObject);
        value.setTrainingInverseRelationship(this);
    }

    protected void setTipsInverseRelationship(AbstractTip value) {
        if (!realmObject.getTips().contains(value.realmObject)) {
            realmObject.getTips().add(value.realmObject);
        }
    }

    public void setTips(List<Tip> value) {
        // Same replacement steps as setSteps, applied to tips; null leaves the tip list empty.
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

    public void addTipsObject(Tip value) {
        realmObject.getTips().add(value.realmObject);
        value.setTrainingInverseRelationship(this);
    }

    public void addTipsList(List<Tip> list) {
        for (Tip value : list) {
            realmObject.getTips().add(value.realmObject);
            value.setTrainingInverseRelationship(this);
        }
    }

    public void removeTipsObject(Tip value) {
        // Clears the tip's training only when it was in this list.
        if (realmObject.getTips().remove(value.realmObject)) {
            value.setTrainingInverseRelationship(null);
        }
    }

    public void removeTipsList(List<Tip> list) {
        for (Tip value : list) {
            if (realmObject.getTips().remove(value.realmObject)) {
                value.setTrainingInverseRelationship(null);
            }
        }
    }

    public void insertTipsObject(int index, Tip value) {
        realmObject.getTips().add(index, value.realmObject);
        value.setTrainingInverseRelationship(this);
    }

    public void setChangelog(String value) {
        realmObject.setChangelog(value);
    }

    public void setProgressSynced(boolean value) {
        realmObject.setProgressSynced(value);
    }

    public void setBadgesEnabled(boolean value) {
        realmObject.setBadgesEnabled(value);
    }

    protected void setBadgesInverseRelationship(AbstractBadge value) {
        // Appends only when absent, so the badge list keeps one entry per badge for repeated
        // calls.
        if (!realmObject.getBadges().contains(value.realmObject)) {
            realmObject.getBadges().add(value.realmObject);
        }
    }

    public void setBadges(List<Badge> value) {
        // Same replacement steps as setSteps, applied to badges; null leaves the badge list empty.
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

    public void addBadgesObject(Badge value) {
        realmObject.getBadges().add(value.realmObject);
        value.setTrainingInverseRelationship(this);
    }

    public void addBadgesList(List<Badge> list) {
        for (Badge value : list) {
            realmObject.getBadges().add(value.realmObject);
            value.setTrainingInverseRelationship(this);
        }
    }

    public void removeBadgesObject(Badge value) {
        if (realmObject.getBadges().remove(value.realmObject)) {
            value.setTrainingInverseRelationship(null);
        }
    }

    public void removeBadgesList(List<Badge> list) {
        for (Badge value : list) {
            if (realmObject.getBadges().remove(value.realmObject)) {
                value.setTrainingInverseRelationship(null);
            }
        }
    }

    public void insertBadgesObject(int index, Badge value) {
        realmObject.getBadges().add(index, value.realmObject);
        value.setTrainingInverseRelationship(this);
    }

    protected void setNotionsInverseRelationship(AbstractNotion value) {
        if (!realmObject.getNotions().contains(value.realmObject)) {
            realmObject.getNotions().add(value.realmObject);
        }
    }

    public void setNotions(List<Notion> value) {
        // Same replacement steps as setSteps, applied to notions; null leaves the notion list
        // empty.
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

    public void addNotionsObject(Notion value) {
        realmObject.getNotions().add(value.realmObject);
        value.setTrainingInverseRelationship(this);
    }

    public void addNotionsList(List<Notion> list) {
        for (Notion value : list) {
            realmObject.getNotions().add(value.realmObject);
            value.setTrainingInverseRelationship(this);
        }
    }

    public void removeNotionsObject(Notion value) {
        // Clears the notion's training only when it was in this list.
        if (realmObject.getNotions().remove(value.realmObject)) {
            value.setTrainingInverseRelationship(null);
        }
    }

    public void removeNotionsList(List<Notion> list) {
        for (Notion value : list) {
            if (realmObject.getNotions().remove(value.realmObject)) {
                value.setTrainingInverseRelationship(null);
            }
        }
    }

    public void insertNotionsObject(int index, Notion value) {
        realmObject.getNotions().add(index, value.realmObject);
        value.setTrainingInverseRelationship(this);
    }

    protected void setCoachingsInverseRelationship(AbstractCoaching value) {
        if (!realmObject.getCoachings().contains(value.realmObject)) {
            realmObject.getCoachings().add(value.realmObject);
        }
    }

    public void setCoachings(List<Coaching> value) {
        // Same replacement steps as setSteps, applied to coachings; null leaves the coaching list
        // empty.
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

    public void addCoachingsObject(Coaching value) {
        // Appended without a contains check; the coaching is then pointed back at this training.
        realmObject.getCoachings().add(value.realmObject);
        value.setTrainingInverseRelationship(this);
    }

    public void addCoachingsList(List<Coaching> list) {
        for (Coaching value : list) {
            realmObject.getCoachings().add(value.realmObject);
            value.setTrainingInverseRelationship(this);
        }
    }

    public void removeCoachingsObject(Coaching value) {
        if (realmObject.getCoachings().remove(value.realmObject)) {
            value.setTrainingInverseRelationship(null);
        }
    }

    public void removeCoachingsList(List<Coaching> list) {
        for (Coaching value : list) {
            if (realmObject.getCoachings().remove(value.realmObject)) {
                value.setTrainingInverseRelationship(null);
            }
        }
    }

    public void insertCoachingsObject(int index, Coaching value) {
        realmObject.getCoachings().add(index, value.realmObject);
        value.setTrainingInverseRelationship(this);
    }

    protected void setUnlockConditionsInverseRelationship(AbstractUnlockCondition value) {
        if (!realmObject.getUnlockConditions().contains(value.realmObject)) {
            realmObject.getUnlockConditions().add(value.realmObject);
        }
    }

    public void setUnlockConditions(List<UnlockCondition> value) {
        // Same replacement steps as setSteps, applied to unlock conditions; null leaves the list
        // empty.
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

    public void addUnlockConditionsObject(UnlockCondition value) {
        realmObject.getUnlockConditions().add(value.realmObject);
        value.setTrainingInverseRelationship(this);
    }

    public void addUnlockConditionsList(List<UnlockCondition> list) {
        for (UnlockCondition value : list) {
            realmObject.getUnlockConditions().add(value.realmObject);
            value.setTrainingInverseRelationship(this);
        }
    }

    public void removeUnlockConditionsObject(UnlockCondition value) {
        // Clears the condition's training only when it was in this list.
        if (realmObject.getUnlockConditions().remove(value.realmObject)) {
            value.setTrainingInverseRelationship(null);
        }
    }

    public void removeUnlockConditionsList(List<UnlockCondition> list) {
        for (UnlockCondition value : list) {
            if (realmObject.getUnlockConditions().remove(value.realmObject)) {
                value.setTrainingInverseRelationship(null);
            }
        }
    }

    public void insertUnlockConditionsObject(int index, UnlockCondition value) {
        realmObject.getUnlockConditions().add(index, value.realmObject);
        value.setTrainingInverseRelationship(this);
    }

    protected void setTrainingCategoriesInverseRelationship(AbstractTrainingCategory value) {
        // Appends only when absent, so a category is listed once however often its side links this
        // training.
        if (!realmObject.getTrainingCategories().contains(value.realmObject)) {
            realmObject.getTrainingCategories().add(value.realmObject);
        }
    }

    public void setTrainingCategories(List<TrainingCategory> value) {
        // Many-to-many: instead of clearing a single field, each current category drops this
        // training from its own trainings list; this side's list is then emptied and refilled, and
        // each new category is asked to add this training if absent.
        RealmList<RealmTrainingCategory> list = realmObject.getTrainingCategories();
        for (RealmTrainingCategory child : list) {
            child.getTrainings().remove(this.realmObject);
        }
        list.clear();
        if (value == null) {
            return;
        }
        for (AbstractTrainingCategory entity : value) {
            list.add(entity.realmObject);
            entity.setTrainingsInverseRelationship(this);
        }
    }

    public void addTrainingCategoriesObject(TrainingCategory value) {
        // Appended without a contains check; the category is then asked to list this training.
        realmObject.getTrainingCategories().add(value.realmObject);
        value.setTrainingsInverseRelationship(this);
    }

    public void addTrainingCategoriesList(List<TrainingCategory> list) {
        for (TrainingCategory value : list) {
            realmObject.getTrainingCategories().add(value.realmObject);
            value.setTrainingsInverseRelationship(this);
        }
    }

    public void removeTrainingCategoriesObject(TrainingCategory value) {
        // Edits the category's trainings list on its Realm record directly, and only after this
        // side actually removed the category.
        if (realmObject.getTrainingCategories().remove(value.realmObject)) {
            value.realmObject.getTrainings().remove(this.realmObject);
        }
    }

    public void removeTrainingCategoriesList(List<TrainingCategory> list) {
        for (TrainingCategory value : list) {
            if (realmObject.getTrainingCategories().remove(value.realmObject)) {
                value.realmObject.getTrainings().remove(this.realmObject);
            }
        }
    }

    public void insertTrainingCategoriesObject(int index, TrainingCategory value) {
        // index follows List.add(int, E); the category is then asked to list this training.
        realmObject.getTrainingCategories().add(index, value.realmObject);
        value.setTrainingsInverseRelationship(this);
    }

    public void setDefaultLanguageCode(String value) {
        realmObject.setDefaultLanguageCode(value);
    }

    public void setCurrentLanguageCode(String value) {
        realmObject.setCurrentLanguageCode(value);
    }

    public void setCurrentLanguageIsRTL(boolean value) {
        realmObject.setCurrentLanguageIsRTL(value);
    }

    public void setAvailableLanguagesCodes(ArchivableObject value) {
        // Same storage rule as setLocalizedTitle, for the available language codes.
        if (value == null) {
            realmObject.setAvailableLanguagesCodes("");
            cachedAvailableLanguagesCodes = null;
        } else {
            cachedAvailableLanguagesCodes = value;
            realmObject.setAvailableLanguagesCodes(ObjectArchiver.archiveObject(value));
        }
    }

    public void setOverallTimeSpent(double value) {
        realmObject.setOverallTimeSpent(value);
    }

    public void setProgress(double value) {
        realmObject.setProgress(value);
    }

    public void setRootCategory(TrainingCategory value) {
        // Only this record's field changes; the category is not added to or checked against
        // trainingCategories.
        if (value == null) {
            realmObject.setRootCategory(null);
        } else {
            realmObject.setRootCategory(value.realmObject);
        }
    }

    public void setLearnerAccess(int value) {
        realmObject.setLearnerAccess(value);
    }

    public void setAccessible(boolean value) {
        realmObject.setAccessible(value);
    }

    public void setGuestAccess(int value) {
        realmObject.setGuestAccess(value);
    }

    public void setLiveSessionId(String value) {
        realmObject.setLiveSessionId(value);
    }

    public void setLiveSessionCode(String value) {
        realmObject.setLiveSessionCode(value);
    }

    public void setLiveEnabled(boolean value) {
        realmObject.setLiveEnabled(value);
    }

    public void setForumEnabled(boolean value) {
        realmObject.setForumEnabled(value);
    }

    public void setMicroLearningEnabled(boolean value) {
        realmObject.setMicroLearningEnabled(value);
    }

    public void setCertificationEnabled(boolean value) {
        realmObject.setCertificationEnabled(value);
    }

    public void setDescriptionImage(String value) {
        realmObject.setDescriptionImage(value);
    }

    public void setOfflineVideos(boolean value) {
        realmObject.setOfflineVideos(value);
    }

    public void setCertified(boolean value) {
        realmObject.setCertified(value);
    }

    public void setRecommended(boolean value) {
        realmObject.setRecommended(value);
    }

    public void setRecommendationSource(String value) {
        realmObject.setRecommendationSource(value);
    }

    public void setRecommendationQuizEnabled(boolean value) {
        realmObject.setRecommendationQuizEnabled(value);
    }

    public void setLastSessionTime(long value) {
        realmObject.setLastSessionTime(value);
    }

    public void setSandbox(boolean value) {
        realmObject.setSandbox(value);
    }

    public void setColorTheme(ArchivableObject value) {
        // Same storage rule as setLocalizedTitle, for the colour theme.
        if (value == null) {
            realmObject.setColorTheme("");
            cachedColorTheme = null;
        } else {
            cachedColorTheme = value;
            realmObject.setColorTheme(ObjectArchiver.archiveObject(value));
        }
    }

    public void setDemo(boolean value) {
        realmObject.setDemo(value);
    }

    public void setRecommendationAlgorithm(String value) {
        realmObject.setRecommendationAlgorithm(value);
    }

    public void setRankingEnabled(boolean value) {
        realmObject.setRankingEnabled(value);
    }

    public void setAssetsManifest(ArchivableObject value) {
        // Same storage rule as setLocalizedTitle, for the assets manifest.
        if (value == null) {
            realmObject.setAssetsManifest("");
            cachedAssetsManifest = null;
        } else {
            cachedAssetsManifest = value;
            realmObject.setAssetsManifest(ObjectArchiver.archiveObject(value));
        }
    }

    protected void setToolboxCategoriesInverseRelationship(AbstractToolboxCategory value) {
        // Appends only when absent; called from AbstractToolboxCategory.setTraining after the
        // category points at this training.
        if (!realmObject.getToolboxCategories().contains(value.realmObject)) {
            realmObject.getToolboxCategories().add(value.realmObject);
        }
    }

    public void setToolboxCategories(List<ToolboxCategory> value) {
        // Old categories lose their link on their Realm records directly, then the list is
        // emptied. Each new one goes through
        // AbstractToolboxCategory.setTrainingInverseRelationship, which first drops it from any
        // other training's list. Example: [A] replaced by [A, B], with B linked to training T2,
        // gives [A, B] here and removes B from T2.
        RealmList<RealmToolboxCategory> list = realmObject.getToolboxCategories();
        for (RealmToolboxCategory child : list) {
            child.setTraining(null);
        }
        list.clear();
        if (value == null) {
            return;
        }
        for (AbstractToolboxCategory entity : value) {
            list.add(entity.realmObject);
            entity.setTrainingInverseRelationship(this);
        }
    }

    public void addToolboxCategoriesObject(ToolboxCategory value) {
        // Adding a category already in this list moves it to the end: the inverse call removes its
        // first occurrence from this training's list, so adding C to [C, D] gives [D, C].
        realmObject.getToolboxCategories().add(value.realmObject);
        value.setTrainingInverseRelationship(this);
    }

    public void addToolboxCategoriesList(List<ToolboxCategory> list) {
        for (ToolboxCategory value : list) {
            realmObject.getToolboxCategories().add(value.realmObject);
            value.setTrainingInverseRelationship(this);
        }
    }

    public void removeToolboxCategoriesObject(ToolboxCategory value) {
        // After the removal the inverse call runs while the category still points here, so it
        // tries this list once more, removing a second copy if there is one, and then clears the
        // link.
        if (realmObject.getToolboxCategories().remove(value.realmObject)) {
            value.setTrainingInverseRelationship(null);
        }
    }

    public void removeToolboxCategoriesList(List<ToolboxCategory> list) {
        for (ToolboxCategory value : list) {
            if (realmObject.getToolboxCategories().remove(value.realmObject)) {
                value.setTrainingInverseRelationship(null);
            }
        }
    }

    public void insertToolboxCategoriesObject(int index, ToolboxCategory value) {
        // As with adding, a category already listed loses its first occurrence afterwards:
        // inserting C at 2 into [C, D, E] gives [D, C, E].
        realmObject.getToolboxCategories().add(index, value.realmObject);
        value.setTrainingInverseRelationship(this);
    }

    protected void setPublisherInverseRelationship(AbstractPublisher value) {
        // Drops this record from the previous publisher's trainings and stores the new link
        // without calling back into the publisher wrapper.
        if (realmObject.getPublisher() != null) {
            realmObject.getPublisher().getTrainings().remove(this.realmObject);
        }
        if (value == null) {
            realmObject.setPublisher(null);
        } else {
            realmObject.setPublisher(value.realmObject);
        }
    }

    public void setPublisher(Publisher value) {
        // Many-to-one: this record leaves the old publisher's trainings list, points at the new
        // publisher, and the new publisher is then asked to list this training.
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

    protected void setLearnerInverseRelationship(AbstractLearner value) {
        // Drops this record from the previous learner's trainings and stores the new link without
        // calling back into the learner wrapper.
        if (realmObject.getLearner() != null) {
            realmObject.getLearner().getTrainings().remove(this.realmObject);
        }
        if (value == null) {
            realmObject.setLearner(null);
        } else {
            realmObject.setLearner(value.realmObject);
        }
    }

    public void setLearner(Learner value) {
        // Many-to-one, as with the publisher: this record leaves the old learner's trainings list,
        // then points at the new learner, which is asked to list it.
        if (realmObject.getLearner() != null) {
            realmObject.getLearner().getTrainings().remove(this.realmObject);
        }
        if (value == null) {
            realmObject.setLearner(null);
        } else {
            realmObject.setLearner(value.realmObject);
            value.setTrainingsInverseRelationship(this);
        }
    }

    public void setTotalPoints(long value) {
        realmObject.setTotalPoints(value);
    }

    public void setInlineTags(String value) {
        realmObject.setInlineTags(value);
    }

    public void setLocalizedInlineTags(ArchivableObject value) {
        // Same storage rule as setLocalizedTitle, for the localized inline tags.
        if (value == null) {
            realmObject.setLocalizedInlineTags("");
            cachedLocalizedInlineTags = null;
        } else {
            cachedLocalizedInlineTags = value;
            realmObject.setLocalizedInlineTags(ObjectArchiver.archiveObject(value));
        }
    }

    // endregion

    // Kotlin callers read and write the "progressSynced" property
    public boolean getProgressSynced() {
        return isProgressSynced();
    }

}
