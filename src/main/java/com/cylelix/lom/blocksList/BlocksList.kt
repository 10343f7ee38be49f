/*
 * Scrollable form of the block list. It inflates view_block_list and builds block views into the
 * LinearLayout inside its ScrollView, the same way BaseBlockList does. configureWithBlocks resets
 * and hides the scroll indicator before rebuilding. animateScrollIndicator and
 * stopAnimateScrollIndicator then start or stop the indicator only when scrollIndicatorEnabled is
 * set and the content is taller than the scroll view; otherwise they hide it. They compare
 * measured and laid-out heights, so they are meaningful only after layout.
 */
package com.cylelix.lom.blocksList

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import com.cylelix.lom.R
import com.cylelix.lom.blocksList.blocks.BlockItemView
import com.cylelix.lom.cards.simple.ScrollIndicatorView
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.blockUtils.BlockInterface
import com.cylelix.lom.extensions.invisible
import com.cylelix.lom.utils.configuration.StyleManager
import kotlinx.android.synthetic.main.view_block_list.view.*

class BlocksList @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    // Passed to each block view at creation, so set it before configureWithBlocks.
    var blockActionListener : BlockItemView.BlockActionListener? = null
    // False by default, which keeps the indicator hidden whatever the content height.
    var scrollIndicatorEnabled = false

    init {
        View.inflate(context, R.layout.view_block_list, this)
    }


    fun configureWithBlocks(blocks: Iterable<BlockInterface>?, backgroundColor: Int, assetsManager: AssetsManager, styleManager: StyleManager, isTransition: Boolean){
        // A null list returns before the indicator is touched, so the indicator and children keep
        // their state.
        if(blocks == null) return

        // Scroll bar
        blockListScrollIndicator.configure(assetsManager)
        // Stays hidden until an animate call finds that the content overflows.
        blockListScrollIndicator.invisible()

        (blocks).let{
            scrollViewContentLayout.removeAllViews()

            for (bi in blocks) {
                val blockType = bi.blockType()?.itemClass
                val blockView = blockType?.getDeclaredConstructor(Context::class.java)?.newInstance(context)

                blockView?.let{ view->
                    // configuring block
                    view.blockActionListener = blockActionListener
                    view.configureWithBlockAndBackgroundColor(bi, backgroundColor, assetsManager, styleManager, isTransition)

                    // adding block
                    if (view.isSpecialCenterBlock()) {
                        // Zero height with weight 1.0 stretches the block over the content
                        // layout's spare height.
                        scrollViewContentLayout.addView(view, LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0, 1.0f))
                    } else {
                        scrollViewContentLayout.addView(view)
                    }
                }
            }
        }
    }

    fun animateScrollIndicator(){
        if (!scrollIndicatorEnabled){
            blockListScrollIndicator.invisible()
            return
        }

        // With a 400 px viewport and 600 px of content there is more to scroll, so the indicator
        // animates; with 300 px of content it is hidden.
        if (blockListScrollView.measuredHeight < blockListContent.height) {
            blockListScrollIndicator.startAnimation()
        } else {
            blockListScrollIndicator.invisible()
        }
    }

    fun stopAnimateScrollIndicator(){
        if (!scrollIndicatorEnabled){
            blockListScrollIndicator.invisible()
            return
        }

        // Same overflow test as when starting, so the indicator is only stopped when it could have
        // been started; otherwise it is hidden.
        if (blockListScrollView.measuredHeight < blockListContent.height){
            blockListScrollIndicator.stopAnimation()
        } else {
            blockListScrollIndicator.invisible()
        }
    }


    // Exposes the synthetic layout views under their concrete types; the cast throws if the layout
    // declares a different type.
    val scrollViewContentLayout : LinearLayout
        get() { return blockListContent as LinearLayout
    }

    val scrollView : ScrollView
        get() { return blockListScrollView as ScrollView
    }

}
