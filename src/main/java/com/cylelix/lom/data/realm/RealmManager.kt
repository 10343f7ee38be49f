/*
 * Owns the app's single Realm file. It seeds the file from a bundled copy, builds one cached
 * configuration at schema version 29, and opens, closes and deletes the shared instance.
 * initialize must run before openRealm, because once Realm has created the file, initialize no
 * longer copies the seeded one. openRealm must run before getDefaultRealm or closeRealm, because
 * the instance is a lateinit field. Older stored files pass through Migrator, which applies the
 * numbered steps in order.
 */
package com.cylelix.lom.data.realm

import android.content.Context
import com.cylelix.framework.utils.FileUtils
import com.cylelix.framework.utils.LogUtils
import com.cylelix.lom.data.AssetsManager
import io.realm.DynamicRealm
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmMigration
import io.realm.RealmSchema
import java.io.File
import kotlin.jvm.JvmStatic

object RealmManager {

    /** private constants  */
    private val TAG = RealmManager::class.java.simpleName
    private const val REALM_NAME = "default.realm"
    /**
     * Stored files below this number are passed through Migrator when they are opened.
     */
    private const val REALM_SCHEMA_VERSION = 29

    /** database references  */
    private lateinit var defaultRealm: Realm

    /**
     * Throws UninitializedPropertyAccessException until openRealm has assigned the instance.
     */
    @JvmStatic
    fun getDefaultRealm(): Realm = defaultRealm

    /** private realm configurations  */
    private var defaultRealmConfiguration: RealmConfiguration? = null
    private val migration: RealmMigration = Migrator

    @JvmStatic
    fun initialize(context: Context) {
        val databasePath = File(context.filesDir, REALM_NAME)

        // The copy happens only when the file is absent, so an existing, possibly migrated
        // database is never overwritten by the bundled one.
        if (!databasePath.exists()) {
            try {
                FileUtils.copyFile(AssetsManager.sharedInstance().inputStreamForFile(REALM_NAME), databasePath)
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtils.e(TAG, "Prepopulated database could not be copied to " + databasePath.absolutePath)
            }

        }
    }

    @JvmStatic
    fun openRealm() {
        // Open Realm (or create it with the default configuration)
        defaultRealm = Realm.getInstance(defaultRealmConfiguration())
        LogUtils.d(TAG, "Default REALM opened")
    }

    @JvmStatic
    fun closeRealm() {
        defaultRealm.close()
    }

    @JvmStatic
    fun deleteRealm() {
        // Realm refuses to delete a file that still has open instances, so the shared one is
        // closed first. Instances from realmForCurrentThread must also be closed by their callers.
        closeRealm()
        Realm.deleteRealm(defaultRealmConfiguration())
    }

    /**
     * Returns a reference-counted instance bound to the calling thread, which the caller must
     * close; it is separate from defaultRealm.
     */
    @JvmStatic
    fun realmForCurrentThread(): Realm {
        return Realm.getInstance(defaultRealmConfiguration())
    }

    @JvmStatic
    fun defaultRealmConfiguration(): RealmConfiguration {
        // Built once and reused, so opening, per-thread instances and deletion all share the same
        // name, version and migration.
        if (defaultRealmConfiguration == null) {
            defaultRealmConfiguration = RealmConfiguration
                .Builder()
                .schemaVersion(REALM_SCHEMA_VERSION.toLong())
                .name(REALM_NAME)
                .migration(migration)
                .build()
        }

        return defaultRealmConfiguration!!
    }

    /**
     * Base class for one migration step; startVersion is the only schema version at which the step
     * applies.
     */
    abstract class RealmManagerMigration(private var startVersion: Long) {

        fun migrateFrom(startVersion: Long, schema: RealmSchema): Long {
            var result = startVersion
            // Returns the input plus one when it matches, otherwise the input unchanged, so calls
            // can be chained. For example, MigrationToVersion8 (start 7) turns 7 into 8 and leaves
            // 6 or 9 as they are.
            if (this.startVersion == startVersion) {
                onMigration(schema)
                logSuccess(startVersion)
                result++
            }
            return result
        }

        protected abstract fun onMigration(schema: RealmSchema)

        private fun logSuccess(oldVersion: Long) {
            LogUtils.d(TAG, "----> Database migration from v$oldVersion to v${oldVersion + 1} successful")
        }
    }

    /**
     * Realm calls migrate inside a write transaction when the file's stored version is lower than
     * the configured one.
     */
    private object Migrator : RealmMigration {

        /**
         * @param realm      a [DynamicRealm] with the schema before any update is applied.
         * @param oldVersion the version of the schema before the update.
         * @param newVersion the target new version of the schema
         */
        override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
            LogUtils.d(TAG, "DATABASE MIGRATION FROM v$oldVersion to v$newVersion")

            val schema = realm.schema

            // Steps run in ascending order on one running version, so a file climbs one step at a
            // time: from 6, step 7 yields 7, step 8 yields 8, and step 9 yields 9. Steps whose
            // start differs pass the value through.
            var version = oldVersion

            version = MigrationToVersion1().migrateFrom(version, schema)
            version = MigrationToVersion2().migrateFrom(version, schema)
            version = MigrationToVersion3().migrateFrom(version, schema)
            version = MigrationToVersion4().migrateFrom(version, schema)
            version = MigrationToVersion5().migrateFrom(version, schema)
            version = MigrationToVersion6().migrateFrom(version, schema)
            version = MigrationToVersion7().migrateFrom(version, schema)
            version = MigrationToVersion8().migrateFrom(version, schema)
            version = MigrationToVersion9().migrateFrom(version, schema)
            version = MigrationToVersion10().migrateFrom(version, schema)
            version = MigrationToVersion11().migrateFrom(version, schema)
            version = MigrationToVersion12().migrateFrom(version, schema)
            version = MigrationToVersion13().migrateFrom(version, schema)
            version = MigrationToVersion14().migrateFrom(version, schema)
            version = MigrationToVersion15().migrateFrom(version, schema)
            version = MigrationToVersion16().migrateFrom(version, schema)
            version = MigrationToVersion17().migrateFrom(version, schema)
            version = MigrationToVersion18().migrateFrom(version, schema)
            version = MigrationToVersion19().migrateFrom(version, schema)
            version = MigrationToVersion20().migrateFrom(version, schema)
            version = MigrationToVersion21().migrateFrom(version, schema)
            version = MigrationToVersion22().migrateFrom(version, schema)
            version = MigrationToVersion23().migrateFrom(version, schema)
            version = MigrationToVersion24().migrateFrom(version, schema)
            version = MigrationToVersion25().migrateFrom(version, schema)
            version = MigrationToVersion26().migrateFrom(version, schema)
            version = MigrationToVersion27().migrateFrom(version, schema)
            version = MigrationToVersion28().migrateFrom(version, schema)
            version = MigrationToVersion29().migrateFrom(version, schema)

            // The logged version equals newVersion only if every step from oldVersion upward
            // matched.
            LogUtils.d(TAG, "DATABASE MIGRATION COMPLETED : v$version")
        }
    }
}
