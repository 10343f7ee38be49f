/*
 * Renders a round "more badges" counter label that matches the badge size, using colors and text
 * style from StyleManager keys. All setup happens in init, so the view is styled as soon as it is
 * constructed.
 */
package com.cylelix.lom.profile.statistics

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.cylelix.lom.R
import com.cylelix.lom.extensions.style
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.configuration.StyleManager

class BadgeCounterTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val styleManager: StyleManager = StyleManager.sharedInstance()

    init {
        // Width and height use the same dimension, so the round background drawable fills a
        // square.
        width = context.resources.getDimensionPixelSize(R.dimen.profile_training_list_item_badge_size)
        height = context.resources.getDimensionPixelSize(R.dimen.profile_training_list_item_badge_size)
        background = DrawableUtils.getRoundDrawable(styleManager.colorForKey("profile.badges.more.background"))
        style("profile.badges.more.text")
    }
}
