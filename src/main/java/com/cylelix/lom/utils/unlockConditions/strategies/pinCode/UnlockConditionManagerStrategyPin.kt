/*
 * Describes pin code conditions for UnlockConditionManager: a check never unlocks them, only the
 * user typing the code does, and they stay unlocked after a refresh. executeOnUserAction creates a
 * fresh UnlockConditionManagerStrategyPinHandler for each request and starts it before returning
 * it. The returned handler may therefore already be completed, for example when the data holds no
 * code, and UnlockConditionManager then leaves it out of its running list.
 */
package com.cylelix.lom.utils.unlockConditions.strategies.pinCode

import android.content.Context
import android.os.Bundle

import com.cylelix.lom.data.model.impl.UnlockCondition
import com.cylelix.lom.data.types.UnlockConditionType
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.utils.unlockConditions.UnlockConditionManager
import com.cylelix.lom.utils.unlockConditions.strategies.UnlockConditionManagerStrategy
import com.cylelix.lom.utils.unlockConditions.strategies.UnlockConditionManagerStrategyHandler

import io.realm.Realm

/**
 * Unlocks its activities when the user types the pin code of the condition's data.
 */
open class UnlockConditionManagerStrategyPin : UnlockConditionManagerStrategy {

    override fun executeOnUserAction(unlockCondition: UnlockCondition, context: Context, successAction: UnlockConditionManager.UnlockConditionSuccessAction?,
                                     failureAction: UnlockConditionManager.UnlockConditionFailureAction?, options: Bundle?): UnlockConditionManagerStrategyHandler? {
        val handler = UnlockConditionManagerStrategyPinHandler()
        // Because the handler starts before it is returned, the pin lock is already on its way, or
        // the failure action has already run, when the manager receives it.
        handler.executeStrategyOnUserAction(unlockCondition, context, successAction, failureAction, options)
        return handler
    }

    // Only the user unlocks it
    override fun checkUnlockCondition(unlockCondition: UnlockCondition, realm: Realm) { }

    override fun lockReason(unlockCondition: UnlockCondition): Exception {
        // The coaching message is used when the condition opens a coaching, the sequence one
        // otherwise.
        return if (unlockCondition.unlockedCoaching != null) {
            Exception(localized("UnlockCondition.pinCodeLocked.coaching.message"))
        } else {
            Exception(localized("UnlockCondition.pinCodeLocked.sequence.message"))
        }
    }

    // Once the code is typed, the activities stay open
    override fun canBeReset(unlockCondition: UnlockCondition): Boolean {
        return false
    }

    override fun canBeUnlockedOnUserAction(unlockCondition: UnlockCondition): Boolean {
        return true
    }

    override fun userMustBeAuthenticated(unlockCondition: UnlockCondition): Boolean {
        return false
    }

    override fun unlockConditionType(): UnlockConditionType {
        return UnlockConditionType.PIN_CODE
    }
}
