/*
 * Sizes an empty spacer when the block is configured. A center gap fills its parent's height. Any
 * other gap uses the `height` entry of the block's value in dp, or the block's image height when
 * that entry is absent, converted to pixels.
 */
package com.cylelix.lom.blocksList.blocks

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.cylelix.framework.utils.UIUtils
import com.cylelix.framework.utils.ValuesUtils
import com.cylelix.lom.R
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.blockUtils.BlockElement
import com.cylelix.lom.data.blockUtils.BlockInterface
import com.cylelix.lom.data.types.BlockType
import com.cylelix.lom.utils.configuration.StyleManager

/**
 * An empty space between blocks: its height (dp) is the `height` of its value (or its image height).
 * A center gap ([BlockElement.centerBlockElement]) takes the height left in the list instead.
 */
class BlockGapView(context: Context) : BlockItemView(context) {

    override fun configureWithBlockAndBackgroundColor(block: BlockInterface, backgroundColor: Int, assetsManager: AssetsManager, styleManager: StyleManager, isTransition: Boolean) {
        super.configureWithBlockAndBackgroundColor(block, backgroundColor, assetsManager, styleManager, isTransition)

        val gapView = findViewById<View>(R.id.blockGap)
        val layoutParams = gapView.layoutParams as FrameLayout.LayoutParams
        // For example, a height of 24 on a density-2 screen gives 48 px. A center gap takes
        // MATCH_PARENT so it fills the space its parent gives it.
        layoutParams.height = if (isSpecialCenterBlock()) ViewGroup.LayoutParams.MATCH_PARENT else UIUtils.dpToPx(context, gapHeight(block).toFloat())
        gapView.layoutParams = layoutParams
    }

    override fun isSpecialCenterBlock(): Boolean {
        // The same check picks the height in configure, so the two always agree.
        return BlockElement.isCenterBlock(block)
    }

    private fun gapHeight(block: BlockInterface): Int {
        val value = block.getValue()
        // A present `height` entry wins over the image height, even when it is 0.
        if (value is Map<*, *> && value[BlockElement.GAP_HEIGHT_KEY] != null) {
            return ValuesUtils.integerFromObject(value[BlockElement.GAP_HEIGHT_KEY])
        }
        // The image height is truncated, so 12.7 becomes 12 dp.
        return block.getImageHeight().toInt()
    }

    override fun layoutResource(): Int {
        return BlockType.GAP.layout
    }
}
