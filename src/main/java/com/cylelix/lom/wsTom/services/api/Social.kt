/*
 * Exposes comments, replies, reactions, link previews, activity counters, notifications, notify
 * status and mention lookups as one-line calls. Each call forwards its arguments unchanged to one
 * of two SocialWS clients and returns that client's Observable. Both clients are lateinit and only
 * updateService sets them, so it must run first; before that, every call throws
 * UninitializedPropertyAccessException. The multipart post and edit calls and getCommentOAuth2 use
 * serviceWithOAuth2, and every other call uses service.
 */
package com.cylelix.lom.wsTom.services.api

import com.cylelix.lom.wsTom.RetrofitProviderGson
import com.cylelix.lom.wsTom.RetrofitProviderGsonOAuth2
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
import com.cylelix.lom.wsTom.services.retrofit.SocialWS

import io.reactivex.rxjava3.core.Observable

import java.util.HashMap

import okhttp3.MultipartBody

/**
 * Because this is an object, all callers share these two clients, and an updateService call from
 * anywhere changes the clients that every later request uses.
 */
object Social : RetrofitService {

    /**
     * Built by RetrofitProviderGson and used by every call except the multipart ones and
     * getCommentOAuth2.
     */
    private lateinit var service: SocialWS

    /**
     * Built from the same SocialWS interface by RetrofitProviderGsonOAuth2, so both clients offer
     * the same endpoints and differ in the provider that built them.
     */
    private lateinit var serviceWithOAuth2: SocialWS

    /**
     *  FETCH comments
     */

    fun commentsList(activityID: String, offset: Int, limit: Int): Observable<CommentsListResponse> {
        // offset and limit are passed on without any range check here, so a zero or negative value
        // reaches SocialWS as given.
        return service.commentsList(activityID, offset, limit)
    }

    /**
     * Uses the same offset and limit paging as commentsList, but is keyed by a comment identifier
     * instead of an activity.
     */
    fun repliesCommentList(commentIdentifier: String, offset: Int, limit: Int): Observable<CommentsListResponse> =
        service.repliesCommentList(commentIdentifier, offset, limit)

    /**
     *  POST comment
     */

    fun newComment(activityID: String, commentCreateRequest: HashMap<String, Any>): Observable<NewCommentResponse> {
        // The caller builds the request map, and the same map instance is passed to SocialWS, so
        // its keys must match what that endpoint expects.
        return service.postComment(activityID, commentCreateRequest)
    }

    /**
     * file may be null, so a comment can be posted with or without an attachment, but the body
     * part is required; this call returns NewCommentOAuth2Response rather than NewCommentResponse.
     */
    fun postCommentWithMultipart(activityID: String, file: MultipartBody.Part?, commentCreateRequest: MultipartBody.Part): Observable<NewCommentOAuth2Response> =
        serviceWithOAuth2.postCommentWithMultipart(activityID, file, commentCreateRequest)

    /**
     * Sends the same map-based body as newComment, but targets a comment identifier instead of an
     * activity.
     */
    fun newReplyComment(commentIdentifier: String, commentCreateRequest: HashMap<String, Any>): Observable<NewCommentResponse> =
        service.postReplyComment(commentIdentifier, commentCreateRequest)


    /**
     * Multipart form of newReplyComment; as in postCommentWithMultipart, the file part may be
     * null.
     */
    fun postReplyCommentWithMultipart(commentIdentifier: String, file: MultipartBody.Part?, commentCreateRequest: MultipartBody.Part): Observable<NewCommentOAuth2Response> =
        serviceWithOAuth2.postReplyCommentWithMultipart(commentIdentifier, file, commentCreateRequest)


    /**
     *  DELETE comment
     */

    fun deleteComment(commentIdentifier: String): Observable<Any> =
        service.deleteComment(commentIdentifier)

    /**
     *  MANAGE reactions for comment
     */

    fun postReaction(commentIdentifier: String, reactionType: HashMap<String, Any>): Observable<Any> =
        service.postReaction(commentIdentifier, reactionType)

    /**
     * postReaction sends a map body, but removal takes the reaction type as a plain string.
     */
    fun removeReaction(commentIdentifier: String, reactionType: String): Observable<Any> =
        service.removeReaction(commentIdentifier, reactionType)

    /**
     *  UPDATE comment
     */

    fun editComment(commentIdentifier: String, commentCreateRequest: HashMap<String, Any>): Observable<Any> =
        service.editComment(commentIdentifier, commentCreateRequest)


    /**
     * The only call here that also takes a user identifier, and it comes before the comment
     * identifier; keep this order in step with SocialWS.editCommentWithMultipart.
     */
    fun editCommentWithMultipart(userIdentifier: String, commentIdentifier: String, file: MultipartBody.Part?, commentCreateRequest: MultipartBody.Part): Observable<Any> =
        serviceWithOAuth2.editCommentWithMultipart(userIdentifier, commentIdentifier, file, commentCreateRequest)


    /**
     *  Fetch comment
     */

    fun getComment(commentIdentifier: String): Observable<GetCommentResponse> =
        service.getComment(commentIdentifier)

    /**
     *  Fetch comment with OAuth2
     */

    fun getCommentOAuth2(commentIdentifier: String): Observable<GetCommentResponse> =
        serviceWithOAuth2.getCommentWithOAuth2(commentIdentifier)

    /**
     *  Get Link Preview
     */

    fun getLinkPreview(linkRequest: HashMap<String, Any>): Observable<GetLinkPreviewResponse> =
        service.getLinkPreview(linkRequest)

    /**
     * Get activity counters
     */

    fun getActivityCounters(activityIdentifier: String): Observable<ActivityCountersResponse> =
        service.getActivityCounters(activityIdentifier)

    /**
     * Get notifications list
     */

    fun getNotificationsList(offset: Int, limit: Int): Observable<NotificationsListResponse> =
        service.getNotificationsList(offset, limit)

    /**
     * Get unread notifications number
     */

    fun getNotificationsUnreadNumber(): Observable<UnreadNotificationsCountResponse> =
        service.getNotificationsUnreadNumber()

    /**
     * Mark notification as read
     */

    fun setNotificationAsRead(notificationIdentifier: String, notificationPartialUpdateRequest: HashMap<String, Any>): Observable<Any> =
        service.setNotificationAsRead(notificationIdentifier, notificationPartialUpdateRequest)

    /**
     * Get summary comment
     */

    fun getSummaryComment(commentIdentifier: String): Observable<GetCommentResponse> =
        service.getSummaryComment(commentIdentifier)

    /**
     * Mark all notifications as read for user
     */

    fun markAllNotificationsAsRead(notificationPartialUpdateRequest: HashMap<String, Any>): Observable<Any> =
        service.markAllNotificationsAsRead(notificationPartialUpdateRequest)

    /**
     * Mark all comment notifications as read for user
     */

    fun markAllCommentNotificationsAsRead(subjectIdentifier: String, notificationPartialUpdateRequest: HashMap<String, Any>): Observable<Any> =
        service.markAllCommentNotificationsAsRead(subjectIdentifier, notificationPartialUpdateRequest)

    /**
     * Get communication notify status
     */

    fun getCommunicationNotifyStatus(subjectIdentifier: String): Observable<GetCommunicationNotifiesResponse> =
        service.getCommunicationNotifies(subjectIdentifier)

    /**
     * Update communication notify status
     */

    fun updateCommunicationNotifyStatus(subjectIdentifier: String, notificationPartialUpdateRequest: HashMap<String, Any>): Observable<Any> =
        service.updateCommunicationNotifyStatus(subjectIdentifier, notificationPartialUpdateRequest)

    /**
     * Get mentions users
     */

    fun getMentionedUsers(socialActivityId: String, query: String): Observable<MentionedUsersResponse> =
        service.getMentionedUsers(socialActivityId, query)


    /**
     *  UPDATE Retrofit providers
     */

    override fun updateService() {
        // Replaces both clients, and only calls made after this use the new ones; an Observable
        // obtained earlier stays bound to the client that created it.
        service = RetrofitProviderGson.create(SocialWS::class.java)
        // Assigned second, so if the first create throws, serviceWithOAuth2 keeps its previous
        // value or stays uninitialised.
        serviceWithOAuth2 = RetrofitProviderGsonOAuth2.create(SocialWS::class.java)
    }

}
