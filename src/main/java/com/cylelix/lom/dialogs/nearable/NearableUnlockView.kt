/*
 * Dialog content shown when beacons are not found: the constructor inflates the layout and binds
 * the title, description and three buttons. Each button tap becomes an EventBus event (dismiss,
 * retry ranging or switch to PIN code) rather than a direct call, so the view holds no state
 * beyond its bound widgets. configureStyle must be called after construction to apply styles and
 * localized text for a language code.
 */
package com.cylelix.lom.dialogs.nearable

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.google.android.material.button.MaterialButton
import com.cylelix.lom.R
import com.cylelix.lom.dialogs.AbstractDialogFragment
import com.cylelix.lom.dialogs.views.DialogView
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.style
import com.cylelix.lom.extensions.styleMaterial
import com.cylelix.lom.extensions.upperCased

import org.greenrobot.eventbus.EventBus

class NearableUnlockView: LinearLayout, DialogView {

    @BindView(R.id.pincode_button)
    lateinit var pinCodeButton: MaterialButton
    @BindView(R.id.retry_button)
    lateinit var retryButton: MaterialButton
    @BindView(R.id.cancel_button)
    lateinit var cancelButton: MaterialButton
    @BindView(R.id.title)
    lateinit var titleTextView: TextView
    @BindView(R.id.description)
    lateinit var descriptionTextView: TextView

    /**
     * Both shorter constructors chain into the three-argument one, so inflation and binding run
     * exactly once whichever is used.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // The layout must be inflated into this view before ButterKnife.bind, since binding looks
        // the ids up among the inflated children.
        View.inflate(context, R.layout.view_nearable_dialog_unlock, this)
        ButterKnife.bind(this)
    }

    /**
     * Only the Lottie icon source is used: -1 and the nulls mark the other sources as empty, and
     * isLottie returns true to match.
     */
    override fun getIconVectorResourceID() = -1
    override fun getIconDrawable(): Drawable? = null
    override fun getIconStaticPath(): String? = null
    override fun getIconLottieResourceID() = R.raw.animation_beacon_missing

    override fun isLottie() = true
    override fun notifyIsShown() {}

    fun configureStyle(languageCode: String) {
        titleTextView.style("popup.title.text")
        descriptionTextView.style("popup.description.text")

        // The title is localized for languageCode and then upper-cased, while the description
        // keeps its localized casing.
        titleTextView.text = "NearableUnlockViewController.approachDeviceNearBeacon.title".localized(languageCode).upperCased()
        descriptionTextView.text = "NearableUnlockViewController.beaconsNotFound.caption".localized(languageCode)

        // All three buttons share the "button" style and differ only in their localized labels.
        pinCodeButton.styleMaterial(
                style = "button",
                label = "NearableUnlockViewController.pincode.button.title".localized(languageCode)
        )
        retryButton.styleMaterial(
                style = "button",
                label = "globals.retry".localized(languageCode)
        )
        cancelButton.styleMaterial(
                style = "button",
                label = "globals.cancel".localized(languageCode)
        )
    }

    @OnClick(R.id.cancel_button)
    fun onCancelButtonClick() {
        EventBus.getDefault().post(AbstractDialogFragment.DismissEvent())
    }

    @OnClick(R.id.retry_button)
    fun onRetryButtonClick() {
        EventBus.getDefault().post(RetryNearableRangingEvent())
    }

    @OnClick(R.id.pincode_button)
    fun onPinCodeButtonClick() {
        EventBus.getDefault().post(PinCodeNearableEvent())
    }

    /**
     * Field-less marker events whose subscribers react to the type alone; each tap posts a new
     * instance.
     */
    class RetryNearableRangingEvent
    class PinCodeNearableEvent
}
