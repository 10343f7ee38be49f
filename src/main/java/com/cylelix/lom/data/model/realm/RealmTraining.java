/*
 * Stores one training as a Realm object: scalar settings, text, dates, and links to steps, badges,
 * categories, a publisher and a learner. Each public getX, isX and setX method forwards to a
 * matching realmGet$ or realmSet$ accessor instead of touching a field. On an instance made with
 * new, those accessors read and write the private fields declared below. On an instance obtained
 * from a Realm, the proxy subclass overrides the same accessors so that they read and write the
 * stored row. No method validates its input, so every value, null or negative included, is stored
 * exactly as given.
 */
package com.cylelix.lom.data.model.realm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_cylelix_lom_data_model_realm_RealmTrainingRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

/**
 * Extending RealmObject makes the class a Realm model that can be stored, queried and observed.
 * Implementing the proxy interface obliges it to declare every realmGet$ and realmSet$ pair, which
 * is the seam the managed proxy overrides. A new field therefore needs its own accessor pair here,
 * and its public getter and setter must route through that pair.
 */
public class RealmTraining extends RealmObject
        implements com_cylelix_lom_data_model_realm_RealmTrainingRealmProxyInterface {

    /**
     * The private fields hold data only while the object is unmanaged. On a managed proxy the
     * values live in the database and these fields keep their Java defaults, which is why no
     * public method reads a field directly.
     */
    private String uid;
    private String title;
    private String localizedTitle;
    private String coverImage;
    private String thumbnailImage;
    private String trainingDescription;
    private String localizedTrainingDescription;
    private String indexFilename;
    /**
     * A freshly constructed instance reports 0 for position, version and timestamp, because
     * nothing here assigns initial values. No code in this class orders, increments or compares
     * them.
     */
    private int position;
    private int version;
    private long timestamp;
    private boolean updateAvailable;
    /**
     * This single link is stored apart from updateAvailable, and setting one never changes the
     * other. A training can therefore report updateAvailable as true while update is null, or the
     * reverse.
     */
    private RealmTrainingUpdate update;
    private boolean completed;
    private boolean trainingPathGenerated;
    private boolean generateStepsDuringWeekEnd;
    private int generatedStepsPeriod;
    private int defaultTrainingPathDaysInterval;
    /**
     * This link is held separately from the steps list, and nothing here checks that the suggested
     * step is one of those steps. Replacing steps leaves this link as it was.
     */
    private RealmStep suggestedStep;
    /**
     * On an unmanaged instance this list is null until setSteps is called. A managed instance's
     * list field is never null in Realm and reads as an empty list when the training has no steps.
     */
    private RealmList<RealmStep> steps;
    private int type;
    /**
     * Both dates stay null until set, and no code here ties firstLaunchDate to lastAccessDate or
     * orders them.
     */
    private Date lastAccessDate;
    private Date firstLaunchDate;
    /**
     * Like the other RealmList fields, these three are null on a new unmanaged object. Callers
     * iterating them before a set call must handle null.
     */
    private RealmList<RealmProfile> profiles;
    private RealmList<RealmProduct> products;
    private RealmList<RealmTip> tips;
    private String changelog;
    /**
     * This flag is independent of progress: changing progress here does not clear it, and setting
     * it does not touch any other field.
     */
    private boolean progressSynced;

    private boolean badgesEnabled;
    private boolean showToolbar;
    private RealmList<RealmBadge> badges;
    private RealmList<RealmNotion> notions;
    private RealmList<RealmCoaching> coachings;
    private RealmList<RealmUnlockCondition> unlockConditions;
    private RealmList<RealmTrainingCategory> trainingCategories;

    private String defaultLanguageCode;
    private String currentLanguageCode;
    private boolean currentLanguageIsRTL;
    /**
     * All available codes sit in one String, and this class never splits or parses it. Any
     * separator or format is decided entirely by the code that writes the value.
     */
    private String availableLanguagesCodes;
    /**
     * Both doubles are stored without range checks. A progress of 0.5 and a progress of 50 are
     * kept equally, so the scale is fixed only by whoever writes the value.
     */
    private double overallTimeSpent;
    private double progress;
    /**
     * This root link is kept apart from the trainingCategories list. Nothing here checks that the
     * root is one of the listed categories.
     */
    private RealmTrainingCategory rootCategory;

    /**
     * learnerAccess and guestAccess are plain ints whose allowed values are not defined or checked
     * in this class. Both default to 0 on a new instance.
     */
    private int learnerAccess;
    private boolean accessible;
    private int guestAccess;
    private String liveSessionId;
    private String liveSessionCode;
    private boolean liveEnabled;
    private boolean forumEnabled;
    private boolean microLearningEnabled;
    private boolean certificationEnabled;
    private String descriptionImage;
    private boolean offlineVideos;
    private boolean certified;
    private boolean recommended;
    private String recommendationSource;
    private boolean recommendationQuizEnabled;
    private long lastSessionTime;
    private boolean sandbox;
    private String colorTheme;
    private boolean demo;
    private String recommendationAlgorithm;
    private boolean rankingEnabled;
    private boolean showNavigationBar;
    private String assetsManifest;
    private RealmList<RealmToolboxCategory> toolboxCategories;
    /**
     * publisher and learner are single links. Each is null until set on an unmanaged instance, and
     * null on a managed one when no object is linked.
     */
    private RealmPublisher publisher;
    private RealmLearner learner;
    /**
     * The point total is a long that this class never accumulates or recomputes. It holds whatever
     * value was last set.
     */
    private long totalPoints;

    // inline tags
    private String inlineTags;
    /**
     * The localized tags are stored next to inlineTags, and no method here chooses between them or
     * falls back from one to the other.
     */
    private String localizedInlineTags;

    /**
     * Realm needs this public no-argument constructor to create instances. For a plain new
     * RealmTraining the instanceof test is false and the object stays unmanaged. For the proxy
     * subclass the test is true, so the object gets bound to its Realm before any accessor runs.
     */
    public RealmTraining() {
        // Managed proxy instances need their Realm context injected
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * The value is returned as stored, with no fallback to defaultLanguageCode when it is null or
     * empty.
     */
    public String getCurrentLanguageCode() {
        return realmGet$currentLanguageCode();
    }

    public String getAvailableLanguagesCodes() {
        return realmGet$availableLanguagesCodes();
    }

    public boolean isOfflineVideos() {
        return realmGet$offlineVideos();
    }

    public long getLastSessionTime() {
        return realmGet$lastSessionTime();
    }

    public int getType() {
        return realmGet$type();
    }

    /**
     * On a managed object the returned list is live, so later changes in the database show up
     * through it. Adding or removing elements must happen inside a write transaction.
     */
    public RealmList<RealmTip> getTips() {
        return realmGet$tips();
    }

    public boolean isShowToolbar() {
        return realmGet$showToolbar();
    }

    public boolean isRankingEnabled() {
        return realmGet$rankingEnabled();
    }

    public String getCoverImage() {
        return realmGet$coverImage();
    }

    /**
     * On a managed instance this returns a managed RealmStep, or null when no step is linked. A
     * RealmStep from getSteps may or may not be the same object.
     */
    public RealmStep getSuggestedStep() {
        return realmGet$suggestedStep();
    }

    public String getColorTheme() {
        return realmGet$colorTheme();
    }

    public String getLiveSessionCode() {
        return realmGet$liveSessionCode();
    }

    public String getDefaultLanguageCode() {
        return realmGet$defaultLanguageCode();
    }

    /**
     * This reads only the flag. A true result does not guarantee that getUpdate returns a non-null
     * object.
     */
    public boolean isUpdateAvailable() {
        return realmGet$updateAvailable();
    }

    /**
     * No fallback applies here: if only inlineTags is set, this still returns null.
     */
    public String getLocalizedInlineTags() {
        return realmGet$localizedInlineTags();
    }

    public int getDefaultTrainingPathDaysInterval() {
        return realmGet$defaultTrainingPathDaysInterval();
    }

    public RealmList<RealmProfile> getProfiles() {
        return realmGet$profiles();
    }

    public String getChangelog() {
        return realmGet$changelog();
    }

    public String getRecommendationAlgorithm() {
        return realmGet$recommendationAlgorithm();
    }

    public boolean isCompleted() {
        return realmGet$completed();
    }

    /**
     * The total is returned as stored; nothing here sums step times to produce it.
     */
    public double getOverallTimeSpent() {
        return realmGet$overallTimeSpent();
    }

    public int getVersion() {
        return realmGet$version();
    }

    /**
     * The raw RealmList from realmGet$steps becomes RealmList<RealmStep> through an unchecked
     * conversion, so the element type is not verified at this point.
     */
    public RealmList<RealmStep> getSteps() {
        return realmGet$steps();
    }

    public String getRecommendationSource() {
        return realmGet$recommendationSource();
    }

    public String getInlineTags() {
        return realmGet$inlineTags();
    }

    /**
     * For an unmanaged instance this returns the same Date object that was stored. Mutating it in
     * place changes what later calls see.
     */
    public Date getLastAccessDate() {
        return realmGet$lastAccessDate();
    }

    public boolean isProgressSynced() {
        return realmGet$progressSynced();
    }

    public boolean isBadgesEnabled() {
        return realmGet$badgesEnabled();
    }

    /**
     * A managed instance returns the linked managed publisher, so reading it has the same thread
     * and lifecycle rules as this training.
     */
    public RealmPublisher getPublisher() {
        return realmGet$publisher();
    }

    public int getPosition() {
        return realmGet$position();
    }

    public String getDescriptionImage() {
        return realmGet$descriptionImage();
    }

    public boolean isGenerateStepsDuringWeekEnd() {
        return realmGet$generateStepsDuringWeekEnd();
    }

    public int getLearnerAccess() {
        return realmGet$learnerAccess();
    }

    public boolean isAccessible() {
        return realmGet$accessible();
    }

    public boolean isCertificationEnabled() {
        return realmGet$certificationEnabled();
    }

    public String getTrainingDescription() {
        return realmGet$trainingDescription();
    }

    public String getAssetsManifest() {
        return realmGet$assetsManifest();
    }

    public int getGuestAccess() {
        return realmGet$guestAccess();
    }

    public RealmList<RealmToolboxCategory> getToolboxCategories() {
        return realmGet$toolboxCategories();
    }

    public RealmTrainingUpdate getUpdate() {
        return realmGet$update();
    }

    public boolean isRecommendationQuizEnabled() {
        return realmGet$recommendationQuizEnabled();
    }

    /**
     * The title and localizedTitle are returned independently; this class never substitutes one
     * for the other.
     */
    public String getTitle() {
        return realmGet$title();
    }

    public boolean isDemo() {
        return realmGet$demo();
    }

    public RealmList<RealmProduct> getProducts() {
        return realmGet$products();
    }

    public boolean isTrainingPathGenerated() {
        return realmGet$trainingPathGenerated();
    }

    /**
     * The identifier is returned as stored, and this class sets no uniqueness rule on it.
     */
    public String getUid() {
        return realmGet$uid();
    }

    public RealmList<RealmNotion> getNotions() {
        return realmGet$notions();
    }

    public Date getFirstLaunchDate() {
        return realmGet$firstLaunchDate();
    }

    /**
     * The flag is stored apart from currentLanguageCode, so changing the language code does not
     * recompute it. Callers that change one must set the other themselves.
     */
    public boolean isCurrentLanguageIsRTL() {
        return realmGet$currentLanguageIsRTL();
    }

    public boolean isShowNavigationBar() {
        return realmGet$showNavigationBar();
    }

    public boolean isCertified() {
        return realmGet$certified();
    }

    public RealmList<RealmCoaching> getCoachings() {
        return realmGet$coachings();
    }

    public String getThumbnailImage() {
        return realmGet$thumbnailImage();
    }

    public long getTimestamp() {
        return realmGet$timestamp();
    }

    public int getGeneratedStepsPeriod() {
        return realmGet$generatedStepsPeriod();
    }

    public boolean isSandbox() {
        return realmGet$sandbox();
    }

    public String getLocalizedTrainingDescription() {
        return realmGet$localizedTrainingDescription();
    }

    public RealmList<RealmTrainingCategory> getTrainingCategories() {
        return realmGet$trainingCategories();
    }

    public RealmList<RealmUnlockCondition> getUnlockConditions() {
        return realmGet$unlockConditions();
    }

    public boolean isRecommended() {
        return realmGet$recommended();
    }

    public RealmList<RealmBadge> getBadges() {
        return realmGet$badges();
    }

    public boolean isLiveEnabled() {
        return realmGet$liveEnabled();
    }

    public boolean isForumEnabled() {
        return realmGet$forumEnabled();
    }

    public boolean isMicroLearningEnabled() {
        return realmGet$microLearningEnabled();
    }

    public String getLiveSessionId() {
        return realmGet$liveSessionId();
    }

    public RealmLearner getLearner() {
        return realmGet$learner();
    }

    public long getTotalPoints() {
        return realmGet$totalPoints();
    }

    /**
     * Any value written by setProgress comes back unchanged, with no clamping to a range.
     */
    public double getProgress() {
        return realmGet$progress();
    }

    public RealmTrainingCategory getRootCategory() {
        return realmGet$rootCategory();
    }

    /**
     * This is just the stored name; nothing here resolves it to a path or checks that the file
     * exists.
     */
    public String getIndexFilename() {
        return realmGet$indexFilename();
    }

    public String getLocalizedTitle() {
        return realmGet$localizedTitle();
    }

    /**
     * On a managed instance Realm throws IllegalStateException if this or any other setter runs
     * outside a write transaction. On an unmanaged instance it is a plain field assignment with no
     * such rule.
     */
    public void setCurrentLanguageCode(final String currentLanguageCode) {
        realmSet$currentLanguageCode(currentLanguageCode);
    }

    public void setAvailableLanguagesCodes(final String availableLanguagesCodes) {
        realmSet$availableLanguagesCodes(availableLanguagesCodes);
    }

    public void setOfflineVideos(final boolean offlineVideos) {
        realmSet$offlineVideos(offlineVideos);
    }

    public void setLastSessionTime(final long lastSessionTime) {
        realmSet$lastSessionTime(lastSessionTime);
    }

    public void setType(final int type) {
        realmSet$type(type);
    }

    /**
     * On an unmanaged instance the caller's list object itself is kept. Later changes the caller
     * makes to that list therefore show through getTips.
     */
    public void setTips(final RealmList<RealmTip> tips) {
        realmSet$tips(tips);
    }

    /**
     * The parameter is named show, but it is passed straight through to the showToolbar property
     * like every other setter.
     */
    public void setShowToolbar(final boolean show) {
        realmSet$showToolbar(show);
    }

    public void setRankingEnabled(final boolean rankingEnabled) {
        realmSet$rankingEnabled(rankingEnabled);
    }

    public void setCoverImage(final String coverImage) {
        realmSet$coverImage(coverImage);
    }

    /**
     * Passing null clears the link. The step is not added to the steps list.
     */
    public void setSuggestedStep(final RealmStep suggestedStep) {
        realmSet$suggestedStep(suggestedStep);
    }

    public void setColorTheme(final String colorTheme) {
        realmSet$colorTheme(colorTheme);
    }

    public void setLiveSessionCode(final String liveSessionCode) {
        realmSet$liveSessionCode(liveSessionCode);
    }

    public void setDefaultLanguageCode(final String defaultLanguageCode) {
        realmSet$defaultLanguageCode(defaultLanguageCode);
    }

    /**
     * Only the flag changes; the update link must be set or cleared separately with setUpdate.
     */
    public void setUpdateAvailable(final boolean updateAvailable) {
        realmSet$updateAvailable(updateAvailable);
    }

    public void setLocalizedInlineTags(final String localizedInlineTags) {
        realmSet$localizedInlineTags(localizedInlineTags);
    }

    public void setDefaultTrainingPathDaysInterval(final int defaultTrainingPathDaysInterval) {
        realmSet$defaultTrainingPathDaysInterval(defaultTrainingPathDaysInterval);
    }

    public void setProfiles(final RealmList<RealmProfile> profiles) {
        realmSet$profiles(profiles);
    }

    public void setChangelog(final String changelog) {
        realmSet$changelog(changelog);
    }

    public void setRecommendationAlgorithm(final String recommendationAlgorithm) {
        realmSet$recommendationAlgorithm(recommendationAlgorithm);
    }

    /**
     * Marking the training completed leaves progress, overallTimeSpent and progressSynced
     * untouched. Callers must update those fields themselves if they should agree.
     */
    public void setCompleted(final boolean completed) {
        realmSet$completed(completed);
    }

    public void setOverallTimeSpent(final double overallTimeSpent) {
        realmSet$overallTimeSpent(overallTimeSpent);
    }

    /**
     * The new version number is stored as given. Nothing here compares it with the previous value
     * or sets updateAvailable.
     */
    public void setVersion(final int version) {
        realmSet$version(version);
    }

    /**
     * Replacing the steps does not update suggestedStep, which may then point to a step that is no
     * longer in the list.
     */
    public void setSteps(final RealmList<RealmStep> steps) {
        realmSet$steps(steps);
    }

    public void setRecommendationSource(final String recommendationSource) {
        realmSet$recommendationSource(recommendationSource);
    }

    public void setInlineTags(final String inlineTags) {
        realmSet$inlineTags(inlineTags);
    }

    /**
     * A null argument clears the date. firstLaunchDate is not set from it, even when that field is
     * still null.
     */
    public void setLastAccessDate(final Date lastAccessDate) {
        realmSet$lastAccessDate(lastAccessDate);
    }

    public void setProgressSynced(final boolean progressSynced) {
        realmSet$progressSynced(progressSynced);
    }

    public void setBadgesEnabled(final boolean badgesEnabled) {
        realmSet$badgesEnabled(badgesEnabled);
    }

    public void setPublisher(final RealmPublisher publisher) {
        realmSet$publisher(publisher);
    }

    public void setPosition(final int position) {
        realmSet$position(position);
    }

    public void setDescriptionImage(final String descriptionImage) {
        realmSet$descriptionImage(descriptionImage);
    }

    public void setGenerateStepsDuringWeekEnd(final boolean generateStepsDuringWeekEnd) {
        realmSet$generateStepsDuringWeekEnd(generateStepsDuringWeekEnd);
    }

    public void setLearnerAccess(final int learnerAccess) {
        realmSet$learnerAccess(learnerAccess);
    }

    public void setAccessible(final boolean accessible) {
        realmSet$accessible(accessible);
    }

    public void setCertificationEnabled(final boolean certificationEnabled) {
        realmSet$certificationEnabled(certificationEnabled);
    }

    public void setTrainingDescription(final String trainingDescription) {
        realmSet$trainingDescription(trainingDescription);
    }

    public void setAssetsManifest(final String assetsManifest) {
        realmSet$assetsManifest(assetsManifest);
    }

    public void setGuestAccess(final int guestAccess) {
        realmSet$guestAccess(guestAccess);
    }

    public void setToolboxCategories(final RealmList<RealmToolboxCategory> toolboxCategories) {
        realmSet$toolboxCategories(toolboxCategories);
    }

    public void setUpdate(final RealmTrainingUpdate update) {
        realmSet$update(update);
    }

    public void setRecommendationQuizEnabled(final boolean recommendationQuizEnabled) {
        realmSet$recommendationQuizEnabled(recommendationQuizEnabled);
    }

    public void setTitle(final String title) {
        realmSet$title(title);
    }

    public void setDemo(final boolean demo) {
        realmSet$demo(demo);
    }

    public void setProducts(final RealmList<RealmProduct> products) {
        realmSet$products(products);
    }

    public void setTrainingPathGenerated(final boolean trainingPathGenerated) {
        realmSet$trainingPathGenerated(trainingPathGenerated);
    }

    /**
     * Two trainings can be given the same uid through this setter, because no duplicate check
     * happens here.
     */
    public void setUid(final String uid) {
        realmSet$uid(uid);
    }

    public void setNotions(final RealmList<RealmNotion> notions) {
        realmSet$notions(notions);
    }

    public void setFirstLaunchDate(final Date firstLaunchDate) {
        realmSet$firstLaunchDate(firstLaunchDate);
    }

    /**
     * Only the direction flag is written; currentLanguageCode is left as it was.
     */
    public void setCurrentLanguageIsRTL(final boolean currentLanguageIsRTL) {
        realmSet$currentLanguageIsRTL(currentLanguageIsRTL);
    }

    public void setShowNavigationBar(final boolean showNavigationBar) {
        realmSet$showNavigationBar(showNavigationBar);
    }

    public void setCertified(final boolean certified) {
        realmSet$certified(certified);
    }

    public void setCoachings(final RealmList<RealmCoaching> coachings) {
        realmSet$coachings(coachings);
    }

    public void setThumbnailImage(final String thumbnailImage) {
        realmSet$thumbnailImage(thumbnailImage);
    }

    public void setTimestamp(final long timestamp) {
        realmSet$timestamp(timestamp);
    }

    public void setGeneratedStepsPeriod(final int generatedStepsPeriod) {
        realmSet$generatedStepsPeriod(generatedStepsPeriod);
    }

    public void setSandbox(final boolean sandbox) {
        realmSet$sandbox(sandbox);
    }

    public void setLocalizedTrainingDescription(final String localizedTrainingDescription) {
        realmSet$localizedTrainingDescription(localizedTrainingDescription);
    }

    public void setTrainingCategories(final RealmList<RealmTrainingCategory> trainingCategories) {
        realmSet$trainingCategories(trainingCategories);
    }

    public void setUnlockConditions(final RealmList<RealmUnlockCondition> unlockConditions) {
        realmSet$unlockConditions(unlockConditions);
    }

    public void setRecommended(final boolean recommended) {
        realmSet$recommended(recommended);
    }

    public void setBadges(final RealmList<RealmBadge> badges) {
        realmSet$badges(badges);
    }

    public void setLiveEnabled(final boolean liveEnabled) {
        realmSet$liveEnabled(liveEnabled);
    }

    public void setForumEnabled(final boolean forumEnabled) {
        realmSet$forumEnabled(forumEnabled);
    }

    public void setMicroLearningEnabled(final boolean microLearningEnabled) {
        realmSet$microLearningEnabled(microLearningEnabled);
    }

    public void setLiveSessionId(final String liveSessionId) {
        realmSet$liveSessionId(liveSessionId);
    }

    public void setLearner(final RealmLearner learner) {
        realmSet$learner(learner);
    }

    public void setTotalPoints(final long totalPoints) {
        realmSet$totalPoints(totalPoints);
    }

    /**
     * No range check is made, so a value of -1 or 150 is stored as given.
     */
    public void setProgress(final double progress) {
        realmSet$progress(progress);
    }

    public void setRootCategory(final RealmTrainingCategory rootCategory) {
        realmSet$rootCategory(rootCategory);
    }

    public void setIndexFilename(final String indexFilename) {
        realmSet$indexFilename(indexFilename);
    }

    /**
     * Setting the localized title leaves title unchanged, and getTitle still returns the old
     * value.
     */
    public void setLocalizedTitle(final String localizedTitle) {
        realmSet$localizedTitle(localizedTitle);
    }

    /**
     * This field-backed version of each realmGet$ accessor runs only on unmanaged instances. On a
     * managed object the proxy override answers from the database instead.
     */
    @Override
    public boolean realmGet$accessible() {
        return accessible;
    }

    @Override
    public String realmGet$assetsManifest() {
        return assetsManifest;
    }

    @Override
    public String realmGet$availableLanguagesCodes() {
        return availableLanguagesCodes;
    }

    /**
     * The list accessors return a raw RealmList because the proxy interface declares them that
     * way. The typed public getters narrow that raw type for callers.
     */
    @Override
    public RealmList realmGet$badges() {
        return badges;
    }

    @Override
    public boolean realmGet$badgesEnabled() {
        return badgesEnabled;
    }

    @Override
    public boolean realmGet$certificationEnabled() {
        return certificationEnabled;
    }

    @Override
    public boolean realmGet$certified() {
        return certified;
    }

    @Override
    public String realmGet$changelog() {
        return changelog;
    }

    @Override
    public RealmList realmGet$coachings() {
        return coachings;
    }

    @Override
    public String realmGet$colorTheme() {
        return colorTheme;
    }

    @Override
    public boolean realmGet$completed() {
        return completed;
    }

    @Override
    public String realmGet$coverImage() {
        return coverImage;
    }

    @Override
    public String realmGet$currentLanguageCode() {
        return currentLanguageCode;
    }

    @Override
    public boolean realmGet$currentLanguageIsRTL() {
        return currentLanguageIsRTL;
    }

    @Override
    public String realmGet$defaultLanguageCode() {
        return defaultLanguageCode;
    }

    @Override
    public int realmGet$defaultTrainingPathDaysInterval() {
        return defaultTrainingPathDaysInterval;
    }

    @Override
    public boolean realmGet$demo() {
        return demo;
    }

    @Override
    public String realmGet$descriptionImage() {
        return descriptionImage;
    }

    /**
     * Returns the stored reference or null; no copy of the Date is made here.
     */
    @Override
    public Date realmGet$firstLaunchDate() {
        return firstLaunchDate;
    }

    @Override
    public boolean realmGet$forumEnabled() {
        return forumEnabled;
    }

    @Override
    public boolean realmGet$generateStepsDuringWeekEnd() {
        return generateStepsDuringWeekEnd;
    }

    @Override
    public int realmGet$generatedStepsPeriod() {
        return generatedStepsPeriod;
    }

    @Override
    public int realmGet$guestAccess() {
        return guestAccess;
    }

    @Override
    public String realmGet$indexFilename() {
        return indexFilename;
    }

    @Override
    public String realmGet$inlineTags() {
        return inlineTags;
    }

    @Override
    public Date realmGet$lastAccessDate() {
        return lastAccessDate;
    }

    @Override
    public long realmGet$lastSessionTime() {
        return lastSessionTime;
    }

    /**
     * On an unmanaged instance this is whatever RealmLearner object was last assigned, managed or
     * not.
     */
    @Override
    public RealmLearner realmGet$learner() {
        return learner;
    }

    @Override
    public int realmGet$learnerAccess() {
        return learnerAccess;
    }

    @Override
    public boolean realmGet$liveEnabled() {
        return liveEnabled;
    }

    @Override
    public String realmGet$liveSessionCode() {
        return liveSessionCode;
    }

    @Override
    public String realmGet$liveSessionId() {
        return liveSessionId;
    }

    @Override
    public String realmGet$localizedInlineTags() {
        return localizedInlineTags;
    }

    @Override
    public String realmGet$localizedTitle() {
        return localizedTitle;
    }

    @Override
    public String realmGet$localizedTrainingDescription() {
        return localizedTrainingDescription;
    }

    @Override
    public boolean realmGet$microLearningEnabled() {
        return microLearningEnabled;
    }

    @Override
    public RealmList realmGet$notions() {
        return notions;
    }

    @Override
    public boolean realmGet$offlineVideos() {
        return offlineVideos;
    }

    @Override
    public double realmGet$overallTimeSpent() {
        return overallTimeSpent;
    }

    @Override
    public int realmGet$position() {
        return position;
    }

    @Override
    public RealmList realmGet$products() {
        return products;
    }

    @Override
    public RealmList realmGet$profiles() {
        return profiles;
    }

    @Override
    public double realmGet$progress() {
        return progress;
    }

    @Override
    public boolean realmGet$progressSynced() {
        return progressSynced;
    }

    @Override
    public RealmPublisher realmGet$publisher() {
        return publisher;
    }

    @Override
    public boolean realmGet$rankingEnabled() {
        return rankingEnabled;
    }

    @Override
    public String realmGet$recommendationAlgorithm() {
        return recommendationAlgorithm;
    }

    @Override
    public boolean realmGet$recommendationQuizEnabled() {
        return recommendationQuizEnabled;
    }

    @Override
    public String realmGet$recommendationSource() {
        return recommendationSource;
    }

    @Override
    public boolean realmGet$recommended() {
        return recommended;
    }

    @Override
    public RealmTrainingCategory realmGet$rootCategory() {
        return rootCategory;
    }

    @Override
    public boolean realmGet$sandbox() {
        return sandbox;
    }

    @Override
    public boolean realmGet$showNavigationBar() {
        return showNavigationBar;
    }

    @Override
    public boolean realmGet$showToolbar() {
        return showToolbar;
    }

    /**
     * Returns null on an unmanaged instance until realmSet$steps or setSteps has run.
     */
    @Override
    public RealmList realmGet$steps() {
        return steps;
    }

    @Override
    public RealmStep realmGet$suggestedStep() {
        return suggestedStep;
    }

    @Override
    public String realmGet$thumbnailImage() {
        return thumbnailImage;
    }

    @Override
    public long realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public RealmList realmGet$tips() {
        return tips;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public RealmList realmGet$toolboxCategories() {
        return toolboxCategories;
    }

    @Override
    public long realmGet$totalPoints() {
        return totalPoints;
    }

    @Override
    public RealmList realmGet$trainingCategories() {
        return trainingCategories;
    }

    @Override
    public String realmGet$trainingDescription() {
        return trainingDescription;
    }

    @Override
    public boolean realmGet$trainingPathGenerated() {
        return trainingPathGenerated;
    }

    @Override
    public int realmGet$type() {
        return type;
    }

    @Override
    public String realmGet$uid() {
        return uid;
    }

    @Override
    public RealmList realmGet$unlockConditions() {
        return unlockConditions;
    }

    @Override
    public RealmTrainingUpdate realmGet$update() {
        return update;
    }

    @Override
    public boolean realmGet$updateAvailable() {
        return updateAvailable;
    }

    /**
     * This is the last field-backed getter; every realmGet$ above follows the same single-field
     * pattern.
     */
    @Override
    public int realmGet$version() {
        return version;
    }

    /**
     * Each field-backed realmSet$ method is a plain assignment. It opens no transaction, sends no
     * change notification and changes no other field.
     */
    @Override
    public void realmSet$accessible(boolean accessible) {
        this.accessible = accessible;
    }

    @Override
    public void realmSet$assetsManifest(String assetsManifest) {
        this.assetsManifest = assetsManifest;
    }

    @Override
    public void realmSet$availableLanguagesCodes(String availableLanguagesCodes) {
        this.availableLanguagesCodes = availableLanguagesCodes;
    }

    /**
     * The reference is stored as is, so the object and its caller then share the same list
     * instance.
     */
    @Override
    public void realmSet$badges(RealmList badges) {
        this.badges = badges;
    }

    @Override
    public void realmSet$badgesEnabled(boolean badgesEnabled) {
        this.badgesEnabled = badgesEnabled;
    }

    @Override
    public void realmSet$certificationEnabled(boolean certificationEnabled) {
        this.certificationEnabled = certificationEnabled;
    }

    @Override
    public void realmSet$certified(boolean certified) {
        this.certified = certified;
    }

    @Override
    public void realmSet$changelog(String changelog) {
        this.changelog = changelog;
    }

    @Override
    public void realmSet$coachings(RealmList coachings) {
        this.coachings = coachings;
    }

    @Override
    public void realmSet$colorTheme(String colorTheme) {
        this.colorTheme = colorTheme;
    }

    @Override
    public void realmSet$completed(boolean completed) {
        this.completed = completed;
    }

    @Override
    public void realmSet$coverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    @Override
    public void realmSet$currentLanguageCode(String currentLanguageCode) {
        this.currentLanguageCode = currentLanguageCode;
    }

    @Override
    public void realmSet$currentLanguageIsRTL(boolean currentLanguageIsRTL) {
        this.currentLanguageIsRTL = currentLanguageIsRTL;
    }

    @Override
    public void realmSet$defaultLanguageCode(String defaultLanguageCode) {
        this.defaultLanguageCode = defaultLanguageCode;
    }

    @Override
    public void realmSet$defaultTrainingPathDaysInterval(int defaultTrainingPathDaysInterval) {
        this.defaultTrainingPathDaysInterval = defaultTrainingPathDaysInterval;
    }

    @Override
    public void realmSet$demo(boolean demo) {
        this.demo = demo;
    }

    @Override
    public void realmSet$descriptionImage(String descriptionImage) {
        this.descriptionImage = descriptionImage;
    }

    /**
     * A null date is accepted and simply replaces the stored value.
     */
    @Override
    public void realmSet$firstLaunchDate(Date firstLaunchDate) {
        this.firstLaunchDate = firstLaunchDate;
    }

    @Override
    public void realmSet$forumEnabled(boolean forumEnabled) {
        this.forumEnabled = forumEnabled;
    }

    @Override
    public void realmSet$generateStepsDuringWeekEnd(boolean generateStepsDuringWeekEnd) {
        this.generateStepsDuringWeekEnd = generateStepsDuringWeekEnd;
    }

    @Override
    public void realmSet$generatedStepsPeriod(int generatedStepsPeriod) {
        this.generatedStepsPeriod = generatedStepsPeriod;
    }

    @Override
    public void realmSet$guestAccess(int guestAccess) {
        this.guestAccess = guestAccess;
    }

    @Override
    public void realmSet$indexFilename(String indexFilename) {
        this.indexFilename = indexFilename;
    }

    @Override
    public void realmSet$inlineTags(String inlineTags) {
        this.inlineTags = inlineTags;
    }

    @Override
    public void realmSet$lastAccessDate(Date lastAccessDate) {
        this.lastAccessDate = lastAccessDate;
    }

    @Override
    public void realmSet$lastSessionTime(long lastSessionTime) {
        this.lastSessionTime = lastSessionTime;
    }

    @Override
    public void realmSet$learner(RealmLearner learner) {
        this.learner = learner;
    }

    @Override
    public void realmSet$learnerAccess(int learnerAccess) {
        this.learnerAccess = learnerAccess;
    }

    @Override
    public void realmSet$liveEnabled(boolean liveEnabled) {
        this.liveEnabled = liveEnabled;
    }

    @Override
    public void realmSet$liveSessionCode(String liveSessionCode) {
        this.liveSessionCode = liveSessionCode;
    }

    @Override
    public void realmSet$liveSessionId(String liveSessionId) {
        this.liveSessionId = liveSessionId;
    }

    @Override
    public void realmSet$localizedInlineTags(String localizedInlineTags) {
        this.localizedInlineTags = localizedInlineTags;
    }

    @Override
    public void realmSet$localizedTitle(String localizedTitle) {
        this.localizedTitle = localizedTitle;
    }

    @Override
    public void realmSet$localizedTrainingDescription(String localizedTrainingDescription) {
        this.localizedTrainingDescription = localizedTrainingDescription;
    }

    @Override
    public void realmSet$microLearningEnabled(boolean microLearningEnabled) {
        this.microLearningEnabled = microLearningEnabled;
    }

    @Override
    public void realmSet$notions(RealmList notions) {
        this.notions = notions;
    }

    @Override
    public void realmSet$offlineVideos(boolean offlineVideos) {
        this.offlineVideos = offlineVideos;
    }

    @Override
    public void realmSet$overallTimeSpent(double overallTimeSpent) {
        this.overallTimeSpent = overallTimeSpent;
    }

    @Override
    public void realmSet$position(int position) {
        this.position = position;
    }

    @Override
    public void realmSet$products(RealmList products) {
        this.products = products;
    }

    @Override
    public void realmSet$profiles(RealmList profiles) {
        this.profiles = profiles;
    }

    @Override
    public void realmSet$progress(double progress) {
        this.progress = progress;
    }

    @Override
    public void realmSet$progressSynced(boolean progressSynced) {
        this.progressSynced = progressSynced;
    }

    @Override
    public void realmSet$publisher(RealmPublisher publisher) {
        this.publisher = publisher;
    }

    @Override
    public void realmSet$rankingEnabled(boolean rankingEnabled) {
        this.rankingEnabled = rankingEnabled;
    }

    @Override
    public void realmSet$recommendationAlgorithm(String recommendationAlgorithm) {
        this.recommendationAlgorithm = recommendationAlgorithm;
    }

    @Override
    public void realmSet$recommendationQuizEnabled(boolean recommendationQuizEnabled) {
        this.recommendationQuizEnabled = recommendationQuizEnabled;
    }

    @Override
    public void realmSet$recommendationSource(String recommendationSource) {
        this.recommendationSource = recommendationSource;
    }

    @Override
    public void realmSet$recommended(boolean recommended) {
        this.recommended = recommended;
    }

    @Override
    public void realmSet$rootCategory(RealmTrainingCategory rootCategory) {
        this.rootCategory = rootCategory;
    }

    @Override
    public void realmSet$sandbox(boolean sandbox) {
        this.sandbox = sandbox;
    }

    @Override
    public void realmSet$showNavigationBar(boolean showNavigationBar) {
        this.showNavigationBar = showNavigationBar;
    }

    @Override
    public void realmSet$showToolbar(boolean showToolbar) {
        this.showToolbar = showToolbar;
    }

    /**
     * Assigning steps leaves suggestedStep alone, just as setSteps does.
     */
    @Override
    public void realmSet$steps(RealmList steps) {
        this.steps = steps;
    }

    @Override
    public void realmSet$suggestedStep(RealmStep suggestedStep) {
        this.suggestedStep = suggestedStep;
    }

    @Override
    public void realmSet$thumbnailImage(String thumbnailImage) {
        this.thumbnailImage = thumbnailImage;
    }

    @Override
    public void realmSet$timestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void realmSet$tips(RealmList tips) {
        this.tips = tips;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$toolboxCategories(RealmList toolboxCategories) {
        this.toolboxCategories = toolboxCategories;
    }

    @Override
    public void realmSet$totalPoints(long totalPoints) {
        this.totalPoints = totalPoints;
    }

    @Override
    public void realmSet$trainingCategories(RealmList trainingCategories) {
        this.trainingCategories = trainingCategories;
    }

    @Override
    public void realmSet$trainingDescription(String trainingDescription) {
        this.trainingDescription = trainingDescription;
    }

    @Override
    public void realmSet$trainingPathGenerated(boolean trainingPathGenerated) {
        this.trainingPathGenerated = trainingPathGenerated;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }

    /**
     * The uid is assigned with no format or uniqueness check.
     */
    @Override
    public void realmSet$uid(String uid) {
        this.uid = uid;
    }

    @Override
    public void realmSet$unlockConditions(RealmList unlockConditions) {
        this.unlockConditions = unlockConditions;
    }

    @Override
    public void realmSet$update(RealmTrainingUpdate update) {
        this.update = update;
    }

    @Override
    public void realmSet$updateAvailable(boolean updateAvailable) {
        this.updateAvailable = updateAvailable;
    }

    /**
     * This is the last accessor. A new property needs a field, a realmGet$ and realmSet$ pair, and
     * public methods that call that pair.
     */
    @Override
    public void realmSet$version(int version) {
        this.version = version;
    }
}
