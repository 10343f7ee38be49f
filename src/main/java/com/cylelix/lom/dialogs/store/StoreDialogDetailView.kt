/*
 * A LinearLayout that shows one store product in a dialog and picks one of three states: an error
 * when the billing manager is not initialized, a notice that the product must be bought on the web
 * when no SKU details are held, and a buy-or-restore state when they are. configureWithProduct
 * stores the product, details and back flag, may fetch fresh SKU details asynchronously behind a
 * spinner, and then calls refreshUI, which dispatches to one configureFor method. Clicks either
 * post DismissEvent or ShowPreviousEvent on the default EventBus, or start a purchase or restore
 * through the shared InAppBillingManager.
 */
package com.cylelix.lom.dialogs.store

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.cylelix.lom.R
import com.cylelix.lom.data.model.impl.Product
import com.cylelix.lom.dialogs.AbstractDialogFragment
import com.cylelix.lom.dialogs.PictoDialogFragment
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.style
import com.cylelix.lom.extensions.styleWithParser
import com.cylelix.lom.extensions.upperCased
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.utils.analytics.EventsTrackingManager
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.utils.inAppBilling.InAppBillingManager
import com.cylelix.lom.utils.inAppBilling.helper.SkuDetails
import org.greenrobot.eventbus.EventBus
import java.util.Locale

class StoreDialogDetailView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    @BindView(R.id.main_content)
    lateinit var mainContent: ViewGroup
    @BindView(R.id.loading)
    lateinit var loading: ProgressBar

    @BindView(butterknife.R.id.title)
    lateinit var titleTextView: TextView
    @BindView(R.id.description)
    lateinit var descriptionTextView: TextView
    @BindView(R.id.spacer)
    lateinit var spacer: View
    @BindView(R.id.back_button)
    lateinit var backButton: Button
    @BindView(R.id.spacer2)
    lateinit var spacer2: View
    @BindView(R.id.action_button)
    lateinit var actionButton: Button
    @BindView(R.id.cancel_button)
    lateinit var cancelButton: Button

    /**
     * Assigned in init before configureStyle runs, because configureStyle reads it.
     */
    private val styleManager: StyleManager

    private var product: Product? = null
    private var skuDetails: SkuDetails? = null
    private var showBack: Boolean = false
    /**
     * Only ever set to true here, never cleared, so every later refreshUI on this view keeps
     * showing the error state.
     */
    private var inAppNotInitialized: Boolean = false

    init {
        styleManager = StyleManager.sharedInstance()
        // Inflate must come before ButterKnife.bind, which looks the lateinit views up in the
        // inflated children; configureStyle must come after bind or the view fields are still
        // uninitialized.
        View.inflate(context, R.layout.view_store_dialog_detail, this)
        ButterKnife.bind(this)
        configureStyle()
    }

    private fun configureStyle() {
        styleManager.configureTextView(titleTextView, "training.popup.title.text", "storeCellTitle")
        styleManager.configureTextView(descriptionTextView, "training.popup.description.text", "body")

        actionButton.style("training.popup.button")
        cancelButton.style("training.popup.button")
        cancelButton.text = localized("globals.cancel").upperCased()
    }

    /**
     * When refreshSkuDetails is false, or the product has no SKU, the passed skuDetails decide the
     * state as given: null leads to the web notice, non-null to buy or restore.
     */
    fun configureWithProduct(product: Product, skuDetails: SkuDetails?, refreshSkuDetails: Boolean, showBack: Boolean) {
        this.product = product
        this.skuDetails = skuDetails
        this.showBack = showBack

        val sku = product.sku
        val inAppManager = InAppBillingManager.sharedInstance()
        // The spinner and content are not toggled on this path; configureForError hides the
        // spinner itself.
        if (inAppManager.isNotInitialized) {
            inAppNotInitialized = true
            refreshUI()
        } else if (!TextUtils.isEmpty(sku) && refreshSkuDetails) {
            visible(loading)
            gone(mainContent)

            val skuList = ArrayList<String>()
            skuList.add(product.sku)

            InAppBillingManager.sharedInstance().getSKUDetails(skuList, object : InAppBillingManager.SkuDetailListener {
                // On failure the skuDetails passed in are kept, so the view can still reach the
                // buy state with stale details or fall back to the web notice when they were null.
                override fun onError(e: Exception) {
                    gone(loading)
                    visible(mainContent)
                    refreshUI()
                }

                override fun onSuccess(skuDetailsMap: Map<String, SkuDetails>) {
                    // Looks up by the sku captured before the request; if the map has no entry for
                    // it, skuDetails becomes null and the view shows the web notice even if
                    // details were passed in.
                    this@StoreDialogDetailView.skuDetails = skuDetailsMap[sku]
                    refreshUI()

                    gone(loading)
                    visible(mainContent)
                }
            })
        } else {
            refreshUI()

            gone(loading)
            visible(mainContent)
        }
    }

    private fun refreshUI() {
        if (inAppNotInitialized) {
            configureForError()
            return
        }

        // The back button and its spacer are always shown or hidden together.
        backButton.visibility = if (showBack) View.VISIBLE else View.GONE
        spacer.visibility = if (showBack) View.VISIBLE else View.GONE
        titleTextView.text = product?.name
        descriptionTextView.text = product?.productDescription

        if (skuDetails == null) {
            configureForWeb()
        } else {
            configureForBuy()
        }
    }

    private fun configureForWeb() {
        val locale = Locale.getDefault()
        // Web mode reuses the back button with a "back" caption and turns the cancel button into
        // an upper-cased "OK".
        val text = localized("globals.back").toUpperCase(locale)
        backButton.text = text
        gone(actionButton)
        gone(spacer2)
        cancelButton.text = localized("globals.ok").toUpperCase(locale)

        val baseDescription = localized("ProductDetailViewController.mustBePurchasedFromWeb.caption")
        val fontSize = styleManager.applicationUIFontSizeForKey("storeCellTitle")
        // A null or empty description (including a null product) becomes "" so the format never
        // prints "null".
        val description = if (TextUtils.isEmpty(product?.productDescription)) "" else product?.productDescription
        // Builds markup for styleWithParser: a bold, centered caption, two newlines, then the
        // description, all inside a font tag sized by the storeCellTitle key.
        val formattedDescription = String.format(Locale.getDefault(), "<font size=\"%d\"><center><b>%s</b></center>\n\n%s</font>", fontSize, baseDescription, description)
        descriptionTextView.styleWithParser(formattedDescription, "training.popup.description.text", styleManager, "mediumText")
    }

    private fun configureForBuy() {
        val inAppManager = InAppBillingManager.sharedInstance()
        val ownedIAP = inAppManager.ownedSKUs
        // Ownership is checked against the billing manager's current owned SKUs; a null product
        // checks for a null SKU.
        val isOwned = ownedIAP.contains(product?.sku)

        val formattedDescription: String
        if (isOwned) {
            val baseDescription = localized("IAPManager.alreadyPurchasedError.message")
            val fontSize = styleManager.applicationUIFontSizeForKey("storeCellTitle")
            val description = if (TextUtils.isEmpty(product?.productDescription)) "" else product?.productDescription
            formattedDescription = String.format(Locale.getDefault(), "<font size=\"%d\"><center><b>%s</b></center>\n\n%s</font>", fontSize, baseDescription, description)
        } else {
            val fontSize = styleManager.applicationUIFontSizeForKey("storeCellTitle")
            val description = if (TextUtils.isEmpty(product?.productDescription)) "" else product?.productDescription
            // Not-owned products show only the description, with no caption.
            formattedDescription = String.format(Locale.getDefault(), "<font size=\"%d\">%s</font>", fontSize, description)
        }

        descriptionTextView.styleWithParser(formattedDescription, null)
        if (isOwned) {
            actionButton.text = localized("SettingsViewController.restore.button.caption").upperCased()
        } else {
            // Only reached when skuDetails is non-null, so the button shows the store's price
            // text.
            actionButton.text = skuDetails?.price
        }
    }

    private fun configureForError() {
        gone(loading)
        gone(actionButton)
        gone(spacer)
        gone(backButton)
        gone(spacer2)
        // Unlike the other states, this OK label is not upper-cased.
        cancelButton.text = localized("globals.ok")
        titleTextView.text = ""
        // The error shows only the no-store message; the title is cleared and the product
        // description is not shown.
        val textFormatted = String.format(Locale.getDefault(), "<font size=\"%d\"><center><b>%s</b></center></font>", styleManager.applicationUIFontSizeForKey("storeCellTitle"), localized("IAPManager.noPlayStoreError.message"))
        descriptionTextView.styleWithParser(textFormatted, null)
    }

    @OnClick(R.id.cancel_button)
    fun onCancelButtonClick() {
        EventBus.getDefault().post(AbstractDialogFragment.DismissEvent())
    }

    @OnClick(R.id.back_button)
    fun onBackButtonClick() {
        EventBus.getDefault().post(PictoDialogFragment.ShowPreviousEvent())
    }

    @OnClick(R.id.action_button)
    fun onActionButtonClick() {
        val inAppManager = InAppBillingManager.sharedInstance()
        val ownedIAP = inAppManager.ownedSKUs

        // Ownership is re-read at click time, so the choice between restore and buy follows the
        // current owned SKUs, not the state that was last drawn.
        if (ownedIAP.contains(product?.sku)) {
            // Restore
            InAppBillingManager.sharedInstance().restorePurchases()
            EventsTrackingManager.trackEvent("SettingsPurchasesRestored", "Action")
        } else {
            // Buy
            val inAppBillingManager = InAppBillingManager.sharedInstance()
            // Requires the view's context to be an Activity; any other context throws
            // ClassCastException on this cast.
            inAppBillingManager.buy(context as Activity, product, skuDetails, "developer_payload")
        }

    }
}
