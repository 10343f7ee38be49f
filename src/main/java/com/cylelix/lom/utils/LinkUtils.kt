/*
 * Scans a text view's text for web addresses with Patterns.WEB_URL, wraps each match in a LinkSpan
 * that reports the address with a scheme, and hands the view's touches to a GestureDetector. On a
 * single tap, clickableSpanAt maps the touch point through the view's Layout to a character offset
 * and runs whatever ClickableSpan covers it, so new links and spans already present react the same
 * way. Taps elsewhere reach onClicked, and long presses reach the long-click listener.
 */
package com.cylelix.lom.utils

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.Patterns
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

/**
 * Makes the web addresses of a text view clickable, and tells a tap on a link from a tap elsewhere
 * on the text. The spans already in the text (mentions...) are kept, and their own clicks still work.
 */
object LinkUtils {

    interface OnClickListener {
        /** A link was tapped; [link] is its address, with a scheme */
        fun onLinkClicked(link: String)

        /** The text was tapped outside any link */
        fun onClicked()
    }

    @SuppressLint("ClickableViewAccessibility")
    @JvmStatic
    fun autoLink(textView: TextView, listener: OnClickListener?, longClickListener: View.OnLongClickListener?) {
        val text = textView.text ?: ""
        // Reusing an existing Spannable keeps its other spans; plain text is copied so that spans
        // can be set on it.
        val spannable: Spannable = if (text is Spannable) text else SpannableString(text)

        // Only earlier LinkSpans are removed, so calling autoLink again on the same text does not
        // stack two spans over one link.
        spannable.getSpans(0, spannable.length, LinkSpan::class.java).forEach { spannable.removeSpan(it) }
        val matcher = Patterns.WEB_URL.matcher(spannable)
        while (matcher.find()) {
            val address = matcher.group()
            spannable.setSpan(LinkSpan(withScheme(address), listener), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textView.text = spannable

        val gestureDetector = GestureDetector(textView.context, object : GestureDetector.SimpleOnGestureListener() {
            // Claiming the down event lets the detector receive the rest of the gesture and report
            // taps and long presses.
            override fun onDown(e: MotionEvent): Boolean = true

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                val span = clickableSpanAt(textView, e)
                if (span != null) {
                    span.onClick(textView)
                } else {
                    listener?.onClicked()
                }
                return true
            }

            override fun onLongPress(e: MotionEvent) {
                longClickListener?.onLongClick(textView)
            }
        })
        // The view's own touch handling is skipped whenever the detector reports the event
        // consumed, so span clicks come only from onSingleTapUp.
        textView.setOnTouchListener { _, event -> gestureDetector.onTouchEvent(event) }
    }

    private fun withScheme(address: String): String =
        if (address.contains("://")) address else "http://$address"

    private fun clickableSpanAt(textView: TextView, event: MotionEvent): ClickableSpan? {
        val layout = textView.layout ?: return null
        val text = textView.text as? Spanned ?: return null
        val x = event.x.toInt() - textView.totalPaddingLeft + textView.scrollX
        val y = event.y.toInt() - textView.totalPaddingTop + textView.scrollY
        val line = layout.getLineForVertical(y)
        // getOffsetForHorizontal snaps to the nearest character, so without this check a tap in
        // the blank space past a line's end would still open a link that ends there.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null
        }
        val offset = layout.getOffsetForHorizontal(line, x.toFloat())
        return text.getSpans(offset, offset, ClickableSpan::class.java).firstOrNull()
    }

    private class LinkSpan(private val link: String, private val listener: OnClickListener?) : ClickableSpan() {
        override fun onClick(widget: View) {
            listener?.onLinkClicked(link)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = true
        }
    }
}
