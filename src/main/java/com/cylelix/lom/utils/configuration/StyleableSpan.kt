package com.cylelix.lom.utils.configuration

import android.content.res.Resources
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import android.util.TypedValue

/**
 * Gives a part of a text the font, colour and size of a style key (as TextView.style does for a
 * whole text view).
 */
class StyleableSpan @JvmOverloads constructor(
    private val styleKey: String,
    private val styleManager: StyleManager = StyleManager.sharedInstance()
) : MetricAffectingSpan() {

    /**
     * The colour only matters when drawing, so only this path sets it; measuring needs just the
     * typeface and size that apply() sets.
     */
    override fun updateDrawState(textPaint: TextPaint) {
        apply(textPaint)
        textPaint.color = styleManager.colorForKey(styleKey)
    }

    override fun updateMeasureState(textPaint: TextPaint) {
        apply(textPaint)
    }

    private fun apply(textPaint: TextPaint) {
        textPaint.typeface = styleManager.typefaceForKey(styleKey)
        val fontSize = styleManager.fontSizeForKey(styleKey)
        // A size of zero or less keeps the size the paint already has, so the key only changes the
        // typeface.
        if (fontSize > 0) {
            // The size is in sp, scaled by the system display metrics: 16 at density 2 and font
            // scale 1 gives 32 px.
            textPaint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fontSize, Resources.getSystem().displayMetrics)
        }
    }
}
