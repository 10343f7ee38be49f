/*
 * Keeps mention spans in the text atomic: a bare cursor cannot rest inside a mention, and a range
 * selection that cuts into mentions is widened to cover them whole, with each span's selected
 * state pushed through MentionSpan.updateSpan as the selection moves.
 */
package com.cylelix.lom.comments.utils

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.widget.EditText
import com.cylelix.lom.markupParser.spans.MentionSpan

class CommentEditText(context: Context, attrs: AttributeSet) : EditText(context, attrs) {
    //region life
    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        if (selStart == selEnd) {
            // When onCursorChanged has already moved the cursor through setSelection, the
            // superclass is not told about the intermediate position.
            if (!onCursorChanged(selStart)) {
                super.onSelectionChanged(selStart, selEnd)
            }
        } else {
            updateSelectionIfRequired(selStart, selEnd)
            super.onSelectionChanged(selStart, selEnd)
        }
    }
    //endregion

    //region utils
    private fun updateSelectionIfRequired(selStart: Int, selEnd: Int) {
        val spans = text.getSpans(selStart, selEnd, MentionSpan::class.java).sortedBy { text.getSpanStart(it) }

        //spans that should not be selected
        text.getSpans(0, text.length, MentionSpan::class.java).filterNot {
            spans.contains(it)
        }.forEach {
            it.isSelected = false
            MentionSpan.updateSpan(it, editableText)
        }

        if (spans.isEmpty()) {
            return
        }

        val first = spans.first()
        val last = spans.last()

        var start = selStart
        var end = selEnd
        var selectionUpdateRequired = false

        // Boundaries are widened only when they fall strictly inside a span; for a mention at
        // 5..12 and a selection of 8..20, start becomes 5.
        if (text.getSpanStart(first) < start && start < text.getSpanEnd(first)) {
            start = text.getSpanStart(first)
            selectionUpdateRequired = true
        }
        if (text.getSpanStart(last) < end && end < text.getSpanEnd(last)) {
            end = text.getSpanEnd(last)
            selectionUpdateRequired = true
        }

        if (selectionUpdateRequired) {
            spans.forEach {
                it.isSelected = true
                MentionSpan.updateSpan(it, editableText)
            }
            // setSelection re-enters onSelectionChanged with the widened range, where no boundary
            // is inside a span any more, so the widening stops after one pass.
            setSelection(start, end)
        }
    }

    private fun onCursorChanged(index: Int): Boolean {
        text?.apply {
            getSpans(0, length, MentionSpan::class.java).forEach {span ->
                if (span.isSelected) {
                    // A selected mention stays selected while the cursor sits inside it or at
                    // either edge.
                    if (index < getSpanStart(span) || index > getSpanEnd(span)) {
                        span.isSelected = false
                        MentionSpan.updateSpan(span, editableText)
                    }
                }
            }

            val mentions = getSpans(index, index, MentionSpan::class.java)
            if (mentions.isNotEmpty()) {
                val mention = mentions[0]
                val start = getSpanStart(mention)
                val end = getSpanEnd(mention)

                // Only positions strictly inside jump to the span end, so a cursor at 8 in a
                // mention at 5..12 moves to 12, while 5 or 12 stay put.
                if (index > start && index < end) {
                    super.setSelection(end)
                    return true
                }
            }
        }

        return false
    }
    //endregion
}
