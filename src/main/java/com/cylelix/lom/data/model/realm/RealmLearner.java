/*
 * Holds one learner's stored profile as a Realm model, with identity and name strings, launch and
 * push timestamps, progress counters, one-time notification flags and preference strings. It also
 * links to lists of trainings, badges and learner activities, plus one current theme. Each public
 * getter and setter delegates to the realmGet$ or realmSet$ accessor of the same field, so a
 * managed proxy can send reads and writes to the database. A plain instance keeps its values in
 * its fields. On a managed learner, setters must run inside a write transaction, on the thread
 * that owns its Realm.
 */
package com.cylelix.lom.data.model.realm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * The learnerActivities list here and the learner field of RealmLearnerActivity are two separate
 * links, so code that adds an activity on one side has to set the other side itself if both are to
 * agree.
 */
public class RealmLearner extends RealmObject
        implements com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface {

    private String firstname;
    private String metadata;
    /**
     * An int whose values this class neither interprets nor range-checks; it starts at 0 on an
     * unmanaged instance.
     */
    private int openBadgesStatus;
    /**
     * A plain long, like firstLaunch and lastPushRefreshTimestamp. No unit is fixed here, so all
     * three must be written and compared in the same unit.
     */
    private long lastLaunch;
    /**
     * One of three userNotified flags. Each starts false and changes only through its setter or
     * realmSet$ accessor, so nothing in this class resets them.
     */
    private boolean userNotifiedOfAvatarConfigurationOnLive;
    /**
     * Stored with no range check, so setPushHour accepts any int, including negatives.
     */
    private int pushHour;
    private String login;
    private String title;
    /**
     * A plain String, so this class enforces neither uniqueness nor non-null.
     */
    private String uid;
    /**
     * A double with no bounds enforced anywhere in this class.
     */
    private double studiousness;
    private boolean userNotifiedOfOpenBadgesSyncError;
    /**
     * Kept as free text that nothing here validates, and it reads as null on an unmanaged instance
     * until set.
     */
    private String defaultLanguageCode;
    private boolean sandboxTester;
    private long lastPushRefreshTimestamp;
    private String email;
    private String debug;
    private boolean userNotifiedWrongPlatformVersion;
    /**
     * Null on a new unmanaged learner until setTrainings assigns a list, so code that builds a
     * learner by hand must set it before adding to it.
     */
    private RealmList<RealmTraining> trainings;
    /**
     * A double, so a total built by repeated additions can drift slightly from the exact sum, and
     * no unit is fixed here.
     */
    private double overallTimeSpent;
    private String pushToken;
    private String lastname;
    /**
     * Like trainings, this is null on an unmanaged instance until setBadges is called.
     */
    private RealmList<RealmBadge> badges;
    /**
     * Starts false on an unmanaged instance, so a new learner counts as not opted out until
     * setGoogleAnalyticsOptOut(true) is called.
     */
    private boolean googleAnalyticsOptOut;
    private long firstLaunch;
    private String defaultSubtitlesLanguageCode;
    /**
     * Stored on its own and never recomputed from the trainings list, so keeping the two
     * consistent is up to the callers.
     */
    private int completedTrainings;
    private String avatarImage;
    /**
     * Held as one String rather than a list of linked learners, so any structure inside it is left
     * to the code that writes it.
     */
    private String userFriends;
    /**
     * A long, so point totals well past the int limit of 2147483647 still fit.
     */
    private long totalPoints;
    private boolean loginComplete;
    /**
     * Null on an unmanaged instance until setLearnerActivities is called, and adding to it does
     * not set each activity's learner field.
     */
    private RealmList<RealmLearnerActivity> learnerActivities;
    /**
     * A single to-one link that stays null until setCurrentTheme stores one.
     */
    private RealmTheme currentTheme;

    /**
     * A learner made with new is unmanaged and keeps its data in the fields. Copying it into a
     * Realm yields a separate managed proxy, and this instance stays unmanaged.
     */
    public RealmLearner() {
        // Managed proxy instances need their Realm context injected
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getFirstname() {
        return realmGet$firstname();
    }

    public String getMetadata() {
        return realmGet$metadata();
    }

    public int getOpenBadgesStatus() {
        return realmGet$openBadgesStatus();
    }

    public long getLastLaunch() {
        return realmGet$lastLaunch();
    }

    public boolean isUserNotifiedOfAvatarConfigurationOnLive() {
        return realmGet$userNotifiedOfAvatarConfigurationOnLive();
    }

    public int getPushHour() {
        return realmGet$pushHour();
    }

    public String getLogin() {
        return realmGet$login();
    }

    public String getTitle() {
        return realmGet$title();
    }

    public String getUid() {
        return realmGet$uid();
    }

    public double getStudiousness() {
        return realmGet$studiousness();
    }

    public boolean isUserNotifiedOfOpenBadgesSyncError() {
        return realmGet$userNotifiedOfOpenBadgesSyncError();
    }

    public String getDefaultLanguageCode() {
        return realmGet$defaultLanguageCode();
    }

    public boolean isSandboxTester() {
        return realmGet$sandboxTester();
    }

    public long getLastPushRefreshTimestamp() {
        return realmGet$lastPushRefreshTimestamp();
    }

    public String getEmail() {
        return realmGet$email();
    }

    public String getDebug() {
        return realmGet$debug();
    }

    public boolean isUserNotifiedWrongPlatformVersion() {
        return realmGet$userNotifiedWrongPlatformVersion();
    }

    /**
     * On a managed learner the returned list is live, so edits made inside a write transaction go
     * straight to the database. On an unmanaged learner it is the field's own list object.
     */
    public RealmList<RealmTraining> getTrainings() {
        return realmGet$trainings();
    }

    public double getOverallTimeSpent() {
        return realmGet$overallTimeSpent();
    }

    public String getPushToken() {
        return realmGet$pushToken();
    }

    public String getLastname() {
        return realmGet$lastname();
    }

    /**
     * Follows the same live-list rule as getTrainings.
     */
    public RealmList<RealmBadge> getBadges() {
        return realmGet$badges();
    }

    public boolean isGoogleAnalyticsOptOut() {
        return realmGet$googleAnalyticsOptOut();
    }

    public long getFirstLaunch() {
        return realmGet$firstLaunch();
    }

    public String getDefaultSubtitlesLanguageCode() {
        return realmGet$defaultSubtitlesLanguageCode();
    }

    public int getCompletedTrainings() {
        return realmGet$completedTrainings();
    }

    public String getAvatarImage() {
        return realmGet$avatarImage();
    }

    public String getUserFriends() {
        return realmGet$userFriends();
    }

    public long getTotalPoints() {
        return realmGet$totalPoints();
    }

    public boolean isLoginComplete() {
        return realmGet$loginComplete();
    }

    /**
     * Returns the list as held, under the live-list rule of getTrainings, with no filtering or
     * sorting here.
     */
    public RealmList<RealmLearnerActivity> getLearnerActivities() {
        return realmGet$learnerActivities();
    }

    /**
     * Returns null for a learner whose theme was never set, so callers must check before use.
     */
    public RealmTheme getCurrentTheme() {
        return realmGet$currentTheme();
    }

    public void setFirstname(final String firstname) {
        realmSet$firstname(firstname);
    }

    public void setMetadata(final String metadata) {
        realmSet$metadata(metadata);
    }

    public void setOpenBadgesStatus(final int openBadgesStatus) {
        realmSet$openBadgesStatus(openBadgesStatus);
    }

    public void setLastLaunch(final long lastLaunch) {
        realmSet$lastLaunch(lastLaunch);
    }

    public void setUserNotifiedOfAvatarConfigurationOnLive(final boolean userNotifiedOfAvatarConfigurationOnLive) {
        realmSet$userNotifiedOfAvatarConfigurationOnLive(userNotifiedOfAvatarConfigurationOnLive);
    }

    public void setPushHour(final int pushHour) {
        realmSet$pushHour(pushHour);
    }

    public void setLogin(final String login) {
        realmSet$login(login);
    }

    public void setTitle(final String title) {
        realmSet$title(title);
    }

    public void setUid(final String uid) {
        realmSet$uid(uid);
    }

    public void setStudiousness(final double studiousness) {
        realmSet$studiousness(studiousness);
    }

    public void setUserNotifiedOfOpenBadgesSyncError(final boolean userNotifiedOfOpenBadgesSyncError) {
        realmSet$userNotifiedOfOpenBadgesSyncError(userNotifiedOfOpenBadgesSyncError);
    }

    public void setDefaultLanguageCode(final String defaultLanguageCode) {
        realmSet$defaultLanguageCode(defaultLanguageCode);
    }

    public void setSandboxTester(final boolean sandboxTester) {
        realmSet$sandboxTester(sandboxTester);
    }

    public void setLastPushRefreshTimestamp(final long lastPushRefreshTimestamp) {
        realmSet$lastPushRefreshTimestamp(lastPushRefreshTimestamp);
    }

    public void setEmail(final String email) {
        realmSet$email(email);
    }

    public void setDebug(final String debug) {
        realmSet$debug(debug);
    }

    public void setUserNotifiedWrongPlatformVersion(final boolean userNotifiedWrongPlatformVersion) {
        realmSet$userNotifiedWrongPlatformVersion(userNotifiedWrongPlatformVersion);
    }

    /**
     * Replaces the whole stored list rather than merging into the entries already held.
     */
    public void setTrainings(final RealmList<RealmTraining> trainings) {
        realmSet$trainings(trainings);
    }

    public void setOverallTimeSpent(final double overallTimeSpent) {
        realmSet$overallTimeSpent(overallTimeSpent);
    }

    public void setPushToken(final String pushToken) {
        realmSet$pushToken(pushToken);
    }

    public void setLastname(final String lastname) {
        realmSet$lastname(lastname);
    }

    /**
     * Follows the same replace-not-merge rule as setTrainings.
     */
    public void setBadges(final RealmList<RealmBadge> badges) {
        realmSet$badges(badges);
    }

    public void setGoogleAnalyticsOptOut(final boolean googleAnalyticsOptOut) {
        realmSet$googleAnalyticsOptOut(googleAnalyticsOptOut);
    }

    public void setFirstLaunch(final long firstLaunch) {
        realmSet$firstLaunch(firstLaunch);
    }

    public void setDefaultSubtitlesLanguageCode(final String defaultSubtitlesLanguageCode) {
        realmSet$defaultSubtitlesLanguageCode(defaultSubtitlesLanguageCode);
    }

    /**
     * Takes any int, including negatives, without checking it.
     */
    public void setCompletedTrainings(final int completedTrainings) {
        realmSet$completedTrainings(completedTrainings);
    }

    public void setAvatarImage(final String avatarImage) {
        realmSet$avatarImage(avatarImage);
    }

    public void setUserFriends(final String userFriends) {
        realmSet$userFriends(userFriends);
    }

    /**
     * Overwrites the total. Callers that add points must read, add and write it back themselves,
     * and on a managed learner do so within one write transaction so no update is lost.
     */
    public void setTotalPoints(final long totalPoints) {
        realmSet$totalPoints(totalPoints);
    }

    public void setLoginComplete(final boolean loginComplete) {
        realmSet$loginComplete(loginComplete);
    }

    /**
     * Replaces the activity list only, leaving the learner field on each activity as it was.
     */
    public void setLearnerActivities(final RealmList<RealmLearnerActivity> learnerActivities) {
        realmSet$learnerActivities(learnerActivities);
    }

    /**
     * Stores a link to the given theme, or clears the link when passed null.
     */
    public void setCurrentTheme(final RealmTheme currentTheme) {
        realmSet$currentTheme(currentTheme);
    }

    /**
     * Each realmGet$ and realmSet$ method below only reads or writes its own field. The managed
     * proxy overrides all of them, so this code runs only for unmanaged instances.
     */
    @Override
    public String realmGet$avatarImage() {
        return avatarImage;
    }

    @Override
    public RealmList<RealmBadge> realmGet$badges() {
        return badges;
    }

    @Override
    public int realmGet$completedTrainings() {
        return completedTrainings;
    }

    @Override
    public RealmTheme realmGet$currentTheme() {
        return currentTheme;
    }

    @Override
    public String realmGet$debug() {
        return debug;
    }

    @Override
    public String realmGet$defaultLanguageCode() {
        return defaultLanguageCode;
    }

    @Override
    public String realmGet$defaultSubtitlesLanguageCode() {
        return defaultSubtitlesLanguageCode;
    }

    @Override
    public String realmGet$email() {
        return email;
    }

    @Override
    public long realmGet$firstLaunch() {
        return firstLaunch;
    }

    @Override
    public String realmGet$firstname() {
        return firstname;
    }

    @Override
    public boolean realmGet$googleAnalyticsOptOut() {
        return googleAnalyticsOptOut;
    }

    @Override
    public long realmGet$lastLaunch() {
        return lastLaunch;
    }

    @Override
    public long realmGet$lastPushRefreshTimestamp() {
        return lastPushRefreshTimestamp;
    }

    @Override
    public String realmGet$lastname() {
        return lastname;
    }

    @Override
    public RealmList<RealmLearnerActivity> realmGet$learnerActivities() {
        return learnerActivities;
    }

    @Override
    public String realmGet$login() {
        return login;
    }

    @Override
    public boolean realmGet$loginComplete() {
        return loginComplete;
    }

    @Override
    public String realmGet$metadata() {
        return metadata;
    }

    @Override
    public int realmGet$openBadgesStatus() {
        return openBadgesStatus;
    }

    @Override
    public double realmGet$overallTimeSpent() {
        return overallTimeSpent;
    }

    @Override
    public int realmGet$pushHour() {
        return pushHour;
    }

    @Override
    public String realmGet$pushToken() {
        return pushToken;
    }

    @Override
    public boolean realmGet$sandboxTester() {
        return sandboxTester;
    }

    @Override
    public double realmGet$studiousness() {
        return studiousness;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public long realmGet$totalPoints() {
        return totalPoints;
    }

    /**
     * Returns the field itself, which is null until a list has been set on this unmanaged
     * instance.
     */
    @Override
    public RealmList<RealmTraining> realmGet$trainings() {
        return trainings;
    }

    @Override
    public String realmGet$uid() {
        return uid;
    }

    @Override
    public String realmGet$userFriends() {
        return userFriends;
    }

    @Override
    public boolean realmGet$userNotifiedOfAvatarConfigurationOnLive() {
        return userNotifiedOfAvatarConfigurationOnLive;
    }

    @Override
    public boolean realmGet$userNotifiedOfOpenBadgesSyncError() {
        return userNotifiedOfOpenBadgesSyncError;
    }

    @Override
    public boolean realmGet$userNotifiedWrongPlatformVersion() {
        return userNotifiedWrongPlatformVersion;
    }

    @Override
    public void realmSet$avatarImage(String avatarImage) {
        this.avatarImage = avatarImage;
    }

    @Override
    public void realmSet$badges(RealmList<RealmBadge> badges) {
        this.badges = badges;
    }

    @Override
    public void realmSet$completedTrainings(int completedTrainings) {
        this.completedTrainings = completedTrainings;
    }

    /**
     * Assigns the reference directly on an unmanaged instance, with no copy of the theme made.
     */
    @Override
    public void realmSet$currentTheme(RealmTheme currentTheme) {
        this.currentTheme = currentTheme;
    }

    @Override
    public void realmSet$debug(String debug) {
        this.debug = debug;
    }

    @Override
    public void realmSet$defaultLanguageCode(String defaultLanguageCode) {
        this.defaultLanguageCode = defaultLanguageCode;
    }

    @Override
    public void realmSet$defaultSubtitlesLanguageCode(String defaultSubtitlesLanguageCode) {
        this.defaultSubtitlesLanguageCode = defaultSubtitlesLanguageCode;
    }

    @Override
    public void realmSet$email(String email) {
        this.email = email;
    }

    @Override
    public void realmSet$firstLaunch(long firstLaunch) {
        this.firstLaunch = firstLaunch;
    }

    @Override
    public void realmSet$firstname(String firstname) {
        this.firstname = firstname;
    }

    @Override
    public void realmSet$googleAnalyticsOptOut(boolean googleAnalyticsOptOut) {
        this.googleAnalyticsOptOut = googleAnalyticsOptOut;
    }

    @Override
    public void realmSet$lastLaunch(long lastLaunch) {
        this.lastLaunch = lastLaunch;
    }

    @Override
    public void realmSet$lastPushRefreshTimestamp(long lastPushRefreshTimestamp) {
        this.lastPushRefreshTimestamp = lastPushRefreshTimestamp;
    }

    @Override
    public void realmSet$lastname(String lastname) {
        this.lastname = lastname;
    }

    @Override
    public void realmSet$learnerActivities(RealmList<RealmLearnerActivity> learnerActivities) {
        this.learnerActivities = learnerActivities;
    }

    @Override
    public void realmSet$login(String login) {
        this.login = login;
    }

    @Override
    public void realmSet$loginComplete(boolean loginComplete) {
        this.loginComplete = loginComplete;
    }

    @Override
    public void realmSet$metadata(String metadata) {
        this.metadata = metadata;
    }

    @Override
    public void realmSet$openBadgesStatus(int openBadgesStatus) {
        this.openBadgesStatus = openBadgesStatus;
    }

    @Override
    public void realmSet$overallTimeSpent(double overallTimeSpent) {
        this.overallTimeSpent = overallTimeSpent;
    }

    @Override
    public void realmSet$pushHour(int pushHour) {
        this.pushHour = pushHour;
    }

    @Override
    public void realmSet$pushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    @Override
    public void realmSet$sandboxTester(boolean sandboxTester) {
        this.sandboxTester = sandboxTester;
    }

    @Override
    public void realmSet$studiousness(double studiousness) {
        this.studiousness = studiousness;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$totalPoints(long totalPoints) {
        this.totalPoints = totalPoints;
    }

    /**
     * Keeps the caller's list object as is, so on an unmanaged instance later edits to that list
     * are seen through getTrainings.
     */
    @Override
    public void realmSet$trainings(RealmList<RealmTraining> trainings) {
        this.trainings = trainings;
    }

    @Override
    public void realmSet$uid(String uid) {
        this.uid = uid;
    }

    @Override
    public void realmSet$userFriends(String userFriends) {
        this.userFriends = userFriends;
    }

    @Override
    public void realmSet$userNotifiedOfAvatarConfigurationOnLive(boolean userNotifiedOfAvatarConfigurationOnLive) {
        this.userNotifiedOfAvatarConfigurationOnLive = userNotifiedOfAvatarConfigurationOnLive;
    }

    @Override
    public void realmSet$userNotifiedOfOpenBadgesSyncError(boolean userNotifiedOfOpenBadgesSyncError) {
        this.userNotifiedOfOpenBadgesSyncError = userNotifiedOfOpenBadgesSyncError;
    }

    /**
     * Like the other flag setters, this writes the value as given and changes no other field with
     * it.
     */
    @Override
    public void realmSet$userNotifiedWrongPlatformVersion(boolean userNotifiedWrongPlatformVersion) {
        this.userNotifiedWrongPlatformVersion = userNotifiedWrongPlatformVersion;
    }
}
