/*
 * Registers one lifecycle callback on the process's Application, which it finds through
 * reflection, and passes each start, resume, pause and stop on to every live spy. It also records
 * the started activities and the resumed one, so that a spy registered late gets those states
 * replayed at once. Each registration chooses whether its spy is held strongly or weakly. Entries
 * whose weak spy has been collected are dropped while events are dispatched. The spy list is
 * guarded by the class lock, but each dispatch runs outside that lock on a copy.
 */
package com.cylelix.modules.appLife;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.cylelix.modules.appLife.listeners.ActivitySpyBase;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Dispatches the lifecycle of the application's activities to the registered spies.
 * It attaches itself to the running application on first registration.
 */
public final class AppLife {

    private static final List<Entry> spies = new ArrayList<>();
    private static Application application;
    private static Activity resumedActivity;
    /**
     * Kept in start order, and register replays them in that order before the resumed activity.
     */
    private static final List<Activity> startedActivities = new ArrayList<>();

    private AppLife() {
    }

    /**
     * @param spy         the listener
     * @param keepStrongly true to keep the spy alive as long as it is registered; false to hold it
     *                    weakly, so that registering never extends its owner's life
     */
    public static synchronized void register(ActivitySpyBase spy, boolean keepStrongly) {
        // Attaching comes before the duplicate check, so even a repeated registration retries
        // finding the Application after an earlier attempt got null.
        attach();
        for (Entry entry : spies) {
            // This compares identity, so registering the same spy object again keeps its first
            // keepStrongly choice.
            if (entry.get() == spy) {
                return;
            }
        }
        spies.add(new Entry(spy, keepStrongly));
        // bring the spy up to date with what is already on screen
        for (Activity activity : startedActivities) {
            // The replay runs under the class lock, so while it does, the callbacks wait to add a
            // started activity or to copy the spy list.
            spy.dispatchStarted(activity);
        }
        if (resumedActivity != null) {
            spy.dispatchResumed(resumedActivity);
        }
    }

    private static void attach() {
        // A failed lookup leaves this field null, so the next call tries again.
        if (application != null) {
            return;
        }
        application = currentApplication();
        if (application != null) {
            application.registerActivityLifecycleCallbacks(new Callbacks());
        }
    }

    private static Application currentApplication() {
        try {
            // ActivityThread.currentApplication is reached by reflection; any exception yields
            // null, and no callback is then registered, so spies get no live events.
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication")
                    .invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    private static synchronized List<ActivitySpyBase> liveSpies() {
        List<ActivitySpyBase> result = new ArrayList<>();
        // Walking backward lets remove(i) avoid shifting entries not yet visited, and inserting at
        // index 0 keeps the copy in registration order: for entries [A, dead, B], it returns [A,
        // B].
        for (int i = spies.size() - 1; i >= 0; i--) {
            ActivitySpyBase spy = spies.get(i).get();
            if (spy == null) {
                spies.remove(i);
            } else {
                result.add(0, spy);
            }
        }
        return result;
    }

    private static final class Entry {
        private final ActivitySpyBase strong;
        private final WeakReference<ActivitySpyBase> weak;

        Entry(ActivitySpyBase spy, boolean keepStrongly) {
            // The weak reference is kept even for strong entries; only this field holds the spy
            // alive.
            this.strong = keepStrongly ? spy : null;
            this.weak = new WeakReference<>(spy);
        }

        ActivitySpyBase get() {
            return strong != null ? strong : weak.get();
        }
    }

    private static final class Callbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            synchronized (AppLife.class) {
                // The list is locked because register iterates it, possibly from another thread.
                startedActivities.add(activity);
            }
            for (ActivitySpyBase spy : liveSpies()) {
                spy.dispatchStarted(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            resumedActivity = activity;
            for (ActivitySpyBase spy : liveSpies()) {
                spy.dispatchResumed(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // The field is cleared only when it still holds the paused activity, so a pause that
            // arrives after another activity has resumed leaves that activity recorded.
            if (resumedActivity == activity) {
                resumedActivity = null;
            }
            for (ActivitySpyBase spy : liveSpies()) {
                spy.dispatchPaused(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            synchronized (AppLife.class) {
                startedActivities.remove(activity);
            }
            for (ActivitySpyBase spy : liveSpies()) {
                spy.dispatchStopped(activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
