package com.cylelix.lom.comments

import androidx.recyclerview.widget.RecyclerView
import com.cylelix.lom.R
import io.reactivex.rxjava3.functions.Action

/**
 * The sending of a comment is over: the list shows the comments again and goes to the last one (the new one).
 */
internal class CommentsFragmentPostCommentClosure(val fragment: CommentsFragment) : Action {
    override fun run() {
        fragment.commentsViewModel.forceRefreshCommentsValue()

        val recyclerView = fragment.view?.findViewById<RecyclerView>(R.id.recyclerView) ?: return
        val itemCount = fragment.adapter.itemCount
        if (itemCount > 0) {
            recyclerView.smoothScrollToPosition(itemCount - 1)
        }
    }
}
