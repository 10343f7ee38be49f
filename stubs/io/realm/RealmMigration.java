/*
 * Stand-in for Realm (io.realm), whose native core can't run on the JVM; written for LOM.
 * Called when a stored file has an older schema version than the configuration.
 */
package io.realm;

public interface RealmMigration {

    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
