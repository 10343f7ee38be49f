/*
 * A ScrollView whose scrolling can be switched off through setScrollingEnabled. The flag is read
 * on each touch event, so a change takes effect from the next gesture.
 */
package com.cylelix.lom.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

class LockableScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {
    private var isScrollable = true

    fun setScrollingEnabled(enabled: Boolean) {
        isScrollable = enabled
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return when (ev.action) {
            // While locked, ACTION_DOWN returns false without reaching the superclass, so the
            // gesture start is refused. All other actions still pass through.
            MotionEvent.ACTION_DOWN -> isScrollable && super.onTouchEvent(ev)
            else -> super.onTouchEvent(ev)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // While locked, it never intercepts, so touches reach the child views.
        return if(isScrollable) {
            super.onInterceptTouchEvent(ev)
        }else{
            false
        }

    }
}
