/*
 * Configures SimpleDraweeView hierarchies. It sets placeholder drawables coloured from
 * StyleManager keys, a circular border, and focus-crop alignment to the top or bottom edge. Each
 * call replaces that setting on the view's hierarchy, so for any one setting the last call wins.
 */
package com.cylelix.lom.utils.fresco

import android.graphics.PointF
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.LayerDrawable
import androidx.core.content.ContextCompat
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.cylelix.lom.R
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.views.drawables.PlaceholderDrawable

object FrescoUtils {
    @JvmStatic
    fun configurePlaceholderAndBackground(image: SimpleDraweeView, style: StyleManager) {
        // Uses the training image colour keys with the no-image picto. Other callers pass their
        // own colours and icon to the overload below.
        configurePlaceholderAndBackground(
            image,
            style.colorForKey("training.image.background"),
            style.colorForKey("training.image.picto"),
            R.drawable.ic_no_image
        )
    }

    @JvmStatic
    fun configurePlaceholderAndBackground(
        image: SimpleDraweeView,
        backgroundColor: Int,
        pictoColor: Int,
        pictoRes: Int
    ) {
        val drawable = PlaceholderDrawable()
        drawable.configure(image.context, pictoRes, pictoColor, backgroundColor)
        image.hierarchy.setPlaceholderImage(drawable, ScalingUtils.ScaleType.CENTER)
    }

    @JvmStatic
    fun configurePlaceholderAndBackgroundForApps(image: SimpleDraweeView, style: StyleManager) {
        val background = DrawableUtils.getRectangularDrawable(
            style.colorForKey("apps.items.background")
        )
        val padding = image.resources.getDimensionPixelSize(R.dimen.apps_item_image_placeholder_padding)
        val picto = ContextCompat.getDrawable(image.context, R.drawable.ic_tabs_apps)
        DrawableUtils.tintDrawable(picto, style.colorForKey("apps.items.picto"))
        // The inset pads the picto on every side, so it sits inside the background. Layer order
        // draws the background first and the picto on top.
        val insetPicto = InsetDrawable(picto, padding)

        val layerDrawable = LayerDrawable(arrayOf(background, insetPicto))
        image.hierarchy.setPlaceholderImage(layerDrawable, ScalingUtils.ScaleType.CENTER_CROP)
    }

    @JvmStatic
    fun addBorder(image: SimpleDraweeView, borderColor: Int, borderWidth: Float) {
        // asCircle clips the image to a circle, so the border is drawn as a ring and not a
        // rectangle.
        val roundingParams = RoundingParams.asCircle()
        roundingParams.setBorder(borderColor, borderWidth)
        image.hierarchy.roundingParams = roundingParams
    }

    @JvmStatic
    fun setCropTop(image: SimpleDraweeView) {
        // The focus point (0.5, 0) keeps the horizontal centre and the top edge visible when
        // FOCUS_CROP cuts the image.
        val focusPoint = PointF(0.5f, 0f)
        image.hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP)
        image.hierarchy.setActualImageFocusPoint(focusPoint)
    }

    @JvmStatic
    fun setBottomTop(image: SimpleDraweeView) {
        // This mirrors setCropTop but uses y = 1, which anchors the crop to the bottom edge.
        val focusPoint = PointF(0.5f, 1f)
        image.hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP)
        image.hierarchy.setActualImageFocusPoint(focusPoint)
    }
}
