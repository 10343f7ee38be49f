/*
 * Stores one thirteen-field record in a Realm table and reads and writes each field directly
 * through a row handle instead of Java fields. A column holder, resolved once per schema, maps
 * each field name to its column key. Each instance keeps that holder plus a ProxyState carrying
 * the realm, row, default-value flag and excluded field names, and both are filled from a
 * thread-local context while the proxy is being constructed. Static methods bring data in from a
 * JSONObject, from a streaming JsonReader, by copying an unmanaged object through OsObjectBuilder,
 * or by raw native row writes in insert and insertOrUpdate, which record row keys in a shared
 * cache. createDetachedCopy copies data back out to unmanaged objects up to a depth limit, and
 * every one of these paths follows the single link to a training record by calling into that
 * record's own proxy class.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.cylelix.lom.data.model.realm.RealmTrainingUpdate;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.android.JsonUtils;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclass of the model whose overridden accessors go to the bound row rather than to Java fields.
 * Equality and hashing depend on the realm path, table name and row index, and never on field
 * values.
 */
public class com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxy extends RealmTrainingUpdate
    implements RealmObjectProxy, com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface {

    /**
     * Holds the column key of each persisted field, looked up by name from the schema when the
     * holder is built. Every accessor and every bulk writer finds its column through these fields.
     * A new persisted field therefore needs an entry here, in the schema constructor, in copy, and
     * in createExpectedObjectSchemaInfo, or its reads and writes will use a key of zero.
     */
    static final class RealmTrainingUpdateColumnInfo extends ColumnInfo {
        long assetsManifestIndex;
        long changelogIndex;
        long trainingIndex;
        long versionIndex;
        long rootURLIndex;
        long updateSizeIndex;
        long requiredPlatformVersionIndex;
        long totalDownloadSizeIndex;
        long archiveManifestIndex;
        long userNotifiedNotEnoughSpaceIndex;
        long downloadedSizeIndex;
        long startDateIndex;
        long statusIndex;
        /**
         * Highest column index reported by the schema. copy passes it to OsObjectBuilder so the
         * builder's value buffer is large enough for every column, not only the thirteen listed
         * here.
         */
        long maxColumnIndexValue;

        RealmTrainingUpdateColumnInfo(OsSchemaInfo schemaInfo) {
            // The 13 passed to the base class equals the number of addColumnDetails calls below
            // and the property count given to the schema builder. All three must change together.
            super(13);
            // Looks the class up by its internal table name, the same string held in
            // ClassNameHelper and returned by getSimpleClassName. A mismatch would leave this
            // holder with no class to read from.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RealmTrainingUpdate");
            this.assetsManifestIndex = addColumnDetails("assetsManifest", "assetsManifest", objectSchemaInfo);
            this.changelogIndex = addColumnDetails("changelog", "changelog", objectSchemaInfo);
            this.trainingIndex = addColumnDetails("training", "training", objectSchemaInfo);
            this.versionIndex = addColumnDetails("version", "version", objectSchemaInfo);
            this.rootURLIndex = addColumnDetails("rootURL", "rootURL", objectSchemaInfo);
            this.updateSizeIndex = addColumnDetails("updateSize", "updateSize", objectSchemaInfo);
            this.requiredPlatformVersionIndex = addColumnDetails("requiredPlatformVersion", "requiredPlatformVersion", objectSchemaInfo);
            this.totalDownloadSizeIndex = addColumnDetails("totalDownloadSize", "totalDownloadSize", objectSchemaInfo);
            this.archiveManifestIndex = addColumnDetails("archiveManifest", "archiveManifest", objectSchemaInfo);
            this.userNotifiedNotEnoughSpaceIndex = addColumnDetails("userNotifiedNotEnoughSpace", "userNotifiedNotEnoughSpace", objectSchemaInfo);
            this.downloadedSizeIndex = addColumnDetails("downloadedSize", "downloadedSize", objectSchemaInfo);
            this.startDateIndex = addColumnDetails("startDate", "startDate", objectSchemaInfo);
            this.statusIndex = addColumnDetails("status", "status", objectSchemaInfo);
            this.maxColumnIndexValue = objectSchemaInfo.getMaxColumnIndex();
        }

        /**
         * Builds a mutable or read-only duplicate of another holder. The base constructor handles
         * the mutability flag, and copy(src, this) moves every key.
         */
        RealmTrainingUpdateColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            // Lets the base class duplicate this holder without knowing its concrete type.
            return new RealmTrainingUpdateColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final RealmTrainingUpdateColumnInfo src = (RealmTrainingUpdateColumnInfo) rawSrc;
            final RealmTrainingUpdateColumnInfo dst = (RealmTrainingUpdateColumnInfo) rawDst;
            dst.assetsManifestIndex = src.assetsManifestIndex;
            dst.changelogIndex = src.changelogIndex;
            dst.trainingIndex = src.trainingIndex;
            dst.versionIndex = src.versionIndex;
            dst.rootURLIndex = src.rootURLIndex;
            dst.updateSizeIndex = src.updateSizeIndex;
            dst.requiredPlatformVersionIndex = src.requiredPlatformVersionIndex;
            dst.totalDownloadSizeIndex = src.totalDownloadSizeIndex;
            dst.archiveManifestIndex = src.archiveManifestIndex;
            dst.userNotifiedNotEnoughSpaceIndex = src.userNotifiedNotEnoughSpaceIndex;
            dst.downloadedSizeIndex = src.downloadedSizeIndex;
            dst.startDateIndex = src.startDateIndex;
            dst.statusIndex = src.statusIndex;
            dst.maxColumnIndexValue = src.maxColumnIndexValue;
        }
    }

    /**
     * Stays null until realm$injectObjectContext runs. Every getter, setter, hashCode and equals
     * dereferences it or proxyState, so a proxy must be bound to a context before its first use.
     */
    private RealmTrainingUpdateColumnInfo columnInfo;
    private ProxyState<RealmTrainingUpdate> proxyState;

    /**
     * Exposes the internal table name as a compile-time constant for code that needs it without
     * loading the schema.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "RealmTrainingUpdate";
    }

    /**
     * The constructor is package-private, and the only creator of proxies shown here is
     * newProxyInstance. proxyState must already be set when this body runs. Once construction is
     * marked finished, setters stop taking the under-construction branch that writes default
     * values and use the validated row writes instead.
     */
    com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Binds this proxy to the realm, row and column holder that newProxyInstance placed in the
     * thread-local context just before constructing it. The early return keeps a second call from
     * replacing state that is already tied to a row.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The context's column holder is cast to this class's holder type. The context must
        // therefore have been set for RealmTrainingUpdate, as newProxyInstance does.
        this.columnInfo = (RealmTrainingUpdateColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<RealmTrainingUpdate>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // The default-value flag and the excluded field names are copied in here because the
        // setters consult them while construction is still under way, after the context itself has
        // been cleared.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    @Override
    public String realmGet$assetsManifest() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.assetsManifestIndex);
    }

    @Override
    public void realmSet$assetsManifest(String value) {
        if (proxyState.isUnderConstruction()) {
            // newProxyInstance clears the default-value flag, so proxies created for existing rows
            // ignore any value assigned during construction and keep what the row already holds.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.assetsManifestIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.assetsManifestIndex, row.getIndex(), value, true);
            }
            return;
        }
        // This validated path is the one every caller takes once the proxy is constructed,
        // including copy when it sets the link afterwards.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.assetsManifestIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.assetsManifestIndex, value);
        }
    }

    @SuppressWarnings("cast")
    @Override
    public String realmGet$changelog() {
        // Same direct read as assetsManifest: the value is fetched from the row on each call,
        // after checkIfValid.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.changelogIndex);
    }

    @Override
    public void realmSet$changelog(String value) {
        // Follows the same two-path rule as realmSet$assetsManifest. During construction a value
        // is written only when defaults are accepted, and afterwards the row is written after the
        // realm is validated.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.changelogIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.changelogIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.changelogIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.changelogIndex, value);
        }
    }

    @SuppressWarnings("cast")
    @Override
    public com.cylelix.lom.data.model.realm.RealmTraining realmGet$training() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.trainingIndex)) {
            return null;
        }
        return (com.cylelix.lom.data.model.realm.RealmTraining) proxyState.getRealm$realm().get(com.cylelix.lom.data.model.realm.RealmTraining.class, proxyState.getRow$realm().getLink(columnInfo.trainingIndex), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$training(com.cylelix.lom.data.model.realm.RealmTraining value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("training")) {
                return;
            }
            if (value != null) {
                boolean isManaged = RealmObject.isManaged(value);
                if (!isManaged) {
                    value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
                }
            }
            // The row is fetched after any copyToRealm call, so the link is written to this
            // proxy's own row and points at the managed copy, not at the caller's unmanaged
            // object.
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.trainingIndex);
            } else {
                // The target is checked before its row index is read. The trailing true marks this
                // link write as a default value.
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.trainingIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }
        // Outside construction an unmanaged value is not copied in here. It goes to
        // checkValidObject as it is, and only a value that passes is cast to RealmObjectProxy for
        // its row index.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.trainingIndex);
        } else {
            proxyState.checkValidObject(value);
            proxyState.getRow$realm().setLink(columnInfo.trainingIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    @SuppressWarnings("cast")
    @Override
    public int realmGet$version() {
        // Integer columns hold 64-bit values, and the int cast keeps only the low 32 bits. A
        // stored 2147483648 therefore reads back as -2147483648.
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.versionIndex);
    }

    @Override
    public void realmSet$version(int value) {
        // The int argument widens to long with no loss. During construction it is written with the
        // default flag, and afterwards through the validated row.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.versionIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.versionIndex, value);
    }

    @SuppressWarnings("cast")
    @Override
    public String realmGet$rootURL() {
        // Same direct string read as the other text fields. Nullability matches the schema, where
        // rootURL is not marked required.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.rootURLIndex);
    }

    @Override
    public void realmSet$rootURL(String value) {
        // The null branch maps to setNull and the non-null branch to setString, in both the
        // construction path and the normal path.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.rootURLIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.rootURLIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.rootURLIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.rootURLIndex, value);
        }
    }

    @SuppressWarnings("cast")
    @Override
    public long realmGet$updateSize() {
        proxyState.getRealm$realm().checkIfValid();
        // The long cast changes nothing here, because the column is read as a long already.
        return (long) proxyState.getRow$realm().getLong(columnInfo.updateSizeIndex);
    }

    @Override
    public void realmSet$updateSize(long value) {
        // Values are written as given, so negative sizes are stored without any check.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.updateSizeIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.updateSizeIndex, value);
    }

    @SuppressWarnings("cast")
    @Override
    public int realmGet$requiredPlatformVersion() {
        proxyState.getRealm$realm().checkIfValid();
        // Narrowed from long to int like version, so only values that fit in 32 bits come back
        // unchanged.
        return (int) proxyState.getRow$realm().getLong(columnInfo.requiredPlatformVersionIndex);
    }

    @Override
    public void realmSet$requiredPlatformVersion(int value) {
        // Writes the int widened to long, using the same construction rule as the other primitive
        // setters.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.requiredPlatformVersionIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.requiredPlatformVersionIndex, value);
    }

    @SuppressWarnings("cast")
    @Override
    public long realmGet$totalDownloadSize() {
        // Read as a full 64-bit value, with no narrowing.
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.totalDownloadSizeIndex);
    }

    @Override
    public void realmSet$totalDownloadSize(long value) {
        // Same two-path primitive write as realmSet$updateSize, with no range check.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.totalDownloadSizeIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.totalDownloadSizeIndex, value);
    }

    @SuppressWarnings("cast")
    @Override
    public String realmGet$archiveManifest() {
        // Same direct string read as the other text fields.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.archiveManifestIndex);
    }

    @Override
    public void realmSet$archiveManifest(String value) {
        // Same null and non-null split as realmSet$assetsManifest, in both paths.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.archiveManifestIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.archiveManifestIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.archiveManifestIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.archiveManifestIndex, value);
        }
    }

    @SuppressWarnings("cast")
    @Override
    public boolean realmGet$userNotifiedNotEnoughSpace() {
        // The boolean column is read directly. The schema marks it required, so there is no null
        // case.
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.userNotifiedNotEnoughSpaceIndex);
    }

    @Override
    public void realmSet$userNotifiedNotEnoughSpace(boolean value) {
        // Boolean columns have no null branch. During construction the value is written with the
        // default flag only when defaults are accepted.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.userNotifiedNotEnoughSpaceIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.userNotifiedNotEnoughSpaceIndex, value);
    }

    @SuppressWarnings("cast")
    @Override
    public long realmGet$downloadedSize() {
        // Read as a full 64-bit value, like updateSize and totalDownloadSize.
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.downloadedSizeIndex);
    }

    @Override
    public void realmSet$downloadedSize(long value) {
        // Same two-path primitive write as the other long fields.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.downloadedSizeIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.downloadedSizeIndex, value);
    }

    @SuppressWarnings("cast")
    @Override
    public java.util.Date realmGet$startDate() {
        // The null check comes first because the column is nullable and getDate is called only on
        // a set value. An unset date therefore returns null rather than a Date.
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.startDateIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.startDateIndex);
    }

    @Override
    public void realmSet$startDate(java.util.Date value) {
        // During construction a null date becomes setNull and a non-null one setDate, both
        // carrying the default flag. After construction the same split runs on the validated row.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.startDateIndex, row.getIndex(), true);
            } else {
                row.getTable().setDate(columnInfo.startDateIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.startDateIndex);
        } else {
            proxyState.getRow$realm().setDate(columnInfo.startDateIndex, value);
        }
    }

    @SuppressWarnings("cast")
    @Override
    public int realmGet$status() {
        proxyState.getRealm$realm().checkIfValid();
        // Narrowed from long to int like version and requiredPlatformVersion.
        return (int) proxyState.getRow$realm().getLong(columnInfo.statusIndex);
    }

    @Override
    public void realmSet$status(int value) {
        // Same two-path primitive write as the other int fields.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.statusIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.statusIndex, value);
    }

    /**
     * Describes the table layout this class expects: 13 persisted properties and 0 computed ones,
     * in the same order as the column holder. On each addPersistedProperty the final flag is true
     * for the int, long and boolean fields and false for the strings and the date. This matches
     * which fields the JSON readers accept as null.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("RealmTrainingUpdate", 13, 0);
        builder.addPersistedProperty("assetsManifest", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("changelog", RealmFieldType.STRING, false, false, false);
        // training is stored as a link to the RealmTraining table rather than as a value. The
        // getter reads it back through isNullLink and getLink.
        builder.addPersistedLinkProperty("training", RealmFieldType.OBJECT, "RealmTraining");
        builder.addPersistedProperty("version", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("rootURL", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("updateSize", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("requiredPlatformVersion", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("totalDownloadSize", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("archiveManifest", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("userNotifiedNotEnoughSpace", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("downloadedSize", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("startDate", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("status", RealmFieldType.INTEGER, false, false, true);
        return builder.build();
    }

    /**
     * Built once when the class is initialized. getExpectedObjectSchemaInfo then returns that same
     * instance on every call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Each call builds a new holder whose keys are resolved against the given schema. Callers that
     * need several must reuse it themselves.
     */
    public static RealmTrainingUpdateColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RealmTrainingUpdateColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        return "RealmTrainingUpdate";
    }

    /**
     * Creates a new managed object and fills it from whichever keys json contains. A missing key
     * keeps the value the object was created with. A JSON null on a string, date or link field
     * stores null, but on an int, long or boolean field it throws IllegalArgumentException after
     * the row already exists. The update flag is only passed on to the nested training import.
     */
    public static RealmTrainingUpdate createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // training is excluded from default values whenever json carries it, so no default link is
        // written and then replaced. The capacity of 1 fits the single field that can be excluded.
        final List<String> excludeFields = new ArrayList<String>(1);
        if (json.has("training")) {
            excludeFields.add("training");
        }
        // The true argument accepts default values, so the setters' construction path writes them
        // for every field except those excluded.
        RealmTrainingUpdate obj = realm.createObjectInternal(RealmTrainingUpdate.class, true, excludeFields);
        final com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface objProxy = (com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface) obj;
        if (json.has("assetsManifest")) {
            if (json.isNull("assetsManifest")) {
                objProxy.realmSet$assetsManifest(null);
            } else {
                objProxy.realmSet$assetsManifest((String) json.getString("assetsManifest"));
            }
        }
        if (json.has("changelog")) {
            if (json.isNull("changelog")) {
                objProxy.realmSet$changelog(null);
            } else {
                objProxy.realmSet$changelog((String) json.getString("changelog"));
            }
        }
        if (json.has("training")) {
            if (json.isNull("training")) {
                objProxy.realmSet$training(null);
            } else {
                // The nested object goes through RealmTraining's own JSON import in the same realm
                // and with the same update flag. The result is managed, so the setter links it
                // without copying.
                com.cylelix.lom.data.model.realm.RealmTraining trainingObj = com_cylelix_lom_data_model_realm_RealmTrainingRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("training"), update);
                objProxy.realmSet$training(trainingObj);
            }
        }
        if (json.has("version")) {
            if (json.isNull("version")) {
                // The check runs before any conversion, so a null never reaches getInt. Keys
                // processed earlier have already been written to the new row.
                throw new IllegalArgumentException("Trying to set non-nullable field 'version' to null.");
            } else {
                // json.getInt converts numeric values to int, so a fractional value such as 3.7 is
                // stored as 3.
                objProxy.realmSet$version((int) json.getInt("version"));
            }
        }
        if (json.has("rootURL")) {
            if (json.isNull("rootURL")) {
                objProxy.realmSet$rootURL(null);
            } else {
                objProxy.realmSet$rootURL((String) json.getString("rootURL"));
            }
        }
        if (json.has("updateSize")) {
            if (json.isNull("updateSize")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'updateSize' to null.");
            } else {
                // getLong keeps the full 64-bit range for the size fields, unlike the int fields
                // above.
                objProxy.realmSet$updateSize((long) json.getLong("updateSize"));
            }
        }
        if (json.has("requiredPlatformVersion")) {
            if (json.isNull("requiredPlatformVersion")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'requiredPlatformVersion' to null.");
            } else {
                objProxy.realmSet$requiredPlatformVersion((int) json.getInt("requiredPlatformVersion"));
            }
        }
        if (json.has("totalDownloadSize")) {
            if (json.isNull("totalDownloadSize")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'totalDownloadSize' to null.");
            } else {
                objProxy.realmSet$totalDownloadSize((long) json.getLong("totalDownloadSize"));
            }
        }
        if (json.has("archiveManifest")) {
            if (json.isNull("archiveManifest")) {
                objProxy.realmSet$archiveManifest(null);
            } else {
                objProxy.realmSet$archiveManifest((String) json.getString("archiveManifest"));
            }
        }
        if (json.has("userNotifiedNotEnoughSpace")) {
            if (json.isNull("userNotifiedNotEnoughSpace")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'userNotifiedNotEnoughSpace' to null.");
            } else {
                // A JSON null on this flag throws just above. Any other value must be readable by
                // json.getBoolean.
                objProxy.realmSet$userNotifiedNotEnoughSpace((boolean) json.getBoolean("userNotifiedNotEnoughSpace"));
            }
        }
        if (json.has("downloadedSize")) {
            if (json.isNull("downloadedSize")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'downloadedSize' to null.");
            } else {
                objProxy.realmSet$downloadedSize((long) json.getLong("downloadedSize"));
            }
        }
        if (json.has("startDate")) {
            if (json.isNull("startDate")) {
                objProxy.realmSet$startDate(null);
            } else {
                // A string value is parsed by JsonUtils.stringToDate. Any other non-null value is
                // read as epoch milliseconds, so 1500 becomes a date 1.5 seconds after the epoch.
                Object timestamp = json.get("startDate");
                if (timestamp instanceof String) {
                    objProxy.realmSet$startDate(JsonUtils.stringToDate((String) timestamp));
                } else {
                    objProxy.realmSet$startDate(new Date(json.getLong("startDate")));
                }
            }
        }
        if (json.has("status")) {
            if (json.isNull("status")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'status' to null.");
            } else {
                objProxy.realmSet$status((int) json.getInt("status"));
            }
        }
        // The returned object is the managed one from createObjectInternal, already holding every
        // value set above.
        return obj;
    }

    /**
     * Builds an unmanaged RealmTrainingUpdate from the reader's current object and copies it into
     * the realm only at the end. A failure partway therefore creates no row for this object,
     * though a nested training read earlier has already gone through its own import. Unknown names
     * are skipped. For the primitive fields the null token is consumed before the exception is
     * thrown.
     */
    @SuppressWarnings("cast")
    public static RealmTrainingUpdate createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // A plain model instance, not a proxy, so the setters called below act on Java fields
        // until copyToRealm runs.
        RealmTrainingUpdate obj = new RealmTrainingUpdate();
        final com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface objProxy = (com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("assetsManifest")) {
                // peek decides the branch before any value is consumed. A null token must be
                // skipped explicitly, or the next nextName call would fail.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$assetsManifest((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$assetsManifest(null);
                }
            } else if (name.equals("changelog")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$changelog((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$changelog(null);
                }
            } else if (name.equals("training")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$training(null);
                } else {
                    // The reader is handed over while positioned at the training value. This loop
                    // expects the nested import to consume that whole object before it reads the
                    // next name.
                    com.cylelix.lom.data.model.realm.RealmTraining trainingObj = com_cylelix_lom_data_model_realm_RealmTrainingRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$training(trainingObj);
                }
            } else if (name.equals("version")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // skipValue runs before the throw, so the reader has moved past the null value
                    // when the exception reaches the caller.
                    throw new IllegalArgumentException("Trying to set non-nullable field 'version' to null.");
                } else {
                    objProxy.realmSet$version((int) reader.nextInt());
                }
            } else if (name.equals("rootURL")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$rootURL((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$rootURL(null);
                }
            } else if (name.equals("updateSize")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'updateSize' to null.");
                } else {
                    objProxy.realmSet$updateSize((long) reader.nextLong());
                }
            } else if (name.equals("requiredPlatformVersion")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'requiredPlatformVersion' to null.");
                } else {
                    objProxy.realmSet$requiredPlatformVersion((int) reader.nextInt());
                }
            } else if (name.equals("totalDownloadSize")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'totalDownloadSize' to null.");
                } else {
                    objProxy.realmSet$totalDownloadSize((long) reader.nextLong());
                }
            } else if (name.equals("archiveManifest")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$archiveManifest((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$archiveManifest(null);
                }
            } else if (name.equals("userNotifiedNotEnoughSpace")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'userNotifiedNotEnoughSpace' to null.");
                } else {
                    objProxy.realmSet$userNotifiedNotEnoughSpace((boolean) reader.nextBoolean());
                }
            } else if (name.equals("downloadedSize")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'downloadedSize' to null.");
                } else {
                    objProxy.realmSet$downloadedSize((long) reader.nextLong());
                }
            } else if (name.equals("startDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$startDate(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    // A numeric timestamp is taken as milliseconds. Only values above -1 are
                    // stored, so -1 or any smaller number leaves startDate as it was on the new
                    // object, for example 0 is stored but -5 is ignored.
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        objProxy.realmSet$startDate(new Date(timestamp));
                    }
                } else {
                    // Any token other than null or a number is read as a string and parsed by
                    // JsonUtils.stringToDate.
                    objProxy.realmSet$startDate(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("status")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'status' to null.");
                } else {
                    objProxy.realmSet$status((int) reader.nextInt());
                }
            } else {
                // An unrecognised name has its whole value skipped, including any nested object or
                // array, so extra keys do not disturb the loop.
                reader.skipValue();
            }
        }
        reader.endObject();
        // copyToRealm returns the managed copy, and that copy, not obj, is what callers receive.
        return realm.copyToRealm(obj);
    }

    /**
     * Puts the realm, row and this class's column holder into the thread-local context, constructs
     * the proxy while the context is set, then clears it so the next construction on this thread
     * cannot pick up a stale row. The false and the empty list mean defaults are rejected and no
     * field is excluded.
     */
    private static com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(RealmTrainingUpdate.class), false, Collections.<String>emptyList());
        com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxy obj = new com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Returns the argument unchanged when it is already managed by a realm at the same path. It
     * throws when the owning realm belongs to another thread, and otherwise returns the copy
     * already recorded in cache or makes a new one through copy. The thread check comes before the
     * path check, so an object from a same-path realm on another thread still throws.
     */
    public static RealmTrainingUpdate copyOrUpdate(Realm realm, RealmTrainingUpdateColumnInfo columnInfo, RealmTrainingUpdate object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = cachedRealmObject.realmGet$proxyState().getRealm$realm();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps each source object to its managed copy, so one source appearing twice in
        // a graph yields a single row.
        RealmModel realmObject = cache.get(object);
        if (realmObject != null) {
            return (RealmTrainingUpdate) realmObject;
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Creates a new row from newObject's scalar values, binds a proxy to it, and then sets the
     * link. The cache is checked again here because copy can also be reached directly, not only
     * through copyOrUpdate.
     */
    public static RealmTrainingUpdate copy(Realm realm, RealmTrainingUpdateColumnInfo columnInfo, RealmTrainingUpdate newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RealmTrainingUpdate) cachedRealmObject;
        } else {
            RealmTrainingUpdate realmObject = null;
            com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface realmObjectSource = (com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface) newObject;
            Table table = realm.getTable(RealmTrainingUpdate.class);
            // Collects every scalar column value first and writes them in one row creation. The
            // link column is left out because the target may not exist in the realm yet.
            OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
            builder.addString(columnInfo.assetsManifestIndex, realmObjectSource.realmGet$assetsManifest());
            builder.addString(columnInfo.changelogIndex, realmObjectSource.realmGet$changelog());
            builder.addInteger(columnInfo.versionIndex, realmObjectSource.realmGet$version());
            builder.addString(columnInfo.rootURLIndex, realmObjectSource.realmGet$rootURL());
            builder.addInteger(columnInfo.updateSizeIndex, realmObjectSource.realmGet$updateSize());
            builder.addInteger(columnInfo.requiredPlatformVersionIndex, realmObjectSource.realmGet$requiredPlatformVersion());
            builder.addInteger(columnInfo.totalDownloadSizeIndex, realmObjectSource.realmGet$totalDownloadSize());
            builder.addString(columnInfo.archiveManifestIndex, realmObjectSource.realmGet$archiveManifest());
            builder.addBoolean(columnInfo.userNotifiedNotEnoughSpaceIndex, realmObjectSource.realmGet$userNotifiedNotEnoughSpace());
            builder.addInteger(columnInfo.downloadedSizeIndex, realmObjectSource.realmGet$downloadedSize());
            builder.addDate(columnInfo.startDateIndex, realmObjectSource.realmGet$startDate());
            builder.addInteger(columnInfo.statusIndex, realmObjectSource.realmGet$status());

            // Create the underlying object and cache it before setting any object/objectlist references
            // This will allow us to break any circular dependencies by using the object cache.
            Row row = builder.createNewObject();
            // The proxy is created for the new row before any link is followed, so it can go into
            // the cache as shown below.
            realmObject = newProxyInstance(realm, row);
            cache.put(newObject, (RealmObjectProxy) realmObject);

            // Finally add any object or list references
            com.cylelix.lom.data.model.realm.RealmTraining trainingObj = realmObjectSource.realmGet$training();
            // The link is written through the new proxy's setter. That proxy is past construction,
            // so the setter takes its validated path.
            if (trainingObj == null) {
                ((com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface) realmObject).realmSet$training(null);
            } else {
                // A cached training is reused. For example, two updates sharing one unmanaged
                // training in a single copy both link to the same new row.
                com.cylelix.lom.data.model.realm.RealmTraining cachetraining = (com.cylelix.lom.data.model.realm.RealmTraining) cache.get(trainingObj);
                if (cachetraining != null) {
                    ((com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface) realmObject).realmSet$training(cachetraining);
                } else {
                    ((com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface) realmObject).realmSet$training(com_cylelix_lom_data_model_realm_RealmTrainingRealmProxy.copyOrUpdate(realm, (com_cylelix_lom_data_model_realm_RealmTrainingRealmProxy.RealmTrainingColumnInfo) realm.getSchema().getColumnInfo(com.cylelix.lom.data.model.realm.RealmTraining.class), trainingObj, update, cache, flags));
                }
            }

            // Returns the managed proxy, which now holds every scalar value and the link.
            return realmObject;
        }
    }

    /**
     * Writes object as a new row without building a proxy and returns its row key. An object
     * already managed by a realm at the same path returns its existing row index, and nothing is
     * written. Null strings and a null date are skipped, leaving the fresh row's empty values,
     * while primitive fields are always written.
     */
    public static long insert(Realm realm, RealmTrainingUpdate object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(RealmTrainingUpdate.class);
        // The native table pointer is read once and reused for every native setter call below.
        long tableNativePtr = table.getNativePtr();
        RealmTrainingUpdateColumnInfo columnInfo = (RealmTrainingUpdateColumnInfo) realm.getSchema().getColumnInfo(RealmTrainingUpdate.class);
        long objKey = OsObject.createRow(table);
        // The key is cached before the link is followed, so a later lookup of this object in the
        // same cache, including one from nested inserts, finds the row.
        cache.put(object, objKey);
        String realmGet$assetsManifest = ((com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface) object).realmGet$assetsManifest();
        if (realmGet$assetsManifest != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.assetsManifestIndex, objKey, realmGet$assetsManifest, false);
        }
        String realmGet$changelog = ((com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface) object).realmGet$changelog();
        if (realmGet$changelog != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.changelogIndex, objKey, realmGet$changelog, false);
        }

        com.cylelix.lom.data.model.realm.RealmTraining training = ((com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface)object).realmGet$training();
        // A training already written in this pass reuses its cached key. Otherwise it is inserted
        // recursively, which also caches its key. A null training leaves the link unset.
        if (training != null) {
            Long cachetraining = cache.get(training);
            if (cachetraining == null) {
                cachetraining = com_cylelix_lom_data_model_realm_RealmTrainingRealmProxy.insert(realm, training, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.trainingIndex, objKey, cachetraining, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.versionIndex, objKey, ((com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface) object).realmGet$version(), false);
        String realmGet$rootURL = ((com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface) object).realmGet$rootURL();
        if (realmGet$rootURL != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.rootURLIndex, objKey, realmGet$rootURL, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.updateSizeIndex, objKey, ((com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface) object).realmGet$updateSize(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.requiredPlatformVersionIndex, objKey, ((com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface) object).realmGet$requiredPlatformVersion(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.totalDownloadSizeIndex, objKey, ((com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface) object).realmGet$totalDownloadSize(), false);
        String realmGet$archiveManifest = ((com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface) object).realmGet$archiveManifest();
        if (realmGet$archiveManifest != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.archiveManifestIndex, objKey, realmGet$archiveManifest, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.userNotifiedNotEnoughSpaceIndex, objKey, ((com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface) object).realmGet$userNotifiedNotEnoughSpace(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.downloadedSizeIndex, objKey, ((com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface) object).realmGet$downloadedSize(), false);
        java.util.Date realmGet$startDate = ((com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface) object).realmGet$startDate();
        if (realmGet$startDate != null) {
            // The date is stored as its getTime milliseconds.
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.startDateIndex, objKey, realmGet$startDate.getTime(), false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.statusIndex, objKey, ((com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface) object).realmGet$status(), false);
        return objKey;
    }

    /**
     * Runs the same row writes as the single insert for each element. Elements already in cache
     * are skipped, so an iterator yielding a, a, b creates two rows. An element managed by a
     * same-path realm only records its existing index.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(RealmTrainingUpdate.class);
        long tableNativePtr = table.getNativePtr();
        RealmTrainingUpdateColumnInfo columnInfo = (RealmTrainingUpdateColumnInfo) realm.getSchema().getColumnInfo(RealmTrainingUpdate.class);
        RealmTrainingUpdate object = null;
        while (objects.hasNext()) {
            // Each element is cast to RealmTrainingUpdate, so an iterator yielding another model
            // type fails with ClassCastException.
            object = (RealmTrainingUpdate) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long objKey = OsObject.createRow(table);
                cache.put(object, objKey);
                String realmGet$assetsManifest = ((com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface) object).realmGet$assetsManifest();
                if (realmGet$assetsManifest != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.assetsManifestIndex, objKey, realmGet$assetsManifest, false);
                }
                String realmGet$changelog = ((com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface) object).realmGet$changelog();
                if (realmGet$changelog != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.changelogIndex, objKey, realmGet$changelog, false);
                }

                com.cylelix.lom.data.model.realm.RealmTraining training = ((com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface)object).realmGet$training();
                if (training != null) {
                    Long cachetraining = cache.get(training);
                    if (cachetraining == null) {
                        cachetraining = com_cylelix_lom_data_model_realm_RealmTrainingRealmProxy.insert(realm, training, cache);
                    }
                    // Sets the link through the Table instance with the same column, row key and
                    // target key that the native call in the single insert uses.
                    table.setLink(columnInfo.trainingIndex, objKey, cachetraining, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.versionIndex, objKey, ((com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface) object).realmGet$version(), false);
                String realmGet$rootURL = ((com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface) object).realmGet$rootURL();
                if (realmGet$rootURL != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.rootURLIndex, objKey, realmGet$rootURL, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.updateSizeIndex, objKey, ((com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface) object).realmGet$updateSize(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.requiredPlatformVersionIndex, objKey, ((com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface) object).realmGet$requiredPlatformVersion(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.totalDownloadSizeIndex, objKey, ((com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface) object).realmGet$totalDownloadSize(), false);
                String realmGet$archiveManifest = ((com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface) object).realmGet$archiveManifest();
                if (realmGet$archiveManifest != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.archiveManifestIndex, objKey, realmGet$archiveManifest, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.userNotifiedNotEnoughSpaceIndex, objKey, ((com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface) object).realmGet$userNotifiedNotEnoughSpace(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.downloadedSizeIndex, objKey, ((com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface) object).realmGet$downloadedSize(), false);
                java.util.Date realmGet$startDate = ((com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface) object).realmGet$startDate();
                if (realmGet$startDate != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.startDateIndex, objKey, realmGet$startDate.getTime(), false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.statusIndex, objKey, ((com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface) object).realmGet$status(), false);
            }
        }
    }

    /**
     * Creates a new row for any object not already managed at this realm's path, like insert.
     * Unlike insert, it writes explicit nulls for null strings and a null date and nullifies the
     * link when training is null, so every column receives a write. The nested training also goes
     * through insertOrUpdate.
     */
    public static long insertOrUpdate(Realm realm, RealmTrainingUpdate object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(RealmTrainingUpdate.class);
        long tableNativePtr = table.getNativePtr();
        RealmTrainingUpdateColumnInfo columnInfo = (RealmTrainingUpdateColumnInfo) realm.getSchema().getColumnInfo(RealmTrainingUpdate.class);
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        String realmGet$assetsManifest = ((com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface) object).realmGet$assetsManifest();
        if (realmGet$assetsManifest != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.assetsManifestIndex, objKey, realmGet$assetsManifest, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.assetsManifestIndex, objKey, false);
        }
        String realmGet$changelog = ((com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface) object).realmGet$changelog();
        if (realmGet$changelog != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.changelogIndex, objKey, realmGet$changelog, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.changelogIndex, objKey, false);
        }

        com.cylelix.lom.data.model.realm.RealmTraining training = ((com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface)object).realmGet$training();
        if (training != null) {
            Long cachetraining = cache.get(training);
            if (cachetraining == null) {
                cachetraining = com_cylelix_lom_data_model_realm_RealmTrainingRealmProxy.insertOrUpdate(realm, training, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.trainingIndex, objKey, cachetraining, false);
        } else {
            // Clears the link explicitly rather than leaving it as the fresh row's value, in
            // keeping with the explicit null writes for the other nullable columns.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.trainingIndex, objKey);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.versionIndex, objKey, ((com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface) object).realmGet$version(), false);
        String realmGet$rootURL = ((com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface) object).realmGet$rootURL();
        if (realmGet$rootURL != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.rootURLIndex, objKey, realmGet$rootURL, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.rootURLIndex, objKey, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.updateSizeIndex, objKey, ((com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface) object).realmGet$updateSize(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.requiredPlatformVersionIndex, objKey, ((com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface) object).realmGet$requiredPlatformVersion(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.totalDownloadSizeIndex, objKey, ((com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface) object).realmGet$totalDownloadSize(), false);
        String realmGet$archiveManifest = ((com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface) object).realmGet$archiveManifest();
        if (realmGet$archiveManifest != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.archiveManifestIndex, objKey, realmGet$archiveManifest, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.archiveManifestIndex, objKey, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.userNotifiedNotEnoughSpaceIndex, objKey, ((com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface) object).realmGet$userNotifiedNotEnoughSpace(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.downloadedSizeIndex, objKey, ((com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface) object).realmGet$downloadedSize(), false);
        java.util.Date realmGet$startDate = ((com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface) object).realmGet$startDate();
        if (realmGet$startDate != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.startDateIndex, objKey, realmGet$startDate.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.startDateIndex, objKey, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.statusIndex, objKey, ((com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface) object).realmGet$status(), false);
        return objKey;
    }

    /**
     * Applies the single insertOrUpdate row writes to each element, skipping any already present
     * in cache. An element repeated in the iterator is therefore written once, and same-path
     * managed elements only record their index.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(RealmTrainingUpdate.class);
        long tableNativePtr = table.getNativePtr();
        RealmTrainingUpdateColumnInfo columnInfo = (RealmTrainingUpdateColumnInfo) realm.getSchema().getColumnInfo(RealmTrainingUpdate.class);
        RealmTrainingUpdate object = null;
        while (objects.hasNext()) {
            object = (RealmTrainingUpdate) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long objKey = OsObject.createRow(table);
                cache.put(object, objKey);
                String realmGet$assetsManifest = ((com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface) object).realmGet$assetsManifest();
                if (realmGet$assetsManifest != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.assetsManifestIndex, objKey, realmGet$assetsManifest, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.assetsManifestIndex, objKey, false);
                }
                String realmGet$changelog = ((com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface) object).realmGet$changelog();
                if (realmGet$changelog != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.changelogIndex, objKey, realmGet$changelog, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.changelogIndex, objKey, false);
                }

                com.cylelix.lom.data.model.realm.RealmTraining training = ((com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface)object).realmGet$training();
                if (training != null) {
                    Long cachetraining = cache.get(training);
                    if (cachetraining == null) {
                        cachetraining = com_cylelix_lom_data_model_realm_RealmTrainingRealmProxy.insertOrUpdate(realm, training, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.trainingIndex, objKey, cachetraining, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.trainingIndex, objKey);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.versionIndex, objKey, ((com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface) object).realmGet$version(), false);
                String realmGet$rootURL = ((com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface) object).realmGet$rootURL();
                if (realmGet$rootURL != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.rootURLIndex, objKey, realmGet$rootURL, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.rootURLIndex, objKey, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.updateSizeIndex, objKey, ((com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface) object).realmGet$updateSize(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.requiredPlatformVersionIndex, objKey, ((com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface) object).realmGet$requiredPlatformVersion(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.totalDownloadSizeIndex, objKey, ((com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface) object).realmGet$totalDownloadSize(), false);
                String realmGet$archiveManifest = ((com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface) object).realmGet$archiveManifest();
                if (realmGet$archiveManifest != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.archiveManifestIndex, objKey, realmGet$archiveManifest, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.archiveManifestIndex, objKey, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.userNotifiedNotEnoughSpaceIndex, objKey, ((com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface) object).realmGet$userNotifiedNotEnoughSpace(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.downloadedSizeIndex, objKey, ((com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface) object).realmGet$downloadedSize(), false);
                java.util.Date realmGet$startDate = ((com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface) object).realmGet$startDate();
                if (realmGet$startDate != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.startDateIndex, objKey, realmGet$startDate.getTime(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.startDateIndex, objKey, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.statusIndex, objKey, ((com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface) object).realmGet$status(), false);
            }
        }
    }

    /**
     * Returns null for a null input or when currentDepth exceeds maxDepth. For example, with
     * currentDepth 0 and maxDepth 0 this object's fields are copied, but training is requested at
     * depth 1 and comes back null. The cache maps each managed object to its unmanaged copy and
     * the smallest depth at which it was reached.
     */
    public static RealmTrainingUpdate createDetachedCopy(RealmTrainingUpdate realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RealmTrainingUpdate unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new RealmTrainingUpdate();
            // The copy is cached before its fields are filled, so a link that leads back to this
            // object returns the same unfinished copy instead of recursing.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (RealmTrainingUpdate)cachedObject.object;
            }
            // Example: an object first reached at depth 2 with maxDepth 2 had its training cut
            // off. Reached again at depth 1, minDepth drops to 1 and the fields are rewritten, so
            // training is now copied at depth 2.
            unmanagedObject = (RealmTrainingUpdate)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        // Every field is copied through the source's getters, so each read checks the source realm
        // first.
        com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface unmanagedCopy = (com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface) unmanagedObject;
        com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface realmSource = (com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxyInterface) realmObject;
        unmanagedCopy.realmSet$assetsManifest(realmSource.realmGet$assetsManifest());
        unmanagedCopy.realmSet$changelog(realmSource.realmGet$changelog());

        // Deep copy of training
        unmanagedCopy.realmSet$training(com_cylelix_lom_data_model_realm_RealmTrainingRealmProxy.createDetachedCopy(realmSource.realmGet$training(), currentDepth + 1, maxDepth, cache));
        // The remaining fields are plain values copied one by one. Only training needs the depth
        // and cache handling.
        unmanagedCopy.realmSet$version(realmSource.realmGet$version());
        unmanagedCopy.realmSet$rootURL(realmSource.realmGet$rootURL());
        unmanagedCopy.realmSet$updateSize(realmSource.realmGet$updateSize());
        unmanagedCopy.realmSet$requiredPlatformVersion(realmSource.realmGet$requiredPlatformVersion());
        unmanagedCopy.realmSet$totalDownloadSize(realmSource.realmGet$totalDownloadSize());
        unmanagedCopy.realmSet$archiveManifest(realmSource.realmGet$archiveManifest());
        unmanagedCopy.realmSet$userNotifiedNotEnoughSpace(realmSource.realmGet$userNotifiedNotEnoughSpace());
        unmanagedCopy.realmSet$downloadedSize(realmSource.realmGet$downloadedSize());
        unmanagedCopy.realmSet$startDate(realmSource.realmGet$startDate());
        unmanagedCopy.realmSet$status(realmSource.realmGet$status());

        return unmanagedObject;
    }

    /**
     * Returns "Invalid object" when the proxy is no longer valid, because the getters below would
     * fail on it. Otherwise each field is listed as {name:value}, separated by commas, for example
     * RealmTrainingUpdate = proxy[{assetsManifest:null},{changelog:null},...].
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RealmTrainingUpdate = proxy[");
        stringBuilder.append("{assetsManifest:");
        stringBuilder.append(realmGet$assetsManifest() != null ? realmGet$assetsManifest() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{changelog:");
        stringBuilder.append(realmGet$changelog() != null ? realmGet$changelog() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{training:");
        // The linked training is shown only by its type name, so building the string never follows
        // the link into another object's fields.
        stringBuilder.append(realmGet$training() != null ? "RealmTraining" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{version:");
        stringBuilder.append(realmGet$version());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{rootURL:");
        stringBuilder.append(realmGet$rootURL() != null ? realmGet$rootURL() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{updateSize:");
        stringBuilder.append(realmGet$updateSize());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{requiredPlatformVersion:");
        stringBuilder.append(realmGet$requiredPlatformVersion());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{totalDownloadSize:");
        stringBuilder.append(realmGet$totalDownloadSize());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{archiveManifest:");
        stringBuilder.append(realmGet$archiveManifest() != null ? realmGet$archiveManifest() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userNotifiedNotEnoughSpace:");
        stringBuilder.append(realmGet$userNotifiedNotEnoughSpace());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{downloadedSize:");
        stringBuilder.append(realmGet$downloadedSize());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{startDate:");
        // A set date is appended through Date.toString, in the default time zone.
        stringBuilder.append(realmGet$startDate() != null ? realmGet$startDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{status:");
        stringBuilder.append(realmGet$status());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Other proxies read this state to get the realm and row index when they link to or compare
     * with this object.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Combines the realm path, table name and row index with the usual 31-multiplier scheme,
     * starting at 17. It agrees with equals, which compares the same three values.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into 32 bits by XOR-ing its high half into its low half.
        // Index 5 stays 5, while 4294967297 (2 to the 32nd plus 1) folds to 4294967296, and the
        // int cast turns that into 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they share a realm path, table name and row index, even if they
     * are separate Java objects. Field values are never compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check means a plain unmanaged RealmTrainingUpdate never equals a proxy,
        // even one holding the same values.
        if (o == null || getClass() != o.getClass()) return false;

        com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxy aRealmTrainingUpdate = (com_cylelix_lom_data_model_realm_RealmTrainingUpdateRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aRealmTrainingUpdate.proxyState.getRealm$realm().getPath();
        // The ternary treats two null paths as equal and a single null as a mismatch, without
        // calling equals on null.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aRealmTrainingUpdate.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row index is compared last, once path and table already match, so equal indexes in
        // different tables or realms never make two proxies equal.
        if (proxyState.getRow$realm().getIndex() != aRealmTrainingUpdate.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
