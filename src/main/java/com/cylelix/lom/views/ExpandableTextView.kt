/*
 * A text view that animates between its max-lines limit and unlimited lines. Both expand and
 * collapse measure the text at the target limit, tell the listeners at once, then animate
 * layoutParams.height from the current height to the measured one. While the animator field is
 * set, any further toggle returns false; onAnimationEnd clears it. isExpanded flips as soon as a
 * toggle starts, not when the animation ends.
 */
package com.cylelix.lom.views

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view limited to its max lines (the collapsed state) that [toggle] expands to show all its
 * text, and collapses back, animating its height and telling its [OnExpandListener]s.
 */
class ExpandableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    interface OnExpandListener {
        fun onExpand(view: ExpandableTextView)
        fun onCollapse(view: ExpandableTextView)
    }

    private val onExpandListeners = ArrayList<OnExpandListener>()
    /**
     * The limit to collapse back to, saved by expand; it stays Int.MAX_VALUE until the first
     * expand.
     */
    private var collapsedMaxLines = Int.MAX_VALUE
    private var animator: ValueAnimator? = null

    var isExpanded = false
        private set

    fun addOnExpandListener(listener: OnExpandListener) {
        if (!onExpandListeners.contains(listener)) {
            onExpandListeners.add(listener)
        }
    }

    fun toggle(): Boolean = if (isExpanded) collapse() else expand()

    fun expand(): Boolean {
        // A view with no line limit has nothing to expand into, so expand does nothing and returns
        // false.
        if (isExpanded || animator != null || maxLines == Int.MAX_VALUE) {
            return false
        }
        isExpanded = true
        collapsedMaxLines = maxLines
        val startHeight = measuredHeight

        maxLines = Int.MAX_VALUE
        // Measures at the current width with unbounded height to get the full text height. For
        // example, 3 lines measured at 60 px could become 200 px for 10 lines.
        measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        val endHeight = measuredHeight

        // The listeners are told from a copy, so a listener that adds listeners doesn't disturb
        // the loop.
        onExpandListeners.toList().forEach { it.onExpand(this) }
        // No end action is needed, because maxLines is already unlimited.
        animateHeight(startHeight, endHeight) { }
        return true
    }

    fun collapse(): Boolean {
        if (!isExpanded || animator != null) {
            return false
        }
        isExpanded = false
        val startHeight = measuredHeight

        maxLines = collapsedMaxLines
        measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        val endHeight = measuredHeight
        maxLines = Int.MAX_VALUE // keep the text visible while the height shrinks

        onExpandListeners.toList().forEach { it.onCollapse(this) }
        // The collapsed limit comes back only at the end, so the text is cut once the height has
        // shrunk.
        animateHeight(startHeight, endHeight) { maxLines = collapsedMaxLines }
        return true
    }

    private fun animateHeight(from: Int, to: Int, onEnd: () -> Unit) {
        val params = layoutParams
        // Without layout params, or with no change in height, the end action runs at once and a
        // layout is requested instead; animator stays null, so the next toggle is allowed.
        if (params == null || from == to) {
            onEnd()
            requestLayout()
            return
        }
        // The declared height, such as WRAP_CONTENT, is put back after the animation so that the
        // view sizes itself again.
        val originalHeight = params.height
        animator = ValueAnimator.ofInt(from, to).apply {
            duration = ANIMATION_DURATION
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener {
                params.height = it.animatedValue as Int
                layoutParams = params
            }
            addListener(object : android.animation.AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    onEnd()
                    params.height = originalHeight
                    layoutParams = params
                    animator = null
                }
            })
            start()
        }
    }

    override fun onDetachedFromWindow() {
        // end() jumps to the final value and runs onAnimationEnd, so maxLines and the height are
        // restored and animator is cleared before detaching.
        animator?.end()
        super.onDetachedFromWindow()
    }

    companion object {
        private const val ANIMATION_DURATION = 300L
    }
}
