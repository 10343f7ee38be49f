package com.cylelix.lom.utils

import android.os.SystemClock
import android.view.View

/**
 * A click listener that ignores the clicks coming less than [delay] milliseconds after the last
 * accepted one (double taps open a screen once).
 */
abstract class DebouncingOnClickListener(private val delay: Long = DEFAULT_DELAY) : View.OnClickListener {

    private var lastClickTime: Long? = null

    final override fun onClick(view: View) {
        val now = SystemClock.elapsedRealtime()
        val last = lastClickTime
        // A click is accepted when it is the first, or at least delay ms after the last accepted
        // one: with 500, a second tap 300 ms later is dropped.
        if (last == null || now - last >= delay || now < last) {
            lastClickTime = now
            doClick(view)
        }
    }

    abstract fun doClick(view: View)

    companion object {
        const val DEFAULT_DELAY: Long = 500
    }
}
