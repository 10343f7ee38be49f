package com.cylelix.lom.markupParser.spans

import android.graphics.Color
import android.text.Spannable
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.annotation.ColorInt

/**
 * A mentioned learner in a comment ("<mention id=...>name</mention>"): drawn in [color], with a
 * light background of that colour while selected (in an edit text, a mention is selected as a whole
 * before being deleted). [onClick] receives the learner's id.
 */
class MentionSpan(
    val learnerID: String,
    val displayName: String?,
    @ColorInt val color: Int,
    private val onClick: (String) -> Unit
) : ClickableSpan() {

    /**
     * A change only shows once the span is drawn again: see updateSpan.
     */
    var isSelected: Boolean = false

    override fun onClick(widget: View) {
        onClick(learnerID)
    }

    override fun updateDrawState(textPaint: TextPaint) {
        textPaint.color = color
        // Unlike a plain clickable span, a mention is not underlined.
        textPaint.isUnderlineText = false
        // The selected background is the mention colour at alpha 0x40 of 0xFF, about a quarter
        // opacity.
        textPaint.bgColor = if (isSelected) Color.argb(SELECTED_BACKGROUND_ALPHA, Color.red(color), Color.green(color), Color.blue(color)) else Color.TRANSPARENT
    }

    companion object {
        private const val SELECTED_BACKGROUND_ALPHA = 0x40

        /** Sets the span again on its text, so that the text redraws it (after isSelected changed) */
        @JvmStatic
        fun updateSpan(span: MentionSpan, text: Spannable) {
            val start = text.getSpanStart(span)
            val end = text.getSpanEnd(span)
            // A span no longer in the text has start and end -1: nothing to redraw.
            if (start < 0 || end < 0) {
                return
            }
            val flags = text.getSpanFlags(span)
            // Setting the span back on the same range with the same flags makes the text report a
            // change.
            text.removeSpan(span)
            text.setSpan(span, start, end, flags)
        }
    }
}
