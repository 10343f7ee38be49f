/*
 * Loads a raw Lottie animation into the view, tints all of it with one color once the composition
 * loads, sets whether it loops, and starts playback both on tap and right away.
 */
package com.cylelix.lom.utils

import android.graphics.ColorFilter
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback

object LottieUtils {

    fun setLottieAnimationWithColor(view: LottieAnimationView?, rawAnimationResourceID: Int, color: Int, shouldRepeat: Boolean = false) {
        // A null view makes the whole call a no-op.
        if (view == null) {
            return
        }

        view.setAnimation(rawAnimationResourceID)
        // The tint is registered here, so it is applied only once the composition has finished
        // loading.
        view.addLottieOnCompositionLoadedListener {
            // Tint every layer of the animation with the given color
            val filter = SimpleColorFilter(color)
            val keyPath = KeyPath("**")
            val callback: LottieValueCallback<ColorFilter> = LottieValueCallback(filter)
            view.addValueCallback(keyPath, LottieProperty.COLOR_FILTER, callback)
        }

        if (shouldRepeat) {
            view.repeatCount = LottieDrawable.INFINITE
        } else {
            // A repeat count of 0 plays the animation once.
            view.repeatCount = 0
        }

        view.setOnClickListener {
            // The isAnimating check keeps a tap from restarting a run that is still playing.
            if (!view.isAnimating) {
                view.playAnimation()
            }
        }

        if (!view.isAnimating) {
            view.playAnimation()
        }
    }
}
