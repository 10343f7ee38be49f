/*
 * Stand-in for pushwoosh-firebase (com.pushwoosh.firebase), which is not served here; written for LOM from its callers.
 * Tells Pushwoosh messages apart from others (Pushwoosh marks its payload with "pw_msg"); no Pushwoosh service runs here,
 * so such a message is recognised and then dropped.
 */
package com.pushwoosh.firebase;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.pushwoosh.Pushwoosh;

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

    /** Returns whether the message was Pushwoosh's (it is not shown: there is no Pushwoosh service here). */
    public static boolean onMessageReceived(Context context, RemoteMessage remoteMessage) {
        Pushwoosh.attachContext(context);
        return isPushwooshMessage(remoteMessage);
    }
}
