package com.cylelix.lom.wsTom.services.retrofit

import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Push notification tokens of the device.
 *
 * Main API, base URL `{server}/api/v3/` (RetrofitProvider): answers are `{"meta": {...}, "response": {...}}`.
 *
 * - `POST pushTokens`, body `{"appId", "learnerId"?, "token", "platform": "android", "language"}` -> `response` = `{}`
 *   (registers the token, or moves it to that learner)
 * - `DELETE learners/{learnerId}/pushTokens/{token}` -> `response` = `{}` (at logout: no more pushes for the learner on this device)
 */
interface PushTokenWS {

    /**
     * learnerId may be absent from the body; the same token posted again with another learner
     * moves it to that learner.
     */
    @POST("pushTokens")
    fun sendToken(@Body body: JSONObject): Observable<JSONObject>

    /**
     * The token is a path segment that Retrofit encodes, so it stays a single segment whatever its
     * characters.
     */
    @DELETE("learners/{learnerId}/pushTokens/{token}")
    fun unsubscribeUser(@Path("learnerId") learnerId: String, @Path("token") token: String): Observable<JSONObject>
}
