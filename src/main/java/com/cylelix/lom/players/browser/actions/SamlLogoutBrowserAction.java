/*
 * Matches only the samlLogout action URL and keeps no state of its own: the browser screen is
 * closed, then the logout is handed on through the event bus.
 */
package com.cylelix.lom.players.browser.actions;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import com.cylelix.lom.events.login.SamlLogoutEvent;
import com.cylelix.lom.players.browser.BrowserActionsManager;

import org.greenrobot.eventbus.EventBus;

/**
 * tom://samlLogout: the identity provider closed the SAML session; the SAML login page is loaded again.
 */
public class SamlLogoutBrowserAction implements BrowserActionsManager.BrowserAction {

    private static final String ACTION_NAME = "samlLogout";

    @Override
    public boolean canHandleURL(String scheme, Uri uri) {
        return BrowserActionsManager.isActionURL(scheme, uri, ACTION_NAME);
    }

    @Override
    public boolean executeAction(Activity activity, WebView webView, Uri uri) {
        // The browser is asked to close before the event is posted.
        BrowserActionsManager.closeBrowser(activity);
        // The event carries no data; its subscribers decide how the SAML login is shown again.
        EventBus.getDefault().post(new SamlLogoutEvent());
        return true;
    }
}
