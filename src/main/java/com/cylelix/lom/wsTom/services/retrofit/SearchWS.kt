package com.cylelix.lom.wsTom.services.retrofit

import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Server side search (the trainings and toolboxes are searched in the local database).
 *
 * Main API, base URL `{server}/api/v3/` (RetrofitProvider): answers are `{"meta": {...}, "response": {...}}`.
 *
 * - `GET search?query=&page=&learnerId=` (page: 1-based) -> `response` = `{"articles": {"list": [{"id" (a communication id),
 *   "title", "image", "locale", "views", "timestamp"}], "count", "page", "pagecount", "index", "pageSize"}}`
 */
interface SearchWS {

    /**
     * page is 1-based, unlike the offset-based calls elsewhere, so the second page is page=2. A
     * null learnerId leaves the parameter out.
     */
    @GET("search")
    fun search(
        @Query("query") query: String,
        @Query("page") page: Int,
        @Query("learnerId") learnerId: String?
    ): Observable<JSONObject>
}
