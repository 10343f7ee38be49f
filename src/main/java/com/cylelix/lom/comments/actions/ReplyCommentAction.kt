package com.cylelix.lom.comments.actions

import android.content.Context
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.utils.LoginManager
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.wsTom.services.response.social.Comment

/**
 * Answers a comment: opens its thread (its replies) with the keyboard up. Replies can't be answered, nor
 * the comment whose thread is shown.
 */
class ReplyCommentAction : CommentAction {

    override fun isEnable(comment: Comment): Boolean =
        CommentAction.isPublished(comment) && !comment.isSubComment && !comment.isParentComment

    override fun getLocalizable(comment: Comment): String = "wall.comment.action.reply".localized()

    override fun execute(context: Context, comment: Comment, position: Int) {
        if (LoginManager.sharedInstance().guestUserNotLogged()) {
            NavigationUtils.showLogin(context, null)
            return
        }
        NavigationUtils.showRepliesList(comment, true)
    }
}
