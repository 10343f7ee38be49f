package com.cylelix.lom.cards.simple

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.cylelix.framework.utils.UIUtils
import com.cylelix.lom.R
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.extensions.invisible
import com.cylelix.lom.extensions.visible

/**
 * The arrow shown at the bottom of a card whose content is taller than the screen: it bounces to tell the learner
 * to scroll. Its image is the `ui/buttons/scroll_indicator.png` file of the content (a down arrow by default).
 */
class ScrollIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageView(context, attrs, defStyleAttr) {

    private var bounceAnimation: Animation? = null

    fun configure(assetsManager: AssetsManager) {
        // Falls back to the bundled down arrow when the content has no indicator image.
        val image = assetsManager.imageForFile(SCROLL_INDICATOR_FILE)
        if (image != null) {
            setImageDrawable(image)
        } else {
            setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_arrow_down))
        }
    }

    /**
     * Shows the indicator and starts its bounce.
     */
    fun startAnimation() {
        visible()
        // Built once and reused by later starts until stopAnimation drops it.
        if (bounceAnimation == null) {
            val amplitude = UIUtils.dpToPx(context, BOUNCE_AMPLITUDE_DP).toFloat()
            // Moves down by 8dp and back, 600ms each way, repeating until stopped.
            bounceAnimation = TranslateAnimation(0f, 0f, 0f, amplitude).apply {
                duration = BOUNCE_DURATION
                repeatCount = Animation.INFINITE
                repeatMode = Animation.REVERSE
            }
        }
        startAnimation(bounceAnimation)
    }

    /**
     * Stops the bounce and hides the indicator.
     */
    fun stopAnimation() {
        clearAnimation()
        bounceAnimation = null
        // Invisible rather than gone, so it keeps its space and the layout does not shift.
        invisible()
    }

    companion object {
        private const val SCROLL_INDICATOR_FILE = "ui/buttons/scroll_indicator.png"
        private const val BOUNCE_AMPLITUDE_DP = 8f
        private const val BOUNCE_DURATION = 600L
    }
}
