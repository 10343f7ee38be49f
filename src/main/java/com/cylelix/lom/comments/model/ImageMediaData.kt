/*
 * Wraps an image attachment of a comment: the companion builds it from a backend Attachments,
 * toAttachment turns it back into one with content type image/jpeg, and createView makes its
 * preview.
 */
package com.cylelix.lom.comments.model

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.cylelix.lom.R
import com.cylelix.lom.comments.views.ImagePreviewView
import com.cylelix.lom.views.RatioPlaceholderImageView
import com.cylelix.lom.wsTom.services.response.social.Attachments
import java.util.UUID

data class ImageMediaData (
    val identifier: String = UUID.randomUUID().toString(),
    override val mediaURL: String,
    override val thumbnailURL: String?,
    var mediaWidth: Int = -1,
    var mediaHeight: Int = -1
  ) : MediaData() {

  companion object {
    fun fromAttachment(attachment: Attachments) : ImageMediaData {
      // A width of -1 or 0 sets both sides to 300 on the passed attachment itself, so a 0x500
      // attachment becomes 300x300 for the caller too.
      if(attachment.width == -1 || attachment.width == 0) {
        // default aspect ratio is 1:1
        attachment.width = 300
        attachment.height = 300
      }

      // The attachment URL serves as both the media URL and the thumbnail URL.
      return ImageMediaData(
          identifier = attachment.identifier,
          mediaURL = attachment.url,
          thumbnailURL = attachment.url,
          mediaWidth = attachment.width,
          mediaHeight = attachment.height
      )
    }
  }

  override fun toAttachment(): Attachments {
    return Attachments(
        "image/jpeg",
        mediaURL,
        identifier,
        mediaWidth,
        mediaHeight,
        null,
        null,
        null,
        -1,
        -1,
        -1
    )
  }

  override fun createView(context: Context, isOnCommentsList: Boolean): View {
    val view = ImagePreviewView(context)

    view.bind(this)
    // Outside the comments list the preview is forced square, sized by the input preview dimension
    // on both sides.
    if(!isOnCommentsList){
      view.findViewById<RatioPlaceholderImageView>(R.id.image).setRatio(1f)
      val size = view.resources.getDimension(R.dimen.wall_comment_input_preview_image_size).toInt()
      view.layoutParams = ViewGroup.LayoutParams(size, size)
    }
    return view
  }
}
