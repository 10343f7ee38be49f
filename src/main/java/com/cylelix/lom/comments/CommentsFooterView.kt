/*
 * Shows the footer under a wall comment: its creation date plus a like button and a replies button
 * with counts. bind stores the comment and picks the full layout or one without buttons from its
 * moderation and publication flags, then always sets the date. A like click posts a reaction
 * event, updates the comment's own counters right away and redraws the button from them. The click
 * handlers use the stored comment, and they are only attached inside bind.
 */
package com.cylelix.lom.comments

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.cylelix.framework.utils.DateUtils
import com.cylelix.framework.utils.StringUtils
import com.cylelix.lom.R
import com.cylelix.lom.events.comments.PostReactionToCommentEvent
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.onClick
import com.cylelix.lom.extensions.postEvent
import com.cylelix.lom.extensions.style
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.LoginManager
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.utils.localization.LocalizationManager
import com.cylelix.lom.wsTom.services.response.social.Comment
import com.cylelix.lom.wsTom.services.response.social.Counters

import io.realm.internal.android.ISO8601Utils

import kotlinx.android.synthetic.main.view_comments_item_footer.view.*

import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CommentsFooterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr)
{
    /**
     * Set by bind and read later by the click handlers, which change its counters in place.
     */
    lateinit private var comment: Comment
    private val styleManager: StyleManager

    companion object
    {
        // Built once for the whole class, using the localized short pattern read when the
        // companion is first loaded.
        private val simpleDateFormat = SimpleDateFormat(localized("globals.dateFormatShort"), Locale.getDefault())
    }

    init
    {
        styleManager = StyleManager.sharedInstance()

        // Inflating with this as the root puts the layout's views directly inside this
        // LinearLayout, where the synthetic view properties find them.
        View.inflate(context, R.layout.view_comments_item_footer, this)
        // Turned off so the 1.6x scale in animateButton can draw past this view's bounds.
        clipChildren = false
        clipToPadding = false
    }

    fun bind(comment: Comment)
    {
        this.comment = comment
        // Any one of the three flags (moderated, failed or still publishing) hides both buttons.
        if (!comment.moderated && !comment.publicationFailed && !comment.publicationInProgress)
        {
            bindRegular(comment)
        }
        else
        {
            bindWithoutActions()
        }
        configureDate(comment)
    }

    private fun bindRegular(comment: Comment)
    {
        // Sub-comments get only a like button; their replies button is hidden and never
        // configured.
        if (!comment.isSubComment)
        {
            likeView.visible()
            answerView.visible()
        }
        else
        {
            likeView.visible()
            answerView.gone()
        }

        configureLike(comment)
        if (!comment.isSubComment)
        {
            configureReplies(comment)
        }
    }

    private fun bindWithoutActions()
    {
        likeView.gone()
        answerView.gone()
    }

    private fun configureDate(comment: Comment)
    {
        val time: Long
        // An empty creation date falls back to the current time, so the comment shows as just
        // posted.
        time = if (comment.creationDate.isEmpty())
        {
            DateUtils.now().time
        }
        else
        {
            val date: Date
            date = ISO8601Utils.parse(comment.creationDate, ParsePosition(0))
            date.time
        }
        val timeString: String
        // Anything older than a week gets the fixed short date format; newer times get a relative
        // string with its first letter capitalized.
        timeString = if (DateUtils.isMoreThanAWeekOld(time))
        {
            simpleDateFormat.format(time)
        }
        else
        {
            StringUtils.capitalizeFirstLetter(LocalizationManager.getPrettyTimeString(time))
        }
        dateView.text = timeString
        dateView.style("wall.communications.footer.default.text")
    }

    private fun configureLike(comment: Comment)
    {
        val count = comment.numberOfLikes()
        configureButton(likeView,
                        comment.hasSelfLiked(),
                        count,
                        R.drawable.ic_wall_like_selected,
                        R.drawable.ic_wall_like)
        likeView.onClick {
            onLikeClick()
        }
    }

    private fun configureReplies(comment: Comment)
    {
        // This method is only reached for non-sub-comments, so selected is false here and the
        // default tint and text style apply.
        val selected = comment.isSubComment
        val count = comment.numberOfComments()
        configureButton(answerView,
                        selected,
                        count,
                        R.drawable.ic_wall_comment,
                        R.drawable.ic_wall_comment)

        // Parent comments show their reply count, but tapping it does nothing.
        if (!comment.isParentComment)
        {
            answerView.onClick {
                onAnswerClick()
            }
        }
    }

    private fun configureButton(view: TextView, selected: Boolean, count: Int, drawableResIdSelected: Int, drawableResIdNotSelected: Int)
    {
        // The selected flag chooses the drawable, the icon tint key and the text style key
        // together.
        val drawable = this.resources.getDrawable(if (selected) drawableResIdSelected else drawableResIdNotSelected)
        val colorKey = if (selected) "wall.communications.footer.icon.selected" else "wall.communications.footer.icon.default"
        DrawableUtils.tintDrawable(drawable, styleManager.colorForKey(colorKey))
        view.text = count.toString()
        view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        val textColorKey = if (selected) "wall.communications.footer.selected.text" else "wall.communications.footer.default.text"
        view.style(textColorKey)
    }

    private fun animateButton(view: View)
    {
        // Scales up to 1.6x and then back, because the single repeat runs in reverse: 200 ms each
        // way, 400 ms in total.
        val animation = ObjectAnimator.ofPropertyValuesHolder(view,
                                                              PropertyValuesHolder.ofFloat(View.SCALE_X, 1.6f),
                                                              PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.6f))
        animation.repeatCount = 1
        animation.repeatMode = ObjectAnimator.REVERSE
        animation.duration = 200
        animation.start()
    }

    private fun onLikeClick()
    {
        // Guests are sent to login instead, and no event is posted or counter changed.
        if (LoginManager.sharedInstance().guestUserNotLogged())
        {
            NavigationUtils.showLogin(context, null)
            return
        }

        postEvent(PostReactionToCommentEvent(this.comment, "Like"))
        animateButton(likeView)

        // Toggles locally without waiting for a reply: a Like counter of 3 with selfReacted true
        // becomes 2 and false. With no Like counter at all, a new one starts at 1 and
        // self-reacted.
        if (this.comment.counters.any { it.reactionType == "Like" })
        {
            for (c in this.comment.counters)
            {
                if (c.reactionType == "Like")
                {
                    c.count = if (c.selfReacted) c.count - 1 else c.count + 1
                    c.selfReacted = !c.selfReacted
                    break
                }
            }
        }
        else
        {
            this.comment.counters.add(Counters("Like", 1, true))
        }

        // Redraws the button from the counters just changed, so the new count and tint show at
        // once.
        configureButton(likeView, this.comment.hasSelfLiked(), this.comment.numberOfLikes(), R.drawable.ic_wall_like_selected, R.drawable.ic_wall_like)
    }

    private fun onAnswerClick()
    {
        animateButton(answerView)
        // The animation keeps running while the replies list opens for this comment.
        NavigationUtils.showRepliesList(this.comment, true)
    }
}
