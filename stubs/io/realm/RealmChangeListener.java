/*
 * Stand-in for Realm (io.realm), whose native core can't run on the JVM; written for LOM.
 * Called on the main looper after a commit that changed what it listens to.
 */
package io.realm;

public interface RealmChangeListener<T> {

    void onChange(T t);
}
