/*
 * Shows a cover picture at a resource-defined aspect ratio beside two spacers of equal width. It
 * adds a blurred copy on tablets and a tinted no-image placeholder while nothing is loaded. The
 * constructor applies a default ratio and the placeholder. configure swaps in another ratio and
 * the spacer width resource and re-applies the styling, and setCover then loads the picture
 * through the assets manager. The placeholder drawable is created and tinted once and is reused by
 * the constructor, configure and showPlaceholder.
 */
package com.cylelix.lom.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import butterknife.BindView
import butterknife.ButterKnife

import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.cylelix.lom.R
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.configuration.ConfigurationManager
import com.cylelix.lom.utils.configuration.StyleManager

class HeaderImageView : FrameLayout {

    @BindView(R.id.cover)
    lateinit var cover: SimpleDraweeView

    @BindView(R.id.blur)
    lateinit var blurImage: SimpleDraweeView

    private var placeholderDrawable: Drawable? = null

    @BindView(R.id.spacer_left)
    lateinit var leftSpacer: View
    @BindView(R.id.spacer_right)
    lateinit var rightSpacer: View
    /**
     * This stays -1 until configure sets a real dimension resource. updatePadding needs that,
     * since the resource lookup fails for -1.
     */
    private var coverPaddingResourceID = -1

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.header_image_view, this)
        ButterKnife.bind(this)

        val aspectRatio = TypedValue()
        // The ratio is read as a raw float through TypedValue, with references resolved, rather
        // than as a scaled pixel dimension.
        resources.getValue(R.dimen.fresco_training_banner_ratio, aspectRatio, true)

        // Configure cover blur image
        blurImage.setBackgroundColor(StyleManager.sharedInstance().colorForKey("training.image.background"))
        if (placeholderDrawable == null) {
            placeholderDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_no_image)
            DrawableUtils.tintDrawable(placeholderDrawable, StyleManager.sharedInstance().colorForKey("training.image.picto"))
        }
        cover.hierarchy.setPlaceholderImage(placeholderDrawable, ScalingUtils.ScaleType.CENTER)
        cover.setAspectRatio(aspectRatio.float)
    }

    fun configure(ratioResourceID: Int, coverPaddingResourceID: Int) {
        val aspectRatio = TypedValue()
        resources.getValue(ratioResourceID, aspectRatio, true)
        cover.setAspectRatio(aspectRatio.float)
        this.coverPaddingResourceID = coverPaddingResourceID
        updatePadding()

        blurImage.setBackgroundColor(StyleManager.sharedInstance().colorForKey(
            "training.image.background"))
        // The constructor normally fills placeholderDrawable, so this branch only builds it if
        // that earlier lookup returned null.
        if (placeholderDrawable == null) {
            placeholderDrawable = ContextCompat.getDrawable(context, R.drawable.ic_no_image)
            DrawableUtils.tintDrawable(placeholderDrawable, StyleManager.sharedInstance()
                .colorForKey("training.image.picto"))
        }
        cover.hierarchy.setPlaceholderImage(placeholderDrawable, ScalingUtils.ScaleType.CENTER)
    }

    fun updatePadding() {
        val coverPadding = resources.getDimensionPixelSize(coverPaddingResourceID)

        // The casts require both spacers to sit in a LinearLayout, and each spacer receives the
        // same pixel width.
        var params = leftSpacer.layoutParams as LinearLayout.LayoutParams
        params.width = coverPadding
        leftSpacer.layoutParams = params

        params = rightSpacer.layoutParams as LinearLayout.LayoutParams
        params.width = coverPadding
        rightSpacer.layoutParams = params

        requestLayout()
    }

    fun setCover(assetsManager: AssetsManager, coverUrl: String?) {
        // A null or empty URL returns early, leaving whatever image or placeholder is already
        // shown.
        if (TextUtils.isEmpty(coverUrl)) {
            return
        }

        assetsManager.setImageFromFileFresco(coverUrl, cover)
        if (ConfigurationManager.isTablet()) {
            assetsManager.setBlurredImageFromFileFresco(coverUrl, blurImage, 10, 8)
        }
    }

    fun showPlaceholder(show: Boolean) {
        if (show) {
            cover.hierarchy.setPlaceholderImage(placeholderDrawable, ScalingUtils.ScaleType.CENTER)
        } else {
            // Clearing the placeholder keeps the cached drawable, so a later showPlaceholder(true)
            // can restore it.
            cover.hierarchy.setPlaceholderImage(null)
        }
    }

}
