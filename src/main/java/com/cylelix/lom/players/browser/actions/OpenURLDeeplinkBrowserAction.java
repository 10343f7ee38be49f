package com.cylelix.lom.players.browser.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.cylelix.framework.platform.IntentUtils;
import com.cylelix.framework.utils.LogUtils;
import com.cylelix.lom.players.browser.BrowserActionsManager;
import com.cylelix.lom.utils.IntentChecker;
import com.cylelix.lom.utils.deeplink.DeeplinkManager;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The links to other applications (tel:, sms:, market:, intent: and the schemes of the applications): the web
 * view cannot load them, the application handling them is opened instead. An intent: link without such an
 * application loads its fallback URL, or shows its package in the store.
 */
public class OpenURLDeeplinkBrowserAction implements BrowserActionsManager.BrowserAction {

    private static final String TAG = OpenURLDeeplinkBrowserAction.class.getSimpleName();

    private static final String INTENT_SCHEME = "intent";
    private static final String FALLBACK_URL_EXTRA = "browser_fallback_url";

    // What the web view loads itself, or what other actions handle
    private static final Set<String> WEB_SCHEMES = new HashSet<>(Arrays.asList(
            "http", "https", "file", "about", "data", "javascript", "blob", "content", "mailto", BrowserActionsManager.ACTION_SCHEME));

    private final Context context;

    public OpenURLDeeplinkBrowserAction(Context context) {
        // The application context is kept, so the action holds no activity; each call receives the
        // one to start from.
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean canHandleURL(String scheme, Uri uri) {
        // Compared in lower case with Locale.US, so "HTTP" is excluded like "http" whatever the
        // device language; an empty scheme is never handled.
        if (TextUtils.isEmpty(scheme) || WEB_SCHEMES.contains(scheme.toLowerCase(Locale.US))) {
            return false;
        }
        // The links of the application itself are the deeplink manager's
        return !DeeplinkManager.INSTANCE.isProcessable(uri);
    }

    @Override
    public boolean executeAction(Activity activity, WebView webView, Uri uri) {
        String url = uri.toString();
        // intent: links always report handled, even when they fail to parse or nothing opens them.
        if (INTENT_SCHEME.equalsIgnoreCase(uri.getScheme())) {
            openIntentURL(activity, webView, url);
            return true;
        }

        Intent intent = IntentUtils.getLaunchIntentFromUrlScheme(url);
        if (IntentChecker.isIntentAvailable(context, intent)) {
            activity.startActivity(intent);
        } else {
            LogUtils.w(TAG, "No application opens " + url);
        }
        // Also true when no application opens the link, as the web view cannot load it either.
        return true;
    }

    private void openIntentURL(Activity activity, WebView webView, String url) {
        Intent intent;
        try {
            // A link that does not parse as an intent URI is logged and dropped.
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            LogUtils.e(TAG, "Invalid intent URL " + url);
            return;
        }
        // Only what other applications show, never a component of this one
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // With no component and no selector, only the action, data and categories resolve the
        // intent.
        intent.setComponent(null);
        intent.setSelector(null);

        if (IntentChecker.isIntentAvailable(context, intent)) {
            activity.startActivity(intent);
            return;
        }
        String fallbackUrl = intent.getStringExtra(FALLBACK_URL_EXTRA);
        // Only an http or https fallback is loaded in the web view; otherwise the store page opens
        // when a package is named, else nothing happens.
        String fallbackScheme = TextUtils.isEmpty(fallbackUrl) ? null : Uri.parse(fallbackUrl).getScheme();
        if (webView != null && ("http".equalsIgnoreCase(fallbackScheme) || "https".equalsIgnoreCase(fallbackScheme))) {
            webView.loadUrl(fallbackUrl);
        } else if (!TextUtils.isEmpty(intent.getPackage())) {
            IntentUtils.INSTANCE.openOnPlayStore(activity, intent.getPackage());
        }
    }
}
