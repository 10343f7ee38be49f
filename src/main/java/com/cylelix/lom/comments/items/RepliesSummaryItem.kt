package com.cylelix.lom.comments.items

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.cylelix.lom.R
import com.cylelix.lom.comments.model.RepliesSummary
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.onClick
import com.cylelix.lom.extensions.style
import com.cylelix.lom.extensions.styleWithParser
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.views.AvatarLettersView
import com.cylelix.lom.wall.items.common.WallItemHeaderView

/**
 * Below a comment of a communication: the avatar of its last replier and its number of replies. A click
 * opens the thread of the comment.
 */
class RepliesSummaryItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val avatarView: AvatarLettersView
    private val repliesTextView: TextView

    private var repliesSummary: RepliesSummary? = null

    init {
        View.inflate(context, R.layout.view_comment_replies_summary_item, this)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        avatarView = findViewById(R.id.repliesAvatarView)
        repliesTextView = findViewById(R.id.repliesTextView)
        repliesTextView.style("wall.comments.items.replies.text")
        setBackgroundColor(StyleManager.sharedInstance().colorForKey("wall.comments.items.background.default"))

        onClick {
            repliesSummary?.let { NavigationUtils.showRepliesList(it.comment) }
        }
    }

    fun bind(repliesSummary: RepliesSummary) {
        this.repliesSummary = repliesSummary

        val lastReplier = repliesSummary.lastReplier
        avatarView.bind(DrawableUtils.getImageDownloadUrl(lastReplier.avatar), WallItemHeaderView.initialsForName(lastReplier.displayName))

        // the counters of the comment are more up to date than its repliers count
        val number = maxOf(repliesSummary.number, repliesSummary.comment.numberOfComments())
        val placeholders = mapOf("NUMBER" to number, "NAME" to (lastReplier.displayName ?: ""))
        val key = if (number > 1) "wall.comment.replies.many" else "wall.comment.replies.one"
        repliesTextView.styleWithParser(key.localized(placeholders), "wall.comments.items.replies.text")
    }
}
