/*
 * A Fresco SimpleDraweeView that sets its image scale type to CENTER_CROP at construction and adds
 * helpers for aspect ratio, placeholder and image loading. configure applies a ratio and a
 * placeholder in one call. setImage hands the URI and this view to the given AssetsManager.
 */
package com.cylelix.lom.views

import android.content.Context
import android.util.AttributeSet
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.utils.fresco.FrescoUtils

open class RatioPlaceholderImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : SimpleDraweeView(context, attrs, defStyle) {

    init {
        val hierarchy = hierarchy
        hierarchy.actualImageScaleType =
            ScalingUtils.ScaleType.CENTER_CROP
    }

    fun configure(
        ratio: Float,
        placeholderRes: Int,
        placeholderColor: Int,
        backgroundColor: Int
    ) {
        setAspectRatio(ratio)
        // The parameter order differs between methods. configure takes the resource before the
        // colors, setPlaceholder takes the background color first, and FrescoUtils receives
        // placeholderColor before placeholderRes.
        setPlaceholder(backgroundColor, placeholderRes, placeholderColor)
    }

    fun setRatio(ratio: Float) {
        // Unlike configure, which only calls setAspectRatio, this setter also turns on
        // adjustViewBounds.
        aspectRatio = ratio
        adjustViewBounds = true
    }

    fun setPlaceholder(
        backgroundColor: Int,
        placeholderRes: Int,
        placeholderColor: Int
    ) {
        FrescoUtils.configurePlaceholderAndBackground(this, backgroundColor, placeholderColor, placeholderRes)
    }

    fun setImage(assetsManager: AssetsManager, imageUri: String?) {
        assetsManager.setImageFromFileFresco(imageUri, this)
    }
}
