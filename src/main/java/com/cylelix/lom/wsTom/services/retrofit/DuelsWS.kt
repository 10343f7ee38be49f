package com.cylelix.lom.wsTom.services.retrofit

import com.cylelix.lom.wsTom.okhttpInterceptors.TimeoutInterceptor
import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Quiz duels between learners.
 *
 * Main API, base URL `{server}/api/v3/` (RetrofitProvider): answers are `{"meta": {...}, "response": {...}}`.
 *
 * - `GET duels/{duelId}`: answer `response` = the duel (learners, questions, scores, state)
 * - `GET learners/{learnerId}/duels?trainingId=&activityId=`: answer `response` = `{"duels": [...]}` of the learner
 * - `POST duels/{duelId}/start` (no body): answer `response` = the started duel
 * - `GET learners/{learnerId}/duels/randomOpponent?trainingId=&sessionId=` (10 s timeout):
 *   answer `response` = the opponent found (a learner) and the created duel
 * - `POST learners/{learnerId}/pokes/{opponentId}`, body `{"trainingId", "activityId"}`: answer `response` = `{}`
 */
interface DuelsWS {

    @GET("duels/{duelId}")
    fun duelDescription(@Path("duelId") duelID: String): Observable<JSONObject>

    /**
     * A null trainingId or activityId is left out of the URL.
     */
    @GET("learners/{learnerId}/duels")
    fun refreshDuels(
        @Path("learnerId") learnerId: String,
        @Query("trainingId") trainingId: String?,
        @Query("activityId") activityId: String?
    ): Observable<JSONObject>

    @POST("duels/{duelId}/start")
    fun startDuel(@Path("duelId") duelID: String): Observable<JSONObject>

    /**
     * The value is in seconds. The header name is read by TimeoutInterceptor to set this call's
     * timeout, and it must stay a compile-time constant because annotation arguments require one.
     */
    @Headers(TimeoutInterceptor.TIMEOUT_HEADER + ": 10")
    @GET("learners/{learnerId}/duels/randomOpponent")
    fun findRandomOpponent(
        @Path("learnerId") learnerId: String,
        @Query("trainingId") trainingId: String?,
        @Query("sessionId") sessionId: String?
    ): Observable<JSONObject>

    /**
     * learnerId is the learner poking and opponentId the one poked; the body names the training
     * and activity.
     */
    @POST("learners/{learnerId}/pokes/{opponentId}")
    fun pokeLearner(
        @Path("learnerId") learnerId: String,
        @Path("opponentId") opponentLearnerId: String,
        @Body body: JSONObject
    ): Observable<JSONObject>
}
