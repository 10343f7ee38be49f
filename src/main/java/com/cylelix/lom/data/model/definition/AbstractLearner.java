/*
 * Wraps one RealmLearner row and exposes it as a learner entity whose getters and setters forward
 * to that row. Three fields (metadata, debug, userFriends) are stored in the row as archived
 * strings and cached here in unarchived form. updateWithMap copies a fixed set of keys from an
 * incoming map, and configureWithDefaultValues seeds numeric and flag fields. Badges, trainings
 * and learner activities are to-many links, and the current theme is a to-one link. Public setters
 * update this row and then call the related entity's setLearnerInverseRelationship, while the
 * protected ...InverseRelationship methods change only this side. delete unlinks or deletes
 * related rows before removing the learner row itself.
 */
package com.cylelix.lom.data.model.definition;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.archive.ArchivableObject;
import com.cylelix.lom.data.archive.ObjectArchiver;
import com.cylelix.lom.data.model.RootObject;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.impl.Badge;
import com.cylelix.lom.data.model.impl.LearnerActivity;
import com.cylelix.lom.data.model.impl.Theme;
import com.cylelix.lom.data.model.impl.Training;
import com.cylelix.lom.data.model.realm.RealmBadge;
import com.cylelix.lom.data.model.realm.RealmLearner;
import com.cylelix.lom.data.model.realm.RealmLearnerActivity;
import com.cylelix.lom.data.model.realm.RealmTraining;
import com.cylelix.lom.data.types.ImmutableList;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cannot be instantiated directly, and the constructor is protected, so instances only come from
 * subclasses.
 */
public abstract class AbstractLearner extends RootObject {
    /**
     * Backing Realm row that every accessor casts and forwards to, so it must be non-null for any
     * call to work.
     */
    protected RealmLearner realmObject;

    /**
     * Read only by relationshipsMapping.
     */
    static private Map<String, String> mapRelationshipsMapping = new HashMap<>();
    /**
     * Maps a relationship name to a target name, filled in the static block; for example "badges"
     * gives "Badge" and "currentTheme" gives "themeId".
     */
    static private Map<String, String> mapRelationshipsKeyMapping = new HashMap<>();

    /**
     * Learner.firstSession
     */
    static final public String FIRST_LAUNCH_KEY = "firstSession";

    /**
     * Learner.pushToken
     */
    static final public String PUSH_TOKEN_KEY = "pushToken";

    /**
     * Learner.guid
     */
    static final public String UID_KEY = "guid";

    /**
     * Learner.lastname
     */
    static final public String LASTNAME_KEY = "lastname";

    /**
     * Learner.title
     */
    static final public String TITLE_KEY = "title";

    /**
     * Learner.loginComplete
     */
    static final public String LOGIN_COMPLETE_KEY = "loginComplete";

    /**
     * Learner.lang
     */
    static final public String DEFAULT_LANGUAGE_CODE_KEY = "lang";

    /**
     * RealmLearnerActivity relationship key
     */
    static final public String LEARNER_ACTIVITIES_RELATIONSHIP = "learnerActivities";

    /**
     * lastPushRefreshTimestamp
     */
    static final public String LAST_PUSH_REFRESH_TIMESTAMP_KEY = "lastPushRefreshTimestamp";

    /**
     * Learner.time
     */
    static final public String OVERALL_TIME_SPENT_KEY = "time";

    /**
     * pushHour
     */
    static final public String PUSH_HOUR_KEY = "pushHour";

    /**
     * Learner.firstname
     */
    static final public String FIRSTNAME_KEY = "firstname";

    /**
     * openBadgesStatus
     */
    static final public String OPEN_BADGES_STATUS_KEY = "openBadgesStatus";

    /**
     * RealmTraining relationship key
     */
    static final public String TRAININGS_RELATIONSHIP = "trainings";

    /**
     * Learner.debug
     */
    static final public String DEBUG_KEY = "debug";

    /**
     * lastSession
     */
    static final public String LAST_LAUNCH_KEY = "lastSession";

    /**
     * Learner.userFriends
     */
    static final public String USER_FRIENDS_KEY = "userFriends";

    /**
     * userNotifiedOfOpenBadgesSyncError
     */
    static final public String USER_NOTIFIED_OF_OPEN_BADGES_SYNC_ERROR_KEY = "userNotifiedOfOpenBadgesSyncError";

    /**
     * Learner.email
     */
    static final public String EMAIL_KEY = "email";

    /**
     * RealmBadge relationship key
     */
    static final public String BADGES_RELATIONSHIP = "badges";

    /**
     * Learner.sandboxTester
     */
    static final public String SANDBOX_TESTER_KEY = "sandboxTester";

    /**
     * Learner.defaultSubtitlesLanguageCode
     */
    static final public String DEFAULT_SUBTITLES_LANGUAGE_CODE_KEY = "defaultSubtitlesLanguageCode";

    /**
     * Learner.avatar
     */
    static final public String AVATAR_IMAGE_KEY = "avatar";

    /**
     * Learner.completedTrainings
     */
    static final public String COMPLETED_TRAININGS_KEY = "completedTrainings";

    /**
     * Learner.login
     */
    static final public String LOGIN_KEY = "login";

    /**
     * userNotifiedWrongPlatformVersion
     */
    static final public String USER_NOTIFIED_WRONG_PLATFORM_VERSION_KEY = "userNotifiedWrongPlatformVersion";

    /**
     * RealmTheme relationship key
     */
    static final public String CURRENT_THEME_RELATIONSHIP = "currentTheme";

    /**
     * Learner.metadata
     */
    static final public String METADATA_KEY = "metadata";

    /**
     * Learner.googleAnalyticsOptOut
     */
    static final public String GOOGLE_ANALYTICS_OPT_OUT_KEY = "googleAnalyticsOptOut";

    /**
     * Learner.points
     */
    static final public String TOTAL_POINTS_KEY = "points";

    /**
     * userNotifiedOfAvatarConfigurationOnLive
     */
    static final public String USER_NOTIFIED_OF_AVATAR_CONFIGURATION_ON_LIVE_KEY = "userNotifiedOfAvatarConfigurationOnLive";

    /**
     * Entity name of this model.
     */
    static public final String ENTITY_NAME = "Learner";

    static public final Class REALM_CLASS = RealmLearner.class;

    /**
     * The ..._ATTRIBUTE names are property names and can differ from the ..._KEY map keys; for
     * example the avatar field is "avatar" as a key but "avatarImage" as an attribute, and overall
     * time is "time" against "overallTimeSpent".
     */
    static public final String OPEN_BADGES_STATUS_ATTRIBUTE = "openBadgesStatus";
    static public final String LAST_LAUNCH_ATTRIBUTE = "lastLaunch";
    static public final String USER_NOTIFIED_OF_AVATAR_CONFIGURATION_ON_LIVE_ATTRIBUTE = "userNotifiedOfAvatarConfigurationOnLive";
    static public final String PUSH_HOUR_ATTRIBUTE = "pushHour";
    static public final String LOGIN_ATTRIBUTE = "login";
    static public final String TITLE_ATTRIBUTE = "title";
    /**
     * The attribute is "uid" while the matching map key UID_KEY is "guid".
     */
    static public final String UID_ATTRIBUTE = "uid";
    /**
     * Unlike the other keys, updateWithMap does not read this one, so studiousness changes only
     * through setStudiousness or configureWithDefaultValues.
     */
    static public final String STUDIOUSNESS_KEY = "studiousness";
    static public final String STUDIOUSNESS_ATTRIBUTE = "studiousness";
    static public final String USER_NOTIFIED_OF_OPEN_BADGES_SYNC_ERROR_ATTRIBUTE = "userNotifiedOfOpenBadgesSyncError";
    static public final String DEFAULT_LANGUAGE_CODE_ATTRIBUTE = "defaultLanguageCode";
    static public final String SANDBOX_TESTER_ATTRIBUTE = "sandboxTester";
    static public final String LAST_PUSH_REFRESH_TIMESTAMP_ATTRIBUTE = "lastPushRefreshTimestamp";
    static public final String EMAIL_ATTRIBUTE = "email";
    static public final String DEBUG_ATTRIBUTE = "debug";
    static public final String USER_NOTIFIED_WRONG_PLATFORM_VERSION_ATTRIBUTE = "userNotifiedWrongPlatformVersion";
    static public final String OVERALL_TIME_SPENT_ATTRIBUTE = "overallTimeSpent";
    static public final String PUSH_TOKEN_ATTRIBUTE = "pushToken";
    static public final String LASTNAME_ATTRIBUTE = "lastname";
    static public final String GOOGLE_ANALYTICS_OPT_OUT_ATTRIBUTE = "googleAnalyticsOptOut";
    static public final String FIRST_LAUNCH_ATTRIBUTE = "firstLaunch";
    static public final String DEFAULT_SUBTITLES_LANGUAGE_CODE_ATTRIBUTE = "defaultSubtitlesLanguageCode";
    static public final String COMPLETED_TRAININGS_ATTRIBUTE = "completedTrainings";
    static public final String AVATAR_IMAGE_ATTRIBUTE = "avatarImage";
    static public final String USER_FRIENDS_ATTRIBUTE = "userFriends";
    static public final String TOTAL_POINTS_ATTRIBUTE = "totalPoints";
    static public final String FIRSTNAME_ATTRIBUTE = "firstname";
    static public final String METADATA_ATTRIBUTE = "metadata";
    static public final String LOGIN_COMPLETE_ATTRIBUTE = "loginComplete";

    /**
     * Returns null for any name not put in the static block, such as "firstname".
     */
    public static String relationshipsKeyMapping(String relationship){
        return mapRelationshipsKeyMapping.get(relationship);
    }

    /**
     * Returns null when the key path has no entry in mapRelationshipsMapping.
     */
    public static String relationshipsMapping(String keyPath) {
        return mapRelationshipsMapping.get(keyPath);
    }
    
    static {
        // Runs once at class load, before any lookup; the three to-many links map to entity names
        // and the to-one theme link maps to "themeId".
        mapRelationshipsKeyMapping.put(BADGES_RELATIONSHIP, "Badge");
        mapRelationshipsKeyMapping.put(TRAININGS_RELATIONSHIP, "Training");
        mapRelationshipsKeyMapping.put(LEARNER_ACTIVITIES_RELATIONSHIP, "LearnerActivity");
        mapRelationshipsKeyMapping.put(CURRENT_THEME_RELATIONSHIP, "themeId");
    }

    /**
     * Unarchived copies of the archived string fields; null means not loaded yet. Getters fill
     * them lazily and setters replace them, so writes to the row made outside this wrapper are not
     * seen once a value is cached.
     */
    protected ArchivableObject cachedMetadata;
    protected ArchivableObject cachedDebug;
    protected ArchivableObject cachedUserFriends;

    /**
     * Stores the row without checking it; a null row makes every later accessor throw
     * NullPointerException.
     */
    protected AbstractLearner(RealmLearner realmObject) {
        this.realmObject = realmObject;
    }

    /**
     * Seeds the numeric and flag fields only. Strings, archived fields and relationships are left
     * as they are, and userNotifiedOfAvatarConfigurationOnLive is not set here.
     */
    @Override
    public void configureWithDefaultValues() {
        setOpenBadgesStatus(0);
        setLastLaunch(0L);
        // Push hour and studiousness are the only fields here seeded with non-zero values, 12 and
        // 0.5.
        setPushHour(12);
        setStudiousness(0.5);
        setUserNotifiedOfOpenBadgesSyncError(false);
        setSandboxTester(false);
        setLastPushRefreshTimestamp(0L);
        setUserNotifiedWrongPlatformVersion(false);
        setOverallTimeSpent(0.0);
        setGoogleAnalyticsOptOut(false);
        setFirstLaunch(0L);
        setCompletedTrainings(0);
        setTotalPoints(0L);
        setLoginComplete(false);
    }

    /**
     * Reads eleven keys. A missing key or a null value leaves that field unchanged, so a map can
     * set fields but never clear them. For example, {"guid": "x", "lastname": null} sets uid and
     * keeps lastname. Keys such as pushToken, points or time are ignored here, and a null map
     * throws NullPointerException.
     */
    @Override
    public void updateWithMap(Map<String, Object> map) {
        if(map.containsKey(FIRSTNAME_KEY)) {
            Object value = map.get(FIRSTNAME_KEY);
            if(value != null) {
                setFirstname(ValuesUtils.stringFromObject(value));
            }
        }
        // Converted with makeObjectArchivable, then passed to setMetadata, which both archives it
        // into the row and refreshes cachedMetadata.
        if(map.containsKey(METADATA_KEY)) {
            Object value = map.get(METADATA_KEY);
            if(value != null) {
                setMetadata(ObjectArchiver.makeObjectArchivable(value));
            }
        }
        if(map.containsKey(LOGIN_KEY)) {
            Object value = map.get(LOGIN_KEY);
            if(value != null) {
                setLogin(ValuesUtils.stringFromObject(value));
            }
        }
        if(map.containsKey(TITLE_KEY)) {
            Object value = map.get(TITLE_KEY);
            if(value != null) {
                setTitle(ValuesUtils.stringFromObject(value));
            }
        }
        // The incoming key is "guid", but the value is stored through setUid.
        if(map.containsKey(UID_KEY)) {
            Object value = map.get(UID_KEY);
            if(value != null) {
                setUid(ValuesUtils.stringFromObject(value));
            }
        }
        // The short key "lang" feeds defaultLanguageCode.
        if(map.containsKey(DEFAULT_LANGUAGE_CODE_KEY)) {
            Object value = map.get(DEFAULT_LANGUAGE_CODE_KEY);
            if(value != null) {
                setDefaultLanguageCode(ValuesUtils.stringFromObject(value));
            }
        }
        // The only key converted to a boolean; every other scalar key here goes through
        // stringFromObject.
        if(map.containsKey(SANDBOX_TESTER_KEY)) {
            Object value = map.get(SANDBOX_TESTER_KEY);
            if(value != null) {
                setSandboxTester(ValuesUtils.booleanFromObject(value));
            }
        }
        if(map.containsKey(EMAIL_KEY)) {
            Object value = map.get(EMAIL_KEY);
            if(value != null) {
                setEmail(ValuesUtils.stringFromObject(value));
            }
        }
        // Handled like metadata: the value is made archivable, then stored and cached by setDebug.
        if(map.containsKey(DEBUG_KEY)) {
            Object value = map.get(DEBUG_KEY);
            if(value != null) {
                setDebug(ObjectArchiver.makeObjectArchivable(value));
            }
        }
        if(map.containsKey(LASTNAME_KEY)) {
            Object value = map.get(LASTNAME_KEY);
            if(value != null) {
                setLastname(ValuesUtils.stringFromObject(value));
            }
        }
        // The "avatar" key feeds the avatarImage field.
        if(map.containsKey(AVATAR_IMAGE_KEY)) {
            Object value = map.get(AVATAR_IMAGE_KEY);
            if(value != null) {
                setAvatarImage(ValuesUtils.stringFromObject(value));
            }
        }
    }

    /**
     * Order matters because the learner row must be removed last, after its links are cleared.
     * Badges and learner activities each have their learner cleared and are then deleted.
     * Trainings and the current theme are only unlinked, not deleted. getBadges and
     * getLearnerActivities return fresh copies, so deleting inside the loops does not disturb the
     * iteration. Realm requires deleteFromRealm to run inside a write transaction.
     */
    @Override
    public void delete() {
        for(Badge object : getBadges()) {
            object.setLearner(null);
            object.delete();
        }
        // A null list makes setTrainings clear each training's learner and empty the relation
        // without deleting any training.
        setTrainings(null);
        for(LearnerActivity object : getLearnerActivities()) {
            object.setLearner(null);
            object.delete();
        }
        setCurrentTheme(null);
        ((RealmLearner) realmObject).deleteFromRealm();
    }

    @Override
    public Map<String, Object> convertToMap() { return null; }

    /**
     * Realm reports false once the row is deleted or its Realm is closed; accessors on such a row
     * fail, so callers can check this first.
     */
    @Override
    public boolean isRealmObjectValid() {
        return ((RealmLearner) realmObject).isValid();
    }

    public String getFirstname() {
        return ((RealmLearner) realmObject).getFirstname();
    }

    /**
     * The first call unarchives the stored string and keeps the result; later calls return that
     * same instance. Changes made to the returned object reach the row only when it is passed to
     * setMetadata again. If unarchiving yields null, the cache stays null and the next call tries
     * again.
     */
    public ArchivableObject getMetadata() {
        if(cachedMetadata == null) {
            cachedMetadata = ObjectArchiver.unarchiveObject(((RealmLearner) realmObject).getMetadata());
        }
        return cachedMetadata;
    }

    public int getOpenBadgesStatus() {
        return ((RealmLearner) realmObject).getOpenBadgesStatus();
    }

    public long getLastLaunch() {
        return ((RealmLearner) realmObject).getLastLaunch();
    }

    public boolean isUserNotifiedOfAvatarConfigurationOnLive() {
        return ((RealmLearner) realmObject).isUserNotifiedOfAvatarConfigurationOnLive();
    }

    public int getPushHour() {
        return ((RealmLearner) realmObject).getPushHour();
    }

    public String getLogin() {
        return ((RealmLearner) realmObject).getLogin();
    }

    public String getTitle() {
        return ((RealmLearner) realmObject).getTitle();
    }

    /**
     * Reads the field that updateWithMap fills from the "guid" key.
     */
    @Override
    public String getUid() {
        return ((RealmLearner) realmObject).getUid();
    }

    public double getStudiousness() {
        return ((RealmLearner) realmObject).getStudiousness();
    }

    public boolean isUserNotifiedOfOpenBadgesSyncError() {
        return ((RealmLearner) realmObject).isUserNotifiedOfOpenBadgesSyncError();
    }

    public String getDefaultLanguageCode() {
        return ((RealmLearner) realmObject).getDefaultLanguageCode();
    }

    public boolean isSandboxTester() {
        return ((RealmLearner) realmObject).isSandboxTester();
    }

    public long getLastPushRefreshTimestamp() {
        return ((RealmLearner) realmObject).getLastPushRefreshTimestamp();
    }

    public String getEmail() {
        return ((RealmLearner) realmObject).getEmail();
    }

    /**
     * Same lazy caching as getMetadata, for the debug string.
     */
    public ArchivableObject getDebug() {
        if(cachedDebug == null) {
            cachedDebug = ObjectArchiver.unarchiveObject(((RealmLearner) realmObject).getDebug());
        }
        return cachedDebug;
    }

    public boolean isUserNotifiedWrongPlatformVersion() {
        return ((RealmLearner) realmObject).isUserNotifiedWrongPlatformVersion();
    }

    public double getOverallTimeSpent() {
        return ((RealmLearner) realmObject).getOverallTimeSpent();
    }

    public String getPushToken() {
        return ((RealmLearner) realmObject).getPushToken();
    }

    public String getLastname() {
        return ((RealmLearner) realmObject).getLastname();
    }

    public boolean isGoogleAnalyticsOptOut() {
        return ((RealmLearner) realmObject).isGoogleAnalyticsOptOut();
    }

    public long getFirstLaunch() {
        return ((RealmLearner) realmObject).getFirstLaunch();
    }

    public String getDefaultSubtitlesLanguageCode() {
        return ((RealmLearner) realmObject).getDefaultSubtitlesLanguageCode();
    }

    public int getCompletedTrainings() {
        return ((RealmLearner) realmObject).getCompletedTrainings();
    }

    public String getAvatarImage() {
        return ((RealmLearner) realmObject).getAvatarImage();
    }

    /**
     * Same lazy caching as getMetadata, for the userFriends string.
     */
    public ArchivableObject getUserFriends() {
        if(cachedUserFriends == null) {
            cachedUserFriends = ObjectArchiver.unarchiveObject(((RealmLearner) realmObject).getUserFriends());
        }
        return cachedUserFriends;
    }

    public long getTotalPoints() {
        return ((RealmLearner) realmObject).getTotalPoints();
    }

    public boolean isLoginComplete() {
        return ((RealmLearner) realmObject).isLoginComplete();
    }

    /**
     * Builds a new list on every call by wrapping each RealmBadge through EntitiesFactory, so the
     * result is a snapshot that later relation changes do not update. In the loop header,
     * realmObject still names the field; inside the body it names the RealmBadge. The cast assumes
     * the factory returns a Badge for a RealmBadge.
     */
    public ImmutableList<Badge> getBadges() {
        List<Badge> list = new ArrayList<>();
        for (RealmBadge realmObject : ((RealmLearner) realmObject).getBadges()) {
            list.add((Badge) EntitiesFactory.entityForRealmObject(realmObject));
        }
        return new ImmutableList<>(list);
    }

    /**
     * Same snapshot and shadowing pattern as getBadges, for trainings.
     */
    public ImmutableList<Training> getTrainings() {
        List<Training> list = new ArrayList<>();
        for (RealmTraining realmObject : ((RealmLearner) realmObject).getTrainings()) {
            list.add((Training) EntitiesFactory.entityForRealmObject(realmObject));
        }
        return new ImmutableList<>(list);
    }

    /**
     * Same snapshot and shadowing pattern as getBadges, for learner activities.
     */
    public ImmutableList<LearnerActivity> getLearnerActivities() {
        List<LearnerActivity> list = new ArrayList<>();
        for (RealmLearnerActivity realmObject : ((RealmLearner) realmObject).getLearnerActivities()) {
            list.add((LearnerActivity) EntitiesFactory.entityForRealmObject(realmObject));
        }
        return new ImmutableList<>(list);
    }

    /**
     * Returns null when no theme is linked; otherwise it wraps the Realm theme through
     * EntitiesFactory on each call.
     */
    public Theme getCurrentTheme() {
        if (((RealmLearner) realmObject).getCurrentTheme() == null){
            return null;
        }
        
        return (Theme) EntitiesFactory.entityForRealmObject(((RealmLearner) realmObject).getCurrentTheme());
    }

    public void setFirstname(String value) {
        ((RealmLearner) realmObject).setFirstname(value);
    }

    /**
     * A null value stores an empty string and empties the cache, so the next getMetadata
     * unarchives whatever that string yields. A non-null value is cached as the caller's own
     * instance and archived into the row.
     */
    public void setMetadata(ArchivableObject value) {
        if(value == null) {
            ((RealmLearner) realmObject).setMetadata("");
            cachedMetadata = null;
        } else {
            cachedMetadata = value;
            ((RealmLearner) realmObject).setMetadata(ObjectArchiver.archiveObject(value));
        }
    }

    public void setOpenBadgesStatus(int value) {
        ((RealmLearner) realmObject).setOpenBadgesStatus(value);
    }

    public void setLastLaunch(long value) {
        ((RealmLearner) realmObject).setLastLaunch(value);
    }

    public void setUserNotifiedOfAvatarConfigurationOnLive(boolean value) {
        ((RealmLearner) realmObject).setUserNotifiedOfAvatarConfigurationOnLive(value);
    }

    public void setPushHour(int value) {
        ((RealmLearner) realmObject).setPushHour(value);
    }

    public void setLogin(String value) {
        ((RealmLearner) realmObject).setLogin(value);
    }

    public void setTitle(String value) {
        ((RealmLearner) realmObject).setTitle(value);
    }

    /**
     * No uniqueness or format check is done here; the value goes straight to the row.
     */
    public void setUid(String value) {
        ((RealmLearner) realmObject).setUid(value);
    }

    public void setStudiousness(double value) {
        ((RealmLearner) realmObject).setStudiousness(value);
    }

    public void setUserNotifiedOfOpenBadgesSyncError(boolean value) {
        ((RealmLearner) realmObject).setUserNotifiedOfOpenBadgesSyncError(value);
    }

    public void setDefaultLanguageCode(String value) {
        ((RealmLearner) realmObject).setDefaultLanguageCode(value);
    }

    public void setSandboxTester(boolean value) {
        ((RealmLearner) realmObject).setSandboxTester(value);
    }

    public void setLastPushRefreshTimestamp(long value) {
        ((RealmLearner) realmObject).setLastPushRefreshTimestamp(value);
    }

    public void setEmail(String value) {
        ((RealmLearner) realmObject).setEmail(value);
    }

    /**
     * Same null and caching rules as setMetadata, for the debug field.
     */
    public void setDebug(ArchivableObject value) {
        if(value == null) {
            ((RealmLearner) realmObject).setDebug("");
            cachedDebug = null;
        } else {
            cachedDebug = value;
            ((RealmLearner) realmObject).setDebug(ObjectArchiver.archiveObject(value));
        }
    }

    public void setUserNotifiedWrongPlatformVersion(boolean value) {
        ((RealmLearner) realmObject).setUserNotifiedWrongPlatformVersion(value);
    }

    public void setOverallTimeSpent(double value) {
        ((RealmLearner) realmObject).setOverallTimeSpent(value);
    }

    public void setPushToken(String value) {
        ((RealmLearner) realmObject).setPushToken(value);
    }

    public void setLastname(String value) {
        ((RealmLearner) realmObject).setLastname(value);
    }

    public void setGoogleAnalyticsOptOut(boolean value) {
        ((RealmLearner) realmObject).setGoogleAnalyticsOptOut(value);
    }

    public void setFirstLaunch(long value) {
        ((RealmLearner) realmObject).setFirstLaunch(value);
    }

    public void setDefaultSubtitlesLanguageCode(String value) {
        ((RealmLearner) realmObject).setDefaultSubtitlesLanguageCode(value);
    }

    public void setCompletedTrainings(int value) {
        ((RealmLearner) realmObject).setCompletedTrainings(value);
    }

    public void setAvatarImage(String value) {
        ((RealmLearner) realmObject).setAvatarImage(value);
    }

    /**
     * Same null and caching rules as setMetadata, for the userFriends field.
     */
    public void setUserFriends(ArchivableObject value) {
        if(value == null) {
            ((RealmLearner) realmObject).setUserFriends("");
            cachedUserFriends = null;
        } else {
            cachedUserFriends = value;
            ((RealmLearner) realmObject).setUserFriends(ObjectArchiver.archiveObject(value));
        }
    }

    public void setTotalPoints(long value) {
        ((RealmLearner) realmObject).setTotalPoints(value);
    }

    public void setLoginComplete(boolean value) {
        ((RealmLearner) realmObject).setLoginComplete(value);
    }

    /**
     * Appends the badge only if absent, which keeps the list free of repeats. It never calls back
     * into the badge, so the badge side can call it without recursion.
     */
    protected void setBadgesInverseRelationship(AbstractBadge object) {
        if (!((RealmLearner) realmObject).getBadges().contains((RealmBadge)object.realmObject)) {
            ((RealmLearner) realmObject).getBadges().add((RealmBadge)object.realmObject);
        }
    }

    /**
     * First clears the learner on every current badge and empties the relation, so badges dropped
     * from the new list end up with no learner; a null list stops there. For example, with current
     * [A, B] and list [B, C], A and B are cleared, then B and C are added and relinked, leaving A
     * detached. This loop adds each element as given, so a badge listed twice is added twice here.
     * Passing the result of getBadges is fine because it is a copy.
     */
    public void setBadges(List<Badge> list) {
        RealmList<RealmBadge> relation = ((RealmLearner) realmObject).getBadges();
        for (RealmBadge item : relation) {
            item.setLearner(null);
        }
        relation.clear();

        if (list == null) return;
        
        for (AbstractBadge object : list) {
            relation.add((RealmBadge)object.realmObject);
            object.setLearnerInverseRelationship(this);
        }
    }

    /**
     * Appends without a contains check, so adding a badge already present adds it again; the badge
     * is then pointed back at this learner.
     */
    public void addBadgesObject(Badge object) {
        ((RealmLearner) realmObject).getBadges().add(object.realmObject);
        object.setLearnerInverseRelationship(this);
    }

    /**
     * Applies addBadgesObject's steps to each element in order; a null list throws
     * NullPointerException.
     */
    public void addBadgesList(List<Badge> list) {
        for (Badge object : list) {
            ((RealmLearner) realmObject).getBadges().add(object.realmObject);
            object.setLearnerInverseRelationship(this);
        }
    }

    /**
     * RealmList.remove drops only the first match and returns whether one was found; only then is
     * the badge's learner cleared, so a badge not in this list keeps its learner.
     */
    public void removeBadgesObject(Badge object) {
        if (((RealmLearner) realmObject).getBadges().remove(object.realmObject)) {
            object.setLearnerInverseRelationship(null);
        }
    }

    /**
     * Each element is handled like removeBadgesObject, so elements not in the relation are
     * skipped.
     */
    public void removeBadgesList(List<Badge> list) {
        for (Badge object : list) {
            if (((RealmLearner) realmObject).getBadges().remove(object.realmObject)) {
                object.setLearnerInverseRelationship(null);
            }
        }
    }

    /**
     * The index must be from 0 to the current size, as for List.add(int, E); for example, index 0
     * puts the badge first.
     */
    public void insertBadgesObject(int index, Badge object) {
        ((RealmLearner) realmObject).getBadges().add(index, object.realmObject);
        object.setLearnerInverseRelationship(this);
    }

    /**
     * Trainings counterpart of setBadgesInverseRelationship: it adds only if absent and does not
     * call back.
     */
    protected void setTrainingsInverseRelationship(AbstractTraining object) {
        if (!((RealmLearner) realmObject).getTrainings().contains((RealmTraining)object.realmObject)) {
            ((RealmLearner) realmObject).getTrainings().add((RealmTraining)object.realmObject);
        }
    }

    /**
     * Same clear-then-relink steps as setBadges; delete relies on the null case to detach all
     * trainings without deleting them.
     */
    public void setTrainings(List<Training> list) {
        RealmList<RealmTraining> relation = ((RealmLearner) realmObject).getTrainings();
        for (RealmTraining item : relation) {
            item.setLearner(null);
        }
        relation.clear();

        if (list == null) return;
        
        for (AbstractTraining object : list) {
            relation.add((RealmTraining)object.realmObject);
            object.setLearnerInverseRelationship(this);
        }
    }

    /**
     * Appends even if already present, then links the training back to this learner.
     */
    public void addTrainingsObject(Training object) {
        ((RealmLearner) realmObject).getTrainings().add(object.realmObject);
        object.setLearnerInverseRelationship(this);
    }

    /**
     * Applies addTrainingsObject's steps to each element in order.
     */
    public void addTrainingsList(List<Training> list) {
        for (Training object : list) {
            ((RealmLearner) realmObject).getTrainings().add(object.realmObject);
            object.setLearnerInverseRelationship(this);
        }
    }

    /**
     * Clears the training's learner only when a matching entry was removed.
     */
    public void removeTrainingsObject(Training object) {
        if (((RealmLearner) realmObject).getTrainings().remove(object.realmObject)) {
            object.setLearnerInverseRelationship(null);
        }
    }

    /**
     * Each element is handled like removeTrainingsObject.
     */
    public void removeTrainingsList(List<Training> list) {
        for (Training object : list) {
            if (((RealmLearner) realmObject).getTrainings().remove(object.realmObject)) {
                object.setLearnerInverseRelationship(null);
            }
        }
    }

    /**
     * The index range follows List.add(int, E): 0 up to the size.
     */
    public void insertTrainingsObject(int index, Training object) {
        ((RealmLearner) realmObject).getTrainings().add(index, object.realmObject);
        object.setLearnerInverseRelationship(this);
    }

    /**
     * Learner-activities counterpart of setBadgesInverseRelationship: it adds only if absent and
     * does not call back.
     */
    protected void setLearnerActivitiesInverseRelationship(AbstractLearnerActivity object) {
        if (!((RealmLearner) realmObject).getLearnerActivities().contains((RealmLearnerActivity)object.realmObject)) {
            ((RealmLearner) realmObject).getLearnerActivities().add((RealmLearnerActivity)object.realmObject);
        }
    }

    /**
     * Same clear-then-relink steps as setBadges, for learner activities.
     */
    public void setLearnerActivities(List<LearnerActivity> list) {
        RealmList<RealmLearnerActivity> relation = ((RealmLearner) realmObject).getLearnerActivities();
        for (RealmLearnerActivity item : relation) {
            item.setLearner(null);
        }
        relation.clear();

        if (list == null) return;
        
        for (AbstractLearnerActivity object : list) {
            relation.add((RealmLearnerActivity)object.realmObject);
            object.setLearnerInverseRelationship(this);
        }
    }

    /**
     * Appends even if already present, then links the activity back.
     */
    public void addLearnerActivitiesObject(LearnerActivity object) {
        ((RealmLearner) realmObject).getLearnerActivities().add(object.realmObject);
        object.setLearnerInverseRelationship(this);
    }

    /**
     * Applies addLearnerActivitiesObject's steps to each element in order.
     */
    public void addLearnerActivitiesList(List<LearnerActivity> list) {
        for (LearnerActivity object : list) {
            ((RealmLearner) realmObject).getLearnerActivities().add(object.realmObject);
            object.setLearnerInverseRelationship(this);
        }
    }

    /**
     * Clears the activity's learner only when a matching entry was removed.
     */
    public void removeLearnerActivitiesObject(LearnerActivity object) {
        if (((RealmLearner) realmObject).getLearnerActivities().remove(object.realmObject)) {
            object.setLearnerInverseRelationship(null);
        }
    }

    /**
     * Each element is handled like removeLearnerActivitiesObject.
     */
    public void removeLearnerActivitiesList(List<LearnerActivity> list) {
        for (LearnerActivity object : list) {
            if (((RealmLearner) realmObject).getLearnerActivities().remove(object.realmObject)) {
                object.setLearnerInverseRelationship(null);
            }
        }
    }

    /**
     * The index range follows List.add(int, E): 0 up to the size.
     */
    public void insertLearnerActivitiesObject(int index, LearnerActivity object) {
        ((RealmLearner) realmObject).getLearnerActivities().add(index, object.realmObject);
        object.setLearnerInverseRelationship(this);
    }

    /**
     * Clears the old theme row's learner before replacing it, so the old theme no longer points
     * here. For example, with T1 current and T2 passed in, T1's learner becomes null and T2
     * becomes current. It does not call the theme back, so the theme side can call it without
     * recursion.
     */
    protected void setCurrentThemeInverseRelationship(AbstractTheme object) {
        if (((RealmLearner) realmObject).getCurrentTheme() != null) {
            ((RealmLearner) realmObject).getCurrentTheme().setLearner(null);
        }
        if (object != null) {
            ((RealmLearner) realmObject).setCurrentTheme(object.realmObject);
        } else {
            ((RealmLearner) realmObject).setCurrentTheme(null);
        }
    }

    /**
     * Does the same unlink of the old theme as setCurrentThemeInverseRelationship. A null argument
     * only clears the link; otherwise the new theme row is stored first.
     */
    public void setCurrentTheme(Theme object) {
        if (((RealmLearner) realmObject).getCurrentTheme() != null) {
            ((RealmLearner) realmObject).getCurrentTheme().setLearner(null);
        }
        if (object == null) {
            ((RealmLearner) realmObject).setCurrentTheme(null);
        } else {
            ((RealmLearner) realmObject).setCurrentTheme(object.realmObject);
            // Runs after the row points at the new theme, so that the theme's side is linked to
            // this learner as well.
            object.setLearnerInverseRelationship(this);
        }
    }
}
