package com.cylelix.lom.comments.actions

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.Html
import android.text.TextUtils
import com.cylelix.framework.utils.AlertsUtils
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.wsTom.services.response.social.Comment

/**
 * Copies the text of a comment (without its markups: a mention gives the name of the mentioned learner).
 */
class CopyCommentAction : CommentAction {

    override fun isEnable(comment: Comment): Boolean =
        !comment.moderated && !comment.deleted && !TextUtils.isEmpty(plainText(comment.message))

    override fun getLocalizable(comment: Comment): String = "wall.comment.action.copy".localized()

    override fun execute(context: Context, comment: Comment, position: Int) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager? ?: return
        clipboard.setPrimaryClip(ClipData.newPlainText(CLIP_LABEL, plainText(comment.message)))
        AlertsUtils.alertCheck("wall.comment.copied".localized())
    }

    companion object {
        private const val CLIP_LABEL = "comment"
        private val MARKUP = Regex("<[^>]*>")

        /** @return the text of a message without its markups, entities decoded */
        fun plainText(message: String?): String {
            if (message.isNullOrEmpty()) {
                return ""
            }
            val withoutMarkups = message.replace(MARKUP, "")
            return Html.fromHtml(withoutMarkups.replace("\n", "<br/>"), Html.FROM_HTML_MODE_LEGACY).toString().trim()
        }
    }
}
