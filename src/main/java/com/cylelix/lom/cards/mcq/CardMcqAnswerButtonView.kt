/*
 * Radio button that shows a tinted icon above its text instead of the default radio circle, which
 * the constructor removes.
 */
package com.cylelix.lom.cards.mcq

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.ContextCompat
import com.cylelix.lom.R
import com.cylelix.lom.utils.DrawableUtils

class CardMcqAnswerButtonView : AppCompatRadioButton {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setButtonDrawable(null)
    }

    constructor(context: Context) : this(context, null)

    fun configure(selectorID: Int, color: Int) {
        val size = resources.getDimensionPixelSize(R.dimen.mcq_answer_card_button_size)
        val drawable = ContextCompat.getDrawable(context, selectorID)
        DrawableUtils.tintDrawable(drawable, color)
        // setCompoundDrawables draws nothing unless bounds are set, so the icon is sized here to a
        // square taken from the dimension resource.
        drawable?.setBounds(0, 0, size, size)
        setCompoundDrawables(null, drawable, null, null)
    }

}
