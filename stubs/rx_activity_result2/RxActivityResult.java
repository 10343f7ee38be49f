/*
 * Stand-in for RxActivityResult (rx_activity_result2), which is not served here; written for LOM from its callers.
 * LOM only registers it with its Application: registering tracks the activity on top, which is what the library
 * starts its intents from.
 */
package rx_activity_result2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * This stub only tracks the top activity; the library's on(...), which starts intents and returns
 * their results, is not here.
 */
public final class RxActivityResult {

    private static Application application;
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    private static final Application.ActivityLifecycleCallbacks TRACKER = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (currentActivity.get() == activity) {
                currentActivity = new WeakReference<>(null);
            }
        }
    };

    private RxActivityResult() {
    }

    public static synchronized void register(Application application) {
        if (RxActivityResult.application == application) {
            return;
        }
        if (RxActivityResult.application != null) {
            RxActivityResult.application.unregisterActivityLifecycleCallbacks(TRACKER);
        }
        RxActivityResult.application = application;
        if (application != null) {
            application.registerActivityLifecycleCallbacks(TRACKER);
        }
    }

    /** The activity on top (last created or resumed, not destroyed), or null. */
    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }
}
