/*
 * Wall card that shows a communication's cover image, title and description. configureStyle sets
 * up the text styles and the image placeholder. bind fills in the content for one communication
 * and hides whichever text is empty. Subclasses can change only the image loading by overriding
 * bindImage.
 */
package com.cylelix.lom.wall.items

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import com.cylelix.framework.utils.UIUtils
import com.cylelix.lom.R
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.model.impl.Communication
import com.cylelix.lom.extensions.style
import com.cylelix.lom.extensions.styleWithParser
import com.cylelix.lom.utils.StringUtils
import com.cylelix.lom.views.RatioPlaceholderImageView
import com.cylelix.lom.wall.items.common.AbstractWallItem

open class WallImageItem @JvmOverloads constructor(
	context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AbstractWallItem(context, attrs, defStyleAttr) {

	override val layout: Int get() = R.layout.view_wall_image_item

	override fun configureStyle() {
		super.configureStyle()
		findViewById<TextView>(R.id.titleView).style("wall.communications.title.text")
		findViewById<TextView>(R.id.descriptionView).style("wall.communications.description.text")

		// resolveRefs is true, so a reference is followed to its final value; the ratio is then
		// read as a raw float rather than as a scaled dimension.
		val value = TypedValue()
		resources.getValue(R.dimen.fresco_article_layout_left_right_banner_ratio, value, true)
		// The ratio, the no-image drawable and the picto and background colors set up the
		// placeholder that shows before an image loads.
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
		// Image sizing runs before bindImage, so the view has its size by the time the cover is
		// requested.
		configureImageSize(message, imageView)

		// The description text comes from Communication rather than from a message field. It is
		// resolved once and used for both the text and the hide check.
		val mMessageDescription = Communication.getDescriptionForCommunication(message)
		bindImage(message)

		// Title and description are trimmed before placeholders are resolved. A title of only
		// spaces therefore displays as empty and is hidden below.
		findViewById<TextView>(R.id.titleView)
			.styleWithParser(StringUtils.resolvedStringPlaceholdersInContent(message.title.trim()), "wall.communications.title.text")
		findViewById<TextView>(R.id.descriptionView)
			.styleWithParser(StringUtils.resolvedStringPlaceholdersInContent(mMessageDescription.trim()), "wall.communications.description.text")
		findViewById<TextView>(R.id.descriptionView).gravity = Gravity.START or Gravity.TOP
		// The views are hidden when their trimmed text is empty; bind must run for each message so
		// that reused views show again.
		UIUtils.hideViewsOnCondition(TextUtils.isEmpty(mMessageDescription.trim()), findViewById<TextView>(R.id.descriptionView))
		UIUtils.hideViewsOnCondition(TextUtils.isEmpty(message.title.trim()), findViewById<TextView>(R.id.titleView))
	}

	/**
	 * Override point for subclasses; the default loads the communication's cover image through the
	 * shared assets manager.
	 */
	protected open fun bindImage(message: Communication) {
		val imageCover = Communication.getImageCoverForCommunication(message)
		findViewById<RatioPlaceholderImageView>(R.id.imageView).setImage(AssetsManager.sharedInstance(), imageCover)
	}

}
