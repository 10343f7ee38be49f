/*
 * A ViewPager whose swiping can be turned off with allowSwipe(false). While it is off, intercept
 * and touch handling both return false, so the pager neither takes drags from its children nor
 * pages itself.
 */
package com.cylelix.lom.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class NonSwipeableViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    private var allowSwipe: Boolean = true

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return if (allowSwipe) super.onInterceptTouchEvent(event) else false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (allowSwipe) super.onTouchEvent(event) else false
    }

    fun allowSwipe(allowSwipe: Boolean) {
        this.allowSwipe = allowSwipe
    }
}
