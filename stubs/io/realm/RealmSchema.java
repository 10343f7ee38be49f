/*
 * Stand-in for Realm (io.realm), whose native core can't run on the JVM; written for LOM.
 * An in-memory description of the classes of a store, for migrations. Stored objects are kept by the
 * model classes' own field names, so a migration only needs its transform() defaults to be applied;
 * get() therefore answers for any class name (as if every class of the app were in the file).
 */
package io.realm;

import java.util.HashMap;
import java.util.Map;

public class RealmSchema {

    private final RealmStore store;
    private final Map<String, RealmObjectSchema> classes = new HashMap<>();

    RealmSchema(RealmStore store) {
        this.store = store;
    }

    public RealmObjectSchema get(String className) {
        return classes.computeIfAbsent(className, name -> new RealmObjectSchema(store, name));
    }

    public RealmObjectSchema create(String className) {
        // An existing class is returned here, while Realm's create throws for a name already in
        // the schema.
        return get(className);
    }
}
