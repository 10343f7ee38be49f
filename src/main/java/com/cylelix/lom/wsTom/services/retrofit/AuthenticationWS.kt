package com.cylelix.lom.wsTom.services.retrofit

import com.cylelix.lom.wsTom.services.response.social.OAuth2AccessTokenResponse
import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Authentication of the learner.
 *
 * Main API, base URL `{server}/api/v3/`: answers are `{"meta": {...}, "response": {...}}`.
 * Created on RetrofitProvider (JSON objects) and on RetrofitProviderGson (for [getOAuth2Token]).
 *
 * - `GET auth/saml/config`
 *   answer: `response` = `{"authConfig": {"loginURL": ..., "logoutURL": ..., "outOfAppLogin": bool}}`
 * - `POST auth/login`, body `{"appId", "login", "password", "method"?}` or `{"appId", "authToken"}`
 *   answer: `response` = the learner (`"guid"`, `"authToken"`, `"lang"`, `"forceEditProfile"`, learner attributes);
 *   401 for wrong credentials (`response.errorCode` tells an expired access)
 * - `POST auth/scorm`, body `{"appId", "token"}`: answer as `auth/login`
 * - `GET auth/wechat?code={WeChat code}`
 *   answer: `response` = `{"authToken": ...}` (then logged in through `auth/login` with that token)
 * - `GET auth/oauth2/token` (authenticated by the learner's auth token header)
 *   answer: `response` = `{"accessToken": ..., "tokenType": "Bearer", "expiresIn": seconds}`
 */
interface AuthenticationWS {

    @GET("auth/saml/config")
    fun getSamlConfig(): Observable<JSONObject>

    /**
     * The same endpoint serves password login and login with a stored authToken; the body's keys
     * choose which. A 401 reaches the Observable as an HttpException, not as a value.
     */
    @POST("auth/login")
    fun auth(@Body body: JSONObject): Observable<JSONObject>

    @POST("auth/scorm")
    fun authScorm(@Body body: JSONObject): Observable<JSONObject>

    /**
     * The code goes in the query string, so Retrofit URL-encodes it.
     */
    @GET("auth/wechat")
    fun authWeChat(@Query("code") code: String): Observable<JSONObject>

    /**
     * Takes no parameter because the learner is identified by the auth token header, so it can
     * only succeed once logged in.
     */
    @GET("auth/oauth2/token")
    fun getOAuth2Token(): Observable<OAuth2AccessTokenResponse>
}
