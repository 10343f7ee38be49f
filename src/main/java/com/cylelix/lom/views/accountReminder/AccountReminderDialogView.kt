/*
 * Shows a full-screen overlay with the logged-in learner's avatar and name, offering to continue
 * or log out. It sits on a blurred snapshot of another view. Construction inflates the layout,
 * binds the outlets and applies styles. Each attach to a window fills in the learner data and
 * fades the overlay in. setBlurredView captures a source view into blurView; the capture is redone
 * on configuration change and the reference is dropped on detach. Continue fades the overlay out,
 * then posts AccountReminderEvent(false) on the default EventBus. Log out asks for confirmation
 * before calling LoginManager.logout.
 */
package com.cylelix.lom.views.accountReminder

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.google.android.material.button.MaterialButton
import com.cylelix.framework.utils.DialogUtils
import com.cylelix.lom.R
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.events.accountReminder.AccountReminderEvent
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.style
import com.cylelix.lom.extensions.styleMaterial
import com.cylelix.lom.utils.LoginManager
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.views.AvatarLettersView
import com.cylelix.modules.widget.circularImageView.CircularImageView
import jp.wasabeef.blurry.Blurry
import org.greenrobot.eventbus.EventBus
import java.util.HashMap

class AccountReminderDialogView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    //region Outlets
    @BindView(R.id.blur_view)
    lateinit var blurView: ImageView;

    @BindView(R.id.root)
    lateinit var rootLayout: LinearLayout;

    @BindView(R.id.loggued)
    lateinit var logguedTextView: TextView;

    @BindView(R.id.avatar)
    lateinit var avatarImageView: CircularImageView;

    @BindView(R.id.avatar_image)
    lateinit var avatarImageImageView: AvatarLettersView;

    @BindView(R.id.name)
    lateinit var nameTextView: TextView;

    @BindView(R.id.continue_button)
    lateinit var continueButton: MaterialButton;

    @BindView(R.id.logout_button)
    lateinit var logoutButton: TextView;
    //endregion

    //region Properties
    private val styleManager: StyleManager = StyleManager.sharedInstance()

    /**
     * Kept so the blur can be captured again after a configuration change; it is set to null on
     * detach.
     */
    private var blurredView: ViewGroup? = null;
    //endregion

    //region Lifecycle
    init {
        // The layout must be inflated before ButterKnife.bind, because the ids are looked up among
        // the children. configureStyle then uses the bound views, so this order is required.
        inflate(context, R.layout.fragment_dialog_account_reminder, this)
        ButterKnife.bind(this)

        configureStyle()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The learner is read on every attach, so reattaching shows whoever is current at that
        // moment.
        val learner = Learner.currentLearner()

        configureLearnerInfo(learner)

        // The overlay starts transparent, waits 200 ms, then fades to opaque over 400 ms.
        this.alpha = 0f
        this.animate()
                .setStartDelay(200)
                .alpha(1f)
                .setDuration(400)
                .start()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Recaptures the same source view so the blur image is rebuilt from the view as it now is.
        this.setBlurredView(this.blurredView)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        this.blurredView = null;
    }
    //endregion

    //region Internal helpers
    private fun configureStyle() {
        avatarImageView.setBorderColor(styleManager.colorForKey("profile.avatar.border"))
        logguedTextView.style("accountReminder.caption.text")
        nameTextView.style("accountReminder.name.text")
        // The button text is set again in configureLearnerInfo on every attach.
        continueButton.styleMaterial("accountReminder.continue.button", text = localized("globals.continue"))
        logoutButton.style("accountReminder.logout.button")
    }

    private fun configureLearnerInfo(learner: Learner) {
        this.loadAvatar(learner)
        val usernameParams = HashMap<String, String>()
        // The USERNAME placeholder is filled with an empty string, and the name appears separately
        // in nameTextView.
        usernameParams["USERNAME"] = ""
        logguedTextView.text = localized("SettingsViewController.currentLoggedUser.caption", usernameParams)
        nameTextView.text = learner.fullName
        continueButton.text = localized("globals.continue")
        logoutButton.text = localized("SettingsViewController.logout.button")
    }

    private fun loadAvatar(learner: Learner) {
        val avatarUrl = learner.avatarImageDownloadUrl
        val initials = Learner.getInitials(learner)

        this.avatarImageImageView.bind(avatarUrl, initials, AssetsManager.sharedInstance())
    }

    fun setBlurredView(view: ViewGroup?) {
        this.blurredView = view;

        // Posted so the capture runs on a later pass of the main thread, after pending layout.
        this.blurView.post {

            // sampling(2) halves the size of the captured bitmap before blurring. async() blurs
            // off the main thread, and the colour lays translucent black (alpha 100 of 255) over
            // the result.
            Blurry.with(this.context)
                .radius(25)
                .sampling(2)
                .async()
                .color(Color.argb(100, 0, 0, 0))
                .capture(view)
                .into(this.blurView);
        }
    }
    //endregion

    //region OnClick events
    @OnClick(R.id.continue_button)
    fun onContinueClick() {
        // Alpha is reset to 1 so the fade-out starts from fully visible, even if the fade-in is
        // still running. The event is posted only when the fade-out ends.
        this.alpha = 1f
        this.animate()
                .setStartDelay(200)
                .alpha(0f)
                .setDuration(400)
                .withEndAction { EventBus.getDefault().post(AccountReminderEvent(false)); }
                .start()
    }

    @OnClick(R.id.logout_button)
    fun onLogoutClick() {
        DialogUtils.Builder()
                .iconLottie(R.raw.animation_logout)
                .title("SettingsViewController.confirmLogout.title")
                .message("SettingsViewController.confirmLogout.message")
                .positive("globals.yes")
                .positiveAction {
                    // Logout runs only from the positive button; nothing here is attached to the
                    // negative button.
                    LoginManager.sharedInstance().logout(context)
                }
                .negative("globals.no")
                .buildAndShow()
    }
    //endregion

}
