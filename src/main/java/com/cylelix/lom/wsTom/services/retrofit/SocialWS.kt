package com.cylelix.lom.wsTom.services.retrofit

import com.cylelix.lom.wsTom.services.response.CommentsListResponse
import com.cylelix.lom.wsTom.services.response.GetCommentResponse
import com.cylelix.lom.wsTom.services.response.GetCommunicationNotifiesResponse
import com.cylelix.lom.wsTom.services.response.GetLinkPreviewResponse
import com.cylelix.lom.wsTom.services.response.MentionedUsersResponse
import com.cylelix.lom.wsTom.services.response.NewCommentOAuth2Response
import com.cylelix.lom.wsTom.services.response.NewCommentResponse
import com.cylelix.lom.wsTom.services.response.social.ActivityCountersResponse
import com.cylelix.lom.wsTom.services.response.social.notifications.NotificationsListResponse
import com.cylelix.lom.wsTom.services.response.social.notifications.UnreadNotificationsCountResponse
import io.reactivex.rxjava3.core.Observable
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Social features of the wall: comments, replies, reactions, mentions, link previews, notifications.
 * Bodies and answers are Gson-mapped (GsonConverterFactory). Every answer has a JSON body (also the
 * `Observable<Any>` ones: `{"meta": {...}, "response": {}}`), never an empty 204.
 *
 * Created on two bases:
 * - RetrofitProviderGson, base URL `{server}/api/v3/`, authenticated by the learner's auth token header;
 *   answers are `{"meta": {...}, "response": ...}`. All the calls below but the four marked OAuth2.
 * - RetrofitProviderGsonOAuth2, base URL `{server}/_/api/`, authenticated by `Authorization: Bearer {access token}`
 *   (token from `auth/oauth2/token`). The calls marked OAuth2.
 *
 * A comment: `{"identifier", "message", "attachments": [attachment], "counters": [counter], "author": author,
 * "moderated", "publicationInProgress", "publicationFailed", "repliersCount", "lastReplier": author?,
 * "creationDate", "lastModificationDate"?, "revision"}`; an author: `{"identifier", "displayName", "avatar"?}`;
 * a counter: `{"reactionType": "Like"|"Comment"|..., "count", "selfReacted"}`; an attachment: `{"contentType",
 * "url", "identifier", "width", "height", "title"?, "description"?, "thumbnailUrl"?, "thumbnailWidth",
 * "thumbnailHeight", "duration"}`.
 *
 * - `GET social/activities/{activityId}/comments?offset=&limit=` -> `response` = `{"offset", "limit", "totalCount", "items": [comments, oldest first]}`
 * - `GET social/comments/{commentId}/replies?offset=&limit=` -> same shape, the replies
 * - `POST social/activities/{activityId}/comments`, body `{"message", "attachments"}` -> `response` = the new comment
 * - OAuth2 `POST social/activities/{activityId}/comments`, multipart: part `attachment` (file, optional) and
 *   part `comment` (file `comment.json`: `{"message", "attachments"}`) -> `{"uid": new comment id, "revision"}` (not wrapped)
 * - `POST social/comments/{commentId}/replies`, body as above -> `response` = the new reply
 * - OAuth2 `POST social/comments/{commentId}/replies`, multipart as above -> `{"uid", "revision"}` (not wrapped)
 * - `DELETE social/comments/{commentId}` -> `response` = `{}`
 * - `POST social/comments/{commentId}/reactions`, body `{"reactionType": "Like"|"Reporting"}` -> `response` = `{}`
 * - `DELETE social/comments/{commentId}/reactions/{reactionType}` -> `response` = `{}`
 * - `PUT social/comments/{commentId}`, body `{"message", "attachments", "revision"}` -> `response` = the comment
 * - OAuth2 `PUT social/users/{userId}/comments/{commentId}`, multipart as above (`comment.json` also holds `"revision"`)
 *   -> `{"uid", "revision"}`; 409 when the revision is not the last one
 * - `GET social/comments/{commentId}` -> `response` = the comment (also OAuth2, same answer)
 * - `GET social/comments/{commentId}/summary` -> `response` = the comment with its counters and last replier; 404 when deleted
 * - `POST social/linkPreview`, body `{"url"}` -> `response` = `{"url", "title"?, "description"?, "thumbnail"?, "siteName"?}`
 * - `GET social/activities/{activityId}/counters` -> `response` = `[counters]`
 * - `GET social/activities/{activityId}/mentions?query=` -> `response` = `[authors]` (the learners that can be mentioned)
 * - `GET social/notifications?offset=&limit=` -> `response` = `{"offset", "limit", "totalCount", "items": [notifications, newest first]}`;
 *   a notification: `{"identifier", "notificationType", "read", "creationDate", "subjectIdentifier"?, "socialActivityId"?,
 *   "actor": author?, "comment": comment?, "message"?}`
 * - `GET social/notifications/unreadCount` -> `response` = `{"count"}`
 * - `PATCH social/notifications/{notificationId}`, body `{"read": true}` -> `response` = `{}`
 * - `PATCH social/notifications`, body `{"read": true}` (all the learner's notifications) -> `response` = `{}`
 * - `PATCH social/subjects/{subjectId}/notifications`, body `{"read": true}` (those of one communication/comment) -> `response` = `{}`
 * - `GET social/subjects/{subjectId}/notifies` -> `response` = `{"subjectIdentifier", "notifies": bool}` (subjectId: a
 *   communication's socialActivityId or a comment's identifier)
 * - `PUT social/subjects/{subjectId}/notifies`, body `{"notifies": bool}` -> `response` = `{}`
 */
interface SocialWS {

    // Comments

    @GET("social/activities/{activityId}/comments")
    fun commentsList(
        @Path("activityId") activityID: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Observable<CommentsListResponse>

    /**
     * offset and limit are primitives and always sent; the replies come oldest first, like
     * comments.
     */
    @GET("social/comments/{commentId}/replies")
    fun repliesCommentList(
        @Path("commentId") commentIdentifier: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Observable<CommentsListResponse>

    /**
     * Gson serializes the HashMap as a JSON object holding message and attachments. The answer is
     * wrapped, unlike the multipart variant.
     */
    @POST("social/activities/{activityId}/comments")
    fun postComment(
        @Path("activityId") activityID: String,
        @Body commentCreateRequest: HashMap<String, Any>
    ): Observable<NewCommentResponse>

    @Multipart
    @POST("social/activities/{activityId}/comments")
    fun postCommentWithMultipart(
        @Path("activityId") activityID: String,
        @Part file: MultipartBody.Part?,
        @Part commentCreateRequest: MultipartBody.Part
    ): Observable<NewCommentOAuth2Response>

    /**
     * Same body as postComment; the answer is the new reply, wrapped in response.
     */
    @POST("social/comments/{commentId}/replies")
    fun postReplyComment(
        @Path("commentId") commentIdentifier: String,
        @Body commentCreateRequest: HashMap<String, Any>
    ): Observable<NewCommentResponse>

    /**
     * Same multipart rules as postCommentWithMultipart: a null file part is skipped, and the
     * answer is not wrapped.
     */
    @Multipart
    @POST("social/comments/{commentId}/replies")
    fun postReplyCommentWithMultipart(
        @Path("commentId") commentIdentifier: String,
        @Part file: MultipartBody.Part?,
        @Part commentCreateRequest: MultipartBody.Part
    ): Observable<NewCommentOAuth2Response>

    /**
     * Typed Any: the body is converted but unused. An empty body would fail Gson conversion, so
     * the server must send JSON.
     */
    @DELETE("social/comments/{commentId}")
    fun deleteComment(@Path("commentId") commentIdentifier: String): Observable<Any>

    /**
     * The body must carry the revision being edited. The answer holds the comment but is typed
     * Any, so it is not mapped.
     */
    @PUT("social/comments/{commentId}")
    fun editComment(
        @Path("commentId") commentIdentifier: String,
        @Body commentCreateRequest: HashMap<String, Any>
    ): Observable<Any>

    /**
     * The path also names the author (userId). comment.json carries revision, and a 409 arrives as
     * an HttpException when the comment changed since that revision.
     */
    @Multipart
    @PUT("social/users/{userId}/comments/{commentId}")
    fun editCommentWithMultipart(
        @Path("userId") userIdentifier: String,
        @Path("commentId") commentIdentifier: String,
        @Part file: MultipartBody.Part?,
        @Part commentCreateRequest: MultipartBody.Part
    ): Observable<Any>

    /**
     * Resolves against {server}/api/v3/ when called on RetrofitProviderGson.
     */
    @GET("social/comments/{commentId}")
    fun getComment(@Path("commentId") commentIdentifier: String): Observable<GetCommentResponse>

    /**
     * Same request as getComment; it resolves against {server}/_/api/ only when called on the
     * OAuth2 Retrofit.
     */
    @GET("social/comments/{commentId}")
    fun getCommentWithOAuth2(@Path("commentId") commentIdentifier: String): Observable<GetCommentResponse>

    /**
     * A deleted comment gives a 404, which arrives as an HttpException.
     */
    @GET("social/comments/{commentId}/summary")
    fun getSummaryComment(@Path("commentId") commentIdentifier: String): Observable<GetCommentResponse>

    // Reactions

    @POST("social/comments/{commentId}/reactions")
    fun postReaction(
        @Path("commentId") commentIdentifier: String,
        @Body reactionType: HashMap<String, Any>
    ): Observable<Any>

    /**
     * reactionType is a path segment such as Like, encoded by Retrofit.
     */
    @DELETE("social/comments/{commentId}/reactions/{reactionType}")
    fun removeReaction(
        @Path("commentId") commentIdentifier: String,
        @Path("reactionType") reactionType: String
    ): Observable<Any>

    // Activities

    @POST("social/linkPreview")
    fun getLinkPreview(@Body linkRequest: HashMap<String, Any>): Observable<GetLinkPreviewResponse>

    /**
     * The answer is a bare list with one entry per reaction type.
     */
    @GET("social/activities/{activityId}/counters")
    fun getActivityCounters(@Path("activityId") activityIdentifier: String): Observable<ActivityCountersResponse>

    /**
     * query is what was typed after "@"; it is always sent, even when empty.
     */
    @GET("social/activities/{activityId}/mentions")
    fun getMentionedUsers(
        @Path("activityId") socialActivityId: String,
        @Query("query") query: String
    ): Observable<MentionedUsersResponse>

    // Notifications

    @GET("social/notifications")
    fun getNotificationsList(@Query("offset") offset: Int, @Query("limit") limit: Int): Observable<NotificationsListResponse>

    /**
     * No parameters because the learner comes from the auth token header.
     */
    @GET("social/notifications/unreadCount")
    fun getNotificationsUnreadNumber(): Observable<UnreadNotificationsCountResponse>

    /**
     * The body is {"read": true} and marks only this notification.
     */
    @PATCH("social/notifications/{notificationId}")
    fun setNotificationAsRead(
        @Path("notificationId") notificationIdentifier: String,
        @Body notificationPartialUpdateRequest: HashMap<String, Any>
    ): Observable<Any>

    /**
     * Same body, but it marks every notification of the learner as read.
     */
    @PATCH("social/notifications")
    fun markAllNotificationsAsRead(@Body notificationPartialUpdateRequest: HashMap<String, Any>): Observable<Any>

    /**
     * subjectId is a communication's socialActivityId or a comment's identifier.
     */
    @PATCH("social/subjects/{subjectId}/notifications")
    fun markAllCommentNotificationsAsRead(
        @Path("subjectId") subjectIdentifier: String,
        @Body notificationPartialUpdateRequest: HashMap<String, Any>
    ): Observable<Any>

    /**
     * Same subjectId rule as above; the answer says whether the learner is notified for that
     * subject.
     */
    @GET("social/subjects/{subjectId}/notifies")
    fun getCommunicationNotifies(@Path("subjectId") subjectIdentifier: String): Observable<GetCommunicationNotifiesResponse>

    /**
     * The body is {"notifies": bool}; the answer is unused, so the call is typed Any.
     */
    @PUT("social/subjects/{subjectId}/notifies")
    fun updateCommunicationNotifyStatus(
        @Path("subjectId") subjectIdentifier: String,
        @Body notificationPartialUpdateRequest: HashMap<String, Any>
    ): Observable<Any>
}
