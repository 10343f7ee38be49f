package com.cylelix.lom.wsTom.services.retrofit

import com.cylelix.lom.wsTom.okhttpInterceptors.HeaderInterceptor
import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Terms of service. The check and the acceptance happen during the login, before the auth token is stored:
 * they carry the token themselves in the auth token header ([HeaderInterceptor.AUTH_TOKEN_HEADER]).
 *
 * Main API, base URL `{server}/api/v3/` (RetrofitProvider): answers are `{"meta": {...}, "response": {...}}`.
 *
 * - `GET learners/{learnerId}/tos?language=` -> `response` = `{"required": bool (true when the last version is not
 *   accepted yet), "version": last version (int)}`
 * - `POST learners/{learnerId}/tos/{version}/accept` (no body) -> `response` = `{"version"}`
 * - `GET tos` (language: Accept-Language header) -> `response` = `{"version", "content": HTML text}`
 */
interface TOSWS {

    /**
     * The token is passed by hand because the check runs during the login, before the token is
     * stored.
     */
    @GET("learners/{learnerId}/tos")
    fun checkTOS(
        @Path("learnerId") learnerId: String,
        @Header(HeaderInterceptor.AUTH_TOKEN_HEADER) authToken: String,
        @Query("language") languageCode: String
    ): Observable<JSONObject>

    /**
     * version is the "version" read from the checkTOS answer. The acceptance sends no body.
     */
    @POST("learners/{learnerId}/tos/{version}/accept")
    fun acceptTOS(
        @Path("learnerId") learnerId: String,
        @Path("version") version: String,
        @Header(HeaderInterceptor.AUTH_TOKEN_HEADER) authToken: String
    ): Observable<JSONObject>

    /**
     * Takes no parameter and no token. The language comes from the Accept-Language header.
     */
    @GET("tos")
    fun getTOS(): Observable<JSONObject>
}
