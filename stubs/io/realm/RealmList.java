/*
 * Stand-in for Realm (io.realm), whose native core can't run on the JVM; written for LOM.
 * A list field of a model (links to other objects, or values): an ArrayList that can also be queried.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;

public class RealmList<E> extends ArrayList<E> implements OrderedRealmCollection<E> {

    public RealmList() {
        super();
    }

    @SafeVarargs
    public RealmList(E... objects) {
        super(Arrays.asList(objects));
    }


    /**
     * Always true; Realm's managed lists turn false once closed.
     */
    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public E first() {
        if (isEmpty()) throw new IndexOutOfBoundsException("The list is empty.");
        return get(0);
    }

    @Override
    public E last() {
        if (isEmpty()) throw new IndexOutOfBoundsException("The list is empty.");
        return get(size() - 1);
    }
}
