package com.cylelix.lom.wsTom.services.retrofit

import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Avatar of the learner.
 *
 * Main API, base URL `{server}/api/v3/` (RetrofitProvider): answers are `{"meta": {...}, "response": {...}}`.
 *
 * - `POST learners/{learnerId}/avatar`, body `{"data": base64 JPEG}` -> `response` = `{"avatarImage": path of the stored image}`
 */
interface UserAvatarWS {

    /**
     * Body {"data": base64 JPEG}. The answer's "avatarImage" is the path of the stored image.
     */
    @POST("learners/{learnerId}/avatar")
    fun upload(@Path("learnerId") learnerId: String, @Body body: JSONObject): Observable<JSONObject>
}
