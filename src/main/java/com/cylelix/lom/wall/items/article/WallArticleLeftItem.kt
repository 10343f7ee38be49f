/*
 * Renders an article wall card from view_wall_article_left_item. The description is visible and
 * ends in an ellipsis after a set number of lines. The image keeps one aspect ratio taken from a
 * resource and is loaded from the communication's thumbnail cover.
 */
package com.cylelix.lom.wall.items.article

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue

import com.cylelix.lom.R
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.model.impl.Communication
import com.cylelix.lom.extensions.setMaxLinesToEllipsize
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.views.RatioPlaceholderImageView
import com.cylelix.lom.wall.items.WallImageItem
import kotlinx.android.synthetic.main.view_wall_article_left_item.view.*

class WallArticleLeftItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : WallImageItem(context, attrs, defStyleAttr) {
    override val layout: Int
        get() = R.layout.view_wall_article_left_item

    // Runs after the parent style, so these description settings are layered on top of it.
    // setMaxLinesToEllipsize supplies the line limit that the END ellipsis applies to.
    override fun configureStyle() {
        super.configureStyle()
        descriptionView.ellipsize = TextUtils.TruncateAt.END
        descriptionView.visible()
        descriptionView.setMaxLinesToEllipsize()
    }

    // The message's own image size is ignored. The ratio is read as a float from a dimension
    // resource, so every left article card shares it.
    override fun configureImageSize(message: Communication, imageView: RatioPlaceholderImageView) {
        val typedValue = TypedValue()
        resources.getValue(R.dimen.fresco_article_layout_left_right_banner_ratio, typedValue, true)
        imageView.setRatio(typedValue.float)
    }

    // Loads the thumbnail cover URL rather than a full image, through the shared AssetsManager
    // instance.
    override fun bindImage(message: Communication) {
        val url = Communication.getThumbnailCoverForCommunication(message)
        imageView.setImage(AssetsManager.sharedInstance(), url)
    }
}
