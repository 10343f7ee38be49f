/*
 * Rx completion action that forces the comments to reload, then schedules a follow-up task on the
 * comments list.
 */
package com.cylelix.lom.comments

import androidx.recyclerview.widget.RecyclerView
import com.cylelix.lom.R
import io.reactivex.rxjava3.functions.Action

internal class CommentsFragmentPostReplyCommentClosure(val fragment: CommentsFragment) : Action {
    override fun run() {
        fragment.commentsViewModel.forceRefreshCommentsValue()

        // The view!! call throws if the fragment has no view; the follow-up task runs 300 ms later
        // on the UI thread.
        fragment.view!!.findViewById<RecyclerView>(R.id.recyclerView).postDelayed(
            CommentsFragmentPostReplyCommentClosure1x1(
                this
            ), 300L
        )
    }
}
