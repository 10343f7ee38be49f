package com.cylelix.lom.players.browser.actions;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import com.cylelix.lom.events.login.UserLoginSuccessEvent;
import com.cylelix.lom.players.browser.BrowserActionsManager;
import com.cylelix.lom.utils.LoginManager;
import com.cylelix.lom.utils.preferences.PreferencesUtils;
import com.cylelix.lom.wsTom.services.api.UserProfile;
import com.cylelix.lom.wsTom.tools.SimpleDisposableObserver;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * tom://refreshProfile: the profile edition page saved the profile. The browser closes; the login asking
 * for that edition goes on, else the profile of the learner is refreshed from the server.
 */
public class RefreshProfileBrowserAction implements BrowserActionsManager.BrowserAction {

    private static final String ACTION_NAME = "refreshProfile";

    // Set by the login screen while it shows the profile edition
    private static final String LOGIN_OPENED_ANOTHER_SCREEN_KEY = "login_opened_another_screen";

    @Override
    public boolean canHandleURL(String scheme, Uri uri) {
        return BrowserActionsManager.isActionURL(scheme, uri, ACTION_NAME);
    }

    @Override
    public boolean executeAction(Activity activity, WebView webView, Uri uri) {
        // The browser closes first in every case, before the login goes on or the refresh starts.
        BrowserActionsManager.closeBrowser(activity);

        // Without the flag, read as false, only a logged user's profile is refreshed; otherwise
        // nothing more happens.
        boolean loginInProgress = PreferencesUtils.get(LOGIN_OPENED_ANOTHER_SCREEN_KEY, false);
        if (loginInProgress) {
            EventBus.getDefault().post(new UserLoginSuccessEvent());
        } else if (LoginManager.sharedInstance().userLogged()) {
            // The result is not used here; subscribing starts the refresh, observed on the main
            // thread.
            UserProfile.refresh(null)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new SimpleDisposableObserver<JSONObject>());
        }
        return true;
    }
}
