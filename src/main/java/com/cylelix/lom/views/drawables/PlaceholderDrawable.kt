package com.cylelix.lom.views.drawables

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * Placeholder of an image still loading or missing: a background colour filling the bounds and a
 * picto of that colour in the middle (at its own size, smaller if the bounds are too small).
 * It has no intrinsic size, so that it fills the image view.
 */
class PlaceholderDrawable : Drawable() {

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private var picto: Drawable? = null

    /** @param pictoRes the picto, -1 for none (the background only) */
    fun configure(context: Context, @DrawableRes pictoRes: Int, @ColorInt pictoColor: Int, @ColorInt backgroundColor: Int) {
        backgroundPaint.color = backgroundColor
        // mutate() keeps the colour filter off other drawables loaded from the same resource; -1
        // keeps only the background.
        picto = if (pictoRes == -1) null else ContextCompat.getDrawable(context, pictoRes)?.mutate()?.apply {
            colorFilter = PorterDuffColorFilter(pictoColor, PorterDuff.Mode.SRC_IN)
        }
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        canvas.drawRect(bounds, backgroundPaint)

        val picto = picto ?: return
        // A picto with no intrinsic size takes a third of the bounds.
        var width = if (picto.intrinsicWidth > 0) picto.intrinsicWidth else bounds.width() / 3
        var height = if (picto.intrinsicHeight > 0) picto.intrinsicHeight else bounds.height() / 3
        val maxWidth = bounds.width() * MAX_PICTO_FRACTION
        val maxHeight = bounds.height() * MAX_PICTO_FRACTION
        // Scaled with its aspect kept to fit half the bounds: a 200x100 picto in 300x300 bounds
        // gets scale min(0.75, 1.5) = 0.75, so 150x75.
        if (width > maxWidth || height > maxHeight) {
            val scale = minOf(maxWidth / width, maxHeight / height)
            width = (width * scale).toInt()
            height = (height * scale).toInt()
        }
        // Centred using integer halves, so odd sizes shift by at most one pixel.
        val left = bounds.centerX() - width / 2
        val top = bounds.centerY() - height / 2
        picto.setBounds(left, top, left + width, top + height)
        picto.draw(canvas)
    }

    override fun setAlpha(alpha: Int) {
        backgroundPaint.alpha = alpha
        // Alpha applies to both the background and the picto.
        picto?.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        // Only the background takes it; the picto keeps its own colour filter.
        backgroundPaint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    companion object {
        private const val MAX_PICTO_FRACTION = 0.5f
    }
}
