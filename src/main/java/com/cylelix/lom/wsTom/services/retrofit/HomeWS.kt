package com.cylelix.lom.wsTom.services.retrofit

import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Home page: featured communications (carousel) and home sections (plugins).
 *
 * Main API, base URL `{server}/api/v3/` (RetrofitProvider): answers are `{"meta": {...}, "response": {...}}`.
 * `learnerId` is sent when the application requires a login (absent otherwise).
 *
 * - `GET home/featured?learnerId=`: answer `response` = `{"list": [communications, in their order]}`
 *   (a communication: `"id"`, `"type"`, `"layout"`, `"title"`, `"data"`, `"date"`, `"order"`, `"socialActivityId"`,
 *   counters and flags, see AbstractCommunication's keys)
 * - `GET home/plugins?learnerId=`: answer `response` = `{"list": [home sections]}`
 */
interface HomeWS {

    /**
     * A null learnerId drops the parameter, as for apps without login.
     */
    @GET("home/featured")
    fun refreshFeatured(@Query("learnerId") learnerId: String?): Observable<JSONObject>

    /**
     * Same request as refreshFeatured but as a Call. execute() blocks, so it must not run on the
     * main thread.
     */
    @GET("home/featured")
    fun refreshFeaturedSynchronous(@Query("learnerId") learnerId: String?): Call<JSONObject>

    /**
     * A null learnerId drops the parameter.
     */
    @GET("home/plugins")
    fun refreshPlugins(@Query("learnerId") learnerId: String?): Observable<JSONObject>

    /**
     * Blocking twin of refreshPlugins; execute() must not run on the main thread.
     */
    @GET("home/plugins")
    fun refreshPluginsSynchronous(@Query("learnerId") learnerId: String?): Call<JSONObject>
}
