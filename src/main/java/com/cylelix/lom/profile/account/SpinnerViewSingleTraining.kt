/*
 * Text view that applies the "settings.button" style key once at construction and otherwise
 * behaves as a plain AppCompatTextView.
 */
package com.cylelix.lom.profile.account

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.cylelix.lom.extensions.style

class SpinnerViewSingleTraining @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        this.style("settings.button")
    }

}
