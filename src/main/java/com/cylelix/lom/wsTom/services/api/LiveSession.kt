/*
 * Sends live-session requests for the current learner through a Retrofit service. One call
 * registers the learner to a training with a session code, and two overloads ask whether an
 * activity is opened, for a sequence or for the sequence an unlock condition unlocks.
 * updateService must run first because service is lateinit.
 */
package com.cylelix.lom.wsTom.services.api

import com.cylelix.framework.utils.JSONUtils
import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.data.model.impl.UnlockCondition
import com.cylelix.lom.wsTom.RetrofitProvider
import com.cylelix.lom.wsTom.services.retrofit.LiveSessionWS
import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject

object LiveSession {

    private lateinit var service: LiveSessionWS

    @JvmStatic
    fun registerLearner(training: Training, liveSessionCode: String): Observable<JSONObject> {

        val learner = Learner.currentLearner()

        val parameters = hashMapOf(
            "learnerId" to learner.uid,
            "code" to liveSessionCode
        )

        // The training uid travels separately, while the learner uid and the code form the JSON
        // body.
        return service.registerLearner(training.uid, JSONUtils.javaMapToJSONObject(parameters))
    }

    @JvmStatic
    fun checkOpenedActivity(sequence: Sequence): Observable<JSONObject> {
        val training = sequence.training
        // Identifies the activity by training uid, the training's live session id and the sequence
        // uid.
        return service.checkOpenedActivity(
            training.uid,
            training.liveSessionId,
            sequence.uid
        )
    }

    @JvmStatic
    fun checkOpenedActivity(unlockCondition: UnlockCondition): Observable<JSONObject> {
        val training = unlockCondition.training
        // Same check, using the condition's training and the sequence it unlocks.
        return service.checkOpenedActivity(
            training.uid,
            training.liveSessionId,
            unlockCondition.unlockedSequence.uid
        )
    }

    fun updateService() {
        service = RetrofitProvider.create(LiveSessionWS::class.java)
    }
}
