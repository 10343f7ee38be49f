/*
 * Fetches a SAML login configuration and, depending on its outOfAppLogin flag, opens the login
 * page in an external browser or in the embedded web view, then finishes login when a
 * UserCreationCompletedEvent brings an auth token. loadWebLogin is the entry point: it first looks
 * for preference flags left by an earlier external-browser attempt or another screen, and requests
 * the configuration only when neither flag is set. A failed request shows a dialog whose OK button
 * calls loadWebLogin again. In the web view, the WebViewClient watches navigation and starts a
 * timeout on a shared handler when the page comes back to the login host. The flags
 * "should_dismiss_on_application_resume" and "has_launched_browser_intent" keep state while the
 * user is outside the app, and reset clears both.
 */
package com.cylelix.lom.login

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.webkit.WebView
import android.webkit.WebViewClient
import com.cylelix.framework.platform.IntentUtils
import com.cylelix.framework.utils.AlertsUtils
import com.cylelix.framework.utils.DialogUtils
import com.cylelix.lom.R
import com.cylelix.lom.events.loading.ShowLoadingEvent
import com.cylelix.lom.events.login.SamlLogoutEvent
import com.cylelix.lom.events.login.UserCreationCompletedEvent
import com.cylelix.lom.events.login.UserLoginFailedEvent
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.utils.LoginManager
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.StringUtils
import com.cylelix.lom.utils.analytics.EventsTrackingManager
import com.cylelix.lom.utils.instances.InstancesManager
import com.cylelix.lom.utils.localization.LocalizationManager
import com.cylelix.lom.utils.preferences.PreferencesUtils
import com.cylelix.lom.wsTom.services.api.Authentication
import com.cylelix.lom.wsTom.tools.ModelHelper
import com.cylelix.lom.wsTom.tools.SimpleDisposableObserver
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

class LoginSamlFragment : LoginWebFragment() {
    /**
     * Set once navigation has left the exact login URL. A later navigation to the login host while
     * it is set is taken as the return from the identity provider.
     */
    private var didChangeDomain = false
    /**
     * Built in onCreate, so startTimer must not run before onCreate.
     */
    private lateinit var timer: Runnable

    /**
     * Stays null until the configuration arrives. getLoginUrl dereferences it with !!, so calling
     * it earlier throws.
     */
    var loginURL: Uri? = null
    var logoutURL: Uri? = null
    var outOfAppLogin = false

    override fun getLoginUrl(): String {
        return loginURL!!.toString()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs REQUEST_TIMEOUT ms after startTimer unless it is cancelled first. It stops the web
        // view and shows a localized error.
        timer = Runnable {
            webviewFragment?.webView?.stopLoading()
            AlertsUtils.alertError(localized("globals.error.webViewLoadingDidFail.message"))
        }


        setWebClient(object: WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                // Only the first finished page leaves the initial loading state. Later page loads
                // do not switch modes here.
                if (initialLoadingInProgress) {
                    showLoginMode()
                    initialLoadingInProgress = false
                }
            }

            // Example: loginUrl → idp.example (host differs, flag set) → login host callback (same
            // host, flag set) → loading event and timer. Any navigation that matches loginUrl
            // exactly clears the flag.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (url.equals(loginUrl, true)) {
                    didChangeDomain = false
                } else {
                    val loginHost = Uri.parse(loginUrl).host
                    if (loginHost.equals(Uri.parse(url).host, true) && didChangeDomain) {
                        EventBus.getDefault().post(ShowLoadingEvent())
                        startTimer()
                    } else {
                        didChangeDomain = true
                    }
                }
                // Returning false lets the web view load every URL itself. This method only
                // observes navigation.
                return false
            }

            // showLoginMode is overridden below, so this also cancels any pending timeout.
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                showLoginMode()
            }
        })
    }

    override fun onResume() {
        // Coming back after the browser was launched clears both flags before the superclass
        // resume runs.
        if (PreferencesUtils.get("has_launched_browser_intent", false) as Boolean) {
            reset()
        }

        super.onResume()
    }

    override fun onPause() {
        stopTimer()

        super.onPause()
    }

    private fun startTimer() {
        // The handler is shared by the class, so clearing all its callbacks first leaves at most
        // one pending timeout.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(timer, REQUEST_TIMEOUT)
    }

    private fun stopTimer() {
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Every return to login mode also cancels the timeout.
     */
    override fun showLoginMode() {
        super.showLoginMode()

        stopTimer()
    }

    override fun loadWebLogin() {
        loadingMessage.text = localized("globals.loading")
        showLoadingMode()

        // Login has been initiated to a 3rd party app (doesn't depend on ToM app); dismiss and manage the resulting call
        if (PreferencesUtils.get("should_dismiss_on_application_resume", false) as Boolean) {
            // With no arguments nothing happens, and the method still returns without fetching the
            // configuration.
            val args = arguments
            if (args != null) {
                val name = args.getString("name")
                // A "tosDeclined" name, any other name, or a null name all reset the flags and go
                // to the intro screen. Only "autoLogin" continues the login.
                if (name != null && name == "tosDeclined") {
                    resetAndClose()
                } else if (name != null && name == "autoLogin") {
                    val authToken = args.getString("authToken")
                    val profileCreation = args.getBoolean("profileCreation")
                    // An empty or missing token is ignored here, so the flags stay set.
                    if (!authToken.isNullOrEmpty()) {
                        EventBus.getDefault().post(UserCreationCompletedEvent(authToken, profileCreation, null))
                    }
                } else {
                    resetAndClose()
                }
            }
            return
        }
        // Unknown screen initiated that dismisses; do not take any action
        else if (PreferencesUtils.get("login_opened_another_screen", false) as Boolean) {
            // The flag is used once: it is removed, and the next call fetches the configuration as
            // usual.
            PreferencesUtils.remove("login_opened_another_screen")
            return
        }

        // Fetching saml login configuration then waiting for result before continuing
        manageObservable(Authentication.getSamlConfig()
                .flatMap(ModelHelper.responseJsonObjectExtractor)
                .doOnNext { response ->
                    // Read the result
                    val authConfig = response.optJSONObject(AUTH_CONFIG_KEY)
                    // optString returns an empty string for a missing key, and the empty check
                    // below treats that as a failed retrieval.
                    val loginUrlString = authConfig.optString(LOGIN_URL_KEY)
                    val logoutUrlString = authConfig.optString(LOGOUT_URL_KEY)
                    outOfAppLogin = authConfig.optBoolean(OUT_OF_APP_KEY)

                    if (!TextUtils.isEmpty(loginUrlString)) {
                        // Configuration retrieved successfully
                        val loginUrlStringResolved = StringUtils.resolvedStringPlaceholders(loginUrlString, StringUtils.EscapingMethod.URLEncode, false)
                        val logoutUrlStringResolved = StringUtils.resolvedStringPlaceholders(logoutUrlString, StringUtils.EscapingMethod.URLEncode, false)

                        loginURL = Uri.parse(loginUrlStringResolved)
                        logoutURL = Uri.parse(logoutUrlStringResolved)

                        // Redirect to external login
                        if (outOfAppLogin) {
                            // The flags are set before leaving the app, so the next resume and
                            // loadWebLogin recognise the external attempt.
                            PreferencesUtils.set("should_dismiss_on_application_resume", true)
                            PreferencesUtils.set("has_launched_browser_intent", true)

                            // The external page gets the package name, app name, language and
                            // instance code as extra query parameters.
                            loginURL = loginURL!!.buildUpon()
                                    .appendQueryParameter("bundleid", requireContext().packageName)
                                    .appendQueryParameter("appname", getString(R.string.app_name_override))
                                    .appendQueryParameter("applocale", LocalizationManager.getCurrentLanguageCode())
                                    .appendQueryParameter("instance", InstancesManager.sharedInstance().currentInstanceCode())
                                    .build()

                            // The intent is only sent if a browser can handle it.
                            IntentUtils.executeIntentIfAvailable(requireContext(), IntentUtils.newShowInBrowserIntent(loginURL.toString()))
                        }
                        // Redirect to webview login
                        else {
                            // The parent class then runs its own web-view login flow.
                            super.loadWebLogin()
                        }
                    } else {
                        // Empty loginUrlString implies an error occurred
                        EventsTrackingManager.trackError("LoginFailed", Exception("SAML configuration retrieval failed"))

                        // Redirect to the Intro screen without credentials
                        DialogUtils.Builder()
                                .title("globals.standard.network.error.title")
                                .message("globals.standard.network.error.message")
                                .positive("globals.ok")
                                .positiveAction {
                                    // Acknowledging the error opens the intro screen and closes
                                    // this activity.
                                    NavigationUtils.showVideoIntroduction(requireContext(), null)
                                    activity?.finish()
                                }.buildAndShow()
                    }
                }
                .doOnError { e ->
                    // Unhandled exception occurred
                    EventsTrackingManager.trackError("LoginFailed", Exception("SAML configuration retrieval failed", e))

                    // Show error dialog
                    DialogUtils.Builder()
                            .title("globals.standard.network.error.title")
                            .message("globals.standard.network.error.message")
                            .positive("globals.ok")
                            .positiveAction { loadWebLogin() }
                            .buildAndShow()
                }
                .subscribeWith(SimpleDisposableObserver<JSONObject>())
        )
    }

    /**
     * Clears both external-login flags. "login_opened_another_screen" is left untouched.
     */
    private fun reset() {
        PreferencesUtils.set("should_dismiss_on_application_resume", false)
        PreferencesUtils.set("has_launched_browser_intent", false)
    }

    /**
     * Like reset, but also opens the video introduction and finishes the hosting activity.
     */
    private fun resetAndClose() {
        reset()

        NavigationUtils.showVideoIntroduction(requireContext(), null)
        activity?.finish()
    }

    @Subscribe
    override fun onEvent(event: UserLoginWSEvent) {
        // The field is set only for the call to updateInAppUser and then cleared, so no response
        // data stays in the fragment.
        loginJSONData = event.responseData

        LoginManager.sharedInstance().updateInAppUser(loginJSONData, event.afterProfileCreation)

        loginJSONData = null
    }

    @Subscribe
    override fun onEvent(event: UserCreationCompletedEvent) {
        // The flags are cleared first, so a later resume does not repeat the external-login
        // handling.
        reset()

        if (!TextUtils.isEmpty(event.authToken)) {
            EventBus.getDefault().post(ShowLoadingEvent())

            val observable = LoginManager.sharedInstance().logUserWithAuthenticationToken(event.authToken, event.profileCreation)
            manageObservable(observable)

            // Cancels any pending web-view timeout, because login now goes on through the token
            // request.
            handler.removeCallbacksAndMessages(null)
        } else {
            EventsTrackingManager.trackError("LoginFailed", Exception("Empty authToken"))
            // An empty token only shows an alert, and the flags are already cleared.
            AlertsUtils.alertInfo(localized("globals.standard.network.error.message"))
        }
    }

    @Subscribe
    override fun onEvent(event: UserLoginFailedEvent) {
        super.onEvent(event)
        // The flags and the other-screen marker are cleared, so the next attempt starts fresh.
        reset()

        PreferencesUtils.remove("login_opened_another_screen")

        // When a logout URL is configured, it is loaded in the web view and a loading indicator is
        // shown.
        if (logoutURL != null) {
            webviewFragment?.loadUrl(logoutURL!!.toString())

            EventBus.getDefault().post(ShowLoadingEvent())
        }

        // Navigation tracking starts over for the next login.
        didChangeDomain = false
    }

    @Subscribe
    fun onEvent(event: SamlLogoutEvent) {
        // A SAML logout restarts the whole flow, including a new configuration request.
        loadWebLogin()
    }

    override fun analyticsScreenViewName(): String {
        return "LoginSAML"
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_login_saml
    }

    companion object {
        /**
         * 5000 ms means a return to the login host must finish loading within 5 s.
         */
        private const val REQUEST_TIMEOUT: Long = 5000 // Time for the webview loading to be abandoned to an error message [ms]
        /**
         * A single handler for the class, tied to the looper of the thread that first initialises
         * the companion, and shared by every instance.
         */
        private val handler = Handler()

        private const val AUTH_CONFIG_KEY = "authConfig"
        private const val LOGIN_URL_KEY = "loginURL"
        private const val LOGOUT_URL_KEY = "logoutURL"
        private const val OUT_OF_APP_KEY = "outOfAppLogin"

        /**
         * The options may carry "name", "authToken" and "profileCreation", which loadWebLogin
         * reads when the dismiss-on-resume flag is set.
         */
        fun newInstance(options: Bundle?): LoginSamlFragment {
            return LoginSamlFragment().apply {
                arguments = options
            }
        }
    }
}
