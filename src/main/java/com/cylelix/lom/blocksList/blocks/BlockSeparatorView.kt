/*
 * Draws a separator block: the row takes the background color passed in by the caller, and the
 * inner separator view takes the block's own color.
 */
package com.cylelix.lom.blocksList.blocks

import android.content.Context
import android.view.View

import com.cylelix.lom.R
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.blockUtils.BlockInterface
import com.cylelix.lom.data.types.BlockType
import com.cylelix.lom.utils.configuration.StyleManager

open class BlockSeparatorView(context: Context) : BlockItemView(context) {

    override fun configureWithBlockAndBackgroundColor(block: BlockInterface, backgroundColor: Int, assetsManager: AssetsManager, styleManager:StyleManager, isTransition: Boolean) {
        super.configureWithBlockAndBackgroundColor(block, backgroundColor, assetsManager, styleManager, isTransition)
        // Called after the base configure, so it replaces any background color processInsets set
        // on this view.
        this.setBackgroundColor(backgroundColor)
        findViewById<View>(R.id.separator).setBackgroundColor(block.backgroundColor())
    }

    override fun layoutResource(): Int {
        return BlockType.SEPARATOR.layout
    }
}
