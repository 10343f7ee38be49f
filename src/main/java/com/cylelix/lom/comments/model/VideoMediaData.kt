/*
 * Wraps a video attachment for comment media, converting to and from the Attachments response type
 * and building a VideoPreviewView whose shape depends on where it is shown.
 */
package com.cylelix.lom.comments.model

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cylelix.lom.R
import com.cylelix.lom.comments.views.VideoPreviewView
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.views.RatioPlaceholderImageView
import com.cylelix.lom.wsTom.services.response.social.Attachments
import java.util.UUID

data class VideoMediaData(val identifier: String = UUID.randomUUID().toString(),
                          override val mediaURL: String,
                          override val thumbnailURL: String?,
                          var mediaWidth: Int = -1,
                          var mediaHeight: Int = -1,
                          var mediaDuration: Int = -1) : MediaData() {
    //region api
    override fun toAttachment() = Attachments("video/mp4", mediaURL, identifier, mediaWidth, mediaHeight, null, null, thumbnailURL, -1, -1, mediaDuration)

    override fun createView(context: Context, isOnCommentsList: Boolean): View {
        val unFlaggedView = VideoPreviewView(context).apply {
            bind(this@VideoMediaData)
        }
        // Outside the comments list the preview becomes a fixed square: ratio 1, duration label
        // hidden, and both sides taken from the input preview dimension.
        if(!isOnCommentsList) {
            (unFlaggedView.findViewById<RatioPlaceholderImageView>(R.id.imageView)).setRatio(1F)
            (unFlaggedView.findViewById<TextView>(R.id.duration)).gone()
            val size = unFlaggedView.resources.getDimension(R.dimen.wall_comment_input_preview_image_size).toInt()
            unFlaggedView.layoutParams = ViewGroup.LayoutParams(size, size)
        }
        return unFlaggedView
    }
    //endregion

    companion object {
        fun fromAttachment(attachment: Attachments) : VideoMediaData {
            // A width of -1 or 0 counts as unknown, and both sides are overwritten on the passed
            // attachment itself, so width 0 with height 720 becomes a 300 by 300 video.
            if(attachment.width == -1 || attachment.width == 0) {
                attachment.height = 300
                attachment.width = 300
            }
            return VideoMediaData(attachment.identifier, attachment.url, attachment.thumbnailUrl, attachment.width, attachment.height, attachment.duration)
        }
    }
}
