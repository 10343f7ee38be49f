/*
 * Draws a filled disc in one colour with short text centred on it. It is built in a single chain
 * through Builder, whose settings buildRound passes to the private constructor. The radius is half
 * the smaller side of the bounds, and the text size equals that radius. Alpha applies to both
 * paints, but a colour filter applies to the disc only.
 */
package com.cylelix.lom.views.drawables

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt

/**
 * A round (disc) drawable with a short text in its middle, such as the initials of an avatar:
 * `TextDrawable.builder().beginConfig().textColor(c).bold().toUpperCase().endConfig().buildRound(text, color)`.
 * The text size is half the drawable's smaller side. No intrinsic size: it takes its view's bounds.
 */
class TextDrawable private constructor(
    text: String,
    @ColorInt color: Int,
    @ColorInt textColor: Int,
    bold: Boolean,
    upperCase: Boolean
) : Drawable() {

    /**
     * The text is uppercased once here, so draw never changes it.
     */
    private val text: String = if (upperCase) text.uppercase() else text

    private val shapePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        this.color = color
    }

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = textColor
        textAlign = Paint.Align.CENTER
        typeface = Typeface.create(Typeface.DEFAULT, if (bold) Typeface.BOLD else Typeface.NORMAL)
        // Bold sets both a bold typeface and fake bold, so the text looks bold even when the
        // typeface has no bold style.
        isFakeBoldText = bold
    }

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        // For bounds of 100 × 60 the radius is 30: the disc is centred and touches the top and
        // bottom edges.
        val radius = minOf(bounds.width(), bounds.height()) / 2f
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, shapePaint)

        if (text.isNotEmpty()) {
            // The text size follows the radius, for example 30 px for those 60 px high bounds.
            textPaint.textSize = radius
            // ascent is negative and descent positive, so subtracting half their sum lowers the
            // baseline and centres the glyphs. For example, ascent -28 and descent 7 give centerY
            // + 10.5.
            val baseline = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f
            canvas.drawText(text, bounds.exactCenterX(), baseline, textPaint)
        }
    }

    override fun setAlpha(alpha: Int) {
        shapePaint.alpha = alpha
        textPaint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        // The text paint is left out, so a filter tints only the disc.
        shapePaint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    /** Configuration then shape, in one chain (beginConfig/endConfig only delimit the configuration) */
    class Builder internal constructor() {
        /**
         * Defaults are white text, normal weight and the text as given.
         */
        private var textColor = Color.WHITE
        private var bold = false
        private var upperCase = false

        /**
         * beginConfig and endConfig change nothing and return the same builder; they only mark the
         * chain.
         */
        fun beginConfig(): Builder = this

        fun textColor(@ColorInt color: Int): Builder = apply { textColor = color }

        fun bold(): Builder = apply { bold = true }

        fun toUpperCase(): Builder = apply { upperCase = true }

        fun endConfig(): Builder = this

        /**
         * Each call makes a new drawable from the current settings, so one builder can build
         * several.
         */
        fun buildRound(text: String, @ColorInt color: Int): TextDrawable = TextDrawable(text, color, textColor, bold, upperCase)
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
