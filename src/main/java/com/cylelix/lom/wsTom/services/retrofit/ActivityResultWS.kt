package com.cylelix.lom.wsTom.services.retrofit

import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Results of a learner's activity (previous sessions of a live activity such as a tag cloud).
 *
 * Main API, base URL `{server}/api/v3/` (RetrofitProvider): answers are `{"meta": {...}, "response": {...}}`.
 *
 * - `GET learners/{learnerId}/trainings/{trainingId}/activities/{activityId}/results?type={activity type}&sessionId={session}`
 *   answer: `response` = the results of the activity (for a tag cloud: `{"previousSessions": [...]}`)
 */
interface ActivityResultWS {

    @GET("learners/{learnerId}/trainings/{trainingId}/activities/{activityId}/results")
    fun activityResult(
        @Path("learnerId") learnerId: String,
        @Path("trainingId") trainingId: String,
        @Path("activityId") activityId: String,
        @Query("type") activityType: String?,
        @Query("sessionId") sessionId: String?
    ): Observable<JSONObject>
}
