/*
 * Base class for comment attachment media: the companion turns backend Attachments into the
 * matching subclass, and each subclass converts back and builds its own view.
 */
package com.cylelix.lom.comments.model

import android.content.Context
import android.view.View
import com.cylelix.lom.wsTom.services.response.social.Attachments
import java.io.File
import java.net.URI

abstract class MediaData{

  companion object {
    /**
     * Helper method to create a [MediaData] according to an [Attachments] object type
     *
     * @param attachment from the backend
     * @return a non-null [MediaData] if the type of [Attachments] is handled, null otherwise
     *
     */
    fun createMediaFromAttachment(attachment: Attachments): MediaData? {
      val contentType = attachment.contentType

      // Checks run in order on substrings, so a type that contains both text and image, such as
      // text/image, yields a link.
      return when {
        contentType.contains("text") -> LinkMediaData.fromAttachment(attachment)
        contentType.contains("image") -> ImageMediaData.fromAttachment(attachment)
        contentType.contains("video") -> VideoMediaData.fromAttachment(attachment)
        else -> null
      }
    }

    fun retrieveCorrectPresentedMedia(attachments: List<Attachments>): MediaData? {
      val medias = attachments.mapNotNull { createMediaFromAttachment(it) }

      // Any image or video wins over links, and the first in list order is taken, so [link, video,
      // image] gives the video.
      return when {
        medias.isEmpty() -> null
        medias.filter { it !is LinkMediaData }.isNotEmpty() -> medias.filter { it !is LinkMediaData }.first()
        medias.filter { it is LinkMediaData }.isNotEmpty() -> medias.filter { it is LinkMediaData }.first()
        else -> null
      }
    }
  }

  abstract val mediaURL: String?
  abstract val thumbnailURL: String?
  abstract fun toAttachment(): Attachments
  abstract fun createView(context: Context, isOnCommentsList: Boolean): View

  /**
   * Treats mediaURL as a file URI; a null URL, or one that URI.create or File rejects, such as a
   * plain http URL, gives null.
   */
  fun retrieveFileOnDisk(): File? {
    return try {
      mediaURL?.let{ File(URI.create(it)) }
    } catch (exception: Exception) {
      null
    }
  }
}
