/*
 * Success handler for reaction removal: logs the response and tracks an analytics event for
 * unlikes.
 */
package com.cylelix.lom.comments

import com.cylelix.framework.utils.LogUtils
import com.cylelix.lom.utils.analytics.EventsTrackingManager

internal class CommentsViewModelRemoveReactionClosure2(private val reactionType: String) : (Any) -> Unit  {

    override fun invoke(response: Any) {
        LogUtils.i("removeReactionWS ON NEXT : $response")
        // The match is exact and case-sensitive, so other reaction types are only logged.
        if (reactionType == "Like") {
            EventsTrackingManager.trackEvent("CommentUnliked", "Social", null, false)
        }
    }

}
