package com.cylelix.lom.comments.actions

import android.content.Context
import com.cylelix.lom.events.comments.PostReactionToCommentEvent
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.wsTom.services.response.social.Comment
import org.greenrobot.eventbus.EventBus

/**
 * Reports the comment of another learner to the moderators (a "Reporting" reaction).
 */
class ReportCommentAction : CommentAction {

    override fun isEnable(comment: Comment): Boolean =
        CommentAction.isPublished(comment) && !CommentAction.isOwnComment(comment)

    override fun getLocalizable(comment: Comment): String = "wall.comment.action.report".localized()

    override fun execute(context: Context, comment: Comment, position: Int) {
        EventBus.getDefault().post(PostReactionToCommentEvent(comment, REACTION_TYPE))
    }

    companion object {
        const val REACTION_TYPE = "Reporting"
    }
}
