/*
 * Renders the dialog page that offers PIN-code entry as a fallback to nearable unlock, built as a
 * LinearLayout from a layout file whose widgets ButterKnife binds. Through DialogView it reports a
 * Lottie animation as its icon and supplies no drawable or static path. Its two buttons post
 * EventBus events: one asks the hosting dialog to open PIN entry, and the other posts a dismiss
 * event. configureStyle must run after construction, because it styles and fills in the bound
 * views.
 */
package com.cylelix.lom.dialogs.nearable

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
import com.cylelix.lom.dialogs.AbstractDialogFragment
import com.cylelix.lom.dialogs.views.DialogView
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.style
import com.cylelix.lom.extensions.styleMaterial
import com.cylelix.lom.extensions.upperCased
import org.greenrobot.eventbus.EventBus

class NearablePinView
@JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0): LinearLayout(context, attrs, defStyleAttr), DialogView {

    init {
        inflate(context, R.layout.view_nearable_dialog_pin, this)
        // Binding has to follow inflate, since the @BindView fields are found by id in the
        // inflated layout.
        ButterKnife.bind(this)
    }

    @BindView(R.id.title)
    lateinit var titleTextView: TextView

    @BindView(R.id.description)
    lateinit var descriptionTextView: TextView

    @BindView(R.id.yes_button)
    lateinit var actionButton: MaterialButton

    @BindView(R.id.no_button)
    lateinit var cancelButton: MaterialButton

    override fun getIconDrawable(): Drawable? {
        return null
    }

    override fun getIconStaticPath(): String? {
        return null
    }

    // This resource is the icon in use, since isLottie returns true.
    override fun getIconLottieResourceID(): Int {
        return R.raw.animation_beacon
    }

    override fun getIconVectorResourceID(): Int {
        return -1
    }

    override fun isLottie(): Boolean {
        return true
    }

    // Left empty, so being shown triggers nothing on this page.
    override fun notifyIsShown() {

    }

    fun configureStyle(languageCode: String) {
        titleTextView.style("popup.title.text")
        descriptionTextView.style("popup.description.text")

        // Text comes from localization keys for the given language code; the title is upper-cased
        // after lookup.
        titleTextView.text = "NearableNoBluetoothViewController.pincode.title".localized(languageCode).upperCased()
        descriptionTextView.text = "NearableNoBluetoothViewController.pincode.caption".localized(languageCode)

        actionButton.styleMaterial("button", null, "NearableUnlockViewController.pincode.button.title".localized(languageCode))
        cancelButton.styleMaterial("button", null, "globals.cancel".localized(languageCode))

    }

    @OnClick(R.id.yes_button)
    fun onActionButtonClick() {
        // Posts the event type declared on NearableUnlockView, so the dialog's
        // PinCodeNearableEvent handler serves this page as well.
        EventBus.getDefault().post(NearableUnlockView.PinCodeNearableEvent())
    }

    @OnClick(R.id.no_button)
    fun onCancelButtonClick() {
        // Closing is left to whatever subscribes to DismissEvent; this view does not dismiss
        // itself.
        EventBus.getDefault().post(AbstractDialogFragment.DismissEvent())
    }
}
