/*
 * Stand-in for Realm (io.realm), whose native core can't run on the JVM; written for LOM.
 * A stored object seen by field name during a migration. A field that the model class no longer has
 * reads as null and ignores writes.
 */
package io.realm;

import java.lang.reflect.Field;

public class DynamicRealmObject {

    private final RealmObject object;

    DynamicRealmObject(RealmObject object) {
        this.object = object;
    }

    /**
     * Realm throws for an unknown field; this stub ignores it.
     */
    public void set(String fieldName, Object value) {
        Field field = RealmStore.fields(object.getClass()).get(fieldName);
        if (field != null) RealmStore.write(object, field, value);
    }

    public String getString(String fieldName) {
        Field field = RealmStore.fields(object.getClass()).get(fieldName);
        Object value = field == null ? null : RealmStore.read(object, field);
        return value instanceof String ? (String) value : null;
    }
}
