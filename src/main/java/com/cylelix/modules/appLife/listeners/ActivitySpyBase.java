package com.cylelix.modules.appLife.listeners;

import android.app.Activity;

/**
 * Receives the lifecycle of every activity of the application, once registered with
 * {@link com.cylelix.modules.appLife.AppLife#register(ActivitySpyBase, boolean)}.
 * Override the callbacks of interest.
 */
public abstract class ActivitySpyBase {

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    // region Dispatch (called by AppLife)

    public void dispatchStarted(Activity activity) {
    }

    /**
     * Default dispatch passes each resume and pause straight to the callbacks. Subclasses that
     * filter events override the dispatch methods instead.
     */
    public void dispatchResumed(Activity activity) {
        onResume(activity);
    }

    public void dispatchPaused(Activity activity) {
        onPause(activity);
    }

    public void dispatchStopped(Activity activity) {
    }

    // endregion
}
