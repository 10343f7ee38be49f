/*
 * Unlocks a condition automatically once the activities linked to it are done, never through a
 * user action. checkUnlockCondition requires an untriggered condition with at least one coaching
 * or sequence. Every coaching must be completed, and every sequence must be completed; scored
 * sequences must also have succeeded. When all of this holds, the condition is force-unlocked and
 * an analytics event is tracked.
 */
package com.cylelix.lom.utils.unlockConditions.strategies.regular

import android.content.Context
import android.os.Bundle

import com.cylelix.framework.utils.CollectionUtils
import com.cylelix.lom.data.model.impl.UnlockCondition
import com.cylelix.lom.data.types.UnlockConditionType
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.utils.analytics.EventsTrackingManager
import com.cylelix.lom.utils.unlockConditions.UnlockConditionManager
import com.cylelix.lom.utils.unlockConditions.strategies.UnlockConditionManagerStrategy
import com.cylelix.lom.utils.unlockConditions.strategies.UnlockConditionManagerStrategyHandler

import io.realm.Realm

class UnlockConditionManagerStrategyDefault : UnlockConditionManagerStrategy {

    override fun canBeUnlockedOnUserAction(unlockCondition: UnlockCondition): Boolean {
        // Matches executeOnUserAction, which returns no handler.
        return false
    }

    override fun canBeReset(unlockCondition: UnlockCondition): Boolean {
        return true
    }

    override fun unlockConditionType(): UnlockConditionType {
        return UnlockConditionType.DEFAULT
    }

    override fun checkUnlockCondition(unlockCondition: UnlockCondition, realm: Realm) {
        if (unlockCondition.isTriggered()) return
        val coachings = unlockCondition.coachings
        val sequences = unlockCondition.sequences
        // Without this guard, all{} on two empty lists would return true and unlock an empty
        // condition at once.
        if (coachings.isEmpty() && sequences.isEmpty()) return

        // For example, with two coachings where one is incomplete, the method returns before any
        // sequence is checked.
        val coachingCompleted = coachings.all { it.isCompleted }
        if (!coachingCompleted) return

        val sequenceCompleted = sequences
                .all {
                    // A scored sequence that is completed but not succeeded returns false here and
                    // blocks the unlock.
                    if (it.sequenceType().isScoredActivity) {
                        it.isSucceeded && it.isCompleted
                    } else {
                        it.isCompleted
                    }
                }
        if (!sequenceCompleted) return

        // The event is tracked only after forceUnlock, identified by the training uid and the
        // condition uid.
        unlockCondition.forceUnlock(realm)
        EventsTrackingManager.trackEvent("UnlockedByActivity", "UnlockCondition",
                                         CollectionUtils.orderedMapFromPairs(
                                                 "training", unlockCondition.training.uid,
                                                 "unlock_condition", unlockCondition.uid),
                                         false)
    }

    override fun executeOnUserAction(unlockCondition: UnlockCondition, context: Context, successAction: UnlockConditionManager.UnlockConditionSuccessAction?,
                                     failureAction: UnlockConditionManager.UnlockConditionFailureAction?, options: Bundle?): UnlockConditionManagerStrategyHandler? {
        // A null result means no handler runs for this type.
        return null
    }

    override fun lockReason(unlockCondition: UnlockCondition): Exception {
        // Uses the same coaching-or-sequence choice as the purchase strategy, but with challenge
        // messages.
        return if (unlockCondition.unlockedCoaching != null) {
            Exception(localized("UnlockCondition.challengeLocked.coaching.message"))
        } else {
            Exception(localized("UnlockCondition.challengeLocked.sequence.message"))
        }
    }

    override fun userMustBeAuthenticated(unlockCondition: UnlockCondition): Boolean {
        return false
    }

}
