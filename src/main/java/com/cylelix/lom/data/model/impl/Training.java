/*
 * Training wraps a stored RealmTraining record and serves as the main model for a course. It
 * applies server dictionaries to the record: the initial configuration, catalog refreshes,
 * progress payloads and unlock-condition payloads. It also recomputes derived state such as
 * progress, completion, certification and localized texts, and offers static Realm queries that
 * list, filter, pick and search trainings. Progress data flows upward: sequences are updated
 * first, then their coachings, then the training-level unlock conditions, and finally the
 * training's overall progress. A static cached instance returned by currentTraining() is shared by
 * all callers until reloadCurrentTraining() clears it. As an AssetsManager source, the training
 * keys its asset folders on its uid.
 */
package com.cylelix.lom.data.model.impl;

import android.text.TextUtils;

import com.cylelix.framework.utils.CollectionUtils;
import com.cylelix.framework.utils.DateUtils;
import com.cylelix.framework.utils.FileUtils;
import com.cylelix.framework.utils.LogUtils;
import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.LOMCoreApplication;
import com.cylelix.lom.data.ActivitiesTracker;
import com.cylelix.lom.data.AssetsManager;
import com.cylelix.lom.data.archive.ArchivableList;
import com.cylelix.lom.data.archive.ArchivableMap;
import com.cylelix.lom.data.archive.ObjectArchiver;
import com.cylelix.lom.data.dataUpdate.UpdateManager;
import com.cylelix.lom.data.download.FileDescription;
import com.cylelix.lom.data.model.SortDescriptor;
import com.cylelix.lom.data.model.definition.AbstractTraining;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.realm.RealmSequence;
import com.cylelix.lom.data.model.realm.RealmTraining;
import com.cylelix.lom.data.realm.RealmManager;
import com.cylelix.lom.data.types.CoachingType;
import com.cylelix.lom.data.types.GuestAccessType;
import com.cylelix.lom.data.types.LearnerAccessType;
import com.cylelix.lom.data.types.RecommendationAlgorithmType;
import com.cylelix.lom.data.types.RecommendationSourceType;
import com.cylelix.lom.data.types.TrainingType;
import com.cylelix.lom.data.types.UnlockConditionType;
import com.cylelix.lom.events.LiveSessionCodeEvent;
import com.cylelix.lom.players.browser.TOMLocalServer;
import com.cylelix.lom.serverConnection.ServerURLBuilder;
import com.cylelix.lom.utils.RealmQueryUtils;
import com.cylelix.lom.utils.SortUtils;
import com.cylelix.lom.utils.Utils;
import com.cylelix.lom.utils.analytics.EventsTrackingManager;
import com.cylelix.lom.utils.authentication.AuthTokenManager;
import com.cylelix.lom.utils.configuration.ConfigurationManager;
import com.cylelix.lom.utils.localization.LocalizationManager;
import com.cylelix.lom.utils.messages.MessageDescriptionDemoCompleted;
import com.cylelix.lom.utils.messages.MessageQueue;
import com.cylelix.lom.utils.trainingPath.TrainingPathUtils;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import okhttp3.HttpUrl;

import org.greenrobot.eventbus.EventBus;

public class Training extends AbstractTraining implements AssetsManager.AssetsManagerSource
{
    /**
     * Keys of the trainingConfig payload. refreshTrainingConfiguration reads them and
     * trainingConfigData writes them back, so both directions use the same shape.
     */
    private static final String TRAINING_CONFIG_STEPS_CONFIG_KEY = "stepsConfig";
    private static final String TRAINING_CONFIG_STEPS_CONFIG_WEEK_END_KEY = "allowsWeekEnd";
    private static final String TRAINING_CONFIG_STEPS_CONFIG_PERIOD_KEY = "period";
    /**
     * Keys inside the progress payload given to refreshTrainingWithProgressData: a list of
     * sequence progress entries, each identified by activityId, and a list of steps.
     */
    private static final String SEQUENCES_KEY = "activities";
    private static final String SEQUENCE_ID_KEY = "activityId";
    private static final String STEPS_KEY = "steps";

    /**
     * Lazily filled cache shared by every caller of currentTraining(). It holds the wrapper it was
     * first built with until reloadCurrentTraining() sets it back to null.
     */
    private static Training currentTraining;

    /* Constructors / Initializers */

    public static Training insertNewTraining(Map<String, Object> dictionary, Realm realm){
        // The entity name comes from the dictionary's type string, so the factory inserts the
        // entity registered for that training type. The result is cast to Training. No dictionary
        // field is applied here; only the empty entity is inserted.
        String trainingType = TrainingType.fromString((String)dictionary.get("type")).getEntityName();
        return (Training) EntitiesFactory.insertNewEntity(trainingType, realm);
    }

    public Training(RealmTraining realmObject){
        super(realmObject);
    }

    @Override
    public Map<String, Object> willConfigureWithMap(Map<String, Object> dictionary, Realm realm) {
        // Returns a shallow copy of the dictionary with no changes.
        return new HashMap<>(dictionary);
    }

    @Override
    public void didConfigureWithMap(Map<String, Object> dictionary, Realm realm) {
        // The current language is filled only when empty. A language already chosen survives
        // reconfiguration, and a fresh training starts on its default language.
        // setCurrentLanguageCode also updates the RTL flag.
        if (TextUtils.isEmpty(getCurrentLanguageCode()))
            setCurrentLanguageCode(getDefaultLanguageCode());
        // Access and type strings are turned into their enum int values. The fromString methods
        // decide what an absent or unknown string maps to.
        setGuestAccess(GuestAccessType.fromString(ValuesUtils.stringFromObject(dictionary.get("guestAccess"))).getIntValue());
        setLearnerAccess(LearnerAccessType.fromString(ValuesUtils.stringFromObject(dictionary.get("learnerAccess"))).getIntValue());
        setType(TrainingType.fromString(ValuesUtils.stringFromObject(dictionary.get("type"))).getIntValue());
        // The publisher is resolved by uid from the given realm, so the publisher entity must
        // already be stored for the link to be set.
        setPublisher((Publisher) EntitiesFactory.entityForUID("Publisher", ValuesUtils.stringFromObject(dictionary.get("publisherId")), realm));

        // The recommendation block is optional. When it is absent or is not a map, the stored
        // recommendation source and algorithm are left as they were.
        Object recommendationObject = dictionary.get("recommendation");
        if (recommendationObject instanceof Map) {
            Map<String, Object> recommendation = (Map) recommendationObject;
            setRecommendationSource(ValuesUtils.stringFromObject(recommendation.get("sourceType")));
            setRecommendationAlgorithm(ValuesUtils.stringFromObject(recommendation.get("algorithmType")));
        }

        // Title, description and tags are resolved before the preload log below, which prints
        // getTitle().
        refreshLocalizedData();

        LogUtils.d("AssetsManager", "Preloading for training: " + getTitle());
        // Each image is requested through this training's AssetsManager. When thumbnails are
        // disabled or empty, getThumbnailImageDownloadUrl returns the cover URL, so the cover can
        // be requested twice.
        AssetsManager.Companion.forTraining(this).preloadImage(getThumbnailImageDownloadUrl());
        AssetsManager.Companion.forTraining(this).preloadImage(getCoverImageDownloadUrl());
        AssetsManager.Companion.forTraining(this).preloadImage(getDescriptionImageDownloadUrl());
    }

    public void finalizeConfiguration() {
        // Nothing to do
    }

    @Override
    public void delete() {
        // Asset files are removed first, and any exception is caught, so the entity deletion below
        // still runs.
        try {
            AssetsManager.Companion.forTraining(this).removeAssetsFiles();
        } catch (Exception e) {
            // failures while removing assets files are ignored
        }

        // Every toolbox category is detached from this training, but only root categories (those
        // with no parent) are deleted here. Roots are gathered first and deleted after the loop,
        // so the collection being iterated does not change during the loop.
        List<ToolboxCategory> rootCategoriesToDelete = new ArrayList<>();
        for (ToolboxCategory toolbox:getToolboxCategories()) {
            toolbox.setTraining(null);
            if (toolbox.getParent() == null)
                rootCategoriesToDelete.add(toolbox);
        }
        for (ToolboxCategory toolboxCategory:rootCategoriesToDelete) {
            toolboxCategory.delete();
        }
        // The base deletion runs last, after the assets and categories are handled.
        super.delete();
    }

    /**
     * Wraps the first RealmTraining found in the default Realm and caches the wrapper. Later calls
     * return the same instance without querying again.
     */
    public static Training currentTraining() {
        if (currentTraining == null)
            currentTraining = new Training(RealmManager.getDefaultRealm().where(RealmTraining.class).findFirst());

        return currentTraining;
    }

    /**
     * Only clears the cache. The next currentTraining() call rebuilds the wrapper from the
     * database.
     */
    public static synchronized void reloadCurrentTraining() {
        currentTraining = null;
    }

    /**
     * Walks the assets manifest. For each downloadable media entry, it deletes the local updated
     * copy when the AssetsManager reports one, and other assets are kept. The offline flag is
     * cleared afterwards, whether or not any file was deleted.
     */
    public void deleteOfflineVideos() {
        AssetsManager assetsManager = AssetsManager.Companion.forTraining(this);
        for (Map<String, Object> assetData: (List<Map<String, Object>>) (List) getAssetsManifest()) {
            FileDescription asset = new FileDescription(assetData, LOMCoreApplication.get().getCacheDir(), assetsManager, true);
            if (asset.isDownloadableMedia()) {
                String assetFile = asset.getFile();
                if (assetsManager.fileWasUpdated(assetFile)) {
                    FileUtils.deleteFile(assetsManager.fileDescriptorForFile(assetFile));
                }
            }
        }
        setOfflineVideos(false);
    }

    /**
     * Returns the course to a first-launch state. The session, sync and path-generation flags go
     * back to their defaults (week-end generation on, period 1), unlock conditions are
     * force-reset, and coachings are reset. Progress is then recomputed, and finally every step is
     * deleted.
     */
    public void resetCourse() {
        setFirstLaunchDate(new Date());
        setSuggestedStep(null);

        setLiveSessionId(null);
        setLiveSessionCode(null);
        setOfflineVideos(false);
        setProgressSynced(false);
        setTrainingPathGenerated(false);
        setGenerateStepsDuringWeekEnd(true);
        setGeneratedStepsPeriod(1);
        for (UnlockCondition unlockCondition: getUnlockConditions()) {
            unlockCondition.forceReset();
        }

        for (Coaching coaching: getCoachings()) {
            coaching.reset();
        }

        // Runs after the coaching resets, so the recomputed progress reflects their new state.
        refreshProgress();

        for (Step step:getSteps().list()) {
            step.delete();
        }
    }

    /**
     * Collects this training's steps from the default Realm in Step sort order and returns their
     * server payloads. A step whose payload is null is deleted instead of sent, so the result
     * holds only non-null maps.
     */
    public List<Map<String, Object>> stepsServerData() {
        List<Step> stepsList = Step.stepsForTraining(RealmManager.getDefaultRealm(), this);
        Step.sortStepsList(stepsList);
        List<Map<String, Object>> stepServerData = new ArrayList<>();
        for (Step step:stepsList) {
            if (step.stepServerData() == null)
                step.delete();
            else
                stepServerData.add(step.stepServerData());
        }
        return stepServerData;
    }

    public void refreshProgress() {
        refreshProgress(RealmManager.getDefaultRealm());
    }

    /**
     * Progress is the plain mean of the ratio viewed/cards over visible sequences in visible
     * coachings that have at least one card. Example: sequences at 3/4 and 1/2, plus one with zero
     * cards, give (0.75 + 0.5) / 2 = 0.625. When no sequence counts, progress is 0. Completion
     * requires exactly 1.0, meaning every counted sequence is fully viewed.
     */
    public void refreshProgress(Realm realm) {
        RealmQuery<RealmSequence> sequencesQuery = realm.where(Sequence.REALM_CLASS).equalTo("coaching.training.uid", getUid());
        List<Sequence> validSequences = EntitiesFactory.entitiesForRealmObjects(sequencesQuery.equalTo("visible", true).equalTo("coaching.visible", true).findAll());
        double totalProgress = 0.0;
        double effectiveSequencesCount = 0.0;

        for (Sequence sequence:validSequences){
            // Sequences with no cards are skipped, both to avoid dividing by zero and to keep them
            // out of the average.
            if (sequence.getCardsCount() == 0)
                continue;

            totalProgress += sequence.getViewedCardsCount() / (double)sequence.getCardsCount();
            effectiveSequencesCount += 1.0;
        }

        boolean wasCompleted = isCompleted();
        totalProgress = effectiveSequencesCount == 0.0 ? 0 : totalProgress / effectiveSequencesCount;
        setProgress(totalProgress);
        setCompleted(totalProgress == 1.0);

        // The learner's completed-training counter goes up only on a false-to-true change, and
        // only for non-sandbox trainings whose progress is synced. Recomputing an already
        // completed training therefore never counts it twice.
        if (isCompleted() && !wasCompleted && !isSandbox() && isProgressSynced()) {
            Learner.currentLearner(realm).incrementCompletedTrainings();
        }
    }

    /**
     * Completion and certification are captured before recomputing, so the analytics events fire
     * only on a change. The demo-completed message is checked on every call, not only on changes.
     */
    public void coachingProgressUpdated() {
        boolean wasCompleted = isCompleted();
        boolean wasCertified = isCertified();

        refreshProgress();
        refreshCertification();

        if (isCompleted() && !wasCompleted)
            EventsTrackingManager.trackTrainingCompleted(this);

        if (isCertified() && !wasCertified)
            EventsTrackingManager.trackTrainingCertified(this);

        if (shouldShowDemoCompletedDialog()) {
            MessageQueue.postMessage(new MessageDescriptionDemoCompleted(this));
        }
    }

    /**
     * Requires a demo training with a publisher whose remaining locked activities are all held
     * back by DEMO conditions.
     */
    private boolean shouldShowDemoCompletedDialog() {
        return isDemo() && getPublisher() != null && hasOnlyDemoLockedActivities();
    }

    /**
     * Returns true when every sequence of every coaching is either accessible and completed, or
     * locked by a DEMO unlock condition. For a locked sequence, the coaching's first blocking
     * condition is checked before the sequence's own. No blocking condition, or a non-DEMO one,
     * gives false. With no sequences at all the result is true.
     */
    private boolean hasOnlyDemoLockedActivities() {
        List<Sequence> sequences = new ArrayList<>();

        for (Coaching coaching: getCoachings().list()) {
            sequences.addAll(coaching.getSequences().list());
        }

        for (Sequence sequence:sequences) {
            if (sequence.isAccessible()) {
                if (sequence.isCompleted()) {
                    continue;
                }

                return false;
            } else {
                UnlockCondition unlockCondition = sequence.findCoaching().getFirstBlockingUnlockCondition();
                if (unlockCondition == null) {
                    unlockCondition = sequence.getFirstBlockingUnlockCondition();
                }

                if (unlockCondition == null) {
                    return false;
                }

                if (unlockCondition.unlockConditionType() != UnlockConditionType.DEMO) {
                    return false;
                }
            }
        }

        return true;
    }


    /**
     * Applies the catalog fields of a server dictionary to this training on every call,
     * overwriting the stored values with whatever the ValuesUtils conversions return for each key.
     */
    public void refreshTraining(final Map<String, Object> dictionary, Realm realm) {
        setLiveEnabled(ValuesUtils.booleanFromObject(dictionary.get("isLive")));
        setCoverImage(ValuesUtils.stringFromObject(dictionary.get("coverImage")));
        setDescriptionImage(ValuesUtils.stringFromObject(dictionary.get("descriptionImage")));
        setRankingEnabled(ValuesUtils.booleanFromObject(dictionary.get("rankingEnabled")));
        setBadgesEnabled(ValuesUtils.booleanFromObject(dictionary.get("badgesEnabled")));
        setThumbnailImage(ValuesUtils.stringFromObject(dictionary.get("thumbnailImage")));
        setLocalizedTitle(ObjectArchiver.makeObjectArchivable(dictionary.get("title")));
        setLocalizedTrainingDescription(ObjectArchiver.makeObjectArchivable(dictionary.get("description")));
        setLocalizedInlineTags(ObjectArchiver.makeObjectArchivable(dictionary.get("inlineTags")));
        setGuestAccess(GuestAccessType.fromString(ValuesUtils.stringFromObject(dictionary.get("guestAccess"))).getIntValue());
        setLearnerAccess(LearnerAccessType.fromString(ValuesUtils.stringFromObject(dictionary.get("learnerAccess"))).getIntValue());
        setMicroLearningEnabled(ValuesUtils.booleanFromObject(dictionary.get("microLearningEnabled")));
        setDefaultLanguageCode(ValuesUtils.stringFromObject(dictionary.get("defaultLanguageCode")));
        setAvailableLanguagesCodes(ObjectArchiver.makeObjectArchivable(dictionary.get("availableLanguagesCodes")));
        setCertified(ValuesUtils.booleanFromObject(dictionary.get("certified")));
        setRecommended(ValuesUtils.booleanFromObject(dictionary.get("recommended")));
        setForumEnabled(ValuesUtils.booleanFromObject(dictionary.get("forumEnabled")));

        // The demo flag is captured before being overwritten, so a change can trigger a recheck of
        // the demo unlock conditions below.
        boolean wasDemo = isDemo();
        setDemo(ValuesUtils.booleanFromObject(dictionary.get("demo")));

        configureAccess(dictionary);

        // Texts are re-resolved here because the language choice in refreshLocalizedData depends
        // on isAccessible().
        refreshLocalizedData();
        if (!isAccessible()) { // If the user no longer has access, don't bother with the rest.
            return;
        }

        // DEMO unlock conditions are rechecked only when the demo flag actually flipped.
        if (wasDemo != isDemo()) {
            refreshDemoLockConditions(realm);
        }

        // An update is flagged when the server version is greater than the stored one. For
        // example, server 5 against local 4 sets the flag, and equal versions clear it.
        setUpdateAvailable(ValuesUtils.integerFromObject(dictionary.get("version")) > getVersion());

        // The publisher link is refreshed only for accessible trainings, since the early return
        // above skips this line.
        setPublisher((Publisher) EntitiesFactory.entityForUID("Publisher", ValuesUtils.stringFromObject(dictionary.get("publisherId")), realm));
    }

    private void configureAccess(Map<String, Object> dictionary) {
        setGuestAccess(GuestAccessType.fromString(ValuesUtils.stringFromObject(dictionary.get("guestAccess"))).getIntValue());
        setLearnerAccess(LearnerAccessType.fromString(ValuesUtils.stringFromObject(dictionary.get("learnerAccess"))).getIntValue());
    }

    /**
     * Queries every DEMO-type unlock condition belonging to this training in the given realm and
     * rechecks each one against the new demo state.
     */
    private void refreshDemoLockConditions(Realm realm) {
        List<UnlockCondition> demoConditions = EntitiesFactory.entitiesForCondition("UnlockCondition", new EntitiesFactory.ConditionAction() {
            @Override
            public RealmQuery execute(RealmQuery query) {
                return query.equalTo("type", UnlockConditionType.DEMO.getIntValue()).equalTo("training.uid", getUid());
            }
        }, realm);
        for (UnlockCondition condition: demoConditions) {
            condition.checkUnlockCondition(realm);
        }
    }

    /**
     * Adds to the stored total. Negative values lower it.
     */
    public void incrementTotalPoints(long points) {
        setTotalPoints(getTotalPoints() + points);
    }

    /**
     * Accumulates time into the stored overall total, using the same units the caller passes.
     */
    public void incrementOverallTimeSpent(double timeSpent) {
        setOverallTimeSpent(getOverallTimeSpent() + timeSpent);
    }

    /**
     * Language choice: an accessible training uses its current language. Otherwise it uses the
     * current learner's default language when the training offers it, else the training's default.
     * Each text is resolved with the training default as the fallback. Errors from the stored
     * maps, including bad casts, are caught and reported as an error event. Fields already set
     * stay set, and badges and products are refreshed only if the training texts succeed.
     */
    public void refreshLocalizedData() {
        String currentLanguageCode;
        if (isAccessible()) {
            currentLanguageCode = getCurrentLanguageCode();
        } else {
            ArchivableList<String> availableLanguagesCodes = (ArchivableList<String>) getAvailableLanguagesCodes();
            if (availableLanguagesCodes != null && Learner.currentLearner() != null && availableLanguagesCodes.contains(Learner.currentLearner().getDefaultLanguageCode()))
                currentLanguageCode = Learner.currentLearner().getDefaultLanguageCode();
            else
                currentLanguageCode = getDefaultLanguageCode();
        }

        try {
            ArchivableMap<String> localizedTitle = (ArchivableMap<String>) getLocalizedTitle();
            setTitle(LocalizationManager.INSTANCE.getLocalizedValue(localizedTitle, currentLanguageCode, getDefaultLanguageCode()));

            ArchivableMap<String> localizedTrainingDescription = (ArchivableMap<String>) getLocalizedTrainingDescription();
            setTrainingDescription(LocalizationManager.INSTANCE.getLocalizedValue(localizedTrainingDescription, currentLanguageCode, getDefaultLanguageCode()));

            ArchivableMap<String> localizedInlineTags = (ArchivableMap<String>) getLocalizedInlineTags();
            setInlineTags(LocalizationManager.INSTANCE.getLocalizedValue(localizedInlineTags, currentLanguageCode, getDefaultLanguageCode()));

            for (Badge badge:getBadges())
            {
                badge.refreshLocalizedData();
            }

            for (Product product:getProducts())
            {
                product.refreshLocalizedData();
            }
        } catch (Exception e) {
            EventsTrackingManager.trackError("ServerDataIncorrectFormatException", e);
        }
    }

    /**
     * When the configuration prefers thumbnails, an empty thumbnail falls back to the cover;
     * otherwise the cover is always used. The chosen path is then expanded into a full download
     * URL.
     */
    public String getThumbnailImageDownloadUrl() {
        String imageToDownload;
        if (ConfigurationManager.get().getUseThumbnailsForTrainings()) {
            imageToDownload = TextUtils.isEmpty(getThumbnailImage()) ? getCoverImage() : getThumbnailImage();
        } else {
            imageToDownload = getCoverImage();
        }

        return ServerURLBuilder.getFullDownloadUrl(imageToDownload);
    }

    public String getDescriptionImageDownloadUrl() {
        return ServerURLBuilder.getFullDownloadUrl(getDescriptionImage());
    }

    public String getCoverImageDownloadUrl() {
        return ServerURLBuilder.getFullDownloadUrl(getCoverImage());
    }

    /**
     * Returns null when the forum is disabled or no learner is given. Otherwise it builds the
     * forum/auth URL with the learner's auth token, the learner id and the training id as query
     * parameters.
     */
    public HttpUrl getForumUrl(Learner learner) {
        if (isForumEnabled() && learner != null) {
            return ServerURLBuilder
                    .serverURL("forum/auth")
                    .newBuilder()
                    .addQueryParameter("authToken", AuthTokenManager.retrieveAuthenticationToken(learner))
                    .addQueryParameter("learnerId", learner.getUid())
                    .addQueryParameter("trainingId", getUid())
                    .build();
        }

        return null;
    }

    public TrainingType getTrainingType() { return TrainingType.fromInteger(getType()); }
    public RecommendationAlgorithmType getRecommendationAlgorithmType() { return RecommendationAlgorithmType.fromString(getRecommendationAlgorithm()); }
    public RecommendationSourceType getRecommendationSourceType() { return RecommendationSourceType.fromString(getRecommendationSource()); }
    public RealmObject getRealmObject() { return realmObject; }

    /**
     * Sorts a copy, so the stored relation keeps its order. The comparator passes its arguments
     * swapped, which gives descending type order; for example, types 0, 2, 1 come out as 2, 1, 0.
     */
    public List<UnlockCondition> getSortedUnlockConditions() {
        List<UnlockCondition> unlockConditions = new ArrayList<>(getUnlockConditions().list());

        Collections.sort(unlockConditions, new Comparator<UnlockCondition>() {
            @Override
            public int compare(UnlockCondition unlockCondition, UnlockCondition unlockCondition2) {
                return SortUtils.INSTANCE.compare(unlockCondition2.getType(), unlockCondition.getType());
            }
        });

        return unlockConditions;
    }

    /* override */

    @Override
    public void setLiveSessionCode(String liveSessionCode) {
        // The code is stored first and then broadcast on the default EventBus. This happens on
        // every change, including the null set in resetCourse.
        super.setLiveSessionCode(liveSessionCode);
        EventBus.getDefault().post(new LiveSessionCodeEvent());
    }

    /**
     * Order of steps: steps are refreshed first, then sequence progress, which cascades to
     * coachings, unlock conditions and overall progress. The training configuration is applied
     * last. Missing keys pass null to each stage.
     */
    public void refreshTrainingWithProgressData(Map<String, Object> data, Realm realm) {
        TrainingPathUtils.refreshStepsWithData(this, (List<Map<String, Object>>) data.get(STEPS_KEY), realm);
        refreshSequencesProgress((List<Map<String,Object>>) data.get(SEQUENCES_KEY), realm);
        refreshTrainingConfiguration((Map<String, Object>) data.get("trainingConfig"));
    }

    /**
     * Synchronizes the server-configured unlock conditions with the given list. Each entry is
     * keyed "remote-" + type + "-" + coaching id; for example, type X and coaching 42 give
     * "remote-X-42". Matching stored conditions are reused and the rest are inserted. Conditions
     * left in the map after the loop were absent from the data, so they are unlocked and then
     * deleted. A null list deletes every server-configured condition.
     */
    public void refreshTrainingLockConditionsWithData(List<Map<String,Object>> data, Realm realm) {
        List<UnlockCondition> existingConditions = EntitiesFactory.entitiesForCondition("UnlockCondition", new EntitiesFactory.ConditionAction() {
            @Override
            public RealmQuery execute(RealmQuery query) {
                return query.equalTo("training.uid", getUid()).equalTo("serverConfigured", true);
            }
        }, realm);

        Map<String, UnlockCondition> existingConditionsMap = new HashMap<>();
        for (UnlockCondition condition: existingConditions) {
            existingConditionsMap.put(condition.getUid(), condition);
        }
        if (data != null) {
            for (Map<String, Object> unlockConditionDictionary:data)
            {
                final String coachingID = (String) unlockConditionDictionary.get(UnlockCondition.relationshipsKeyMapping("unlockedCoaching"));
                final String unlockConditionID = "remote-" + (String) unlockConditionDictionary.get("type") + "-" + coachingID;

                // A second entry with the same key in one payload no longer finds the condition
                // here, because it was removed from the map, so another condition is inserted for
                // it.
                UnlockCondition unlockCondition = existingConditionsMap.get(unlockConditionID);
                if (unlockCondition == null) {
                    unlockCondition = (UnlockCondition) EntitiesFactory.insertNewEntity("UnlockCondition", realm);
                    unlockCondition.setTraining(this);
                    unlockCondition.setServerConfigured(true);
                }

                // The condition is first unlocked, then reconfigured and relinked to its coaching,
                // then reset and rechecked. Its lock state is therefore rebuilt from the new data
                // rather than carried over.
                unlockCondition.forceUnlock(realm);
                unlockCondition.configureWithMap(unlockConditionDictionary, realm);

                // The coaching is looked up by id within this training only, so an id from another
                // training leaves the link unset.
                unlockCondition.setUnlockedCoaching((Coaching) EntitiesFactory.entityForCondition("Coaching", new EntitiesFactory.ConditionAction() {
                    @Override
                    public RealmQuery execute(RealmQuery query) {
                        return query.equalTo("uid", coachingID).equalTo("training.uid", getUid());
                    }
                }, realm));

                unlockCondition.forceReset(realm);
                unlockCondition.checkUnlockCondition(realm);
                // The derived key is assigned after configuration, so it is the uid that gets
                // stored, and the next sync finds this condition under the same key.
                unlockCondition.setUid(unlockConditionID);

                // Removing the key marks the condition as still present, which keeps it out of the
                // deletion pass below.
                existingConditionsMap.remove(unlockConditionID);
            }
        }

        for (UnlockCondition unlockCondition: existingConditionsMap.values())
        {
            unlockCondition.forceUnlock(realm);
            unlockCondition.delete();
        }
    }

    private void refreshTrainingConfiguration(Map<String, Object> data) {
        // A missing or empty config, or one without stepsConfig, leaves the current step settings
        // untouched.
        if (data == null || data.isEmpty())
            return;

        Map<String, Object> stepsConfig = (Map<String, Object>) data.get(TRAINING_CONFIG_STEPS_CONFIG_KEY);
        if (stepsConfig == null)
            return;
        setGenerateStepsDuringWeekEnd(ValuesUtils.booleanFromObject(stepsConfig.get("allowsWeekEnd")));
        setGeneratedStepsPeriod(ValuesUtils.integerFromObject(stepsConfig.get(TRAINING_CONFIG_STEPS_CONFIG_PERIOD_KEY)));
    }

    /**
     * Looks up all listed sequences in one query and applies each entry's progress. Each affected
     * coaching is then refreshed once (the set removes duplicates), the training-level unlock
     * conditions are rechecked, and the training progress is recomputed. When no ids are found,
     * the method returns before any of this, including the recheck.
     */
    private void refreshSequencesProgress(List sequencesData, Realm realm) {
        List<String> sequencesIds = CollectionUtils.extractValuesFromMapList(SEQUENCE_ID_KEY, sequencesData);
        if (sequencesIds.isEmpty())
            return;

        List<Sequence> sequences = Sequence.sequencesForTraining(sequencesIds, this, realm);

        Set<Coaching> coachingsToRefresh = new HashSet<>();
        Map<String, Sequence> sequenceIdMap = new HashMap<>();

        for (Sequence sequence:sequences) {
            sequenceIdMap.put(sequence.getUid(), sequence);
        }

        for (Object sequenceDataObject:sequencesData) {
            Map<String, Object> sequenceData = (Map<String, Object>) sequenceDataObject;
            String sequenceId = (String) sequenceData.get(SEQUENCE_ID_KEY);
            // Entries without an id, or whose id does not belong to this training's sequences, are
            // skipped.
            if (TextUtils.isEmpty(sequenceId))
                continue;

            Sequence sequence = sequenceIdMap.get(sequenceId);
            if (sequence == null)
                continue;

            sequence.updateWithProgressData(sequenceData);
            Coaching coaching = sequence.getCoaching();
            if (coaching != null)
                coachingsToRefresh.add(coaching);
        }

        // Coachings are refreshed before the unlock conditions, so the conditions are checked
        // against up-to-date coaching progress.
        for (Coaching coaching:coachingsToRefresh) {
            coaching.refreshProgress(realm);
        }

        // Re-check the lock conditions at Training level
        for (UnlockCondition unlockCondition:getUnlockConditions()) {
            unlockCondition.reset(realm);
            unlockCondition.checkUnlockCondition(realm);
        }
        refreshProgress(realm);
    }

    /**
     * Builds the payload that refreshTrainingConfiguration reads back: a stepsConfig map holding
     * allowsWeekEnd and period.
     */
    public Map<String, Object> trainingConfigData() {
        Map<String, Object> data = new HashMap<>();
        Map<String, Object> stepsConfig = new HashMap<>();
        stepsConfig.put(TRAINING_CONFIG_STEPS_CONFIG_WEEK_END_KEY, isGenerateStepsDuringWeekEnd());
        stepsConfig.put(TRAINING_CONFIG_STEPS_CONFIG_PERIOD_KEY, getGeneratedStepsPeriod());
        data.put(TRAINING_CONFIG_STEPS_CONFIG_KEY, stepsConfig);
        return data;
    }

    /**
     * Path updates need a non-sandbox training that is not live-only and has more than one visible
     * sequence. For example, a training with a single visible sequence never gets a generated
     * path.
     */
    public boolean trainingPathCanBeUpdated() {
        return !isSandbox() && !isLiveOnly() && visibleSequencesCount() > 1;
    }

    // Refreshes the update information of the training (latest manifest from the server); when a newer version is
    // pending, downloads it (with the medias when the training keeps them offline), then runs the given actions
    public void performUpdate(final List<UpdateManager.SuccessAction> completionActions) {
        final Training training = this;
        UpdateManager.sharedInstance().refreshTrainingUpdateInformation(this, new UpdateManager.SuccessAction() {
            @Override
            public void execute() {
                if (training.getUpdate() != null) {
                    UpdateManager.sharedInstance().startUpdateProcessForTraining(training, training.isOfflineVideos());
                }
                for (UpdateManager.SuccessAction completionAction : completionActions) {
                    completionAction.execute();
                }
            }
        }, null);
    }
    /**
     * Once certified, the training stays certified, because the early return means the flag is
     * never cleared here. Otherwise it becomes certified only if no certifying coaching contains
     * non-succeeded scored activities. With no certifying coachings, the loop leaves the flag
     * true.
     */
    public void refreshCertification() {
        boolean certified = true;

        if (isCertified())
            return;

        Realm realm = RealmManager.getDefaultRealm();
        List<Coaching> certifyingCoachings = Coaching.certifyingCoachings(realm, this);
        for (Coaching coaching:certifyingCoachings) {
            certified &= !Coaching.containsNonSucceededScoredActivities(realm, coaching);
        }
        setCertified(certified);
    }

    /**
     * Resets and then rechecks each unlock condition of this training in the given realm. The same
     * pairing is used after a sequence progress sync.
     */
    public void refreshUnlockConditions(Realm realm) {
        List<UnlockCondition> unlockConditions = getUnlockConditions().list();
        for (UnlockCondition unlockCondition: unlockConditions) {
            unlockCondition.reset(realm);
            unlockCondition.checkUnlockCondition(realm);
        }
    }

    /* override */
    @Override
    public void setCurrentLanguageCode(String currentLanguageCode) {
        // The RTL flag follows each language change. toggleCurrentLanguageIsRTL can override it
        // until the next change.
        super.setCurrentLanguageCode(currentLanguageCode);
        setCurrentLanguageIsRTL(LocalizationManager.INSTANCE.languageIsRTL(getCurrentLanguageCode()));
    }

    public void toggleCurrentLanguageIsRTL() {
        setCurrentLanguageIsRTL(!isCurrentLanguageIsRTL());
    }

    /**
     * Progress is exported as a truncated integer percentage, so 0.625 becomes 62 and 0.999
     * becomes 99. Image URLs are rewritten with the local browser server's media URI encoding.
     * Each image or category entry is added only when it is non-empty.
     */
    @Override
    public Map<String, Object> convertToMap() {
        Map<String, Object> dictionary = new HashMap<>();

        dictionary.put("id", getUid());
        dictionary.put("recommended", isRecommended());
        dictionary.put("demo", isDemo());
        dictionary.put("title", getTitle());
        dictionary.put("description", getTrainingDescription());
        dictionary.put("sandbox", isSandbox());
        dictionary.put("progress", (int)(getProgress() * 100));
        dictionary.put("completed", isCompleted());
        dictionary.put("updateAvailable", isUpdateAvailable());
        dictionary.put("accessible", isAccessible());
        dictionary.put("certified", isCertified());
        dictionary.put("points", getTotalPoints());

        String imageUrl = getCoverImageDownloadUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            Map<String, Object> imageDic = new HashMap<>();
            String localImageUrl = TOMLocalServer.Companion.encodeMediaUri(imageUrl);
            imageDic.put("url", localImageUrl);
            dictionary.put("coverImage", imageDic);
        }

        String thumbnailUrl = getThumbnailImageDownloadUrl();
        if (!TextUtils.isEmpty(thumbnailUrl)) {
            Map<String, Object> thumbnailDic = new HashMap<>();
            String localThumbnailUrl = TOMLocalServer.Companion.encodeMediaUri(thumbnailUrl);
            thumbnailDic.put("url", localThumbnailUrl);
            dictionary.put("thumbnailImage", thumbnailDic);
        }

        if (!CollectionUtils.isEmpty(getTrainingCategories().list())) {
            List<String> categories = new ArrayList<>();
            for (TrainingCategory category:getTrainingCategories().list()) {
                categories.add(category.getUid());
            }

            dictionary.put("categories", categories);
        }

        return dictionary;
    }

    /**
     * Clears only progress and completion. Steps, points and other counters are kept.
     */
    public void resetNonDownloadedTrainingProgress() {
        setProgress(0d);
        setCompleted(false);
    }

    /**
     * Generates the initial course once, inside its own transaction on the default realm, then
     * records a training-init path event. Realm does not allow a nested beginTransaction on the
     * same thread, so callers must not already be in a write transaction there.
     */
    public void generateTrainingInitIfNeeded() {
        if(!isTrainingPathGenerated() && trainingPathCanBeUpdated()) {
            RealmManager.getDefaultRealm().beginTransaction();
            TrainingPathUtils.generateInitialCourse(this);
            RealmManager.getDefaultRealm().commitTransaction();
            ActivitiesTracker.INSTANCE.insertUserTrainingPathUpdatedForEvent("training-init", this);
        }
    }

    /**
     * Builds a flattened display list. Each standard coaching is followed by its visible
     * sequences, ordered by position and then case-insensitive title. If any toolbox coaching
     * exists, an Integer 1 marker comes next, followed by the toolboxes. Consumers must tell the
     * element types apart.
     */
    public List<Object> getTrainingContent(){
        List<Object> content = new ArrayList<>();

        List<Coaching> classicCoaching = coachingStandard(RealmManager.getDefaultRealm());
        List<CoachingToolbox> toolboxCoaching = coachingToolboxes(RealmManager.getDefaultRealm());

        Collections.sort(classicCoaching, new Comparator<Coaching>() {
            @Override
            public int compare(Coaching coaching1, Coaching coaching2) {
                return coaching1.getPosition() - coaching2.getPosition();
            }
        });

        Collections.sort(toolboxCoaching, new Comparator<Coaching>() {
            @Override
            public int compare(Coaching coaching1, Coaching coaching2) {
                return coaching1.getPosition() - coaching2.getPosition();
            }
        });

        for (Coaching coaching:classicCoaching){
            List<Sequence> sequences = coaching.visibleSequences(RealmManager.getDefaultRealm());
            Collections.sort(sequences, new Comparator<Sequence>() {
                @Override
                public int compare(Sequence sequence1, Sequence sequence2) {
                    int comparedResult = sequence1.getPosition()  - sequence2.getPosition();
                    if (comparedResult == 0){
                        comparedResult = sequence1.getTitle().compareToIgnoreCase(sequence2.getTitle());
                    }

                    return comparedResult;
                }
            });

            content.add(coaching);
            content.addAll(sequences);
        }

        if (!toolboxCoaching.isEmpty()) {
            // marker preceding the toolbox section
            content.add(Integer.valueOf(1));
            content.addAll(toolboxCoaching);
        }

        return content;
    }

    /**
     * Uses the same ordering as getTrainingContent but returns only the sequences of standard
     * coachings, without coachings, the marker or toolboxes.
     */
    public List<Sequence> getOrderedSequences(){
        List<Sequence> allSequences = new ArrayList<>();

        List<Coaching> coachings = coachingStandard(RealmManager.getDefaultRealm());
        Collections.sort(coachings, new Comparator<Coaching>() {
            @Override
            public int compare(Coaching coaching1, Coaching coaching2) {
                return coaching1.getPosition() - coaching2.getPosition();
            }
        });

        for (Coaching coaching:coachings){
            List<Sequence> sequences = coaching.visibleSequences(RealmManager.getDefaultRealm());
            Collections.sort(sequences, new Comparator<Sequence>() {
                @Override
                public int compare(Sequence sequence1, Sequence sequence2) {
                    int comparedResult = sequence1.getPosition()  - sequence2.getPosition();
                    if (comparedResult == 0){
                        comparedResult = sequence1.getTitle().compareToIgnoreCase(sequence2.getTitle());
                    }

                    return comparedResult;
                }
            });

            allSequences.addAll(sequences);
        }

        return allSequences;
    }

    /**
     * Wraps every stored training, in no particular order.
     */
    public static List<Training> allTrainings(Realm realm){
        return EntitiesFactory.entitiesForRealmObjects(realm.where(REALM_CLASS).findAll());
    }

    public static List<Training> allTrainingsSorted(Realm realm){
        return EntitiesFactory.entitiesForRealmObjects(realm.where(REALM_CLASS).sort("position", Sort.ASCENDING).findAll());
    }

    /**
     * Returns accessible trainings, most recently accessed first.
     */
    public static List<Training> availableTrainings(Realm realm){
        return EntitiesFactory.entitiesForRealmObjects(realm.where(REALM_CLASS).equalTo("accessible", true).sort("lastAccessDate", Sort.DESCENDING).findAll());
    }

    /**
     * Catalog suggestions: trainings not linked to a learner, with progress exactly 0, not
     * accessible and flagged recommended, sorted by title.
     */
    public static RealmResults<RealmTraining> recommendedRealmTrainingsForLearner(Realm realm){
        return realm.where(REALM_CLASS).isNull("learner.uid").equalTo("progress", 0d).equalTo("accessible", false).equalTo("recommended", true).sort("title", Sort.ASCENDING).findAll();
    }

    /**
     * Returns the learner's non-sandbox trainings that have badges enabled and at least one badge,
     * sorted by title.
     */
    public static RealmResults<RealmTraining> getTrainingsWithBadgesForProfile(Realm realm, Learner currentLearner){
        return realm.where(REALM_CLASS).equalTo("learner.uid", currentLearner.getUid()).equalTo("sandbox", false).equalTo("badgesEnabled", true).isNotEmpty("badges").sort("title", Sort.ASCENDING).findAll();
    }

    public static RealmResults<RealmTraining> trainingsForUIDsRequest(List<String> elementsUID, Realm realm){
        RealmQuery<RealmTraining> query = realm.where(REALM_CLASS);
        return RealmQueryUtils.INSTANCE.in("uid", elementsUID, query).findAll();
    }

    /**
     * Returns up to 10 ongoing trainings of the learner: not completed, not sandbox, and either
     * not demo or a demo accessed within the last 7 days. Accessible ones come first, because
     * descending order on a boolean puts true first, then the most recently accessed, then by
     * title.
     */
    public static RealmResults<RealmTraining> currentTrainingsForLearner(Realm realm, Learner currentLearner) {
        Calendar calendar = Calendar.getInstance();
        return realm.where(REALM_CLASS)
                .isNotNull("learner")
                .equalTo("learner.uid", currentLearner.getUid())
                .equalTo("completed", false)
                .equalTo("sandbox", false)
                .beginGroup()
                    .equalTo("demo", false)
                    .or()
                    .greaterThan("lastAccessDate", DateUtils.addDays(calendar, -7).getTime())
                .endGroup()
                .sort(new String[]{"accessible", "lastAccessDate", "title"}, new Sort[]{Sort.DESCENDING, Sort.DESCENDING, Sort.ASCENDING})
                .limit(10)
                .findAll();
    }

    /**
     * Wraps every training linked to this learner, regardless of progress or access.
     */
    public static List<Training> downloadedTrainingsForLearner(Realm realm, Learner currentLearner) {
        return EntitiesFactory.entitiesForRealmObjects(realm.where(REALM_CLASS).equalTo("learner.uid", currentLearner.getUid()).findAll());
    }

    public static RealmResults<RealmTraining> allRealmTrainings(Realm realm) {
        return realm.where(REALM_CLASS).findAll();
    }

    public static RealmResults<RealmTraining> allNotStartedRealmTrainings(Realm realm) {
        return realm.where(REALM_CLASS).equalTo("progress", 0d).findAll();
    }

    /**
     * Picks uniformly from not-started, non-sandbox DEFAULT trainings, preferring non-demo ones.
     * Demo trainings become candidates only when no non-demo candidate remains. When neither query
     * returns a candidate, the method returns null.
     */
    public static RealmTraining getRandomTraining(Realm realm) {
        Random random = new Random();
        //priority to non touched "default" trainings
        RealmResults<RealmTraining> availableTrainings = getNotStartedNotDemoNotTestTrainings(realm);
        if(availableTrainings.isEmpty()){//if no such training is left, demo trainings are allowed too
            availableTrainings = getNotStartedNotTestTrainings(realm);
        }

        if(availableTrainings.isEmpty()){//if all trainings have at least been started
            return null;
        }

        return availableTrainings.get(random.nextInt(availableTrainings.size()));
    }

    /**
     * @param realm the realm to use for the query
     * @return all the not started trainings of DEFAULT type that are neither flagged as demo nor as test mode
     */
    private static RealmResults<RealmTraining> getNotStartedNotDemoNotTestTrainings(Realm realm) {
        return realm.where(REALM_CLASS)
                .equalTo("progress", 0d)
                .equalTo("type", TrainingType.DEFAULT.getIntValue())
                .equalTo("demo", false)
                .equalTo("sandbox", false)
                .findAll();
    }

    /**
     * Same filter as the private query above but without the demo condition, so demo trainings are
     * included.
     */
    public static RealmResults<RealmTraining> getNotStartedNotTestTrainings(Realm realm) {
        return realm.where(REALM_CLASS)
                .equalTo("progress", 0d)
                .equalTo("type", TrainingType.DEFAULT.getIntValue())
                .equalTo("sandbox", false)
                .findAll();
    }

    /**
     * @return the list of toolboxes, sorted by desired orders.
     */
    public List<CoachingToolbox> coachingToolboxes(Realm realm) {
        return EntitiesFactory.entitiesForRealmObjects(SortDescriptor.sort(realm
                .where(CoachingToolbox.REALM_CLASS)
                .equalTo("training.uid", getUid())
                .equalTo("type", CoachingType.TOOLBOX.getIntValue())
                .equalTo("visible", true)
                .findAll(), CoachingToolbox.sortDescriptors()));
    }

    /**
     * Same query and ordering as coachingToolboxes, but for STANDARD-type coachings.
     */
    public List<Coaching> coachingStandard(Realm realm) {
        return EntitiesFactory.entitiesForRealmObjects(SortDescriptor.sort(realm
                .where(CoachingToolbox.REALM_CLASS)
                .equalTo("training.uid", getUid())
                .equalTo("type", CoachingType.STANDARD.getIntValue())
                .equalTo("visible", true)
                .findAll(), CoachingToolbox.sortDescriptors()));
    }

    /**
     * Returns null rather than an empty result when the learner has no uid. Callers must handle
     * both cases.
     */
    public static RealmResults trainingsForLearner(Learner learner) {
        if(TextUtils.isEmpty(learner.getUid())){
            return null;
        }

        return RealmManager.getDefaultRealm().where(REALM_CLASS).equalTo("learner.uid", learner.getUid()).sort("title", Sort.ASCENDING).findAll();
    }

    /**
     * Builds an OR group with one uid equality per training in the category; for example, uids a
     * and b give (uid == a OR uid == b). The counter i keeps or() from being emitted before the
     * first condition. The result is sorted by title.
     */
    public static RealmResults<RealmTraining> trainingsForCategory(TrainingCategory category) {
        RealmQuery<RealmTraining> query = RealmManager.getDefaultRealm().where(REALM_CLASS);

        // we ensure to return no training (and not ALL trainings) in case category is null
        if (category == null) {
            return query.equalTo("uid", "aSuperUIDThatWillNeverBeInDatabase").findAll();
        }

        List<Training> trainings = category.getTrainings().list();

        if (CollectionUtils.isEmpty(trainings)) { // Same for empty category, to ensure to return no training
            return query.equalTo("uid", "aSuperUIDThatWillNeverBeInDatabase").findAll();
        }

        query.beginGroup();
        int i = 0;
        for (Training training: trainings) {
            if (i > 0) {
                query.or();
            }
            query.equalTo("uid", training.getUid());
            i++;
        }
        query.endGroup();

        return query.sort("title", Sort.ASCENDING).findAll();
    }

    /**
     * Returns all coachings of this training by ascending position, with no visibility filter.
     */
    public List<Coaching> getSortedCoachings(Realm realm) {
            return EntitiesFactory.entitiesForRealmObjects(realm
                    .where(Coaching.REALM_CLASS)
                    .equalTo("training.uid", getUid())
                    .sort("position", Sort.ASCENDING)
                    .findAll());
    }

    /**
     * Among steps not yet done, returns the first one after the reversed Step sort, or null when
     * no step remains.
     */
    public static Step getLastTrainingStep(Training training, Realm realm)
    {
        List<Step> availableSteps = EntitiesFactory.entitiesForRealmObjects(realm
                .where(Step.REALM_CLASS)
                .equalTo("training.uid", training.getUid())
                .equalTo("done",false)
                .findAll());

        Step.reversedSortStepsList(availableSteps);
        if(availableSteps.isEmpty()){
            return null;
        }

        return availableSteps.get(0);
    }

    /**
     * Looks for the sequence flagged as first inside the coaching flagged as first. The query
     * result goes straight to the factory, even when no record matches.
     */
    public Sequence getFirstSequence() {
            RealmQuery<RealmSequence> query = RealmManager
                    .getDefaultRealm()
                    .where(RealmSequence.class)
                    .equalTo("coaching.training.uid", getUid())
                    .equalTo("firstSequence", true)
                    .equalTo("coaching.firstCoaching", true);

            return (Sequence) EntitiesFactory.entityForRealmObject(query.findFirst());
    }

    /**
     * Orders steps by date, then sequence type, sequence position, coaching position, and finally
     * training title ignoring case. All comparisons except the title go through SortUtils.
     */
    public List<Step> getSortedSteps() {
        List<Step> steps = EntitiesFactory.entitiesForRealmObjects(RealmManager.getDefaultRealm()
                .where(Step.REALM_CLASS)
                .equalTo("training.uid", getUid())
                .findAll());

        Collections.sort(steps, new Comparator<Step>() {
            @Override
            public int compare(Step lhs, Step rhs) {
                int compare = SortUtils.INSTANCE.compare(lhs.getDate().getTime(),rhs.getDate().getTime());
                if(compare==0){compare = SortUtils.INSTANCE.compare(lhs.getSequence().getType(),rhs.getSequence().getType());}
                if(compare==0){compare = SortUtils.INSTANCE.compare(lhs.getSequence().getPosition(),rhs.getSequence().getPosition());}
                if(compare==0){compare = SortUtils.INSTANCE.compare(lhs.getSequence().getCoaching().getPosition(),rhs.getSequence().getCoaching().getPosition());}
                if(compare==0){compare = lhs.getSequence().getTraining().getTitle().compareToIgnoreCase(rhs.getSequence().getTraining().getTitle());}

                return compare;
            }
        });
        return steps;
    }

    /**
     * Counts visible sequences that sit in visible coachings of this training.
     * trainingPathCanBeUpdated relies on this count.
     */
    public long visibleSequencesCount() {
        RealmQuery<RealmSequence> sequencesQuery = RealmManager
                .getDefaultRealm()
                .where(Sequence.REALM_CLASS)
                .equalTo("coaching.training.uid",getUid());

        return sequencesQuery.equalTo("coaching.visible", true).equalTo("visible", true).count();
    }

    /**
     * True when live is enabled and no visible sequence in a visible coaching has liveEnabled set
     * to false. It is also true when live is enabled and no such sequence exists at all.
     */
    private boolean isLiveOnly(){
        if (!isLiveEnabled())
            return false;

        RealmQuery<RealmSequence> sequencesQuery = RealmManager
                .getDefaultRealm()
                .where(Sequence.REALM_CLASS)
                .equalTo("coaching.training.uid",getUid());

        return (sequencesQuery.equalTo("coaching.visible", true).equalTo("visible", true).equalTo("liveEnabled", false).count() == 0);
    }

    /**
     * Keeps only the valid random activities that belong to this training and are visible, and
     * returns their count.
     */
    public int availableRandomActivitiesCount(Realm realm){
        List<Sequence> sequences = Sequence.validRandomActivities(realm);
        List<Sequence> visibleSequences = new ArrayList<>();

        for (Sequence sequence:sequences) {
            if(sequence.getTraining().getUid().equals(getUid()) && sequence.isVisible()) {
                visibleSequences.add(sequence);
            }
        }

        return visibleSequences.size();
    }

    /**
     * Case-insensitive search: an exact uid match, or a substring of the title, description, root
     * category title or inline tags, sorted by title. Empty text filters on a fixed uid instead of
     * matching every training.
     */
    public static RealmResults<RealmTraining> fullTextSearch(String searchText, Realm realm) {
        if(TextUtils.isEmpty(searchText)){
            return realm.where(REALM_CLASS).equalTo("uid", "TheCakeIsALie").findAll();
        }

        return realm.where(REALM_CLASS)
                .beginGroup()
                .equalTo("uid", searchText, io.realm.Case.INSENSITIVE).or()
                .contains("title", searchText, io.realm.Case.INSENSITIVE).or()
                .contains("trainingDescription", searchText, io.realm.Case.INSENSITIVE).or()
                .contains("rootCategory.title", searchText, io.realm.Case.INSENSITIVE).or()
                .contains("inlineTags", searchText, io.realm.Case.INSENSITIVE)
                .endGroup()
                .sort("title", Sort.ASCENDING)
                .findAll();
    }

    @Override
    public void didConvertObjectToMap(Map<String, Object> convertedObject) {
        // Nothing to do
    }

    /*Assets manager*/
    @Override
    public String rootDirectory() {
        // The uid is the name of this training's asset root, so each training gets its own
        // directory.
        return getUid();
    }

    @Override
    public File updatedAssetsFolder() {
        // Updated assets live in a per-training subfolder, named by the md5 of the root directory,
        // under the shared updated-assets folder.
        return new File(AssetsManager.Companion.defaultInstance().updatedAssetsFolder(), Utils.INSTANCE.md5(rootDirectory()));
    }

    @Override
    public String assetsManagerID() {
        // The uid also identifies this training's AssetsManager, matching rootDirectory().
        return getUid();
    }
}
