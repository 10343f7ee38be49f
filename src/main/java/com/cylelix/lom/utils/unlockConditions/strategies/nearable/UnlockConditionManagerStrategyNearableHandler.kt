package com.cylelix.lom.utils.unlockConditions.strategies.nearable

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import com.cylelix.lom.data.model.impl.UnlockCondition
import com.cylelix.lom.dialogs.nearable.NearableDialogFragment
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.unlockConditions.UnlockConditionManager
import com.cylelix.lom.utils.unlockConditions.strategies.pinCode.UnlockConditionManagerStrategyPinHandler

/**
 * Shows the nearable dialog: it ranges for the nearables of the condition and unlocks it when one is near;
 * from it the user may type the pin code of the condition instead (see [UnlockConditionManagerStrategyPinHandler]).
 */
class UnlockConditionManagerStrategyNearableHandler : UnlockConditionManagerStrategyPinHandler() {

    /**
     * Set when the pin lock asks for the code. This tells the check posted on dismissal that the
     * user moved on to the pin code instead of giving up.
     */
    private var pinCodeRequested = false

    override fun executeStrategyOnUserAction(unlockCondition: UnlockCondition, context: Context,
                                             successAction: UnlockConditionManager.UnlockConditionSuccessAction?,
                                             failureAction: UnlockConditionManager.UnlockConditionFailureAction?,
                                             options: Bundle?) {
        setUnlockCondition(unlockCondition)
        setSuccessAction(successAction)
        setFailureAction(failureAction)
        // Cleared so that a previous run of this handler has no effect.
        pinCodeRequested = false

        val dialogFragment = NearableDialogFragment.newInstance()
        dialogFragment.setUnlockConditionStrategy(this, NearableDialogFragment.PAGE_RANGING)
        NavigationUtils.showDialogFragment(dialogFragment)
    }

    // Asked by the pin lock the dialog opens
    override fun getPinCode(): String? {
        pinCodeRequested = true
        return super.getPinCode()
    }

    /**
     * Called when the nearable dialog goes away: a nearable unlocked the condition, the user asked for the
     * pin code (the pin lock is opened right after the dialog is dismissed), or the user gave up.
     */
    fun dialogWasDismissed() {
        // A dismissal after completion is ignored, so the actions run at most once from here.
        if (isCompleted) return
        // A nearable unlocked the condition while the dialog showed.
        if (unlockCondition?.isTriggered == true) {
            UnlockConditionManager.strategyHandlerCompleted(this)
            successAction?.executeSuccessAction()
            return
        }
        // Cleared before posting. The pin lock opened right after dismissal calls getPinCode
        // before the posted check runs, and the handler then stays running for it.
        pinCodeRequested = false
        Handler(Looper.getMainLooper()).post {
            // Checked again, since the pin lock or a nearable may have completed the handler or
            // unlocked the condition in the meantime.
            if (!pinCodeRequested && !isCompleted && unlockCondition?.isTriggered != true) {
                UnlockConditionManager.strategyHandlerCompleted(this)
                failureAction?.executeFailureAction(unlockCondition?.lockReason())
            }
        }
    }
}
