/*
 * Progress bar whose background, progress and secondary-progress colors can be set at runtime. On
 * Lollipop and later each setter uses the platform tint-list setter. On older versions it applies
 * a color filter to the matching layer of the progress drawable and records the color so
 * getProgressColor can return it. The version check runs once in the companion object, and the
 * inflation constructor may wrap the context with a theme before super runs.
 */
package com.cylelix.lom.views

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.util.AttributeSet
import android.widget.ProgressBar

import androidx.appcompat.view.ContextThemeWrapper

import com.cylelix.lom.R

class AppCompatProgressBar : ProgressBar {

    /**
     * Pre-Lollipop path only: last color applied per layer id, read back by getProgressColor.
     */
    private val tints = HashMap<Int, Int>()

    constructor(context: Context) : super(context, null)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Inflation constructor: the context is themed before the super call, so resolving
     * progressBarStyle sees that theme.
     */
    constructor(context: Context, attrs: AttributeSet? = null) : this(
            themifyContext(context, attrs),
            attrs,
            android.R.attr.progressBarStyle)

    companion object {

        private val isPostLollipop: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP

        private fun themifyContext(context: Context, attrs: AttributeSet?): Context {
            var context_ = context
            if (!isPostLollipop) {
                // Reads the resource id at the first index of R.styleable.View from the attrs; 0
                // means none was given, and the original context is returned.
                val array: TypedArray = context_.obtainStyledAttributes(attrs, R.styleable.View, 0, 0)
                val themeId = array.getResourceId(0, 0)
                array.recycle()
                if (themeId != 0) {
                    // Avoids wrapping again when the context already is a wrapper carrying the
                    // same theme id.
                    if (!(context_ is ContextThemeWrapper && context_.themeResId == themeId)) {
                        context_ = ContextThemeWrapper(context_, themeId)
                    }
                }
            }
            return context_
        }
    }

    fun setProgressBackgroundColor(color: Int) {
        if (isPostLollipop) {
            super.setProgressBackgroundTintList(ColorStateList.valueOf(color))
        } else {
            applyTint(android.R.id.background, color)
        }
    }

    fun setProgressColor(color: Int) {
        if (isPostLollipop) {
            super.setProgressTintList(ColorStateList.valueOf(color))
        } else {
            applyTint(android.R.id.progress, color)
        }
    }

    fun setSecondaryProgressColor(color: Int) {
        if (isPostLollipop) {
            super.setSecondaryProgressTintList(ColorStateList.valueOf(color))
        } else {
            applyTint(android.R.id.secondaryProgress, color)
        }
    }

    /**
     * The color is stored even when no matching layer exists, so getProgressColor still reports
     * it.
     */
    private fun applyTint(layerId: Int, color: Int) {
        // Record the tint for this layer
        tints.put(layerId, color)
        // Apply tinting
        getTintTarget(layerId)?.let { tintTarget ->
            tintTarget.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            // Reassigning the current drawable state makes a stateful drawable refresh with the
            // new filter.
            if (tintTarget.isStateful) {
                tintTarget.state = drawableState
            }
        }
    }

    private fun getTintTarget(layerId: Int): Drawable? {
        var drawable: Drawable? = null
        val layers = progressDrawable
        if (layers != null) {
            // Null when the progress drawable is not a LayerDrawable or has no layer with this id.
            drawable = (layers as? LayerDrawable)?.findDrawableByLayerId(layerId)
        }
        return drawable
    }

    /**
     * Null when no color was set: no tint list on newer versions, no stored entry on older ones.
     */
    fun getProgressColor(): Int? {
        return if (isPostLollipop) this.progressTintList?.defaultColor else tints[android.R.id.progress]
    }
}
