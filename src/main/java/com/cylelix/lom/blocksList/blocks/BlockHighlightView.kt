/*
 * Draws a text block as a highlighted box. The text is first styled like any text block. It is
 * then given a rounded background in the highlight colour and set in from the edges of its frame.
 */
package com.cylelix.lom.blocksList.blocks

import android.content.Context
import android.widget.FrameLayout

import com.cylelix.framework.utils.UIUtils
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.blockUtils.BlockInterface
import com.cylelix.lom.data.types.BlockType
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.configuration.StyleManager

/**
 * A text set apart from the others: shown in a rounded frame of the highlight colour.
 */
class BlockHighlightView(context: Context) : BlockTextView(context) {

    override fun configureWithBlockAndBackgroundColor(block: BlockInterface, backgroundColor: Int, assetsManager: AssetsManager, styleManager: StyleManager, isTransition: Boolean) {
        super.configureWithBlockAndBackgroundColor(block, backgroundColor, assetsManager, styleManager, isTransition)

        val radius = UIUtils.dpToPx(context, HIGHLIGHT_RADIUS_DP)
        val margin = UIUtils.dpToPx(context, HIGHLIGHT_MARGIN_DP)
        textView.background = DrawableUtils.getRoundedRectangleDrawable(radius, styleManager.colorForKey("blocks.highlight.background"))
        // The cast holds only while the text's parent in the highlight layout is a FrameLayout;
        // any other parent type would throw here.
        val layoutParams = textView.layoutParams as FrameLayout.LayoutParams
        // Top and bottom get half the side margin. At a density of 2, the 16 dp margin becomes 32
        // px on the sides and 16 px above and below.
        layoutParams.setMargins(margin, margin / 2, margin, margin / 2)
        // Setting the params back makes the view request a new layout with the new margins.
        textView.layoutParams = layoutParams
    }

    override fun layoutResource(): Int {
        return BlockType.HIGHLIGHT.layout
    }

    companion object {
        private const val HIGHLIGHT_RADIUS_DP = 8f
        private const val HIGHLIGHT_MARGIN_DP = 16f
    }
}
