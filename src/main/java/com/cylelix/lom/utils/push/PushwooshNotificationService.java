/*
 * Sends each incoming Pushwoosh message either to an in-app alert or to the normal notification
 * path, and opens the right screen when a notification is tapped. In the foreground,
 * onMessageReceived moves the work to the main looper, posts a PushReceivedEvent on the EventBus,
 * and returns true to mark the message handled. Otherwise it returns false.
 * startActivityForPushMessage launches a deeplink intent when the message carries one, and
 * SplashActivity otherwise.
 */
package com.cylelix.lom.utils.push;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.pushwoosh.notification.NotificationServiceExtension;
import com.pushwoosh.notification.PushMessage;
import com.cylelix.framework.utils.LogUtils;
import com.cylelix.lom.events.PushReceivedEvent;
import com.cylelix.lom.splash.SplashActivity;
import com.cylelix.lom.utils.deeplink.DeeplinkManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows Pushwoosh messages in-app while the app is in foreground, otherwise launches the app for them.
 */
public class PushwooshNotificationService extends NotificationServiceExtension {

    private static final String TAG = PushwooshNotificationService.class.getSimpleName();

    @Override
    public boolean onMessageReceived(PushMessage message) {
        // handle receiving notification message
        LogUtils.d(TAG, "PushwooshNotificationService.onMessageReceived: " + message.toJson().toString());
        if(isAppOnForeground()){
            // app foreground, display alert
            Handler mainHandler = new Handler(getApplicationContext().getMainLooper());
            // With EventBus's default posting mode, subscribers run on the posting thread, so
            // posting from the main looper delivers the event on the main thread.
            mainHandler.post(() -> handleInAppMessagePush(message));
            return true;
        }
        return false;
    }

    @Override
    protected void startActivityForPushMessage(PushMessage message) {
        //When a deeplink is provided, launch the deeplink intent instead of SplashActivity

        Intent launchIntent = new Intent(getApplicationContext(), SplashActivity.class);
        Bundle extras = message.toBundle();
        // The "l" key is the same deeplink key that PushData.extract reads for in-app alerts.
        String deeplink = extras.getString("l");
        if (deeplink != null){
            // The deeplink intent replaces the SplashActivity intent completely.
            launchIntent = DeeplinkManager.INSTANCE.deeplinkIntent(deeplink);
        }
        // The flags apply to whichever intent was chosen; NEW_TASK is needed because the activity
        // is started from the application context, not from an activity.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (getApplicationContext() != null) {
            getApplicationContext().startActivity(launchIntent);
        }
    }

    private void handleInAppMessagePush(PushMessage pushMessage){
        LogUtils.d(TAG, "Displaying inApp push message: " + pushMessage.toJson().toString());
        // The event carries the message text and the full message JSON, from which
        // PushData.extract reads title, userdata and "l".
        EventBus.getDefault().post(new PushReceivedEvent(pushMessage.getMessage(), pushMessage.toJson()));
    }
}
