/*
 * Reuses the LoginFragment form for a single access code field. It overrides the hooks the
 * parent's onViewCreated calls (configureLoginMethods, configureTexts, configureStyle) to hide the
 * password, recovery, registration and WeChat parts and to show a help button. It also swaps the
 * placeholder key and routes the keyboard action to the code login instead of the login and
 * password check.
 */
package com.cylelix.lom.login

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.cylelix.framework.utils.AlertsUtils
import com.cylelix.framework.utils.UIUtils
import com.cylelix.lom.R
import com.cylelix.lom.events.loading.ShowLoadingEvent
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.utils.LoginManager
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.StringUtils
import com.cylelix.lom.utils.analytics.EventsTrackingManager
import com.cylelix.lom.utils.configuration.AppConfig
import org.greenrobot.eventbus.EventBus

/**
 * Login with the access code a SCORM package gives its learners: the code is typed in the login field and
 * exchanged for the learner's account (LoginManager.logUserWithAuthenticationCodeFromScorm). There is no password,
 * registration nor WeChat; the help button opens the help page of the configuration.
 */
class LoginScormFragment : LoginFragment() {

    override fun analyticsScreenViewName(): String = "LoginSCORM"

    /**
     * Called by the parent's onViewCreated before configureKeyboard; hiding passwordEditText there
     * makes configureKeyboard choose loginEditText as the last field for the done key.
     */
    override fun configureLoginMethods() {
        credentialsLayout.visible()
        passwordEditText?.gone()
        passwordSeparator?.gone()
        forgottenPasswordTextView.gone()
        registerButton.gone()
        weChatButton.gone()
        orLayout?.gone()

        // The help button is shown only when the help URL is not empty; an empty or null URL hides
        // it.
        val helpButton = requireView().findViewById<View>(R.id.helpButton)
        if (TextUtils.isEmpty(AppConfig.sharedInstance().helpUrl())) helpButton.gone() else helpButton.visible()
    }

    override fun configureStyle() {
        super.configureStyle()
        // The help button reuses the style key of the register link.
        requireView().findViewById<android.widget.TextView>(R.id.helpButton)?.let {
            style.configureTextView(it, "login.register.text")
        }
    }

    override fun configureTexts() {
        super.configureTexts()
        view?.findViewById<android.widget.TextView>(R.id.helpButton)?.text = localized("LoginViewController.help.button")
    }

    /**
     * Read by the parent's configureTexts to set the field's hint.
     */
    override fun loginPlaceholderKey(): String = "LoginViewController.scormCode.placeholder"

    override fun onLoginAction() {
        loginButtonPressed()
    }

    /**
     * The code is trimmed, so "  " counts as empty: the device vibrates for 400 ms and an alert is
     * shown; there is no password to check.
     */
    fun loginButtonPressed() {
        val code = loginEditText.text.toString().trim()
        if (TextUtils.isEmpty(code)) {
            UIUtils.vibrate(requireContext(), 400)
            AlertsUtils.alertInfo(localized("LoginViewController.emptyCredentials.message"))
            return
        }
        UIUtils.hideSoftKeyboard(loginEditText)
        // The loading event is posted before the request, and the request's result is handed to
        // manageObservable.
        EventBus.getDefault().post(ShowLoadingEvent(localized("LoginViewController.loggingIn.message")))
        EventsTrackingManager.trackEvent("LoginSCORM", "Action")
        manageObservable(LoginManager.sharedInstance().logUserWithAuthenticationCodeFromScorm(code))
    }

    /**
     * Placeholders in the help URL are resolved with URL encoding before the page opens in the
     * in-app browser under the localized help title.
     */
    fun help() {
        val url = AppConfig.sharedInstance().helpUrl()
        if (!TextUtils.isEmpty(url)) {
            NavigationUtils.showUrlInAppBrowser(requireContext(),
                StringUtils.resolvedStringPlaceholders(url, StringUtils.EscapingMethod.URLEncode, false),
                localized("HelpViewController.title"), true, false)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(options: Bundle?): LoginScormFragment {
            return LoginScormFragment().apply {
                // The options are copied into a new Bundle, so removing entries from the arguments
                // later leaves the caller's bundle unchanged; null options leave the arguments
                // null.
                arguments = if (options != null) Bundle(options) else null
            }
        }
    }
}
