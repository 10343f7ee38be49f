/*
 * Stand-in for Realm (io.realm), whose native core can't run on the JVM; written for LOM.
 * The interface of Realm's generated proxies; no model class here implements it.
 */
package io.realm.internal;

public interface RealmObjectProxy {

    /**
     * Realm's interface also declares realmGet$proxyState(), which this stub lacks.
     */
    void realm$injectObjectContext();
}
