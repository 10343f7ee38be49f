/*
 * Renders the row of like, comment, share and bookmark buttons under a wall item from one
 * communication and forwards their clicks. init inflates the layout and wires each button once,
 * and bind can be called again on a recycled view to swap the listener and redraw states and
 * counters. A button shows only when its action is enabled, and the whole footer hides when none
 * is. The animate methods only play a scale pulse; bind must run again to show changed counts.
 */
package com.cylelix.lom.wall.items.common

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.cylelix.lom.R
import com.cylelix.lom.data.model.impl.Communication
import com.cylelix.lom.extensions.onClick
import com.cylelix.lom.extensions.style
import com.cylelix.lom.extensions.visibleIf
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.configuration.AppConfig
import com.cylelix.lom.utils.configuration.StyleManager

/**
 * Footer of a wall item: the like, comment, share and bookmark buttons of the communication with their
 * counters. The clicks go to its [Listener] (the wall item), which calls the web services.
 */
class WallItemFooterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /** What the buttons of the footer do */
    interface Listener {
        fun onLikeClick()
        fun onShareClick()
        fun onBookmarkClick()
        fun onCommentClick()
    }

    /**
     * Shared style source for icon tints and text styles.
     */
    private val styleManager = StyleManager.sharedInstance()

    private val likeView: TextView
    private val commentView: TextView
    private val shareView: TextView
    private val bookmarkView: TextView

    /**
     * Null until the first bind; clicks before that are dropped.
     */
    private var listener: Listener? = null

    init {
        View.inflate(context, R.layout.view_wall_item_footer, this)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Not clipping lets a button scaled to 1.6 times by animateButton draw beyond its own
        // bounds.
        clipChildren = false
        clipToPadding = false

        likeView = findViewById(R.id.footerLikeView)
        commentView = findViewById(R.id.footerCommentView)
        shareView = findViewById(R.id.footerShareView)
        bookmarkView = findViewById(R.id.footerBookmarkView)

        // The lambdas read listener at click time, so rebinding redirects clicks without
        // registering them again.
        likeView.onClick { listener?.onLikeClick() }
        commentView.onClick { listener?.onCommentClick() }
        shareView.onClick { listener?.onShareClick() }
        bookmarkView.onClick { listener?.onBookmarkClick() }
    }

    /** Shows the counters and states of the communication; the clicks go to [listener] */
    fun bind(message: Communication, listener: Listener) {
        this.listener = listener

        val likeEnabled = message.isLikeEnabled
        // Comments also need the social API to be enabled in the app config.
        val commentEnabled = message.isCommentEnabled && !AppConfig.sharedInstance().disableSocialApi()
        val shareEnabled = message.isShareEnabled && !TextUtils.isEmpty(message.shareUrl)
        val bookmarkEnabled = message.communicationType().canBeBookmarked

        likeView.visibleIf(likeEnabled)
        commentView.visibleIf(commentEnabled)
        shareView.visibleIf(shareEnabled)
        bookmarkView.visibleIf(bookmarkEnabled)
        // The footer collapses when no action is available, for example with likes and comments
        // disabled, no share URL and a type that cannot be bookmarked.
        this.visibleIf(likeEnabled || commentEnabled || shareEnabled || bookmarkEnabled)

        configureButton(likeView, message.isLiked, message.likesCount.toString(), R.drawable.ic_wall_like_selected, R.drawable.ic_wall_like)
        // The comment button is never shown as selected, so it uses one icon.
        configureButton(commentView, false, message.commentsCount.toString(), R.drawable.ic_wall_comment, R.drawable.ic_wall_comment)
        configureButton(shareView, message.isShared, message.sharesCount.toString(), R.drawable.ic_wall_share, R.drawable.ic_wall_share)
        // A null text leaves the bookmark without a counter.
        configureButton(bookmarkView, message.isFavorite, null, R.drawable.ic_wall_bookmark_selected, R.drawable.ic_wall_bookmark)
    }

    fun animateLike() = animateButton(likeView)

    fun animateShare() = animateButton(shareView)

    fun animateBookmark() = animateButton(bookmarkView)

    fun animateComment() = animateButton(commentView)

    private fun configureButton(view: TextView, selected: Boolean, text: String?, @DrawableRes drawableResIdSelected: Int, @DrawableRes drawableResIdNotSelected: Int) {
        val drawable = ContextCompat.getDrawable(context, if (selected) drawableResIdSelected else drawableResIdNotSelected)?.mutate()
        // mutate keeps the tint on this button's copy. The tint key differs between the selected
        // and default states.
        DrawableUtils.tintDrawable(drawable, styleManager.colorForKey(if (selected) "wall.communications.footer.icon.selected" else "wall.communications.footer.icon.default"))
        view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        view.text = text
        view.style(if (selected) "wall.communications.footer.selected.text" else "wall.communications.footer.default.text")
        view.isSelected = selected
    }

    private fun animateButton(view: View) {
        // Scales both axes from the current value to 1.6. With one reverse repeat it comes back,
        // in two 200 ms halves, about 400 ms in all.
        val animation = ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1.6f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.6f)
        )
        animation.repeatCount = 1
        animation.repeatMode = ObjectAnimator.REVERSE
        animation.duration = 200
        animation.start()
    }
}
