/*
 * Shows a looping intro video, or a still image when the video file is missing or fails, behind a
 * styled logo and start button, then routes the user into login, guest login or the following
 * screens. Each resume clears a login preference flag and either continues an existing login or
 * sets up the video. Tapping start can first play a frame animation, then picks an instance
 * directly or through a selector and runs actionAfterZoneSelection. That runnable either continues
 * the login process, which may log in as a guest asynchronously, or leaves through
 * goToNextActivity's chain of NavigationUtils checks. The loading event handlers fade the logo and
 * button out for a loading view, and back in afterwards.
 */
package com.cylelix.lom.videoIntroduction

import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.material.button.MaterialButton
import com.cylelix.framework.utils.UIUtils
import com.cylelix.lom.R
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.data.types.VideoIntroductionLogoType
import com.cylelix.lom.events.loading.HideLoadingAsGuestEvent
import com.cylelix.lom.events.loading.ShowLoadingAsGuestEvent
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.styleMaterial
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.players.video.AbstractVideoPlayerActivity
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.LoginManager
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.Utils
import com.cylelix.lom.utils.analytics.EventsTrackingManager
import com.cylelix.lom.utils.configuration.AppConfig
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.utils.instances.InstancesManager
import com.cylelix.lom.utils.preferences.PreferencesUtils
import com.cylelix.lom.views.AnimationDrawableCallback
import io.reactivex.rxjava3.kotlin.subscribeBy
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoIntroductionActivity: AbstractVideoPlayerActivity() {

    companion object {
        /**
         * Options travel under "arg_options", and the intent's data URI points at the bundled
         * intro video file.
         */
        fun getIntent(context: Context?, options: Bundle?): Intent {
            val intent = Intent(context, VideoIntroductionActivity::class.java)
            intent.putExtra("arg_options", options)
            intent.data = AssetsManager.sharedInstance().uriForFile("customer/videoIntroduction/videoIntroduction.mp4")
            return intent
        }
    }

    private val assetsManager = AssetsManager.sharedInstance()
    private val appConfig = AppConfig.sharedInstance()
    private val style = StyleManager.sharedInstance()
    private val loginManager = LoginManager.sharedInstance()
    private val instancesManager = InstancesManager.sharedInstance()

    /**
     * Set by configureLogo inside configureStyle, which onCreate calls before attaching the start
     * button listener that reads it.
     */
    private lateinit var logoType: VideoIntroductionLogoType
    /**
     * Stays null unless the logo style is ANIMATED. The cast to AnimationDrawable? throws if the
     * resource loads as a different drawable type.
     */
    private var rocketAnimation: AnimationDrawable? = null

    /**
     * Runs once an instance is settled, either right away or as the selector's callback. With
     * guest mode on it goes through continueLoginProcess; otherwise it takes the login,
     * introduction, welcome and main chain.
     */
    private val actionAfterZoneSelection = Runnable {

        if (appConfig.guestEnabled()) {
            continueLoginProcess()
        } else {
            goToNextActivity()
        }
    }

    // Activity life cycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UIUtils.resetOrientation(this)

        // Customization
        centerCrop = true
        // These flags are set before onResume calls initialize() to set up playback.
        shouldDisplayControls = false
        shouldLoopVideo = true

        configureStyle()

        findViewById<MaterialButton>(R.id.startButton).setOnClickListener {

            // Start login process
            if (logoType == VideoIntroductionLogoType.ANIMATED) {
                // If no animation drawable was loaded, the tap does nothing in the animated case,
                // because startAction is never reached.
                rocketAnimation?.let { rocketAnimation ->
                    rocketAnimation.callback =
                        object : AnimationDrawableCallback(rocketAnimation, findViewById<ImageView>(R.id.animationView)) {
                            override fun onAnimationComplete() {
                                startAction()
                            }
                        }
                    rocketAnimation.start()
                }


            } else {
                startAction()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // The "login_opened_another_screen" flag is removed on every resume, including returns
        // from the login or selector screens.
        cleanupStates()

        // A user who is already logged in where login is required skips the video and goes
        // straight on.
        if (loginManager.loginRequired() && loginManager.userLogged()) {
            continueLoginProcess()
        } else {
            if (assetsManager.fileExists("customer/videoIntroduction/videoIntroduction.mp4")) {
                initialize()
            } else {
                defaultToImage()
            }

            if (Utils.checkDLC(this)) {
                return
            }
        }
    }

    /**
     * Acts only when "name" equals "autoLogin" in any case (for example "AUTOLOGIN") and
     * "instance" is non-empty. The current instance is then replaced and the screen navigates at
     * once; any other options leave the screen as it is.
     */
    override fun handleOptions() {
        options?.apply {
            options?.getString("name")?.let { name ->
                if (name.equals("autoLogin", ignoreCase = true)) {
                    val code = options?.getString("instance")
                    if (!TextUtils.isEmpty(code)) {
                        instancesManager.resetCurrentInstance()
                        instancesManager.setCurrentInstanceCode(code)
                        goToNextActivity()
                    }
                }
            }
        }
    }

    // Style

    private fun configureStyle() {
        val startButton = findViewById<MaterialButton>(R.id.startButton)
        startButton.styleMaterial("videoIntroduction.button",
            text = localized("VideoIntroductionViewController.start.button"))
        configureLogo()

        // Only the end colour key is checked; the start colour is read without a check.
        if (style.hasValueForKey("videoIntroduction.overlay.end")) {
            val gradientView = findViewById<View>(R.id.gradientView)
            gradientView.background = DrawableUtils.getGradientDrawable(
                style.colorForKey("videoIntroduction.overlay.start"),
                style.colorForKey("videoIntroduction.overlay.end"),
                GradientDrawable.Orientation.BOTTOM_TOP)
        }
    }

    private fun configureLogo() {
        // When the type matches none of the three branches, the logo view keeps its layout and
        // gets no image.
        this.logoType = VideoIntroductionLogoType.fromString(style.stringForKey("videoIntroduction.logoStyle"))
        when (this.logoType) {
            VideoIntroductionLogoType.CENTERED -> {
                // CENTERED clears the top margin and centres the logo before loading the same
                // image that TOP uses.
                val layoutParams = findViewById<SimpleDraweeView>(R.id.logoImageView).layoutParams as FrameLayout.LayoutParams
                layoutParams.topMargin = 0
                layoutParams.gravity = Gravity.CENTER
                findViewById<SimpleDraweeView>(R.id.logoImageView).layoutParams = layoutParams
                assetsManager.setImageFromFileFresco("customer/videoIntroduction/video_introduction_logo.png", findViewById(R.id.logoImageView))
            }
            VideoIntroductionLogoType.TOP ->
                assetsManager.setImageFromFileFresco("customer/videoIntroduction/video_introduction_logo.png", findViewById(R.id.logoImageView))
            VideoIntroductionLogoType.ANIMATED -> {
                findViewById<ImageView>(R.id.animationView).visible()
                // ANIMATED shows the frame animation view and hides the logo image entirely.
                rocketAnimation = ContextCompat.getDrawable(this, R.drawable.rocket_animation) as AnimationDrawable?
                findViewById<ImageView>(R.id.animationView).setImageDrawable(rocketAnimation)
                findViewById<SimpleDraweeView>(R.id.logoImageView).gone()
            }
            else -> {}
        }
    }

    // Navigation

    private fun goToNextActivity() {
        // Each NavigationUtils.show* call returns true when it opened a screen. The first one that
        // does ends the chain, and the main activity is the fallback.
        finish()
        val canShowLogin = NavigationUtils.showLogin(this, options)

        if (canShowLogin) return

        val canShowIntroduction = NavigationUtils.showIntroduction(this, options)
        if (canShowIntroduction) return

        val canShowWelcome = NavigationUtils.showWelcome(this, options)
        if (canShowWelcome) return

        NavigationUtils.showMainActivity(this, options)
    }

    // Login

    private fun cleanupStates() {
        PreferencesUtils.remove("login_opened_another_screen")
    }

    private fun continueLoginProcess() {
        // A guest login happens only when guest mode is on, no user is logged in and the current
        // learner is not already a guest. Otherwise the session-expired flag decides: login
        // reopens and this activity stays open, or finishLoginProcess finishes it.
        if (appConfig.guestEnabled() && !loginManager.userLogged() && !Learner.currentLearner().learnerLoggedAsGuest()) {
            // 1. check guest mode
            logAsGuest()
        } else {
            if (PreferencesUtils.get<Boolean>("user_session_expired_popup_displayed", false)) {
                NavigationUtils.showLogin(this, options)
            } else {
                finishLoginProcess()
            }
        }
    }

    private fun logAsGuest() {
        // The subscription is handed to manageObservable. Each emitted value re-enables
        // interaction, tracks "LoginGuest" and finishes the login process.
        manageObservable(
            loginManager.logUserAsGuest().subscribeBy(
               onNext = {
                   UIUtils.enableUserInteraction(this)
                   EventsTrackingManager.trackEvent("LoginGuest", "Action")
                   finishLoginProcess()
               }
            )
        )
    }

    private fun finishLoginProcess() {
        // Introduction is tried first, then welcome, and main only when neither opened. The
        // activity finishes in every case.
        if (!NavigationUtils.showIntroduction(this, options) && !NavigationUtils.showWelcome(this, options)) {
            NavigationUtils.showMainActivity(this, options)
        }
        finish()
    }

    // Player

    private fun defaultToImage() {
        // The placeholder image replaces the player view, and playback stops if a player exists.
        exoView.gone()
        findViewById<SimpleDraweeView>(R.id.placeholderImageView).visible()
        assetsManager.setImageFromFileFresco("customer/videoIntroduction/videoIntroduction.jpg", findViewById(R.id.placeholderImageView))
        player?.stop()
    }

    /**
     * The fallback image is shown before the base class handles the error.
     */
    override fun onPlayerError(error: ExoPlaybackException) {
        defaultToImage()
        super.onPlayerError(error)
    }

    // Utils

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ShowLoadingAsGuestEvent) {
        // The loading view is made visible at alpha 0 so it can fade in. The logo and button fade
        // out over 500 ms and become gone at the end, while the loading view starts fading in
        // after 300 ms, overlapping them.
        findViewById<LottieAnimationView>(R.id.loadingView).visible()
        findViewById<LottieAnimationView>(R.id.loadingView).alpha = 0f
        findViewById<SimpleDraweeView>(R.id.logoImageView).animate().alpha(0f).setDuration(500).withEndAction { findViewById<SimpleDraweeView>(R.id.logoImageView).gone() }.start()
        findViewById<MaterialButton>(R.id.startButton).animate().alpha(0f).setDuration(500).withEndAction { findViewById<MaterialButton>(R.id.startButton).gone() }.start()
        findViewById<LottieAnimationView>(R.id.loadingView).animate().setStartDelay(300).alpha(1f).setDuration(500).start()
        findViewById<LottieAnimationView>(R.id.loadingView).playAnimation()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: HideLoadingAsGuestEvent) {
        // The 600 ms delay outlasts the 500 ms fade-out. The alpha is reset to 1 because the fade
        // left both views at 0.
        findViewById<LottieAnimationView>(R.id.loadingView).postDelayed({
            findViewById<LottieAnimationView>(R.id.loadingView).pauseAnimation()
            findViewById<LottieAnimationView>(R.id.loadingView).gone()

            findViewById<SimpleDraweeView>(R.id.logoImageView).visible()
            findViewById<MaterialButton>(R.id.startButton).visible()
            findViewById<SimpleDraweeView>(R.id.logoImageView).alpha = 1f
            findViewById<MaterialButton>(R.id.startButton).alpha = 1f
        }, 600)
    }

    fun startAction() {
        // A chosen instance plus a logged-in user skips instance selection. Otherwise the instance
        // is reset: a single instance uses the default and runs the action at once, and multiple
        // instances open the selector with the runnable as its callback.
        if (instancesManager.currentInstanceCode() != null && loginManager.userLogged()) {
            continueLoginProcess()
        } else {
            instancesManager.resetCurrentInstance()

            if (!instancesManager.hasMultipleInstances()) {
                instancesManager.useDefaultInstance()

                actionAfterZoneSelection.run()
            } else {
                instancesManager.showInstanceSelector(this, actionAfterZoneSelection)
            }
        }
    }

    override fun analyticsScreenViewName() = "VideoIntroduction"

    override fun getLayoutResource(): Int = R.layout.activity_video_introduction
}
