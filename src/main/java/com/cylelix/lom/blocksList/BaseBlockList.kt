/*
 * Vertical LinearLayout that rebuilds its children from a list of blocks. configureWithBlocks
 * clears the current views and creates one view per block by reflection, calling the item class's
 * Context constructor. It hands each view the current listener and the styling data, then appends
 * it. Center blocks get zero height and weight 1, so they fill the leftover vertical space.
 */
package com.cylelix.lom.blocksList

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.cylelix.lom.blocksList.blocks.BlockItemView
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.blockUtils.BlockInterface
import com.cylelix.lom.utils.configuration.StyleManager

class BaseBlockList @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Copied into each block view when that view is created, so it must be set before
     * configureWithBlocks; later changes do not reach existing views.
     */
    var blockActionListener : BlockItemView.BlockActionListener? = null

    init {
        // initial block view configuration
        orientation = LinearLayout.VERTICAL
    }


    fun configureWithBlocks(blocks: Iterable<BlockInterface>?, backgroundColor: Int, assetsManager: AssetsManager, styleManager: StyleManager, isTransition: Boolean){
        // A null list keeps the current children, while an empty list removes them all.
        if(blocks == null) return

        (blocks).let{
            removeAllViews()

            for (bi in blocks) {
                val blockType = bi.blockType()?.itemClass
                // A null block type or item class yields no view, so that block is skipped. A
                // class without a Context constructor makes this call throw.
                val blockView = blockType?.getDeclaredConstructor(Context::class.java)?.newInstance(context)

                blockView?.let{ view->
                    // configuring block
                    view.blockActionListener = blockActionListener
                    view.configureWithBlockAndBackgroundColor(bi, backgroundColor, assetsManager, styleManager, isTransition)

                    // adding block
                    if (view.isSpecialCenterBlock()) {
                        // Zero height with weight 1.0 lets the view take the remaining height of
                        // the vertical layout.
                        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f))
                    } else {
                        addView(view)
                    }
                }
            }
        }
    }
}
