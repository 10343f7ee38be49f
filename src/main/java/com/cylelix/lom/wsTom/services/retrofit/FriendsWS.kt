package com.cylelix.lom.wsTom.services.retrofit

import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Friends of a learner (quiz duels).
 *
 * Main API, base URL `{server}/api/v3/` (RetrofitProvider): answers are `{"meta": {...}, "response": {...}}`.
 *
 * - `POST learners/{learnerId}/friends`, body `{"login", "trainingId"}`: answer `response` = the friend added; 404 unknown login
 * - `DELETE learners/{learnerId}/friends`, body `{"friendId"}`: answer `response` = `{}`
 * - `GET learners/{learnerId}/friends?trainingId=&sessionId=`: answer `response` = `{"friends": [learners]}`
 * - `GET learners/{learnerId}/friends/search?trainingId=&query=`: answer `response` = `{"learners": [learners]}`
 */
interface FriendsWS {

    /**
     * An unknown login reaches the Observable as a 404 HttpException.
     */
    @POST("learners/{learnerId}/friends")
    fun addFriend(@Path("learnerId") learnerId: String, @Body body: JSONObject): Observable<JSONObject>

    @HTTP(method = "DELETE", path = "learners/{learnerId}/friends", hasBody = true)
    fun removeFriend(@Path("learnerId") learnerId: String, @Body body: JSONObject): Observable<JSONObject>

    /**
     * Null trainingId or sessionId is left out of the URL.
     */
    @GET("learners/{learnerId}/friends")
    fun friendsList(
        @Path("learnerId") learnerId: String,
        @Query("trainingId") trainingId: String?,
        @Query("sessionId") sessionId: String?
    ): Observable<JSONObject>

    /**
     * query is non-null and always sent; an empty string still adds "query=" to the URL.
     */
    @GET("learners/{learnerId}/friends/search")
    fun searchFriend(
        @Path("learnerId") learnerId: String,
        @Query("trainingId") trainingId: String?,
        @Query("query") search: String
    ): Observable<JSONObject>
}
