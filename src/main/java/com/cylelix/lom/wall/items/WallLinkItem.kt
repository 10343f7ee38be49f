/*
 * Wall card for a link communication: a cover image and a title inside a bordered content box with
 * square corners. configureStyle sets up the box and the image placeholder once, and bind fills in
 * the title and image for each communication. It has no description view.
 */
package com.cylelix.lom.wall.items

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView
import com.cylelix.lom.R
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.model.impl.Communication
import com.cylelix.lom.extensions.style
import com.cylelix.lom.extensions.styleWithParser
import com.cylelix.lom.utils.StringUtils
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.views.RatioPlaceholderImageView
import com.cylelix.lom.views.RoundedCornerLinearLayout
import com.cylelix.lom.wall.items.common.AbstractWallItem

class WallLinkItem @JvmOverloads constructor(
	context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AbstractWallItem(context, attrs, defStyleAttr) {

	override val layout: Int get() = R.layout.view_wall_link_item

	override fun configureStyle() {
		super.configureStyle()

		findViewById<TextView>(R.id.titleView).style("wall.communications.title.text")
		// Corner radius 0 gives square corners; a border of width 1 is then enabled with the color
		// from the wall.communications.border key.
		findViewById<RoundedCornerLinearLayout>(R.id.itemContentLayout).setCornerRadius(0)
		findViewById<RoundedCornerLinearLayout>(R.id.itemContentLayout).showBorder(true)
		findViewById<RoundedCornerLinearLayout>(R.id.itemContentLayout).configureBorder(1, StyleManager.sharedInstance().colorForKey("wall.communications.border"))

		val value = TypedValue()
		// The float ratio is read raw because resolveRefs is true; together with the placeholder
		// drawable and colors it sets the image's aspect ratio before loading.
		resources.getValue(R.dimen.fresco_article_layout_left_right_banner_ratio, value, true)
		findViewById<RatioPlaceholderImageView>(R.id.imageView).configure(
			value.float,
			R.drawable.ic_no_image,
			styleManager.colorForKey("training.image.picto"),
			styleManager.colorForKey("training.image.background")
		)
	}

	override fun bind(message: Communication) {
		super.bind(message)
		val imageView = findViewById<RatioPlaceholderImageView>(R.id.imageView)
		configureImageSize(message, imageView)

		// common style
		findViewById<TextView>(R.id.titleView)
			.styleWithParser(StringUtils.resolvedStringPlaceholdersInContent(message.title), "wall.communications.title.text")
		// The cover is loaded directly here; this class has no bindImage hook to override.
		val imageCover = Communication.getImageCoverForCommunication(message)
		findViewById<RatioPlaceholderImageView>(R.id.imageView).setImage(AssetsManager.sharedInstance(), imageCover)
	}

}
