/*
 * Wraps a link attachment with its title, description and thumbnail, mapping it to and from
 * Attachments with content type text/html and showing it in a LinkPreviewView.
 */
package com.cylelix.lom.comments.model

import android.content.Context
import android.view.View
import com.cylelix.lom.comments.views.LinkPreviewView
import com.cylelix.lom.wsTom.services.response.social.Attachments
import java.util.UUID

data class LinkMediaData (
    val identifier: String = UUID.randomUUID().toString(),
    override val mediaURL: String,
    override val thumbnailURL: String?,
    val title: String?,
    val description: String?
) : MediaData() {

  companion object {
    fun fromAttachment(attachment: Attachments) : LinkMediaData {
      return LinkMediaData(
          identifier = attachment.identifier,
          mediaURL = attachment.url,
          thumbnailURL = attachment.thumbnailUrl,
          title = attachment.title,
          description = attachment.description
      )
    }
  }

  override fun toAttachment(): Attachments {
    // Width and height are sent as -1, while title, description and thumbnail fill the slots that
    // an image leaves null.
    return Attachments(
        "text/html",
        mediaURL,
        identifier,
        -1,
        -1,
        title,
        description,
        thumbnailURL,
        -1,
        -1,
        -1
    )
  }

  /**
   * isOnCommentsList is ignored here, so the same preview is built in every place.
   */
  override fun createView(context: Context, isOnCommentsList: Boolean): View {
    val view = LinkPreviewView(context)

    view.bind(this)

    return view
  }
}
