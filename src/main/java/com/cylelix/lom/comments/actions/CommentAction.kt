package com.cylelix.lom.comments.actions

import android.content.Context
import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.wsTom.services.response.social.Comment

/**
 * An action of the menu of a comment (long click on a comment of the list).
 */
interface CommentAction {

    /** @return true when the action can be done on the comment */
    fun isEnable(comment: Comment): Boolean

    /** @return the title of the action in the menu */
    fun getLocalizable(comment: Comment): String

    /**
     * Does the action.
     *
     * @param position position of the comment in the list of comments
     */
    fun execute(context: Context, comment: Comment, position: Int)

    companion object {

        /** @return true when the comment is published and shown (not moderated, not being published, not failed) */
        fun isPublished(comment: Comment): Boolean =
            !comment.moderated && !comment.deleted && !comment.publicationInProgress && !comment.publicationFailed

        /** @return true when the current learner wrote the comment */
        fun isOwnComment(comment: Comment): Boolean =
            comment.author.identifier == Learner.currentLearner().uid
    }
}
