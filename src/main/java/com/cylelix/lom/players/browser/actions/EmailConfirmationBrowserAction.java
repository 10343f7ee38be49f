package com.cylelix.lom.players.browser.actions;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import com.cylelix.lom.events.EmailValidationRequiredEvent;
import com.cylelix.lom.players.browser.BrowserActionsManager;

import org.greenrobot.eventbus.EventBus;

/**
 * tom://emailConfirmation: the account was created and must validate its e-mail address before logging in
 * (the page told the user how); the login form comes back.
 */
public class EmailConfirmationBrowserAction implements BrowserActionsManager.BrowserAction {

    private static final String ACTION_NAME = "emailConfirmation";

    @Override
    public boolean canHandleURL(String scheme, Uri uri) {
        return BrowserActionsManager.isActionURL(scheme, uri, ACTION_NAME);
    }

    @Override
    public boolean executeAction(Activity activity, WebView webView, Uri uri) {
        // As with autoLogin, the browser is closed before the event is posted. No query parameters
        // are read.
        BrowserActionsManager.closeBrowser(activity);
        EventBus.getDefault().post(new EmailValidationRequiredEvent());
        return true;
    }
}
