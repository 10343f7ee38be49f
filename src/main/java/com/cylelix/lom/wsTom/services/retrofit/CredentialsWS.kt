package com.cylelix.lom.wsTom.services.retrofit

import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Lost credentials and identity token.
 *
 * Main API, base URL `{server}/api/v3/` (RetrofitProvider): answers are `{"meta": {...}, "response": {...}}`.
 *
 * - `POST credentials/lost`, body `{"login"}`
 *   answer: `response` = `{"email": address the reset mail was sent to}` or, when the learner has a secret
 *   question, `{"question": ..., "login": ..., "counter": attempts left}`; 404 when the login is unknown
 * - `POST credentials/{login}/answer`, body `{"answer"}`
 *   answer: `response` = `{"url": page to set the new password}`; 401 for a wrong answer with
 *   `response` = `{"counter": attempts left}`; 429 when there are no attempts left
 * - `GET credentials/identityToken` (authenticated learner)
 *   answer: `response` = `{"token": short-lived identity token}`
 */
interface CredentialsWS {

    /**
     * A 404 for an unknown login reaches the Observable as an HttpException, not as a value.
     */
    @POST("credentials/lost")
    fun resetPassword(@Body body: JSONObject): Observable<JSONObject>

    /**
     * login is a path segment that Retrofit encodes, so a login with "/" or spaces stays one
     * segment. The attempts counter of a 401 must be read from the error body.
     */
    @POST("credentials/{login}/answer")
    fun answerQuestion(@Path("login") login: String, @Body body: JSONObject): Observable<JSONObject>

    /**
     * No parameter because the learner comes from the auth token header.
     */
    @GET("credentials/identityToken")
    fun identityToken(): Observable<JSONObject>
}
