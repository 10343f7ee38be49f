/*
 * A flat, rounded card that previews a comment's video with a play icon and a duration badge. The
 * construction-time styling is applied once. bind can run again and again for new media, and each
 * time it reloads the image, updates the badge and sets the click action that opens the video.
 * bind casts its argument to VideoMediaData, so any other MediaData type throws.
 */
package com.cylelix.lom.comments.views

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.util.AttributeSet
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.android.material.card.MaterialCardView
import com.cylelix.lom.R
import com.cylelix.lom.comments.model.MediaData
import com.cylelix.lom.comments.model.VideoMediaData
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.onClick
import com.cylelix.lom.extensions.style
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.StringUtils
import com.cylelix.lom.utils.configuration.StyleManager
import kotlinx.android.synthetic.main.view_comment_video_preview.view.*

class VideoPreviewView : MaterialCardView {
    // Both singletons are fetched once per view and reused on every bind.
    private val styleManager: StyleManager = StyleManager.sharedInstance()
    private val assetsManager: AssetsManager = AssetsManager.defaultInstance()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        configure(context)
    }

    private fun configure(context: Context) {
        inflate(context, R.layout.view_comment_video_preview, this)

        configureStyle()
    }

    private fun configureStyle() {
        radius = resources.getDimensionPixelSize(R.dimen.wall_comment_media_corner_radius).toFloat()
        cardElevation = 0F

        val playerDrawable = DrawableUtils.getVideoPlayerDrawable(context, R.drawable.ic_player_video)
        playButton.setImageDrawable(playerDrawable)

        val durationBackgroundDrawable = DrawableUtils.getRoundedRectangleDrawable(
            resources.getDimensionPixelSize(R.dimen.video_preview_duration_radius),
            Color.TRANSPARENT
        )
        // DST_ATOP over a fully transparent destination gives back the filter colour itself. The
        // badge therefore becomes black at alpha 120 of 255, about 47% opacity.
        durationBackgroundDrawable.setColorFilter(Color.argb(120, 0, 0, 0), PorterDuff.Mode.DST_ATOP)

        duration.style("wall.comments.items.video.duration.text")
        duration.background = durationBackgroundDrawable
    }

    fun bind(media: MediaData) {
        val videoMedia = media as VideoMediaData
        // The aspect ratio uses float division, so a 1920×1080 video gives about 1.78.
        imageView.configure(
            (videoMedia.mediaWidth.toFloat() / videoMedia.mediaHeight),
            -1,
            styleManager.colorForKey("training.image.picto"),
            styleManager.colorForKey("training.image.background")
        )

        // The cached image for mediaURL is evicted before loading, so the load below cannot reuse
        // a stale entry for that URL.
        Fresco.getImagePipeline().evictFromCache(Uri.parse(media.mediaURL))

        // The thumbnail is preferred, and mediaURL is the fallback only when thumbnailURL is null.
        if (media.thumbnailURL == null) {
            assetsManager.setImageFromFileFresco(media.mediaURL, imageView)
        } else {
            assetsManager.setImageFromFileFresco(media.thumbnailURL, imageView)
        }

        // A zero or negative duration hides the badge. Only positive seconds are formatted and
        // shown.
        if (videoMedia.mediaDuration <= 0) {
            duration.gone()
        } else {
            duration.text = StringUtils.convertSecondsToMinuteSeconds(videoMedia.mediaDuration)
            duration.visible()
        }

        // A click opens mediaURL through NavigationUtils.showVideo, with its last two arguments
        // passed as null.
        onClick {
            NavigationUtils.showVideo(context, Uri.parse(media.mediaURL), null, null)
        }
    }
}
