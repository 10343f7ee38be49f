/*
 * Stand-in for Realm (io.realm), whose native core can't run on the JVM; written for LOM.
 */
package io.realm;

import java.util.List;

public interface OrderedRealmCollection<E> extends List<E>, RealmCollection<E> {

    E first();

    E last();
}
