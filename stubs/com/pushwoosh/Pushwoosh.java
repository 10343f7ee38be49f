/*
 * Stand-in for Pushwoosh (com.pushwoosh, SDK 5/6), which is not served here; written for LOM from its callers.
 * No push service can be reached from here: registering for push notifications always reports a failure.
 */
package com.pushwoosh;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pushwoosh.exception.RegisterForPushNotificationsException;
import com.pushwoosh.function.Callback;
import com.pushwoosh.function.Result;

public class Pushwoosh {

    private static final Pushwoosh INSTANCE = new Pushwoosh();

    private static volatile Context applicationContext;

    private Pushwoosh() {
    }

    public static Pushwoosh getInstance() {
        return INSTANCE;
    }

    /**
     * Reports, on the main thread, that the device could not be registered: there is no push service here.
     */
    public void registerForPushNotifications(final Callback<String, RegisterForPushNotificationsException> callback) {
        // A null callback skips everything here; the real SDK still registers the device.
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.process(Result.<String, RegisterForPushNotificationsException>fromException(
                        new RegisterForPushNotificationsException("Push notifications are not available: no Pushwoosh service here")));
            }
        });
    }

    /** The application context, as last handed to the SDK (see PushwooshFcmHelper); null before. */
    public static Context applicationContext() {
        return applicationContext;
    }

    /** Remembers the application context (called by PushwooshFcmHelper, the only entry that receives one). */
    public static void attachContext(Context context) {
        if (context != null) {
            applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }
}
