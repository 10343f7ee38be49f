package com.cylelix.lom.comments

import androidx.recyclerview.widget.RecyclerView
import com.cylelix.lom.R

/**
 * After a reply was sent: the list goes to its last reply (the new one).
 */
internal class CommentsFragmentPostReplyCommentClosure1x1(private val closure: CommentsFragmentPostReplyCommentClosure) : Runnable {
    override fun run() {
        val recyclerView = closure.fragment.view?.findViewById<RecyclerView>(R.id.recyclerView) ?: return
        val itemCount = closure.fragment.adapter.itemCount
        if (itemCount > 0) {
            recyclerView.smoothScrollToPosition(itemCount - 1)
        }
    }
}
