/*
 * Sends purchases to the Facebook SDK and ties the SDK's automatic app-event logging to the
 * learner's analytics opt-out. enable sets up the SDK from AppConfig, initializes and activates
 * it, creates the AppEventsLogger held in logger, and then applies the opt-out. trackPurchase logs
 * only once that logger exists. Of the tracking methods, only trackPurchase sends anything; the
 * others, along with setUserID and setInstance, have empty bodies.
 */
package com.cylelix.lom.utils.analytics.strategies

import android.app.Activity
import android.app.Application
import android.content.Context
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.cylelix.framework.utils.LogUtils
import com.cylelix.lom.data.model.impl.Coaching
import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.data.model.impl.Product
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.utils.configuration.AppConfig
import com.cylelix.lom.utils.inAppBilling.InAppBillingManager
import com.cylelix.lom.utils.inAppBilling.helper.Purchase
import com.cylelix.lom.utils.inAppBilling.helper.SkuDetails
import java.math.BigDecimal
import java.util.Currency

object EventsTrackingManagerStrategyFacebook : EventsTrackingStrategy {

    private val TAG = EventsTrackingManagerStrategyFacebook::class.java.simpleName
    private val NAME = "Facebook"

    /**
     * Set by enable and never cleared. trackPurchase checks it, so purchases tracked before enable
     * are dropped.
     */
    private var logger: AppEventsLogger? = null

    override fun name(): String {
        return NAME
    }

    override fun enable(context: Context) {
        val facebookAppId = AppConfig.sharedInstance().facebookApplicationID()
        val facebookDisplayName = AppConfig.sharedInstance().facebookDisplayName()

        // The application id and name are set before sdkInitialize, so the SDK starts with the
        // values from AppConfig.
        FacebookSdk.setApplicationId(facebookAppId)
        FacebookSdk.setApplicationName(facebookDisplayName)
        FacebookSdk.setAutoInitEnabled(true)
        FacebookSdk.sdkInitialize(context)

        // The cast requires the application context to be an Application; any other context throws
        // ClassCastException.
        AppEventsLogger.activateApp(context.applicationContext as Application)
        logger = AppEventsLogger.newLogger(context, facebookAppId)

        updateOptOutStatus()
    }

    /**
     * Turns off automatic initialization and automatic event logging; logger is not touched here.
     */
    override fun disable(context: Context) {
        FacebookSdk.setAutoInitEnabled(false)
        FacebookSdk.setAutoLogAppEventsEnabled(false)
    }

    /**
     * Depends only on the app configuration, not on the build type.
     */
    override fun isStrategyAvailable(): Boolean {
        return AppConfig.sharedInstance().analyticsFacebookEnabled()
    }

    override fun setUserID(userID: String) {
        // Nothing to do here
    }

    override fun setInstance(instanceCode: String) {
        // Nothing to do here
    }

    override fun updateOptOutStatus() {
        if (Learner.learnerCreated()) {
            val learner = Learner.currentLearner()
            val isOptOut = learner.isGoogleAnalyticsOptOut
            // Only automatic app-event logging follows the opt-out flag; trackPurchase does not
            // read it.
            FacebookSdk.setAutoLogAppEventsEnabled(!isOptOut)
            LogUtils.d(TAG, "Facebook Analytics " + if (isOptOut) "disabled" else "enabled")
        }
    }

    override fun trackView(viewName: String) {
        // Nothing to do here
    }

    override fun trackEvent(
            event: String,
            category: String,
            value: Map<String, String?>?,
            unique: Boolean
    ) {
        // Nothing to do here
    }

    override fun trackPurchase(
            product: Product,
            purchase: Purchase?,
            skuDetails: SkuDetails?
    ) {
        // Double division keeps the fractional part, so 4990000 micros becomes 4.99.
        // Currency.getInstance throws IllegalArgumentException for a code that is not a valid ISO
        // 4217 currency.
        if (purchase != null && skuDetails != null && logger != null) {
            logger?.logPurchase(
                    BigDecimal.valueOf(skuDetails.priceAmountMicros.toDouble() / 1000000),
                    Currency.getInstance(skuDetails.priceCurrencyCode)
            )
            LogUtils.d(
                    TAG,
                    "Purchase tracked with Facebook: " + InAppBillingManager.logPurchase(skuDetails)
            )
        }
    }

    override fun trackAllPurchasesDone(training: Training) {
        // Nothing to do here
    }

    override fun trackSequenceDisplayed(activity: Activity, sequence: Sequence) {
        // Nothing to do here
    }

    override fun trackCoachingDisplayed(coaching: Coaching) {
        // Nothing to do here
    }

    override fun trackTrainingCompleted(training: Training) {
        // Nothing to do here
    }

    override fun trackCoachingCompleted(coaching: Coaching) {
        // Nothing to do here
    }

    override fun trackSequenceCompleted(sequence: Sequence) {
        // Nothing to do here
    }

    override fun trackTrainingCertified(training: Training) {
        // Nothing to do here
    }

    override fun trackError(message: String, exception: Exception?) {
        // Nothing to do here
    }

}
