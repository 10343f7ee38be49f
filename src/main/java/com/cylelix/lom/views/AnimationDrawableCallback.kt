package com.cylelix.lom.views

import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.View

/**
 * Drawable callback of a one-shot frame animation that tells when the animation has finished:
 * set it as the animation's callback (it forwards the drawing to [view]), start the animation,
 * and [onAnimationComplete] is called once the last frame has been shown for its duration.
 */
abstract class AnimationDrawableCallback(
    private val animationDrawable: AnimationDrawable,
    private val view: View
) : Drawable.Callback {

    /**
     * onAnimationComplete is always called on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Taken once; with no frames, the first invalidation counts as the end.
     */
    private val lastFrame: Drawable? =
        if (animationDrawable.numberOfFrames > 0) animationDrawable.getFrame(animationDrawable.numberOfFrames - 1) else null
    private var completed = false

    abstract fun onAnimationComplete()

    override fun invalidateDrawable(who: Drawable) {
        view.invalidateDrawable(who)
        // The animation invalidates at each frame change; completion is detected once, when the
        // last frame becomes current, and never again, even on a restart.
        if (!completed && (lastFrame == null || animationDrawable.current === lastFrame)) {
            completed = true
            val lastFrameDuration = if (animationDrawable.numberOfFrames > 0)
                animationDrawable.getDuration(animationDrawable.numberOfFrames - 1).toLong() else 0L
            // The last frame stays shown for its own duration first; with no frames the delay is
            // 0.
            handler.postDelayed({ onAnimationComplete() }, lastFrameDuration)
        }
    }

    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
        view.scheduleDrawable(who, what, `when`)
    }

    override fun unscheduleDrawable(who: Drawable, what: Runnable) {
        view.unscheduleDrawable(who, what)
    }
}
