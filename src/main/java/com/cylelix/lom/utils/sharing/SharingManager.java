/*
 * Shares the configured application link through a plain-text ACTION_SEND intent, with the
 * application name as subject, wrapped in the system chooser. It returns quietly for a null
 * context, logs and returns for an empty link, and shows an error alert when no installed
 * application can take the intent. The share event is tracked only once the chooser has been
 * started.
 */
package com.cylelix.lom.utils.sharing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cylelix.framework.utils.AlertsUtils;
import com.cylelix.framework.utils.LogUtils;
import com.cylelix.lom.R;
import com.cylelix.lom.utils.IntentChecker;
import com.cylelix.lom.utils.analytics.EventsTrackingManager;
import com.cylelix.lom.utils.configuration.AppConfig;
import com.cylelix.lom.utils.localization.LocalizationManager;

/**
 * Sharing of the application with other people (the link of the configuration, "shareApplicationUrl"),
 * through the applications of the device that send text.
 */
public class SharingManager {

    private static final String TAG = "SharingManager";

    private SharingManager() {
    }

    public static void shareApplication(Context context) {
        if (context == null) {
            return;
        }
        String url = AppConfig.sharedInstance().shareApplicationUrl();
        if (TextUtils.isEmpty(url)) {
            LogUtils.w(TAG, "No application link to share (shareApplicationUrl)");
            return;
        }

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name_override));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, url);

        // The check is made on the send intent itself, before it is wrapped in the chooser.
        if (!IntentChecker.isIntentAvailable(context, sharingIntent)) {
            AlertsUtils.alertError(LocalizationManager.localizedString("globals.standard.error.message"));
            return;
        }
        Intent chooser = Intent.createChooser(sharingIntent, LocalizationManager.localizedString("globals.share"));
        // Starting an activity from a context that is not an Activity needs a new task.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
        EventsTrackingManager.trackEvent("ApplicationShared", "Action");
    }
}
