/*
 * Requests the current learner's result for one sequence, sending learner, training and sequence
 * ids plus the sequence type value and session id.
 */
package com.cylelix.lom.wsTom.services.api

import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.wsTom.RetrofitProvider
import com.cylelix.lom.wsTom.services.retrofit.ActivityResultWS
import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject

object ActivityResult: RetrofitService {

    private lateinit var service: ActivityResultWS

    fun activityResult(sequence: Sequence): Observable<JSONObject> {
        val learner = Learner.currentLearner()
        // Each !! throws NullPointerException when no learner is current, the learner has no uid,
        // or the sequence has no training.
        return service.activityResult(learner!!.uid!!, sequence.training!!.uid, sequence.uid, sequence.sequenceType().value, sequence.sessionId)
    }

    override fun updateService() {
        service = RetrofitProvider.create(ActivityResultWS::class.java)
    }
}
