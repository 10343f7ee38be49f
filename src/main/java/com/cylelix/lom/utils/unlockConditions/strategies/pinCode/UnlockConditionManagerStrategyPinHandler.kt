/*
 * Runs the pin code flow for one condition. executeStrategyOnUserAction stores the condition and
 * actions, checks that the data holds a code, and pushes a PinLockFragment configured with this
 * handler; the fragment calls pinIsValid once the right code is typed. The flow ends either in
 * that call or in the missing-code branch, and each calls
 * UnlockConditionManager.strategyHandlerCompleted. The nearable handler extends this class and
 * overrides getPinCode to notice when the pin lock asks for the code.
 */
package com.cylelix.lom.utils.unlockConditions.strategies.pinCode

import android.content.Context
import android.os.Bundle
import android.text.TextUtils

import com.cylelix.framework.utils.AlertsUtils
import com.cylelix.framework.utils.LogUtils
import com.cylelix.framework.utils.ValuesUtils
import com.cylelix.lom.data.archive.ArchivableMap
import com.cylelix.lom.data.model.impl.UnlockCondition
import com.cylelix.lom.data.realm.RealmManager
import com.cylelix.lom.events.NavigationEvent
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.pinLock.PinLockFragment
import com.cylelix.lom.utils.localization.LocalizationManager
import com.cylelix.lom.utils.unlockConditions.UnlockConditionManager
import com.cylelix.lom.utils.unlockConditions.strategies.UnlockConditionManagerStrategyHandler

import org.greenrobot.eventbus.EventBus

/**
 * Asks the pin code of the condition in a [PinLockFragment]; the fragment calls [pinIsValid] once the right code is typed.
 */
open class UnlockConditionManagerStrategyPinHandler : UnlockConditionManagerStrategyHandler() {

    override fun executeStrategyOnUserAction(unlockCondition: UnlockCondition, context: Context,
                                             successAction: UnlockConditionManager.UnlockConditionSuccessAction?,
                                             failureAction: UnlockConditionManager.UnlockConditionFailureAction?,
                                             options: Bundle?) {
        setUnlockCondition(unlockCondition)
        setSuccessAction(successAction)
        setFailureAction(failureAction)

        // getPinCode reads the condition stored just above, so the setters have to run first; a
        // null or empty code ends the action here.
        if (TextUtils.isEmpty(getPinCode())) {
            LogUtils.e(TAG, "No pin code in the data of the condition " + unlockCondition.uid)
            AlertsUtils.alertInfo("globals.standard.error.message".localized())
            // Failure gets a null reason. The handler is then marked completed, so
            // UnlockConditionManager skips adding it when executeOnUserAction returns it.
            failureAction?.executeFailureAction(null)
            UnlockConditionManager.strategyHandlerCompleted(this)
            return
        }

        showPinLock()
    }

    protected fun showPinLock() {
        val fragment = PinLockFragment.newInstance()
        fragment.configureWithUnLockCondition(this)
        // The fragment is shown as a modal through a navigation event on the default EventBus, not
        // through the context.
        EventBus.getDefault().post(NavigationEvent.pushModalEvent(fragment))
    }

    /**
     * @return the code unlocking the condition
     */
    open fun getPinCode(): String? {
        val data = unlockCondition?.data as? ArchivableMap<*> ?: return null
        // Keys are tried in this order and an empty value is skipped, so with an empty "pinCode"
        // and a filled "code", the "code" value is returned.
        for (key in PIN_CODE_KEYS) {
            val code = ValuesUtils.stringFromObject(data[key])
            if (!TextUtils.isEmpty(code)) {
                return code
            }
        }
        return null
    }

    /**
     * @return the text shown above the keyboard (a text or a text by language code), null for the default one
     */
    open fun getPinCodeDescription(): String? {
        val condition = unlockCondition ?: return null
        val data = condition.data as? ArchivableMap<*> ?: return null
        val description = data[DESCRIPTION_KEY] ?: return null
        if (description is ArchivableMap<*>) {
            val training = condition.training
            // With no training, both the language and its fallback come from the app's current
            // language.
            val languageCode = training?.currentLanguageCode ?: LocalizationManager.currentLanguageCode
            val defaultLanguageCode = training?.defaultLanguageCode ?: languageCode
            // An empty localized text gives null, so the default description is used instead.
            return LocalizationManager.getLocalizedValue(description, languageCode, defaultLanguageCode).takeIf { it.isNotEmpty() }
        }
        return ValuesUtils.stringFromObject(description)
    }

    /**
     * Called by the pin lock once the user typed the right code: unlocks the condition.
     */
    open fun pinIsValid(enteredPinCode: String?) {
        val condition = unlockCondition
        // When the condition is null or no longer a valid Realm object, nothing is written, but
        // the handler still completes and success still runs.
        if (condition != null && condition.isRealmObjectValid) {
            RealmManager.getDefaultRealm().executeTransaction {
                condition.forceUnlock()
            }
        }
        UnlockConditionManager.strategyHandlerCompleted(this)
        successAction?.executeSuccessAction()
    }

    companion object {
        private val TAG = UnlockConditionManagerStrategyPinHandler::class.java.simpleName

        private val PIN_CODE_KEYS = arrayOf("pinCode", "code", "pin")
        private const val DESCRIPTION_KEY = "description"
    }
}
