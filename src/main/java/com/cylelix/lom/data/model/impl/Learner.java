package com.cylelix.lom.data.model.impl;

import android.text.TextUtils;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.archive.ArchivableObject;
import com.cylelix.lom.data.model.definition.AbstractLearner;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.realm.RealmLearner;
import com.cylelix.lom.data.realm.RealmManager;
import com.cylelix.lom.utils.DrawableUtils;
import com.cylelix.lom.utils.LoginManager;
import com.cylelix.lom.utils.configuration.AppConfig;

import io.realm.Realm;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The single learner of the application, with its statistics and studiousness.
 */
public class Learner extends AbstractLearner {

    /** Number of days over which the studiousness (share of the days with some activity) is computed */
    private static final int STUDIOUSNESS_PERIOD_DAYS = 30;

    private static final String JSON_FIRSTNAME_KEY = "firstname";
    private static final String JSON_LASTNAME_KEY = "lastname";
    private static final String JSON_LOGIN_KEY = "login";

    /* Life cycle --------------------------------------------------------------------------------*/

    public Learner(RealmLearner realmObject) {
        super(realmObject);
    }

    /* Current learner ---------------------------------------------------------------------------*/

    public static boolean learnerCreated() {
        return learnerCreated(RealmManager.getDefaultRealm());
    }

    public static boolean learnerCreated(Realm realm) {
        return realm.where(RealmLearner.class).findFirst() != null;
    }

    public static Learner currentLearner() {
        return currentLearner(RealmManager.getDefaultRealm());
    }

    /**
     * @return the learner of the application. The database has a single learner: when there is none yet
     * (first launch, or right after a logout), it is created here.
     */
    public static Learner currentLearner(Realm realm) {
        RealmLearner realmLearner = realm.where(RealmLearner.class).findFirst();
        if (realmLearner != null) {
            return (Learner) EntitiesFactory.entityForRealmObject(realmLearner);
        }

        // Already inside a transaction: insert directly, because Realm does not allow a nested
        // transaction.
        if (realm.isInTransaction()) {
            return insertNewLearner(realm);
        }

        // Array holder because the anonymous transaction can only capture final locals. It is read
        // once the transaction has committed.
        final Learner[] learner = new Learner[1];
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm transactionRealm) {
                learner[0] = insertNewLearner(transactionRealm);
            }
        });
        return learner[0];
    }

    private static Learner insertNewLearner(Realm realm) {
        return (Learner) EntitiesFactory.insertNewEntity(ENTITY_NAME, realm);
    }

    /**
     * Forgets the logged user: the learner and its own data are removed and replaced by a blank learner
     * (the trainings and badges stay in the database, no longer linked to a learner). The language is kept.
     */
    public static void logout() {
        Realm realm = RealmManager.getDefaultRealm();
        // A transaction is committed only when it was begun here. A caller's open transaction is
        // left for the caller to commit.
        boolean ownTransaction = !realm.isInTransaction();
        if (ownTransaction) {
            realm.beginTransaction();
        }

        String languageCode = null;
        RealmLearner realmLearner = realm.where(RealmLearner.class).findFirst();
        if (realmLearner != null) {
            Learner learner = (Learner) EntitiesFactory.entityForRealmObject(realmLearner);
            // Read before the delete, while the object is still valid.
            languageCode = learner.getDefaultLanguageCode();
            // Links are cleared first so that the trainings and badges stay in the database,
            // unlinked.
            learner.setTrainings(null);
            learner.setBadges(null);
            learner.delete();
        }

        Learner learner = insertNewLearner(realm);
        learner.setDefaultLanguageCode(languageCode);

        if (ownTransaction) {
            realm.commitTransaction();
        }
    }

    /* Display helpers ---------------------------------------------------------------------------*/

    public static String getInitials(Learner learner) {
        if (learner == null) {
            return "";
        }
        return getInitials(learner.getFirstname(), learner.getLastname(), learner.getLogin());
    }

    public static String getInitials(JSONObject learnerData) {
        if (learnerData == null) {
            return "";
        }
        return getInitials(learnerData.optString(JSON_FIRSTNAME_KEY), learnerData.optString(JSON_LASTNAME_KEY), learnerData.optString(JSON_LOGIN_KEY));
    }

    /**
     * @return the first letters of the first and last names, or the first letter of the login when there is no name
     */
    public static String getInitials(String firstname, String lastname, String login) {
        StringBuilder initials = new StringBuilder();
        appendFirstLetter(initials, firstname);
        appendFirstLetter(initials, lastname);
        // The login is used only when neither name gives a letter. Example: ("ann", "lee", "x")
        // gives "AL"; (null, " ", "xav") gives "X".
        if (initials.length() == 0) {
            appendFirstLetter(initials, login);
        }
        return initials.toString().toUpperCase(Locale.getDefault());
    }

    private static void appendFirstLetter(StringBuilder builder, String value) {
        if (value == null) {
            return;
        }
        String trimmed = value.trim();
        if (!trimmed.isEmpty()) {
            // Appends a whole code point, so a letter outside the BMP is not cut into half a
            // surrogate pair.
            builder.appendCodePoint(trimmed.codePointAt(0));
        }
    }

    /**
     * @param avatar path of an avatar on the server (a learner's avatarImage, an opponent's avatar...)
     * @return the URL to download the avatar, or null when there is none
     */
    public static String getAvatarRankingImageDownloadUrl(String avatar) {
        return DrawableUtils.getImageDownloadUrl(avatar);
    }

    public String getAvatarImageDownloadUrl() {
        return getAvatarRankingImageDownloadUrl(getAvatarImage());
    }

    public String getFullName() {
        StringBuilder fullName = new StringBuilder();
        if (!TextUtils.isEmpty(getFirstname())) {
            fullName.append(getFirstname().trim());
        }
        if (!TextUtils.isEmpty(getLastname())) {
            if (fullName.length() > 0) {
                fullName.append(' ');
            }
            fullName.append(getLastname().trim());
        }
        if (fullName.length() == 0 && !TextUtils.isEmpty(getLogin())) {
            fullName.append(getLogin());
        }
        return fullName.toString();
    }

    // Kotlin callers read and write the "loginComplete" property
    public boolean getLoginComplete() {
        return isLoginComplete();
    }

    /* State -------------------------------------------------------------------------------------*/

    /**
     * @return true when the application lets guests in and the learner did not log in with an account
     */
    public boolean learnerLoggedAsGuest() {
        // A guest only when both settings allow it and the learner has not completed a login with
        // a uid.
        return AppConfig.sharedInstance().guestEnabled()
                && LoginManager.sharedInstance().loginRequired()
                && !(isLoginComplete() && getUid() != null);
    }

    public Object getMetadataValue(String code) {
        ArchivableObject metadata = getMetadata();
        if (code == null || !(metadata instanceof Map)) {
            return null;
        }
        return ((Map) metadata).get(code);
    }

    /* Statistics --------------------------------------------------------------------------------*/

    /**
     * The statistics that the server computes from the sessions it received come with the learner's attributes (login
     * and profile answers); the sessions played since then add to them.
     */
    @Override
    public void didConfigureWithMap(Map<String, Object> map, Realm realm) {
        super.didConfigureWithMap(map, realm);
        // Missing keys keep the local values. A present key replaces them with the server value.
        if (map.get(TOTAL_POINTS_KEY) != null) {
            setTotalPoints(ValuesUtils.longFromObject(map.get(TOTAL_POINTS_KEY)));
        }
        if (map.get(OVERALL_TIME_SPENT_KEY) != null) {
            setOverallTimeSpent(ValuesUtils.doubleFromObject(map.get(OVERALL_TIME_SPENT_KEY)));
        }
        if (map.get(COMPLETED_TRAININGS_KEY) != null) {
            setCompletedTrainings(ValuesUtils.integerFromObject(map.get(COMPLETED_TRAININGS_KEY)));
        }
    }

    public void incrementCompletedTrainings() {
        setCompletedTrainings(getCompletedTrainings() + 1);
    }

    public void incrementOverallTimeSpent(double time) {
        setOverallTimeSpent(getOverallTimeSpent() + time);
    }

    public void incrementTotalPoints(int points) {
        setTotalPoints(getTotalPoints() + points);
    }

    /**
     * @return the mean progress (0 to 100) of the trainings of the learner
     */
    public double getTotalProgress(Realm realm) {
        // Without a uid, the linked trainings. Otherwise the downloaded trainings are queried.
        List<Training> trainings = TextUtils.isEmpty(getUid())
                ? getTrainings()
                : Training.downloadedTrainingsForLearner(realm, this);

        double totalProgress = 0.0;
        int count = 0;
        for (Training training : trainings) {
            if (training == null || training.isSandbox()) {
                continue;
            }
            totalProgress += training.getProgress();
            count++;
        }
        // Null and sandbox trainings are left out. Example: progress values 0.5 and 1.0 give 75.0;
        // no trainings give 0.
        return count == 0 ? 0.0 : totalProgress / count * 100.0;
    }

    /**
     * Records today as a day of activity and computes the studiousness: the share of the days with some activity
     * over the last {@link #STUDIOUSNESS_PERIOD_DAYS} days (or since the first launch when it is more recent).
     * Must be called inside a transaction of the given realm.
     */
    public void refreshLearnerStudiousness(Realm realm) {
        Date now = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date today = calendar.getTime();
        // 29 days before today's midnight, so the period covers 30 calendar days, today included.
        calendar.add(Calendar.DAY_OF_YEAR, -(STUDIOUSNESS_PERIOD_DAYS - 1));
        Date periodStart = calendar.getTime();

        long nowInSeconds = now.getTime() / 1000;
        // 0 means the first launch was never recorded.
        if (getFirstLaunch() == 0L) {
            setFirstLaunch(nowInSeconds);
        }
        setLastLaunch(nowInSeconds);

        boolean activeToday = false;
        List<LearnerActivity> expiredActivities = new ArrayList<>();
        List<Long> activeDays = new ArrayList<>();
        for (LearnerActivity activity : getLearnerActivities()) {
            Date date = activity.getDate();
            // Activities without a date or older than the period are deleted below.
            if (date == null || date.before(periodStart)) {
                expiredActivities.add(activity);
                continue;
            }
            // At or after today's midnight.
            if (!date.before(today)) {
                activeToday = true;
            }
            Long day = dayIndex(date);
            // One entry per day, however many activities that day has.
            if (!activeDays.contains(day)) {
                activeDays.add(day);
            }
        }

        // Deleted after the loop, so the list being iterated is not changed.
        for (LearnerActivity activity : expiredActivities) {
            activity.delete();
        }

        // At most one activity is inserted per day.
        if (!activeToday) {
            LearnerActivity activity = (LearnerActivity) EntitiesFactory.insertNewEntity(LearnerActivity.ENTITY_NAME, realm);
            activity.setUid(UUID.randomUUID().toString());
            activity.setDate(now);
            addLearnerActivitiesObject(activity);
            activeDays.add(dayIndex(now));
        }

        // Days elapsed since the first launch, today included, within the period
        Date firstLaunch = new Date(getFirstLaunch() * 1000);
        long elapsedDays = dayIndex(now) - dayIndex(firstLaunch) + 1;
        // Example: first launch 3 days ago gives 4 elapsed days. With 2 active days the
        // studiousness is 2 / 4 = 0.5. The floor of 1 avoids dividing by 0 or by a negative count
        // when the first launch is later than now.
        long periodDays = Math.max(1L, Math.min(STUDIOUSNESS_PERIOD_DAYS, elapsedDays));

        // Capped at 1.
        setStudiousness(Math.min(1.0, activeDays.size() / (double) periodDays));
    }

    private static long dayIndex(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Adds the zone and DST offsets before dividing, so days change at local midnight rather
        // than at UTC midnight.
        long localMillis = date.getTime() + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
        return localMillis / (24L * 60L * 60L * 1000L);
    }

    /* Conversion --------------------------------------------------------------------------------*/

    @Override
    public Map<String, Object> convertToMap() {
        return convertToMap(RealmManager.getDefaultRealm());
    }

    /**
     * @return the learner as given to the web contents
     */
    public Map<String, Object> convertToMap(Realm realm) {
        Map<String, Object> map = new HashMap<>();
        map.put(UID_KEY, getUid());
        map.put(LOGIN_KEY, getLogin());
        map.put(FIRSTNAME_KEY, getFirstname());
        map.put(LASTNAME_KEY, getLastname());
        map.put(EMAIL_KEY, getEmail());
        map.put(TITLE_KEY, getTitle());
        map.put(DEFAULT_LANGUAGE_CODE_KEY, getDefaultLanguageCode());
        map.put(AVATAR_IMAGE_KEY, getAvatarImageDownloadUrl());
        map.put(TOTAL_POINTS_KEY, getTotalPoints());
        map.put(OVERALL_TIME_SPENT_KEY, getOverallTimeSpent());
        map.put(COMPLETED_TRAININGS_KEY, getCompletedTrainings());
        map.put(STUDIOUSNESS_KEY, getStudiousness());
        // Mean progress from 0 to 100.
        map.put("progress", getTotalProgress(realm));
        ArchivableObject metadata = getMetadata();
        // Metadata is left out of the map when absent.
        if (metadata != null) {
            map.put(METADATA_KEY, metadata);
        }
        // Subclass hook, called last, so it can add or replace keys.
        didConvertObjectToMap(map);
        return map;
    }
}
