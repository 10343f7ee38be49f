package com.cylelix.lom.players.browser.actions;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import com.cylelix.lom.players.browser.BrowserActionsManager;
import com.cylelix.lom.plugins.screeen.TakePicturePlugin;

/**
 * tom://pluginScreeenTakePicture?phoneNumber=...&amp;message=...: the Screeen plugin page asks for a picture
 * for its wall; the picture taken and cropped is sent by message to the phone number of the wall
 * (see {@link TakePicturePlugin}).
 */
public class PluginScreeenTakePictureBrowserAction implements BrowserActionsManager.BrowserAction {

    private static final String ACTION_NAME = "pluginScreeenTakePicture";
    private static final String PHONE_NUMBER_PARAMETER = "phoneNumber";
    private static final String MESSAGE_PARAMETER = "message";

    @Override
    public boolean canHandleURL(String scheme, Uri uri) {
        return BrowserActionsManager.isActionURL(scheme, uri, ACTION_NAME);
    }

    @Override
    public boolean executeAction(Activity activity, WebView webView, Uri uri) {
        // A parameter missing from the URL reaches the plugin as null; the URL is reported handled
        // either way.
        TakePicturePlugin.INSTANCE.takePicture(activity, uri.getQueryParameter(PHONE_NUMBER_PARAMETER), uri.getQueryParameter(MESSAGE_PARAMETER));
        return true;
    }
}
