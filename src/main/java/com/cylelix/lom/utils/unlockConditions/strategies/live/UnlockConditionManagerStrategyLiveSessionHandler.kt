/*
 * Runs the user-action check for a live-session unlock condition. If the sequence is live-enabled
 * but the training has no code, it asks the user for one and then opens the sequence. Otherwise it
 * asks the server whether the activity is opened, showing a blocking dialog while the request
 * runs. An "opened" reply briefly unlocks the condition around the success action. A closed
 * session, an HTTP error or any other error ends in the failure action.
 */
package com.cylelix.lom.utils.unlockConditions.strategies.live

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.cylelix.framework.utils.AlertsUtils
import com.cylelix.framework.utils.DialogUtils
import com.cylelix.framework.utils.LogUtils
import com.cylelix.lom.R
import com.cylelix.lom.data.model.impl.UnlockCondition
import com.cylelix.lom.data.realm.RealmManager
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.utils.liveSession.LiveSessionUtils
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.unlockConditions.UnlockConditionManager
import com.cylelix.lom.utils.unlockConditions.strategies.pinCode.UnlockConditionManagerStrategyPinHandler
import com.cylelix.lom.wsTom.services.api.LiveSession
import com.cylelix.lom.wsTom.tools.DisposableHttpObserver
import com.cylelix.lom.wsTom.tools.ModelHelper
import org.json.JSONObject
import retrofit2.HttpException

class UnlockConditionManagerStrategyLiveSessionHandler : UnlockConditionManagerStrategyPinHandler() {

    /**
     * Stores the condition and both callbacks on the pin handler base before either branch runs.
     */
    override fun executeStrategyOnUserAction(unlockCondition: UnlockCondition, context: Context, successAction: UnlockConditionManager.UnlockConditionSuccessAction?, failureAction: UnlockConditionManager.UnlockConditionFailureAction?, options: Bundle?) {
        val unlockConditionToCheck = unlockCondition
        setUnlockCondition(unlockConditionToCheck)
        setSuccessAction(successAction)
        setFailureAction(failureAction)

        val unlockedSequence = unlockConditionToCheck.unlockedSequence
        val training = unlockConditionToCheck.training
        // With isLiveEnabled true and a code that is null or "", the prompt runs. A non-empty
        // code, or a sequence that is not live-enabled, goes to the server check.
        if (unlockedSequence.isLiveEnabled && TextUtils.isEmpty(training.liveSessionCode)) {
            LiveSessionUtils.askLiveSessionCodeForTraining(context, training,
                {
                    // Once a code is entered, the sequence opens directly, and neither callback is
                    // invoked.
                    NavigationUtils.showSequence(context, unlockedSequence, options)
                }, {
                    // nothing to do
                }
            )
        } else LiveSession.checkOpenedActivity(unlockConditionToCheck)
            .doOnSubscribe {
                // Shown on subscribe, so the blocking dialog appears as soon as the request
                // starts.
                DialogUtils.sharedInstance().showBlockingProcessing(context, "UnlockConditionStrategyLiveSessionHandler.lookingForLiveSession.message".localized())
            }.flatMap(ModelHelper.responseJsonObjectExtractor)
            .doFinally {
                // doFinally runs after success and after error alike. The manager is always told
                // the handler is done, and the dialog is always hidden.
                UnlockConditionManager.strategyHandlerCompleted(this@UnlockConditionManagerStrategyLiveSessionHandler)
                DialogUtils.sharedInstance().hideBlockingProcessing(context)
            }
            .subscribeWith(object : DisposableHttpObserver<JSONObject>() {
                override fun onNext(responseData: JSONObject) {
                    // optBoolean yields false when "opened" is missing or not a boolean, so such a
                    // reply counts as not opened.
                    if (responseData.optBoolean("opened")) {
                        RealmManager.getDefaultRealm().executeTransaction {
                            // Unlocks in its own transaction before the success action runs, so
                            // that action sees an unlocked condition.
                            unlockConditionToCheck.forceUnlock()
                        }
                        successAction?.executeSuccessAction()
                        RealmManager.getDefaultRealm().executeTransaction {
                            // Resets right after the success action, so the next entry must check
                            // the live session again.
                            unlockConditionToCheck.reset()
                        }
                    } else {
                        DialogUtils.Builder()
                                .iconLottie(R.raw.animation_wait)
                                .title("UnlockConditionStrategyLiveSessionHandler.liveSessionNotOpenedYet.title")
                                .message("UnlockConditionStrategyLiveSessionHandler.liveSessionNotOpenedYet.message")
                                .positive("globals.ok")
                                .buildAndShow()

                        // The failure callback gets null because no exception describes a session
                        // that is not open.
                        failureAction?.executeFailureAction(null)
                    }
                }

                override fun onHttpError(e: HttpException) {
                    // A 404 gets the unknown-session message, and every other status gets the
                    // generic network message.
                    if (e.code() != 404) {
                        fail("globals.standard.network.error.message")
                        LogUtils.e(TAG, "HTTP error: " + e.message())
                    } else {
                        fail("TrainingDetailViewController.liveSessionUnknown.error.message")
                        LogUtils.e(TAG, "HTTP error 404: " + e.message())
                    }
                    e.printStackTrace()
                }

                override fun onOtherError(e: Throwable) {
                    fail("globals.standard.network.error.message")
                    LogUtils.e(TAG, "Other error: " + e.message)
                    e.printStackTrace()
                }

                // Both error handlers use this helper: it shows the localized alert, then fires
                // the failure callback.
                private fun fail(messageKey: String) {
                    AlertsUtils.alertInfo(messageKey.localized())
                    failureAction?.executeFailureAction(null)
                }
            })
    }

    companion object {
        internal val TAG = UnlockConditionManagerStrategyLiveSessionHandler::class.java.simpleName
    }
}
