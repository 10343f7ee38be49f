/*
 * Shows a push communication on the wall. It uses the shared wall item frame with its own layout
 * and fills one content text from the message title after placeholder resolution. configureStyle
 * applies the description style key, and bind applies the same key again while it sets the text.
 */
package com.cylelix.lom.wall.items

import android.content.Context
import android.util.AttributeSet

import com.cylelix.lom.R
import com.cylelix.lom.data.model.impl.Communication
import com.cylelix.lom.extensions.style
import com.cylelix.lom.extensions.styleWithParser
import com.cylelix.lom.utils.StringUtils
import com.cylelix.lom.wall.items.common.AbstractWallItem
import kotlinx.android.synthetic.main.view_wall_push_item.view.*

class WallPushItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AbstractWallItem(context, attrs, defStyleAttr) {

    override val layout: Int get() {
        return R.layout.view_wall_push_item
    }

    override fun configureStyle() {
        super.configureStyle()
        contentView.style("wall.communications.description.text")
    }

    override fun bind(message: Communication) {
        super.bind(message)
        contentView.styleWithParser(StringUtils.resolvedStringPlaceholdersInContent(message.getTitle()), "wall.communications.description.text")
    }

}
