/*
 * Stores one sequence record for the Realm database: texts, image names, flags, counters, scores
 * and links to other Realm objects, with no logic beyond keeping and returning them. Each public
 * getter or setter forwards to a matching realmGet$ or realmSet$ method, and in this class those
 * methods only read or assign the plain fields. A managed instance is a Realm proxy subclass that
 * overrides that pair to work on the stored row instead. Callers must therefore go through the
 * public accessors and never the fields, or a managed object would hand back stale or default
 * values.
 */
package com.cylelix.lom.data.model.realm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_cylelix_lom_data_model_realm_RealmSequenceRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

public class RealmSequence extends RealmObject
        implements com_cylelix_lom_data_model_realm_RealmSequenceRealmProxyInterface {

    /**
     * Held as a plain string; nothing in this class checks it for null, emptiness or uniqueness,
     * so any such rule has to be kept by the code that builds or looks up these records.
     */
    private String uid;

    /**
     * Kept apart from the int type field; no code here derives one from the other, so a caller
     * that changes one must also update the other if the two are meant to agree.
     */
    private String typeName;

    /**
     * This string and the completion, title and three conclusion strings after it are free text
     * with no length or format check; any of them left unset stays null on an unmanaged instance.
     */
    private String sequenceIntroduction;

    private String sequenceCompletion;

    private String sequenceIntroductionTitle;

    private String sequenceCompletionTitle;

    /**
     * The perfect, success and failure conclusions are three separate values; this class holds no
     * rule that picks one of them for a given outcome.
     */
    private String sequenceConclusionPerfect;

    private String sequenceConclusionSuccess;

    private String sequenceConclusionFailure;

    /**
     * Kept as a raw string; this class never joins it with indexFilename or the image names, so
     * any path building, and any handling of separators or a null root, happens where the values
     * are read.
     */
    private String rootPath;

    private String indexFilename;

    /**
     * The top, middle and bottom images here and backgroundImage further down are independent
     * fields; setting one never clears or fills in any of the others.
     */
    private String backgroundTopImage;

    private String backgroundMiddleImage;

    private String backgroundBottomImage;

    /**
     * Stored exactly as given, with no parsing; a malformed value is accepted here and can only
     * fail wherever it is later interpreted.
     */
    private String color;

    private String colorTheme;

    /**
     * Starts at 0 on an unmanaged instance, as every int field in this class does, so a stored 0
     * cannot be told apart from a value that was never set.
     */
    private int type;

    /**
     * A long whose unit this class does not fix; it is stored and returned unchanged and defaults
     * to 0.
     */
    private long timestamp;

    /**
     * Any int is accepted, including negative values and duplicates across records; no ordering
     * between sequences is enforced here.
     */
    private int position;

    /**
     * Like every boolean property in this class, this flag starts false on an unmanaged instance
     * and changes only through its setter.
     */
    private boolean ignoresEmptyProfiles;

    private boolean showsDetailedResult;

    /**
     * Independent of lastSequence: nothing here stops one record from having both flags true, or
     * several records from carrying either one.
     */
    private boolean firstSequence;

    /**
     * A mutable Date that may be null; on an unmanaged instance the setter keeps the caller's
     * object, so changing that Date afterwards also changes what the getter returns.
     */
    private Date lastAccessDate;

    private String title;

    /**
     * The decreased, unchanged and increased captions are stored side by side as given; this class
     * does not compare scores or choose which caption applies.
     */
    private String scoreDecreasedCaption;

    private String scoreUnchangedCaption;

    private String scoreIncreasedCaption;

    /**
     * Plain text with no formatting rule; null is accepted and returned unchanged.
     */
    private String missingApplicationMessage;

    private String backgroundImage;

    /**
     * startPoints, successThreshold and maxPoints are unrelated ints here: no check keeps
     * startPoints at or below maxPoints or successThreshold inside that span, so storing 80, 50
     * and 40 returns exactly 80, 50 and 40.
     */
    private int startPoints;

    private int successThreshold;

    private int maxPoints;

    private boolean lastSequence;

    private boolean visible;

    private boolean liveEnabled;

    /**
     * An int with no range check; zero or negative values are stored like any other.
     */
    private int generatedStepsPeriod;

    /**
     * A double, so a score built as 0.1 + 0.2 reads back as 0.30000000000000004; comparisons
     * against thresholds should allow a small tolerance rather than use ==.
     */
    private double userScore;

    /**
     * A long with no unit fixed by this class, independent of timestamp and lastAccessDate; none
     * of the three is derived from another.
     */
    private long lastSessionTime;

    /**
     * Never incremented by this class; a caller must read, add one and write back, and as an int
     * it wraps to -2147483648 after 2147483647.
     */
    private int sessionsCount;

    /**
     * The four iOS fields and the five Android fields below mirror each other but are stored
     * separately, so updating one platform's values leaves the other platform's untouched.
     */
    private String iosApplicationScheme;

    private String iosRequestedApplicationName;

    private String iosParameters;

    private String iosDownloadURL;

    private String androidApplicationScheme;

    private String androidRequestedApplicationName;

    private String androidParameters;

    private String androidDownloadURL;

    /**
     * Has no iOS counterpart in this class; it is stored and returned like the other Android
     * strings.
     */
    private String androidApplicationPackageName;

    private boolean multipleLaunchesEnabled;

    /**
     * Holds the same element type as unlockConditions, but no code here moves an entry from one
     * list to the other or checks that one is a subset of the other.
     */
    private RealmList<RealmUnlockCondition> triggeredUnlockConditions;

    private RealmList<RealmUnlockCondition> unlockConditions;

    /**
     * On an unmanaged instance each RealmList field stays null until a list is set, so callers
     * must guard against null before iterating or adding.
     */
    private RealmList<RealmBadge> badges;

    private boolean showNavigationBar;

    /**
     * A long while startPoints and maxPoints are ints; it is not computed from them or from the
     * results lists, only stored and returned.
     */
    private long totalPoints;

    private int duration;

    /**
     * A double that this class never accumulates; adding a session's time means reading it,
     * summing and writing the total back.
     */
    private double overallTimeSpent;

    private boolean showToolbar;

    /**
     * Distinct from the notions list of RealmNotion further down; the two lists are set and read
     * independently and are not kept in step.
     */
    private RealmList<RealmSequenceNotion> sequenceNotions;

    private int quitThreshold;

    private String quizMode;

    private String profilingResult;

    private String profilingImage;

    /**
     * The spelling of this name is repeated in its getter, its setter and its realmGet$/realmSet$
     * pair, so a rename has to touch all four together with the proxy interface.
     */
    private String noRecommandationText;

    private String previousResult;

    /**
     * An int stored as given; this class defines no allowed values and does not update it when
     * completed or succeeded change.
     */
    private int status;

    /**
     * Not tied to the cards list or to viewedCardsCount; each of these counts changes only through
     * its own setter.
     */
    private int checkedCards;

    private String targetImage;

    private String cursorImage;

    private String opponentCursorImage;

    private String fallingImage;

    /**
     * Held as one String, not a list; this class does not split or parse it.
     */
    private String itemsImages;

    /**
     * completed and succeeded are set independently, so succeeded can be true while completed is
     * false; no setter ties the two together.
     */
    private boolean completed;

    private boolean succeeded;

    private boolean helpDisplayed;

    /**
     * The tutorial file name and tutorialPassed are separate: clearing the file leaves
     * tutorialPassed as it was.
     */
    private String tutorialFile;

    private boolean tutorialPassed;

    private RealmList<RealmSequenceProfile> sequenceProfiles;

    private RealmList<RealmSequenceQuizQuestion> questions;

    /**
     * A single link that is null when no step is set; this class never creates or clears it on its
     * own.
     */
    private RealmStep step;

    private RealmList<RealmTrainingGameResult> results;

    private RealmList<RealmSkillAssessmentResult> skillResults;

    private RealmList<RealmRecommendationQuizResult> globalEvaluation;

    /**
     * Not checked against the cards list, so it may point at a card that list does not contain, or
     * stay set after that list is replaced.
     */
    private RealmCard lastDisplayedCard;

    private boolean anonymousEnabled;

    private boolean correctionEnabled;

    private boolean updatesTrainingPath;

    private RealmList<RealmRecommendationQuizTheme> sequencesThemes;

    private RealmList<RealmSequenceSkill> sequencesSkills;

    /**
     * These three counts are stored, not computed: setting the questions or cards list leaves them
     * unchanged, so with five cards in the list cardsCount still reads 0 until it is set as well.
     */
    private int questionsCount;

    private int cardsCount;

    private int viewedCardsCount;

    private RealmList<RealmSequenceSushiGameCategory> sushiGameCategories;

    /**
     * Not derived from the globalEvaluation list; the list can hold entries while this flag is
     * false, and the reverse.
     */
    private boolean globalEvaluationEnabled;

    private RealmList<RealmTip> tips;

    private RealmList<RealmCard> cards;
    /**
     * Stored independently of the sizes of sushiGameCategories and wordsPoolCategories; neither
     * list's setter updates it.
     */
    private int categoriesCount;

    private RealmList<RealmSequenceWordsPoolCategory> wordsPoolCategories;

    /**
     * totalWordsCount is not the sum of the correct and wrong counts; storing 3 correct and 2
     * wrong leaves the total at whatever was last set, not 5.
     */
    private int totalWordsCount;

    private int totalCorrectWordsCount;

    private int totalWrongWordsCount;

    private RealmList<RealmSequenceGapFillSentence> sentences;

    private RealmList<RealmSequenceWordsPickerLevel> levels;

    private String drawMethod;

    /**
     * A list of RealmNotion links, separate from sequenceNotions above.
     */
    private RealmList<RealmNotion> notions;

    private String picto;

    private RealmList<RealmProfile> profiles;

    /**
     * A plain string stored as given; no value is checked or parsed here.
     */
    private String end;

    private RealmCoaching coaching;

    /**
     * An int with no defined set of values in this class; it starts at 0 on an unmanaged instance.
     */
    private int layout;

    /**
     * A stored flag that is not recomputed when unlockConditions or triggeredUnlockConditions
     * change; whoever evaluates the conditions has to write it.
     */
    private boolean locked;

    /**
     * A single link that may be null; unrelated to the showToolbar flag despite the shared word in
     * the names.
     */
    private RealmToolboxCategory toolboxCategory;


    /**
     * Plain construction gives an unmanaged object: the instanceof test fails for this class
     * itself and succeeds only for a RealmObjectProxy subclass instance, which gets its context
     * while it is still being constructed.
     */
    public RealmSequence() {
        // Realm proxies need their object context injected on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Calls realmGet$uid instead of reading the field so that a managed proxy's override supplies
     * the stored value; every public getter below follows the same rule.
     */
    public String getUid() {
        return realmGet$uid();
    }

    /**
     * Forwards to realmSet$uid; on a managed object the proxy writes to the database, which Realm
     * only permits inside a write transaction, while on an unmanaged one the field is simply
     * assigned.
     */
    public void setUid(String uid) {
        realmSet$uid(uid);
    }

    public String getTypeName() {
        return realmGet$typeName();
    }

    public void setTypeName(String typeName) {
        realmSet$typeName(typeName);
    }

    public String getSequenceIntroduction() {
        return realmGet$sequenceIntroduction();
    }

    public void setSequenceIntroduction(String sequenceIntroduction) {
        realmSet$sequenceIntroduction(sequenceIntroduction);
    }

    public String getSequenceCompletion() {
        return realmGet$sequenceCompletion();
    }

    public void setSequenceCompletion(String sequenceCompletion) {
        realmSet$sequenceCompletion(sequenceCompletion);
    }

    public String getSequenceIntroductionTitle() {
        return realmGet$sequenceIntroductionTitle();
    }

    public void setSequenceIntroductionTitle(String sequenceIntroductionTitle) {
        realmSet$sequenceIntroductionTitle(sequenceIntroductionTitle);
    }

    public String getSequenceCompletionTitle() {
        return realmGet$sequenceCompletionTitle();
    }

    public void setSequenceCompletionTitle(String sequenceCompletionTitle) {
        realmSet$sequenceCompletionTitle(sequenceCompletionTitle);
    }

    public String getSequenceConclusionPerfect() {
        return realmGet$sequenceConclusionPerfect();
    }

    public void setSequenceConclusionPerfect(String sequenceConclusionPerfect) {
        realmSet$sequenceConclusionPerfect(sequenceConclusionPerfect);
    }

    public String getSequenceConclusionSuccess() {
        return realmGet$sequenceConclusionSuccess();
    }

    public void setSequenceConclusionSuccess(String sequenceConclusionSuccess) {
        realmSet$sequenceConclusionSuccess(sequenceConclusionSuccess);
    }

    public String getSequenceConclusionFailure() {
        return realmGet$sequenceConclusionFailure();
    }

    public void setSequenceConclusionFailure(String sequenceConclusionFailure) {
        realmSet$sequenceConclusionFailure(sequenceConclusionFailure);
    }

    public String getRootPath() {
        return realmGet$rootPath();
    }

    public void setRootPath(String rootPath) {
        realmSet$rootPath(rootPath);
    }

    public String getIndexFilename() {
        return realmGet$indexFilename();
    }

    public void setIndexFilename(String indexFilename) {
        realmSet$indexFilename(indexFilename);
    }

    public String getBackgroundTopImage() {
        return realmGet$backgroundTopImage();
    }

    public void setBackgroundTopImage(String backgroundTopImage) {
        realmSet$backgroundTopImage(backgroundTopImage);
    }

    public String getBackgroundMiddleImage() {
        return realmGet$backgroundMiddleImage();
    }

    public void setBackgroundMiddleImage(String backgroundMiddleImage) {
        realmSet$backgroundMiddleImage(backgroundMiddleImage);
    }

    public String getBackgroundBottomImage() {
        return realmGet$backgroundBottomImage();
    }

    public void setBackgroundBottomImage(String backgroundBottomImage) {
        realmSet$backgroundBottomImage(backgroundBottomImage);
    }

    public String getColor() {
        return realmGet$color();
    }

    public void setColor(String color) {
        realmSet$color(color);
    }

    public String getColorTheme() {
        return realmGet$colorTheme();
    }

    public void setColorTheme(String colorTheme) {
        realmSet$colorTheme(colorTheme);
    }

    /**
     * Returns 0 on an unmanaged instance until setType is called.
     */
    public int getType() {
        return realmGet$type();
    }

    public void setType(int type) {
        realmSet$type(type);
    }

    public long getTimestamp() {
        return realmGet$timestamp();
    }

    public void setTimestamp(long timestamp) {
        realmSet$timestamp(timestamp);
    }

    public int getPosition() {
        return realmGet$position();
    }

    public void setPosition(int position) {
        realmSet$position(position);
    }

    /**
     * Returns false until set on an unmanaged instance, as every boolean getter in this class
     * does.
     */
    public boolean isIgnoresEmptyProfiles() {
        return realmGet$ignoresEmptyProfiles();
    }

    public void setIgnoresEmptyProfiles(boolean ignoresEmptyProfiles) {
        realmSet$ignoresEmptyProfiles(ignoresEmptyProfiles);
    }

    public boolean isShowsDetailedResult() {
        return realmGet$showsDetailedResult();
    }

    public void setShowsDetailedResult(boolean showsDetailedResult) {
        realmSet$showsDetailedResult(showsDetailedResult);
    }

    public boolean isFirstSequence() {
        return realmGet$firstSequence();
    }

    public void setFirstSequence(boolean firstSequence) {
        realmSet$firstSequence(firstSequence);
    }

    /**
     * May return null; callers that format or compare the date must handle that case first.
     */
    public Date getLastAccessDate() {
        return realmGet$lastAccessDate();
    }

    /**
     * Passing null clears the stored date; no other field changes with it.
     */
    public void setLastAccessDate(Date lastAccessDate) {
        realmSet$lastAccessDate(lastAccessDate);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public String getScoreDecreasedCaption() {
        return realmGet$scoreDecreasedCaption();
    }

    public void setScoreDecreasedCaption(String scoreDecreasedCaption) {
        realmSet$scoreDecreasedCaption(scoreDecreasedCaption);
    }

    public String getScoreUnchangedCaption() {
        return realmGet$scoreUnchangedCaption();
    }

    public void setScoreUnchangedCaption(String scoreUnchangedCaption) {
        realmSet$scoreUnchangedCaption(scoreUnchangedCaption);
    }

    public String getScoreIncreasedCaption() {
        return realmGet$scoreIncreasedCaption();
    }

    public void setScoreIncreasedCaption(String scoreIncreasedCaption) {
        realmSet$scoreIncreasedCaption(scoreIncreasedCaption);
    }

    public String getMissingApplicationMessage() {
        return realmGet$missingApplicationMessage();
    }

    public void setMissingApplicationMessage(String missingApplicationMessage) {
        realmSet$missingApplicationMessage(missingApplicationMessage);
    }

    public String getBackgroundImage() {
        return realmGet$backgroundImage();
    }

    public void setBackgroundImage(String backgroundImage) {
        realmSet$backgroundImage(backgroundImage);
    }

    public int getStartPoints() {
        return realmGet$startPoints();
    }

    public void setStartPoints(int startPoints) {
        realmSet$startPoints(startPoints);
    }

    public int getSuccessThreshold() {
        return realmGet$successThreshold();
    }

    public void setSuccessThreshold(int successThreshold) {
        realmSet$successThreshold(successThreshold);
    }

    public int getMaxPoints() {
        return realmGet$maxPoints();
    }

    public void setMaxPoints(int maxPoints) {
        realmSet$maxPoints(maxPoints);
    }

    public boolean isLastSequence() {
        return realmGet$lastSequence();
    }

    public void setLastSequence(boolean lastSequence) {
        realmSet$lastSequence(lastSequence);
    }

    public boolean isVisible() {
        return realmGet$visible();
    }

    public void setVisible(boolean visible) {
        realmSet$visible(visible);
    }

    public boolean isLiveEnabled() {
        return realmGet$liveEnabled();
    }

    public void setLiveEnabled(boolean liveEnabled) {
        realmSet$liveEnabled(liveEnabled);
    }

    public int getGeneratedStepsPeriod() {
        return realmGet$generatedStepsPeriod();
    }

    public void setGeneratedStepsPeriod(int generatedStepsPeriod) {
        realmSet$generatedStepsPeriod(generatedStepsPeriod);
    }

    /**
     * Returns exactly what was stored, including NaN or an infinity, since no setter rejects them.
     */
    public double getUserScore() {
        return realmGet$userScore();
    }

    public void setUserScore(double userScore) {
        realmSet$userScore(userScore);
    }

    public long getLastSessionTime() {
        return realmGet$lastSessionTime();
    }

    public void setLastSessionTime(long lastSessionTime) {
        realmSet$lastSessionTime(lastSessionTime);
    }

    /**
     * Reports the stored counter only; it does not count the entries in the results list.
     */
    public int getSessionsCount() {
        return realmGet$sessionsCount();
    }

    public void setSessionsCount(int sessionsCount) {
        realmSet$sessionsCount(sessionsCount);
    }

    public String getIosApplicationScheme() {
        return realmGet$iosApplicationScheme();
    }

    public void setIosApplicationScheme(String iosApplicationScheme) {
        realmSet$iosApplicationScheme(iosApplicationScheme);
    }

    public String getIosRequestedApplicationName() {
        return realmGet$iosRequestedApplicationName();
    }

    public void setIosRequestedApplicationName(String iosRequestedApplicationName) {
        realmSet$iosRequestedApplicationName(iosRequestedApplicationName);
    }

    public String getIosParameters() {
        return realmGet$iosParameters();
    }

    public void setIosParameters(String iosParameters) {
        realmSet$iosParameters(iosParameters);
    }

    public String getIosDownloadURL() {
        return realmGet$iosDownloadURL();
    }

    public void setIosDownloadURL(String iosDownloadURL) {
        realmSet$iosDownloadURL(iosDownloadURL);
    }

    public String getAndroidApplicationScheme() {
        return realmGet$androidApplicationScheme();
    }

    public void setAndroidApplicationScheme(String androidApplicationScheme) {
        realmSet$androidApplicationScheme(androidApplicationScheme);
    }

    public String getAndroidRequestedApplicationName() {
        return realmGet$androidRequestedApplicationName();
    }

    public void setAndroidRequestedApplicationName(String androidRequestedApplicationName) {
        realmSet$androidRequestedApplicationName(androidRequestedApplicationName);
    }

    public String getAndroidParameters() {
        return realmGet$androidParameters();
    }

    public void setAndroidParameters(String androidParameters) {
        realmSet$androidParameters(androidParameters);
    }

    public String getAndroidDownloadURL() {
        return realmGet$androidDownloadURL();
    }

    public void setAndroidDownloadURL(String androidDownloadURL) {
        realmSet$androidDownloadURL(androidDownloadURL);
    }

    public String getAndroidApplicationPackageName() {
        return realmGet$androidApplicationPackageName();
    }

    public void setAndroidApplicationPackageName(String androidApplicationPackageName) {
        realmSet$androidApplicationPackageName(androidApplicationPackageName);
    }

    public boolean isMultipleLaunchesEnabled() {
        return realmGet$multipleLaunchesEnabled();
    }

    public void setMultipleLaunchesEnabled(boolean multipleLaunchesEnabled) {
        realmSet$multipleLaunchesEnabled(multipleLaunchesEnabled);
    }

    /**
     * On the unmanaged path this returns the list itself rather than a copy, so adding to the
     * result changes this object's list directly.
     */
    public RealmList<RealmUnlockCondition> getTriggeredUnlockConditions() {
        return realmGet$triggeredUnlockConditions();
    }

    /**
     * Replaces the whole list at once; on an unmanaged instance the caller's list object is kept,
     * so later edits to it show through getTriggeredUnlockConditions.
     */
    public void setTriggeredUnlockConditions(RealmList<RealmUnlockCondition> triggeredUnlockConditions) {
        realmSet$triggeredUnlockConditions(triggeredUnlockConditions);
    }

    public RealmList<RealmUnlockCondition> getUnlockConditions() {
        return realmGet$unlockConditions();
    }

    public void setUnlockConditions(RealmList<RealmUnlockCondition> unlockConditions) {
        realmSet$unlockConditions(unlockConditions);
    }

    public RealmList<RealmBadge> getBadges() {
        return realmGet$badges();
    }

    public void setBadges(RealmList<RealmBadge> badges) {
        realmSet$badges(badges);
    }

    public boolean isShowNavigationBar() {
        return realmGet$showNavigationBar();
    }

    public void setShowNavigationBar(boolean showNavigationBar) {
        realmSet$showNavigationBar(showNavigationBar);
    }

    /**
     * Returns a long, so callers storing it in an int can lose values above 2147483647.
     */
    public long getTotalPoints() {
        return realmGet$totalPoints();
    }

    public void setTotalPoints(long totalPoints) {
        realmSet$totalPoints(totalPoints);
    }

    public int getDuration() {
        return realmGet$duration();
    }

    public void setDuration(int duration) {
        realmSet$duration(duration);
    }

    public double getOverallTimeSpent() {
        return realmGet$overallTimeSpent();
    }

    public void setOverallTimeSpent(double overallTimeSpent) {
        realmSet$overallTimeSpent(overallTimeSpent);
    }

    public RealmList<RealmSequenceNotion> getSequenceNotions() {
        return realmGet$sequenceNotions();
    }

    public void setSequenceNotions(RealmList<RealmSequenceNotion> sequenceNotions) {
        realmSet$sequenceNotions(sequenceNotions);
    }

    public int getQuitThreshold() {
        return realmGet$quitThreshold();
    }

    public void setQuitThreshold(int quitThreshold) {
        realmSet$quitThreshold(quitThreshold);
    }

    public String getQuizMode() {
        return realmGet$quizMode();
    }

    public void setQuizMode(String quizMode) {
        realmSet$quizMode(quizMode);
    }

    public String getProfilingResult() {
        return realmGet$profilingResult();
    }

    public void setProfilingResult(String profilingResult) {
        realmSet$profilingResult(profilingResult);
    }

    public String getProfilingImage() {
        return realmGet$profilingImage();
    }

    public void setProfilingImage(String profilingImage) {
        realmSet$profilingImage(profilingImage);
    }

    public String getNoRecommandationText() {
        return realmGet$noRecommandationText();
    }

    public void setNoRecommandationText(String noRecommandationText) {
        realmSet$noRecommandationText(noRecommandationText);
    }

    public String getPreviousResult() {
        return realmGet$previousResult();
    }

    public void setPreviousResult(String previousResult) {
        realmSet$previousResult(previousResult);
    }

    public int getStatus() {
        return realmGet$status();
    }

    public void setStatus(int status) {
        realmSet$status(status);
    }

    public int getCheckedCards() {
        return realmGet$checkedCards();
    }

    public void setCheckedCards(int checkedCards) {
        realmSet$checkedCards(checkedCards);
    }

    /**
     * May differ from getQuestions().size(), since setting either one never updates the other.
     */
    public int getQuestionsCount() {
        return realmGet$questionsCount();
    }

    public void setQuestionsCount(int questionsCount) {
        realmSet$questionsCount(questionsCount);
    }

    /**
     * Reports only the stored count; with a null cards list it still returns whatever was last
     * set.
     */
    public int getCardsCount() {
        return realmGet$cardsCount();
    }

    public void setCardsCount(int cardsCount) {
        realmSet$cardsCount(cardsCount);
    }

    public int getViewedCardsCount() {
        return realmGet$viewedCardsCount();
    }

    public void setViewedCardsCount(int viewedCardsCount) {
        realmSet$viewedCardsCount(viewedCardsCount);
    }

    public RealmList<RealmSequenceSushiGameCategory> getSushiGameCategories() {
        return realmGet$sushiGameCategories();
    }

    public void setSushiGameCategories(RealmList<RealmSequenceSushiGameCategory> sushiGameCategories) {
        realmSet$sushiGameCategories(sushiGameCategories);
    }

    public RealmList<RealmTip> getTips() {
        return realmGet$tips();
    }

    public void setTips(RealmList<RealmTip> tips) {
        realmSet$tips(tips);
    }

    public String getTargetImage() {
        return realmGet$targetImage();
    }

    public void setTargetImage(String targetImage) {
        realmSet$targetImage(targetImage);
    }

    public String getCursorImage() {
        return realmGet$cursorImage();
    }

    public void setCursorImage(String cursorImage) {
        realmSet$cursorImage(cursorImage);
    }

    public String getOpponentCursorImage() {
        return realmGet$opponentCursorImage();
    }

    public void setOpponentCursorImage(String opponentCursorImage) {
        realmSet$opponentCursorImage(opponentCursorImage);
    }

    public String getFallingImage() {
        return realmGet$fallingImage();
    }

    public void setFallingImage(String fallingImage) {
        realmSet$fallingImage(fallingImage);
    }

    public String getItemsImages() {
        return realmGet$itemsImages();
    }

    public void setItemsImages(String itemsImages) {
        realmSet$itemsImages(itemsImages);
    }

    public boolean isCompleted() {
        return realmGet$completed();
    }

    public void setCompleted(boolean completed) {
        realmSet$completed(completed);
    }

    public boolean isSucceeded() {
        return realmGet$succeeded();
    }

    public void setSucceeded(boolean succeeded) {
        realmSet$succeeded(succeeded);
    }

    public boolean isHelpDisplayed() {
        return realmGet$helpDisplayed();
    }

    public void setHelpDisplayed(boolean helpDisplayed) {
        realmSet$helpDisplayed(helpDisplayed);
    }

    public String getTutorialFile() {
        return realmGet$tutorialFile();
    }

    public void setTutorialFile(String tutorialFile) {
        realmSet$tutorialFile(tutorialFile);
    }

    public boolean isTutorialPassed() {
        return realmGet$tutorialPassed();
    }

    public void setTutorialPassed(boolean tutorialPassed) {
        realmSet$tutorialPassed(tutorialPassed);
    }

    public RealmList<RealmSequenceProfile> getSequenceProfiles() {
        return realmGet$sequenceProfiles();
    }

    public void setSequenceProfiles(RealmList<RealmSequenceProfile> sequenceProfiles) {
        realmSet$sequenceProfiles(sequenceProfiles);
    }

    public RealmList<RealmSequenceQuizQuestion> getQuestions() {
        return realmGet$questions();
    }

    public void setQuestions(RealmList<RealmSequenceQuizQuestion> questions) {
        realmSet$questions(questions);
    }

    /**
     * Returns null when no step is linked; callers must check before reading from it.
     */
    public RealmStep getStep() {
        return realmGet$step();
    }

    public void setStep(RealmStep step) {
        realmSet$step(step);
    }

    public RealmList<RealmTrainingGameResult> getResults() {
        return realmGet$results();
    }

    public void setResults(RealmList<RealmTrainingGameResult> results) {
        realmSet$results(results);
    }

    public RealmList<RealmSkillAssessmentResult> getSkillResults() {
        return realmGet$skillResults();
    }

    public void setSkillResults(RealmList<RealmSkillAssessmentResult> skillResults) {
        realmSet$skillResults(skillResults);
    }

    public RealmList<RealmRecommendationQuizResult> getGlobalEvaluation() {
        return realmGet$globalEvaluation();
    }

    public void setGlobalEvaluation(RealmList<RealmRecommendationQuizResult> globalEvaluation) {
        realmSet$globalEvaluation(globalEvaluation);
    }

    /**
     * May return a card that is not in getCards(), because nothing here keeps the two consistent.
     */
    public RealmCard getLastDisplayedCard() {
        return realmGet$lastDisplayedCard();
    }

    public void setLastDisplayedCard(RealmCard lastDisplayedCard) {
        realmSet$lastDisplayedCard(lastDisplayedCard);
    }

    public boolean isAnonymousEnabled() {
        return realmGet$anonymousEnabled();
    }

    public void setAnonymousEnabled(boolean anonymousEnabled) {
        realmSet$anonymousEnabled(anonymousEnabled);
    }

    public boolean isCorrectionEnabled() {
        return realmGet$correctionEnabled();
    }

    public void setCorrectionEnabled(boolean correctionEnabled) {
        realmSet$correctionEnabled(correctionEnabled);
    }

    public boolean isUpdatesTrainingPath() {
        return realmGet$updatesTrainingPath();
    }

    public void setUpdatesTrainingPath(boolean updatesTrainingPath) {
        realmSet$updatesTrainingPath(updatesTrainingPath);
    }

    public RealmList<RealmRecommendationQuizTheme> getSequencesThemes() {
        return realmGet$sequencesThemes();
    }

    public void setSequencesThemes(RealmList<RealmRecommendationQuizTheme> sequencesThemes) {
        realmSet$sequencesThemes(sequencesThemes);
    }

    public RealmList<RealmSequenceSkill> getSequencesSkills() {
        return realmGet$sequencesSkills();
    }

    public void setSequencesSkills(RealmList<RealmSequenceSkill> sequencesSkills) {
        realmSet$sequencesSkills(sequencesSkills);
    }

    public boolean isGlobalEvaluationEnabled() {
        return realmGet$globalEvaluationEnabled();
    }

    public void setGlobalEvaluationEnabled(boolean globalEvaluationEnabled) {
        realmSet$globalEvaluationEnabled(globalEvaluationEnabled);
    }

    public RealmList<RealmCard> getCards() {
        return realmGet$cards();
    }

    public void setCards(RealmList<RealmCard> cards) {
        realmSet$cards(cards);
    }

    public int getCategoriesCount() {
        return realmGet$categoriesCount();
    }

    public void setCategoriesCount(int categoriesCount) {
        realmSet$categoriesCount(categoriesCount);
    }

    public RealmList<RealmSequenceWordsPoolCategory> getWordsPoolCategories() {
        return realmGet$wordsPoolCategories();
    }

    public void setWordsPoolCategories(RealmList<RealmSequenceWordsPoolCategory> wordsPoolCategories) {
        realmSet$wordsPoolCategories(wordsPoolCategories);
    }

    /**
     * Returns the stored total, which is not recomputed from getTotalCorrectWordsCount() and
     * getTotalWrongWordsCount().
     */
    public int getTotalWordsCount() {
        return realmGet$totalWordsCount();
    }

    public void setTotalWordsCount(int totalWordsCount) {
        realmSet$totalWordsCount(totalWordsCount);
    }

    public int getTotalCorrectWordsCount() {
        return realmGet$totalCorrectWordsCount();
    }

    public void setTotalCorrectWordsCount(int totalCorrectWordsCount) {
        realmSet$totalCorrectWordsCount(totalCorrectWordsCount);
    }

    public int getTotalWrongWordsCount() {
        return realmGet$totalWrongWordsCount();
    }

    public void setTotalWrongWordsCount(int totalWrongWordsCount) {
        realmSet$totalWrongWordsCount(totalWrongWordsCount);
    }

    public RealmList<RealmSequenceGapFillSentence> getSentences() {
        return realmGet$sentences();
    }

    public void setSentences(RealmList<RealmSequenceGapFillSentence> sentences) {
        realmSet$sentences(sentences);
    }

    public RealmList<RealmSequenceWordsPickerLevel> getLevels() {
        return realmGet$levels();
    }

    public void setLevels(RealmList<RealmSequenceWordsPickerLevel> levels) {
        realmSet$levels(levels);
    }

    public String getDrawMethod() {
        return realmGet$drawMethod();
    }

    public void setDrawMethod(String drawMethod) {
        realmSet$drawMethod(drawMethod);
    }

    public RealmList<RealmNotion> getNotions() {
        return realmGet$notions();
    }

    public void setNotions(RealmList<RealmNotion> notions) {
        realmSet$notions(notions);
    }

    public String getPicto() {
        return realmGet$picto();
    }

    public void setPicto(String picto) {
        realmSet$picto(picto);
    }

    public RealmList<RealmProfile> getProfiles() {
        return realmGet$profiles();
    }

    public void setProfiles(RealmList<RealmProfile> profiles) {
        realmSet$profiles(profiles);
    }

    /**
     * Returns the string as stored, null if never set.
     */
    public String getEnd() {
        return realmGet$end();
    }

    public void setEnd(String end) {
        realmSet$end(end);
    }

    public RealmCoaching getCoaching() {
        return realmGet$coaching();
    }

    public void setCoaching(RealmCoaching coaching) {
        realmSet$coaching(coaching);
    }

    public int getLayout() {
        return realmGet$layout();
    }

    public void setLayout(int layout) {
        realmSet$layout(layout);
    }

    /**
     * Reflects only what setLocked last wrote; it does not look at the unlock condition lists.
     */
    public boolean isLocked() {
        return realmGet$locked();
    }

    public void setLocked(boolean locked) {
        realmSet$locked(locked);
    }

    public RealmToolboxCategory getToolboxCategory() {
        return realmGet$toolboxCategory();
    }

    public void setToolboxCategory(RealmToolboxCategory toolboxCategory) {
        realmSet$toolboxCategory(toolboxCategory);
    }

    /**
     * Reads the showToolbar field declared next to overallTimeSpent; it is independent of
     * isShowNavigationBar.
     */
    public boolean isShowToolbar() {
        return realmGet$showToolbar();
    }

    public void setShowToolbar(boolean showToolbar) {
        realmSet$showToolbar(showToolbar);
    }

    /**
     * This realmGet$ block and the realmSet$ block after it are ordered by property name and each
     * method only returns or assigns its field; that is the unmanaged behaviour a managed proxy
     * replaces.
     */
    @Override
    public String realmGet$androidApplicationPackageName() {
        return androidApplicationPackageName;
    }

    @Override
    public String realmGet$androidApplicationScheme() {
        return androidApplicationScheme;
    }

    @Override
    public String realmGet$androidDownloadURL() {
        return androidDownloadURL;
    }

    @Override
    public String realmGet$androidParameters() {
        return androidParameters;
    }

    @Override
    public String realmGet$androidRequestedApplicationName() {
        return androidRequestedApplicationName;
    }

    @Override
    public boolean realmGet$anonymousEnabled() {
        return anonymousEnabled;
    }

    @Override
    public String realmGet$backgroundBottomImage() {
        return backgroundBottomImage;
    }

    @Override
    public String realmGet$backgroundImage() {
        return backgroundImage;
    }

    @Override
    public String realmGet$backgroundMiddleImage() {
        return backgroundMiddleImage;
    }

    @Override
    public String realmGet$backgroundTopImage() {
        return backgroundTopImage;
    }

    /**
     * Returns the field reference as is, null if no list was ever set on this unmanaged instance.
     */
    @Override
    public RealmList<RealmBadge> realmGet$badges() {
        return badges;
    }

    @Override
    public RealmList<RealmCard> realmGet$cards() {
        return cards;
    }

    @Override
    public int realmGet$cardsCount() {
        return cardsCount;
    }

    @Override
    public int realmGet$categoriesCount() {
        return categoriesCount;
    }

    @Override
    public int realmGet$checkedCards() {
        return checkedCards;
    }

    @Override
    public RealmCoaching realmGet$coaching() {
        return coaching;
    }

    @Override
    public String realmGet$color() {
        return color;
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
    public boolean realmGet$correctionEnabled() {
        return correctionEnabled;
    }

    @Override
    public String realmGet$cursorImage() {
        return cursorImage;
    }

    @Override
    public String realmGet$drawMethod() {
        return drawMethod;
    }

    @Override
    public int realmGet$duration() {
        return duration;
    }

    @Override
    public String realmGet$end() {
        return end;
    }

    @Override
    public String realmGet$fallingImage() {
        return fallingImage;
    }

    @Override
    public boolean realmGet$firstSequence() {
        return firstSequence;
    }

    @Override
    public int realmGet$generatedStepsPeriod() {
        return generatedStepsPeriod;
    }

    /**
     * Returns the stored list regardless of globalEvaluationEnabled; the flag does not gate access
     * to it.
     */
    @Override
    public RealmList<RealmRecommendationQuizResult> realmGet$globalEvaluation() {
        return globalEvaluation;
    }

    @Override
    public boolean realmGet$globalEvaluationEnabled() {
        return globalEvaluationEnabled;
    }

    @Override
    public boolean realmGet$helpDisplayed() {
        return helpDisplayed;
    }

    @Override
    public boolean realmGet$ignoresEmptyProfiles() {
        return ignoresEmptyProfiles;
    }

    @Override
    public String realmGet$indexFilename() {
        return indexFilename;
    }

    @Override
    public String realmGet$iosApplicationScheme() {
        return iosApplicationScheme;
    }

    @Override
    public String realmGet$iosDownloadURL() {
        return iosDownloadURL;
    }

    @Override
    public String realmGet$iosParameters() {
        return iosParameters;
    }

    @Override
    public String realmGet$iosRequestedApplicationName() {
        return iosRequestedApplicationName;
    }

    @Override
    public String realmGet$itemsImages() {
        return itemsImages;
    }

    /**
     * Returns the same Date object that was stored, so a caller mutating it changes this object's
     * value too.
     */
    @Override
    public Date realmGet$lastAccessDate() {
        return lastAccessDate;
    }

    @Override
    public RealmCard realmGet$lastDisplayedCard() {
        return lastDisplayedCard;
    }

    @Override
    public boolean realmGet$lastSequence() {
        return lastSequence;
    }

    @Override
    public long realmGet$lastSessionTime() {
        return lastSessionTime;
    }

    @Override
    public int realmGet$layout() {
        return layout;
    }

    @Override
    public RealmList<RealmSequenceWordsPickerLevel> realmGet$levels() {
        return levels;
    }

    @Override
    public boolean realmGet$liveEnabled() {
        return liveEnabled;
    }

    @Override
    public boolean realmGet$locked() {
        return locked;
    }

    @Override
    public int realmGet$maxPoints() {
        return maxPoints;
    }

    @Override
    public String realmGet$missingApplicationMessage() {
        return missingApplicationMessage;
    }

    @Override
    public boolean realmGet$multipleLaunchesEnabled() {
        return multipleLaunchesEnabled;
    }

    @Override
    public String realmGet$noRecommandationText() {
        return noRecommandationText;
    }

    @Override
    public RealmList<RealmNotion> realmGet$notions() {
        return notions;
    }

    @Override
    public String realmGet$opponentCursorImage() {
        return opponentCursorImage;
    }

    /**
     * Returns the raw double with no rounding, so sums built by callers carry floating-point error
     * forward.
     */
    @Override
    public double realmGet$overallTimeSpent() {
        return overallTimeSpent;
    }

    @Override
    public String realmGet$picto() {
        return picto;
    }

    @Override
    public int realmGet$position() {
        return position;
    }

    @Override
    public String realmGet$previousResult() {
        return previousResult;
    }

    @Override
    public RealmList<RealmProfile> realmGet$profiles() {
        return profiles;
    }

    @Override
    public String realmGet$profilingImage() {
        return profilingImage;
    }

    @Override
    public String realmGet$profilingResult() {
        return profilingResult;
    }

    @Override
    public RealmList<RealmSequenceQuizQuestion> realmGet$questions() {
        return questions;
    }

    @Override
    public int realmGet$questionsCount() {
        return questionsCount;
    }

    @Override
    public int realmGet$quitThreshold() {
        return quitThreshold;
    }

    @Override
    public String realmGet$quizMode() {
        return quizMode;
    }

    @Override
    public RealmList<RealmTrainingGameResult> realmGet$results() {
        return results;
    }

    @Override
    public String realmGet$rootPath() {
        return rootPath;
    }

    @Override
    public String realmGet$scoreDecreasedCaption() {
        return scoreDecreasedCaption;
    }

    @Override
    public String realmGet$scoreIncreasedCaption() {
        return scoreIncreasedCaption;
    }

    @Override
    public String realmGet$scoreUnchangedCaption() {
        return scoreUnchangedCaption;
    }

    @Override
    public RealmList<RealmSequenceGapFillSentence> realmGet$sentences() {
        return sentences;
    }

    @Override
    public String realmGet$sequenceCompletion() {
        return sequenceCompletion;
    }

    @Override
    public String realmGet$sequenceCompletionTitle() {
        return sequenceCompletionTitle;
    }

    @Override
    public String realmGet$sequenceConclusionFailure() {
        return sequenceConclusionFailure;
    }

    @Override
    public String realmGet$sequenceConclusionPerfect() {
        return sequenceConclusionPerfect;
    }

    @Override
    public String realmGet$sequenceConclusionSuccess() {
        return sequenceConclusionSuccess;
    }

    @Override
    public String realmGet$sequenceIntroduction() {
        return sequenceIntroduction;
    }

    @Override
    public String realmGet$sequenceIntroductionTitle() {
        return sequenceIntroductionTitle;
    }

    @Override
    public RealmList<RealmSequenceNotion> realmGet$sequenceNotions() {
        return sequenceNotions;
    }

    @Override
    public RealmList<RealmSequenceProfile> realmGet$sequenceProfiles() {
        return sequenceProfiles;
    }

    @Override
    public RealmList<RealmSequenceSkill> realmGet$sequencesSkills() {
        return sequencesSkills;
    }

    @Override
    public RealmList<RealmRecommendationQuizTheme> realmGet$sequencesThemes() {
        return sequencesThemes;
    }

    /**
     * Returns the stored counter untouched; no getter here increments it.
     */
    @Override
    public int realmGet$sessionsCount() {
        return sessionsCount;
    }

    @Override
    public boolean realmGet$showNavigationBar() {
        return showNavigationBar;
    }

    @Override
    public boolean realmGet$showToolbar() {
        return showToolbar;
    }

    @Override
    public boolean realmGet$showsDetailedResult() {
        return showsDetailedResult;
    }

    @Override
    public RealmList<RealmSkillAssessmentResult> realmGet$skillResults() {
        return skillResults;
    }

    @Override
    public int realmGet$startPoints() {
        return startPoints;
    }

    @Override
    public int realmGet$status() {
        return status;
    }

    @Override
    public RealmStep realmGet$step() {
        return step;
    }

    @Override
    public boolean realmGet$succeeded() {
        return succeeded;
    }

    @Override
    public int realmGet$successThreshold() {
        return successThreshold;
    }

    @Override
    public RealmList<RealmSequenceSushiGameCategory> realmGet$sushiGameCategories() {
        return sushiGameCategories;
    }

    @Override
    public String realmGet$targetImage() {
        return targetImage;
    }

    /**
     * Returns 0 when nothing was set, the same as a stored 0.
     */
    @Override
    public long realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public RealmList<RealmTip> realmGet$tips() {
        return tips;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public RealmToolboxCategory realmGet$toolboxCategory() {
        return toolboxCategory;
    }

    @Override
    public int realmGet$totalCorrectWordsCount() {
        return totalCorrectWordsCount;
    }

    @Override
    public long realmGet$totalPoints() {
        return totalPoints;
    }

    @Override
    public int realmGet$totalWordsCount() {
        return totalWordsCount;
    }

    @Override
    public int realmGet$totalWrongWordsCount() {
        return totalWrongWordsCount;
    }

    @Override
    public RealmList<RealmUnlockCondition> realmGet$triggeredUnlockConditions() {
        return triggeredUnlockConditions;
    }

    @Override
    public String realmGet$tutorialFile() {
        return tutorialFile;
    }

    @Override
    public boolean realmGet$tutorialPassed() {
        return tutorialPassed;
    }

    @Override
    public int realmGet$type() {
        return type;
    }

    @Override
    public String realmGet$typeName() {
        return typeName;
    }

    /**
     * Returns null when no uid was set; nothing here substitutes a default.
     */
    @Override
    public String realmGet$uid() {
        return uid;
    }

    @Override
    public RealmList<RealmUnlockCondition> realmGet$unlockConditions() {
        return unlockConditions;
    }

    @Override
    public boolean realmGet$updatesTrainingPath() {
        return updatesTrainingPath;
    }

    @Override
    public double realmGet$userScore() {
        return userScore;
    }

    @Override
    public int realmGet$viewedCardsCount() {
        return viewedCardsCount;
    }

    @Override
    public boolean realmGet$visible() {
        return visible;
    }

    @Override
    public RealmList<RealmSequenceWordsPoolCategory> realmGet$wordsPoolCategories() {
        return wordsPoolCategories;
    }

    /**
     * Each realmSet$ method below is a bare assignment with no null check, range check or change
     * notification, so any validation has to happen before the public setter is called.
     */
    @Override
    public void realmSet$androidApplicationPackageName(String androidApplicationPackageName) {
        this.androidApplicationPackageName = androidApplicationPackageName;
    }

    @Override
    public void realmSet$androidApplicationScheme(String androidApplicationScheme) {
        this.androidApplicationScheme = androidApplicationScheme;
    }

    @Override
    public void realmSet$androidDownloadURL(String androidDownloadURL) {
        this.androidDownloadURL = androidDownloadURL;
    }

    @Override
    public void realmSet$androidParameters(String androidParameters) {
        this.androidParameters = androidParameters;
    }

    @Override
    public void realmSet$androidRequestedApplicationName(String androidRequestedApplicationName) {
        this.androidRequestedApplicationName = androidRequestedApplicationName;
    }

    @Override
    public void realmSet$anonymousEnabled(boolean anonymousEnabled) {
        this.anonymousEnabled = anonymousEnabled;
    }

    @Override
    public void realmSet$backgroundBottomImage(String backgroundBottomImage) {
        this.backgroundBottomImage = backgroundBottomImage;
    }

    @Override
    public void realmSet$backgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    @Override
    public void realmSet$backgroundMiddleImage(String backgroundMiddleImage) {
        this.backgroundMiddleImage = backgroundMiddleImage;
    }

    @Override
    public void realmSet$backgroundTopImage(String backgroundTopImage) {
        this.backgroundTopImage = backgroundTopImage;
    }

    /**
     * Stores the caller's list reference, so one RealmList passed to two unmanaged sequences is
     * shared by both.
     */
    @Override
    public void realmSet$badges(RealmList<RealmBadge> badges) {
        this.badges = badges;
    }

    @Override
    public void realmSet$cards(RealmList<RealmCard> cards) {
        this.cards = cards;
    }

    /**
     * Any int is accepted, including negative values and values larger than the size of the cards
     * list.
     */
    @Override
    public void realmSet$cardsCount(int cardsCount) {
        this.cardsCount = cardsCount;
    }

    @Override
    public void realmSet$categoriesCount(int categoriesCount) {
        this.categoriesCount = categoriesCount;
    }

    @Override
    public void realmSet$checkedCards(int checkedCards) {
        this.checkedCards = checkedCards;
    }

    @Override
    public void realmSet$coaching(RealmCoaching coaching) {
        this.coaching = coaching;
    }

    @Override
    public void realmSet$color(String color) {
        this.color = color;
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
    public void realmSet$correctionEnabled(boolean correctionEnabled) {
        this.correctionEnabled = correctionEnabled;
    }

    @Override
    public void realmSet$cursorImage(String cursorImage) {
        this.cursorImage = cursorImage;
    }

    @Override
    public void realmSet$drawMethod(String drawMethod) {
        this.drawMethod = drawMethod;
    }

    @Override
    public void realmSet$duration(int duration) {
        this.duration = duration;
    }

    @Override
    public void realmSet$end(String end) {
        this.end = end;
    }

    @Override
    public void realmSet$fallingImage(String fallingImage) {
        this.fallingImage = fallingImage;
    }

    @Override
    public void realmSet$firstSequence(boolean firstSequence) {
        this.firstSequence = firstSequence;
    }

    @Override
    public void realmSet$generatedStepsPeriod(int generatedStepsPeriod) {
        this.generatedStepsPeriod = generatedStepsPeriod;
    }

    @Override
    public void realmSet$globalEvaluation(RealmList<RealmRecommendationQuizResult> globalEvaluation) {
        this.globalEvaluation = globalEvaluation;
    }

    @Override
    public void realmSet$globalEvaluationEnabled(boolean globalEvaluationEnabled) {
        this.globalEvaluationEnabled = globalEvaluationEnabled;
    }

    @Override
    public void realmSet$helpDisplayed(boolean helpDisplayed) {
        this.helpDisplayed = helpDisplayed;
    }

    @Override
    public void realmSet$ignoresEmptyProfiles(boolean ignoresEmptyProfiles) {
        this.ignoresEmptyProfiles = ignoresEmptyProfiles;
    }

    @Override
    public void realmSet$indexFilename(String indexFilename) {
        this.indexFilename = indexFilename;
    }

    @Override
    public void realmSet$iosApplicationScheme(String iosApplicationScheme) {
        this.iosApplicationScheme = iosApplicationScheme;
    }

    @Override
    public void realmSet$iosDownloadURL(String iosDownloadURL) {
        this.iosDownloadURL = iosDownloadURL;
    }

    @Override
    public void realmSet$iosParameters(String iosParameters) {
        this.iosParameters = iosParameters;
    }

    @Override
    public void realmSet$iosRequestedApplicationName(String iosRequestedApplicationName) {
        this.iosRequestedApplicationName = iosRequestedApplicationName;
    }

    @Override
    public void realmSet$itemsImages(String itemsImages) {
        this.itemsImages = itemsImages;
    }

    /**
     * Keeps the caller's Date object itself, with no defensive copy on this unmanaged path.
     */
    @Override
    public void realmSet$lastAccessDate(Date lastAccessDate) {
        this.lastAccessDate = lastAccessDate;
    }

    /**
     * Accepts a card whether or not it is in the cards list, and accepts null to clear the link.
     */
    @Override
    public void realmSet$lastDisplayedCard(RealmCard lastDisplayedCard) {
        this.lastDisplayedCard = lastDisplayedCard;
    }

    @Override
    public void realmSet$lastSequence(boolean lastSequence) {
        this.lastSequence = lastSequence;
    }

    @Override
    public void realmSet$lastSessionTime(long lastSessionTime) {
        this.lastSessionTime = lastSessionTime;
    }

    @Override
    public void realmSet$layout(int layout) {
        this.layout = layout;
    }

    @Override
    public void realmSet$levels(RealmList<RealmSequenceWordsPickerLevel> levels) {
        this.levels = levels;
    }

    @Override
    public void realmSet$liveEnabled(boolean liveEnabled) {
        this.liveEnabled = liveEnabled;
    }

    @Override
    public void realmSet$locked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public void realmSet$maxPoints(int maxPoints) {
        this.maxPoints = maxPoints;
    }

    @Override
    public void realmSet$missingApplicationMessage(String missingApplicationMessage) {
        this.missingApplicationMessage = missingApplicationMessage;
    }

    @Override
    public void realmSet$multipleLaunchesEnabled(boolean multipleLaunchesEnabled) {
        this.multipleLaunchesEnabled = multipleLaunchesEnabled;
    }

    @Override
    public void realmSet$noRecommandationText(String noRecommandationText) {
        this.noRecommandationText = noRecommandationText;
    }

    @Override
    public void realmSet$notions(RealmList<RealmNotion> notions) {
        this.notions = notions;
    }

    @Override
    public void realmSet$opponentCursorImage(String opponentCursorImage) {
        this.opponentCursorImage = opponentCursorImage;
    }

    /**
     * Accepts NaN and infinities as well as negative values, since there is no check before the
     * assignment.
     */
    @Override
    public void realmSet$overallTimeSpent(double overallTimeSpent) {
        this.overallTimeSpent = overallTimeSpent;
    }

    @Override
    public void realmSet$picto(String picto) {
        this.picto = picto;
    }

    @Override
    public void realmSet$position(int position) {
        this.position = position;
    }

    @Override
    public void realmSet$previousResult(String previousResult) {
        this.previousResult = previousResult;
    }

    @Override
    public void realmSet$profiles(RealmList<RealmProfile> profiles) {
        this.profiles = profiles;
    }

    @Override
    public void realmSet$profilingImage(String profilingImage) {
        this.profilingImage = profilingImage;
    }

    @Override
    public void realmSet$profilingResult(String profilingResult) {
        this.profilingResult = profilingResult;
    }

    @Override
    public void realmSet$questions(RealmList<RealmSequenceQuizQuestion> questions) {
        this.questions = questions;
    }

    @Override
    public void realmSet$questionsCount(int questionsCount) {
        this.questionsCount = questionsCount;
    }

    @Override
    public void realmSet$quitThreshold(int quitThreshold) {
        this.quitThreshold = quitThreshold;
    }

    @Override
    public void realmSet$quizMode(String quizMode) {
        this.quizMode = quizMode;
    }

    @Override
    public void realmSet$results(RealmList<RealmTrainingGameResult> results) {
        this.results = results;
    }

    @Override
    public void realmSet$rootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    @Override
    public void realmSet$scoreDecreasedCaption(String scoreDecreasedCaption) {
        this.scoreDecreasedCaption = scoreDecreasedCaption;
    }

    @Override
    public void realmSet$scoreIncreasedCaption(String scoreIncreasedCaption) {
        this.scoreIncreasedCaption = scoreIncreasedCaption;
    }

    @Override
    public void realmSet$scoreUnchangedCaption(String scoreUnchangedCaption) {
        this.scoreUnchangedCaption = scoreUnchangedCaption;
    }

    @Override
    public void realmSet$sentences(RealmList<RealmSequenceGapFillSentence> sentences) {
        this.sentences = sentences;
    }

    @Override
    public void realmSet$sequenceCompletion(String sequenceCompletion) {
        this.sequenceCompletion = sequenceCompletion;
    }

    @Override
    public void realmSet$sequenceCompletionTitle(String sequenceCompletionTitle) {
        this.sequenceCompletionTitle = sequenceCompletionTitle;
    }

    @Override
    public void realmSet$sequenceConclusionFailure(String sequenceConclusionFailure) {
        this.sequenceConclusionFailure = sequenceConclusionFailure;
    }

    @Override
    public void realmSet$sequenceConclusionPerfect(String sequenceConclusionPerfect) {
        this.sequenceConclusionPerfect = sequenceConclusionPerfect;
    }

    @Override
    public void realmSet$sequenceConclusionSuccess(String sequenceConclusionSuccess) {
        this.sequenceConclusionSuccess = sequenceConclusionSuccess;
    }

    @Override
    public void realmSet$sequenceIntroduction(String sequenceIntroduction) {
        this.sequenceIntroduction = sequenceIntroduction;
    }

    @Override
    public void realmSet$sequenceIntroductionTitle(String sequenceIntroductionTitle) {
        this.sequenceIntroductionTitle = sequenceIntroductionTitle;
    }

    @Override
    public void realmSet$sequenceNotions(RealmList<RealmSequenceNotion> sequenceNotions) {
        this.sequenceNotions = sequenceNotions;
    }

    @Override
    public void realmSet$sequenceProfiles(RealmList<RealmSequenceProfile> sequenceProfiles) {
        this.sequenceProfiles = sequenceProfiles;
    }

    @Override
    public void realmSet$sequencesSkills(RealmList<RealmSequenceSkill> sequencesSkills) {
        this.sequencesSkills = sequencesSkills;
    }

    @Override
    public void realmSet$sequencesThemes(RealmList<RealmRecommendationQuizTheme> sequencesThemes) {
        this.sequencesThemes = sequencesThemes;
    }

    /**
     * Overwrites the counter outright; calling it twice with the same value leaves the count
     * unchanged rather than adding.
     */
    @Override
    public void realmSet$sessionsCount(int sessionsCount) {
        this.sessionsCount = sessionsCount;
    }

    @Override
    public void realmSet$showNavigationBar(boolean showNavigationBar) {
        this.showNavigationBar = showNavigationBar;
    }

    @Override
    public void realmSet$showToolbar(boolean showToolbar) {
        this.showToolbar = showToolbar;
    }

    @Override
    public void realmSet$showsDetailedResult(boolean showsDetailedResult) {
        this.showsDetailedResult = showsDetailedResult;
    }

    @Override
    public void realmSet$skillResults(RealmList<RealmSkillAssessmentResult> skillResults) {
        this.skillResults = skillResults;
    }

    @Override
    public void realmSet$startPoints(int startPoints) {
        this.startPoints = startPoints;
    }

    @Override
    public void realmSet$status(int status) {
        this.status = status;
    }

    /**
     * Stores the link as given; passing null removes it without touching any other field.
     */
    @Override
    public void realmSet$step(RealmStep step) {
        this.step = step;
    }

    @Override
    public void realmSet$succeeded(boolean succeeded) {
        this.succeeded = succeeded;
    }

    @Override
    public void realmSet$successThreshold(int successThreshold) {
        this.successThreshold = successThreshold;
    }

    @Override
    public void realmSet$sushiGameCategories(RealmList<RealmSequenceSushiGameCategory> sushiGameCategories) {
        this.sushiGameCategories = sushiGameCategories;
    }

    @Override
    public void realmSet$targetImage(String targetImage) {
        this.targetImage = targetImage;
    }

    @Override
    public void realmSet$timestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void realmSet$tips(RealmList<RealmTip> tips) {
        this.tips = tips;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$toolboxCategory(RealmToolboxCategory toolboxCategory) {
        this.toolboxCategory = toolboxCategory;
    }

    @Override
    public void realmSet$totalCorrectWordsCount(int totalCorrectWordsCount) {
        this.totalCorrectWordsCount = totalCorrectWordsCount;
    }

    /**
     * Accepts any long, including negative totals; nothing compares it with maxPoints.
     */
    @Override
    public void realmSet$totalPoints(long totalPoints) {
        this.totalPoints = totalPoints;
    }

    @Override
    public void realmSet$totalWordsCount(int totalWordsCount) {
        this.totalWordsCount = totalWordsCount;
    }

    @Override
    public void realmSet$totalWrongWordsCount(int totalWrongWordsCount) {
        this.totalWrongWordsCount = totalWrongWordsCount;
    }

    @Override
    public void realmSet$triggeredUnlockConditions(RealmList<RealmUnlockCondition> triggeredUnlockConditions) {
        this.triggeredUnlockConditions = triggeredUnlockConditions;
    }

    @Override
    public void realmSet$tutorialFile(String tutorialFile) {
        this.tutorialFile = tutorialFile;
    }

    @Override
    public void realmSet$tutorialPassed(boolean tutorialPassed) {
        this.tutorialPassed = tutorialPassed;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }

    @Override
    public void realmSet$typeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Overwrites the uid with no duplicate or format check, and accepts null.
     */
    @Override
    public void realmSet$uid(String uid) {
        this.uid = uid;
    }

    @Override
    public void realmSet$unlockConditions(RealmList<RealmUnlockCondition> unlockConditions) {
        this.unlockConditions = unlockConditions;
    }

    @Override
    public void realmSet$updatesTrainingPath(boolean updatesTrainingPath) {
        this.updatesTrainingPath = updatesTrainingPath;
    }

    /**
     * Stores the score as given, with no clamping to a range such as 0 to maxPoints.
     */
    @Override
    public void realmSet$userScore(double userScore) {
        this.userScore = userScore;
    }

    @Override
    public void realmSet$viewedCardsCount(int viewedCardsCount) {
        this.viewedCardsCount = viewedCardsCount;
    }

    @Override
    public void realmSet$visible(boolean visible) {
        this.visible = visible;
    }

    /**
     * The last of the realmSet$ methods; like the others it keeps the caller's reference, so the
     * list must not be reused elsewhere if the two owners are meant to diverge.
     */
    @Override
    public void realmSet$wordsPoolCategories(RealmList<RealmSequenceWordsPoolCategory> wordsPoolCategories) {
        this.wordsPoolCategories = wordsPoolCategories;
    }
}
