/*
 * Sends the app's analytics calls to Firebase Crashlytics as breadcrumb log lines, custom keys and
 * non-fatal exceptions rather than as analytics events. enable must run first: it gets the
 * Crashlytics instance, tags it with build and language keys, stores it in the shared
 * firebaseCrashlytics field and applies the learner's opt-out. Crashlytics calls made before then
 * are skipped, since each one reads that field through a null-safe call. The tracking methods
 * build a key/value map from model ids and pass it to logEvent, which writes one text line per
 * event.
 */
package com.cylelix.lom.utils.analytics.strategies

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.cylelix.framework.utils.CollectionUtils
import com.cylelix.framework.utils.LogUtils
import com.cylelix.lom.BuildType
import com.cylelix.lom.data.model.impl.Coaching
import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.data.model.impl.Product
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.utils.analytics.EventsTrackingManager
import com.cylelix.lom.utils.inAppBilling.helper.Purchase
import com.cylelix.lom.utils.inAppBilling.helper.SkuDetails
import com.cylelix.lom.utils.localization.LocalizationManager
import com.cylelix.lom.utils.preferences.PreferencesUtils
import java.math.BigDecimal

/**
 * As an object, its single instance and the firebaseCrashlytics field are shared by all callers
 * for the life of the process.
 */
object EventsTrackingManagerStrategyCrashlytics : EventsTrackingStrategy {

    private val TAG = EventsTrackingManagerStrategyCrashlytics::class.java.simpleName
    private val NAME = "Firebase Crashlytics"

    /**
     * Put in front of each event name to form the preferences key that counts how often that event
     * was tracked, such as "EventsTrackingManagerStrategyCrashlytics.Login".
     */
    private val PREFIX = "EventsTrackingManagerStrategyCrashlytics."
    private val EVENT_IN_APP_PURCHASED = "InAppPurchase"
    private val TRANSACTION_ID_KEY = "transactionId"
    private val PRODUCT_SKU_KEY = "sku"
    private val PRICE_KEY = "price"
    private val CURRENCY_KEY = "currency"
    private val TRAINING_ID_KEY = "trainingId"
    private val NAME_KEY = "name"
    private val COACHING_ID_KEY = "coachingId"
    private val SEQUENCE_ID_KEY = "sequenceId"

    /**
     * Null until enable runs, and disable leaves it set, so disable only switches collection off.
     */
    private var firebaseCrashlytics: FirebaseCrashlytics? = null

    override fun name(): String {
        return NAME
    }

    override fun enable(context: Context) {
        // Get the FireBaseCrashlytics instance.
        val firebaseCrashlytics = FirebaseCrashlytics.getInstance()

        // Set some custom keys to keep track of the used version
        firebaseCrashlytics.setCustomKey("Build version", 11.toString())
        firebaseCrashlytics.setCustomKey("TOM Release name", "21.3.2.3")
        firebaseCrashlytics.setCustomKey("TOM Webservices version", "api/v3")
        firebaseCrashlytics.setCustomKey("TOM Platform version", 13.toString())

        // Set the Application language.
        firebaseCrashlytics.setCustomKey("Application language", LocalizationManager.getCurrentLanguageCode())

        // Stored only after the keys are set and before updateOptOutStatus, which reads this field
        // and would do nothing if it were still null.
        this.firebaseCrashlytics = firebaseCrashlytics

        updateOptOutStatus()
    }

    override fun disable(context: Context) {
        // Disable the Firebase Crashlytics.
        firebaseCrashlytics?.run {
            setCrashlyticsCollectionEnabled(false)
        }
    }

    /**
     * Returns true only for production and ad hoc build types.
     */
    override fun isStrategyAvailable(): Boolean {
        return BuildType.currentBuildType() === BuildType.PRODUCTION
                || BuildType.currentBuildType() === BuildType.ADHOC
    }

    override fun setUserID(userID: String) {
        firebaseCrashlytics?.run {
            this.setUserId(userID)
        }
    }

    override fun setInstance(instanceCode: String) {
        firebaseCrashlytics?.run {
            setCustomKey("Instance", instanceCode)
        }
    }

    override fun trackView(viewName: String) {
        logView(viewName)
    }

    override fun trackEvent(
            event: String, category: String, value: Map<String, String?>?,
            unique: Boolean
    ) {
        // Reads the saved count for this event, or 0 if none was stored, and adds the current
        // call. With unique set, only the call that brings the count to 1 is logged: a stored 0
        // becomes 1 and is logged, while a stored 1 becomes 2 and is skipped.
        var numberOfTimesEventDone = PreferencesUtils.get("$PREFIX$event", 0)
        numberOfTimesEventDone++
        if (unique) {
            if (numberOfTimesEventDone == 1) {
                logEvent(event, value)
            }
        } else {
            logEvent(event, value)
        }
        // Saved on every call, including skipped and non-unique ones, so a non-unique event
        // tracked earlier stops a later unique call with the same name from being logged.
        PreferencesUtils.set("$PREFIX$event", numberOfTimesEventDone)
    }

    override fun trackPurchase(
            product: Product, purchase: Purchase?,
            skuDetails: SkuDetails?
    ) {
        // Nothing is logged unless both the purchase and its store details are present. The price
        // is the micros amount divided by one million and sent as a string.
        if (purchase != null && skuDetails != null) {
            val amount = BigDecimal.valueOf((skuDetails.priceAmountMicros / 1000000).toLong()).toString()
            val currency = skuDetails.priceCurrencyCode
            val bundle = CollectionUtils.orderedMapFromPairs(
                    PRODUCT_SKU_KEY, product.sku,
                    TRAINING_ID_KEY, product.training.uid,
                    TRANSACTION_ID_KEY, purchase.orderId,
                    PRICE_KEY, amount,
                    CURRENCY_KEY, currency,
                    NAME_KEY, product.name
            )
            logEvent(EVENT_IN_APP_PURCHASED, bundle)
        }
    }

    override fun trackAllPurchasesDone(training: Training) {
        val bundle = CollectionUtils.orderedMapFromPairs(
                TRAINING_ID_KEY, training.uid
        )
        logEvent("AllPurchasesDone", bundle)
    }

    override fun trackSequenceDisplayed(activity: Activity, sequence: Sequence) {
        val bundle = CollectionUtils.orderedMapFromPairs(
                TRAINING_ID_KEY, sequence.training.uid,
                SEQUENCE_ID_KEY, sequence.uid
        )
        logEvent("SequenceStarted", bundle)
    }

    override fun trackCoachingDisplayed(coaching: Coaching) {
        val bundle = CollectionUtils.orderedMapFromPairs(
                TRAINING_ID_KEY, coaching.training.uid,
                COACHING_ID_KEY, coaching.uid
        )
        logEvent("CoachingDisplayed", bundle)
    }

    override fun trackTrainingCompleted(training: Training) {
        val bundle = CollectionUtils.orderedMapFromPairs(
                TRAINING_ID_KEY, training.uid
        )
        logEvent("TrainingCompleted", bundle)
    }

    override fun trackCoachingCompleted(coaching: Coaching) {
        val bundle = CollectionUtils.orderedMapFromPairs(
                TRAINING_ID_KEY, coaching.training.uid,
                COACHING_ID_KEY, coaching.uid
        )
        logEvent("CoachingCompleted", bundle)
    }

    override fun trackSequenceCompleted(sequence: Sequence) {
        // Unlike the SequenceStarted bundle, this one also carries the parent coaching id.
        val bundle = CollectionUtils.orderedMapFromPairs(
                TRAINING_ID_KEY, sequence.training.uid,
                COACHING_ID_KEY, sequence.coaching.uid,
                SEQUENCE_ID_KEY, sequence.uid
        )
        logEvent("SequenceCompleted", bundle)
    }

    override fun trackTrainingCertified(training: Training) {
        val bundle = CollectionUtils.orderedMapFromPairs(
                TRAINING_ID_KEY, training.uid
        )
        logEvent("TrainingCertified", bundle)
    }

    /**
     * The message and the exception are handled separately. A non-empty message together with a
     * non-null exception records two non-fatal exceptions and two log lines, while an empty
     * message with no exception records nothing.
     */
    override fun trackError(message: String, exception: Exception?) {
        if (!TextUtils.isEmpty(message)) {
            firebaseCrashlytics?.run {
                // Record the message as a non-fatal exception.
                recordException(IllegalStateException(message))

                // Log the message to Crashlytics.
                log("Error: $message")
            }
        }

        if (exception != null) {
            // Record the exception and log its message.
            firebaseCrashlytics?.run {
                recordException(exception)
                log("Exception: ${exception.message}")
            }
        }
    }

    override fun updateOptOutStatus() {
        // Until a learner exists, the collection setting is left as it is. After that it follows
        // the learner's isGoogleAnalyticsOptOut flag, the same flag the Facebook strategy reads.
        if (Learner.learnerCreated()) {
            val learner = Learner.currentLearner()
            val isOptOut = learner.isGoogleAnalyticsOptOut
            firebaseCrashlytics?.setCrashlyticsCollectionEnabled(!isOptOut);
            LogUtils.d(TAG, "Firebase crashlytics " + if (isOptOut) "disabled" else "enabled")
        }
    }

    /**
     * Views go only to the breadcrumb log and never touch the preferences counter.
     */
    private fun logView(viewName: String) {
        firebaseCrashlytics?.log("View: $viewName")
    }

    /**
     * A null map is still logged, with the text null in place of the bundle, so the event name
     * appears either way. Otherwise EventsTrackingManager.bundleToString formats the map.
     */
    private fun logEvent(eventName: String, value: Map<String, String?>?) {
        if (value == null) {
            firebaseCrashlytics?.log("Event: $eventName / Bundle: null")
        } else {
            firebaseCrashlytics?.log("Event: $eventName / Bundle: ${EventsTrackingManager.bundleToString(value)}")
        }
    }

}
