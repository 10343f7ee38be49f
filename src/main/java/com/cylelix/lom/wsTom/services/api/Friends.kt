/*
 * Calls the friends web service for the current learner: add, remove, list and search friends.
 * Each method sends Learner.currentLearner()'s uid as the first argument. It throws
 * NullPointerException when there is no current learner or the learner has no uid.
 */
package com.cylelix.lom.wsTom.services.api

import com.cylelix.framework.utils.JSONUtils
import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.wsTom.RetrofitProvider
import com.cylelix.lom.wsTom.services.retrofit.FriendsWS
import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject

object Friends: RetrofitService {

    private lateinit var service: FriendsWS

    fun addFriend(trainingId: String, friendLogin: String): Observable<JSONObject> {
        // Adding identifies the friend by login and training id. Removal below uses the friend's
        // id instead.
        val body = JSONUtils.javaMapToJSONObject(mapOf("login" to friendLogin, "trainingId" to trainingId))
        val learner = Learner.currentLearner()
        return service.addFriend(learner!!.uid!!, body)
    }

    fun removeFriend(friendID: String): Observable<JSONObject> {
        val body = JSONUtils.keyValueToJSONObject("friendId", friendID)
        val learner = Learner.currentLearner()
        return service.removeFriend(learner!!.uid!!, body)
    }

    fun friendsList(sequence: Sequence): Observable<JSONObject> {
        val learner = Learner.currentLearner()
        return service.friendsList(learner!!.uid!!, sequence.training!!.uid, sequence.sessionId)
    }

    fun searchFriend(search: String, sequence: Sequence): Observable<JSONObject> {
        val learner = Learner.currentLearner()
        // The search is scoped to the sequence's training but, unlike friendsList, sends no
        // session id.
        return service.searchFriend(learner!!.uid!!, sequence.training!!.uid, search)
    }

    override fun updateService() {
        service = RetrofitProvider.create(FriendsWS::class.java)
    }
}
