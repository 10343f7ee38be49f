package com.cylelix.lom.wsTom.services.retrofit

import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The wall: communications (posts) and the learner's actions on them.
 *
 * Main API, base URL `{server}/api/v3/` (RetrofitProvider): answers are `{"meta": {...}, "response": {...}}`.
 * A communication is a map under AbstractCommunication's keys (`"id"`, `"type"`, `"layout"`, `"title"`, `"data"`,
 * `"date"`, `"order"`, `"authorDisplayName"`, `"authorAvatarImage"`, `"likeEnabled"`, `"liked"`, `"likesCount"`,
 * `"shareEnabled"`, `"shared"`, `"sharesCount"`, `"shareUrl"`, `"favorite"`, `"viewed"`, `"viewsCount"`,
 * `"commentEnabled"`, `"commentsCount"`, `"socialActivityId"`, `"notificationsEnabled"`).
 *
 * - `GET communications?page=&perPage=&bookmarks=&learnerId=` (page: 1-based, 0 = first page; bookmarks=true: only
 *   the learner's bookmarked ones) -> `response` = `{"page", "pagecount", "count", "communications": [communications, newest first]}`
 * - `GET communications/{communicationId}?learnerId=` -> `response` = the communication
 * - `POST communications/{communicationId}/like?learnerId=` / `DELETE` same path -> `response` = the communication
 * - `POST communications/{communicationId}/share?learnerId=` -> `response` = the communication
 * - `POST communications/{communicationId}/bookmark?learnerId=` / `DELETE` same path -> `response` = the communication
 */
interface WallWS {

    /**
     * page is 1-based, and 0 also gives the first page. bookmarks=true limits the list to the
     * learner's bookmarked communications. They come newest first, and "pagecount" tells when to
     * stop paging.
     */
    @GET("communications")
    fun getCommunications(
        @Query("page") page: Int,
        @Query("perPage") perPage: Int,
        @Query("bookmarks") bookmarks: Boolean,
        @Query("learnerId") learnerId: String?
    ): Observable<JSONObject>

    @GET("communications/{communicationId}")
    fun getCommunication(@Path("communicationId") communicationId: String, @Query("learnerId") learnerId: String?): Observable<JSONObject>

    /**
     * like and unlike share this path and differ only by HTTP verb. Both answer the updated
     * communication, whose "liked" and "likesCount" can replace the local values.
     */
    @POST("communications/{communicationId}/like")
    fun like(@Path("communicationId") communicationId: String, @Query("learnerId") learnerId: String?): Observable<JSONObject>

    @DELETE("communications/{communicationId}/like")
    fun unlike(@Path("communicationId") communicationId: String, @Query("learnerId") learnerId: String?): Observable<JSONObject>

    /**
     * Sharing has no undo call, unlike like and bookmark.
     */
    @POST("communications/{communicationId}/share")
    fun share(@Path("communicationId") communicationId: String, @Query("learnerId") learnerId: String?): Observable<JSONObject>

    /**
     * bookmark and unbookmark change what getCommunications returns with bookmarks=true.
     */
    @POST("communications/{communicationId}/bookmark")
    fun bookmark(@Path("communicationId") communicationId: String, @Query("learnerId") learnerId: String?): Observable<JSONObject>

    @DELETE("communications/{communicationId}/bookmark")
    fun unbookmark(@Path("communicationId") communicationId: String, @Query("learnerId") learnerId: String?): Observable<JSONObject>
}
