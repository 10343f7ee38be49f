package com.cylelix.lom.utils.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cylelix.framework.utils.LogUtils;

/**
 * Receives the alarm of the micro-learning reminder planned by {@link NotificationManager}: posts the
 * reminder and plans the next one. After a restart of the device (BOOT_COMPLETED), when the alarms are
 * gone, it only plans the next reminder again.
 * <p>
 * Manifest: {@code <receiver android:name="com.cylelix.lom.utils.notifications.MicroLearningReminderReceiver"
 * android:exported="false">} with an intent filter on {@code android.intent.action.BOOT_COMPLETED}
 * (and the RECEIVE_BOOT_COMPLETED permission).
 */
public class MicroLearningReminderReceiver extends BroadcastReceiver {

    private static final String TAG = "MicroLearningReminder";

    public static final String ACTION_REMINDER = "com.cylelix.lom.action.MICRO_LEARNING_REMINDER";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent, or an unknown action, does nothing.
        String action = intent == null ? null : intent.getAction();
        NotificationManager notificationManager = NotificationManager.sharedInstance();
        try {
            // Only the alarm posts a notification; BOOT_COMPLETED only plans again.
            if (ACTION_REMINDER.equals(action)) {
                notificationManager.showReminder(context, intent.getStringExtra(NotificationManager.EXTRA_TRAINING_ID));
            }
            // There is a single alarm, so without planning again after a reminder no further
            // reminder would come.
            if (ACTION_REMINDER.equals(action) || Intent.ACTION_BOOT_COMPLETED.equals(action)) {
                notificationManager.scheduleReminders(context);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "Micro-learning reminder failed: " + e.getMessage());
        }
    }
}
