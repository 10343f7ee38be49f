package com.cylelix.lom.utils.analytics

import android.app.Activity
import android.content.Context
import com.cylelix.framework.utils.LogUtils
import com.cylelix.lom.data.model.impl.Coaching
import com.cylelix.lom.data.model.impl.Product
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.utils.analytics.strategies.EventsTrackingStrategy
import com.cylelix.lom.utils.inAppBilling.helper.Purchase
import com.cylelix.lom.utils.inAppBilling.helper.SkuDetails
import com.cylelix.lom.utils.preferences.PreferencesUtils

object EventsTrackingManager {

    private val TAG = EventsTrackingManager::class.java.simpleName

    /**
     * A linked map, so calls reach strategies in registration order.
     */
    private val availableStrategies = mutableMapOf<String, EventsTrackingStrategy>()

    /**
     * Register a new tracking strategy
     *
     * @param strategy The Strategy to register
     */
    @JvmStatic
    fun registerStrategy(strategy: EventsTrackingStrategy) {
        // Keyed by name(): registering another strategy with the same name replaces the earlier
        // one.
        availableStrategies[strategy.name()] = strategy
    }

    /**
     * Enable every available strategy and disable the others.
     *
     * @param context Context the application context.
     */
    @JvmStatic
    fun initializeStrategies(context: Context) {
        LogUtils.w(TAG, "Tracking initialization...")
        // Every registered strategy is either enabled or disabled here, depending on
        // isStrategyAvailable().
        availableStrategies.filter {
            if (it.value.isStrategyAvailable()) {
                it.value.enable(context)
                LogUtils.w(TAG, "-> Tracking configured: " + it.value.name())
                true
            } else {
                it.value.disable(context)
                false
            }
        }
    }

    /**
     * Send the installation UUID to available strategies as user id
     */
    @JvmStatic
    fun updateInstallationUUID() {
        val uuid = PreferencesUtils.getUUID()
        // Availability is rechecked on each call rather than remembered from initializeStrategies,
        // so a strategy that turns unavailable stops receiving calls; the other forwarding methods
        // follow the same rule.
        availableStrategies.values.filter {
            it.isStrategyAvailable()
        }.forEach {
            it.setUserID(uuid)
        }
    }

    /**
     * Send to availableStrategies the appInstance
     *
     * @param instanceCode The Instance code
     */
    @JvmStatic
    fun setInstance(instanceCode: String) {
        availableStrategies.values.filter {
            it.isStrategyAvailable()
        }.forEach {
            it.setInstance(instanceCode)
        }
    }

    /**
     * Used to notify a sale event
     *
     * @param product    The product sold
     * @param purchase   The associated purchase
     * @param skuDetails The associated skuDetails
     */
    @JvmStatic
    fun trackPurchase(product: Product, purchase: Purchase?, skuDetails: SkuDetails?) {
        availableStrategies.values.filter {
            it.isStrategyAvailable()
        }.forEach {
            it.trackPurchase(product, purchase, skuDetails)
        }
    }

    /**
     * Used to notify an action event
     *
     * @param event    The event name
     * @param category The category in which the event will be defined in
     * @param value    The value of the event
     * @param unique   Forwarded as is to each strategy
     */
    @JvmStatic
    @JvmOverloads
    fun trackEvent(event: String, category: String, value: Map<String, String>? = null, unique: Boolean = false) {
        // value defaults to null and unique to false; @JvmOverloads gives Java callers the shorter
        // signatures.
        availableStrategies.values.filter {
            it.isStrategyAvailable()
        }.forEach {
            it.trackEvent(event, category, value, unique)
        }
    }

    /**
     * Used to notify a view event
     *
     * @param viewName Track when a view is being opened
     */
    @JvmStatic
    fun trackView(viewName: String?) {
        // A null view name is dropped without reaching any strategy.
        viewName?.let {
            availableStrategies.values.filter {
                it.isStrategyAvailable()
            }.forEach {
                it.trackView(viewName)
            }
        }
    }

    /**
     * Used to notify all purchases have been done during this training
     *
     * @param training the training the information comes from
     */
    @JvmStatic
    fun trackAllPurchasesDone(training: Training) {
        availableStrategies.values.filter {
            it.isStrategyAvailable()
        }.forEach {
            it.trackAllPurchasesDone(training)
        }
    }

    /**
     * Used to notify a sequence has been displayed
     *
     * @param sequence the displayed sequence
     */
    @JvmStatic
    fun trackSequenceDisplayed(activity: Activity, sequence: Sequence) {
        availableStrategies.values.filter {
            it.isStrategyAvailable()
        }.forEach {
            it.trackSequenceDisplayed(activity, sequence)
        }
    }

    /**
     * Used to notify a coaching has been displayed
     *
     * @param coaching the displayed coaching
     */
    @JvmStatic
    fun trackCoachingDisplayed(coaching: Coaching) {
        availableStrategies.values.filter {
            it.isStrategyAvailable()
        }.forEach {
            it.trackCoachingDisplayed(coaching)
        }
    }

    /**
     * Used to notify a training has been completed
     *
     * @param training the completed training
     */
    @JvmStatic
    fun trackTrainingCompleted(training: Training) {
        availableStrategies.values.filter {
            it.isStrategyAvailable()
        }.forEach {
            it.trackTrainingCompleted(training)
        }
    }

    /**
     * Used to notify a coaching has been completed
     *
     * @param coaching the completed coaching
     */
    @JvmStatic
    fun trackCoachingCompleted(coaching: Coaching) {
        availableStrategies.values.filter {
            it.isStrategyAvailable()
        }.forEach {
            it.trackCoachingCompleted(coaching)
        }
    }

    /**
     * Used to notify a sequence has been completed
     *
     * @param sequence the completed sequence
     */
    @JvmStatic
    fun trackSequenceCompleted(sequence: Sequence) {
        availableStrategies.values.filter {
            it.isStrategyAvailable()
        }.forEach {
            it.trackSequenceCompleted(sequence)
        }
    }


    /**
     * Used to notify a certification has happened
     *
     * @param training the certified training
     */
    @JvmStatic
    fun trackTrainingCertified(training: Training) {
        availableStrategies.values.filter {
            it.isStrategyAvailable()
        }.forEach {
            it.trackTrainingCertified(training)
        }
    }

    /**
     * Used to notify an exception to all strategies
     *
     * @param message the exception message
     * @param exception the exception that occurred
     */
    @JvmStatic
    fun trackError(message: String, exception: Exception?) {
        availableStrategies.values.filter {
            it.isStrategyAvailable()
        }.forEach {
            it.trackError(message, exception)
        }

        // The local log happens after forwarding and runs even when no strategy is available.
        LogUtils.e(TAG, message, true)
        exception?.printStackTrace()
    }


    /**
     * Update optout status
     */
    @JvmStatic
    fun updateOptOutStatus() {
        availableStrategies.values.filter {
            it.isStrategyAvailable()
        }.forEach {
            it.updateOptOutStatus()
        }
    }

    /**
     * Used to get the strategy by its code
     *
     * @param code the code of the requested strategy
     * @return the requested strategy
     */
    @JvmStatic
    fun getStrategy(code: String): EventsTrackingStrategy? {
        // Looks up by name() and ignores availability, so a disabled strategy is still returned;
        // null when nothing is registered under that code.
        return availableStrategies[code]
    }

    // Utility Method
    fun bundleToString(bundle: Map<String, String?>?): String? {

        if (bundle == null) {
            return null
        }

        val stringBuilder = StringBuilder()
        bundle.entries.forEachIndexed { index, entry ->
            val bundleKey = entry.key
            val value = entry.value

            // The separator goes before every entry except the first, so there is never a trailing
            // "|".
            if (index != 0) {
                stringBuilder.append("|")
            }
            stringBuilder.append(bundleKey)
            stringBuilder.append("=\"")
            stringBuilder.append(value)
            stringBuilder.append("\"")
        }

        return stringBuilder.toString()
    }
}
