/*
 * Stand-in for Realm (io.realm), whose native core can't run on the JVM; written for LOM.
 * A Realm instance is a view on the shared store of its configuration's path. As with Realm, getInstance
 * returns the same instance on the same thread (reference counted, close() releases one reference).
 * One write transaction at a time, as with Realm's write lock: another thread's beginTransaction waits for it;
 * cancelTransaction restores the objects as they were at beginTransaction.
 */
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.Closeable;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;

public class Realm implements Closeable {

    public interface Transaction {

        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    private static File filesDir;
    private static final Map<String, Map<Thread, Realm>> INSTANCES = new HashMap<>();

    final RealmStore store;
    private final RealmConfiguration configuration;
    private int references = 1;
    private boolean closed;
    private final List<RealmChangeListener<Realm>> listeners = new CopyOnWriteArrayList<>();
    long watchedSince;

    private Realm(RealmStore store, RealmConfiguration configuration) {
        this.store = store;
        this.configuration = configuration;
    }

    // region instances

    /** Remembers the app's files directory (the default directory of configurations) and starts with an empty store. */
    public static synchronized void init(Context context) {
        if (context == null) throw new IllegalArgumentException("Non-null context required.");
        filesDir = context.getFilesDir();
        INSTANCES.clear();
        RealmStore.reset();
    }

    static synchronized File filesDir() {
        if (filesDir == null) throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
        return filesDir;
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        Map<Thread, Realm> byThread = INSTANCES.computeIfAbsent(configuration.getPath(), k -> new WeakHashMap<>());
        Realm realm = byThread.get(Thread.currentThread());
        if (realm != null && !realm.closed) {
            realm.references++;
            return realm;
        }
        realm = new Realm(RealmStore.get(configuration), configuration);
        byThread.put(Thread.currentThread(), realm);
        return realm;
    }

    /** Deletes the configuration's file and empties its store. */
    public static synchronized boolean deleteRealm(RealmConfiguration configuration) {
        // Deletes even while an instance of this configuration is still open, unlike Realm, which
        // throws IllegalStateException in that case.
        RealmStore store = RealmStore.existing(configuration.getPath());
        if (store != null) store.clearAll();
        File file = new File(configuration.getPath());
        return !file.exists() || file.delete();
    }

    @Override
    public void close() {
        // Closes from any thread, unlike Realm, which throws IllegalStateException when an
        // instance is closed on a thread other than the one that opened it.
        synchronized (Realm.class) {
            if (closed || --references > 0) return;
            closed = true;
            Map<Thread, Realm> byThread = INSTANCES.get(configuration.getPath());
            if (byThread != null) byThread.values().remove(this);
        }
        synchronized (store) {
            store.watchedRealms.remove(this);
        }
    }

    public boolean isClosed() {
        return closed;
    }

    public String getPath() {
        return configuration.getPath();
    }

    /**
     * Checks only that the instance is open; Realm also throws IllegalStateException when an
     * instance is used from a thread other than its own.
     */
    private void checkOpen() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
    }

    // endregion

    // region objects

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz, null, () -> store.modCount);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkOpen();
        return store.create(clazz);
    }

    // endregion

    // region transactions

    public void beginTransaction() {
        checkOpen();
        store.begin();
    }

    public void commitTransaction() {
        checkOpen();
        store.commit();
    }

    public void cancelTransaction() {
        store.cancel();
    }

    public boolean isInTransaction() {
        return store.isInTransaction();
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) throw new IllegalArgumentException("Transaction should not be null");
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (isInTransaction()) cancelTransaction();
            throw e;
        }
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction) {
        return executeTransactionAsync(transaction, null, null);
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        return executeTransactionAsync(transaction, onSuccess, null);
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction, Transaction.OnError onError) {
        return executeTransactionAsync(transaction, null, onError);
    }

    /**
     * Posts the transaction to the main looper. It runs in a Realm of its own; a cancel before it runs drops it,
     * a cancel while it runs rolls it back (and neither callback is called).
     */
    public RealmAsyncTask executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess,
                                                  final Transaction.OnError onError) {
        checkOpen();
        if (transaction == null) throw new IllegalArgumentException("Transaction should not be null");
        // Runs the transaction on the main thread through a posted message, where Realm runs it on
        // a background thread and calls the callbacks on the looper of the calling thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        final boolean[] cancelled = new boolean[1];
        final Runnable run = () -> {
            if (cancelled[0]) return;
            Realm realm = new Realm(store, configuration);
            Throwable error = null;
            try {
                realm.beginTransaction();
                transaction.execute(realm);
                if (cancelled[0]) {
                    realm.cancelTransaction();
                    return;
                }
                realm.commitTransaction();
            } catch (Throwable e) {
                if (realm.isInTransaction()) realm.cancelTransaction();
                error = e;
            } finally {
                realm.closed = true;
            }
            if (error == null) {
                if (onSuccess != null) onSuccess.onSuccess();
            } else if (onError != null) {
                onError.onError(error);
            } else {
                throw new RuntimeException("Async transaction failed", error);
            }
        };
        handler.post(run);
        return new RealmAsyncTask() {
            @Override
            public void cancel() {
                cancelled[0] = true;
                handler.removeCallbacks(run);
            }

            @Override
            public boolean isCancelled() {
                return cancelled[0];
            }
        };
    }

    // endregion

    // region notifications

    /** Emits this Realm now and after each commit of its store; never completes. */
    public Flowable<Realm> asFlowable() {
        return Flowable.create(emitter -> {
            final RealmChangeListener<Realm> listener = realm -> {
                if (!emitter.isCancelled()) emitter.onNext(realm);
            };
            addChangeListener(listener);
            emitter.setCancellable(() -> removeChangeListener(listener));
            emitter.onNext(this);
        }, BackpressureStrategy.LATEST);
    }

    void addChangeListener(RealmChangeListener<Realm> listener) {
        listeners.add(listener);
        synchronized (store) {
            if (store.watchedRealms.add(this)) watchedSince = store.modCount;
        }
    }

    void removeChangeListener(RealmChangeListener<Realm> listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            synchronized (store) {
                store.watchedRealms.remove(this);
            }
        }
    }

    void notifyListeners() {
        if (!closed) {
            for (RealmChangeListener<Realm> listener : listeners) {
                listener.onChange(this);
            }
        }
    }

    // endregion
}
