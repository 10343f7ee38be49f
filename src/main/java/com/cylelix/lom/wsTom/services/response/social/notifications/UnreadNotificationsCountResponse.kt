package com.cylelix.lom.wsTom.services.response.social.notifications

import com.cylelix.lom.wsTom.services.response.BaseResponse
import com.google.gson.annotations.SerializedName

/** Number of notifications the learner has not read yet */
class UnreadNotificationsCountResponse(meta: Map<String, Any>?, response: UnreadCount) :
    BaseResponse<UnreadNotificationsCountResponse.UnreadCount>(meta, response) {

    /**
     * count is a primitive Int, so a missing value reads as 0 rather than null.
     */
    data class UnreadCount(
        @SerializedName("count") val count: Int
    )
}
