/*
 * Shows a video communication with a cover image, a play icon, a title and a description.
 * configureStyle sets the play drawable, the text styles and the banner ratio. bind sizes the
 * image for the message and loads the cover through the assets manager. It then fills both texts
 * after placeholder resolution and hides whichever text is empty.
 */
package com.cylelix.lom.wall.items

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue

import com.cylelix.framework.utils.UIUtils
import com.cylelix.lom.R
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.model.impl.Communication
import com.cylelix.lom.extensions.style
import com.cylelix.lom.extensions.styleWithParser
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.StringUtils
import com.cylelix.lom.wall.items.common.AbstractWallItem
import kotlinx.android.synthetic.main.view_wall_video_item.view.*

class WallVideoItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AbstractWallItem(context, attrs, defStyleAttr) {

    override val layout: Int get() {
        return R.layout.view_wall_video_item
    }

    override fun configureStyle() {
        super.configureStyle()
        playLogoView.setImageDrawable(DrawableUtils.getVideoPlayerDrawable(context, R.drawable.ic_player_video))
        titleView.style("wall.communications.title.text")
        descriptionView.style("wall.communications.description.text")

        val value = TypedValue()
        // The ratio is a float resource, so getValue resolves references into the TypedValue
        // before value.float is read.
        resources.getValue(R.dimen.fresco_article_layout_left_right_banner_ratio, value, true)
        imageView.configure(value.float, -1, styleManager.colorForKey("training.image.picto"), styleManager.colorForKey("training.image.background"))
    }

    override fun bind(message: Communication) {
        super.bind(message)
        configureImageSize(message, imageView)
        val uri = Communication.getImageCoverForCommunication(message)
        val description = Communication.getDescriptionForCommunication(message)
        imageView.setImage(AssetsManager.sharedInstance(), uri)

        titleView.styleWithParser(StringUtils.resolvedStringPlaceholdersInContent(message.getTitle()), "wall.communications.title.text")
        descriptionView.styleWithParser(StringUtils.resolvedStringPlaceholdersInContent(description), "wall.communications.description.text")

        // These checks run on the unresolved title and description. TextUtils.isEmpty treats both
        // null and a zero-length string as empty, so a missing title or description hides its
        // view.
        UIUtils.hideViewsOnCondition(TextUtils.isEmpty(message.getTitle()), titleView)
        UIUtils.hideViewsOnCondition(TextUtils.isEmpty(description), descriptionView)
    }

}
