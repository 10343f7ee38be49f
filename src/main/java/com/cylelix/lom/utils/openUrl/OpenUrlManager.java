/*
 * Opens links coming from app content on Android, sending each one to the phone dialer, an email
 * client, in-app deep link handling, an external app, Chrome Custom Tabs or the built-in browser
 * activity. The entry points are navigation events, plain link maps, maps that name an external
 * app, and bundles. Every URL path first resolves placeholders asynchronously and only acts inside
 * the callback, so nothing opens until resolution finishes. When a sequence is involved, a
 * successful open marks it completed and records an activity. The single shared instance keeps no
 * state of its own.
 */
package com.cylelix.lom.utils.openUrl;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.browser.customtabs.CustomTabsIntent;

import com.cylelix.framework.platform.IntentUtils;
import com.cylelix.framework.utils.AlertsUtils;
import com.cylelix.framework.utils.CollectionUtils;
import com.cylelix.framework.utils.DialogUtils;
import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.R;
import com.cylelix.lom.data.ActivitiesTracker;
import com.cylelix.lom.data.archive.ArchivableObject;
import com.cylelix.lom.data.model.impl.SequenceOpenURL;
import com.cylelix.lom.data.model.impl.Session;
import com.cylelix.lom.events.NavigationEvent;
import com.cylelix.lom.players.browser.InAppBrowserActivity;
import com.cylelix.lom.utils.IntentChecker;
import com.cylelix.lom.utils.NavigationUtils;
import com.cylelix.lom.utils.StringUtils;
import com.cylelix.lom.utils.analytics.EventsTrackingManager;
import com.cylelix.lom.utils.configuration.StyleManager;
import com.cylelix.lom.utils.deeplink.DeeplinkManager;
import com.cylelix.lom.utils.localization.LocalizationManager;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class OpenUrlManager {

    private static final String TAG = "OpenUrlManager";

    /**
     * Keys read from the data map passed to openFromLink.
     */
    private static final String URL_KEY = "url";
    private static final String TITLE_KEY = "title";
    private static final String IN_APP_BROWSER_KEY = "inAppBrowser";
    private static final String OPEN_URL_PARAMETERS = "androidParameters";
    /**
     * Keys read from the data map passed to openFromOpenURL, describing which external app to open
     * and what to do if it is missing.
     */
    private static final String OPEN_URL_APPLICATION_NAME = "androidRequestedApplicationName";
    private static final String IN_APP_BROWSER_APPLICATION_NAME = "inAppWebBrowser";
    private static final String DEEP_LINKING_APPLICATION_NAME = "deepLinking";
    private static final String OPEN_URL_IOS_APPLICATION_SCHEME_KEY = "iosApplicationScheme";
    private static final String OPEN_URL_APPLICATION_SCHEME_KEY = "androidApplicationScheme";
    private static final String OPEN_URL_APPLICATION_PACKAGE_KEY = "androidApplicationPackageName";
    private static final String OPEN_URL_DOWNLOAD_URL_KEY = "androidDownloadURL";
    private static final String OPEN_URL_MISSING_MESSAGE = "missingApplicationMessage";

    /**
     * Used together by isChromeCustomTabsSupported to ask whether the Chrome package exposes the
     * Custom Tabs service.
     */
    private static final String SERVICE_ACTION = "android.support.customtabs.action.CustomTabsService";
    private static final String CHROME_PACKAGE = "com.android.chrome";

    /**
     * Optional flags for the fallback browser activity; both default to true when the key is
     * absent.
     */
    private static final String SHOW_NAVIGATION_BAR = "showNavigationBar";
    private static final String SHOW_TOOLBAR = "showToolbar";

    private static OpenUrlManager sharedInstance;

    /**
     * Lazily creates the instance on the first call and returns that same object afterwards.
     */
    public static OpenUrlManager sharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new OpenUrlManager();
        }
        return sharedInstance;
    }

    private OpenUrlManager() {

    }

    ///////////////////////////////////////////////////////////////////////////
    // Navigation
    ///////////////////////////////////////////////////////////////////////////

    public void handleOpenURL(Context context, NavigationEvent navigationEvent) {
        // A navigation event that carries a sequence must carry a SequenceOpenURL, otherwise the
        // cast throws ClassCastException.
        if (navigationEvent.getSequence() != null) {
            openFromLinkData(context, (SequenceOpenURL) navigationEvent.getSequence());
        } else {
            openUrl(context, navigationEvent.getOpenUrl());
        }
    }

    private void openUrl(final Context context, String url) {
        // Placeholders are resolved with no sequence or training context and URL-encoded. A null
        // result stops everything. A deep link the app handles wins, then any activity that can
        // launch the URL scheme, and only then the in-app browser.
        StringUtils.resolvePlaceholdersAsync(context, url, null, null, StringUtils.EscapingMethod.URLEncode, false, (resolvedUrl, openURLDataProcessed) -> {
            if (resolvedUrl == null) {
                return;
            }
            if (DeeplinkManager.INSTANCE.process(context, resolvedUrl)) {
                return;
            }
            Intent launchIntent = IntentUtils.getLaunchIntentFromUrlScheme(resolvedUrl);
            if (IntentUtils.isIntentAvailable(context, launchIntent)) {
                context.startActivity(launchIntent);
            } else {
                NavigationUtils.INSTANCE.showUrlInAppBrowser(context, resolvedUrl, null, true, true, false);
            }

        });
    }

    /**
     * Unpacks the sequence's Android fields and forwards them to the full overload, always with
     * navigation bar and toolbar shown. Passing the sequence means a successful open will mark it
     * completed.
     */
    private void openFromLinkData(Context context, SequenceOpenURL openURL) {
        String requestedApplicationName = openURL.getAndroidRequestedApplicationName();
        String url = openURL.getAndroidApplicationScheme();
        String packageName = openURL.getAndroidApplicationPackageName();
        String downloadUrl = openURL.getAndroidDownloadURL();
        String message = openURL.getMissingApplicationMessage();
        ArchivableObject parameters = openURL.getAndroidParameters();
        boolean showNavigationBar = true;
        boolean showToolbar = true;
        openFromLinkData(context, openURL, requestedApplicationName, url, packageName, downloadUrl, message, parameters, showNavigationBar, showToolbar);
    }

    public void openFromLink(Context context, Map<String, Object> data, int location) {
        String url = ValuesUtils.stringFromObject(data.get(URL_KEY));
        String title = ValuesUtils.stringFromObject(data.get(TITLE_KEY));
        boolean inAppBrowser = ValuesUtils.booleanFromObject(data.get(IN_APP_BROWSER_KEY));
        boolean showNavigationBar = ValuesUtils.booleanFromObject(data.get(SHOW_NAVIGATION_BAR), true);
        boolean showToolbar = ValuesUtils.booleanFromObject(data.get(SHOW_TOOLBAR), true);
        // An empty or missing url opens nothing and tracks nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Resolution happens asynchronously, so the tracking below also runs only from the
        // callback. It is skipped when resolution yields null or when a deep link is handled at
        // the early return.
        StringUtils.resolvePlaceholdersAsync(context, url, null, null, StringUtils.EscapingMethod.URLEncode, false, (resolvedUrl, processedData) -> {
            if (resolvedUrl == null) {
                return;
            }
            // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
            if (resolvedUrl.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(resolvedUrl));
                context.startActivity(intent);
            } else if (resolvedUrl.startsWith("mailto:")) {
                String recipient = resolvedUrl.replaceFirst("^mailto:(//)?", "");
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", recipient, null));
                if (IntentChecker.isIntentAvailable(context, emailIntent)) {
                    context.startActivity(emailIntent);
                } else {
                    AlertsUtils.alertError(LocalizationManager.localizedString("MainActivity.noMailClientFoundError.message"));
                }
            } else if (inAppBrowser) {
                // The in-app browser choice bypasses deep link processing entirely.
                NavigationUtils.INSTANCE.showUrlInAppBrowser(context, resolvedUrl, title, showNavigationBar, showToolbar);
            } else {
                if (DeeplinkManager.INSTANCE.process(context, resolvedUrl)) {
                    return;
                }
                IntentUtils.openUrl(context, resolvedUrl);
            }

            // 2: link opened from the home screen
            if (location == 2) {
                // Tracks the original url before placeholder resolution, not the resolved one.
                EventsTrackingManager.trackEvent("LinkFromHome", "Navigation", CollectionUtils.orderedMapFromPairs(URL_KEY, url), false);
            }
        });
    }

    public void openFromOpenURL(Context context, Map<String, Object> data, int location) {
        String requestedApplicationName = ValuesUtils.stringFromObject(data.get(OPEN_URL_APPLICATION_NAME));
        String url = ValuesUtils.stringFromObject(data.get(OPEN_URL_APPLICATION_SCHEME_KEY));
        String packageName = ValuesUtils.stringFromObject(data.get(OPEN_URL_APPLICATION_PACKAGE_KEY));
        String downloadUrl = ValuesUtils.stringFromObject(data.get(OPEN_URL_DOWNLOAD_URL_KEY));
        String message = ValuesUtils.stringFromObject(data.get(OPEN_URL_MISSING_MESSAGE));
        // No sequence exists on this path, so the call below passes null and no completion is
        // recorded.
        ArchivableObject parameters = null;
        boolean showNavigationBar = ValuesUtils.booleanFromObject(data.get(SHOW_NAVIGATION_BAR), true);
        boolean showToolbar = ValuesUtils.booleanFromObject(data.get(SHOW_TOOLBAR), true);
        // The open happens asynchronously, so the tracking just below fires immediately, whatever
        // the outcome of the open.
        openFromLinkData(context, null, requestedApplicationName, url, packageName, downloadUrl, message, parameters, showNavigationBar, showToolbar);

        // 2: link opened from the home screen
        if (location == 2) {
            EventsTrackingManager.trackEvent("LinkFromHome", "Navigation",
                    CollectionUtils.orderedMapFromPairs(URL_KEY, ValuesUtils.stringFromObject(data.get(OPEN_URL_APPLICATION_SCHEME_KEY)) + "|" + ValuesUtils.stringFromObject(data.get(OPEN_URL_APPLICATION_SCHEME_KEY))),
                    false);
        }
    }

    /**
     * Resolves placeholders using the sequence and its training as context when a sequence is
     * given. It then tries, in order: tel, mailto, a deep link the app handles, a non-browser app
     * for the scheme, the in-app browser when requested by name, deep linking by name, any handler
     * of the scheme, and the package's launch intent. As a last step it shows a dialog offering
     * the download URL.
     */
    public void openFromLinkData(Context context, SequenceOpenURL openURL, String requestedApplicationName, String url, String packageName, String downloadUrl, String message, ArchivableObject parameters, boolean showNavigationBar, boolean showToolbar) {
        StringUtils.resolvePlaceholdersAsync(context, url, openURL, openURL == null ? null : openURL.getTraining(), StringUtils.EscapingMethod.URLEncode, false, (resolvedUrl, openURLDataProcessed) -> {
            if (resolvedUrl == null) {
                return;
            }
            if (resolvedUrl.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(resolvedUrl));
                context.startActivity(intent);
            } else if (resolvedUrl.startsWith("mailto:")) {
                String recipient = resolvedUrl.replaceFirst("^mailto:(//)?", "");
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", recipient, null));
                if (emailIntent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(emailIntent);
                } else {
                    AlertsUtils.alertError(LocalizationManager.localizedString("MainActivity.noMailClientFoundError.message"));
                }
            } else {

                // A handled deep link counts as a successful open for completion tracking.
                if (DeeplinkManager.INSTANCE.process(context, resolvedUrl)) {
                    if (openURL != null) {
                        setSequenceAsCompleted(openURL);
                    }
                    return;
                }

                // The scheme intent is checked twice. isUrlScheme is true when any activity
                // resolves it, while canBeOpenedByAnApp uses the check that leaves browsers out.
                // So the isUrlScheme branch further down only runs when the app-only check is
                // false.
                Intent schemeIntent = IntentUtils.getLaunchIntentFromUrlScheme(resolvedUrl);
                boolean isUrlScheme = IntentUtils.isIntentAvailable(context, schemeIntent);
                boolean canBeOpenedByAnApp = IntentUtils.canBeOpenedByAnAppExceptBrowsers(context, schemeIntent);
                Intent packageIntent = null;
                // The launch intent is only looked up for a non-empty package name; a null result
                // falls through to the dialog.
                if (!TextUtils.isEmpty(packageName)) {
                    packageIntent = IntentUtils.getLaunchIntentFromPackageName(context, packageName);
                }

                if (canBeOpenedByAnApp) {
                    context.startActivity(schemeIntent);
                    // setSequenceAsCompleted ignores a null sequence, so these calls are harmless
                    // on the openFromOpenURL path.
                    setSequenceAsCompleted(openURL);
                } else if (IN_APP_BROWSER_APPLICATION_NAME.equals(requestedApplicationName)) {
                    showInChromeCustomTabsIfAvailable(context, resolvedUrl, null, showNavigationBar, showToolbar, false);
                    setSequenceAsCompleted(openURL);
                } else if (DEEP_LINKING_APPLICATION_NAME.equals(requestedApplicationName)) {
                    DeeplinkManager.INSTANCE.process(context, resolvedUrl);
                } else if (isUrlScheme) {
                    context.startActivity(schemeIntent);
                    setSequenceAsCompleted(openURL);
                } else if (packageIntent != null) {
                    context.startActivity(packageIntent);
                    setSequenceAsCompleted(openURL);
                } else {
                    // The missing-app message may contain $(REQUESTED_APPLICATION_NAME), which is
                    // replaced with the requested application name. "Yes" opens the download URL
                    // in a browser if some activity can handle it and marks the sequence
                    // completed. "No" only closes the dialog.
                    DialogUtils.Builder()
                            .iconVector(R.drawable.ic_alert_info)
                            .messageText(message.replace("$(REQUESTED_APPLICATION_NAME)", requestedApplicationName))
                            .positive("globals.yes")
                            .positiveAction(view -> {
                                IntentUtils.executeIntentIfAvailable(context, IntentUtils.newShowInBrowserIntent(downloadUrl));
                                setSequenceAsCompleted(openURL);
                            })
                            .negative("globals.no")
                            .buildAndShow();
                }
            }
        });
    }

    /**
     * Marks the sequence completed and inserts an activity stamped with the current time, whose
     * session progress is set to 100.
     */
    private void setSequenceAsCompleted(SequenceOpenURL sequenceOpenURL) {
        if (sequenceOpenURL != null) {
            sequenceOpenURL.setAsCompleted();
            ActivitiesTracker.INSTANCE.insertActivity(null, sequenceOpenURL, new Date(), 1.0, true, new ActivitiesTracker.SessionBlock() {
                @Override
                public void configureSession(Session session) {
                    session.setProgress(100.0);
                }
            });
        }
    }

    public void openFromBundle(Context context, Bundle bundle) {
        // A null bundle is ignored; anything else is handed to the deep link manager as is.
        if (bundle == null) {
            return;
        }
        DeeplinkManager.INSTANCE.process(context, bundle);
    }

    @SuppressWarnings("WeakerAccess")
    public void showInChromeCustomTabsIfAvailable(Context context, String url, String title, boolean showNavigationBar, boolean showToolbar, boolean useDefaultsForCalendarUrl) {
        String fixedUrl = url.replace("Http", "http");
        if (!fixedUrl.startsWith("http")) {
            fixedUrl = "https://" + fixedUrl;
        }
        // Custom Tabs use the style's navbar.background color and show the page title. The title,
        // bar flags and calendar flag only reach the fallback browser activity.
        if (isChromeCustomTabsSupported(context)) {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setToolbarColor(StyleManager.sharedInstance().colorForKey("navbar.background"));
            builder.setShowTitle(true);
            CustomTabsIntent customTabsIntent = builder.build();
            customTabsIntent.launchUrl(context, Uri.parse(fixedUrl));
        } else {
            Intent intent = InAppBrowserActivity.getIntent(context, fixedUrl, title, showNavigationBar, showToolbar, useDefaultsForCalendarUrl);
            context.startActivity(intent);
        }
    }

    private static boolean isChromeCustomTabsSupported(Context context) {
        Intent serviceIntent = new Intent(SERVICE_ACTION);
        serviceIntent.setPackage(CHROME_PACKAGE);
        // Flags 0 requests no extra filtering. A non-empty result means Chrome is installed and
        // offers the Custom Tabs service.
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentServices(serviceIntent, 0);
        return resolveInfos != null && !resolveInfos.isEmpty();
    }

}
