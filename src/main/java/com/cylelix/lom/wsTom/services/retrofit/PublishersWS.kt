package com.cylelix.lom.wsTom.services.retrofit

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Publishers of the trainings.
 *
 * Main API, base URL `{server}/api/v3/` (RetrofitProvider): answers are `{"meta": {...}, "response": {...}}`.
 *
 * - `GET publishers?learnerId=` -> `response` = `{"publishers": [{"id", "name", "description", "image", "email", "timestamp"}]}`
 *   (the publishers of the trainings that `GET trainings` gives; trainings point to them by `"publisherId"`)
 * - `POST publishers/contact`, body `{"name", "company", "email", "phone", "message", "publisherId", "trainingId",
 *   "authorizeContact": bool}` -> any 2xx answer (the body is ignored)
 */
interface PublishersWS {

    /**
     * A null learnerId leaves the parameter out.
     */
    @GET("publishers")
    fun getPublishers(@Query("learnerId") learnerId: String?): Observable<JSONObject>

    /**
     * Completable: only success or failure matter and the answer body is never read, so any 2xx
     * answer counts as success.
     */
    @POST("publishers/contact")
    fun contactPublisher(@Body form: JSONObject): Completable
}
