/*
 * Shows a training communication as a bordered card with a banner image, a title and a
 * description. configureStyle sets the text styles, the square outlined border, and the image
 * ratio and placeholder colors. bind then takes the headline and the banner image from the default
 * realm, loads the image through the assets manager, and fills the description from the message
 * title.
 */
package com.cylelix.lom.wall.items

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue

import com.cylelix.lom.R
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.model.impl.Communication
import com.cylelix.lom.data.realm.RealmManager
import com.cylelix.lom.extensions.setMaxLinesToEllipsize
import com.cylelix.lom.extensions.style
import com.cylelix.lom.extensions.styleWithParser
import com.cylelix.lom.utils.StringUtils
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.wall.items.common.AbstractWallItem
import kotlinx.android.synthetic.main.view_wall_training_item.view.*

class WallTrainingItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AbstractWallItem(context, attrs, defStyleAttr) {

    override val layout: Int get() {
        return R.layout.view_wall_training_item
    }

    override fun configureStyle() {
        super.configureStyle()
        titleView.style("wall.communications.title.text")
        descriptionView.style("wall.communications.description.text")

        // A zero corner radius with a one-unit border in the style's border color gives the card
        // square, outlined edges.
        itemContentView.setCornerRadius(0)
        itemContentView.showBorder(true)
        itemContentView.configureBorder(1, StyleManager.sharedInstance().colorForKey("wall.communications.border"))

        // The banner ratio is a float resource, so it is read into a TypedValue with references
        // resolved and then taken as value.float.
        val value = TypedValue()
        resources.getValue(R.dimen.fresco_training_banner_ratio, value, true)
        imageView.configure(value.float, R.drawable.ic_no_image, styleManager.colorForKey("training.image.picto"), styleManager.colorForKey("training.image.background"))
    }

    override fun bind(message: Communication) {
        super.bind(message)

        // The headline uses the realm-aware displayed title, while the description below uses the
        // message's raw title.
        val title = message.getDisplayedTitle(RealmManager.getDefaultRealm())
        titleView.styleWithParser(StringUtils.resolvedStringPlaceholdersInContent(title), "wall.communications.title.text")

        val uri = message.getTrainingImage(RealmManager.getDefaultRealm())
        imageView.setImage(AssetsManager.sharedInstance(), uri)

        descriptionView.styleWithParser(StringUtils.resolvedStringPlaceholdersInContent(message.getTitle()), "wall.communications.description.text")
        descriptionView.setMaxLinesToEllipsize()
    }
}
