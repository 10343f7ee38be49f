/*
 * Renders a link media as a bordered, rounded card: an optional image at a fixed wide ratio, then
 * title, description and host text, each hidden when empty. Every constructor reaches configure,
 * which inflates the layout, finds the four child views and applies their styles once. bind only
 * fills in content and visibility, setting both in every branch, so it can be called again on the
 * same view for another link.
 */
package com.cylelix.lom.comments.views

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import com.cylelix.lom.R
import com.cylelix.lom.comments.model.LinkMediaData
import com.cylelix.lom.comments.model.MediaData
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.onClick
import com.cylelix.lom.extensions.style
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.utils.openUrl.OpenUrlManager
import com.cylelix.lom.views.RatioPlaceholderImageView

/**
 * Preview of a link of a comment (or of the comment being written): image, title, description and site of
 * the page. A click opens the page.
 */
class LinkPreviewView : MaterialCardView {
    private val styleManager: StyleManager = StyleManager.sharedInstance()
    private val assetsManager: AssetsManager = AssetsManager.defaultInstance()

    private lateinit var imageView: RatioPlaceholderImageView
    private lateinit var titleView: TextView
    private lateinit var descriptionView: TextView
    private lateinit var linkView: TextView

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        configure(context)
    }

    private fun configure(context: Context) {
        inflate(context, R.layout.view_comment_link_preview, this)
        imageView = findViewById(R.id.linkImageView)
        titleView = findViewById(R.id.linkTitleView)
        descriptionView = findViewById(R.id.linkDescriptionView)
        linkView = findViewById(R.id.linkUrlView)

        configureStyle()
    }

    private fun configureStyle() {
        radius = resources.getDimensionPixelSize(R.dimen.wall_comment_media_corner_radius).toFloat()
        cardElevation = 0F
        // One dp of border, rounded down and never below 1 px: density 0.75 gives 1, density 2.625
        // gives 2.
        strokeWidth = resources.displayMetrics.density.toInt().coerceAtLeast(1)
        strokeColor = styleManager.colorForKey("wall.comments.items.link.border")

        titleView.style("wall.comments.items.link.title.text")
        descriptionView.style("wall.comments.items.link.description.text")
        linkView.style("wall.comments.items.link.link")

        imageView.configure(
            LINK_IMAGE_RATIO,
            R.drawable.ic_no_image,
            styleManager.colorForKey("training.image.picto"),
            styleManager.colorForKey("training.image.background")
        )
    }

    fun bind(media: MediaData) {
        // Any MediaData that is not a LinkMediaData throws ClassCastException.
        val linkMedia = media as LinkMediaData
        val url = linkMedia.mediaURL

        // A null or empty thumbnail hides the image instead of showing the placeholder.
        if (TextUtils.isEmpty(linkMedia.thumbnailURL)) {
            imageView.gone()
        } else {
            imageView.visible()
            assetsManager.setImageFromFileFresco(linkMedia.thumbnailURL, imageView)
        }

        bindText(titleView, linkMedia.title)
        bindText(descriptionView, linkMedia.description)
        // Shows only the host of the URL; when Uri.parse finds none, e.g. for text without a
        // scheme, the full URL is shown.
        bindText(linkView, Uri.parse(url).host ?: url)

        onClick {
            OpenUrlManager.sharedInstance().showInChromeCustomTabsIfAvailable(context, url, null, true, true, false)
        }
    }

    private fun bindText(textView: TextView, text: String?) {
        // isEmpty covers both null and "", so a missing field hides its row.
        if (TextUtils.isEmpty(text)) {
            textView.gone()
        } else {
            textView.visible()
            textView.text = text
        }
    }

    companion object {
        /**
         * The image's width is 1.91 times its height, whatever the size of the linked picture.
         */
        private const val LINK_IMAGE_RATIO = 1.91F
    }
}
