/*
 * Displays one image media in a rounded, flat card, sized to the image's width-to-height ratio,
 * with a placeholder until the image loads. Every constructor ends in the three-argument one,
 * which inflates the layout and styles the card, so imageView is set before bind can be called.
 * bind then loads a thumbnail and wires a click to the full-size image.
 */
package com.cylelix.lom.comments.views

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.card.MaterialCardView
import com.cylelix.lom.R
import com.cylelix.lom.comments.model.ImageMediaData
import com.cylelix.lom.comments.model.MediaData
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.extensions.onClick
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.views.RatioPlaceholderImageView

/**
 * The image of a comment (or of the comment being written), in its aspect ratio. A click shows it full screen.
 */
class ImagePreviewView : MaterialCardView {
    private val styleManager: StyleManager = StyleManager.sharedInstance()
    private val assetsManager: AssetsManager = AssetsManager.defaultInstance()

    private lateinit var imageView: RatioPlaceholderImageView

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        configure(context)
    }

    private fun configure(context: Context) {
        inflate(context, R.layout.view_comment_image_preview, this)
        imageView = findViewById(R.id.image)

        configureStyle()
    }

    private fun configureStyle() {
        radius = resources.getDimensionPixelSize(R.dimen.wall_comment_media_corner_radius).toFloat()
        cardElevation = 0F
    }

    fun bind(media: MediaData) {
        // Only image media can be bound here; any other MediaData throws ClassCastException.
        val imageMedia = media as ImageMediaData
        // E.g. 1600 by 900 gives about 1.78; a missing or zero dimension falls back to a square
        // ratio of 1.
        val ratio = if (imageMedia.mediaWidth > 0 && imageMedia.mediaHeight > 0) {
            imageMedia.mediaWidth.toFloat() / imageMedia.mediaHeight
        } else {
            1F
        }
        imageView.configure(
            ratio,
            R.drawable.ic_no_image,
            styleManager.colorForKey("training.image.picto"),
            styleManager.colorForKey("training.image.background")
        )

        // The thumbnail is preferred for the preview, while the click below always opens mediaURL.
        assetsManager.setImageFromFileFresco(imageMedia.thumbnailURL ?: imageMedia.mediaURL, imageView)

        onClick {
            NavigationUtils.showFullScreenImage(assetsManager, imageMedia.mediaURL)
        }
    }
}
