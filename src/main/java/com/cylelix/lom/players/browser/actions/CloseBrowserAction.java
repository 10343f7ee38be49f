/*
 * Closes the browser when the page navigates to the close action link, reading no query parameters
 * and posting no event.
 */
package com.cylelix.lom.players.browser.actions;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import com.cylelix.lom.players.browser.BrowserActionsManager;

/**
 * tom://close: the page is done, the browser closes.
 */
public class CloseBrowserAction implements BrowserActionsManager.BrowserAction {

    private static final String ACTION_NAME = "close";

    @Override
    public boolean canHandleURL(String scheme, Uri uri) {
        return BrowserActionsManager.isActionURL(scheme, uri, ACTION_NAME);
    }

    @Override
    public boolean executeAction(Activity activity, WebView webView, Uri uri) {
        BrowserActionsManager.closeBrowser(activity);
        return true;
    }
}
