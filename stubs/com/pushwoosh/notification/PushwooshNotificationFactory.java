/*
 * Stand-in for Pushwoosh (com.pushwoosh, SDK 5/6), which is not served here; written for LOM from its callers.
 * Builds the notification shown for a push; applications override onGenerateNotification and use the helpers.
 */
package com.pushwoosh.notification;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.pushwoosh.Pushwoosh;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Builds a plain notification on the fixed channel pw_default_channel from the push's header,
 * message, ticker, small icon, sound and vibration. Unlike the SDK's default factory, it sets no
 * large icon, big picture or icon background colour, even though the message carries them.
 */
public class PushwooshNotificationFactory {

    public static final String DEFAULT_CHANNEL_ID = "pw_default_channel";

    private static final int TIMEOUT_MS = 10000;

    public Notification onGenerateNotification(PushMessage message) {
        Context context = getApplicationContext();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, DEFAULT_CHANNEL_ID)
                .setContentTitle(getContentFromHtml(message.getHeader()))
                .setContentText(getContentFromHtml(message.getMessage()))
                .setSmallIcon(message.getSmallIcon())
                .setTicker(getContentFromHtml(message.getTicker()))
                .setWhen(System.currentTimeMillis());
        Notification notification = builder.build();
        addSound(notification, message.getSound());
        addVibration(notification, message.getVibration());
        addCancel(notification);
        return notification;
    }

    protected final Context getApplicationContext() {
        return Pushwoosh.applicationContext();
    }

    protected final CharSequence getContentFromHtml(String content) {
        if (content == null) {
            return null;
        }
        return Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY);
    }

    protected final Bitmap getBigPicture(PushMessage message) {
        return downloadBitmap(message.getBigPictureUrl());
    }

    protected final Bitmap getLargeIcon(PushMessage message) {
        return downloadBitmap(message.getLargeIconUrl());
    }

    /** "default" (or a sound that can't be found) plays the default sound; otherwise a raw resource of that name. */
    protected final void addSound(Notification notification, String sound) {
        if (TextUtils.isEmpty(sound)) {
            return;
        }
        Context context = getApplicationContext();
        String name = sound.contains(".") ? sound.substring(0, sound.lastIndexOf('.')) : sound;
        int id = context == null ? 0 : context.getResources().getIdentifier(name, "raw", context.getPackageName());
        if (id != 0) {
            notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + id);
        } else {
            notification.defaults |= Notification.DEFAULT_SOUND;
        }
    }

    protected final void addVibration(Notification notification, boolean vibration) {
        if (vibration) {
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        }
    }

    protected final void addCancel(Notification notification) {
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
    }

    private static Bitmap downloadBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
