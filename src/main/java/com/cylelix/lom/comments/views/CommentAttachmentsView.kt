/*
 * Shows a horizontal row of previews for the media list observed from the view model, and rebuilds
 * the whole row on every new value. Nothing appears until setViewModel is called. Each preview
 * stacks the media's own view under a remove button in its top end corner. That button only posts
 * an event, so the row changes when the observed list next changes.
 */
package com.cylelix.lom.comments.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.cylelix.lom.R
import com.cylelix.lom.comments.UserCommentViewModel
import com.cylelix.lom.comments.model.MediaData
import com.cylelix.lom.events.comments.RemoveCommentMediaDataEvent
import com.cylelix.lom.extensions.onClick
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.configuration.StyleManager
import org.greenrobot.eventbus.EventBus

/**
 * Previews of the medias of the comment being written (above the input of CommentsInputView): one square preview per
 * media of [UserCommentViewModel.attachments] (made by [MediaData.createView]), each with a button that takes it off
 * the comment ([RemoveCommentMediaDataEvent]). Hidden while the comment has no media.
 */
class CommentAttachmentsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val styleManager = StyleManager.sharedInstance()

    init {
        orientation = HORIZONTAL
        // 8 dp in pixels, e.g. 16 px at density 2; there is no bottom padding.
        val padding = (8 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, 0)
        // The row starts hidden until bind receives a non-empty list.
        visibility = View.GONE
    }

    fun setViewModel(userCommentViewModel: UserCommentViewModel) {
        // The context must be a LifecycleOwner, such as an activity, or the cast throws; a null
        // value is shown as an empty list.
        userCommentViewModel.attachments.observe(context as LifecycleOwner, Observer { medias ->
            bind(medias ?: emptyList<MediaData>())
        })
    }

    private fun bind(medias: List<MediaData>) {
        // Drops the previous previews so the row always matches the latest list, with nothing left
        // over from earlier values.
        removeAllViews()
        if (medias.isEmpty()) {
            visibility = View.GONE
            return
        }
        for (media in medias) {
            addView(createPreview(media))
        }
        visibility = View.VISIBLE
    }

    private fun createPreview(media: MediaData): View {
        val density = resources.displayMetrics.density
        val container = FrameLayout(context)
        val containerParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        containerParams.marginEnd = (8 * density).toInt()
        container.layoutParams = containerParams

        // The media's view goes first so that the button added after it is drawn on top.
        container.addView(media.createView(context, false))

        val removeButton = ImageView(context)
        val size = (24 * density).toInt()
        removeButton.layoutParams = FrameLayout.LayoutParams(size, size, Gravity.TOP or Gravity.END)
        removeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
        DrawableUtils.tintImageDrawable(removeButton, styleManager.colorForKey("wall.comments.input.icon"))
        removeButton.onClick {
            EventBus.getDefault().post(RemoveCommentMediaDataEvent(media))
        }
        container.addView(removeButton)
        return container
    }
}
