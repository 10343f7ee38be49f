package com.cylelix.lom.wsTom.services.retrofit

import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Tag cloud activities (live word clouds).
 *
 * Main API, base URL `{server}/api/v3/` (RetrofitProvider): answers are `{"meta": {...}, "response": {...}}`.
 *
 * - `GET trainings/{trainingId}/activities/{activityId}/tagCloud?liveSessionId=`
 *   -> `response` = `{"host": socket.io URL to send the words to, ...}`
 */
interface TagCloudWS {

    /**
     * liveSessionId may be null. Retrofit then leaves the query parameter out, so the request
     * carries no liveSessionId at all.
     */
    @GET("trainings/{trainingId}/activities/{activityId}/tagCloud")
    fun getConfiguration(
        @Path("trainingId") trainingId: String,
        @Path("activityId") activityId: String,
        @Query("liveSessionId") liveSessionId: String?
    ): Observable<JSONObject>
}
