package com.cylelix.lom.players.browser.actions;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import com.cylelix.lom.events.tos.ShowTosEvent;
import com.cylelix.lom.players.browser.BrowserActionsManager;

import org.greenrobot.eventbus.EventBus;

/**
 * tom://showTos: a page links to the terms of service; they are shown to be read (not to be accepted).
 */
public class ShowTosBrowserAction implements BrowserActionsManager.BrowserAction {

    private static final String ACTION_NAME = "showTos";

    @Override
    public boolean canHandleURL(String scheme, Uri uri) {
        return BrowserActionsManager.isActionURL(scheme, uri, ACTION_NAME);
    }

    @Override
    public boolean executeAction(Activity activity, WebView webView, Uri uri) {
        // Unlike the acceptance actions, the browser stays open and no login state changes.
        EventBus.getDefault().post(new ShowTosEvent(false));
        return true;
    }
}
