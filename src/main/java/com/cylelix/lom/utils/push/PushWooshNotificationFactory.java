/*
 * Builds the system notification for each Pushwoosh push by overriding the library factory's
 * generate method. onGenerateNotification first makes sure the app's notification channel exists,
 * then fills a compat builder with the message's header, text, icon, ticker, color and images. It
 * uses a big-picture style when the message has a picture URL and a big-text style otherwise.
 * createNotificationChannel registers the channel on Android O and later, and it can also be
 * called directly with any Context.
 */
package com.cylelix.lom.utils.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.pushwoosh.notification.PushMessage;
import com.pushwoosh.notification.PushwooshNotificationFactory;
import com.cylelix.lom.utils.localization.LocalizationManager;

public class PushWooshNotificationFactory extends PushwooshNotificationFactory {
    /**
     * Single channel ID used by the builder, by channel creation and by the existence check;
     * changing it makes the code create and post to a different channel.
     */
    public static final String TOM_CHANNEL = "tom_channel_01";

    @Override
    public Notification onGenerateNotification(PushMessage message) {
        // This has to run before the notification is posted, because on Android O and later a
        // notification for a channel that does not exist is not shown.
        checkIfNotificationChannelNeeded();
        NotificationCompat.Builder b = new NotificationCompat.Builder(getApplicationContext(), TOM_CHANNEL);

        b.setContentTitle(getContentFromHtml(message.getHeader()));
        b.setContentText(getContentFromHtml(message.getMessage()));
        b.setSmallIcon(message.getSmallIcon());
        b.setTicker(getContentFromHtml(message.getTicker()));
        b.setWhen(System.currentTimeMillis());

        // With a picture, the summary text repeats the message body so the text stays visible in
        // the expanded picture view.
        if (!TextUtils.isEmpty(message.getBigPictureUrl())) {
            NotificationCompat.BigPictureStyle bigPictureStyle = new  NotificationCompat.BigPictureStyle();

            bigPictureStyle.bigPicture(getBigPicture(message));
            bigPictureStyle.setSummaryText(getContentFromHtml(message.getMessage()));
            b.setStyle(bigPictureStyle);
        } else {
            b.setStyle(new NotificationCompat.BigTextStyle().bigText(getContentFromHtml(message.getMessage())));
        }

        // The color is applied only when the message supplies one; otherwise the builder keeps its
        // default.
        if (message.getIconBackgroundColor() != null)
            b.setColor(message.getIconBackgroundColor());

        if (!TextUtils.isEmpty(message.getLargeIconUrl()))
            b.setLargeIcon(getLargeIcon(message));

        b.setChannelId(TOM_CHANNEL);

        Notification notification = b.build();
        // These inherited helpers take the built Notification object, so they are called after
        // build().
        addSound(notification, message.getSound());
        addVibration(notification, message.getVibration());
        addCancel(notification);

        return notification;
    }

    /**
     * Below Android O this does nothing. The channel name is localized, and the channel is set to
     * high importance with red lights and vibration.
     */
    public static void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            String name = LocalizationManager.localizedString("UserAccountViewController.notifications.title.caption");
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel mChannel = new NotificationChannel(TOM_CHANNEL, name, importance);

            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);

            notificationManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * Looks through all existing channels for TOM_CHANNEL. On versions before O, channelMissing
     * stays false, so the loop is skipped and no channel is created.
     */
    private void checkIfNotificationChannelNeeded() {
        NotificationManager notificationManager =
                (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        boolean channelMissing = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelMissing = true;
            for (NotificationChannel channel : notificationManager.getNotificationChannels()) {
                if (TOM_CHANNEL.equals(channel.getId())) {
                    channelMissing = false;
                }
            }
        }
        if (channelMissing) {
            createNotificationChannel(getApplicationContext());
        }
    }
}
