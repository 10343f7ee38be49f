package com.cylelix.lom.wsTom.services.retrofit

import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Webhooks: application events forwarded by the server to the platform's integrations.
 *
 * Main API, base URL `{server}/api/v3/` (RetrofitProvider): answers are `{"meta": {...}, "response": {...}}`.
 *
 * - `POST webhooks/{event}`, body `{"appId", "learnerId"?, "data": {...}}` -> `response` = `{}`
 */
interface WebhookWS {

    /**
     * event is a path segment. The body carries "appId", the optional "learnerId" and "data". The
     * answer's "response" is an empty object.
     */
    @POST("webhooks/{event}")
    fun trigger(@Path("event") event: String, @Body body: JSONObject): Observable<JSONObject>
}
