/*
 * Renders a top-style article wall card from view_wall_article_top_item. It shows a visible
 * description with an END ellipsis and an image whose ratio is fixed by the category banner
 * dimension.
 */
package com.cylelix.lom.wall.items.article

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue

import com.cylelix.lom.R
import com.cylelix.lom.data.model.impl.Communication
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.views.RatioPlaceholderImageView
import com.cylelix.lom.wall.items.WallImageItem
import kotlinx.android.synthetic.main.view_wall_article_top_item.view.*

class WallArticleTopItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : WallImageItem(context, attrs, defStyleAttr) {
    override val layout: Int
        get() = R.layout.view_wall_article_top_item

    // Unlike the left and right article items, no line limit is applied here, only the ellipsis
    // position and visibility.
    override fun configureStyle() {
        super.configureStyle()
        descriptionView.ellipsize = TextUtils.TruncateAt.END
        descriptionView.visible()
    }

    // The message is ignored and the ratio comes from R.dimen.fresco_category_banner_ratio read as
    // a float. With no bindImage override here, image loading is inherited.
    override fun configureImageSize(message : Communication, imageView: RatioPlaceholderImageView) {
        val typedValue = TypedValue()
        resources.getValue(R.dimen.fresco_category_banner_ratio, typedValue, true)
        imageView.setRatio(typedValue.float)
    }
}
