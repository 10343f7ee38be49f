package com.cylelix.lom.comments.items

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat

import com.cylelix.lom.R
import com.cylelix.lom.comments.CommentsFooterView
import com.cylelix.lom.comments.model.MediaData
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.style
import com.cylelix.lom.extensions.styleWithParser
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.StringUtils
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.views.AvatarLettersView
import com.cylelix.lom.wall.items.common.WallItemHeaderView
import com.cylelix.lom.wsTom.services.response.social.Comment

/**
 * A comment of the comments list: avatar and name of its author, its text, its media (image, video or link
 * preview), its state when it is not shown as written (moderated, being published, failed), and its
 * footer (date, likes, replies).
 */
class CommentItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val styleManager = StyleManager.sharedInstance()

    private val avatarView: AvatarLettersView
    private val authorTextView: TextView

    /** The text of the comment (the adapter makes its links clickable) */
    val commentTextView: TextView

    private val mediaLayout: FrameLayout
    private val statusLayout: View
    private val statusImageView: ImageView
    private val statusTextView: TextView
    private val footerView: CommentsFooterView

    private var comment: Comment? = null

    init {
        View.inflate(context, R.layout.view_comment_item, this)
        orientation = HORIZONTAL

        avatarView = findViewById(R.id.commentAvatarView)
        authorTextView = findViewById(R.id.commentAuthorTextView)
        commentTextView = findViewById(R.id.commentTextView)
        mediaLayout = findViewById(R.id.commentMediaLayout)
        statusLayout = findViewById(R.id.commentStatusLayout)
        statusImageView = findViewById(R.id.commentStatusImageView)
        statusTextView = findViewById(R.id.commentStatusTextView)
        footerView = findViewById(R.id.commentFooterView)

        configureStyle()
    }

    private fun configureStyle() {
        authorTextView.style("wall.comments.items.author.text")
        commentTextView.style("wall.comments.items.content.text")
        statusTextView.style("wall.comments.items.status.text")
    }

    fun bind(comment: Comment) {
        this.comment = comment

        setBackgroundColor(styleManager.colorForKey(
            if (comment.isParentComment) "wall.comments.items.background.selected" else "wall.comments.items.background.default"))

        // Author
        val displayName = comment.author.displayName
        avatarView.bind(DrawableUtils.getImageDownloadUrl(comment.author.avatar), WallItemHeaderView.initialsForName(displayName))
        authorTextView.text = displayName ?: ""
        authorTextView.style("wall.comments.items.author.text")

        when {
            comment.moderated -> bindStatus("wall.comment.moderated", R.drawable.ic_alert_warning)
            comment.publicationFailed -> bindStatus("wall.comment.publicationFailed", R.drawable.ic_alert_fail)
            comment.publicationInProgress -> bindStatus("wall.comment.publicationInProgress", R.drawable.ic_alert_info)
            else -> statusLayout.gone()
        }

        // Text (hidden with the media when the comment was moderated)
        val message = comment.message?.trim() ?: ""
        if (comment.moderated || TextUtils.isEmpty(message)) {
            commentTextView.text = ""
            commentTextView.gone()
        } else {
            commentTextView.visible()
            commentTextView.styleWithParser(StringUtils.resolvedStringPlaceholdersInContent(message), "wall.comments.items.content.text")
        }

        bindMedia(comment)

        footerView.bind(comment)
    }

    private fun bindStatus(localizationKey: String, pictoRes: Int) {
        statusLayout.visible()
        statusTextView.text = localizationKey.localized()
        statusTextView.style("wall.comments.items.status.text")
        val drawable = ContextCompat.getDrawable(context, pictoRes)?.mutate()
        DrawableUtils.tintDrawable(drawable, styleManager.colorForKey("wall.comments.items.status.picto"))
        statusImageView.setImageDrawable(drawable)
    }

    private fun bindMedia(comment: Comment) {
        mediaLayout.removeAllViews()
        val media = if (comment.moderated) null else MediaData.retrieveCorrectPresentedMedia(comment.attachments)
        if (media == null) {
            mediaLayout.gone()
            return
        }
        mediaLayout.addView(media.createView(context, true))
        mediaLayout.visible()
    }
}
