/*
 * Turns a mailto: link into an ACTION_SENDTO intent. The link is parsed into recipient, copies,
 * subject and body, and each non-empty field becomes an intent extra. The intent is started only
 * when an application on the device answers it; otherwise an error alert is shown.
 */
package com.cylelix.lom.players.browser.actions;

import android.app.Activity;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.cylelix.framework.utils.AlertsUtils;
import com.cylelix.lom.players.browser.BrowserActionsManager;
import com.cylelix.lom.utils.IntentChecker;
import com.cylelix.lom.utils.localization.LocalizationManager;

/**
 * mailto: links open the mail application of the device, with their recipients, subject and body.
 */
public class SendMailBrowserAction implements BrowserActionsManager.BrowserAction {

    private static final String MAILTO_SCHEME = "mailto";

    @Override
    public boolean canHandleURL(String scheme, Uri uri) {
        return MAILTO_SCHEME.equalsIgnoreCase(scheme);
    }

    @Override
    public boolean executeAction(Activity activity, WebView webView, Uri uri) {
        String url = uri.toString();
        Intent intent;
        try {
            MailTo mailTo = MailTo.parse(url);
            // MailTo.MAILTO_SCHEME is "mailto:" with its colon, so a link with no recipient gives
            // "mailto:" and the mail application opens with an empty To field.
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(MailTo.MAILTO_SCHEME + (mailTo.getTo() == null ? "" : mailTo.getTo())));
            if (!TextUtils.isEmpty(mailTo.getCc())) {
                intent.putExtra(Intent.EXTRA_CC, mailTo.getCc().split(","));
            }
            if (!TextUtils.isEmpty(mailTo.getSubject())) {
                intent.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
            }
            if (!TextUtils.isEmpty(mailTo.getBody())) {
                intent.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
            }
        } catch (Exception e) {
            // If parsing fails in any way, the raw link is sent as the data, and the mail
            // application reads the fields itself.
            intent = new Intent(Intent.ACTION_SENDTO, uri);
        }

        if (IntentChecker.isIntentAvailable(activity, intent)) {
            activity.startActivity(intent);
        } else {
            AlertsUtils.alertError(LocalizationManager.localizedString("MainActivity.noMailClientFoundError.message"));
        }
        return true;
    }
}
