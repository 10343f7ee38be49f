/*
 * Gives every instance, including subclasses, the same ripple defaults: light grey at low alpha
 * drawn over the content, with hover enabled and click delivery delayed.
 */
package com.cylelix.lom.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.balysv.materialripple.MaterialRippleLayout

open class BaseRippleView : MaterialRippleLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    init {
        setRippleColor(Color.parseColor("#cecece"))
        setRippleAlpha(30)
        setRippleDelayClick(true)
        setRippleOverlay(true)
        setRippleHover(true)
    }
}
