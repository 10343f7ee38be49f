/*
 * Shows a title, a caption and a separator for one introduction page. configure fills and styles
 * the labels from the page data. As the pager scrolls, the base class's transformPage calls
 * animateViewEntered or animateViewExited with a progress from 0 to 1. Both animations share
 * labelsYMove for the vertical slide and defaultSeparatorWidth for the separator scale.
 */
package com.cylelix.lom.introduction

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import com.cylelix.framework.utils.StringUtils
import com.cylelix.framework.utils.ValuesUtils
import com.cylelix.lom.R
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.extensions.styleWithParser
import com.cylelix.lom.utils.configuration.StyleManager
import kotlinx.android.synthetic.main.view_introduction_page_centered_title.view.*
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

@SuppressLint("ViewConstructor")
class IntroductionPageCenteredTitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : IntroductionPageView(context, attrs, defStyleAttr) {

    private lateinit var title: String
    private lateinit var caption: String
    private var labelsYMove = 0f
    /**
     * -1 marks a width not yet measured, and the first animation call replaces it.
     */
    private var defaultSeparatorWidth = -1
    private var style: StyleManager = StyleManager.sharedInstance()

    override fun init(context: Context) {
        super.init(context)
        labelsYMove = context.resources.getDimensionPixelSize(R.dimen.introduction_title_translation).toFloat()
    }

    override fun configure(configurationData: Map<String, Any>, assetsManager: AssetsManager) {
        super.configure(configurationData, assetsManager)
        this.title = ValuesUtils.stringFromObject(configurationData[TITLE_KEY])
        this.caption = ValuesUtils.stringFromObject(configurationData[CAPTION_KEY])

        // The text passes through StringUtils before styling, so the parser styles the adjusted
        // string rather than the raw configuration value.
        this.title = StringUtils.stringByAddingNonBreakingSpaceCharacters(title)
        titleTextView.styleWithParser(title, "introduction.title.text")

        this.caption = StringUtils.stringByAddingNonBreakingSpaceCharacters(caption)
        subtitleView.styleWithParser(caption, "introduction.caption.text")

        subtitleView.setLineSpacing(0f, 1.1f)

        separatorView.setBackgroundColor(style.colorForKey("introduction.separator.color"))
    }

    override fun animateViewEntered(progress: Float) {
        titleTextView.alpha = progress
        subtitleView.alpha = progress
        // progress / 0.5f * 0.5f equals progress, so the offset is labelsYMove * (1 - progress).
        // With labelsYMove 40 it is 40 at progress 0, 20 at 0.5 and 0 at 1, so the title slides
        // down into place.
        val transition = (labelsYMove - (progress / 0.5f * 0.5f * labelsYMove))
        titleTextView.translationY = -transition

        // The separator travels half the title's distance.
        separatorView.translationY = -transition / 2
        // The separator width is measured once, from the subtitle width
        if (defaultSeparatorWidth == -1) {
            defaultSeparatorWidth = ceil(subtitleView.width * 0.8).toInt()
        }
        // The separator only starts growing once progress passes 0.6
        val separatorWidth = min(max((progress - 0.6f) * 3.0f, 0f), 1f) * defaultSeparatorWidth
        // separatorWidth / defaultSeparatorWidth is just the clamped fraction, so scaleX =
        // fraction * 0.8. At progress 0.8 the fraction is 0.6 and scaleX is 0.48, and it reaches
        // the 0.8 maximum once progress is about 0.93.
        separatorView.scaleX = separatorWidth * 0.8f / defaultSeparatorWidth
    }

    override fun animateViewExited(progress: Float) {
        // The labels fade twice as fast as the scroll: progress 0.25 gives alpha 0.5, and they are
        // invisible from 0.5 on.
        titleTextView.alpha = max(1 - 2 * progress, 0f)
        subtitleView.alpha = max(1 - 2 * progress, 0f)
        val transition = (progress / 0.5f * 0.5f * labelsYMove)
        titleTextView.translationY = -transition

        separatorView.translationY = -transition / 2
        if (defaultSeparatorWidth == -1) {
            defaultSeparatorWidth = ceil(subtitleView.width * 0.8).toInt()
        }
        // The separator shrinks three times as fast as the scroll, for example fraction 0.4 at
        // progress 0.2, and it is gone from about 0.33.
        val separatorWidth = max(1.0f - progress * 3.0f, 0f) * defaultSeparatorWidth
        separatorView.scaleX = separatorWidth * 0.8f / defaultSeparatorWidth
    }

    override fun getLayout(): Int {
        return R.layout.view_introduction_page_centered_title
    }

    companion object {

        private const val TITLE_KEY = "title"
        private const val CAPTION_KEY = "caption"
    }
}
