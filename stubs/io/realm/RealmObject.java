/*
 * Stand-in for Realm (io.realm), whose native core can't run on the JVM; written for LOM.
 * Base of the model classes. A managed object is the model instance itself, held by its store.
 */
package io.realm;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class RealmObject implements RealmModel {

    transient RealmStore store;
    transient boolean deleted;
    private transient List<RealmChangeListener<RealmObject>> listeners;
    transient long watchedSince;

    /**
     * Only deletion makes this false here; Realm also gives false once the object's Realm is
     * closed.
     */
    public final boolean isValid() {
        return !deleted;
    }

    /** Removes the object from its Realm, and from every link field and RealmList that pointed to it. */
    public final void deleteFromRealm() {
        if (store == null) throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        if (deleted) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        store.delete(Collections.singletonList(this));
    }

    @SuppressWarnings("unchecked")
    public final <E extends RealmModel> void addChangeListener(RealmChangeListener<E> listener) {
        if (listener == null) throw new IllegalArgumentException("Listener should not be null");
        if (store == null) throw new IllegalArgumentException("Only RealmObjects managed by Realm can be observed.");
        if (listeners == null) listeners = new CopyOnWriteArrayList<>();
        if (!listeners.contains(listener)) listeners.add((RealmChangeListener<RealmObject>) (RealmChangeListener<?>) listener);
        synchronized (store) {
            if (store.watchedObjects.add(this)) watchedSince = store.modCount;
        }
    }

    public final void removeChangeListener(RealmChangeListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
            if (listeners.isEmpty()) removeAllChangeListeners();
        }
    }

    public final void removeAllChangeListeners() {
        listeners = null;
        if (store != null) {
            synchronized (store) {
                store.watchedObjects.remove(this);
            }
        }
    }

    void notifyListeners() {
        List<RealmChangeListener<RealmObject>> current = listeners;
        if (current != null) {
            for (RealmChangeListener<RealmObject> listener : current) {
                listener.onChange(this);
            }
        }
    }
}
