package com.cylelix.lom.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Follows the activities of the application to tell its listener when the application starts
 * (first activity created), finishes (last activity destroyed), goes to the background (no
 * activity visible any more) and comes back to the foreground.
 * The application passed to the constructor is the listener when it implements {@link Listener}.
 * It also knows the activity in the foreground.
 */
public class ApplicationStateTracker implements Application.ActivityLifecycleCallbacks {

    public interface Listener {

        void onApplicationStarted();

        void onApplicationFinished();

        void onApplicationGoesToBackground();

        void onApplicationGoesToForeground();
    }

    private final Listener listener;

    private int createdActivities = 0;
    private int startedActivities = 0;
    private boolean inBackground = false;
    private boolean recreatingLastActivity = false;
    private WeakReference<Activity> resumedActivity = new WeakReference<>(null);

    public ApplicationStateTracker(Application application) {
        // Without a listener, the counts and the current activity are still kept.
        this.listener = application instanceof Listener ? (Listener) application : null;
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        createdActivities++;
        // When the only activity is recreated for a configuration change, the count goes 1 → 0 →
        // 1. The flag keeps that from being reported as a new start.
        if (createdActivities == 1 && !recreatingLastActivity && listener != null) {
            listener.onApplicationStarted();
        }
        // The flag only covers the very next creation.
        recreatingLastActivity = false;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        // inBackground starts false, so the first start is not reported as coming to the
        // foreground.
        if (startedActivities == 1 && inBackground) {
            inBackground = false;
            if (listener != null) {
                listener.onApplicationGoesToForeground();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Cleared only if the paused activity is still the one stored, so another activity's
        // resume is not lost.
        if (resumedActivity.get() == activity) {
            resumedActivity = new WeakReference<>(null);
        }
    }

    /** The resumed activity, null when the application is not in the foreground */
    public Activity getCurrentActivity() {
        return resumedActivity.get();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Kept at 0 or above if stop callbacks arrive for activities started before registration.
        startedActivities = Math.max(0, startedActivities - 1);
        // A rotation stops and restarts the activity; that is not reported as going to the
        // background.
        if (startedActivities == 0 && !activity.isChangingConfigurations()) {
            inBackground = true;
            if (listener != null) {
                listener.onApplicationGoesToBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        createdActivities = Math.max(0, createdActivities - 1);
        recreatingLastActivity = createdActivities == 0 && activity.isChangingConfigurations();
        if (createdActivities == 0 && !activity.isChangingConfigurations() && listener != null) {
            listener.onApplicationFinished();
        }
    }
}
