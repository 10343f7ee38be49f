package com.cylelix.lom.wsTom.services.retrofit

import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Anonymous (guest) users.
 *
 * Main API, base URL `{server}/api/v3/` (RetrofitProvider): answers are `{"meta": {...}, "response": {...}}`.
 *
 * - `POST anonymousUsers`, body `{"appId": ...}`
 *   answer: `response` = `{"guid": <uid given to the guest learner>}`
 */
interface AnonymousUserWS {

    /**
     * The answer is the raw JSONObject, so the caller reads response.guid itself.
     */
    @POST("anonymousUsers")
    fun create(@Body body: JSONObject): Observable<JSONObject>
}
