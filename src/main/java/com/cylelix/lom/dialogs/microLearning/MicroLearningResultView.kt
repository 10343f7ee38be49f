/*
 * Shows the final micro-learning step: a title, a message saying the schedule was updated, and one
 * or two buttons depending on whether notifications are enabled. The init block inflates the alert
 * layout, binds its views with ButterKnife and styles them, so configure must be called afterwards
 * to fill in the text and store the click listeners. updateNotificationMessage recomputes only the
 * message for a new notification state. The DialogView overrides report a Lottie icon whose
 * resource id configure sets.
 */
package com.cylelix.lom.dialogs.microLearning

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.google.android.material.button.MaterialButton
import com.cylelix.lom.R
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.dialogs.views.DialogView
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.style
import com.cylelix.lom.extensions.styleMaterial
import com.cylelix.lom.extensions.styleWithParser
import com.cylelix.lom.extensions.upperCased
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.utils.configuration.StyleManager

class MicroLearningResultView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), DialogView {

    /**
     * Stored by configure, and updateNotificationMessage reads its language code.
     */
    private var training: Training? = null
    private var positiveOnClickListener: OnClickListener? = null
    private var negativeOnClickListener: OnClickListener? = null

    /**
     * Stays -1 until configure or updateNotificationMessage sets it, and getIconLottieResourceID
     * returns it as is.
     */
    private var lottieResID: Int = -1

    @BindView(R.id.title)
    lateinit var titleTextView: TextView

    @BindView(R.id.description)
    lateinit var messageTextView: TextView

    @BindView(R.id.no_button)
    lateinit var negativeButton: MaterialButton

    @BindView(R.id.yes_button)
    lateinit var positiveButton: MaterialButton

    init {
        // Views must be inflated before ButterKnife.bind, and bound before configureStyle touches
        // the lateinit fields.
        inflate(context, R.layout.view_dialog_alert, this)
        ButterKnife.bind(this)
        configureStyle()
    }

    private fun configureStyle() {
        this.titleTextView.style("popup.title.text")
        this.messageTextView.style("popup.description.text")
        this.positiveButton.styleMaterial("button")
        this.negativeButton.styleMaterial("button")
    }

    fun configure(training: Training?, notificationsEnabled: Boolean, positiveClickListener: OnClickListener?, negativeClickListener: OnClickListener?) {
        this.training = training
        this.positiveOnClickListener = positiveClickListener
        this.negativeOnClickListener = negativeClickListener
        this.titleTextView.text = "MicroLearningPopupResultViewController.title".localized().upperCased()

        val message: String
        // With notifications on, only Continue is shown. With them off, a second button labeled
        // with the settings app name also appears, and the dialog fragment wires it to open the
        // app details page.
        if (notificationsEnabled) {
            this.lottieResID = R.raw.animation_micro_learning
            message = "MicroLearningPopupResultViewController.scheduleUpdatedPush.message".localized()
            this.positiveButton.text = "globals.continue".localized()
            this.positiveButton.visible()
            this.negativeButton.gone()
        }
        else {
            this.lottieResID = R.raw.animation_micro_learning
            // The SETTINGS_APP_NAME placeholder in the message is filled with the localized
            // settings app name, so the text matches the second button's label.
            message = "MicroLearningPopupResultViewController.scheduleUpdatedNoPush.message".localized(hashMapOf(
                    "SETTINGS_APP_NAME" to "globals.settings.appName".localized()))
            this.positiveButton.text = "globals.continue".localized()
            this.negativeButton.text = "globals.settings.appName".localized()
            this.positiveButton.visible()
            this.negativeButton.visible()
        }

        StyleManager.sharedInstance().let { styleManager ->
            messageTextView.styleWithParser(message, "popup.description.text", styleManager, "mediumText")
        }
    }

    /**
     * Button labels and visibility stay as configure left them; only the animation id and the
     * message text follow the new notification state.
     */
    fun updateNotificationMessage(notificationsEnabled: Boolean) {
        val languageCode = training?.currentLanguageCode
        val message: String

        if (notificationsEnabled) {
            this.lottieResID = R.raw.animation_micro_learning
            message = "MicroLearningPopupResultViewController.scheduleUpdatedPush.message".localized()
        } else {
            this.lottieResID = R.raw.animation_micro_learning
            message = "MicroLearningPopupResultViewController.scheduleUpdatedNoPush.message".localized(hashMapOf(
                    "SETTINGS_APP_NAME" to "globals.settings.appName".localized()))
        }

        StyleManager.sharedInstance().let { styleManager ->
            messageTextView.styleWithParser(message, "popup.description.text", styleManager, "mediumText")
        }
    }

    /**
     * The icon is always a Lottie animation, so the drawable, vector and static-path getters
     * return null or -1.
     */
    override fun isLottie(): Boolean {
        return true
    }

    override fun getIconDrawable(): Drawable? {
        return null
    }

    override fun getIconVectorResourceID(): Int {
        return -1
    }

    override fun getIconStaticPath(): String? {
        return null
    }

    override fun getIconLottieResourceID(): Int {
        return lottieResID
    }

    override fun notifyIsShown() {}

    @OnClick(R.id.yes_button)
    fun onPositiveButtonClick() {
        positiveOnClickListener?.onClick(null)
    }

    @OnClick(R.id.no_button)
    fun onNegativeButtonClick() {
        negativeOnClickListener?.onClick(null)
    }
}
