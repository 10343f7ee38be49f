package com.cylelix.lom.utils.notifications;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.cylelix.framework.utils.LogUtils;
import com.cylelix.lom.R;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.impl.Learner;
import com.cylelix.lom.data.model.impl.Step;
import com.cylelix.lom.data.model.impl.Training;
import com.cylelix.lom.data.realm.RealmManager;
import com.cylelix.lom.splash.SplashActivity;
import com.cylelix.lom.utils.localization.LocalizationManager;

import io.realm.Realm;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Local reminders of the micro-learning: when a training has a training path (steps planned day by day),
 * the learner is reminded, at the hour chosen in the settings (Learner.pushHour, -1 when reminders are
 * off), of the steps of the day that are not done yet (and of the late ones).
 * <p>
 * A single alarm (AlarmManager) is planned, for the next reminder; {@link MicroLearningReminderReceiver}
 * receives it, posts the notification and plans the next one. {@link #scheduleReminders(Context)} plans
 * the reminders again when the training path or the reminder hour changes.
 */
public class NotificationManager {

    private static final String TAG = "NotificationManager";

    public static final String REMINDERS_CHANNEL = "tom_reminders";
    static final String EXTRA_TRAINING_ID = "extra_training_id";
    /**
     * Planning and cancelling share this request code and the same action and component.
     * PendingIntent matching ignores extras, so a cancel without a training id still hits the
     * planned alarm.
     */
    private static final int REMINDER_REQUEST_CODE = 4201;
    /**
     * A single notification id: a new reminder replaces the one still shown.
     */
    private static final int REMINDER_NOTIFICATION_ID = 4201;
    private static final int REMINDERS_DISABLED = -1;

    private static NotificationManager sharedInstance;

    private NotificationManager() {
    }

    public static synchronized NotificationManager sharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new NotificationManager();
        }
        return sharedInstance;
    }

    /** @return true when the user lets the application post notifications (system settings) */
    public boolean notificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    // region Scheduling

    /**
     * Plans the next reminder of the training paths (and cancels the planned one): at the reminder hour
     * of the first day that has a step not done, today's reminder included if its hour is to come.
     */
    public void scheduleReminders(Context context) {
        // Cancelling first means no old alarm remains when nothing is planned (no learner,
        // reminders off, no step left).
        cancelReminders(context);

        Realm realm = RealmManager.getDefaultRealm();
        if (!Learner.learnerCreated(realm)) {
            return;
        }
        int pushHour = Learner.currentLearner(realm).getPushHour();
        if (pushHour == REMINDERS_DISABLED) {
            return;
        }

        long now = System.currentTimeMillis();
        // The earliest reminder over all steps of all trainings wins; on a tie the first training
        // found keeps it.
        long nextReminder = Long.MAX_VALUE;
        String trainingId = null;
        for (Training training : Training.allTrainings(realm)) {
            if (!training.isTrainingPathGenerated()) {
                continue;
            }
            for (Step step : Step.stepsNotDoneForTrainingWithAttachedSequence(realm, training)) {
                long reminder = reminderTime(step.getDate(), pushHour, now);
                if (reminder < nextReminder) {
                    nextReminder = reminder;
                    trainingId = training.getUid();
                }
            }
        }
        if (trainingId == null) {
            LogUtils.d(TAG, "No micro-learning step to remind");
            return;
        }

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        PendingIntent pendingIntent = reminderPendingIntent(context, trainingId);
        // setAndAllowWhileIdle can fire while the device is idle (Doze), but its time is not
        // exact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextReminder, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, nextReminder, pendingIntent);
        }
        LogUtils.d(TAG, "Next micro-learning reminder: " + new Date(nextReminder) + " (training " + trainingId + ")");
    }

    /** Cancels the planned reminder */
    public void cancelReminders(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(reminderPendingIntent(context, null));
        }
    }

    /**
     * @return the time of the reminder of a step: its day at the reminder hour, or, for a step of a past
     * day (or of today once the hour is past), the next time the reminder hour comes
     */
    static long reminderTime(Date stepDate, int pushHour, long now) {
        Calendar calendar = Calendar.getInstance();
        // A step without a date is treated as a step of today.
        calendar.setTimeInMillis(stepDate == null ? now : stepDate.getTime());
        atHour(calendar, pushHour);
        // With pushHour 9: a step on Tuesday, seen Monday at 10:00, gives Tuesday 9:00. A step on
        // Monday gives Monday 9:00, which is past, so the result is also Tuesday 9:00. A late step
        // seen Monday at 8:00 gives Monday 9:00.
        if (calendar.getTimeInMillis() > now) {
            return calendar.getTimeInMillis();
        }
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(now);
        atHour(next, pushHour);
        if (next.getTimeInMillis() <= now) {
            // Adding to DAY_OF_YEAR rolls over the month and the year.
            next.add(Calendar.DAY_OF_YEAR, 1);
        }
        return next.getTimeInMillis();
    }

    private static void atHour(Calendar calendar, int hour) {
        // Calendar is lenient by default, so an hour outside 0..23 moves to another day: 24 gives
        // 0:00 of the next day.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    private static PendingIntent reminderPendingIntent(Context context, String trainingId) {
        Intent intent = new Intent(context, MicroLearningReminderReceiver.class);
        intent.setAction(MicroLearningReminderReceiver.ACTION_REMINDER);
        if (trainingId != null) {
            intent.putExtra(EXTRA_TRAINING_ID, trainingId);
        }
        return PendingIntent.getBroadcast(context, REMINDER_REQUEST_CODE, intent, pendingIntentFlags());
    }

    private static int pendingIntentFlags() {
        // FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent, so the training id
        // of the latest plan wins. FLAG_IMMUTABLE exists only from API 23 (M) and is required when
        // targeting Android 12.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return flags;
    }

    // endregion

    // region Notification

    /** Posts the reminder of the steps of a training (the notification opens the application) */
    void showReminder(Context context, String trainingId) {
        // With notifications off nothing is posted, but the receiver still plans the next
        // reminder.
        if (!notificationsEnabled(context)) {
            return;
        }
        // From Android O, a notification posted to a channel that does not exist is not shown.
        createChannelIfNeeded(context);

        // An empty id, or a training that is not found, gives the application name as the title.
        Training training = TextUtils.isEmpty(trainingId) ? null : (Training) EntitiesFactory.entityForUID(Training.ENTITY_NAME, trainingId);
        String title = training == null || TextUtils.isEmpty(training.getTitle())
                ? context.getString(R.string.app_name_override) : training.getTitle();
        Map<String, String> placeholders = new HashMap<>();
        placeholders.put("TRAINING", title);
        String message = LocalizationManager.localizedStringWithPlaceholders("MicroLearningReminder.notification.message", placeholders);

        Intent launchIntent = new Intent(context, SplashActivity.class);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, REMINDER_REQUEST_CODE, launchIntent, pendingIntentFlags());

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, REMINDERS_CHANNEL)
                .setSmallIcon(R.drawable.ic_alert_push)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);
        NotificationManagerCompat.from(context).notify(REMINDER_NOTIFICATION_ID, builder.build());
    }

    private static void createChannelIfNeeded(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        android.app.NotificationManager systemManager =
                (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // An existing channel is left as is, so its name keeps the language it was created in.
        if (systemManager == null || systemManager.getNotificationChannel(REMINDERS_CHANNEL) != null) {
            return;
        }
        NotificationChannel channel = new NotificationChannel(REMINDERS_CHANNEL,
                LocalizationManager.localizedString("UserAccountViewController.notifications.title.caption"),
                android.app.NotificationManager.IMPORTANCE_DEFAULT);
        systemManager.createNotificationChannel(channel);
    }

    // endregion
}
