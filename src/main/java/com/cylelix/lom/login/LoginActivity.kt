package com.cylelix.lom.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.cylelix.lom.AbstractActivity
import com.cylelix.lom.R
import com.cylelix.lom.data.login.LoginMethodObject
import com.cylelix.lom.data.types.LoginMethod
import com.cylelix.lom.events.login.UserLoginCompletedEvent
import com.cylelix.lom.events.tos.ShowTosEvent
import com.cylelix.lom.tos.TOSActivity
import com.cylelix.lom.utils.LoginManager
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.analytics.EventsTrackingManager
import com.cylelix.lom.utils.preferences.PreferencesUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The login screen. It holds the login fragment of the configured login method (SAML, SCORM code, web page, or
 * the login form for login/password and WeChat), shows the terms of service when the login needs them, and once
 * the user is logged in and synchronized goes on to the introduction, the welcome screen or the main screen.
 * Options (extra "arg_options") are given to the login fragment and then to the next screen.
 */
class LoginActivity : AbstractActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // Registered for the whole life of the activity, before the login fragment even exists.
        EventBus.getDefault().register(loginCompletionSubscriber)

        // On re-creation the fragment manager restores the login fragment; replacing it would
        // restart the login.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.loginContainer, createLoginFragment(options), LOGIN_FRAGMENT_TAG)
                .commit()
        }
    }

    /**
     * The fragment of the main login method: SAML, then SCORM, then a web page, else the login form
     * (login/password, remote directory, WeChat).
     */
    private fun createLoginFragment(options: Bundle?): Fragment {
        val methods: List<LoginMethodObject> = LoginManager.sharedInstance().loginMethods()
        val types = methods.map { it.type }
        return when {
            // The first method found in this order wins, whatever their order in the
            // configuration.
            types.contains(LoginMethod.SAML) -> LoginSamlFragment.newInstance(options)
            types.contains(LoginMethod.SCORM) -> LoginScormFragment.newInstance(options)
            // The data of the first web method is the login URL (see
            // LoginWebFragment.getLoginUrl).
            types.contains(LoginMethod.WEB) -> LoginWebFragment.newInstance(methods.first { it.type == LoginMethod.WEB }.data, options)
            else -> LoginFragment.newInstance(options)
        }
    }

    // region Events

    /**
     * The login needs the terms of service: accepted ones when tosRequired (the login goes on once they are),
     * else only shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ShowTosEvent) {
        startActivity(TOSActivity.getIntent(this, event.tosRequired))
    }

    /**
     * Listens to the end of the login for the whole life of the activity: the login can end while another screen
     * is in front of it (terms of service, profile edition), when the activity is not registered on the EventBus.
     */
    private val loginCompletionSubscriber = LoginCompletionSubscriber()

    inner class LoginCompletionSubscriber {
        /**
         * The user is logged in and his progression synchronized: the next screen is shown now, or once this one is resumed.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEventMainThread(@Suppress("UNUSED_PARAMETER") event: UserLoginCompletedEvent) {
            // Resumed means this activity is in front, so the next screen can start at once.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                goToNextScreen()
            } else {
                // Kept for onResume; several completions before it still lead to a single
                // goToNextScreen.
                loginCompleted = true
            }
        }
    }

    /** The login ended while another screen was in front: the next screen is shown once this one is resumed */
    private var loginCompleted = false

    override fun onResume() {
        super.onResume()
        if (loginCompleted) {
            // Cleared before navigating, so a later resume does not navigate again.
            loginCompleted = false
            goToNextScreen()
        }
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(loginCompletionSubscriber)) {
            EventBus.getDefault().unregister(loginCompletionSubscriber)
        }
        super.onDestroy()
    }

    private fun goToNextScreen() {
        // A completion arriving while the activity finishes would open the next screen a second
        // time.
        if (isFinishing) {
            return
        }
        PreferencesUtils.remove("login_opened_another_screen")
        PreferencesUtils.set("user_session_expired_popup_displayed", false)
        EventsTrackingManager.trackEvent("LoginCompleted", "Action")

        // A copy, so the origin added for the next screen stays out of this activity's own
        // options.
        val nextOptions = Bundle(options ?: Bundle())
        nextOptions.putString(OPTIONS_ORIGIN_KEY, OPTIONS_ORIGIN_FROM_LOGIN)

        // The introduction and the welcome screen return false when they don't apply, and the main
        // screen is the fallback.
        if (!NavigationUtils.showIntroduction(this, nextOptions) && !NavigationUtils.showWelcome(this, nextOptions)) {
            NavigationUtils.showMainActivity(this, nextOptions)
        }
        // The login screen leaves the stack whichever screen was opened.
        finish()
    }

    // endregion

    companion object {
        private const val ARG_OPTIONS = "arg_options"
        private const val LOGIN_FRAGMENT_TAG = "login_fragment"
        private const val OPTIONS_ORIGIN_KEY = "options_origin"
        private const val OPTIONS_ORIGIN_FROM_LOGIN = "options_origin_from_login"

        @JvmStatic
        fun getIntent(context: Context, options: Bundle?): Intent {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra(ARG_OPTIONS, options)
            return intent
        }
    }
}
