/*
 * Gates content behind a live session and reuses the pin-code strategy as its base. A user action
 * creates a fresh handler, starts it at once and returns it, so the handler owns the callbacks and
 * the server check. The background check does nothing, so only the user-action path can open the
 * condition. The user must be authenticated, and the condition can be reset.
 */
package com.cylelix.lom.utils.unlockConditions.strategies.live

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.cylelix.lom.data.model.impl.UnlockCondition
import com.cylelix.lom.data.types.UnlockConditionType
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.utils.unlockConditions.UnlockConditionManager
import com.cylelix.lom.utils.unlockConditions.strategies.UnlockConditionManagerStrategyHandler
import com.cylelix.lom.utils.unlockConditions.strategies.pinCode.UnlockConditionManagerStrategyPin
import io.realm.Realm

class UnlockConditionManagerStrategyLiveSession : UnlockConditionManagerStrategyPin() {

    /**
     * Each call builds a new handler, so separate user actions never share callbacks or state. The
     * started handler is returned so the caller can keep hold of it.
     */
    override fun executeOnUserAction(unlockCondition: UnlockCondition, context: Context, successAction: UnlockConditionManager.UnlockConditionSuccessAction?, failureAction: UnlockConditionManager.UnlockConditionFailureAction?, options: Bundle?): UnlockConditionManagerStrategyHandler {
        val unlockConditionManagerStrategyLiveSessionHandler = UnlockConditionManagerStrategyLiveSessionHandler()
        unlockConditionManagerStrategyLiveSessionHandler.executeStrategyOnUserAction(unlockCondition, context, successAction, failureAction, options)
        return unlockConditionManagerStrategyLiveSessionHandler
    }

    override fun lockReason(unlockCondition: UnlockCondition): Exception {
        // A non-null unlocked coaching selects the coaching message. Every other case, such as a
        // sequence, falls back to the pin-code sequence message key.
        return Exception(
            if(unlockCondition.unlockedCoaching != null) "UnlockCondition.liveSessionLocked.coaching.message".localized() // live coaching
            else "UnlockCondition.pinCodeLocked.sequence.message".localized() // DO NOT CHANGE TEXT FOR SEQUENCES IN LIVE MODE
        )
    }

    /**
     * The empty body means no background check can ever unlock this condition.
     */
    override fun checkUnlockCondition(unlockCondition: UnlockCondition, realm: Realm) { }

    /**
     * Returns true only when the training has a non-empty live session code; a null or "" code
     * gives false.
     */
    override fun canBeUnlockedOnUserAction(unlockCondition: UnlockCondition): Boolean {
        val training = unlockCondition.training
        return TextUtils.isEmpty(training.liveSessionCode).not()
    }

    override fun userMustBeAuthenticated(unlockCondition: UnlockCondition): Boolean {
        return true
    }

    override fun unlockConditionType(): UnlockConditionType {
        return UnlockConditionType.LIVE_SESSION
    }

    override fun canBeReset(unlockCondition: UnlockCondition): Boolean {
        return true
    }
}
