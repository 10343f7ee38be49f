/*
 * Runs one purchase flow for a condition. It stores the condition and callbacks, asks StoreManager
 * for matching products, and then either reports an error or shows a store dialog that keeps this
 * handler. The dialog ends the flow by calling storeDialogDidSucceedPurchase or
 * storeDialogDidNotPurchase. Every exit path calls UnlockConditionManager.strategyHandlerCompleted
 * with this handler and runs the matching callback.
 */
package com.cylelix.lom.utils.unlockConditions.strategies.purchase

import android.content.Context
import android.os.Bundle

import com.cylelix.framework.utils.AlertsUtils
import com.cylelix.lom.data.model.impl.Product
import com.cylelix.lom.data.model.impl.UnlockCondition
import com.cylelix.lom.dialogs.store.StoreDialogFragment
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.inAppBilling.InAppBillingManager
import com.cylelix.lom.utils.inAppBilling.StoreManager
import com.cylelix.lom.utils.inAppBilling.helper.Purchase
import com.cylelix.lom.utils.localization.LocalizationManager
import com.cylelix.lom.utils.unlockConditions.UnlockConditionManager
import com.cylelix.lom.utils.unlockConditions.strategies.UnlockConditionManagerStrategyHandler

class UnlockConditionManagerStrategyPurchaseHandler : UnlockConditionManagerStrategyHandler() {

    override fun executeStrategyOnUserAction(unlockCondition: UnlockCondition, context: Context,
                                             successAction: UnlockConditionManager.UnlockConditionSuccessAction?,
                                             failureAction: UnlockConditionManager.UnlockConditionFailureAction?,
                                             options: Bundle?) {
        // These inherited fields are set before the dialog exists, because the dialog's later
        // callbacks read successAction and failureAction from here.
        this.unlockCondition = unlockCondition
        this.successAction = successAction
        this.failureAction = failureAction
        val products = StoreManager.sharedInstance().productsForUnlockCondition(unlockCondition)
        if (products.isEmpty()) {
            // With no products, no dialog is shown: the user gets an alert, then the failure
            // action runs and the handler is completed.
            generateProductsError(failureAction)
        } else {
            val dialogFragment = StoreDialogFragment.newInstance()
            // Passing this handler lets the dialog report the outcome back through the two
            // callback methods below.
            dialogFragment.setUnlockConditionStrategy(this, products)
            NavigationUtils.showDialogFragment(dialogFragment)
        }
    }

    private fun generateProductsError(failureAction: UnlockConditionManager.UnlockConditionFailureAction?) {
        AlertsUtils.alertInfo(LocalizationManager.localizedString("UnlockConditionManagerStrategyPurchase.noProductsAvailable.error.message"))
        // The failure action runs before completion is reported here, which is the reverse of
        // storeDialogDidNotPurchase.
        failureAction?.executeFailureAction(null)
        UnlockConditionManager.strategyHandlerCompleted(this)
    }

    fun storeDialogDidSucceedPurchase(product: Product?, purchase: Purchase?) {
        // The purchase is registered only when both values are non-null. With a null purchase,
        // completion and the success action still run.
        if (product != null && purchase != null) {
            InAppBillingManager.sharedInstance().registerPurchase(product, purchase)
        }
        // Completion is reported before the success action runs.
        UnlockConditionManager.strategyHandlerCompleted(this)
        successAction?.executeSuccessAction()
    }

    fun storeDialogDidNotPurchase() {
        UnlockConditionManager.strategyHandlerCompleted(this)
        // The failure action receives no error object.
        failureAction?.executeFailureAction(null)
    }

}
