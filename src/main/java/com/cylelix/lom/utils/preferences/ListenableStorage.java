/*
 * Stores each Hawk value as a string in the "Hawk2" shared preferences and, after every put,
 * delete or deleteAll commit, reports each affected key to the registered listeners. Writes use
 * synchronous commit, so a listener always reads the new state. A notification runs at once when
 * the caller is already on the main looper; otherwise it is posted to the main handler. The
 * listener list is guarded by the instance lock and copied before each dispatch, so a callback may
 * register or unregister listeners.
 */
package com.cylelix.lom.utils.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.orhanobut.hawk.Storage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Hawk storage kept in shared preferences (the same file as Hawk's default storage), which tells
 * its listeners, on the main thread, about each key written or removed through Hawk.
 */
public class ListenableStorage implements Storage {

    private static final String STORAGE_NAME = "Hawk2";

    private final SharedPreferences preferences;
    private final List<SharedPreferences.OnSharedPreferenceChangeListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ListenableStorage(Context context) {
        this.preferences = context.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE);
    }

    // region Storage

    @Override
    public <T> boolean put(String key, T value) {
        // Listeners are notified after the commit returns, whatever its result, and the result is
        // passed back to Hawk.
        boolean result = preferences.edit().putString(key, String.valueOf(value)).commit();
        notifyChanged(key);
        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T get(String key) {
        return (T) preferences.getString(key, null);
    }

    @Override
    public boolean delete(String key) {
        boolean result = preferences.edit().remove(key).commit();
        notifyChanged(key);
        return result;
    }

    @Override
    public boolean deleteAll() {
        // The keys are copied before clearing because getAll is empty afterwards; with three
        // stored keys, three notifications follow.
        Set<String> keys = new HashSet<>(preferences.getAll().keySet());
        boolean result = preferences.edit().clear().commit();
        for (String key : keys) {
            notifyChanged(key);
        }
        return result;
    }

    @Override
    public long count() {
        return preferences.getAll().size();
    }

    @Override
    public boolean contains(String key) {
        return preferences.contains(key);
    }

    // endregion

    // region Listeners

    public synchronized void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // Null and already registered listeners are ignored, so each listener is called once per
        // change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        listeners.remove(listener);
    }

    private void notifyChanged(final String key) {
        // On the main thread, dispatch happens before put or delete returns; from another thread,
        // it happens later in the main queue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(key);
        } else {
            mainHandler.post(() -> dispatch(key));
        }
    }

    private void dispatch(String key) {
        List<SharedPreferences.OnSharedPreferenceChangeListener> snapshot;
        // The copy is taken under the lock, but callbacks run outside it, so a listener can
        // unregister itself without a concurrent modification.
        synchronized (this) {
            snapshot = new ArrayList<>(listeners);
        }
        for (SharedPreferences.OnSharedPreferenceChangeListener listener : snapshot) {
            listener.onSharedPreferenceChanged(preferences, key);
        }
    }

    // endregion
}
