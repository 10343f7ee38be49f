/*
 * Shows the store's products as a list of item views, with a description above them and a spinner
 * while prices load. After inflating and styling itself, the view waits for configureWithProducts.
 * If billing is not initialized, it shows a styled error message instead. Otherwise it asks
 * InAppBillingManager for the details of every product SKU, then sorts the products and rebuilds
 * the list in the success callback.
 */
package com.cylelix.lom.dialogs.store

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.cylelix.lom.data.model.impl.Product
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.styleWithParser
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.utils.inAppBilling.InAppBillingManager
import com.cylelix.lom.utils.inAppBilling.helper.SkuDetails
import convalida.ktx.R
import java.util.Collections
import java.util.Locale

class StoreDialogListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    @BindView(R.id.content)
    lateinit var contentLayout: LinearLayout

    @BindView(com.cylelix.lom.R.id.description)
    lateinit var descriptionTextView: TextView

    @BindView(com.cylelix.lom.R.id.loading)
    lateinit var loading: ProgressBar

    @BindView(com.cylelix.lom.R.id.main_content)
    lateinit var mainContent: ViewGroup

    private val styleManager: StyleManager = StyleManager.sharedInstance()

    /**
     * Inflating must come before ButterKnife.bind, because the bound fields are looked up among
     * the inflated children; configureStyle then needs descriptionTextView to be bound.
     */
    init {
        View.inflate(context, com.cylelix.lom.R.layout.view_store_dialog_list, this)
        ButterKnife.bind(this)
        configureStyle()
    }

    private fun configureStyle() {
        styleManager.configureTextView(descriptionTextView, "training.popup.title.text", "storeCellTitle")
        descriptionTextView.text = "ProductsListViewController.message.caption".localized()
    }

    /**
     * The description keeps its localized caption in the normal path. Products sharing a SKU are
     * each listed, since one SKU lookup serves both.
     */
    fun configureWithProducts(products: Map<String, Product>) {
        val inApPBillingManager = InAppBillingManager.sharedInstance()
        if (inApPBillingManager.isNotInitialized) {
            configureForError()
        } else {
            loading.visible()
            mainContent.gone()
            val productIds = ArrayList<String>()
            for (product in products.values) {
                productIds.add(product.sku)
            }
            // Both callbacks hide the spinner and reveal mainContent, so loading never stays on
            // screen. onError leaves contentLayout as it was, without rebuilding it.
            InAppBillingManager.sharedInstance().getSKUDetails(productIds, object : InAppBillingManager.SkuDetailListener {
                override fun onSuccess(skuDetails: Map<String, SkuDetails>) {
                    populateList(products, skuDetails)
                    loading.gone()
                    mainContent.visible()
                }

                override fun onError(e: Exception) {
                    loading.gone()
                    mainContent.visible()
                }
            })
        }
    }

    /**
     * Runs only from onSuccess, after the details have arrived.
     */
    private fun populateList(products: Map<String, Product>, skuDetails: Map<String, SkuDetails>) {
        val sortedProducts = sortedProducts(products, skuDetails)
        // Clearing first keeps repeated calls from stacking duplicate rows.
        contentLayout.removeAllViews()
        for (product in sortedProducts) {
            // The details can be null for a product the store did not return; the item view
            // receives that null as is.
            val sku = skuDetails[product.sku]
            val itemView = StoreDialogListItemView(context)
            itemView.configureWithProduct(product, sku)
            contentLayout.addView(itemView)
        }
    }

    /**
     * Hides both the list and the spinner, and turns the description into markup whose font size
     * comes from the style manager for the same key used in configureStyle.
     */
    private fun configureForError() {
        contentLayout.gone()
        loading.gone()
        val formattedDescription = String.format(Locale.getDefault(), "<font size=\"%d\"><center><b>%s</center></font>", styleManager.applicationUIFontSizeForKey("storeCellTitle"), "IAPManager.noPlayStoreError.message".localized())
        descriptionTextView.styleWithParser(formattedDescription, null)
    }

    private fun sortedProducts(productMap: Map<String, Product>, skuDetails: Map<String, SkuDetails>): List<Product> {
        // Copying the map values into a new list lets the sort reorder them without touching the
        // caller's map.
        val products = ArrayList(productMap.values)
        // Products without store details go last; the others by descending price, then by title
        Collections.sort(products, object : Comparator<Product> {
            override fun compare(product1: Product, product2: Product): Int {
                val sku1 = skuDetails[product1.sku]
                val sku2 = skuDetails[product2.sku]
                if (sku1 == null && sku2 == null) {
                    return 0
                } else if (sku1 == null) {
                    return 1
                } else if (sku2 == null) {
                    return -1
                }

                // For example, with sku1 at 4990000 micros and sku2 at 2990000, the difference is
                // negative, so the method returns -1 and product1 sorts first (higher price
                // first). Equal prices fall back to ascending title order.
                val priceDifference = sku2.priceAmountMicros - sku1.priceAmountMicros
                if (priceDifference == 0L) {
                    return sku1.title.compareTo(sku2.title)
                } else if (priceDifference > 0) {
                    return 1
                }
                return -1
            }
        })
        return products
    }
}
