/*
 * Applies activity counters for a communication: an empty result forces a comments refresh, while
 * each "Comment" counter stores its count and reloads comments from a computed offset.
 */
package com.cylelix.lom.comments

import com.cylelix.framework.utils.LogUtils
import com.cylelix.lom.data.model.impl.Communication
import com.cylelix.lom.data.realm.RealmManager
import com.cylelix.lom.wsTom.services.response.social.ActivityCountersResponse

internal class CommentsViewModelUpdateCommentCountForCommunicationClosure2(private val commentsViewModel: CommentsViewModel, private val communication: Communication) : (ActivityCountersResponse) -> Unit {

    override fun invoke(response: ActivityCountersResponse) {
        LogUtils.i("updateCommentNumber ON NEXT : ${response.response}")
        // With no counters there is nothing to sync, so the view model refreshes instead.
        if (response.response.size == 0) {
            commentsViewModel.forceRefreshCommentsValue()
            return
        }
        for (counters in response.response) {
            if (counters.reactionType == "Comment") {
                RealmManager.getDefaultRealm().executeTransaction { communication.commentsCount = counters.count.toLong() }
                // Starts at the last 20 comments, floored at 0: a count of 50 gives 30, and 12
                // gives 0.
                commentsViewModel.offset = Math.max(0, communication.commentsCount.toInt() - 20)
                commentsViewModel.retrieveComments(communication.socialActivityId, commentsViewModel.offset, 100)
            }
        }
    }

}
