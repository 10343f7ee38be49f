/*
 * Text view that shows a spinner's current value, right-aligned and vertically centered, in the
 * settings value text style.
 */
package com.cylelix.lom.profile.account

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity

import androidx.appcompat.widget.AppCompatTextView

import com.cylelix.lom.extensions.style

class SpinnerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle)
    : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        this.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
        this.style("settings.items.value.text")
    }
}
