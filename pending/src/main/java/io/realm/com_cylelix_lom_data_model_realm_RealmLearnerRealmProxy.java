/*
 * Binds the RealmLearner model to one row of the RealmLearner table in a Realm database. Each
 * realmGet$/realmSet$ accessor reads or writes a column by its number, and those numbers come from
 * RealmLearnerColumnInfo, which looks them up by name in the live schema. Static entry points
 * bring learners into the database four ways: from a JSON object, from a JSON stream, by copying
 * an object graph (copyOrUpdate/copy), and by direct native inserts (insert/insertOrUpdate).
 * createDetachedCopy moves learners back out to plain objects down to a chosen depth. Scalar
 * columns are handled first; then the three lists and the currentTheme link recurse into the
 * linked types' proxy classes, all sharing one identity cache so each source object is written
 * once and cycles end. A proxy works only after realm$injectObjectContext has taken its Realm, row
 * and column info from the thread-local context that newProxyInstance fills and clears around the
 * constructor.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.cylelix.lom.data.model.realm.RealmBadge;
import com.cylelix.lom.data.model.realm.RealmLearner;
import com.cylelix.lom.data.model.realm.RealmLearnerActivity;
import com.cylelix.lom.data.model.realm.RealmTheme;
import com.cylelix.lom.data.model.realm.RealmTraining;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Property;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Once managed, this subclass's overridden accessors bypass the inherited model fields and go to
 * the native row instead. The interface supplies the realmGet$/realmSet$ contract that the static
 * helpers below call on both managed proxies and plain RealmLearner objects, so one set of calls
 * serves both kinds of source.
 */
@SuppressWarnings("all")
public class com_cylelix_lom_data_model_realm_RealmLearnerRealmProxy extends RealmLearner
    implements RealmObjectProxy, com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface {

    /**
     * Holds the column number of each RealmLearner property as found in the schema of an open
     * Realm, so accessors can reach columns by number instead of by name. The index fields are
     * written only by the two constructors and by copy, never by the accessors that read them.
     */
    static final class RealmLearnerColumnInfo extends ColumnInfo {
        /**
         * Each ...Index field stores the native column number for the property it is named after.
         * The numbers depend on the schema of the file that was opened, so accessors read them
         * from here on every call instead of using fixed values. A field stays 0 until the
         * constructor or copy assigns it.
         */
        long firstnameIndex;
        long metadataIndex;
        long openBadgesStatusIndex;
        long lastLaunchIndex;
        long userNotifiedOfAvatarConfigurationOnLiveIndex;
        long pushHourIndex;
        long loginIndex;
        long titleIndex;
        long uidIndex;
        long studiousnessIndex;
        long userNotifiedOfOpenBadgesSyncErrorIndex;
        long defaultLanguageCodeIndex;
        long sandboxTesterIndex;
        long lastPushRefreshTimestampIndex;
        long emailIndex;
        long debugIndex;
        long userNotifiedWrongPlatformVersionIndex;
        /**
         * List columns (trainings, badges, learnerActivities) and the currentTheme link use the
         * same kind of index. Their accessors pass it to getModelList or getLink instead of to a
         * scalar getter.
         */
        long trainingsIndex;
        long overallTimeSpentIndex;
        long pushTokenIndex;
        long lastnameIndex;
        long badgesIndex;
        long googleAnalyticsOptOutIndex;
        long firstLaunchIndex;
        long defaultSubtitlesLanguageCodeIndex;
        long completedTrainingsIndex;
        long avatarImageIndex;
        long userFriendsIndex;
        long totalPointsIndex;
        long loginCompleteIndex;
        long learnerActivitiesIndex;
        long currentThemeIndex;
        /**
         * Highest column number in the table, passed to OsObjectBuilder in copy so the builder has
         * a slot for every column it may be asked to fill.
         */
        long maxColumnIndexValue;

        /**
         * Resolves every index by looking up the property in the schema of the "RealmLearner"
         * class. super(32) reserves room for the 32 columns registered below, the same 32
         * properties that createExpectedObjectSchemaInfo declares.
         */
        RealmLearnerColumnInfo(OsSchemaInfo schemaInfo) {
            super(32);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RealmLearner");
            // The Java field name and the stored column name are passed as the same string, so no
            // property of this class is stored under a different column name.
            this.firstnameIndex = addColumnDetails("firstname", "firstname", objectSchemaInfo);
            this.metadataIndex = addColumnDetails("metadata", "metadata", objectSchemaInfo);
            this.openBadgesStatusIndex = addColumnDetails("openBadgesStatus", "openBadgesStatus", objectSchemaInfo);
            this.lastLaunchIndex = addColumnDetails("lastLaunch", "lastLaunch", objectSchemaInfo);
            this.userNotifiedOfAvatarConfigurationOnLiveIndex = addColumnDetails("userNotifiedOfAvatarConfigurationOnLive", "userNotifiedOfAvatarConfigurationOnLive", objectSchemaInfo);
            this.pushHourIndex = addColumnDetails("pushHour", "pushHour", objectSchemaInfo);
            this.loginIndex = addColumnDetails("login", "login", objectSchemaInfo);
            this.titleIndex = addColumnDetails("title", "title", objectSchemaInfo);
            this.uidIndex = addColumnDetails("uid", "uid", objectSchemaInfo);
            this.studiousnessIndex = addColumnDetails("studiousness", "studiousness", objectSchemaInfo);
            this.userNotifiedOfOpenBadgesSyncErrorIndex = addColumnDetails("userNotifiedOfOpenBadgesSyncError", "userNotifiedOfOpenBadgesSyncError", objectSchemaInfo);
            this.defaultLanguageCodeIndex = addColumnDetails("defaultLanguageCode", "defaultLanguageCode", objectSchemaInfo);
            this.sandboxTesterIndex = addColumnDetails("sandboxTester", "sandboxTester", objectSchemaInfo);
            this.lastPushRefreshTimestampIndex = addColumnDetails("lastPushRefreshTimestamp", "lastPushRefreshTimestamp", objectSchemaInfo);
            this.emailIndex = addColumnDetails("email", "email", objectSchemaInfo);
            this.debugIndex = addColumnDetails("debug", "debug", objectSchemaInfo);
            this.userNotifiedWrongPlatformVersionIndex = addColumnDetails("userNotifiedWrongPlatformVersion", "userNotifiedWrongPlatformVersion", objectSchemaInfo);
            this.trainingsIndex = addColumnDetails("trainings", "trainings", objectSchemaInfo);
            this.overallTimeSpentIndex = addColumnDetails("overallTimeSpent", "overallTimeSpent", objectSchemaInfo);
            this.pushTokenIndex = addColumnDetails("pushToken", "pushToken", objectSchemaInfo);
            this.lastnameIndex = addColumnDetails("lastname", "lastname", objectSchemaInfo);
            this.badgesIndex = addColumnDetails("badges", "badges", objectSchemaInfo);
            this.googleAnalyticsOptOutIndex = addColumnDetails("googleAnalyticsOptOut", "googleAnalyticsOptOut", objectSchemaInfo);
            this.firstLaunchIndex = addColumnDetails("firstLaunch", "firstLaunch", objectSchemaInfo);
            this.defaultSubtitlesLanguageCodeIndex = addColumnDetails("defaultSubtitlesLanguageCode", "defaultSubtitlesLanguageCode", objectSchemaInfo);
            this.completedTrainingsIndex = addColumnDetails("completedTrainings", "completedTrainings", objectSchemaInfo);
            this.avatarImageIndex = addColumnDetails("avatarImage", "avatarImage", objectSchemaInfo);
            this.userFriendsIndex = addColumnDetails("userFriends", "userFriends", objectSchemaInfo);
            this.totalPointsIndex = addColumnDetails("totalPoints", "totalPoints", objectSchemaInfo);
            this.loginCompleteIndex = addColumnDetails("loginComplete", "loginComplete", objectSchemaInfo);
            this.learnerActivitiesIndex = addColumnDetails("learnerActivities", "learnerActivities", objectSchemaInfo);
            this.currentThemeIndex = addColumnDetails("currentTheme", "currentTheme", objectSchemaInfo);
            // Read only after all 32 lookups, taken from the object schema itself rather than
            // computed from the indices above.
            this.maxColumnIndexValue = objectSchemaInfo.getMaxColumnIndex();
        }

        /**
         * Copy constructor used by copy(boolean). The base class receives src and the mutability
         * flag; copy(src, this) then carries over the typed index fields declared in this class.
         */
        RealmLearnerColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new RealmLearnerColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final RealmLearnerColumnInfo src = (RealmLearnerColumnInfo) rawSrc;
            final RealmLearnerColumnInfo dst = (RealmLearnerColumnInfo) rawDst;
            dst.firstnameIndex = src.firstnameIndex;
            dst.metadataIndex = src.metadataIndex;
            dst.openBadgesStatusIndex = src.openBadgesStatusIndex;
            dst.lastLaunchIndex = src.lastLaunchIndex;
            dst.userNotifiedOfAvatarConfigurationOnLiveIndex = src.userNotifiedOfAvatarConfigurationOnLiveIndex;
            dst.pushHourIndex = src.pushHourIndex;
            dst.loginIndex = src.loginIndex;
            dst.titleIndex = src.titleIndex;
            dst.uidIndex = src.uidIndex;
            dst.studiousnessIndex = src.studiousnessIndex;
            dst.userNotifiedOfOpenBadgesSyncErrorIndex = src.userNotifiedOfOpenBadgesSyncErrorIndex;
            dst.defaultLanguageCodeIndex = src.defaultLanguageCodeIndex;
            dst.sandboxTesterIndex = src.sandboxTesterIndex;
            dst.lastPushRefreshTimestampIndex = src.lastPushRefreshTimestampIndex;
            dst.emailIndex = src.emailIndex;
            dst.debugIndex = src.debugIndex;
            dst.userNotifiedWrongPlatformVersionIndex = src.userNotifiedWrongPlatformVersionIndex;
            dst.trainingsIndex = src.trainingsIndex;
            dst.overallTimeSpentIndex = src.overallTimeSpentIndex;
            dst.pushTokenIndex = src.pushTokenIndex;
            dst.lastnameIndex = src.lastnameIndex;
            dst.badgesIndex = src.badgesIndex;
            dst.googleAnalyticsOptOutIndex = src.googleAnalyticsOptOutIndex;
            dst.firstLaunchIndex = src.firstLaunchIndex;
            dst.defaultSubtitlesLanguageCodeIndex = src.defaultSubtitlesLanguageCodeIndex;
            dst.completedTrainingsIndex = src.completedTrainingsIndex;
            dst.avatarImageIndex = src.avatarImageIndex;
            dst.userFriendsIndex = src.userFriendsIndex;
            dst.totalPointsIndex = src.totalPointsIndex;
            dst.loginCompleteIndex = src.loginCompleteIndex;
            dst.learnerActivitiesIndex = src.learnerActivitiesIndex;
            dst.currentThemeIndex = src.currentThemeIndex;
            // Copied as well, so a copied column info can still size an OsObjectBuilder in copy.
            dst.maxColumnIndexValue = src.maxColumnIndexValue;
        }
    }

    /**
     * Built once when the class is loaded. getExpectedObjectSchemaInfo returns this single
     * instance each time it is called.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Assigned together with proxyState by realm$injectObjectContext and never replaced, because
     * that method returns early once proxyState is set.
     */
    private RealmLearnerColumnInfo columnInfo;
    /**
     * Holds the owning Realm, the backing row, the default-value flag and the excluded field
     * names. Nearly every accessor dereferences it, so it must be set before any accessor runs on
     * this instance.
     */
    private ProxyState<RealmLearner> proxyState;
    /**
     * Wrapper around the trainings list column, built on the first realmGet$trainings call and
     * returned on later calls. The badges and learnerActivities fields below work the same way.
     */
    private RealmList<RealmTraining> trainingsRealmList;
    private RealmList<RealmBadge> badgesRealmList;
    /**
     * None of the three list caches is cleared once set, so a proxy keeps returning the first
     * wrapper it built for each list column.
     */
    private RealmList<RealmLearnerActivity> learnerActivitiesRealmList;

    /**
     * Marks construction as finished. From then on, setters skip the under-construction branch and
     * write through the row after a validity check. proxyState must already be set by
     * realm$injectObjectContext from the context that newProxyInstance prepares; setter calls made
     * while construction is unfinished take the under-construction branch instead.
     */
    com_cylelix_lom_data_model_realm_RealmLearnerRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Pulls the Realm, row, column info, default-value flag and excluded field list out of the
     * thread-local context for this thread. The context must have been filled beforehand, as
     * newProxyInstance does, or this reads whatever that context currently holds.
     */
    @Override
    public void realm$injectObjectContext() {
        // Second and later calls return here, so the context is read only once per instance and a
        // later change to the context does not move an existing proxy to another row.
        if (this.proxyState != null) {
            return;
        }

        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast assumes the context holds RealmLearner column info. newProxyInstance guarantees
        // this by passing getSchema().getColumnInfo(RealmLearner.class).
        this.columnInfo = (RealmLearnerColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<RealmLearner>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // When this flag is false, which newProxyInstance passes, every setter call made during
        // construction is dropped. Model defaults then cannot overwrite an existing row or create
        // linked objects.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        // The names stored here are checked only by the list and currentTheme setters while
        // construction is under way; scalar setters ignore them.
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Reads the nullable string column through its cached index. checkIfValid runs first and
     * throws if the Realm is closed or used from another thread, before the row is touched. A null
     * in the column comes back as null.
     */
    @SuppressWarnings("cast")
    public String realmGet$firstname() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.firstnameIndex);
    }

    /**
     * Two paths. While the proxy is under construction, the value goes straight into the table
     * with the default flag set and checkIfValid is skipped. Afterwards, the write goes through
     * the row after checkIfValid. A null argument becomes an explicit null in both paths, because
     * the schema marks string properties as not required.
     */
    public void realmSet$firstname(String value) {
        if (proxyState.isUnderConstruction()) {
            // Drops the value when defaults are not accepted. For proxies made by
            // newProxyInstance, this turns a model's field initializers into no-ops on a row that
            // already holds data.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                // Table-level write addressed by column and row number; the trailing true marks it
                // as a default value instead of an ordinary change.
                row.getTable().setNull(columnInfo.firstnameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.firstnameIndex, row.getIndex(), value, true);
            }
            return;
        }
        // After construction, every write must pass this check before the row changes; a closed
        // Realm or a call from the wrong thread stops the write here.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.firstnameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.firstnameIndex, value);
        }
    }

    /**
     * Read path identical to firstname. A null column stays null; it is not turned into an empty
     * string here, though toString prints such a value as the text null.
     */
    @SuppressWarnings("cast")
    public String realmGet$metadata() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.metadataIndex);
    }

    /**
     * Same two branches as realmSet$firstname. Both use setNull for a null argument instead of
     * handing null to setString, so the column holds a real null that insertOrUpdate and copy
     * carry over unchanged.
     */
    public void realmSet$metadata(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.metadataIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.metadataIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.metadataIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.metadataIndex, value);
        }
    }

    /**
     * The INTEGER column holds a 64-bit value, and the (int) cast keeps only its low 32 bits: a
     * stored 4294967301 would read back as 5. Values written through realmSet$openBadgesStatus
     * always fit, since they start as an int.
     */
    public int realmGet$openBadgesStatus() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.openBadgesStatusIndex);
    }

    /**
     * No null branch, because the schema marks this property required. The int is widened to long
     * (for example -1 becomes -1L) with no range check; createOrUpdateUsingJsonObject rejects a
     * JSON null before it gets here.
     */
    public void realmSet$openBadgesStatus(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.openBadgesStatusIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.openBadgesStatusIndex, (long) value);
    }

    /**
     * Plain long read from a required column, with no null case to handle; the cast is a no-op.
     */
    public long realmGet$lastLaunch() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.lastLaunchIndex);
    }

    /**
     * Stores the full long unchanged. During construction with defaults accepted, the value goes
     * in through the table with the default flag, like every other scalar setter.
     */
    public void realmSet$lastLaunch(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.lastLaunchIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.lastLaunchIndex, value);
    }

    /**
     * Reads a required BOOLEAN column, so there is no null state to report.
     */
    public boolean realmGet$userNotifiedOfAvatarConfigurationOnLive() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.userNotifiedOfAvatarConfigurationOnLiveIndex);
    }

    /**
     * Passes the boolean through without conversion. In the JSON object path, getBoolean also
     * accepts the strings "true" and "false" in any letter case; the stream path takes only a
     * literal boolean token.
     */
    public void realmSet$userNotifiedOfAvatarConfigurationOnLive(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.userNotifiedOfAvatarConfigurationOnLiveIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.userNotifiedOfAvatarConfigurationOnLiveIndex, value);
    }

    /**
     * Stored as a long and narrowed to int like openBadgesStatus. Nothing in this class limits its
     * range, so any int written comes back unchanged.
     */
    public int realmGet$pushHour() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.pushHourIndex);
    }

    /**
     * Accepts any int. A caller that needs a bounded value must check it first, because this
     * method stores the value as given.
     */
    public void realmSet$pushHour(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.pushHourIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.pushHourIndex, (long) value);
    }

    /**
     * Nullable string read; insert skips writing a null here and leaves the column as
     * OsObject.createRow made it, while insertOrUpdate writes an explicit null.
     */
    @SuppressWarnings("cast")
    public String realmGet$login() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.loginIndex);
    }

    /**
     * Nullable string setter with the firstname pattern. createUsingJsonStream calls it with null
     * only after skipValue has consumed the JSON null token, so the reader stays positioned on the
     * next name.
     */
    public void realmSet$login(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.loginIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.loginIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.loginIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.loginIndex, value);
        }
    }

    /**
     * Read after the same validity check as every other getter; a closed Realm throws here instead
     * of returning a stale value.
     */
    @SuppressWarnings("cast")
    public String realmGet$title() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.titleIndex);
    }

    /**
     * Same two-branch write as the other string setters. Passing an empty string stores an empty
     * string, which is different from the null produced by a null argument.
     */
    public void realmSet$title(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.titleIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.titleIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.titleIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.titleIndex, value);
        }
    }

    /**
     * Plain nullable string read. The schema does not mark this column as a primary key or as
     * indexed, so nothing here makes its value unique across rows.
     */
    @SuppressWarnings("cast")
    public String realmGet$uid() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.uidIndex);
    }

    /**
     * Because uid is not a primary key, setting it does not look up or merge with another row;
     * duplicates across learners are stored as given.
     */
    public void realmSet$uid(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.uidIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.uidIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.uidIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.uidIndex, value);
        }
    }

    /**
     * Reads a required DOUBLE column; the cast is a no-op.
     */
    public double realmGet$studiousness() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.studiousnessIndex);
    }

    /**
     * Stores the double as given. The JSON entry points read it with getDouble or nextDouble, so
     * an integer in the input such as 3 arrives here as 3.0.
     */
    public void realmSet$studiousness(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setDouble(columnInfo.studiousnessIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.studiousnessIndex, value);
    }

    /**
     * Required boolean read with the same validity check as the other getters.
     */
    public boolean realmGet$userNotifiedOfOpenBadgesSyncError() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.userNotifiedOfOpenBadgesSyncErrorIndex);
    }

    /**
     * Boolean setter with the shared two-branch pattern. A JSON null for this key is rejected with
     * IllegalArgumentException before this setter is reached.
     */
    public void realmSet$userNotifiedOfOpenBadgesSyncError(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.userNotifiedOfOpenBadgesSyncErrorIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.userNotifiedOfOpenBadgesSyncErrorIndex, value);
    }

    /**
     * Nullable string read; copy passes the result straight to OsObjectBuilder.addString, null
     * included.
     */
    @SuppressWarnings("cast")
    public String realmGet$defaultLanguageCode() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.defaultLanguageCodeIndex);
    }

    /**
     * Standard nullable string setter. During construction with defaults accepted, the model's
     * initial value for this property, whether null or not, reaches the table through the
     * default-flagged branch.
     */
    public void realmSet$defaultLanguageCode(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.defaultLanguageCodeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.defaultLanguageCodeIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.defaultLanguageCodeIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.defaultLanguageCodeIndex, value);
        }
    }

    /**
     * Required boolean read; createDetachedCopy copies its value into the plain object unchanged.
     */
    public boolean realmGet$sandboxTester() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.sandboxTesterIndex);
    }

    /**
     * Boolean setter; in the managed branch the row write happens only after checkIfValid
     * succeeds.
     */
    public void realmSet$sandboxTester(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.sandboxTesterIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.sandboxTesterIndex, value);
    }

    /**
     * Reads a required long column; toString prints the raw number.
     */
    public long realmGet$lastPushRefreshTimestamp() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.lastPushRefreshTimestampIndex);
    }

    /**
     * Stores the long as given. In the JSON object path getLong truncates a fractional number, so
     * 1.9 is stored as 1; in the stream path nextLong throws NumberFormatException for the same
     * input.
     */
    public void realmSet$lastPushRefreshTimestamp(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.lastPushRefreshTimestampIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.lastPushRefreshTimestampIndex, value);
    }

    /**
     * Nullable string read; toString prints the raw value or the word null.
     */
    @SuppressWarnings("cast")
    public String realmGet$email() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.emailIndex);
    }

    /**
     * Standard nullable string setter; nothing here checks the string's format, so any text is
     * stored as given.
     */
    public void realmSet$email(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.emailIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.emailIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.emailIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.emailIndex, value);
        }
    }

    /**
     * Although named like a flag, this column is a nullable STRING in the schema, so the getter
     * returns text or null, not a boolean.
     */
    @SuppressWarnings("cast")
    public String realmGet$debug() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.debugIndex);
    }

    /**
     * String setter; a null argument becomes an explicit null in the column through setNull in
     * both branches.
     */
    public void realmSet$debug(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.debugIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.debugIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.debugIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.debugIndex, value);
        }
    }

    /**
     * Required boolean read with no null state.
     */
    public boolean realmGet$userNotifiedWrongPlatformVersion() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.userNotifiedWrongPlatformVersionIndex);
    }

    /**
     * Boolean setter with the shared two branches; no conversion takes place.
     */
    public void realmSet$userNotifiedWrongPlatformVersion(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.userNotifiedWrongPlatformVersionIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.userNotifiedWrongPlatformVersionIndex, value);
    }

    /**
     * Returns a live managed list bound to the trainings column of this row. It is built on the
     * first call and cached, so later calls return the same RealmList object. Changes made through
     * it write to the database directly.
     */
    public RealmList<RealmTraining> realmGet$trainings() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (trainingsRealmList != null) {
            return trainingsRealmList;
        } else {
            // getModelList gives the native list of links for this row; the RealmList wraps it
            // together with the element class and the Realm, so elements come back as
            // RealmTraining proxies.
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.trainingsIndex);
            trainingsRealmList = new RealmList<RealmTraining>(RealmTraining.class, osList, proxyState.getRealm$realm());
            return trainingsRealmList;
        }
    }

    /**
     * Replaces the contents of the trainings link list. During construction, unmanaged input is
     * first copied into the Realm. Then the list is overwritten in place when the sizes match, or
     * rebuilt when they differ. A null value clears the list.
     */
    public void realmSet$trainings(RealmList<RealmTraining> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Skips the write when createOrUpdateUsingJsonObject listed this property as excluded.
            // The JSON body fills the list later, so a model default here would only add links
            // that are then replaced.
            if (proxyState.getExcludeFields$realm().contains("trainings")) {
                return;
            }
            // Only an unmanaged list is converted. The converted list holds the same positions in
            // the same order, with each unmanaged element swapped for its managed copy.
            if (value != null && !value.isManaged()) {
                // The cast requires a typed Realm; if the proxy belonged to another BaseRealm
                // subclass it would throw ClassCastException here.
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<RealmTraining> original = value;
                value = new RealmList<RealmTraining>();
                for (RealmTraining item : original) {
                    // Null elements and already-managed elements are kept as they are; only
                    // unmanaged elements go through copyToRealm.
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        // copyToRealm creates a new managed object for each unmanaged element. The
                        // same unmanaged element appearing twice yields two separate rows, because
                        // this loop shares no cache between calls.
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        // The under-construction branch does not return, so both paths reach this check and the
        // write below; the only early returns are the two guard checks.
        proxyState.getRealm$realm().checkIfValid();
        // Fetches the native list for this row each time, not the cached trainingsRealmList, so
        // the comparison below uses the current stored size.
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.trainingsIndex);
        // Example: stored list of 3 and new value of 3 means three setRow calls in place; a new
        // value of 2 or 4, or null, takes the else branch.
        if (value != null && value.size() == osList.size()) {
            // For lists of equal lengths we're able to just update the list.
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                // After construction no copyToRealm step runs, so every element must already be a
                // valid managed object of this Realm when checkValidObject sees it, or it throws.
                proxyState.checkValidObject(linkedObject);
                // Stores the linked object's row number at position i, overwriting the old link at
                // that position without deleting the old target object.
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            // Otherwise we clear out the existing List and add all the new objects.
            osList.removeAll();
            // A null value leaves the list empty after removeAll instead of leaving the old links
            // in place.
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                // Appends in input order, so the stored order matches the RealmList even when it
                // holds duplicates.
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * Required double read; the cast is a no-op.
     */
    public double realmGet$overallTimeSpent() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.overallTimeSpentIndex);
    }

    /**
     * Stores the double unchanged, including values such as negative numbers; no range check is
     * made in this class.
     */
    public void realmSet$overallTimeSpent(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setDouble(columnInfo.overallTimeSpentIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.overallTimeSpentIndex, value);
    }

    /**
     * Nullable string read; insertOrUpdate writes whatever this returns, null included, into the
     * new row.
     */
    @SuppressWarnings("cast")
    public String realmGet$pushToken() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.pushTokenIndex);
    }

    /**
     * Nullable string setter following the firstname pattern.
     */
    public void realmSet$pushToken(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.pushTokenIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.pushTokenIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.pushTokenIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.pushTokenIndex, value);
        }
    }

    /**
     * Nullable string read after the validity check.
     */
    @SuppressWarnings("cast")
    public String realmGet$lastname() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.lastnameIndex);
    }

    /**
     * Standard nullable string setter; null and empty string stay distinct values.
     */
    public void realmSet$lastname(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.lastnameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.lastnameIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.lastnameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.lastnameIndex, value);
        }
    }

    /**
     * Lazily built, cached live list over the badges column, working the same way as
     * realmGet$trainings but typed to RealmBadge.
     */
    public RealmList<RealmBadge> realmGet$badges() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (badgesRealmList != null) {
            return badgesRealmList;
        } else {
            // The cached wrapper is created only once, so later schema or row changes do not
            // rebuild it.
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.badgesIndex);
            badgesRealmList = new RealmList<RealmBadge>(RealmBadge.class, osList, proxyState.getRealm$realm());
            return badgesRealmList;
        }
    }

    /**
     * Same replace algorithm as realmSet$trainings, applied to the badges column: a managed copy
     * of unmanaged elements during construction, then an in-place overwrite or a rebuild.
     */
    public void realmSet$badges(RealmList<RealmBadge> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Excluded while createOrUpdateUsingJsonObject builds the object from a JSON body that
            // includes badges, so defaults do not add links the JSON replaces.
            if (proxyState.getExcludeFields$realm().contains("badges")) {
                return;
            }
            // Unmanaged list: every unmanaged badge is copied into the Realm one by one, and
            // managed or null entries keep their positions.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<RealmBadge> original = value;
                value = new RealmList<RealmBadge>();
                for (RealmBadge item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.badgesIndex);
        // Example: stored 2 links and a new list of 2 gives two setRow calls; a new list of 5
        // causes removeAll followed by five addRow calls.
        if (value != null && value.size() == osList.size()) {
            // For lists of equal lengths we're able to just update the list.
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            // Otherwise we clear out the existing List and add all the new objects.
            osList.removeAll();
            // Null clears the badges list and returns without adding anything.
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * Required boolean read with no null state.
     */
    public boolean realmGet$googleAnalyticsOptOut() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.googleAnalyticsOptOutIndex);
    }

    /**
     * Boolean setter; in the JSON paths a null for this key throws instead of reaching here.
     */
    public void realmSet$googleAnalyticsOptOut(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.googleAnalyticsOptOutIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.googleAnalyticsOptOutIndex, value);
    }

    /**
     * Reads the required long column unchanged.
     */
    public long realmGet$firstLaunch() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.firstLaunchIndex);
    }

    /**
     * Stores the long as given, with the same two branches as lastLaunch.
     */
    public void realmSet$firstLaunch(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.firstLaunchIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.firstLaunchIndex, value);
    }

    /**
     * Nullable string read; the JSON paths set it to null for an explicit JSON null and leave it
     * unchanged when the key is absent.
     */
    @SuppressWarnings("cast")
    public String realmGet$defaultSubtitlesLanguageCode() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.defaultSubtitlesLanguageCodeIndex);
    }

    /**
     * Standard nullable string setter.
     */
    public void realmSet$defaultSubtitlesLanguageCode(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.defaultSubtitlesLanguageCodeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.defaultSubtitlesLanguageCodeIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.defaultSubtitlesLanguageCodeIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.defaultSubtitlesLanguageCodeIndex, value);
        }
    }

    /**
     * Long column narrowed to int; values outside int range would wrap as shown for
     * openBadgesStatus, but values written through the int setter always fit.
     */
    public int realmGet$completedTrainings() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.completedTrainingsIndex);
    }

    /**
     * Accepts any int and widens it to long. This class does not tie it to the size of the
     * trainings list; the two are stored independently.
     */
    public void realmSet$completedTrainings(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.completedTrainingsIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.completedTrainingsIndex, (long) value);
    }

    /**
     * Nullable string read after the validity check.
     */
    @SuppressWarnings("cast")
    public String realmGet$avatarImage() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.avatarImageIndex);
    }

    /**
     * Nullable string setter; the value is stored as plain text with no parsing.
     */
    public void realmSet$avatarImage(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.avatarImageIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.avatarImageIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.avatarImageIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.avatarImageIndex, value);
        }
    }

    /**
     * Despite the name, this column is a single nullable STRING, not a list of links, so it
     * returns one string or null.
     */
    @SuppressWarnings("cast")
    public String realmGet$userFriends() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.userFriendsIndex);
    }

    /**
     * Stores the whole string as one value; nothing here splits or validates it.
     */
    public void realmSet$userFriends(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.userFriendsIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.userFriendsIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.userFriendsIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.userFriendsIndex, value);
        }
    }

    /**
     * Required long read; the cast is a no-op.
     */
    public long realmGet$totalPoints() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.totalPointsIndex);
    }

    /**
     * Stores the full 64-bit value unchanged.
     */
    public void realmSet$totalPoints(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.totalPointsIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.totalPointsIndex, value);
    }

    /**
     * Required boolean read with no null state.
     */
    public boolean realmGet$loginComplete() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.loginCompleteIndex);
    }

    /**
     * Boolean setter with the shared two-branch pattern.
     */
    public void realmSet$loginComplete(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.loginCompleteIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.loginCompleteIndex, value);
    }

    /**
     * Lazily built, cached live list over the learnerActivities column, typed to
     * RealmLearnerActivity.
     */
    public RealmList<RealmLearnerActivity> realmGet$learnerActivities() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (learnerActivitiesRealmList != null) {
            return learnerActivitiesRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.learnerActivitiesIndex);
            learnerActivitiesRealmList = new RealmList<RealmLearnerActivity>(RealmLearnerActivity.class, osList, proxyState.getRealm$realm());
            return learnerActivitiesRealmList;
        }
    }

    /**
     * Same replace algorithm as the other two list setters, applied to learnerActivities.
     */
    public void realmSet$learnerActivities(RealmList<RealmLearnerActivity> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Excluded during JSON object import when the JSON carries this key, so the JSON array
            // alone decides the contents.
            if (proxyState.getExcludeFields$realm().contains("learnerActivities")) {
                return;
            }
            // Unmanaged input is rebuilt as a list of managed elements before the write, keeping
            // order and null entries.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<RealmLearnerActivity> original = value;
                value = new RealmList<RealmLearnerActivity>();
                for (RealmLearnerActivity item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.learnerActivitiesIndex);
        // Example: stored 0 and new 0 takes the equal-length branch and does nothing; stored 0 and
        // new 3 clears, which is already empty, then appends three.
        if (value != null && value.size() == osList.size()) {
            // For lists of equal lengths we're able to just update the list.
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            // Otherwise we clear out the existing List and add all the new objects.
            osList.removeAll();
            // Null leaves the list empty after removeAll.
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * Returns null when the link column is empty; otherwise asks the Realm for a RealmTheme proxy
     * on the linked row. Each call builds a new proxy instead of caching one.
     */
    public RealmTheme realmGet$currentTheme() {
        proxyState.getRealm$realm().checkIfValid();
        // The null-link check must come first, because getLink on an empty link column does not
        // name a row to fetch.
        if (proxyState.getRow$realm().isNullLink(columnInfo.currentThemeIndex)) {
            return null;
        }
        // false turns off default values for the new proxy, and the empty list excludes no fields,
        // the same settings newProxyInstance uses for learners.
        return proxyState.getRealm$realm().get(RealmTheme.class, proxyState.getRow$realm().getLink(columnInfo.currentThemeIndex), false, Collections.<String>emptyList());
    }

    /**
     * Sets or clears the single currentTheme link. During construction, an unmanaged theme is
     * copied into the Realm first. After construction, only managed themes of this Realm are
     * accepted.
     */
    public void realmSet$currentTheme(RealmTheme value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Skipped during JSON object import when the JSON contains currentTheme, since that
            // method sets the link itself afterwards.
            if (proxyState.getExcludeFields$realm().contains("currentTheme")) {
                return;
            }
            // Only during construction is an unmanaged theme copied in with copyToRealm; in the
            // managed branch below an unmanaged value fails checkValidObject.
            if (value != null && !RealmObject.isManaged(value)) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                RealmTheme realmModel = realm.copyToRealm(value);
                value = realmModel;
            }

            Row row = proxyState.getRow$realm();
            if (value == null) {
                // nullifyLink clears the link only; the previously linked theme row is left in its
                // table.
                row.nullifyLink(columnInfo.currentThemeIndex);
                return;
            }
            // Validates the theme, possibly just copied in, before its row number is read through
            // its proxy state.
            proxyState.checkValidObject(value);
            // Writes the link at table level with the default flag, matching the other
            // under-construction writes.
            row.getTable().setLink(columnInfo.currentThemeIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            return;
        }

        // Managed branch: every write here requires a valid Realm on the right thread.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.currentThemeIndex);
            return;
        }
        proxyState.checkValidObject(value);
        // Points the link at the theme's row number; the theme object itself is not modified.
        proxyState.getRow$realm().setLink(columnInfo.currentThemeIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Declares the 32 persisted properties in the same order as the column info. Strings are not
     * required, so they can hold null; ints, longs, doubles and booleans are required. Three LIST
     * properties and one OBJECT link name their target classes. No property is a primary key or
     * indexed.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 32 must equal the number of add calls below; the trailing 0 counts another kind of
        // property, none of which is added here.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("RealmLearner", 32, 0);
        // !PRIMARY_KEY, !INDEXED and !REQUIRED make this a plain nullable string column; every
        // string property uses this combination.
        builder.addPersistedProperty("firstname", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("metadata", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        // Numeric and boolean properties use Property.REQUIRED, which is why their setters have no
        // null branch and the JSON paths throw on null.
        builder.addPersistedProperty("openBadgesStatus", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("lastLaunch", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("userNotifiedOfAvatarConfigurationOnLive", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("pushHour", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("login", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("title", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("uid", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("studiousness", RealmFieldType.DOUBLE, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("userNotifiedOfOpenBadgesSyncError", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("defaultLanguageCode", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("sandboxTester", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("lastPushRefreshTimestamp", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("email", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("debug", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("userNotifiedWrongPlatformVersion", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        // Link properties take the target class's internal name rather than a Java class, so the
        // name must match the other class's INTERNAL_CLASS_NAME exactly.
        builder.addPersistedLinkProperty("trainings", RealmFieldType.LIST, "RealmTraining");
        builder.addPersistedProperty("overallTimeSpent", RealmFieldType.DOUBLE, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("pushToken", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("lastname", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedLinkProperty("badges", RealmFieldType.LIST, "RealmBadge");
        builder.addPersistedProperty("googleAnalyticsOptOut", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("firstLaunch", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("defaultSubtitlesLanguageCode", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("completedTrainings", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("avatarImage", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("userFriends", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("totalPoints", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("loginComplete", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedLinkProperty("learnerActivities", RealmFieldType.LIST, "RealmLearnerActivity");
        // OBJECT means a single nullable link, unlike the LIST entries above, which is why
        // currentTheme has getLink/nullifyLink accessors.
        builder.addPersistedLinkProperty("currentTheme", RealmFieldType.OBJECT, "RealmTheme");
        return builder.build();
    }

    /**
     * Returns the schema built once at class load; callers receive the same instance every time.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds column info by resolving indices against the given schema, so it must be called with
     * a schema that contains the RealmLearner class.
     */
    public static RealmLearnerColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RealmLearnerColumnInfo(schemaInfo);
    }

    /**
     * Returns the same literal used as the schema class name and INTERNAL_CLASS_NAME; the three
     * strings must stay equal.
     */
    public static String getSimpleClassName() {
        return "RealmLearner";
    }

    /**
     * Exposes the internal class name as a compile-time constant for code that needs it without
     * calling a method.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "RealmLearner";
    }

    /**
     * Creates a managed learner and fills it from a JSON object. Keys that are absent keep the
     * values set at creation, keys holding null clear string and link fields, and null on a
     * required field throws. The update flag is only forwarded to nested objects; the learner
     * itself is always newly created, since its schema has no primary key.
     */
    @SuppressWarnings("cast")
    public static RealmLearner createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Capacity 4 matches the four link properties that may be added; only link fields are ever
        // excluded, never scalar ones.
        final List<String> excludeFields = new ArrayList<String>(4);
        // Excluding a link field that the JSON supplies keeps the model's default for it from
        // being written during creation, because the JSON value replaces it below.
        if (json.has("trainings")) {
            excludeFields.add("trainings");
        }
        if (json.has("badges")) {
            excludeFields.add("badges");
        }
        if (json.has("learnerActivities")) {
            excludeFields.add("learnerActivities");
        }
        if (json.has("currentTheme")) {
            excludeFields.add("currentTheme");
        }
        // The true flag makes creation accept default values, so setters run during construction
        // store the model's initial values except for the excluded link fields.
        RealmLearner obj = realm.createObjectInternal(RealmLearner.class, true, excludeFields);

        // The cast works because the created object is a proxy implementing the accessor
        // interface; all writes below therefore go straight to the database row.
        final com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface objProxy = (com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) obj;
        // has() decides whether the key appears at all, and isNull() decides between clearing and
        // assigning; a missing key leaves the field untouched.
        if (json.has("firstname")) {
            if (json.isNull("firstname")) {
                objProxy.realmSet$firstname(null);
            } else {
                objProxy.realmSet$firstname((String) json.getString("firstname"));
            }
        }
        if (json.has("metadata")) {
            if (json.isNull("metadata")) {
                objProxy.realmSet$metadata(null);
            } else {
                objProxy.realmSet$metadata((String) json.getString("metadata"));
            }
        }
        if (json.has("openBadgesStatus")) {
            if (json.isNull("openBadgesStatus")) {
                // Throwing here does not remove the row created above, so fields set before this
                // point remain written unless the surrounding transaction is discarded.
                throw new IllegalArgumentException("Trying to set non-nullable field 'openBadgesStatus' to null.");
            } else {
                // getInt also accepts a numeric string such as "7" and truncates a fractional
                // number such as 7.9 to 7.
                objProxy.realmSet$openBadgesStatus((int) json.getInt("openBadgesStatus"));
            }
        }
        if (json.has("lastLaunch")) {
            if (json.isNull("lastLaunch")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'lastLaunch' to null.");
            } else {
                objProxy.realmSet$lastLaunch((long) json.getLong("lastLaunch"));
            }
        }
        if (json.has("userNotifiedOfAvatarConfigurationOnLive")) {
            if (json.isNull("userNotifiedOfAvatarConfigurationOnLive")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'userNotifiedOfAvatarConfigurationOnLive' to null.");
            } else {
                objProxy.realmSet$userNotifiedOfAvatarConfigurationOnLive((boolean) json.getBoolean("userNotifiedOfAvatarConfigurationOnLive"));
            }
        }
        if (json.has("pushHour")) {
            if (json.isNull("pushHour")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'pushHour' to null.");
            } else {
                objProxy.realmSet$pushHour((int) json.getInt("pushHour"));
            }
        }
        if (json.has("login")) {
            if (json.isNull("login")) {
                objProxy.realmSet$login(null);
            } else {
                objProxy.realmSet$login((String) json.getString("login"));
            }
        }
        if (json.has("title")) {
            if (json.isNull("title")) {
                objProxy.realmSet$title(null);
            } else {
                objProxy.realmSet$title((String) json.getString("title"));
            }
        }
        if (json.has("uid")) {
            if (json.isNull("uid")) {
                objProxy.realmSet$uid(null);
            } else {
                objProxy.realmSet$uid((String) json.getString("uid"));
            }
        }
        if (json.has("studiousness")) {
            if (json.isNull("studiousness")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'studiousness' to null.");
            } else {
                objProxy.realmSet$studiousness((double) json.getDouble("studiousness"));
            }
        }
        if (json.has("userNotifiedOfOpenBadgesSyncError")) {
            if (json.isNull("userNotifiedOfOpenBadgesSyncError")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'userNotifiedOfOpenBadgesSyncError' to null.");
            } else {
                objProxy.realmSet$userNotifiedOfOpenBadgesSyncError((boolean) json.getBoolean("userNotifiedOfOpenBadgesSyncError"));
            }
        }
        if (json.has("defaultLanguageCode")) {
            if (json.isNull("defaultLanguageCode")) {
                objProxy.realmSet$defaultLanguageCode(null);
            } else {
                objProxy.realmSet$defaultLanguageCode((String) json.getString("defaultLanguageCode"));
            }
        }
        if (json.has("sandboxTester")) {
            if (json.isNull("sandboxTester")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'sandboxTester' to null.");
            } else {
                objProxy.realmSet$sandboxTester((boolean) json.getBoolean("sandboxTester"));
            }
        }
        if (json.has("lastPushRefreshTimestamp")) {
            if (json.isNull("lastPushRefreshTimestamp")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'lastPushRefreshTimestamp' to null.");
            } else {
                objProxy.realmSet$lastPushRefreshTimestamp((long) json.getLong("lastPushRefreshTimestamp"));
            }
        }
        if (json.has("email")) {
            if (json.isNull("email")) {
                objProxy.realmSet$email(null);
            } else {
                objProxy.realmSet$email((String) json.getString("email"));
            }
        }
        if (json.has("debug")) {
            if (json.isNull("debug")) {
                objProxy.realmSet$debug(null);
            } else {
                objProxy.realmSet$debug((String) json.getString("debug"));
            }
        }
        if (json.has("userNotifiedWrongPlatformVersion")) {
            if (json.isNull("userNotifiedWrongPlatformVersion")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'userNotifiedWrongPlatformVersion' to null.");
            } else {
                objProxy.realmSet$userNotifiedWrongPlatformVersion((boolean) json.getBoolean("userNotifiedWrongPlatformVersion"));
            }
        }
        // Null removes every link; any other value must be a JSON array, or getJSONArray throws
        // JSONException.
        if (json.has("trainings")) {
            if (json.isNull("trainings")) {
                objProxy.realmSet$trainings(null);
            } else {
                // Clears the existing links first; the array then rebuilds the list in order, so
                // array order decides list order.
                objProxy.realmGet$trainings().clear();
                JSONArray array = json.getJSONArray("trainings");
                for (int i = 0; i < array.length(); i++) {
                    // Each element is created or updated by the RealmTraining proxy, which
                    // receives the same update flag; a non-object element makes getJSONObject
                    // throw.
                    RealmTraining item = com_cylelix_lom_data_model_realm_RealmTrainingRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    // realmGet$trainings returns the cached managed list, so each call in the loop
                    // appends to the same list.
                    objProxy.realmGet$trainings().add(item);
                }
            }
        }
        if (json.has("overallTimeSpent")) {
            if (json.isNull("overallTimeSpent")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'overallTimeSpent' to null.");
            } else {
                objProxy.realmSet$overallTimeSpent((double) json.getDouble("overallTimeSpent"));
            }
        }
        if (json.has("pushToken")) {
            if (json.isNull("pushToken")) {
                objProxy.realmSet$pushToken(null);
            } else {
                objProxy.realmSet$pushToken((String) json.getString("pushToken"));
            }
        }
        if (json.has("lastname")) {
            if (json.isNull("lastname")) {
                objProxy.realmSet$lastname(null);
            } else {
                objProxy.realmSet$lastname((String) json.getString("lastname"));
            }
        }
        if (json.has("badges")) {
            if (json.isNull("badges")) {
                objProxy.realmSet$badges(null);
            } else {
                objProxy.realmGet$badges().clear();
                JSONArray array = json.getJSONArray("badges");
                for (int i = 0; i < array.length(); i++) {
                    RealmBadge item = com_cylelix_lom_data_model_realm_RealmBadgeRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$badges().add(item);
                }
            }
        }
        if (json.has("googleAnalyticsOptOut")) {
            if (json.isNull("googleAnalyticsOptOut")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'googleAnalyticsOptOut' to null.");
            } else {
                objProxy.realmSet$googleAnalyticsOptOut((boolean) json.getBoolean("googleAnalyticsOptOut"));
            }
        }
        if (json.has("firstLaunch")) {
            if (json.isNull("firstLaunch")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'firstLaunch' to null.");
            } else {
                objProxy.realmSet$firstLaunch((long) json.getLong("firstLaunch"));
            }
        }
        if (json.has("defaultSubtitlesLanguageCode")) {
            if (json.isNull("defaultSubtitlesLanguageCode")) {
                objProxy.realmSet$defaultSubtitlesLanguageCode(null);
            } else {
                objProxy.realmSet$defaultSubtitlesLanguageCode((String) json.getString("defaultSubtitlesLanguageCode"));
            }
        }
        if (json.has("completedTrainings")) {
            if (json.isNull("completedTrainings")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'completedTrainings' to null.");
            } else {
                objProxy.realmSet$completedTrainings((int) json.getInt("completedTrainings"));
            }
        }
        if (json.has("avatarImage")) {
            if (json.isNull("avatarImage")) {
                objProxy.realmSet$avatarImage(null);
            } else {
                objProxy.realmSet$avatarImage((String) json.getString("avatarImage"));
            }
        }
        if (json.has("userFriends")) {
            if (json.isNull("userFriends")) {
                objProxy.realmSet$userFriends(null);
            } else {
                objProxy.realmSet$userFriends((String) json.getString("userFriends"));
            }
        }
        if (json.has("totalPoints")) {
            if (json.isNull("totalPoints")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'totalPoints' to null.");
            } else {
                objProxy.realmSet$totalPoints((long) json.getLong("totalPoints"));
            }
        }
        if (json.has("loginComplete")) {
            if (json.isNull("loginComplete")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'loginComplete' to null.");
            } else {
                objProxy.realmSet$loginComplete((boolean) json.getBoolean("loginComplete"));
            }
        }
        if (json.has("learnerActivities")) {
            if (json.isNull("learnerActivities")) {
                objProxy.realmSet$learnerActivities(null);
            } else {
                objProxy.realmGet$learnerActivities().clear();
                JSONArray array = json.getJSONArray("learnerActivities");
                for (int i = 0; i < array.length(); i++) {
                    RealmLearnerActivity item = com_cylelix_lom_data_model_realm_RealmLearnerActivityRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$learnerActivities().add(item);
                }
            }
        }
        if (json.has("currentTheme")) {
            if (json.isNull("currentTheme")) {
                objProxy.realmSet$currentTheme(null);
            } else {
                // The nested object is imported first and then linked; a non-object value for
                // currentTheme makes getJSONObject throw.
                RealmTheme currentThemeObj = com_cylelix_lom_data_model_realm_RealmThemeRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("currentTheme"), update);
                objProxy.realmSet$currentTheme(currentThemeObj);
            }
        }
        // Returns the managed proxy created at the start, now holding every value the JSON
        // supplied.
        return obj;
    }

    /**
     * Parses one JSON object from a stream into a plain, unmanaged RealmLearner and copies it into
     * the Realm only at the end. Unknown keys are skipped, and a null for a required field throws
     * IllegalArgumentException. If parsing fails partway, nothing of this learner has been written
     * yet.
     */
    @SuppressWarnings("cast")
    public static RealmLearner createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // A plain model object, so the setters below only fill Java fields and touch no database
        // until copyToRealm.
        RealmLearner obj = new RealmLearner();
        final com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface objProxy = (com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) obj;
        // Consumes the opening brace; the loop then reads name/value pairs until hasNext reports
        // the end of the object.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("firstname")) {
                // peek inspects the next token without consuming it, so a null can be told apart
                // from a string before anything is read.
                if (reader.peek() == JsonToken.NULL) {
                    // The null token is consumed before the setter runs, so the reader stands at
                    // the next name when the loop continues.
                    reader.skipValue();
                    objProxy.realmSet$firstname(null);
                } else {
                    objProxy.realmSet$firstname((String) reader.nextString());
                }
            } else if (name.equals("metadata")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$metadata(null);
                } else {
                    objProxy.realmSet$metadata((String) reader.nextString());
                }
            } else if (name.equals("openBadgesStatus")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // The null is consumed and then the exception is thrown, so the reader is
                    // already past the value when the caller catches it.
                    throw new IllegalArgumentException("Trying to set non-nullable field 'openBadgesStatus' to null.");
                } else {
                    // nextInt throws NumberFormatException for a value that does not fit an int
                    // exactly, such as 2.5 or 3000000000.
                    objProxy.realmSet$openBadgesStatus((int) reader.nextInt());
                }
            } else if (name.equals("lastLaunch")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'lastLaunch' to null.");
                } else {
                    objProxy.realmSet$lastLaunch((long) reader.nextLong());
                }
            } else if (name.equals("userNotifiedOfAvatarConfigurationOnLive")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'userNotifiedOfAvatarConfigurationOnLive' to null.");
                } else {
                    objProxy.realmSet$userNotifiedOfAvatarConfigurationOnLive((boolean) reader.nextBoolean());
                }
            } else if (name.equals("pushHour")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'pushHour' to null.");
                } else {
                    objProxy.realmSet$pushHour((int) reader.nextInt());
                }
            } else if (name.equals("login")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$login(null);
                } else {
                    objProxy.realmSet$login((String) reader.nextString());
                }
            } else if (name.equals("title")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$title(null);
                } else {
                    objProxy.realmSet$title((String) reader.nextString());
                }
            } else if (name.equals("uid")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$uid(null);
                } else {
                    objProxy.realmSet$uid((String) reader.nextString());
                }
            } else if (name.equals("studiousness")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'studiousness' to null.");
                } else {
                    objProxy.realmSet$studiousness((double) reader.nextDouble());
                }
            } else if (name.equals("userNotifiedOfOpenBadgesSyncError")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'userNotifiedOfOpenBadgesSyncError' to null.");
                } else {
                    objProxy.realmSet$userNotifiedOfOpenBadgesSyncError((boolean) reader.nextBoolean());
                }
            } else if (name.equals("defaultLanguageCode")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$defaultLanguageCode(null);
                } else {
                    objProxy.realmSet$defaultLanguageCode((String) reader.nextString());
                }
            } else if (name.equals("sandboxTester")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'sandboxTester' to null.");
                } else {
                    objProxy.realmSet$sandboxTester((boolean) reader.nextBoolean());
                }
            } else if (name.equals("lastPushRefreshTimestamp")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'lastPushRefreshTimestamp' to null.");
                } else {
                    objProxy.realmSet$lastPushRefreshTimestamp((long) reader.nextLong());
                }
            } else if (name.equals("email")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$email(null);
                } else {
                    objProxy.realmSet$email((String) reader.nextString());
                }
            } else if (name.equals("debug")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$debug(null);
                } else {
                    objProxy.realmSet$debug((String) reader.nextString());
                }
            } else if (name.equals("userNotifiedWrongPlatformVersion")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'userNotifiedWrongPlatformVersion' to null.");
                } else {
                    objProxy.realmSet$userNotifiedWrongPlatformVersion((boolean) reader.nextBoolean());
                }
            } else if (name.equals("trainings")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$trainings(null);
                } else {
                    // Installs a fresh unmanaged list; the nested items parsed below are appended
                    // to it through the model's own getter.
                    objProxy.realmSet$trainings(new RealmList<RealmTraining>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        // The nested proxy parses one array element in full and returns it for
                        // appending to the list.
                        RealmTraining item = com_cylelix_lom_data_model_realm_RealmTrainingRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$trainings().add(item);
                    }
                    // Consumes the closing bracket; without it the next nextName call would fail
                    // on the array's end token.
                    reader.endArray();
                }
            } else if (name.equals("overallTimeSpent")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'overallTimeSpent' to null.");
                } else {
                    objProxy.realmSet$overallTimeSpent((double) reader.nextDouble());
                }
            } else if (name.equals("pushToken")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$pushToken(null);
                } else {
                    objProxy.realmSet$pushToken((String) reader.nextString());
                }
            } else if (name.equals("lastname")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$lastname(null);
                } else {
                    objProxy.realmSet$lastname((String) reader.nextString());
                }
            } else if (name.equals("badges")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$badges(null);
                } else {
                    objProxy.realmSet$badges(new RealmList<RealmBadge>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        RealmBadge item = com_cylelix_lom_data_model_realm_RealmBadgeRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$badges().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("googleAnalyticsOptOut")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'googleAnalyticsOptOut' to null.");
                } else {
                    objProxy.realmSet$googleAnalyticsOptOut((boolean) reader.nextBoolean());
                }
            } else if (name.equals("firstLaunch")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'firstLaunch' to null.");
                } else {
                    objProxy.realmSet$firstLaunch((long) reader.nextLong());
                }
            } else if (name.equals("defaultSubtitlesLanguageCode")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$defaultSubtitlesLanguageCode(null);
                } else {
                    objProxy.realmSet$defaultSubtitlesLanguageCode((String) reader.nextString());
                }
            } else if (name.equals("completedTrainings")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'completedTrainings' to null.");
                } else {
                    objProxy.realmSet$completedTrainings((int) reader.nextInt());
                }
            } else if (name.equals("avatarImage")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$avatarImage(null);
                } else {
                    objProxy.realmSet$avatarImage((String) reader.nextString());
                }
            } else if (name.equals("userFriends")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$userFriends(null);
                } else {
                    objProxy.realmSet$userFriends((String) reader.nextString());
                }
            } else if (name.equals("totalPoints")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'totalPoints' to null.");
                } else {
                    objProxy.realmSet$totalPoints((long) reader.nextLong());
                }
            } else if (name.equals("loginComplete")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'loginComplete' to null.");
                } else {
                    objProxy.realmSet$loginComplete((boolean) reader.nextBoolean());
                }
            } else if (name.equals("learnerActivities")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$learnerActivities(null);
                } else {
                    objProxy.realmSet$learnerActivities(new RealmList<RealmLearnerActivity>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        RealmLearnerActivity item = com_cylelix_lom_data_model_realm_RealmLearnerActivityRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$learnerActivities().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("currentTheme")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$currentTheme(null);
                } else {
                    // The nested theme is read from the same reader at its current position and
                    // then attached to the plain object.
                    RealmTheme currentThemeObj = com_cylelix_lom_data_model_realm_RealmThemeRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$currentTheme(currentThemeObj);
                }
            } else {
                // Skips the whole value of an unknown key, including nested objects or arrays, so
                // unexpected keys do not stop parsing.
                reader.skipValue();
            }
        }
        // Consumes the closing brace of this learner so the caller's reader is positioned after
        // it.
        reader.endObject();
        // Copies the plain object and everything reachable from it into the Realm, returning the
        // managed copy instead of obj.
        return realm.copyToRealm(obj);
    }

    /**
     * Makes a proxy bound to an existing row. The thread-local context is filled just before the
     * constructor and cleared right after, so the injection step reads exactly this Realm, row and
     * column info.
     */
    private static com_cylelix_lom_data_model_realm_RealmLearnerRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Supplies the Realm, row and RealmLearner column info, with default values refused and no
        // excluded fields, for the proxy's realm$injectObjectContext to read.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(RealmLearner.class), false, Collections.<String> emptyList());
        com_cylelix_lom_data_model_realm_RealmLearnerRealmProxy obj = new com_cylelix_lom_data_model_realm_RealmLearnerRealmProxy();
        // Clears the context right after construction so a later proxy on this thread cannot pick
        // up this row by mistake.
        objectContext.clear();
        return obj;
    }

    /**
     * Returns a managed learner for the given object. An object already managed by a Realm at the
     * same path is returned as is. An object from another thread's Realm is rejected. An object
     * already copied in this operation comes from the cache. Anything else goes to copy.
     */
    public static RealmLearner copyOrUpdate(Realm realm, RealmLearnerColumnInfo columnInfo, RealmLearner object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Only a proxy can already belong to a Realm; a plain RealmLearner skips straight to the
        // cache check.
        if (object instanceof RealmObjectProxy) {
            final RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm realm$realm = cachedRealmObject.realmGet$proxyState().getRealm$realm();
                // Objects cannot cross threads, so a proxy from a Realm on another thread throws
                // IllegalArgumentException instead of being read here.
                if (realm$realm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same file path means the object is already in this Realm, so no copy is made and
                // the same instance comes back.
                if (realm$realm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to their managed copies for the whole operation, so a
        // learner reached twice in one graph is copied once.
        RealmModel realmObject = (RealmModel) cache.get(object);
        if (realmObject != null) {
            return (RealmLearner) realmObject;
        }

        // update and flags are passed on unchanged so that nested objects are handled the same way
        // as this one.
        return copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row for newObject. Scalar values go in through OsObjectBuilder in one step.
     * The new proxy is then registered in the cache, and the lists and theme are filled
     * afterwards, recursing through copyOrUpdate for objects not yet copied.
     */
    public static RealmLearner copy(Realm realm, RealmLearnerColumnInfo columnInfo, RealmLearner newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Checks the cache again, so a direct call to copy still returns an existing copy instead
        // of making a second row.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RealmLearner) cachedRealmObject;
        }

        // newObject can be a plain model or a proxy of another Realm; both are read through the
        // same interface.
        final com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface realmObjectSource = (com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) newObject;
        Table table = realm.getTable(RealmLearner.class);
        // The builder collects values against column numbers up to maxColumnIndexValue; the flags
        // reach it unchanged.
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.firstnameIndex, realmObjectSource.realmGet$firstname());
        // Strings go to the builder as read, null included; the builder writes every value only
        // when createNewObject runs.
        builder.addString(columnInfo.metadataIndex, realmObjectSource.realmGet$metadata());
        builder.addInteger(columnInfo.openBadgesStatusIndex, realmObjectSource.realmGet$openBadgesStatus());
        builder.addInteger(columnInfo.lastLaunchIndex, realmObjectSource.realmGet$lastLaunch());
        builder.addBoolean(columnInfo.userNotifiedOfAvatarConfigurationOnLiveIndex, realmObjectSource.realmGet$userNotifiedOfAvatarConfigurationOnLive());
        builder.addInteger(columnInfo.pushHourIndex, realmObjectSource.realmGet$pushHour());
        builder.addString(columnInfo.loginIndex, realmObjectSource.realmGet$login());
        builder.addString(columnInfo.titleIndex, realmObjectSource.realmGet$title());
        builder.addString(columnInfo.uidIndex, realmObjectSource.realmGet$uid());
        builder.addDouble(columnInfo.studiousnessIndex, realmObjectSource.realmGet$studiousness());
        builder.addBoolean(columnInfo.userNotifiedOfOpenBadgesSyncErrorIndex, realmObjectSource.realmGet$userNotifiedOfOpenBadgesSyncError());
        builder.addString(columnInfo.defaultLanguageCodeIndex, realmObjectSource.realmGet$defaultLanguageCode());
        builder.addBoolean(columnInfo.sandboxTesterIndex, realmObjectSource.realmGet$sandboxTester());
        builder.addInteger(columnInfo.lastPushRefreshTimestampIndex, realmObjectSource.realmGet$lastPushRefreshTimestamp());
        builder.addString(columnInfo.emailIndex, realmObjectSource.realmGet$email());
        builder.addString(columnInfo.debugIndex, realmObjectSource.realmGet$debug());
        builder.addBoolean(columnInfo.userNotifiedWrongPlatformVersionIndex, realmObjectSource.realmGet$userNotifiedWrongPlatformVersion());
        builder.addDouble(columnInfo.overallTimeSpentIndex, realmObjectSource.realmGet$overallTimeSpent());
        builder.addString(columnInfo.pushTokenIndex, realmObjectSource.realmGet$pushToken());
        builder.addString(columnInfo.lastnameIndex, realmObjectSource.realmGet$lastname());
        builder.addBoolean(columnInfo.googleAnalyticsOptOutIndex, realmObjectSource.realmGet$googleAnalyticsOptOut());
        builder.addInteger(columnInfo.firstLaunchIndex, realmObjectSource.realmGet$firstLaunch());
        builder.addString(columnInfo.defaultSubtitlesLanguageCodeIndex, realmObjectSource.realmGet$defaultSubtitlesLanguageCode());
        builder.addInteger(columnInfo.completedTrainingsIndex, realmObjectSource.realmGet$completedTrainings());
        builder.addString(columnInfo.avatarImageIndex, realmObjectSource.realmGet$avatarImage());
        builder.addString(columnInfo.userFriendsIndex, realmObjectSource.realmGet$userFriends());
        builder.addInteger(columnInfo.totalPointsIndex, realmObjectSource.realmGet$totalPoints());
        // The last scalar; lists and the link are left out here because their targets may not
        // exist yet.
        builder.addBoolean(columnInfo.loginCompleteIndex, realmObjectSource.realmGet$loginComplete());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.createNewObject();
        // Wraps the new row in a proxy through newProxyInstance, which refuses default values, so
        // the row's data is not touched by the model's initial values.
        com_cylelix_lom_data_model_realm_RealmLearnerRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        // Registering before the link fields is what lets a cycle back to this learner resolve to
        // this proxy instead of recursing forever.
        cache.put(newObject, realmObjectCopy);

        // Finally add all fields that reference other Realm Objects, either directly or through a list
        RealmList<RealmTraining> trainingsList = realmObjectSource.realmGet$trainings();
        // A null source list leaves the new row's list as created, empty; only a non-null list is
        // copied.
        if (trainingsList != null) {
            RealmList<RealmTraining> trainingsRealmList = realmObjectCopy.realmGet$trainings();
            // The list of a freshly created row is expected to be empty, but it is cleared anyway
            // so the copy holds only the source's items.
            trainingsRealmList.clear();
            for (int i = 0; i < trainingsList.size(); i++) {
                RealmTraining trainingsItem = trainingsList.get(i);
                // Items seen earlier in this operation reuse their copies; otherwise copyOrUpdate
                // copies them, returning already-managed items of this Realm unchanged.
                RealmTraining cachetrainings = (RealmTraining) cache.get(trainingsItem);
                if (cachetrainings != null) {
                    trainingsRealmList.add(cachetrainings);
                } else {
                    // Looks up RealmTraining column info from the schema for each uncached item;
                    // the cast fails if the schema holds another ColumnInfo type for that class.
                    trainingsRealmList.add(com_cylelix_lom_data_model_realm_RealmTrainingRealmProxy.copyOrUpdate(realm, (com_cylelix_lom_data_model_realm_RealmTrainingRealmProxy.RealmTrainingColumnInfo) realm.getSchema().getColumnInfo(RealmTraining.class), trainingsItem, update, cache, flags));
                }
            }
        }

        RealmList<RealmBadge> badgesList = realmObjectSource.realmGet$badges();
        if (badgesList != null) {
            RealmList<RealmBadge> badgesRealmList = realmObjectCopy.realmGet$badges();
            badgesRealmList.clear();
            for (int i = 0; i < badgesList.size(); i++) {
                RealmBadge badgesItem = badgesList.get(i);
                RealmBadge cachebadges = (RealmBadge) cache.get(badgesItem);
                if (cachebadges != null) {
                    badgesRealmList.add(cachebadges);
                } else {
                    badgesRealmList.add(com_cylelix_lom_data_model_realm_RealmBadgeRealmProxy.copyOrUpdate(realm, (com_cylelix_lom_data_model_realm_RealmBadgeRealmProxy.RealmBadgeColumnInfo) realm.getSchema().getColumnInfo(RealmBadge.class), badgesItem, update, cache, flags));
                }
            }
        }

        RealmList<RealmLearnerActivity> learnerActivitiesList = realmObjectSource.realmGet$learnerActivities();
        if (learnerActivitiesList != null) {
            RealmList<RealmLearnerActivity> learnerActivitiesRealmList = realmObjectCopy.realmGet$learnerActivities();
            learnerActivitiesRealmList.clear();
            for (int i = 0; i < learnerActivitiesList.size(); i++) {
                RealmLearnerActivity learnerActivitiesItem = learnerActivitiesList.get(i);
                RealmLearnerActivity cachelearnerActivities = (RealmLearnerActivity) cache.get(learnerActivitiesItem);
                if (cachelearnerActivities != null) {
                    learnerActivitiesRealmList.add(cachelearnerActivities);
                } else {
                    learnerActivitiesRealmList.add(com_cylelix_lom_data_model_realm_RealmLearnerActivityRealmProxy.copyOrUpdate(realm, (com_cylelix_lom_data_model_realm_RealmLearnerActivityRealmProxy.RealmLearnerActivityColumnInfo) realm.getSchema().getColumnInfo(RealmLearnerActivity.class), learnerActivitiesItem, update, cache, flags));
                }
            }
        }

        // The source theme may be a plain object, a proxy of this Realm or one from elsewhere;
        // copyOrUpdate decides which applies.
        RealmTheme currentThemeObj = realmObjectSource.realmGet$currentTheme();
        if (currentThemeObj == null) {
            // Explicitly clears the link so the copy matches a source with no theme.
            realmObjectCopy.realmSet$currentTheme(null);
        } else {
            RealmTheme cachecurrentTheme = (RealmTheme) cache.get(currentThemeObj);
            if (cachecurrentTheme != null) {
                realmObjectCopy.realmSet$currentTheme(cachecurrentTheme);
            } else {
                realmObjectCopy.realmSet$currentTheme(com_cylelix_lom_data_model_realm_RealmThemeRealmProxy.copyOrUpdate(realm, (com_cylelix_lom_data_model_realm_RealmThemeRealmProxy.RealmThemeColumnInfo) realm.getSchema().getColumnInfo(RealmTheme.class), currentThemeObj, update, cache, flags));
            }
        }

        // Returns the proxy registered in the cache, so every reference in the graph resolves to
        // this same instance.
        return realmObjectCopy;
    }

    /**
     * Writes one learner directly to native tables and returns its row number. An object already
     * in this Realm returns its existing row number. A string that is null is not written and
     * keeps the value createRow gave the column. Each nested object is inserted once through the
     * shared cache.
     */
    public static long insert(Realm realm, RealmLearner object, Map<RealmModel,Long> cache) {
        // Same path means already stored here, so its row number is returned and no new row is
        // created.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        // Resolves the table and column info on each call, so the caller need not prepare them.
        Table table = realm.getTable(RealmLearner.class);
        long tableNativePtr = table.getNativePtr();
        RealmLearnerColumnInfo columnInfo = (RealmLearnerColumnInfo) realm.getSchema().getColumnInfo(RealmLearner.class);
        // Always adds a new row, because the table has no primary key to find an existing one
        // with.
        long rowIndex = OsObject.createRow(table);
        // Caching before the link fields lets nested objects that point back to this learner find
        // its row number instead of inserting it again.
        cache.put(object, rowIndex);
        String realmGet$firstname = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$firstname();
        // Skipping nulls is the difference from insertOrUpdate, which writes nullSetNull
        // explicitly for the same case.
        if (realmGet$firstname != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.firstnameIndex, rowIndex, realmGet$firstname, false);
        }
        String realmGet$metadata = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$metadata();
        if (realmGet$metadata != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.metadataIndex, rowIndex, realmGet$metadata, false);
        }
        // Required numbers and booleans are always written, since their getters cannot return
        // null.
        Table.nativeSetLong(tableNativePtr, columnInfo.openBadgesStatusIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$openBadgesStatus(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.lastLaunchIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$lastLaunch(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.userNotifiedOfAvatarConfigurationOnLiveIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$userNotifiedOfAvatarConfigurationOnLive(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.pushHourIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$pushHour(), false);
        String realmGet$login = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$login();
        if (realmGet$login != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.loginIndex, rowIndex, realmGet$login, false);
        }
        String realmGet$title = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$title();
        if (realmGet$title != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.titleIndex, rowIndex, realmGet$title, false);
        }
        String realmGet$uid = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$uid();
        if (realmGet$uid != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.uidIndex, rowIndex, realmGet$uid, false);
        }
        Table.nativeSetDouble(tableNativePtr, columnInfo.studiousnessIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$studiousness(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.userNotifiedOfOpenBadgesSyncErrorIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$userNotifiedOfOpenBadgesSyncError(), false);
        String realmGet$defaultLanguageCode = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$defaultLanguageCode();
        if (realmGet$defaultLanguageCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.defaultLanguageCodeIndex, rowIndex, realmGet$defaultLanguageCode, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.sandboxTesterIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$sandboxTester(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.lastPushRefreshTimestampIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$lastPushRefreshTimestamp(), false);
        String realmGet$email = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$email();
        if (realmGet$email != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.emailIndex, rowIndex, realmGet$email, false);
        }
        String realmGet$debug = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$debug();
        if (realmGet$debug != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.debugIndex, rowIndex, realmGet$debug, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.userNotifiedWrongPlatformVersionIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$userNotifiedWrongPlatformVersion(), false);

        // A null source list leaves the new row's list empty; otherwise each item is appended in
        // order.
        RealmList<RealmTraining> trainingsList = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$trainings();
        if (trainingsList != null) {
            // OsList binds directly to the new row's trainings column; table.getUncheckedRow skips
            // the row checks, which is possible because the row was created just above.
            OsList trainingsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.trainingsIndex);
            for (RealmTraining trainingsItem : trainingsList) {
                Long cacheItemIndextrainings = cache.get(trainingsItem);
                if (cacheItemIndextrainings == null) {
                    // Uncached items are inserted through the RealmTraining proxy, which records
                    // them in the same cache, so a repeated item gets one row and several links.
                    cacheItemIndextrainings = com_cylelix_lom_data_model_realm_RealmTrainingRealmProxy.insert(realm, trainingsItem, cache);
                }
                trainingsOsList.addRow(cacheItemIndextrainings);
            }
        }

        Table.nativeSetDouble(tableNativePtr, columnInfo.overallTimeSpentIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$overallTimeSpent(), false);
        String realmGet$pushToken = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$pushToken();
        if (realmGet$pushToken != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.pushTokenIndex, rowIndex, realmGet$pushToken, false);
        }
        String realmGet$lastname = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$lastname();
        if (realmGet$lastname != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.lastnameIndex, rowIndex, realmGet$lastname, false);
        }

        RealmList<RealmBadge> badgesList = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$badges();
        if (badgesList != null) {
            OsList badgesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.badgesIndex);
            for (RealmBadge badgesItem : badgesList) {
                Long cacheItemIndexbadges = cache.get(badgesItem);
                if (cacheItemIndexbadges == null) {
                    cacheItemIndexbadges = com_cylelix_lom_data_model_realm_RealmBadgeRealmProxy.insert(realm, badgesItem, cache);
                }
                badgesOsList.addRow(cacheItemIndexbadges);
            }
        }

        Table.nativeSetBoolean(tableNativePtr, columnInfo.googleAnalyticsOptOutIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$googleAnalyticsOptOut(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.firstLaunchIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$firstLaunch(), false);
        String realmGet$defaultSubtitlesLanguageCode = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$defaultSubtitlesLanguageCode();
        if (realmGet$defaultSubtitlesLanguageCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.defaultSubtitlesLanguageCodeIndex, rowIndex, realmGet$defaultSubtitlesLanguageCode, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.completedTrainingsIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$completedTrainings(), false);
        String realmGet$avatarImage = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$avatarImage();
        if (realmGet$avatarImage != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.avatarImageIndex, rowIndex, realmGet$avatarImage, false);
        }
        String realmGet$userFriends = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$userFriends();
        if (realmGet$userFriends != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.userFriendsIndex, rowIndex, realmGet$userFriends, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.totalPointsIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$totalPoints(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.loginCompleteIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$loginComplete(), false);

        RealmList<RealmLearnerActivity> learnerActivitiesList = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$learnerActivities();
        if (learnerActivitiesList != null) {
            OsList learnerActivitiesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.learnerActivitiesIndex);
            for (RealmLearnerActivity learnerActivitiesItem : learnerActivitiesList) {
                Long cacheItemIndexlearnerActivities = cache.get(learnerActivitiesItem);
                if (cacheItemIndexlearnerActivities == null) {
                    cacheItemIndexlearnerActivities = com_cylelix_lom_data_model_realm_RealmLearnerActivityRealmProxy.insert(realm, learnerActivitiesItem, cache);
                }
                learnerActivitiesOsList.addRow(cacheItemIndexlearnerActivities);
            }
        }

        // The link is written only when a theme is present; with no theme the column keeps its
        // state from createRow.
        RealmTheme currentThemeObj = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$currentTheme();
        if (currentThemeObj != null) {
            Long cacheItemIndexcurrentTheme = cache.get(currentThemeObj);
            if (cacheItemIndexcurrentTheme == null) {
                cacheItemIndexcurrentTheme = com_cylelix_lom_data_model_realm_RealmThemeRealmProxy.insert(realm, currentThemeObj, cache);
            }
            // Writes the link by row number; the false flag marks it as an ordinary write rather
            // than a default value.
            Table.nativeSetLink(tableNativePtr, columnInfo.currentThemeIndex, rowIndex, cacheItemIndexcurrentTheme, false);
        }
        // Returns the new row number, which callers such as another proxy's insert use to link to
        // this learner.
        return rowIndex;
    }

    /**
     * Inserts many learners with one table and column info lookup. Each object already in the
     * cache is skipped, so duplicates in the iterator produce one row. Objects already in this
     * Realm only record their row number. The field handling matches the single-object insert.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        // Resolved once before the loop; every row below uses these same values.
        Table table = realm.getTable(RealmLearner.class);
        long tableNativePtr = table.getNativePtr();
        RealmLearnerColumnInfo columnInfo = (RealmLearnerColumnInfo) realm.getSchema().getColumnInfo(RealmLearner.class);
        RealmLearner object = null;
        while (objects.hasNext()) {
            object = (RealmLearner) objects.next();
            // An object already in the cache, whether from earlier in this iterator or from
            // another call sharing the map, is not written again.
            if(!cache.containsKey(object)) {
                // Already stored in this Realm: its row number goes into the cache so later links
                // from other objects resolve, and no row is created.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                // New row for each remaining object, since no key lookup exists for this table.
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                String realmGet$firstname = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$firstname();
                if (realmGet$firstname != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.firstnameIndex, rowIndex, realmGet$firstname, false);
                }
                String realmGet$metadata = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$metadata();
                if (realmGet$metadata != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.metadataIndex, rowIndex, realmGet$metadata, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.openBadgesStatusIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$openBadgesStatus(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.lastLaunchIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$lastLaunch(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.userNotifiedOfAvatarConfigurationOnLiveIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$userNotifiedOfAvatarConfigurationOnLive(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.pushHourIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$pushHour(), false);
                String realmGet$login = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$login();
                if (realmGet$login != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.loginIndex, rowIndex, realmGet$login, false);
                }
                String realmGet$title = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$title();
                if (realmGet$title != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.titleIndex, rowIndex, realmGet$title, false);
                }
                String realmGet$uid = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$uid();
                if (realmGet$uid != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.uidIndex, rowIndex, realmGet$uid, false);
                }
                Table.nativeSetDouble(tableNativePtr, columnInfo.studiousnessIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$studiousness(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.userNotifiedOfOpenBadgesSyncErrorIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$userNotifiedOfOpenBadgesSyncError(), false);
                String realmGet$defaultLanguageCode = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$defaultLanguageCode();
                if (realmGet$defaultLanguageCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.defaultLanguageCodeIndex, rowIndex, realmGet$defaultLanguageCode, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.sandboxTesterIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$sandboxTester(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.lastPushRefreshTimestampIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$lastPushRefreshTimestamp(), false);
                String realmGet$email = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$email();
                if (realmGet$email != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.emailIndex, rowIndex, realmGet$email, false);
                }
                String realmGet$debug = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$debug();
                if (realmGet$debug != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.debugIndex, rowIndex, realmGet$debug, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.userNotifiedWrongPlatformVersionIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$userNotifiedWrongPlatformVersion(), false);

                RealmList<RealmTraining> trainingsList = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$trainings();
                if (trainingsList != null) {
                    OsList trainingsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.trainingsIndex);
                    for (RealmTraining trainingsItem : trainingsList) {
                        Long cacheItemIndextrainings = cache.get(trainingsItem);
                        if (cacheItemIndextrainings == null) {
                            cacheItemIndextrainings = com_cylelix_lom_data_model_realm_RealmTrainingRealmProxy.insert(realm, trainingsItem, cache);
                        }
                        trainingsOsList.addRow(cacheItemIndextrainings);
                    }
                }

                Table.nativeSetDouble(tableNativePtr, columnInfo.overallTimeSpentIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$overallTimeSpent(), false);
                String realmGet$pushToken = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$pushToken();
                if (realmGet$pushToken != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.pushTokenIndex, rowIndex, realmGet$pushToken, false);
                }
                String realmGet$lastname = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$lastname();
                if (realmGet$lastname != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.lastnameIndex, rowIndex, realmGet$lastname, false);
                }

                RealmList<RealmBadge> badgesList = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$badges();
                if (badgesList != null) {
                    OsList badgesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.badgesIndex);
                    for (RealmBadge badgesItem : badgesList) {
                        Long cacheItemIndexbadges = cache.get(badgesItem);
                        if (cacheItemIndexbadges == null) {
                            cacheItemIndexbadges = com_cylelix_lom_data_model_realm_RealmBadgeRealmProxy.insert(realm, badgesItem, cache);
                        }
                        badgesOsList.addRow(cacheItemIndexbadges);
                    }
                }

                Table.nativeSetBoolean(tableNativePtr, columnInfo.googleAnalyticsOptOutIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$googleAnalyticsOptOut(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.firstLaunchIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$firstLaunch(), false);
                String realmGet$defaultSubtitlesLanguageCode = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$defaultSubtitlesLanguageCode();
                if (realmGet$defaultSubtitlesLanguageCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.defaultSubtitlesLanguageCodeIndex, rowIndex, realmGet$defaultSubtitlesLanguageCode, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.completedTrainingsIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$completedTrainings(), false);
                String realmGet$avatarImage = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$avatarImage();
                if (realmGet$avatarImage != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.avatarImageIndex, rowIndex, realmGet$avatarImage, false);
                }
                String realmGet$userFriends = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$userFriends();
                if (realmGet$userFriends != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.userFriendsIndex, rowIndex, realmGet$userFriends, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.totalPointsIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$totalPoints(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.loginCompleteIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$loginComplete(), false);

                RealmList<RealmLearnerActivity> learnerActivitiesList = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$learnerActivities();
                if (learnerActivitiesList != null) {
                    OsList learnerActivitiesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.learnerActivitiesIndex);
                    for (RealmLearnerActivity learnerActivitiesItem : learnerActivitiesList) {
                        Long cacheItemIndexlearnerActivities = cache.get(learnerActivitiesItem);
                        if (cacheItemIndexlearnerActivities == null) {
                            cacheItemIndexlearnerActivities = com_cylelix_lom_data_model_realm_RealmLearnerActivityRealmProxy.insert(realm, learnerActivitiesItem, cache);
                        }
                        learnerActivitiesOsList.addRow(cacheItemIndexlearnerActivities);
                    }
                }

                RealmTheme currentThemeObj = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$currentTheme();
                if (currentThemeObj != null) {
                    Long cacheItemIndexcurrentTheme = cache.get(currentThemeObj);
                    if (cacheItemIndexcurrentTheme == null) {
                        cacheItemIndexcurrentTheme = com_cylelix_lom_data_model_realm_RealmThemeRealmProxy.insert(realm, currentThemeObj, cache);
                    }
                    // Writes the link through the Table wrapper, with the same false flag as the
                    // native call used in the single-object insert.
                    table.setLink(columnInfo.currentThemeIndex, rowIndex, cacheItemIndexcurrentTheme, false);
                }
            }
        }
    }

    /**
     * Like insert, but nulls are written explicitly, lists are synchronized through the
     * equal-length or rebuild logic, and a missing theme clears the link. Because a new row is
     * still created on every call, the update steps act on the fresh row rather than on a
     * previously stored learner.
     */
    public static long insertOrUpdate(Realm realm, RealmLearner object, Map<RealmModel,Long> cache) {
        // A learner already stored in this Realm keeps its row; its current values are not
        // rewritten here.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(RealmLearner.class);
        long tableNativePtr = table.getNativePtr();
        RealmLearnerColumnInfo columnInfo = (RealmLearnerColumnInfo) realm.getSchema().getColumnInfo(RealmLearner.class);
        // Creates the row unconditionally, as insert does; nothing looks up an existing learner by
        // uid or any other column.
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        String realmGet$firstname = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$firstname();
        if (realmGet$firstname != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.firstnameIndex, rowIndex, realmGet$firstname, false);
        } else {
            // Writing an explicit null makes the column's state independent of what createRow put
            // there.
            Table.nativeSetNull(tableNativePtr, columnInfo.firstnameIndex, rowIndex, false);
        }
        String realmGet$metadata = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$metadata();
        if (realmGet$metadata != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.metadataIndex, rowIndex, realmGet$metadata, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.metadataIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.openBadgesStatusIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$openBadgesStatus(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.lastLaunchIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$lastLaunch(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.userNotifiedOfAvatarConfigurationOnLiveIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$userNotifiedOfAvatarConfigurationOnLive(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.pushHourIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$pushHour(), false);
        String realmGet$login = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$login();
        if (realmGet$login != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.loginIndex, rowIndex, realmGet$login, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.loginIndex, rowIndex, false);
        }
        String realmGet$title = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$title();
        if (realmGet$title != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.titleIndex, rowIndex, realmGet$title, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.titleIndex, rowIndex, false);
        }
        String realmGet$uid = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$uid();
        if (realmGet$uid != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.uidIndex, rowIndex, realmGet$uid, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.uidIndex, rowIndex, false);
        }
        Table.nativeSetDouble(tableNativePtr, columnInfo.studiousnessIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$studiousness(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.userNotifiedOfOpenBadgesSyncErrorIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$userNotifiedOfOpenBadgesSyncError(), false);
        String realmGet$defaultLanguageCode = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$defaultLanguageCode();
        if (realmGet$defaultLanguageCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.defaultLanguageCodeIndex, rowIndex, realmGet$defaultLanguageCode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.defaultLanguageCodeIndex, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.sandboxTesterIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$sandboxTester(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.lastPushRefreshTimestampIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$lastPushRefreshTimestamp(), false);
        String realmGet$email = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$email();
        if (realmGet$email != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.emailIndex, rowIndex, realmGet$email, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.emailIndex, rowIndex, false);
        }
        String realmGet$debug = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$debug();
        if (realmGet$debug != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.debugIndex, rowIndex, realmGet$debug, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.debugIndex, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.userNotifiedWrongPlatformVersionIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$userNotifiedWrongPlatformVersion(), false);

        // The list is bound before the source is read, so its size, which is 0 on a freshly
        // created row, can be compared with the source.
        OsList trainingsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.trainingsIndex);
        RealmList<RealmTraining> trainingsList = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$trainings();
        // On a new row the stored size is 0, so this branch is taken only for an empty source list
        // (0 == 0), and then its loop does nothing; any non-empty list takes the rebuild branch.
        if (trainingsList != null && trainingsList.size() == trainingsOsList.size()) {
            // For lists of equal lengths we're able to just update the list.
            int objects = trainingsList.size();
            for (int i = 0; i < objects; i++) {
                RealmTraining trainingsItem = trainingsList.get(i);
                Long cacheItemIndextrainings = cache.get(trainingsItem);
                if (cacheItemIndextrainings == null) {
                    cacheItemIndextrainings = com_cylelix_lom_data_model_realm_RealmTrainingRealmProxy.insertOrUpdate(realm, trainingsItem, cache);
                }
                trainingsOsList.setRow(i, cacheItemIndextrainings);
            }
        } else {
            // Otherwise we clear out the existing List and add all the new objects.
            trainingsOsList.removeAll();
            // After removeAll, a null source leaves the list empty and a non-null one is appended
            // item by item.
            if (trainingsList != null) {
                for (RealmTraining trainingsItem : trainingsList) {
                    Long cacheItemIndextrainings = cache.get(trainingsItem);
                    if (cacheItemIndextrainings == null) {
                        // Nested items use insertOrUpdate as well, so the explicit-null behavior
                        // reaches every object in the graph.
                        cacheItemIndextrainings = com_cylelix_lom_data_model_realm_RealmTrainingRealmProxy.insertOrUpdate(realm, trainingsItem, cache);
                    }
                    trainingsOsList.addRow(cacheItemIndextrainings);
                }
            }
        }

        Table.nativeSetDouble(tableNativePtr, columnInfo.overallTimeSpentIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$overallTimeSpent(), false);
        String realmGet$pushToken = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$pushToken();
        if (realmGet$pushToken != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.pushTokenIndex, rowIndex, realmGet$pushToken, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.pushTokenIndex, rowIndex, false);
        }
        String realmGet$lastname = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$lastname();
        if (realmGet$lastname != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.lastnameIndex, rowIndex, realmGet$lastname, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.lastnameIndex, rowIndex, false);
        }

        OsList badgesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.badgesIndex);
        RealmList<RealmBadge> badgesList = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$badges();
        if (badgesList != null && badgesList.size() == badgesOsList.size()) {
            // For lists of equal lengths we're able to just update the list.
            int objects = badgesList.size();
            for (int i = 0; i < objects; i++) {
                RealmBadge badgesItem = badgesList.get(i);
                Long cacheItemIndexbadges = cache.get(badgesItem);
                if (cacheItemIndexbadges == null) {
                    cacheItemIndexbadges = com_cylelix_lom_data_model_realm_RealmBadgeRealmProxy.insertOrUpdate(realm, badgesItem, cache);
                }
                badgesOsList.setRow(i, cacheItemIndexbadges);
            }
        } else {
            // Otherwise we clear out the existing List and add all the new objects.
            badgesOsList.removeAll();
            if (badgesList != null) {
                for (RealmBadge badgesItem : badgesList) {
                    Long cacheItemIndexbadges = cache.get(badgesItem);
                    if (cacheItemIndexbadges == null) {
                        cacheItemIndexbadges = com_cylelix_lom_data_model_realm_RealmBadgeRealmProxy.insertOrUpdate(realm, badgesItem, cache);
                    }
                    badgesOsList.addRow(cacheItemIndexbadges);
                }
            }
        }

        Table.nativeSetBoolean(tableNativePtr, columnInfo.googleAnalyticsOptOutIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$googleAnalyticsOptOut(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.firstLaunchIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$firstLaunch(), false);
        String realmGet$defaultSubtitlesLanguageCode = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$defaultSubtitlesLanguageCode();
        if (realmGet$defaultSubtitlesLanguageCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.defaultSubtitlesLanguageCodeIndex, rowIndex, realmGet$defaultSubtitlesLanguageCode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.defaultSubtitlesLanguageCodeIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.completedTrainingsIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$completedTrainings(), false);
        String realmGet$avatarImage = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$avatarImage();
        if (realmGet$avatarImage != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.avatarImageIndex, rowIndex, realmGet$avatarImage, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.avatarImageIndex, rowIndex, false);
        }
        String realmGet$userFriends = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$userFriends();
        if (realmGet$userFriends != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.userFriendsIndex, rowIndex, realmGet$userFriends, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.userFriendsIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.totalPointsIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$totalPoints(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.loginCompleteIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$loginComplete(), false);

        OsList learnerActivitiesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.learnerActivitiesIndex);
        RealmList<RealmLearnerActivity> learnerActivitiesList = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$learnerActivities();
        if (learnerActivitiesList != null && learnerActivitiesList.size() == learnerActivitiesOsList.size()) {
            // For lists of equal lengths we're able to just update the list.
            int objects = learnerActivitiesList.size();
            for (int i = 0; i < objects; i++) {
                RealmLearnerActivity learnerActivitiesItem = learnerActivitiesList.get(i);
                Long cacheItemIndexlearnerActivities = cache.get(learnerActivitiesItem);
                if (cacheItemIndexlearnerActivities == null) {
                    cacheItemIndexlearnerActivities = com_cylelix_lom_data_model_realm_RealmLearnerActivityRealmProxy.insertOrUpdate(realm, learnerActivitiesItem, cache);
                }
                learnerActivitiesOsList.setRow(i, cacheItemIndexlearnerActivities);
            }
        } else {
            // Otherwise we clear out the existing List and add all the new objects.
            learnerActivitiesOsList.removeAll();
            if (learnerActivitiesList != null) {
                for (RealmLearnerActivity learnerActivitiesItem : learnerActivitiesList) {
                    Long cacheItemIndexlearnerActivities = cache.get(learnerActivitiesItem);
                    if (cacheItemIndexlearnerActivities == null) {
                        cacheItemIndexlearnerActivities = com_cylelix_lom_data_model_realm_RealmLearnerActivityRealmProxy.insertOrUpdate(realm, learnerActivitiesItem, cache);
                    }
                    learnerActivitiesOsList.addRow(cacheItemIndexlearnerActivities);
                }
            }
        }

        RealmTheme currentThemeObj = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$currentTheme();
        if (currentThemeObj != null) {
            Long cacheItemIndexcurrentTheme = cache.get(currentThemeObj);
            if (cacheItemIndexcurrentTheme == null) {
                cacheItemIndexcurrentTheme = com_cylelix_lom_data_model_realm_RealmThemeRealmProxy.insertOrUpdate(realm, currentThemeObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.currentThemeIndex, rowIndex, cacheItemIndexcurrentTheme, false);
        } else {
            // With no theme the link is cleared explicitly, instead of being left as createRow set
            // it, as insert does.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.currentThemeIndex, rowIndex);
        }
        // Returns the row number of the row created above, for the caller to link to.
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate: one lookup of table and column info, the cache skipping
     * repeated objects, and the same explicit-null and list-sync rules for each learner.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(RealmLearner.class);
        long tableNativePtr = table.getNativePtr();
        RealmLearnerColumnInfo columnInfo = (RealmLearnerColumnInfo) realm.getSchema().getColumnInfo(RealmLearner.class);
        RealmLearner object = null;
        while (objects.hasNext()) {
            object = (RealmLearner) objects.next();
            // Skipping cached objects means an object repeated in the iterator is written once,
            // with the values it had on first sight.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                String realmGet$firstname = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$firstname();
                if (realmGet$firstname != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.firstnameIndex, rowIndex, realmGet$firstname, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.firstnameIndex, rowIndex, false);
                }
                String realmGet$metadata = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$metadata();
                if (realmGet$metadata != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.metadataIndex, rowIndex, realmGet$metadata, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.metadataIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.openBadgesStatusIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$openBadgesStatus(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.lastLaunchIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$lastLaunch(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.userNotifiedOfAvatarConfigurationOnLiveIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$userNotifiedOfAvatarConfigurationOnLive(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.pushHourIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$pushHour(), false);
                String realmGet$login = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$login();
                if (realmGet$login != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.loginIndex, rowIndex, realmGet$login, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.loginIndex, rowIndex, false);
                }
                String realmGet$title = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$title();
                if (realmGet$title != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.titleIndex, rowIndex, realmGet$title, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.titleIndex, rowIndex, false);
                }
                String realmGet$uid = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$uid();
                if (realmGet$uid != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.uidIndex, rowIndex, realmGet$uid, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.uidIndex, rowIndex, false);
                }
                Table.nativeSetDouble(tableNativePtr, columnInfo.studiousnessIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$studiousness(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.userNotifiedOfOpenBadgesSyncErrorIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$userNotifiedOfOpenBadgesSyncError(), false);
                String realmGet$defaultLanguageCode = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$defaultLanguageCode();
                if (realmGet$defaultLanguageCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.defaultLanguageCodeIndex, rowIndex, realmGet$defaultLanguageCode, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.defaultLanguageCodeIndex, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.sandboxTesterIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$sandboxTester(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.lastPushRefreshTimestampIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$lastPushRefreshTimestamp(), false);
                String realmGet$email = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$email();
                if (realmGet$email != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.emailIndex, rowIndex, realmGet$email, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.emailIndex, rowIndex, false);
                }
                String realmGet$debug = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$debug();
                if (realmGet$debug != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.debugIndex, rowIndex, realmGet$debug, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.debugIndex, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.userNotifiedWrongPlatformVersionIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$userNotifiedWrongPlatformVersion(), false);

                // As in the single-object form, the list belongs to a row created moments ago, so
                // only an empty source takes the equal-length branch.
                OsList trainingsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.trainingsIndex);
                RealmList<RealmTraining> trainingsList = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$trainings();
                if (trainingsList != null && trainingsList.size() == trainingsOsList.size()) {
                    // For lists of equal lengths we're able to just update the list.
                    int objectsize = trainingsList.size();
                    for (int i = 0; i < objectsize; i++) {
                        RealmTraining trainingsItem = trainingsList.get(i);
                        Long cacheItemIndextrainings = cache.get(trainingsItem);
                        if (cacheItemIndextrainings == null) {
                            cacheItemIndextrainings = com_cylelix_lom_data_model_realm_RealmTrainingRealmProxy.insertOrUpdate(realm, trainingsItem, cache);
                        }
                        trainingsOsList.setRow(i, cacheItemIndextrainings);
                    }
                } else {
                    // Otherwise we clear out the existing List and add all the new objects.
                    trainingsOsList.removeAll();
                    if (trainingsList != null) {
                        for (RealmTraining trainingsItem : trainingsList) {
                            Long cacheItemIndextrainings = cache.get(trainingsItem);
                            if (cacheItemIndextrainings == null) {
                                cacheItemIndextrainings = com_cylelix_lom_data_model_realm_RealmTrainingRealmProxy.insertOrUpdate(realm, trainingsItem, cache);
                            }
                            trainingsOsList.addRow(cacheItemIndextrainings);
                        }
                    }
                }

                Table.nativeSetDouble(tableNativePtr, columnInfo.overallTimeSpentIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$overallTimeSpent(), false);
                String realmGet$pushToken = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$pushToken();
                if (realmGet$pushToken != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.pushTokenIndex, rowIndex, realmGet$pushToken, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.pushTokenIndex, rowIndex, false);
                }
                String realmGet$lastname = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$lastname();
                if (realmGet$lastname != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.lastnameIndex, rowIndex, realmGet$lastname, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.lastnameIndex, rowIndex, false);
                }

                OsList badgesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.badgesIndex);
                RealmList<RealmBadge> badgesList = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$badges();
                if (badgesList != null && badgesList.size() == badgesOsList.size()) {
                    // For lists of equal lengths we're able to just update the list.
                    int objectsize = badgesList.size();
                    for (int i = 0; i < objectsize; i++) {
                        RealmBadge badgesItem = badgesList.get(i);
                        Long cacheItemIndexbadges = cache.get(badgesItem);
                        if (cacheItemIndexbadges == null) {
                            cacheItemIndexbadges = com_cylelix_lom_data_model_realm_RealmBadgeRealmProxy.insertOrUpdate(realm, badgesItem, cache);
                        }
                        badgesOsList.setRow(i, cacheItemIndexbadges);
                    }
                } else {
                    // Otherwise we clear out the existing List and add all the new objects.
                    badgesOsList.removeAll();
                    if (badgesList != null) {
                        for (RealmBadge badgesItem : badgesList) {
                            Long cacheItemIndexbadges = cache.get(badgesItem);
                            if (cacheItemIndexbadges == null) {
                                cacheItemIndexbadges = com_cylelix_lom_data_model_realm_RealmBadgeRealmProxy.insertOrUpdate(realm, badgesItem, cache);
                            }
                            badgesOsList.addRow(cacheItemIndexbadges);
                        }
                    }
                }

                Table.nativeSetBoolean(tableNativePtr, columnInfo.googleAnalyticsOptOutIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$googleAnalyticsOptOut(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.firstLaunchIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$firstLaunch(), false);
                String realmGet$defaultSubtitlesLanguageCode = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$defaultSubtitlesLanguageCode();
                if (realmGet$defaultSubtitlesLanguageCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.defaultSubtitlesLanguageCodeIndex, rowIndex, realmGet$defaultSubtitlesLanguageCode, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.defaultSubtitlesLanguageCodeIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.completedTrainingsIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$completedTrainings(), false);
                String realmGet$avatarImage = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$avatarImage();
                if (realmGet$avatarImage != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.avatarImageIndex, rowIndex, realmGet$avatarImage, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.avatarImageIndex, rowIndex, false);
                }
                String realmGet$userFriends = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$userFriends();
                if (realmGet$userFriends != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.userFriendsIndex, rowIndex, realmGet$userFriends, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.userFriendsIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.totalPointsIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$totalPoints(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.loginCompleteIndex, rowIndex, ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$loginComplete(), false);

                OsList learnerActivitiesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.learnerActivitiesIndex);
                RealmList<RealmLearnerActivity> learnerActivitiesList = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$learnerActivities();
                if (learnerActivitiesList != null && learnerActivitiesList.size() == learnerActivitiesOsList.size()) {
                    // For lists of equal lengths we're able to just update the list.
                    int objectsize = learnerActivitiesList.size();
                    for (int i = 0; i < objectsize; i++) {
                        RealmLearnerActivity learnerActivitiesItem = learnerActivitiesList.get(i);
                        Long cacheItemIndexlearnerActivities = cache.get(learnerActivitiesItem);
                        if (cacheItemIndexlearnerActivities == null) {
                            cacheItemIndexlearnerActivities = com_cylelix_lom_data_model_realm_RealmLearnerActivityRealmProxy.insertOrUpdate(realm, learnerActivitiesItem, cache);
                        }
                        learnerActivitiesOsList.setRow(i, cacheItemIndexlearnerActivities);
                    }
                } else {
                    // Otherwise we clear out the existing List and add all the new objects.
                    learnerActivitiesOsList.removeAll();
                    if (learnerActivitiesList != null) {
                        for (RealmLearnerActivity learnerActivitiesItem : learnerActivitiesList) {
                            Long cacheItemIndexlearnerActivities = cache.get(learnerActivitiesItem);
                            if (cacheItemIndexlearnerActivities == null) {
                                cacheItemIndexlearnerActivities = com_cylelix_lom_data_model_realm_RealmLearnerActivityRealmProxy.insertOrUpdate(realm, learnerActivitiesItem, cache);
                            }
                            learnerActivitiesOsList.addRow(cacheItemIndexlearnerActivities);
                        }
                    }
                }

                RealmTheme currentThemeObj = ((com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) object).realmGet$currentTheme();
                if (currentThemeObj != null) {
                    Long cacheItemIndexcurrentTheme = cache.get(currentThemeObj);
                    if (cacheItemIndexcurrentTheme == null) {
                        cacheItemIndexcurrentTheme = com_cylelix_lom_data_model_realm_RealmThemeRealmProxy.insertOrUpdate(realm, currentThemeObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.currentThemeIndex, rowIndex, cacheItemIndexcurrentTheme, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.currentThemeIndex, rowIndex);
                }
            }
        }
    }

    /**
     * Builds a plain, unmanaged copy of a managed learner down to maxDepth levels of links. Lists
     * at the deepest level become null, and each source object maps to one copy through the cache,
     * so shared objects and cycles keep one instance. Example with maxDepth 1: the learner at
     * depth 0 gets its lists copied, and each item at depth 1 gets null for its own lists.
     */
    public static RealmLearner createDetachedCopy(RealmLearner realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Past the depth limit, or for a null source, the result is null; the currentTheme copy
        // relies on this when it is requested one level deeper.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache entry records the shallowest depth at which the source has been copied so far,
        // together with the copy.
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RealmLearner unmanagedObject;
        // First visit: a new plain object is registered before its fields are filled, so cycles
        // back to it find the entry and stop.
        if (cachedObject == null) {
            unmanagedObject = new RealmLearner();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Reached again at the same or a deeper level: the earlier copy already goes at
                // least this deep, so it is returned as is.
                return (RealmLearner)cachedObject.object;
            }
            // Reached at a shallower level than before, for example first at depth 2 and now at
            // depth 0: the same object is refilled so it now covers more levels, and minDepth
            // drops to the current depth.
            unmanagedObject = (RealmLearner)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface unmanagedCopy = (com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) unmanagedObject;
        com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface realmSource = (com_cylelix_lom_data_model_realm_RealmLearnerRealmProxyInterface) realmObject;
        // Scalar fields are copied value for value through the model's own setters, so the copy
        // holds no reference to the database.
        unmanagedCopy.realmSet$firstname(realmSource.realmGet$firstname());
        unmanagedCopy.realmSet$metadata(realmSource.realmGet$metadata());
        unmanagedCopy.realmSet$openBadgesStatus(realmSource.realmGet$openBadgesStatus());
        unmanagedCopy.realmSet$lastLaunch(realmSource.realmGet$lastLaunch());
        unmanagedCopy.realmSet$userNotifiedOfAvatarConfigurationOnLive(realmSource.realmGet$userNotifiedOfAvatarConfigurationOnLive());
        unmanagedCopy.realmSet$pushHour(realmSource.realmGet$pushHour());
        unmanagedCopy.realmSet$login(realmSource.realmGet$login());
        unmanagedCopy.realmSet$title(realmSource.realmGet$title());
        unmanagedCopy.realmSet$uid(realmSource.realmGet$uid());
        unmanagedCopy.realmSet$studiousness(realmSource.realmGet$studiousness());
        unmanagedCopy.realmSet$userNotifiedOfOpenBadgesSyncError(realmSource.realmGet$userNotifiedOfOpenBadgesSyncError());
        unmanagedCopy.realmSet$defaultLanguageCode(realmSource.realmGet$defaultLanguageCode());
        unmanagedCopy.realmSet$sandboxTester(realmSource.realmGet$sandboxTester());
        unmanagedCopy.realmSet$lastPushRefreshTimestamp(realmSource.realmGet$lastPushRefreshTimestamp());
        unmanagedCopy.realmSet$email(realmSource.realmGet$email());
        unmanagedCopy.realmSet$debug(realmSource.realmGet$debug());
        unmanagedCopy.realmSet$userNotifiedWrongPlatformVersion(realmSource.realmGet$userNotifiedWrongPlatformVersion());

        // Deep copy of trainings
        if (currentDepth == maxDepth) {
            // At the depth limit the list is set to null rather than empty, so a caller can tell
            // "not loaded" from "no items".
            unmanagedCopy.realmSet$trainings(null);
        } else {
            // Reading the managed list forces its proxy wrapper to be built if it was not cached
            // yet.
            RealmList<RealmTraining> managedtrainingsList = realmSource.realmGet$trainings();
            RealmList<RealmTraining> unmanagedtrainingsList = new RealmList<RealmTraining>();
            // The empty list is attached first and filled afterwards, so the copy is already
            // linked if a cycle leads back to it during the loop.
            unmanagedCopy.realmSet$trainings(unmanagedtrainingsList);
            // List items count one level deeper than their owner, for example owner at 0, items at
            // 1.
            int nextDepth = currentDepth + 1;
            int size = managedtrainingsList.size();
            for (int i = 0; i < size; i++) {
                // Each item is copied by its own proxy class with the shared cache, so an item
                // also reachable elsewhere in the graph becomes one shared copy.
                RealmTraining item = com_cylelix_lom_data_model_realm_RealmTrainingRealmProxy.createDetachedCopy(managedtrainingsList.get(i), nextDepth, maxDepth, cache);
                unmanagedtrainingsList.add(item);
            }
        }

        unmanagedCopy.realmSet$overallTimeSpent(realmSource.realmGet$overallTimeSpent());
        unmanagedCopy.realmSet$pushToken(realmSource.realmGet$pushToken());
        unmanagedCopy.realmSet$lastname(realmSource.realmGet$lastname());

        // Deep copy of badges
        if (currentDepth == maxDepth) {
            // Same null-at-the-limit rule for badges as for trainings.
            unmanagedCopy.realmSet$badges(null);
        } else {
            RealmList<RealmBadge> managedbadgesList = realmSource.realmGet$badges();
            RealmList<RealmBadge> unmanagedbadgesList = new RealmList<RealmBadge>();
            unmanagedCopy.realmSet$badges(unmanagedbadgesList);
            int nextDepth = currentDepth + 1;
            int size = managedbadgesList.size();
            for (int i = 0; i < size; i++) {
                // Badge copies share the cache with everything else copied in this call.
                RealmBadge item = com_cylelix_lom_data_model_realm_RealmBadgeRealmProxy.createDetachedCopy(managedbadgesList.get(i), nextDepth, maxDepth, cache);
                unmanagedbadgesList.add(item);
            }
        }

        unmanagedCopy.realmSet$googleAnalyticsOptOut(realmSource.realmGet$googleAnalyticsOptOut());
        unmanagedCopy.realmSet$firstLaunch(realmSource.realmGet$firstLaunch());
        unmanagedCopy.realmSet$defaultSubtitlesLanguageCode(realmSource.realmGet$defaultSubtitlesLanguageCode());
        unmanagedCopy.realmSet$completedTrainings(realmSource.realmGet$completedTrainings());
        unmanagedCopy.realmSet$avatarImage(realmSource.realmGet$avatarImage());
        unmanagedCopy.realmSet$userFriends(realmSource.realmGet$userFriends());
        unmanagedCopy.realmSet$totalPoints(realmSource.realmGet$totalPoints());
        unmanagedCopy.realmSet$loginComplete(realmSource.realmGet$loginComplete());

        // Deep copy of learnerActivities
        if (currentDepth == maxDepth) {
            // Same rule for learnerActivities: null at the depth limit, otherwise a new list of
            // copies one level deeper.
            unmanagedCopy.realmSet$learnerActivities(null);
        } else {
            RealmList<RealmLearnerActivity> managedlearnerActivitiesList = realmSource.realmGet$learnerActivities();
            RealmList<RealmLearnerActivity> unmanagedlearnerActivitiesList = new RealmList<RealmLearnerActivity>();
            unmanagedCopy.realmSet$learnerActivities(unmanagedlearnerActivitiesList);
            int nextDepth = currentDepth + 1;
            int size = managedlearnerActivitiesList.size();
            for (int i = 0; i < size; i++) {
                // Activity copies are made at nextDepth; an activity already copied at a shallower
                // level is reused.
                RealmLearnerActivity item = com_cylelix_lom_data_model_realm_RealmLearnerActivityRealmProxy.createDetachedCopy(managedlearnerActivitiesList.get(i), nextDepth, maxDepth, cache);
                unmanagedlearnerActivitiesList.add(item);
            }
        }

        // Deep copy of currentTheme
        unmanagedCopy.realmSet$currentTheme(com_cylelix_lom_data_model_realm_RealmThemeRealmProxy.createDetachedCopy(realmSource.realmGet$currentTheme(), currentDepth + 1, maxDepth, cache));

        // Returns the filled copy; the currentTheme copy assigned just before is requested at
        // currentDepth + 1, so the theme counts as one level deeper, like list items.
        return unmanagedObject;
    }

    /**
     * Returns "Invalid object" for a deleted or closed proxy instead of reading the row; otherwise
     * lists every property as {name:value} inside "RealmLearner = proxy[...]".
     */
    @Override
    public String toString() {
        // This check must come before any getter call, because each getter would throw on an
        // invalid object.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RealmLearner = proxy[");
        stringBuilder.append("{firstname:");
        // Each nullable string getter is called twice, once for the null test and once for the
        // value, so each visit reads the column twice.
        stringBuilder.append(realmGet$firstname() != null ? realmGet$firstname() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{metadata:");
        stringBuilder.append(realmGet$metadata() != null ? realmGet$metadata() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{openBadgesStatus:");
        stringBuilder.append(realmGet$openBadgesStatus());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastLaunch:");
        stringBuilder.append(realmGet$lastLaunch());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userNotifiedOfAvatarConfigurationOnLive:");
        stringBuilder.append(realmGet$userNotifiedOfAvatarConfigurationOnLive());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pushHour:");
        stringBuilder.append(realmGet$pushHour());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{login:");
        stringBuilder.append(realmGet$login() != null ? realmGet$login() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{title:");
        stringBuilder.append(realmGet$title() != null ? realmGet$title() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{uid:");
        stringBuilder.append(realmGet$uid() != null ? realmGet$uid() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{studiousness:");
        stringBuilder.append(realmGet$studiousness());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userNotifiedOfOpenBadgesSyncError:");
        stringBuilder.append(realmGet$userNotifiedOfOpenBadgesSyncError());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{defaultLanguageCode:");
        stringBuilder.append(realmGet$defaultLanguageCode() != null ? realmGet$defaultLanguageCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sandboxTester:");
        stringBuilder.append(realmGet$sandboxTester());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastPushRefreshTimestamp:");
        stringBuilder.append(realmGet$lastPushRefreshTimestamp());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{email:");
        stringBuilder.append(realmGet$email() != null ? realmGet$email() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{debug:");
        stringBuilder.append(realmGet$debug() != null ? realmGet$debug() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userNotifiedWrongPlatformVersion:");
        stringBuilder.append(realmGet$userNotifiedWrongPlatformVersion());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{trainings:");
        // Lists are summarized by size only, for example RealmList<RealmTraining>[3], so no linked
        // object is read.
        stringBuilder.append("RealmList<RealmTraining>[").append(realmGet$trainings().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{overallTimeSpent:");
        stringBuilder.append(realmGet$overallTimeSpent());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pushToken:");
        stringBuilder.append(realmGet$pushToken() != null ? realmGet$pushToken() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastname:");
        stringBuilder.append(realmGet$lastname() != null ? realmGet$lastname() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{badges:");
        stringBuilder.append("RealmList<RealmBadge>[").append(realmGet$badges().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{googleAnalyticsOptOut:");
        stringBuilder.append(realmGet$googleAnalyticsOptOut());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{firstLaunch:");
        stringBuilder.append(realmGet$firstLaunch());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{defaultSubtitlesLanguageCode:");
        stringBuilder.append(realmGet$defaultSubtitlesLanguageCode() != null ? realmGet$defaultSubtitlesLanguageCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{completedTrainings:");
        stringBuilder.append(realmGet$completedTrainings());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{avatarImage:");
        stringBuilder.append(realmGet$avatarImage() != null ? realmGet$avatarImage() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userFriends:");
        stringBuilder.append(realmGet$userFriends() != null ? realmGet$userFriends() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{totalPoints:");
        stringBuilder.append(realmGet$totalPoints());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{loginComplete:");
        stringBuilder.append(realmGet$loginComplete());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{learnerActivities:");
        stringBuilder.append("RealmList<RealmLearnerActivity>[").append(realmGet$learnerActivities().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{currentTheme:");
        // Prints only the type name or null for the theme, not its contents, which keeps this
        // method from following links.
        stringBuilder.append(realmGet$currentTheme() != null ? "RealmTheme" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Gives the static helpers access to this proxy's Realm and row; this is null until
     * realm$injectObjectContext has run.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes on identity within storage: the Realm path, the table name and the row number, not
     * the field values, so changing a property keeps the hash. It must agree with equals, which
     * compares the same three things.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Standard 17/31 combination; a null path or table name contributes 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row number into 32 bits: 4294967298 gives 4294967298 ^ 1 = 4294967299,
        // which casts to 3.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row of the same table in the same file,
     * even if they are separate Java objects.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact proxy class, so a plain RealmLearner with the same values never
        // equals a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        com_cylelix_lom_data_model_realm_RealmLearnerRealmProxy aRealmLearner = (com_cylelix_lom_data_model_realm_RealmLearnerRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aRealmLearner.proxyState.getRealm$realm().getPath();
        // Null-tolerant comparison of the paths; two nulls count as equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aRealmLearner.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row number decides last; the same path and table with a different row means another
        // learner.
        if (proxyState.getRow$realm().getIndex() != aRealmLearner.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
