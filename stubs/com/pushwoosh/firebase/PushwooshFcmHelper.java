/*
 * Stand-in for pushwoosh-firebase (com.pushwoosh.firebase), which is not served here; written for LOM from its callers.
 * Tells Pushwoosh messages apart from others (Pushwoosh marks its payload with "pw_msg") and handles them as the SDK
 * does: the application's NotificationServiceExtension (manifest meta-data com.pushwoosh.notification_service_extension)
 * gets the message first; when it doesn't keep it, the notification of the application's factory
 * (com.pushwoosh.notification_factory) is posted.
 */
package com.pushwoosh.firebase;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.pushwoosh.Pushwoosh;
import com.pushwoosh.notification.NotificationServiceExtension;
import com.pushwoosh.notification.PushMessage;
import com.pushwoosh.notification.PushwooshNotificationFactory;

import java.util.Map;

public final class PushwooshFcmHelper {

    private PushwooshFcmHelper() {
    }

    public static boolean isPushwooshMessage(RemoteMessage remoteMessage) {
        if (remoteMessage == null) {
            return false;
        }
        Map<String, String> data = remoteMessage.getData();
        return data != null && data.containsKey("pw_msg");
    }

    /** Returns whether the message was Pushwoosh's (and so handled here). */
    public static boolean onMessageReceived(Context context, RemoteMessage remoteMessage) {
        Pushwoosh.attachContext(context);
        if (!isPushwooshMessage(remoteMessage)) {
            return false;
        }
        Bundle pushBundle = new Bundle();
        for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
            pushBundle.putString(entry.getKey(), entry.getValue());
        }
        NotificationServiceExtension extension = instance(context, "com.pushwoosh.notification_service_extension", NotificationServiceExtension.class);
        if (!extension.handleMessage(pushBundle)) {
            PushwooshNotificationFactory factory = instance(context, "com.pushwoosh.notification_factory", PushwooshNotificationFactory.class);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(pushBundle.hashCode(), factory.onGenerateNotification(new PushMessage(pushBundle)));
        }
        return true;
    }

    /** An instance of the class the manifest meta-data names, else of the default class */
    private static <T> T instance(Context context, String metaData, Class<T> defaultClass) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String name = info.metaData == null ? null : info.metaData.getString(metaData);
            if (name != null) {
                return defaultClass.cast(Class.forName(name.startsWith(".") ? context.getPackageName() + name : name).getDeclaredConstructor().newInstance());
            }
            return defaultClass.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Pushwoosh: no " + metaData, e);
        }
    }
}
