package com.cylelix.lom.comments.actions

import android.content.Context
import com.cylelix.framework.utils.DialogUtils
import com.cylelix.lom.R
import com.cylelix.lom.events.comments.DeleteCommentEvent
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.wsTom.services.response.social.Comment
import org.greenrobot.eventbus.EventBus

/**
 * Deletes one of the learner's comments, once the learner confirmed it.
 */
class DeleteCommentAction : CommentAction {

    override fun isEnable(comment: Comment): Boolean =
        !comment.deleted && !comment.publicationInProgress && CommentAction.isOwnComment(comment)

    override fun getLocalizable(comment: Comment): String = "wall.comment.action.delete".localized()

    override fun execute(context: Context, comment: Comment, position: Int) {
        DialogUtils.Builder()
            .iconLottie(R.raw.animation_warning)
            .title("wall.comment.deletePopup.title")
            .message("wall.comment.deletePopup.message")
            .positive("globals.yes")
            .positiveAction { EventBus.getDefault().post(DeleteCommentEvent(comment)) }
            .negative("globals.no")
            .buildAndShow()
    }
}
