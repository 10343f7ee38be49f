package com.cylelix.lom.markupParser.spans

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/** Draws its text with the given typeface (the text keeps its own when null) */
class TextTypefaceSpan(private val typeface: Typeface?) : MetricAffectingSpan() {

    /**
     * Measuring and drawing with the same typeface keeps line widths matching the drawn glyphs.
     */
    override fun updateDrawState(textPaint: TextPaint) = apply(textPaint)

    override fun updateMeasureState(textPaint: TextPaint) = apply(textPaint)

    private fun apply(textPaint: TextPaint) {
        if (typeface != null) {
            textPaint.typeface = typeface
        }
    }
}
