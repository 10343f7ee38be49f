/*
 * Stand-in for Realm (io.realm), whose native core can't run on the JVM; written for LOM.
 */
package io.realm;

import java.util.Collection;

public interface RealmCollection<E> extends Collection<E> {

    boolean isValid();
}
