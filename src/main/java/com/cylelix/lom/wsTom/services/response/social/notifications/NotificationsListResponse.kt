/*
 * Wraps one page of the learner's notifications in BaseResponse. The page's offset and limit come
 * back alongside totalCount and the notification items, which Gson maps from the annotated keys.
 */
package com.cylelix.lom.wsTom.services.response.social.notifications

import com.cylelix.lom.wsTom.services.response.BaseResponse
import com.google.gson.annotations.SerializedName

/** A page of the learner's notifications, newest first */
class NotificationsListResponse(meta: Map<String, Any>?, response: NotificationsList) :
    BaseResponse<NotificationsListResponse.NotificationsList>(meta, response) {

    data class NotificationsList(
        @SerializedName("offset") val offset: Int,
        @SerializedName("limit") val limit: Int,
        @SerializedName("totalCount") val totalCount: Int,
        @SerializedName("items") val items: List<Notification>
    )
}
