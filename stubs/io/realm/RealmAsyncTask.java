/*
 * Stand-in for Realm (io.realm), whose native core can't run on the JVM; written for LOM.
 * Handle on a transaction posted by Realm.executeTransactionAsync.
 */
package io.realm;

public interface RealmAsyncTask {

    void cancel();

    boolean isCancelled();
}
