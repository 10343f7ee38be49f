/*
 * Shows store products in a dialog and reports the purchase outcome to an unlock-strategy handler.
 * setUnlockConditionStrategy must run before the view is created, because onViewCreated reads the
 * stored products once to pick either a list view or a single-product detail view. Taps on
 * products arrive as StoreDialogShowDetailEvent, which starts a purchase or a restore through
 * InAppBillingManager. The billing result then arrives as InAppPurchaseEvent. The
 * storeDidNotPurchase flag ties these together: it is set when the view is built, cleared only on
 * success, and checked in dismiss so that closing without buying counts as a failure.
 */
package com.cylelix.lom.dialogs.store

import android.app.Activity
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.BindView
import com.cylelix.framework.utils.AlertsUtils
import com.cylelix.framework.utils.UIUtils
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.model.impl.Product
import com.cylelix.lom.data.types.InAppPurchaseStateType
import com.cylelix.lom.dialogs.PictoDialogFragment
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.utils.inAppBilling.InAppBillingManager
import com.cylelix.lom.utils.inAppBilling.helper.SkuDetails
import com.cylelix.lom.utils.unlockConditions.strategies.purchase.UnlockConditionManagerStrategyPurchaseHandler
import com.cylelix.tom5.acquadiparma.R
import org.greenrobot.eventbus.Subscribe

class StoreDialogFragment : PictoDialogFragment() {
    private val styleManager: StyleManager = StyleManager.sharedInstance()
    private var unlockStrategyHandler: UnlockConditionManagerStrategyPurchaseHandler? = null

    /**
     * Keyed by product uid in insertion order. A later product with the same uid replaces the
     * earlier one but keeps its position.
     */
    private val products = linkedMapOf<String, Product>()

    @BindView(R.id.root)
    lateinit var rootLayout: LinearLayout

    @BindView(R.id.title)
    lateinit var titleTextView: TextView

    @BindView(R.id.banner)
    lateinit var bannerView: ImageView

    override val layoutResource: Int get() {
        return R.layout.fragment_dialog_store
    }

    override val pictoDrawable: Drawable? get() {
        return null
    }

    /**
     * While true, dismiss reports a failed purchase to the handler.
     */
    private var storeDidNotPurchase = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        styleManager.configureTextView(titleTextView, "training.popup.title.text",
                "title", "StorePopupViewController.title")
        rootLayout.setBackgroundColor(styleManager.colorForKey("training.popup.background"))
        bannerView.setImageDrawable(AssetsManager.sharedInstance().imageForFile("ui/dialog/store.png"))

        // Reset on every view creation, so a recreated view starts as "not purchased" again.
        storeDidNotPurchase = true

        // With two or more products a list is shown, and with exactly one the detail view is
        // shown. With none, only the title and banner are displayed.
        if (products.size > 1) {
            val view = StoreDialogListView(requireContext())
            view.configureWithProducts(products)
            addContentView(view)

        } else if (products.size == 1) {
            val product = products.values.toList()[0]
            val view = StoreDialogDetailView(requireContext())
            view.configureWithProduct(product, null, true, false)
            addContentView(view)
        }
    }

    private fun dismissAfterDelay() {
        // Guards against a destroyed view, where requireView would throw.
        if(view == null) {
            return
        }
        // Waits 200 ms before closing.
        requireView().postDelayed(
                {
                    dismiss()
                },
                200
        )
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Cancelling always reports failure, whatever the flag holds.
        purchaseFailed()
    }

    override fun dismiss() {

        // Every dismiss that was not preceded by a successful purchase or restore notifies the
        // handler of a failure.
        if (storeDidNotPurchase) {
            purchaseFailed()
        }

        super.dismiss()
    }

    override fun resizeDialog() {
        // The width is the screen width times the fraction resource, and the height is 1.3 times
        // the width. For example, 1080 px × 0.8 gives 864 × 1123.
        val width = (UIUtils.getScreenWidth(requireActivity()) * resources.getFraction(R.fraction.dialog_width_percentage, 1, 1)).toInt()
        dialog?.window?.let { window ->
            val layoutParams = window.attributes
            layoutParams.width = width
            layoutParams.height = (width * 1.3f).toInt()
            window.attributes = layoutParams
        }
    }

    fun setUnlockConditionStrategy(strategyHandler: UnlockConditionManagerStrategyPurchaseHandler?, productsList: List<Product>) {
        this.unlockStrategyHandler = strategyHandler
        // Replaces any earlier product set rather than merging with it.
        this.products.clear()

        for (product in productsList) {
            this.products[product.uid] = product
        }
    }

    private fun purchaseFailed() {
        unlockStrategyHandler?.storeDialogDidNotPurchase()
    }

    /* Events */

    class StoreDialogShowDetailEvent(var product: Product, var skuDetails: SkuDetails?)

    @Subscribe
    fun onEvent(event: StoreDialogShowDetailEvent) {
        /**
         * Products without store details cannot be bought in the app, so only an alert is shown.
         */
        if (event.skuDetails == null) {
            AlertsUtils.alertInfo(localized("ProductDetailViewController.mustBePurchasedFromWeb.caption"))
        } else {
            // An already-owned SKU is restored rather than bought again.
            if (InAppBillingManager.sharedInstance().ownedSKUs.contains(event.product.sku)) {
                InAppBillingManager.sharedInstance().restorePurchases()
            } else {
                InAppBillingManager.sharedInstance().buy(context as Activity?, event.product, event.skuDetails, "developer_payload")
            }
        }
    }

    @Subscribe
    fun onEvent(event: InAppBillingManager.InAppPurchaseEvent) {
        when (event.state) {
            InAppPurchaseStateType.PURCHASE_SUCCESSFUL, InAppPurchaseStateType.PURCHASES_RESTORED_SUCCESSFUL -> {
                unlockStrategyHandler?.storeDialogDidSucceedPurchase(Product.forSKU(event.sku), event.purchase)
                // Cleared before the delayed dismiss so that dismiss does not also report a
                // failure.
                storeDidNotPurchase = false
                dismissAfterDelay()
            }
            InAppPurchaseStateType.PURCHASE_FAILED -> {
                // The dialog stays open and the flag stays true, so a later dismiss reports a
                // failure again.
                purchaseFailed()
            }
            InAppPurchaseStateType.PURCHASES_RESTORED_FAILED -> {
                // The flag is still true here, so the delayed dismiss also reports a failure.
                dismissAfterDelay()
            }

            else -> {}
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): StoreDialogFragment {
            return StoreDialogFragment()
        }
    }
}
