/*
 * Shows in-app banner alerts in two steps. The alert helpers build a tinted icon and post an
 * AlertEvent on the default EventBus. activityShowAlert or fragmentShowAlert later turn such an
 * event into an Alerter banner styled from StyleManager. Because posting and showing are separate,
 * callers need no Activity, but nothing appears until a receiver of the event calls one of the
 * show methods.
 */
package com.cylelix.framework.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tapadoo.alerter.Alerter;
import com.tapadoo.alerter.OnHideAlertListener;
import com.cylelix.lom.R;
import com.cylelix.lom.events.AlertEvent;
import com.cylelix.lom.utils.DrawableUtils;
import com.cylelix.lom.utils.configuration.StyleManager;
import com.cylelix.lom.utils.localization.LocalizationManager;

import org.greenrobot.eventbus.EventBus;

public class AlertsUtils {

    /**
     * Banner display times in milliseconds; a banner with an action button stays up twice as long.
     */
    private final static long PUSH_BANNER_DURATION = 3000;
    private final static long PUSH_BANNER_DURATION_WITH_BUTTON = 6000;

    private AlertsUtils() {
    }

    /**
     * The four typed helpers differ only in the icon resource and the style key for the dot color.
     * Each posts an event with no action button and no hide listener.
     */
    public static void alertInfo(String message) {
        final Drawable drawable = DrawableUtils.getIconWithPoint(
                R.drawable.ic_alert_info,
                StyleManager.sharedInstance().colorForKey("alert.dot.info"),
                Color.WHITE);
        AlertsUtils.alert(drawable, message, null, null, null);
    }

    public static void alertError(String message) {
        final Drawable drawable = DrawableUtils.getIconWithPoint(
                R.drawable.ic_alert_fail,
                StyleManager.sharedInstance().colorForKey("alert.dot.error"),
                Color.WHITE);
        AlertsUtils.alert(drawable, message, null, null, null);
    }

    public static void alertWarning(String message) {
        final Drawable drawable = DrawableUtils.getIconWithPoint(
                R.drawable.ic_alert_warning,
                StyleManager.sharedInstance().colorForKey("alert.dot.warning"),
                Color.WHITE);
        AlertsUtils.alert(drawable, message, null, null, null);
    }

    public static void alertCheck(String message) {
        final Drawable drawable = DrawableUtils.getIconWithPoint(
                R.drawable.ic_alert_check,
                StyleManager.sharedInstance().colorForKey("alert.dot.check"),
                Color.WHITE);
        AlertsUtils.alert(drawable, message, null, null, null);
    }

    /**
     * Only posts the event; the banner is shown wherever the event is received.
     */
    public static void alert(Drawable drawable, String message, String actionTitle, View.OnClickListener actionListener, OnHideAlertListener hideAlertListener) {
        EventBus.getDefault().post(new AlertEvent(drawable, message, actionTitle, actionListener, hideAlertListener));
    }

    public static void networkError() {
        AlertsUtils.alertError(LocalizationManager.localizedString("globals.standard.network.error.message"));
    }

    /**
     * A null activity is ignored silently. The event itself must be non-null, since its fields are
     * read unconditionally.
     */
    public static void activityShowAlert(final Activity activity, final AlertEvent event) {
        if (activity == null) {
            return;
        }
        final Alerter alerter = Alerter.create(activity)
                .setText(event.getMessage())
                .setIconColorFilter(0)
                .setBackgroundColorInt(StyleManager.sharedInstance().colorForKey("alert.background"))
                .setTextTypeface(StyleManager.sharedInstance().typefaceForKey("alert.text"));


        if (event.getIcon() != null) {
            alerter.setIcon(event.getIcon());
        }

        // A button is added only when there is both a non-empty label and a listener; otherwise
        // the banner gets the short duration and no button.
        if (TextUtils.isEmpty(event.getActionText()) || event.getActionListener() == null) {
            alerter.setDuration(PUSH_BANNER_DURATION);
        } else {
            alerter.setDuration(PUSH_BANNER_DURATION_WITH_BUTTON);
            alerter.addButton(event.getActionText(), R.style.AlerterButton, v -> {
                // Hides the banner before running the action, so the banner does not stay on
                // screen while the action runs.
                Alerter.hide();

                if (event.getActionListener() != null) {
                    event.getActionListener().onClick(v);
                }
            });
        }

        if (event.getHideListener() != null) {
            alerter.setOnHideListener(event.getHideListener());
        }

        alerter.show();
    }

    /**
     * Does nothing for a null fragment or for one not attached to an activity.
     */
    public static void fragmentShowAlert(final Fragment fragment, final AlertEvent event) {
        if (fragment != null && fragment.getActivity() != null) {
            activityShowAlert(fragment.getActivity(), event);
        }
    }
}
