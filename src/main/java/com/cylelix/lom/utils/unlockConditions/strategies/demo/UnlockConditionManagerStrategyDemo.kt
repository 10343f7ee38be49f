/*
 * Keeps a condition locked while its training is a demo and unlocks it on the first check after
 * the training stops being one. canBeReset lets a refresh lock it again only while the training is
 * still a demo, so a converted training keeps its activities open. The user has no action to
 * unlock it: canBeUnlockedOnUserAction is false and executeOnUserAction returns no handler.
 */
package com.cylelix.lom.utils.unlockConditions.strategies.demo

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
 * Locks the activities that a demo training does not open: they unlock once the training is no longer a demo.
 * Its publisher is the one to contact for the full training (see NavigationUtils.showSequence).
 */
class UnlockConditionManagerStrategyDemo : UnlockConditionManagerStrategy {

    override fun unlockConditionType(): UnlockConditionType {
        return UnlockConditionType.DEMO
    }

    override fun checkUnlockCondition(unlockCondition: UnlockCondition, realm: Realm) {
        if (unlockCondition.isTriggered()) return
        // A condition without a training stays locked.
        val training = unlockCondition.training ?: return
        if (!training.isDemo) {
            unlockCondition.forceUnlock(realm)
        }
    }

    // Locked again when the training becomes a demo again
    override fun canBeReset(unlockCondition: UnlockCondition): Boolean {
        // A missing training counts as not a demo, so the condition is not reset.
        return unlockCondition.training?.isDemo ?: false
    }

    override fun canBeUnlockedOnUserAction(unlockCondition: UnlockCondition): Boolean {
        return false
    }

    override fun userMustBeAuthenticated(unlockCondition: UnlockCondition): Boolean {
        return false
    }

    override fun lockReason(unlockCondition: UnlockCondition): Exception {
        // A condition that opens a coaching gets the coaching message; any other gets the sequence
        // one.
        return if (unlockCondition.unlockedCoaching != null) {
            Exception(localized("UnlockCondition.demoLocked.coaching.message"))
        } else {
            Exception(localized("UnlockCondition.demoLocked.sequence.message"))
        }
    }

    override fun executeOnUserAction(unlockCondition: UnlockCondition, context: Context, successAction: UnlockConditionManager.UnlockConditionSuccessAction?,
                                     failureAction: UnlockConditionManager.UnlockConditionFailureAction?, options: Bundle?): UnlockConditionManagerStrategyHandler? {
        return null
    }
}
