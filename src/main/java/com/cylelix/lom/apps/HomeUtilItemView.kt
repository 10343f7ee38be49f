/*
 * Grid item view showing a circular image above a styled title, filled from a map's "title",
 * "image" and "picto" entries. Construction inflates the layout and sets up styling once.
 * configureWithMap only sets the title and image on each bind.
 */
package com.cylelix.lom.apps

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import com.facebook.drawee.generic.RoundingParams
import com.cylelix.framework.utils.ValuesUtils
import com.cylelix.lom.R
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.extensions.style
import com.cylelix.lom.serverConnection.ServerURLBuilder
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.utils.fresco.FrescoUtils
import com.cylelix.lom.views.BaseRippleView
import kotlinx.android.synthetic.main.view_home_util_item.view.*

class HomeUtilItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseRippleView(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.view_home_util_item, this)

        val styleManager = StyleManager.sharedInstance()
        viewHomeUtilItemTitle.style("apps.items.text")
        // The overlay colour outside the circle matches "apps.background", the grid's background,
        // so the image corners blend into it.
        viewHomeUtilItemImage.hierarchy.roundingParams = RoundingParams.asCircle()
                .setOverlayColor(StyleManager.sharedInstance().colorForKey("apps.background"))

        // Placeholder and background setup applies only on API level 23 and higher.
        if (Build.VERSION.SDK_INT >= 23)
            FrescoUtils.configurePlaceholderAndBackgroundForApps(viewHomeUtilItemImage, styleManager)
    }

    // When both image entries are empty, the image view is left as it was.
    fun configureWithMap(data: Map<String, Any>) {
        viewHomeUtilItemTitle.text = ValuesUtils.stringFromObject(data[ITEM_TITLE_KEY])

        val imageName = ValuesUtils.stringFromObject(data[ITEM_IMAGE_KEY])
        val imageIconName = ValuesUtils.stringFromObject(data[ITEM_PICTO_KEY])

        // a remote image takes precedence over the local pictogram
        if (!TextUtils.isEmpty(imageName)) {
            // The image value is turned into a server download URL, and an empty result loads
            // nothing.
            val fullDownloadUrl = ServerURLBuilder.getFullDownloadUrl(ValuesUtils.stringFromObject(data[ITEM_IMAGE_KEY]))
            if (!TextUtils.isEmpty(fullDownloadUrl)) {
                AssetsManager.sharedInstance().setImageFromFileFresco(fullDownloadUrl, viewHomeUtilItemImage)
            }
        } else if (!TextUtils.isEmpty(imageIconName)) {
            // A pictogram name goes straight to the asset loader with no URL building.
            AssetsManager.sharedInstance().setImageFromFileFresco(imageIconName, viewHomeUtilItemImage)
        }
    }

    companion object {
        private const val ITEM_TITLE_KEY = "title"
        private const val ITEM_IMAGE_KEY = "image"
        private const val ITEM_PICTO_KEY = "picto"
    }
}
