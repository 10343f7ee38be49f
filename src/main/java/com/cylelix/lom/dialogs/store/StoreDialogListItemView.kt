/*
 * Renders one product row in the store list, showing either its store price or a three-dot
 * indicator when no store details exist. After inflation and binding, configureWithProduct stores
 * the product and its SKU details and switches which of the two is visible. Tapping the row posts
 * a StoreDialogShowDetailEvent carrying both values to the default EventBus, which
 * StoreDialogFragment handles.
 */
package com.cylelix.lom.dialogs.store

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.cylelix.lom.R
import com.cylelix.lom.data.model.impl.Product
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.styleWithParser
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.utils.inAppBilling.helper.SkuDetails
import org.greenrobot.eventbus.EventBus

class StoreDialogListItemView : LinearLayout, View.OnClickListener {

    private val styleManager: StyleManager = StyleManager.sharedInstance()

    @BindView(R.id.title)
    lateinit var titleTextView: TextView

    @BindView(R.id.price)
    lateinit var priceTextView: TextView

    @BindView(R.id.more)
    lateinit var moreView: LinearLayout

    @BindView(R.id.bubble1)
    lateinit var bubble1: View

    @BindView(R.id.bubble2)
    lateinit var bubble2: View

    @BindView(R.id.bubble3)
    lateinit var bubble3: View

    /**
     * Null until configureWithProduct runs; until then, clicks do nothing.
     */
    private var product: Product? = null
    /**
     * Null means the product has no store details and is shown with the dot indicator.
     */
    private var skuDetails: SkuDetails? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {

        // Inflation must precede ButterKnife.bind, or the lateinit views would have nothing to
        // bind to.
        inflate(context, R.layout.view_store_dialog_list_item, this)
        ButterKnife.bind(this)

        // The whole row is clickable, not only the price label.
        setOnClickListener(this)
        configureStyle()
    }

    private fun configureStyle() {
        styleManager.configureTextView(priceTextView, "training.popup.button.text", "storeCellTitle")
        titleTextView.setBackgroundColor(styleManager.colorForKey("storePopup.cell.background"))
        priceTextView.setBackgroundColor(styleManager.colorForKey("training.popup.button.background"))
        moreView.setBackgroundColor(styleManager.colorForKey("training.popup.button.background"))
    }

    fun configureWithProduct(product: Product, skuDetails: SkuDetails?) {
        this.product = product
        this.skuDetails = skuDetails
        titleTextView.styleWithParser(product.name, null)

        // Exactly one of moreView and priceTextView is visible after this call.
        if (skuDetails == null) {
            moreView.visible()
            priceTextView.gone()
            drawBubble(bubble1)
            drawBubble(bubble2)
            drawBubble(bubble3)
        } else {
            moreView.gone()
            priceTextView.visible()
            priceTextView.text = skuDetails.price
        }
    }

    private fun drawBubble(bubble: View?) {
        // The pixel size comes from a dimension resource and is read even when bubble is null.
        val size = resources.getDimensionPixelSize(R.dimen.store_dialog_list_item_point_size)
        bubble?.let {
            // A new oval is created on each call, so configuring the row again replaces the
            // previous drawables.
            val drawable = GradientDrawable()
            drawable.shape = GradientDrawable.OVAL
            drawable.setSize(size, size)
            drawable.setColor(styleManager.colorForKey("training.popup.button.text.color"))
            bubble.background = drawable
        }
    }

    override fun onClick(v: View) {
        // The posted skuDetails may be null, in which case the fragment shows an alert instead of
        // starting a purchase.
        product?.let { EventBus.getDefault().post(StoreDialogFragment.StoreDialogShowDetailEvent(it, skuDetails)) }
    }
}
