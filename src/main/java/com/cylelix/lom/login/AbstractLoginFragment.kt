/*
 * Base class for the login screens. It shows either the login form or a loading overlay, and it
 * reacts to EventBus events that carry a user from login through training update and progress
 * sync. Subclasses set currentAction, and loginJSONData when needed, then show the EULA dialog.
 * Its CGUAcceptedEvent runs the stored action. After a successful login, the chain is as follows.
 * UserLoginSuccessEvent triggers synchronizeEverything. The UpdateEvent results lead to
 * loadLearnerProgression. UserProgressionSyncedEvent then posts UserLoginCompletedEvent.
 * ShowLoadingEvent and HideLoadingEvent are the only paths that switch between the two layouts.
 */
package com.cylelix.lom.login

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import butterknife.BindView

import com.airbnb.lottie.LottieAnimationView
import com.facebook.drawee.view.SimpleDraweeView
import com.cylelix.framework.utils.AlertsUtils
import com.cylelix.framework.utils.DialogUtils
import com.cylelix.framework.utils.UIUtils
import com.cylelix.lom.AbstractFragment
import com.cylelix.lom.R
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.dataUpdate.UpdateManager
import com.cylelix.lom.data.dataUpdate.UpdateManagerFailureReason
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.dialogs.cgu.EULADialogFragment
import com.cylelix.lom.events.EmailValidationRequiredEvent
import com.cylelix.lom.events.UpdateEvent
import com.cylelix.lom.events.loading.HideLoadingEvent
import com.cylelix.lom.events.loading.ShowLoadingEvent
import com.cylelix.lom.events.login.UILogoutUserEvent
import com.cylelix.lom.events.login.UserCreationCompletedEvent
import com.cylelix.lom.events.login.UserLoginCompletedEvent
import com.cylelix.lom.events.login.UserLoginFailedEvent
import com.cylelix.lom.events.login.UserLoginSuccessEvent
import com.cylelix.lom.events.login.UserLoginSuccessNeedProfileEditionEvent
import com.cylelix.lom.events.login.UserProgressionSyncFailedEvent
import com.cylelix.lom.events.login.UserProgressionSyncedEvent
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.settings.profile.LoginApplicationLanguageView
import com.cylelix.lom.utils.LoginManager
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.analytics.EventsTrackingManager
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.utils.preferences.PreferencesUtils

import io.reactivex.rxjava3.kotlin.subscribeBy

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

abstract class AbstractLoginFragment : AbstractFragment() {

    /**
     * Records which login path is waiting for EULA acceptance, so the CGUAcceptedEvent handler
     * knows what to run.
     */
    protected enum class LoginAction {
        LoginAsRegisteredUser,
        LoginAsGuest,
        Registration
    }

    /**
     * Nullable because not every subclass layout has to contain it. Every use goes through a safe
     * call.
     */
    @BindView(R.id.languageSpinner)
    @JvmField
    protected var languageSpinner: LoginApplicationLanguageView? = null

    @BindView(com.cylelix.tom5.acquadiparma.R.id.backgroundImageView)
    protected lateinit var backgroundImageView: SimpleDraweeView

    /**
     * The logo and title views are optional. configureStyle only styles them when both are bound.
     */
    @BindView(com.cylelix.tom5.acquadiparma.R.id.logoImageView)
    @JvmField
    protected var logoImageView: SimpleDraweeView? = null

    @BindView(com.cylelix.tom5.acquadiparma.R.id.titleTextView)
    @JvmField
    protected var titleTextView: TextView? = null

    @BindView(R.id.overlay)
    protected lateinit var overlay: View

    @BindView(R.id.loginLayout)
    protected lateinit var loginLayout: LinearLayout

    /**
     * Payload that loginAsRegisteredUser passes to updateInAppUser. That method then clears it,
     * but the UserLoginWSEvent handler reads it without clearing it.
     */
    protected var loginJSONData: JSONObject? = null
    /**
     * Null means no action is pending. The CGUAcceptedEvent handler resets it to null after each
     * acceptance, whether or not an action ran.
     */
    protected var currentAction: LoginAction? = null

//region ================ Style =================
    protected var style: StyleManager = StyleManager.sharedInstance()

    @BindView(R.id.loadingLayout)
    protected lateinit var loadingLayout: LinearLayout

    @BindView(R.id.loadingProgress)
    protected lateinit var loadingProgress: LottieAnimationView

    @BindView(R.id.loadingMessage)
    protected lateinit var loadingMessage: TextView

    /**
     * The background colour is always set first. It stays visible when the background image file
     * is missing.
     */
    override fun configureStyle() {
        val loginBackground = style.colorForKey("login.background")
        backgroundImageView.setBackgroundColor(loginBackground)
        // The blur flag picks a plain or a blurred load of the same file.
        if (AssetsManager.sharedInstance().fileExists("customer/login/login_background.jpg")) {
            if (StyleManager.sharedInstance().booleanForKey("login.blurDisabled")) {
                AssetsManager.sharedInstance().setImageFromFileFresco("customer/login/login_background.jpg", backgroundImageView!!)
            } else {
                AssetsManager.sharedInstance().setBlurredImageFromFileFresco("customer/login/login_background.jpg", backgroundImageView!!, 12, 2)
            }
        }
        // When a logo file exists, the logo replaces the text title. Otherwise the title shows and
        // the logo is hidden.
        if (logoImageView != null && titleTextView != null) {
            if (AssetsManager.sharedInstance().fileExists("customer/login/login_logo.png")) {
                logoImageView!!.visible()
                titleTextView!!.gone()
                AssetsManager.sharedInstance().setImageFromFileFresco("customer/login/login_logo.png", logoImageView!!)
            } else {
                logoImageView!!.gone()
                titleTextView!!.visible()
            }
            // Styled in both branches, so the title text is ready even while it is hidden behind
            // the logo.
            style.configureTextView(titleTextView, "login.title.text", "bigTitle", "LoginViewController.title")
        }

        overlay.setBackgroundColor(style.colorForKey("login.blurOverlay"))
        loadingLayout.setBackgroundColor(style.colorForKey("login.loading.overlay"))
        style.configureTextView(loadingMessage, "login.loading.text")
        loadingProgress.setAnimation(R.raw.animation_login_loading)
    }

    /**
     * Returns false for this fragment and every subclass that does not override it.
     */
    override fun allowMessageQueuePopups(): Boolean {
        return false
    }
//endregion

//region ================ Loading Layout =================

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration also happens in onCreate. This guarded call re-registers when the view is
        // recreated after onDestroyView has unregistered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // A language change reruns configureTexts, so subclasses that override it refresh their
        // own labels too.
        languageSpinner?.let {
            it.configure()
            it.setListener(object : LoginApplicationLanguageView.Listener {
                override fun onLanguageChanged(spinner: Spinner, languageCode: String, position: Int) {
                    configureTexts()
                }
            })
        }
    }

    /**
     * This method updates static texts according to the currently selected language
     */
    protected open fun configureTexts() {
        titleTextView?.text = localized("LoginViewController.title")
    }

    /**
     * Unregisters before the view is torn down, so no handler touches views that no longer exist.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * Pausing the animation keeps it from running while the loading layout is hidden.
     */
    open fun showLoginMode() {
        loadingLayout.gone()
        loadingProgress.pauseAnimation()
        loginLayout.visible()
    }

    fun showLoadingMode() {
        loadingLayout.visible()
        loadingProgress.playAnimation()
        loginLayout.gone()
    }
//endregion

//region ================ Lifecycle =================

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registering here means events posted before the view exists still reach this fragment.
        super.onCreate(savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }
//endregion

//region ================ CGU Event =================

    @Subscribe
    open fun onEvent(event: EULADialogFragment.CGUAcceptedEvent) {
        // The stored action decides the path. For example, LoginAsGuest calls loginAsGuest, while
        // Registration only opens the registration screen.
        currentAction?.let {
            when (it) {
                LoginAction.LoginAsRegisteredUser -> loginAsRegisteredUser(event.afterProfileCreation)
                LoginAction.LoginAsGuest -> loginAsGuest()
                LoginAction.Registration -> NavigationUtils.showRegistration(requireActivity())
            }
        }
        currentAction = null
    }
//endregion

//region ================ Listeners =================

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: UILogoutUserEvent) {
        // showVideoIntroduction returns whether it opened a screen. The login screen is opened
        // only when it returns false. The current activity is finished either way.
        if (!NavigationUtils.showVideoIntroduction(requireContext(), options)) {
            NavigationUtils.showLogin(requireContext(), options)
        }
        getActivity()?.finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EmailValidationRequiredEvent) {
        // Hides the loading overlay 800 ms after the event, posted through a view so the delay
        // runs on that view's handler.
        backgroundImageView.postDelayed(Runnable {
            EventBus.getDefault().post(HideLoadingEvent())
        }, 800)
    }

    @Subscribe
    open fun onEvent(event: UserCreationCompletedEvent) {
        val code = event.authToken
        // With an empty token no login is tried. The error is tracked, an alert is shown, and the
        // loading overlay is never shown.
        if (TextUtils.isEmpty(code)) {
            EventsTrackingManager.trackError("LoginFailed", Exception("Empty auth token"))
            AlertsUtils.alertInfo(localized("globals.standard.network.error.message"))
            return
        }
        // The overlay is shown before the observable starts, so it covers the whole authentication
        // call.
        EventBus.getDefault().post(ShowLoadingEvent())
        manageObservable(LoginManager.sharedInstance().logUserWithAuthenticationToken(code, event.profileCreation))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ShowLoadingEvent) {
        // The message comes from the event. Events built without one, such as those in
        // loginAsRegisteredUser, set whatever default the event holds.
        loadingMessage.text = event.message
        showLoadingMode()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: HideLoadingEvent) {
        showLoginMode()

        // Only events that carry an error message produce an alert. It is shown 1000 ms after the
        // layout switch.
        event.errorMessage?.let {
            // The error is shown shortly after the login layout is back
            backgroundImageView.postDelayed(Runnable {
                AlertsUtils.alertInfo(event.errorMessage)
            }, 1000)
        }
    }

    @Subscribe
    open fun onEvent(event: UserLoginFailedEvent) {
        // Posting HideLoadingEvent lets its main-thread handler restore the form, instead of
        // changing views from this handler's thread.
        EventBus.getDefault().post(HideLoadingEvent())
        UIUtils.vibrate(requireContext(), 400)
        EventsTrackingManager.trackError("LoginFailed", Exception(event.reason))
        AlertsUtils.alertInfo(event.reason)
    }

    @Subscribe
    fun onEvent(event: UpdateEvent) {
        when (event.eventType) {
            // An update in progress keeps the overlay up with a download message. UpdateAvailable
            // starts the pending update.
            UpdateEvent.UpdateEventType.UpdateStarted -> EventBus.getDefault().post(ShowLoadingEvent(localized("LoginViewController.downloadingUpdate.message")))
            UpdateEvent.UpdateEventType.UpdateAvailable -> completePendingTrainingUpdate()
            // Both outcomes move on to syncing the learner's progression for the current training.
            UpdateEvent.UpdateEventType.NoUpdateAvailable, UpdateEvent.UpdateEventType.UpdateCompleted ->
                loadLearnerProgression()
            UpdateEvent.UpdateEventType.UpdateDidFail -> handleUpdateFailureEvent(event)
            else -> {
            }
        }
    }

    @Subscribe
    open fun onEvent(event: UserLoginSuccessEvent) {
        // First step after login. It leads to the UpdateEvent results handled above.
        LoginManager.sharedInstance().synchronizeEverything()
    }

    @Subscribe
    fun onEvent(event: UserLoginSuccessNeedProfileEditionEvent) {
        // Stores a flag before opening the profile edition screen.
        PreferencesUtils.set("login_opened_another_screen", true)
        NavigationUtils.showProfileEdition(requireContext(), true)
    }

    @Subscribe
    open fun onEvent(event: UserLoginWSEvent) {
        // Sends loginJSONData as it stands, which may be null if loginAsRegisteredUser already
        // cleared it.
        LoginManager.sharedInstance().updateInAppUser(loginJSONData, event.afterProfileCreation)
    }

    @Subscribe
    fun onEvent(event: UserProgressionSyncedEvent) {
        // The sync finished, so the whole login sequence is reported as complete.
        EventBus.getDefault().post(UserLoginCompletedEvent())
    }

    @Subscribe
    fun onEvent(event: UserProgressionSyncFailedEvent) {
        EventBus.getDefault().post(HideLoadingEvent())
        EventsTrackingManager.trackError("LoginFailed", Exception("User progression sync failed"))
        // Yes retries the progression sync. No only closes the dialog, and the user stays on the
        // login form.
        DialogUtils.Builder()
                .iconLottie(R.raw.animation_wifi)
                .title("LoginViewController.networkError.title")
                .message("LoginViewController.networkError.message")
                .positive("globals.yes")
                .positiveAction(View.OnClickListener {
                    loadLearnerProgression()
                })
                .negative("globals.no")
                .buildAndShow()
    }

//endregion

//region ================ Handlers =================

    private fun handleUpdateFailureEvent(event: UpdateEvent) {
        // The overlay is hidden before the reason is checked, so a failure with a null reason
        // still returns to the form.
        EventBus.getDefault().post(HideLoadingEvent())

        val reason = event.reason ?: return

        when (reason) {
            // Network and download failures offer a retry that calls completePendingTrainingUpdate
            // again.
            UpdateManagerFailureReason.NETWORK_ERROR, UpdateManagerFailureReason.FILE_DOWNLOAD -> {
                EventsTrackingManager.trackError("LoginFailed", Exception("Training update failed"))
                DialogUtils.Builder()
                        .iconLottie(R.raw.animation_wifi)
                        .title("LoginViewController.networkError.title")
                        .message("LoginViewController.networkError.message")
                        .positive("globals.yes")
                        .positiveAction(View.OnClickListener {
                            UpdateManager.sharedInstance().completePendingTrainingUpdate()
                        })
                        .negative("globals.no")
                        .buildAndShow()
            }
            // A critical failure offers no retry, only an error alert.
            UpdateManagerFailureReason.CRITICAL_FAILURE -> {
                EventsTrackingManager.trackError("LoginFailed", Exception("Critical error during training download process"))
                AlertsUtils.alertError(localized("globals.error.dataUpdateCriticalError.message"))
            }
            else -> {}
        }
    }

//endregion

//region ================ Trainings =================

    private fun loadLearnerProgression() {
        // The result arrives as UserProgressionSyncedEvent or UserProgressionSyncFailedEvent.
        EventBus.getDefault().post(ShowLoadingEvent(localized("LoginViewController.progressTrainingsSyncing.message")))
        manageObservable(LoginManager.sharedInstance().loadLearnerProgressData(Training.currentTraining()))
    }

    private fun completePendingTrainingUpdate() {
        // The outcome comes back as UpdateEvent, so the overlay stays up until one of those
        // results hides it.
        EventBus.getDefault().post(ShowLoadingEvent(localized("globals.updating")))
        UpdateManager.sharedInstance().completePendingTrainingUpdate()
    }
//endregion

//region ================ Login =================

    private fun loginAsGuest() {
        // After the guest login emits, three screens are tried in order. The welcome screen is
        // tried only if the introduction was not shown, and the main screen only if neither was
        // shown.
        manageObservable(LoginManager.sharedInstance().logUserAsGuest().subscribeBy {
            if (!NavigationUtils.showIntroduction(requireActivity(), options)) {
                if (!NavigationUtils.showWelcome(requireActivity(), options)) {
                    NavigationUtils.showMainActivity(requireActivity(), options)
                }
            }
            activity?.finish()
        })
    }

    private fun loginAsRegisteredUser(afterProfileCreation: Boolean) {
        // The overlay goes up before the user update, whose result comes back through the login
        // events.
        EventBus.getDefault().post(ShowLoadingEvent())
        LoginManager.sharedInstance().updateInAppUser(loginJSONData, afterProfileCreation)
        // Cleared so a later acceptance cannot send the same payload again.
        loginJSONData = null
    }

//endregion


}
