/*
 * On the tosDeclined action URL, the browser closes and the stored terms version is cleared. The
 * pending login is then dropped, a user already logged in is logged out, and the loading indicator
 * is hidden.
 */
package com.cylelix.lom.players.browser.actions;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import com.cylelix.lom.events.loading.HideLoadingEvent;
import com.cylelix.lom.players.browser.BrowserActionsManager;
import com.cylelix.lom.utils.LoginManager;
import com.cylelix.lom.utils.preferences.PreferencesUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * tom://tosDeclined: the user declined the terms of service. The login waiting for them stops (a logged
 * user is logged out) and the login form comes back.
 */
public class TosDeclinedBrowserAction implements BrowserActionsManager.BrowserAction {

    private static final String ACTION_NAME = "tosDeclined";

    /**
     * Same preference key as in the acceptance action, so both outcomes clear the version the
     * login asked to accept.
     */
    private static final String CURRENT_TOS_VERSION_KEY = "current_tos_version";

    @Override
    public boolean canHandleURL(String scheme, Uri uri) {
        return BrowserActionsManager.isActionURL(scheme, uri, ACTION_NAME);
    }

    @Override
    public boolean executeAction(Activity activity, WebView webView, Uri uri) {
        BrowserActionsManager.closeBrowser(activity);
        PreferencesUtils.remove(CURRENT_TOS_VERSION_KEY);
        LoginManager loginManager = LoginManager.sharedInstance();
        // The pending login is dropped whether or not a user is logged in; the logout below
        // applies only to a logged user.
        loginManager.resetPendingLogin();
        if (loginManager.userLogged()) {
            loginManager.logout(activity);
        }
        EventBus.getDefault().post(new HideLoadingEvent());
        return true;
    }
}
