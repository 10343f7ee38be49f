/*
 * Runnable that stops nearable ranging and then posts a NearableNotFoundEvent, so listeners hear
 * of it only after ranging stops.
 */
package com.cylelix.lom.dialogs.nearable

import com.cylelix.lom.utils.nearables.NearablesManager

import org.greenrobot.eventbus.EventBus

internal object NearableRangingViewNearableNotFoundClosure : Runnable {
    override fun run() {
        NearablesManager.stopRanging()
        EventBus.getDefault().post(NearableRangingView.NearableNotFoundEvent())
    }
}
