package com.cylelix.lom.comments.items

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.cylelix.lom.R
import com.cylelix.lom.events.comments.SeePreviousCommentsEvent
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.onClick
import com.cylelix.lom.extensions.postEvent
import com.cylelix.lom.extensions.style
import com.cylelix.lom.utils.configuration.StyleManager

/**
 * First row of a list of comments that has older ones: a click loads them.
 */
class SeeMoreItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val titleView: TextView

    init {
        View.inflate(context, R.layout.view_comment_see_more_item, this)
        gravity = Gravity.CENTER
        titleView = findViewById(R.id.seeMoreTextView)
        setBackgroundColor(StyleManager.sharedInstance().colorForKey("wall.comments.items.background.default"))

        onClick {
            postEvent(SeePreviousCommentsEvent())
        }
    }

    fun bind() {
        titleView.text = "wall.comment.seePrevious".localized()
        titleView.style("wall.comments.loadMore.text")
    }
}
