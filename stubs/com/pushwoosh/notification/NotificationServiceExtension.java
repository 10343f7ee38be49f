/*
 * Stand-in for Pushwoosh (com.pushwoosh, SDK 5/6), which is not served here; written for LOM from its callers.
 * Hook for received pushes: subclasses decide whether a message is shown as a notification and what its click opens.
 * handleMessage is the SDK's entry; no push service calls it here.
 */
package com.pushwoosh.notification;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pushwoosh.Pushwoosh;

import java.util.List;

public class NotificationServiceExtension {

    /** Passes a received push to onMessageReceived; returns true when the extension consumed it (no notification). */
    public final boolean handleMessage(Bundle pushBundle) {
        return onMessageReceived(new PushMessage(pushBundle));
    }

    /** Opens what a clicked notification asks for. */
    public final void handleNotification(Bundle pushBundle) {
        startActivityForPushMessage(new PushMessage(pushBundle));
    }

    /** Returns true when the message was handled here and no notification must be shown. */
    protected boolean onMessageReceived(PushMessage message) {
        return false;
    }

    /** Default: launches the application. */
    protected void startActivityForPushMessage(PushMessage message) {
        Context context = getApplicationContext();
        if (context == null) {
            return;
        }
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent != null) {
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent.putExtras(message.toBundle());
            context.startActivity(launchIntent);
        }
    }

    protected final Context getApplicationContext() {
        return Pushwoosh.applicationContext();
    }

    protected final boolean isAppOnForeground() {
        Context context = getApplicationContext();
        if (context == null) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && context.getPackageName().equals(process.processName)) {
                return true;
            }
        }
        return false;
    }
}
