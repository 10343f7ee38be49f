/*
 * Routes links that must leave the web view. canHandleURL accepts the openURL action link, and
 * accepts http or https links that carry the force-external-browser flag or point at an
 * application file. executeAction tests the same cases in the same order. Action links pass their
 * query parameters to OpenUrlManager. Flagged links open through an ACTION_VIEW intent with the
 * flag removed. Any other link is downloaded to a temporary folder and opened.
 */
package com.cylelix.lom.players.browser.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.cylelix.framework.utils.AlertsUtils;
import com.cylelix.lom.players.browser.BrowserActionsManager;
import com.cylelix.lom.serverConnection.ServerConnection;
import com.cylelix.lom.utils.IntentChecker;
import com.cylelix.lom.utils.localization.LocalizationManager;
import com.cylelix.lom.utils.openUrl.OpenUrlManager;
import com.cylelix.lom.utils.web.WebUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The web links that leave the web view:
 * <ul>
 * <li>tom://openURL?url=...&amp;title=...&amp;inAppBrowser=true|false: a link opened by the application
 * (see OpenUrlManager.openFromLink);</li>
 * <li>http(s) links with forceExternalBrowser=true: opened, without that parameter, in the browser of the device;</li>
 * <li>http(s) links to files (videos, documents, mp3): downloaded and opened in the application the device has for them.</li>
 * </ul>
 */
public class OpenURLBrowserAction implements BrowserActionsManager.BrowserAction {

    private static final String ACTION_NAME = "openURL";

    // A link opened from a content (2 is the home screen)
    private static final int LOCATION_CONTENT = 1;

    private final Context context;

    public OpenURLBrowserAction(Context context) {
        // Keeps the application context rather than an Activity. It is only used to check that an
        // intent can be resolved.
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean canHandleURL(String scheme, Uri uri) {
        if (BrowserActionsManager.isActionURL(scheme, uri, ACTION_NAME)) {
            return true;
        }
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        return forcesExternalBrowser(uri) || WebUtils.INSTANCE.isUrlForApplicationFile(uri.toString());
    }

    @Override
    public boolean executeAction(Activity activity, WebView webView, Uri uri) {
        if (BrowserActionsManager.isActionURL(uri.getScheme(), uri, ACTION_NAME)) {
            Map<String, Object> data = new HashMap<>();
            for (String name : uri.getQueryParameterNames()) {
                data.put(name, uri.getQueryParameter(name));
            }
            // Without a url value, the link is still consumed and nothing opens.
            if (TextUtils.isEmpty((String) data.get("url"))) {
                return true;
            }
            OpenUrlManager.sharedInstance().openFromLink(activity, data, LOCATION_CONTENT);
            return true;
        }

        if (forcesExternalBrowser(uri)) {
            Uri cleanUri = WebUtils.INSTANCE.removeQueryParameter(uri, WebUtils.FORCE_EXTERNAL_BROWSER);
            Intent intent = new Intent(Intent.ACTION_VIEW, cleanUri);
            if (IntentChecker.isIntentAvailable(context, intent)) {
                activity.startActivity(intent);
            } else {
                AlertsUtils.alertError(LocalizationManager.localizedString("MainActivity.noApplicationFoundError.message"));
            }
            return true;
        }

        // Reached by links that are neither action links nor flagged. canHandleURL accepts these
        // only when they point at an application file.
        ServerConnection.sharedInstance().downloadFileToTempFolderAndOpenIt(activity, uri.toString());
        return true;
    }

    private static boolean forcesExternalBrowser(Uri uri) {
        try {
            // getBooleanQueryParameter throws on non-hierarchical URIs such as mailto: links,
            // which then count as unflagged. A value of "false" or "0" also counts as unflagged.
            return uri.getBooleanQueryParameter(WebUtils.FORCE_EXTERNAL_BROWSER, false);
        } catch (UnsupportedOperationException e) {
            return false;
        }
    }
}
