package com.cylelix.lom.comments.actions

import android.content.Context
import com.cylelix.lom.events.comments.PrepareEditCommentEvent
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.wsTom.services.response.social.Comment
import org.greenrobot.eventbus.EventBus

/**
 * Edits one of the learner's comments: the input of the comments screen switches to edition mode with the
 * comment's text and medias, and the list scrolls to it.
 */
class EditCommentAction : CommentAction {

    override fun isEnable(comment: Comment): Boolean =
        CommentAction.isPublished(comment) && CommentAction.isOwnComment(comment)

    override fun getLocalizable(comment: Comment): String = "wall.comment.action.edit".localized()

    override fun execute(context: Context, comment: Comment, position: Int) {
        EventBus.getDefault().post(PrepareEditCommentEvent(comment, position))
    }
}
