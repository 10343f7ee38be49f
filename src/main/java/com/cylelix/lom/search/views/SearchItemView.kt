/*
 * Builds one search-result row that shows an article, a training or a toolbox. Each public
 * configureWith method first sets a placeholder image, then fills the title, subtitle, content and
 * image fields, highlighting the query where it applies. Each one then calls configure, which
 * pushes those fields into the inflated views and starts the image load. The separator is hidden
 * for the last row, and views with no subtitle or content collapse.
 */
package com.cylelix.lom.search.views

import android.content.Context
import android.graphics.drawable.InsetDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.facebook.drawee.drawable.ScalingUtils
import com.cylelix.lom.R
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.data.model.impl.SequenceToolbox
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.style
import com.cylelix.lom.extensions.styleWithParser
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.search.SearchUtils
import com.cylelix.lom.search.data.SearchData
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.StringUtils
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.views.BaseRippleView
import kotlinx.android.synthetic.main.view_search_item.view.*
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class SearchItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseRippleView(context, attrs, defStyleAttr) {

    private val styleManager: StyleManager = StyleManager.sharedInstance()

    /**
     * Pending display values; configure reads them, so each configureWith method must set them
     * before calling it.
     */
    private var title: String? = null
    private var subtitle: String? = null
    private var content: String? = null
    private var image: String? = null
    /**
     * Built on the first article configure and reused for every later article shown by this view.
     */
    private var dateFormatter: SimpleDateFormat? = null

    init {

        // Must run before the styling below, because the synthetic view references resolve to
        // children of this inflated layout.
        inflate(context, R.layout.view_search_item, this)

        searchItemTitle.style("search.item.title.default.text")
        searchItemSubtitle.style("search.item.subtitle.default.text")
        searchItemContent.style("search.item.content.default.text")
        searchItemSeparator.setBackgroundColor(styleManager.colorForKey("search.separator"))
    }

    /**
     * Uses the toolbox icon, the toolbox padding and CENTER_CROP scaling; the training placeholder
     * keeps the default scale type.
     */
    private fun setPlaceholderForToolbox() {
        searchItemImage.background = DrawableUtils.getRoundDrawable(styleManager.colorForKey("training.image.background"))

        val padding = resources.getDimensionPixelSize(R.dimen.toolboxes_placeholder_padding)
        val icon = ContextCompat.getDrawable(context, R.drawable.ic_training_toolbox)
        val placeholderDrawable = InsetDrawable(icon, padding)
        DrawableUtils.tintDrawable(placeholderDrawable, styleManager.colorForKey("training.image.picto"))

        searchItemImage.hierarchy.setPlaceholderImage(placeholderDrawable, ScalingUtils.ScaleType.CENTER_CROP)
    }

    private fun setPlaceholderForTraining() {
        searchItemImage.background = DrawableUtils.getRoundDrawable(styleManager.colorForKey("training.image.background"))

        val padding = resources.getDimensionPixelSize(R.dimen.search_item_placeholder_padding)
        val icon = ContextCompat.getDrawable(context, R.drawable.ic_no_image)
        val placeholderDrawable = InsetDrawable(icon, padding)
        DrawableUtils.tintDrawable(placeholderDrawable, styleManager.colorForKey("training.image.picto"))

        searchItemImage.hierarchy.setPlaceholderImage(placeholderDrawable)
    }

    fun configureWithArticleData(data: SearchData.ArticleData, query: String, isLastView: Boolean) {
        setPlaceholderForTraining()

        if(dateFormatter == null) {
            // The pattern comes from a localized key, and the locale comes from the current
            // learner's default language.
            val dateFormat = "globals.dateFormatShort".localized()
            dateFormatter = SimpleDateFormat(dateFormat, Locale(Learner.currentLearner().defaultLanguageCode))
        }

        this.title = SearchUtils.highlightQueryInText(data.title, query)
        this.subtitle = with(StringBuilder()) {
            val date = Date()
            // timestamp is in seconds; multiplying by 1000L makes the product a Long, so for
            // example 1,600,000,000 s becomes 1,600,000,000,000 ms without Int overflow.
            date.time = data.timestamp * 1000L
            append(dateFormatter?.format(date))
            // Zero or negative views add nothing; exactly 1 appends the singular caption after " |
            // "; more appends the plural caption after "  |  " with NUMBER replaced by the
            // human-readable count.
            when {
                data.views == 1 -> {
                    append(" | ").append("WallViewController.views.one.caption".localized())
                }
                data.views > 1 -> {
                    append("  |  ").append(
                            "WallViewController.views.many.caption".localized(hashMapOf(
                                    Pair("NUMBER", StringUtils.getHumanReadableNumber(data.views.toLong()))
                            ))
                    )
                }
            }
            toString()
        }
        this.image = DrawableUtils.getImageDownloadUrl(data.image)
        searchItemSeparator.visibility = if (isLastView) View.GONE else View.VISIBLE

        configure(AssetsManager.sharedInstance())
    }

    fun configureWithTraining(training: Training, query: String, isLastView: Boolean) {
        setPlaceholderForTraining()

        this.title = SearchUtils.highlightQueryInText(training.title, query)
        // Sandbox is checked first, so a training that is both sandbox and demo gets only the test
        // caption.
        if (training.isSandbox) {
            this.title += " (" + "CatalogueViewController.training.test.caption".localized() + ")"
        } else if (training.isDemo) {
            this.title += " (" + "CatalogueViewController.training.demo.caption".localized() + ")"
        }
        // Reset first so that a recycled view drops the previous subtitle when there is no root
        // category; configure then hides the subtitle.
        this.subtitle = null
        if (training.rootCategory != null) {
            this.subtitle = SearchUtils.highlightQueryInText(training.rootCategory.title, query)
        }
        this.image = training.thumbnailImageDownloadUrl
        searchItemSeparator.visibility = if (isLastView) View.GONE else View.VISIBLE

        configure(assetsManager = AssetsManager.sharedInstance())
    }

    fun configureWithToolbox(toolbox: SequenceToolbox, query: String, isLastView: Boolean) {
        setPlaceholderForToolbox()

        this.title = SearchUtils.highlightQueryInText(toolbox.title, query)
        val training = toolbox.training
        // Toolboxes get only the sandbox suffix, never the demo one.
        if (training.isSandbox) this.title += " (" + "CatalogueViewController.training.test.caption".localized() + ")"
        this.subtitle = SearchUtils.highlightQueryInText(toolbox.training.title, query)
        this.image = toolbox.toolboxCategory.backgroundImage
        searchItemSeparator.visibility = if (isLastView) View.GONE else View.VISIBLE

        // Skips blocks at position 0 and takes the first block that yields a non-empty sentence
        // around the query. break leaves only the inner loop, so a later card with a match
        // replaces the value; the result is the first match in the last matching card.
        this.content = null
        for (card in toolbox.cards) {
            for (block in card.cardBlocks) {
                if (block.position == 0) continue
                val sentence = SearchUtils.extractSentenceFrom(block.text, query)
                if (!TextUtils.isEmpty(sentence)) {
                    this.content = sentence
                    break
                }
            }
        }

        // Toolbox images resolve through the training's own AssetsManager, while the other row
        // types use the shared instance.
        configure(assetsManager = AssetsManager.forTraining(toolbox.training))
    }

    /**
     * The empty checks treat both null and "" as absent, which hides the subtitle and content
     * views.
     */
    private fun configure(assetsManager: AssetsManager) {

        searchItemTitle.styleWithParser(this.title, "search.item.title.default.text")
        if (TextUtils.isEmpty(this.subtitle)) {
            searchItemSubtitle.gone()
        } else {
            searchItemSubtitle.visible()
            searchItemSubtitle.styleWithParser(this.subtitle, "search.item.subtitle.default.text")
        }
        searchItemContent.styleWithParser(this.content, "search.item.content.default.text")
        searchItemContent.visibility = if (TextUtils.isEmpty(this.content)) View.GONE else View.VISIBLE
        // Fresco shows the placeholder set by the configureWith method until this image loads.
        assetsManager.setImageFromFileFresco(this.image, searchItemImage)
    }

}
