package com.cylelix.lom.wsTom.services.retrofit

import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Results of the activities played (sessions), uploaded by the SessionDataManager.
 *
 * Main API, base URL `{server}/api/v3/` (RetrofitProvider): answers are `{"meta": {...}, "response": {...}}`.
 *
 * - `POST learners/{learnerId}/sessions`, body `{"sessions": [session maps: "id", "activityId", "trainingId",
 *   "trainingVersion", "trainingLanguageCode", "communicationId", "liveSessionId", "opponentId", "hostSessionId",
 *   "created", "time", "points", "score", "progress", "data"]}` -> `response` = `{"sessions": [ids of the stored sessions]}`
 */
interface SessionsWS {

    /**
     * The answer lists the ids of the stored sessions, so the caller can compare them with those
     * it sent.
     */
    @POST("learners/{learnerId}/sessions")
    fun uploadSessions(@Path("learnerId") learnerId: String, @Body body: JSONObject): Observable<JSONObject>
}
