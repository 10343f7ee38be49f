package com.cylelix.lom.wsTom.services.retrofit

import io.reactivex.rxjava3.core.Observable
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Miscellaneous uploads.
 *
 * Main API, base URL `{server}/api/v3/` (RetrofitProvider): answers are `{"meta": {...}, "response": {...}}`.
 *
 * - `POST iabRequests`, body = JSON array of in-app purchase requests (the IAPRequest maps)
 *   answer: `response` = `{"accepted": count}`
 */
interface OthersWS {

    /**
     * The body is a bare JSON array, not wrapped in an object; an empty list is still sent as [].
     */
    @POST("iabRequests")
    fun uploadIabRequests(@Body requests: JSONArray): Observable<JSONObject>
}
