/*
 * Calls the duels web service: fetch or start a duel by id, refresh duels for a sequence, find a
 * random opponent, and poke an opponent. The sequence-based calls read the current learner's uid
 * and the sequence's training from shared model state. They force-unwrap both, throwing
 * NullPointerException when either is absent.
 */
package com.cylelix.lom.wsTom.services.api

import com.cylelix.framework.utils.JSONUtils
import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.wsTom.RetrofitProvider
import com.cylelix.lom.wsTom.services.retrofit.DuelsWS
import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject
import java.util.HashMap
import java.util.concurrent.TimeUnit

object Duels: RetrofitService {

    private lateinit var service: DuelsWS

    fun duelDescription(duelID: String): Observable<JSONObject> = service.duelDescription(duelID)

    fun refreshDuels(sequence: Sequence): Observable<JSONObject> {
        val learner = Learner.currentLearner()
        return service.refreshDuels(learner!!.uid!!, sequence.training!!.uid, sequence.uid)
    }

    fun startDuel(duelID: String): Observable<JSONObject> = service.startDuel(duelID)

    fun findRandomOpponent(sequence: Sequence): Observable<JSONObject> {
        val learner = Learner.currentLearner()
        // timeout emits TimeoutException when no item arrives within 10 seconds, both before the
        // first item and between items.
        return service.findRandomOpponent(learner!!.uid!!, sequence.training!!.uid, sequence.sessionId).timeout(10, TimeUnit.SECONDS)
    }

    fun pokeLearner(opponentLearnerId: String, sequence: Sequence): Observable<JSONObject> {
        val dataToUpload = HashMap<String, String>()
        // The map becomes the JSON body {trainingId, activityId}. Training and its uid must be
        // non-null here.
        dataToUpload["trainingId"] = sequence.training!!.uid!!
        dataToUpload["activityId"] = sequence.uid
        val learner = Learner.currentLearner()
        return service.pokeLearner(learner!!.uid!!, opponentLearnerId, JSONUtils.javaMapToJSONObject(dataToUpload))
    }

    override fun updateService() {
        service = RetrofitProvider.create(DuelsWS::class.java)
    }
}
