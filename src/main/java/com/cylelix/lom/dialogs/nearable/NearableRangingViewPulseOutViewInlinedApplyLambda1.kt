/*
 * Runnable tied to one view and its NearableRangingView that, when run, either retires the view or
 * pulses it again, depending on the ranging view's current proximity.
 */
package com.cylelix.lom.dialogs.nearable

import android.view.View

import com.estimote.sdk.Utils

internal class NearableRangingViewPulseOutViewInlinedApplyLambda1(private val view: View, private val rangingView: NearableRangingView) : Runnable {
    override fun run() {
        // At IMMEDIATE or NEAR the view leaves animatedViews, and only the removal that empties
        // the set calls performUnlock.
        if (rangingView.currentProximity == Utils.Proximity.IMMEDIATE
                || rangingView.currentProximity == Utils.Proximity.NEAR) {
            rangingView.animatedViews.remove(view)
            if (rangingView.animatedViews.isEmpty()) {
                rangingView.performUnlock()
            }
        } else {
            // Any other proximity restarts this view's pulse, so it repeats until the proximity
            // becomes close.
            rangingView.pulseStartView(view)
        }
    }

}
