/*
 * Stand-in for Realm (io.realm), whose native core can't run on the JVM; written for LOM.
 */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
