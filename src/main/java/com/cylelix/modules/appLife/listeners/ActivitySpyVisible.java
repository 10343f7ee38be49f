package com.cylelix.modules.appLife.listeners;

import android.app.Activity;

/**
 * Follows the visibility of the whole application rather than of each activity:
 * {@link #onPause(Activity)} when its last visible activity stops (the application goes to the
 * background), {@link #onResume(Activity)} when an activity resumes after that.
 * Moving from one activity to another calls neither.
 */
public abstract class ActivitySpyVisible extends ActivitySpyBase {

    private int startedActivities = 0;
    /**
     * Starts true, so the first resume after launch is not reported as a return from the
     * background.
     */
    private boolean visible = true;

    @Override
    public void dispatchStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public void dispatchResumed(Activity activity) {
        if (!visible) {
            visible = true;
            onResume(activity);
        }
    }

    @Override
    public void dispatchPaused(Activity activity) {
        // the application may only be moving to another of its activities
    }

    @Override
    public void dispatchStopped(Activity activity) {
        // Clamped at zero in case a stop arrives without a matching start, so the count never goes
        // negative.
        startedActivities = Math.max(0, startedActivities - 1);
        // A stop caused by rotation or another configuration change does not mean the app is
        // leaving the foreground, so it is ignored.
        if (startedActivities == 0 && visible && !activity.isChangingConfigurations()) {
            visible = false;
            onPause(activity);
        }
    }
}
