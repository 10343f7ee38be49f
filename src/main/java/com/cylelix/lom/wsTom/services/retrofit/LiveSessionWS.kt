package com.cylelix.lom.wsTom.services.retrofit

import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Live sessions of a training (activities opened by a trainer).
 *
 * Main API, base URL `{server}/api/v3/` (RetrofitProvider): answers are `{"meta": {...}, "response": {...}}`.
 *
 * - `POST trainings/{trainingId}/liveSessions/register`, body `{"learnerId", "code"}`
 *   answer: `response` = `{"liveSessionId": ...}`; 404 for an unknown code
 * - `GET trainings/{trainingId}/liveSessions/{liveSessionId}/activities/{activityId}`
 *   answer: `response` = `{"opened": bool}`; 404 for an unknown live session
 */
interface LiveSessionWS {

    /**
     * An unknown code reaches the Observable as a 404 HttpException.
     */
    @POST("trainings/{trainingId}/liveSessions/register")
    fun registerLearner(@Path("trainingId") trainingId: String, @Body body: JSONObject): Observable<JSONObject>

    @GET("trainings/{trainingId}/liveSessions/{liveSessionId}/activities/{activityId}")
    fun checkOpenedActivity(
        @Path("trainingId") trainingId: String,
        @Path("liveSessionId") liveSessionId: String?,
        @Path("activityId") activityId: String
    ): Observable<JSONObject>
}
