/*
 * Sends the app's tracking calls to Google Analytics and fans each hit out to one Tracker for
 * every tracker ID in the app configuration. enable() must run first: it gets the GoogleAnalytics
 * instance, builds the tracker list, then applies the learner's opt-out. Every method that loops
 * over the trackers dereferences the list with !!, so it throws if the list was never created.
 * Events become category/action hits, with their data flattened into the label. A purchase is sent
 * as an ecommerce screen view.
 */
package com.cylelix.lom.utils.analytics.strategies

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.android.gms.analytics.ecommerce.ProductAction
import com.cylelix.framework.utils.CollectionUtils
import com.cylelix.framework.utils.LogUtils
import com.cylelix.lom.R
import com.cylelix.lom.data.model.impl.Coaching
import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.data.model.impl.Product
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.utils.analytics.EventsTrackingManager
import com.cylelix.lom.utils.configuration.AppConfig
import com.cylelix.lom.utils.inAppBilling.helper.Purchase
import com.cylelix.lom.utils.inAppBilling.helper.SkuDetails
import com.cylelix.lom.utils.preferences.PreferencesUtils

object EventsTrackingManagerStrategyGoogleAnalytics : EventsTrackingStrategy {

    private val TAG = EventsTrackingManagerStrategyGoogleAnalytics::class.java.simpleName
    private const val PREFIX = "EventsTrackingManagerStrategyGoogleAnalytics."
    const val NAME = "Google Analytics"

    private var analytics: GoogleAnalytics? = null
    /**
     * Stays null until createTrackers runs. It is empty when no IDs are configured, and then every
     * send loop does nothing.
     */
    private var trackers: MutableList<Tracker>? = null

    override fun enable(context: Context) {
        // The application context is used so that the long-lived singleton holds no Activity.
        analytics = GoogleAnalytics.getInstance(context.applicationContext)
        // This must follow the assignment above, because createTrackers does nothing while
        // analytics is null.
        createTrackers(context.applicationContext)
        updateOptOutStatus()
    }

    override fun disable(context: Context) {
    }

    override fun isStrategyAvailable(): Boolean {
        // Availability comes from a configuration flag, whereas the Firebase strategy always
        // reports true.
        return AppConfig.sharedInstance().analyticsGoogleAnalyticsEnabled()
    }

    override fun name(): String = NAME

    override fun setUserID(userID: String) {
        for (tracker in trackers!!) {
            // Sets the "&uid" field on each tracker, so later hits from it carry the user id.
            tracker["&uid"] = userID
        }
    }

    override fun setInstance(instanceCode: String) {
        // nothing to do for this strategy
    }

    override fun updateOptOutStatus() {
        analytics?.let { a ->
            if (Learner.learnerCreated()) {
                val currentLearner = Learner.currentLearner()
                val optout = currentLearner.isGoogleAnalyticsOptOut
                // appOptOut is set on the shared GoogleAnalytics instance, so it covers every
                // tracker at once.
                a.appOptOut = optout
                LogUtils.d(TAG, "Google analytics ${if (optout) "disabled" else "enabled"}")
            }
        }
    }

    // -- Generic tracking

    override fun trackView(viewName: String) {
        view(viewName)
    }

    override fun trackEvent(event: String, category: String, value: Map<String, String?>?, unique: Boolean) {
        val eventKey = "$PREFIX$event"
        // A unique event is sent only when the incremented count equals 1, which is its first call
        // ever. The count is stored after every call, whether or not the event is sent.
        var count = PreferencesUtils.get(eventKey, 0)
        count += 1
        if (unique) {
            if (count == 1) {
                event(event, category, value)
            }
        } else {
            event(event, category, value)
        }
        PreferencesUtils.set(eventKey, count)
    }

    // -- Purchase specific

    override fun trackPurchase(product: Product, purchase: Purchase?, skuDetails: SkuDetails?) {
        // Both the purchase and the SKU details are required; if either is missing, nothing is
        // sent.
        if (purchase == null || skuDetails == null) {
            return
        }

        val googleProduct = com.google.android.gms.analytics.ecommerce.Product()
                .setId(product.productTrackingID())
                .setName(product.name)
                .setPrice(skuDetails.priceAmountMicros / 1E06)
                .setQuantity(1)
        // The store order id becomes the transaction id.
        val action = ProductAction("purchase").setTransactionId(purchase.orderId)
        // One builder is shared, and build() is called again for each tracker.
        val builder = HitBuilders.ScreenViewBuilder()
                .addProduct(googleProduct)
                .setProductAction(action)

        for (tracker in trackers!!) {
            // The screen name and the "&cu" currency field stay set on each tracker after this
            // call.
            tracker.setScreenName("Transaction")
            tracker["&cu"] = skuDetails.priceCurrencyCode
            tracker.send(builder.build())
        }
    }

    override fun trackAllPurchasesDone(training: Training) {
        event("AllPurchasesDone", "Educational", CollectionUtils.orderedMapFromPairs("training", training.uid))
    }

    override fun trackSequenceDisplayed(activity: Activity, sequence: Sequence) {
        event("SequenceStarted", "Educational", CollectionUtils.orderedMapFromPairs("training", sequence.training.uid, "sequence", sequence.uid))
    }

    override fun trackCoachingDisplayed(coaching: Coaching) {
        event("CoachingDisplayed", "Educational", CollectionUtils.orderedMapFromPairs("training", coaching.training.uid, "coaching", coaching.uid))
    }

    override fun trackTrainingCompleted(training: Training) {
        event("TrainingCompleted", "Educational", CollectionUtils.orderedMapFromPairs("training", training.uid))
    }

    override fun trackCoachingCompleted(coaching: Coaching) {
        event("CoachingCompleted", "Educational", CollectionUtils.orderedMapFromPairs("training", coaching.training.uid, "coaching", coaching.uid))
    }

    override fun trackSequenceCompleted(sequence: Sequence) {
        event("SequenceCompleted", "Educational", CollectionUtils.orderedMapFromPairs("training", sequence.training.uid, "sequence", sequence.uid))
    }

    override fun trackTrainingCertified(training: Training) {
        event("TrainingCertified", "Educational", CollectionUtils.orderedMapFromPairs("training", training.uid))
    }

    // --- Errors

    override fun trackError(message: String, exception: Exception?) {
        errorEvent(message, exception)
    }

    private fun view(viewName: String) {
        if (TextUtils.isEmpty(viewName)) {
            return
        }

        // Each tracker is given the view name as its screen name, then sends a screen-view hit.
        for (tracker in trackers!!) {
            tracker.setScreenName(viewName)
            tracker.send(HitBuilders.ScreenViewBuilder().build())
        }
        LogUtils.d(TAG, "Tracking view for: $viewName")
    }

    private fun event(eventName: String, category: String, data: Map<String, String?>?) {
        for (tracker in trackers!!) {
            val builder = HitBuilders.EventBuilder()
            builder.setCategory(category)
            builder.setAction(eventName)
            // A null or empty map sends the hit without a label.
            if (data != null && !data.isEmpty()) {
                builder.setLabel(EventsTrackingManager.bundleToString(data))
            }
            tracker.send(builder.build())
        }
    }

    private fun errorEvent(description: String, e: Exception?) {
        for (tracker in trackers!!) {
            // Sent as a non-fatal exception hit that carries only the description.
            tracker.send(HitBuilders.ExceptionBuilder().setDescription(description).setFatal(false).build())
        }
    }

    private fun createTrackers(context: Context) {
        // If analytics is null, trackers stays null.
        analytics?.let { a ->
            trackers = ArrayList()
            for (trackerID in AppConfig.sharedInstance().googleAnalyticsTrackerIDs()) {
                val tracker = a.newTracker(trackerID)
                // The app name comes from a string resource and the app id from the package name.
                tracker.setAppName(context.getString(R.string.app_name_override))
                tracker.setAppId(context.packageName)
                trackers!!.add(tracker)
            }
        }
    }

    fun close() {
        // Asks the library to send hits still queued locally.
        this.analytics?.dispatchLocalHits()
    }

}
