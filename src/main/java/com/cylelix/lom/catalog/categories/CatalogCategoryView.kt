/*
 * Shows one catalog category as a tile with an image and a title. Construction inflates the layout
 * and applies colours and the title text style from the shared StyleManager. bind then fills the
 * title and image from a TrainingCategory and shows or hides the title based on the app
 * configuration.
 */
package com.cylelix.lom.catalog.categories

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

import com.cylelix.framework.utils.UIUtils
import com.cylelix.lom.R
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.model.impl.TrainingCategory
import com.cylelix.lom.extensions.style
import com.cylelix.lom.utils.StringUtils
import com.cylelix.lom.utils.configuration.ConfigurationManager
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.utils.fresco.FrescoUtils
import kotlinx.android.synthetic.main.view_catalog_category.view.*

class CatalogCategoryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    private val styleManager: StyleManager = StyleManager.sharedInstance()
    private val assetsManager = AssetsManager.sharedInstance()

    init {
        // Inflation must come before configureStyle, because the synthetic view references used
        // there only resolve to children once this layout has been added to the view.
        inflate(context, R.layout.view_catalog_category, this)
        configureStyle()
    }

    private fun configureStyle() {
        setBackgroundColor(styleManager.colorForKey("catalog.category.background"))
        catalogCategoryName.style("catalog.category.title.text")
        catalogCategoryName.setBackgroundColor(styleManager.colorForKey("catalog.training.ribbon.background"))
        FrescoUtils.configurePlaceholderAndBackground(catalogCategoryImage, styleManager)
    }

    fun bind(category: TrainingCategory) {
        // The title is shown upper-cased, whatever casing the category data uses.
        catalogCategoryName.text = StringUtils.toUpperCase(category.title)
        // The title is hidden when the configuration's showCategoryTitle is false. This check runs
        // on every bind, so visibility follows whatever configuration is current at bind time.
        UIUtils.hideViewsOnCondition(!ConfigurationManager.get().showCategoryTitle, catalogCategoryName)
        // The image loads through the shared AssetsManager instance, whereas training items use
        // AssetsManager.forTraining.
        assetsManager.setImageFromFileFresco(category.imageDownloadUrl, catalogCategoryImage)
    }
}
