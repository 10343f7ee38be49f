/*
 * Handles the autoLogin action link sent from the browser. It reads the token, the
 * profile-creation flag and the instance from the query, closes the browser, and then posts a
 * UserCreationCompletedEvent on the default EventBus for subscribers.
 */
package com.cylelix.lom.players.browser.actions;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.cylelix.framework.utils.LogUtils;
import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.events.login.UserCreationCompletedEvent;
import com.cylelix.lom.players.browser.BrowserActionsManager;

import org.greenrobot.eventbus.EventBus;

/**
 * tom://autoLogin?authToken=...&amp;profileCreation=true|false&amp;instance=...: the registration (or an
 * outside authentication) created the account; the login screen logs the user in with the token.
 */
public class AutoLoginBrowserAction implements BrowserActionsManager.BrowserAction {

    private static final String TAG = AutoLoginBrowserAction.class.getSimpleName();

    private static final String ACTION_NAME = "autoLogin";
    private static final String AUTH_TOKEN_PARAMETER = "authToken";
    private static final String PROFILE_CREATION_PARAMETER = "profileCreation";
    private static final String INSTANCE_PARAMETER = "instance";

    @Override
    public boolean canHandleURL(String scheme, Uri uri) {
        return BrowserActionsManager.isActionURL(scheme, uri, ACTION_NAME);
    }

    @Override
    public boolean executeAction(Activity activity, WebView webView, Uri uri) {
        String authToken = uri.getQueryParameter(AUTH_TOKEN_PARAMETER);
        boolean profileCreation = ValuesUtils.booleanFromObject(uri.getQueryParameter(PROFILE_CREATION_PARAMETER));
        String instance = uri.getQueryParameter(INSTANCE_PARAMETER);
        // A missing or empty token is only logged. The browser still closes and the event is still
        // posted, carrying that null or empty token.
        if (TextUtils.isEmpty(authToken)) {
            LogUtils.e(TAG, "Auto login without authentication token");
        }
        BrowserActionsManager.closeBrowser(activity);
        // An empty instance, as in instance= with no value, becomes null, so subscribers see a
        // single absent case instead of both null and empty string.
        EventBus.getDefault().post(new UserCreationCompletedEvent(authToken, profileCreation, TextUtils.isEmpty(instance) ? null : instance));
        return true;
    }
}
