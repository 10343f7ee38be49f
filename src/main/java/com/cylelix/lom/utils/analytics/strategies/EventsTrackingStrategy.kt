/*
 * Sets out the common contract for analytics back ends. Each implementation is enabled with a
 * Context, reports whether it is available and what its name is, and receives the same calls for
 * user id, instance, opt-out, views, generic events, purchases, learning milestones and errors.
 * Callers can therefore treat every back end alike.
 */
package com.cylelix.lom.utils.analytics.strategies

import android.app.Activity
import android.content.Context
import com.cylelix.lom.data.model.impl.Coaching
import com.cylelix.lom.data.model.impl.Product
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.utils.inAppBilling.helper.Purchase
import com.cylelix.lom.utils.inAppBilling.helper.SkuDetails

interface EventsTrackingStrategy {

    fun enable(context: Context)
    fun disable(context: Context)
    fun isStrategyAvailable(): Boolean
    fun name(): String

    fun setUserID(userID: String)
    fun setInstance(instanceCode: String)
    fun updateOptOutStatus()

    // -- Generic tracking

    fun trackView(viewName: String)
    /**
     * value may be null. In both implementations, unique set to true means the event is sent only
     * on its first call.
     */
    fun trackEvent(event: String, category: String, value: Map<String, String?>?, unique: Boolean)

    // -- Purchase specific

    fun trackPurchase(product: Product, purchase: Purchase?, skuDetails: SkuDetails?)
    fun trackAllPurchasesDone(training: Training)
    fun trackSequenceDisplayed(activity: Activity, sequence: Sequence)
    fun trackCoachingDisplayed(coaching: Coaching)
    fun trackTrainingCompleted(training: Training)
    fun trackCoachingCompleted(coaching: Coaching)
    fun trackSequenceCompleted(sequence: Sequence)
    fun trackTrainingCertified(training: Training)

    // --- Errors

    fun trackError(message: String, exception: Exception?)

}
