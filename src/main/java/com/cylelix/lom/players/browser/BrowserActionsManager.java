package com.cylelix.lom.players.browser;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.cylelix.framework.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The actions the web pages of the in-app browser trigger by loading an URL: the pages of the platform
 * (registration, profile edition, terms of service, SAML, plugins) end with an action URL
 * ({@value #ACTION_SCHEME}://actionName?parameters), and some other URLs are not for the web view
 * (mail, other applications, files, links forced out of the application).<br/>
 * The actions are registered at start; the first one that handles an URL executes it.
 */
public class BrowserActionsManager {

    private static final String TAG = BrowserActionsManager.class.getSimpleName();

    /** Scheme of the action URLs */
    public static final String ACTION_SCHEME = "tom";

    private static BrowserActionsManager sharedInstance;

    private final List<BrowserAction> actions = new ArrayList<>();

    public static synchronized BrowserActionsManager sharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new BrowserActionsManager();
        }
        return sharedInstance;
    }

    private BrowserActionsManager() {
    }

    public synchronized void registerAction(final BrowserAction action) {
        // One action per class: registering again replaces the previous one of that class, and the
        // new one goes last, so it is tried after all the others.
        for (int index = actions.size() - 1; index >= 0; index--) {
            if (actions.get(index).getClass() == action.getClass()) {
                actions.remove(index);
            }
        }
        actions.add(action);
    }

    /**
     * Executes the action handling the URL.
     *
     * @return true when an action handled the URL: the web view must not load it
     */
    public boolean executeActionForURL(final Activity activity, final WebView webView, final String scheme, final String url) {
        // An empty or null URL is left to the web view.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        // A scheme given by the caller wins over the one parsed from the URL.
        String urlScheme = TextUtils.isEmpty(scheme) ? uri.getScheme() : scheme;

        BrowserAction action = null;
        // Only the lookup holds the lock; the action runs outside it, so a long action does not
        // block registrations from other threads.
        synchronized (this) {
            for (BrowserAction candidate : actions) {
                if (candidate.canHandleURL(urlScheme, uri)) {
                    action = candidate;
                    break;
                }
            }
        }
        if (action == null) {
            return false;
        }
        LogUtils.d(TAG, action.getClass().getSimpleName() + " handles " + url);
        return action.executeAction(activity, webView, uri);
    }

    /**
     * @return whether the URL is the action URL of the name ({@value #ACTION_SCHEME}://name...), whatever the case
     */
    public static boolean isActionURL(final String scheme, final Uri uri, final String actionName) {
        // getHost() is null for a URL without host, which never matches.
        return ACTION_SCHEME.equalsIgnoreCase(scheme) && actionName.equalsIgnoreCase(uri.getHost());
    }

    /**
     * Closes the activity when it is the in-app browser (the actions may run in other web views, like the login one).
     */
    public static void closeBrowser(final Activity activity) {
        // Other activities running these actions stay open, and an activity already finishing is
        // not finished again.
        if (activity instanceof InAppBrowserActivity && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public interface BrowserAction {

        /**
         * @param scheme the scheme of the URL
         */
        boolean canHandleURL(String scheme, Uri uri);

        /**
         * @return true when the web view must not load the URL
         */
        boolean executeAction(Activity activity, WebView webView, Uri uri);
    }
}
