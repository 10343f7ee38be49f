package com.cylelix.lom.players.browser.actions;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import com.cylelix.lom.players.browser.BrowserActionsManager;
import com.cylelix.lom.utils.LoginManager;
import com.cylelix.lom.utils.preferences.PreferencesUtils;

/**
 * tom://tosAccepted: the terms of service page recorded the acceptance; the login waiting for it goes on.
 */
public class TosAcceptedBrowserAction implements BrowserActionsManager.BrowserAction {

    private static final String ACTION_NAME = "tosAccepted";

    // The version the login asked to accept (see TOSActivity)
    private static final String CURRENT_TOS_VERSION_KEY = "current_tos_version";

    @Override
    public boolean canHandleURL(String scheme, Uri uri) {
        return BrowserActionsManager.isActionURL(scheme, uri, ACTION_NAME);
    }

    @Override
    public boolean executeAction(Activity activity, WebView webView, Uri uri) {
        BrowserActionsManager.closeBrowser(activity);
        // Cleared before the login goes on, whether a login is pending or not.
        PreferencesUtils.remove(CURRENT_TOS_VERSION_KEY);
        LoginManager loginManager = LoginManager.sharedInstance();
        // Without a pending login, closing the browser and clearing the version is all that
        // happens.
        if (loginManager.hasPendingLogin()) {
            loginManager.continueLogin();
        }
        return true;
    }
}
