/*
 * A vertical list of mentioned users that sits bottom-aligned under a fixed top padding and draws
 * inset separators between rows. Its RecyclerView gets its rows from MentionedUsersAdapter. That
 * adapter is filled from the mentionedUsers LiveData of a UserCommentViewModel scoped to the
 * hosting MultiMainActivity. setMentionHelp swaps the rows for a single help entry, and the next
 * mentionedUsers emission overwrites it again.
 */
package com.cylelix.lom.comments.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.cylelix.lom.MultiMainActivity
import com.cylelix.lom.R
import com.cylelix.lom.comments.UserCommentViewModel
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.utils.recyclerView.NoAnimationLinearLayoutManager
import com.cylelix.lom.views.itemDecorators.DividerItemDecorator
import com.cylelix.lom.wsTom.services.response.social.mentions.MentionDescriptionType
import kotlinx.android.synthetic.main.view_mentioned_users.view.*

class MentionedUsersListView : LinearLayout {
    // Both the observer and setMentionHelp replace this adapter's whole data set, so whichever
    // call runs last decides what is shown.
    private var adapter = MentionedUsersAdapter()
    private lateinit var model: UserCommentViewModel

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    // The shorter constructors chain into this one, so configure runs exactly once however the
    // view is created.
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        configure(context)
    }



    private fun configure(context: Context) {
        // Inflation must come first because configureRecyclerView reaches recyclerView through the
        // inflated layout.
        inflate(context, R.layout.view_mentioned_users, this)

        this.orientation = VERTICAL

        configureRecyclerView()
        configureViewModel()

        setBackgroundColor(Color.TRANSPARENT)
        gravity = Gravity.BOTTOM

        // The top padding is the avatar size plus the comment's top and bottom padding, for
        // example 40 + 8 + 8 = 56 px. With bottom gravity, the list sits below that reserved band.
        setPadding(
            0,
            resources.getDimensionPixelSize(R.dimen.wall_comment_avatar_size)
                    + resources.getDimensionPixelSize(R.dimen.wall_comment_top_padding)
                    + resources.getDimensionPixelSize(R.dimen.wall_comment_bottom_padding),
            0,
            0
        )
    }

    private fun configureRecyclerView() {
        recyclerView.layoutManager = NoAnimationLinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter

        val dividerHeight = resources.getDimensionPixelSize(R.dimen.wall_comment_mention_divider_height)
        val dividerPadding = resources.getDimensionPixelSize(R.dimen.wall_comment_mention_divider_horizontal_padding)
        // The separator is a square of dividerHeight on each side, filled with the styled colour.
        // InsetDrawable then shortens it by dividerPadding at the left and right.
        val divider = GradientDrawable().apply {
            setColor(StyleManager.sharedInstance().colorForKey("wall.comments.input.mentions.list.separator"))
            setSize(dividerHeight, dividerHeight)
        }
        recyclerView.addItemDecoration(
            DividerItemDecorator(
                context,
                InsetDrawable(divider, dividerPadding, 0, dividerPadding, 0),
                0,
                false,
                false
            )
        )
        recyclerView.setBackgroundColor(StyleManager.sharedInstance().colorForKey("wall.comments.input.mentions.list.background"))
    }

    private fun configureViewModel() {
        // The context is cast to MultiMainActivity, so creating the view with any other context
        // throws ClassCastException. Scoping the ViewModel to the activity shares one instance
        // with everything else that requests it from that activity.
        model = ViewModelProvider(context as MultiMainActivity).get(UserCommentViewModel::class.java)
        model.mentionedUsers.observe(context as MultiMainActivity, Observer {
            adapter.setData(it as ArrayList<Any>)
        })

    }

    // This replaces the current rows with the single MentionDescriptionType.HELP item.
    fun setMentionHelp() {
        adapter.setData(arrayListOf<Any>(MentionDescriptionType.HELP))
    }
}
