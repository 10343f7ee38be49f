/*
 * Stand-in for Realm (io.realm), whose native core can't run on the JVM; written for LOM.
 * Live results of a query: the query runs again when its store changed (objects created, deleted,
 * a transaction committed or cancelled); iteration goes over a snapshot. Change listeners are called
 * on the main looper after a commit that changed the results or one of their objects.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.LongSupplier;
import java.util.function.Supplier;

public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {

    private final Realm realm;
    private final Supplier<List<E>> evaluator;
    private final LongSupplier version;
    private List<E> rows;
    private long evaluatedAt;
    private List<E> lastNotified;
    long watchedSince;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new CopyOnWriteArrayList<>();

    RealmResults(Realm realm, Supplier<List<E>> evaluator, LongSupplier version) {
        this.realm = realm;
        this.evaluator = evaluator;
        this.version = version;
    }

    private List<E> rows() {
        long current = version.getAsLong();
        if (rows == null || current != evaluatedAt) {
            rows = evaluator.get();
            evaluatedAt = current;
        }
        return rows;
    }

    @Override
    public E get(int location) {
        // Here get and size do not check that the Realm is still open, unlike Realm, whose results
        // throw IllegalStateException once their Realm is closed.
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(rows()).iterator();
    }

    @Override
    public boolean isValid() {
        return realm == null || !realm.isClosed();
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(realm, null, () -> new ArrayList<>(rows()), version);
    }

    @Override
    public E first() {
        if (rows().isEmpty()) throw new IndexOutOfBoundsException("No results were found.");
        return rows().get(0);
    }

    @Override
    public E last() {
        if (rows().isEmpty()) throw new IndexOutOfBoundsException("No results were found.");
        return rows().get(rows().size() - 1);
    }

    public RealmResults<E> sort(String fieldName) {
        return where().sort(fieldName).findAll();
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return where().sort(fieldName, sortOrder).findAll();
    }

    public RealmResults<E> sort(String[] fieldNames, Sort[] sortOrders) {
        return where().sort(fieldNames, sortOrders).findAll();
    }

    /** Deletes every object of the results from the Realm. */
    public boolean deleteAllFromRealm() {
        List<E> victims = new ArrayList<>(rows());
        RealmStore store = store();
        if (victims.isEmpty() || store == null) return false;
        store.delete(victims);
        return true;
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        // There is no thread check here, while Realm throws IllegalStateException when a listener
        // is added on a thread without a Looper or on a thread other than the Realm's.
        if (listener == null) throw new IllegalArgumentException("Listener should not be null");
        if (lastNotified == null) lastNotified = new ArrayList<>(rows());
        if (!listeners.contains(listener)) listeners.add(listener);
        RealmStore store = store();
        if (store == null) throw new IllegalStateException("Only results of a Realm can be observed.");
        synchronized (store) {
            if (store.watchedResults.add(this)) watchedSince = store.modCount;
        }
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        // A null listener is quietly ignored here, whereas Realm throws IllegalArgumentException
        // for it.
        listeners.remove(listener);
        if (listeners.isEmpty()) removeAllChangeListeners();
    }

    public void removeAllChangeListeners() {
        listeners.clear();
        lastNotified = null;
        RealmStore store = store();
        if (store != null) {
            synchronized (store) {
                store.watchedResults.remove(this);
            }
        }
    }

    /** The store of the Realm, or for results of a list, the store of its objects. */
    private RealmStore store() {
        if (realm != null) return realm.store;
        for (E e : rows()) {
            if (e instanceof RealmObject && ((RealmObject) e).store != null) return ((RealmObject) e).store;
        }
        return null;
    }

    void notifyIfChanged(Set<RealmObject> changed) {
        if (!isValid()) return;
        List<E> now = new ArrayList<>(rows());
        boolean differs = lastNotified == null || lastNotified.size() != now.size();
        for (int i = 0; !differs && i < now.size(); i++) {
            differs = now.get(i) != lastNotified.get(i) || changed.contains(now.get(i));
        }
        lastNotified = now;
        if (differs) {
            for (RealmChangeListener<RealmResults<E>> listener : listeners) {
                listener.onChange(this);
            }
        }
    }
}
