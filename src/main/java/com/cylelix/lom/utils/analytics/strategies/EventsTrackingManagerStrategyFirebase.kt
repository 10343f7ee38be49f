/*
 * Sends the app's tracking calls to Firebase Analytics through one shared instance that enable()
 * creates. Until enable() has run, every logging call does nothing, because each call goes through
 * a null-safe reference. The learning milestone methods wrap uids in a Bundle and pass it to the
 * private event() helper, which names the logged event as the category and the event joined by an
 * underscore. trackEvent keeps a count for each event in preferences, so that an event flagged
 * unique is logged only the first time. The current learner's opt-out flag turns data collection
 * on or off.
 */
package com.cylelix.lom.utils.analytics.strategies

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import com.cylelix.framework.utils.LogUtils
import com.cylelix.lom.data.model.impl.Coaching
import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.data.model.impl.Product
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.utils.inAppBilling.helper.Purchase
import com.cylelix.lom.utils.inAppBilling.helper.SkuDetails
import com.cylelix.lom.utils.preferences.PreferencesUtils

object EventsTrackingManagerStrategyFirebase : EventsTrackingStrategy {
    private val TAG = EventsTrackingManagerStrategyFirebase::class.java.simpleName
    private const val PREFIX = "EventsTrackingManagerStrategyFirebase."
    const val NAME = "Firebase Analytics"

    /**
     * Stays null until enable(); every use is null-safe, so calls made before enable() are dropped
     * silently.
     */
    private var firebaseAnalytics: FirebaseAnalytics? = null

    override fun enable(context: Context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        // Applies the learner's stored opt-out choice as soon as the instance exists.
        updateOptOutStatus()
    }

    override fun disable(context: Context) {
    }

    override fun isStrategyAvailable() = true

    override fun name(): String = NAME

    override fun setUserID(userID: String) {
        this.firebaseAnalytics?.setUserId(userID)
    }

    override fun setInstance(instanceCode: String) {
        this.firebaseAnalytics?.setUserProperty("instance", instanceCode)
    }

    override fun updateOptOutStatus() {
        this.firebaseAnalytics?.let { firebase ->
            if (Learner.learnerCreated()) {
                val currentLearner = Learner.currentLearner()
                val optout = currentLearner.isGoogleAnalyticsOptOut
                // An opt-out of true turns collection off.
                firebase.setAnalyticsCollectionEnabled(!optout)
                LogUtils.d(TAG, "Firebase analytics ${if (optout) "disabled" else "enabled"}")
            }
        }
    }

    // -- Generic tracking methods

    override fun trackView(viewName: String) {
        view(viewName)
    }

    override fun trackEvent(event: String, category: String, value: Map<String, String?>?, unique: Boolean) {
        // The prefix keeps these counters apart from the Google Analytics strategy's counters,
        // which use their own prefix for the same event names.
        val eventKey = "$PREFIX$event"
        val bundle = Bundle().apply {
            // A null map gives an empty bundle; null values are stored as null strings.
            value?.forEach { entry ->
                putString(entry.key, entry.value)
            }
        }
        // Worked example: on the first call the stored count goes from 0 to 1, so a unique event
        // is logged; on the second call it reaches 2, so a unique event is skipped. Non-unique
        // events are logged every time.
        var count = PreferencesUtils.get(eventKey, 0)
        count += 1
        if (unique) {
            if (count == 1) {
                event(event, category, bundle)
            }
        } else {
            event(event, category, bundle)
        }
        // The count is saved after every call, skipped ones included, so it keeps growing.
        PreferencesUtils.set(eventKey, count)
    }

    // -- Purchase specific

    override fun trackPurchase(product: Product, purchase: Purchase?, skuDetails: SkuDetails?) {
    }

    override fun trackAllPurchasesDone(training: Training) {
        val parameters: Bundle = bundleOf("training" to training.uid)
        event("AllPurchasesDone", "Educational", parameters)
    }

    override fun trackSequenceDisplayed(activity: Activity, sequence: Sequence) {
        val parameters: Bundle = bundleOf("training" to sequence.training.uid, "sequence" to sequence.uid)
        event("SequenceStarted", "Educational", parameters)
    }

    override fun trackCoachingDisplayed(coaching: Coaching) {
        val parameters: Bundle = bundleOf("training" to coaching.training.uid, "coaching" to coaching.uid)
        event("CoachingDisplayed", "Educational", parameters)
    }

    override fun trackTrainingCompleted(training: Training) {
        val parameters: Bundle =  bundleOf("training" to training.uid)
        event("TrainingCompleted", "Educational", parameters)
    }

    override fun trackCoachingCompleted(coaching: Coaching) {
        val parameters: Bundle = bundleOf("training" to coaching.training.uid, "coaching" to coaching.uid)
        event("CoachingCompleted", "Educational", parameters)
    }

    override fun trackSequenceCompleted(sequence: Sequence) {
        val parameters: Bundle = bundleOf("training" to sequence.training.uid, "sequence" to sequence.uid)
        event("SequenceCompleted", "Educational", parameters)
    }

    override fun trackTrainingCertified(training: Training) {
        val parameters: Bundle = bundleOf("training" to training.uid)
        event("TrainingCertified", "Educational", parameters)
    }

    // --- Errors

    override fun trackError(message: String, exception: Exception?) {
        errorEvent(message, exception)
    }

    /**
     * Logs an event named after the view itself with no parameters. Empty names are ignored.
     * Unlike event(), this method is public.
     */
    fun view(viewName: String) {
        if (TextUtils.isEmpty(viewName)) {
            return
        }
        this.firebaseAnalytics?.logEvent(viewName, null as Bundle?)
        LogUtils.d(TAG, "Tracking view for: $viewName")
    }

    private fun event(eventName: String, category: String, bundle: Bundle) {
        // For example, category "Educational" and event "TrainingCompleted" are logged as
        // "Educational_TrainingCompleted".
        this.firebaseAnalytics?.logEvent("${category}_$eventName", bundle)
    }

    private fun errorEvent(description: String, e: Exception?) {
        val bundle = Bundle()
        // The description is the bundle key and the exception message is its value. "no exception"
        // is used when the exception or its message is null.
        bundle.putString(description, e?.message ?: "no exception")

        this.firebaseAnalytics?.logEvent("TOMError", bundle)
    }

}
