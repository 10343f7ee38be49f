/*
 * Handles unlock conditions that need a purchase. A user action creates a new purchase handler,
 * starts it and returns it to the caller. A background check reads the server's "unlocked" flag
 * from the condition data and unlocks the condition through forceUnlock when that flag is true.
 * Lock messages depend on whether the condition unlocks a coaching, and a purchase condition can
 * be reset only while it is untriggered.
 */
package com.cylelix.lom.utils.unlockConditions.strategies.purchase

import android.content.Context
import android.os.Bundle

import com.cylelix.framework.utils.ValuesUtils
import com.cylelix.lom.data.archive.ArchivableMap
import com.cylelix.lom.data.model.impl.UnlockCondition
import com.cylelix.lom.data.types.UnlockConditionType
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.utils.unlockConditions.UnlockConditionManager
import com.cylelix.lom.utils.unlockConditions.strategies.UnlockConditionManagerStrategy
import com.cylelix.lom.utils.unlockConditions.strategies.UnlockConditionManagerStrategyHandler

import io.realm.Realm

class UnlockConditionManagerStrategyPurchase : UnlockConditionManagerStrategy {

    override fun executeOnUserAction(unlockCondition: UnlockCondition, context: Context,
                                     successAction: UnlockConditionManager.UnlockConditionSuccessAction?,
                                     failureAction: UnlockConditionManager.UnlockConditionFailureAction?,
                                     options: Bundle?): UnlockConditionManagerStrategyHandler {
        // Each user action gets its own handler, so the callbacks it stores are not shared with
        // any other purchase flow.
        val handler = UnlockConditionManagerStrategyPurchaseHandler()
        handler.executeStrategyOnUserAction(unlockCondition, context, successAction, failureAction, options)
        return handler
    }

    override fun checkUnlockCondition(unlockCondition: UnlockCondition, realm: Realm) {
        // A triggered condition is skipped, so this method never sets a triggered condition back
        // to untriggered.
        if (!unlockCondition.isTriggered() && unlockCondition.isServerConfigured) {
            // The server reports the purchase state in the condition data
            val data = unlockCondition.data as ArchivableMap<*>
            // The cast requires data to be an ArchivableMap, and any other type throws here. The
            // result is assigned even when it is false, which leaves the condition untriggered.
            unlockCondition.isTriggered = ValuesUtils.booleanFromObject(data.get(UNLOCKED_KEY))
            if (unlockCondition.isTriggered()) {
                // Unlocks only when the server flag was read as true.
                unlockCondition.forceUnlock(realm)
            }
        }
    }

    override fun lockReason(unlockCondition: UnlockCondition): Exception {
        // A non-null unlockedCoaching selects the coaching message; otherwise the sequence message
        // is used.
        return if (unlockCondition.unlockedCoaching != null) {
            Exception(localized("UnlockCondition.purchaseLocked.coaching.message"))
        } else {
            Exception(localized("UnlockCondition.purchaseLocked.sequence.message"))
        }
    }

    override fun canBeReset(unlockCondition: UnlockCondition): Boolean {
        // Once the purchase has triggered the condition, it can no longer be reset.
        return !unlockCondition.isTriggered()
    }

    override fun unlockConditionType(): UnlockConditionType {
        return UnlockConditionType.PURCHASE
    }

    override fun canBeUnlockedOnUserAction(unlockCondition: UnlockCondition): Boolean {
        return true
    }

    /**
     * Purchases are always tied to an authenticated user.
     */
    override fun userMustBeAuthenticated(unlockCondition: UnlockCondition): Boolean {
        return true
    }

    companion object {
        /**
         * Key of the purchase state in the server-provided condition data.
         */
        private const val UNLOCKED_KEY = "unlocked"
    }

}
