/*
 * Draws a badge icon in one of two modes, chosen in bind from the configuration flag
 * transparencyOnBadgesEnabled. In overlay mode, a tint list keyed on the selected state colors the
 * icon with the locked or unlocked color over a round background. In transparency mode, a
 * two-layer drawable stacks a background-tinted copy of the icon under a copy whose alpha shows
 * the lock state. bind must run before either configure method, because badge is lateinit.
 */
package com.cylelix.lom.profile.statistics

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat

import com.cylelix.lom.data.model.impl.Badge
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.configuration.ConfigurationManager

class BadgeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var lockedColor: Int = Color.WHITE
    private var unlockedColor: Int = Color.WHITE
    private var badgeBackgroundColor: Int = Color.WHITE

    private lateinit var badge: Badge

    companion object {
        /**
         * Alpha uses the 0–255 scale, so locked badges draw at about 39% opacity (100/255) and
         * unlocked ones are fully opaque.
         */
        private const val LOCKED_ALPHA = 100
        private const val UNLOCKED_ALPHA = 255
    }

    fun bind(badge: Badge?, lockedColor: Int, unlockedColor: Int, badgeBackgroundColor: Int) {

        // A null badge returns early, leaving the previously bound image, colors and badge in
        // place.
        if (badge == null) return

        this.badge = badge
        this.lockedColor = lockedColor
        this.unlockedColor = unlockedColor
        this.badgeBackgroundColor = badgeBackgroundColor

        scaleType = ScaleType.FIT_CENTER

        // Comparing with true sends a null ui or a null flag to the color-overlay mode.
        if (ConfigurationManager.get().ui?.transparencyOnBadgesEnabled == true) {
            configureWithTransparency()
        } else {
            configureWithColorOverlay()
        }
    }

    private fun configureWithColorOverlay() {
        // The negative attribute means "not selected". A ColorStateList picks the first matching
        // state, so the unselected state maps to lockedColor and the selected state to
        // unlockedColor.
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_selected),
            intArrayOf(android.R.attr.state_selected))
        val colors = intArrayOf(lockedColor, unlockedColor)
        ImageViewCompat.setImageTintList(this, ColorStateList(states, colors))
        background = DrawableUtils.getRoundDrawable(badgeBackgroundColor)
        setImageResource(badge.badgeResource)
        // Setting isSelected after the tint list makes the drawable state resolve to the matching
        // color.
        isSelected = badge.isUnlocked
    }

    private fun configureWithTransparency() {
        // mutate() gives this copy its own state, so changing its alpha does not affect other
        // drawables loaded from the same resource.
        val badgeDrawable = ContextCompat.getDrawable(context, this.badge.badgeResource)?.mutate()
        badgeDrawable?.alpha = if (badge.isUnlocked) (UNLOCKED_ALPHA) else (LOCKED_ALPHA)
        val backgroundDrawable = ContextCompat.getDrawable(context, this.badge.badgeResource)?.mutate()
        DrawableUtils.tintDrawable(backgroundDrawable, this.badgeBackgroundColor)
        // Layers draw in array order, so the tinted background copy sits beneath the
        // alpha-adjusted icon.
        val layers = arrayOf(backgroundDrawable, badgeDrawable)
        val drawable = LayerDrawable(layers)
        setImageDrawable(drawable)
    }
}
