/*
 * Stand-in for Realm (io.realm), whose native core can't run on the JVM; written for LOM.
 * The Realm a RealmMigration receives: it gives the schema of the store being migrated.
 */
package io.realm;

public class DynamicRealm {

    private final RealmSchema schema;

    DynamicRealm(RealmStore store) {
        this.schema = new RealmSchema(store);
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
