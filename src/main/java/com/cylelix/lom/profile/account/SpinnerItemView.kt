/*
 * Spinner row text view whose style follows its checked state: checked rows use the value style,
 * others the title style, always centered and with no check mark.
 */
package com.cylelix.lom.profile.account

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity

import androidx.appcompat.widget.AppCompatCheckedTextView

import com.cylelix.lom.extensions.style

class SpinnerItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatCheckedTextView(context, attrs, defStyleAttr) {

    init {
        this.style(if (isChecked) "settings.items.value.text" else "settings.items.title.text")
        this.checkMarkDrawable = null
        this.gravity = Gravity.CENTER
    }

    override fun setChecked(checked: Boolean) {
        super.setChecked(checked)
        // Restyles on every checked-state change, and sets gravity again after the style is
        // applied.
        this.style(if (isChecked) "settings.items.value.text" else "settings.items.title.text")
        this.gravity = Gravity.CENTER
    }

}
