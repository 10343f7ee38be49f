/*
 * Stand-in for Realm (io.realm), whose native core can't run on the JVM; written for LOM.
 * Marker interface of the model classes.
 */
package io.realm;

public interface RealmModel {
}
