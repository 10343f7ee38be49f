/*
 * Base for every block row. The constructor inflates the subclass's layout into this frame and
 * binds its views. The configure call stores the block, managers and transition flag, then paints
 * the block background. Subclasses override configure, call this version first, and only then read
 * the stored fields or call getImageSize.
 */
package com.cylelix.lom.blocksList.blocks

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.view.View
import android.widget.FrameLayout

import butterknife.ButterKnife

import com.cylelix.lom.R
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.blockUtils.BlockInterface
import com.cylelix.lom.utils.configuration.StyleManager

abstract class BlockItemView(context: Context) : FrameLayout(context) {

    /**
     * Set only by configureWithBlockAndBackgroundColor; reading it, or the other lateinit fields,
     * before that call throws.
     */
    protected lateinit var block: BlockInterface
    var blockActionListener: BlockActionListener? = null
    protected lateinit var assetsManager: AssetsManager
    protected lateinit var styleManager: StyleManager
    protected var isTransition: Boolean = false

    init {
        // layoutResource runs during base construction, before subclass properties are
        // initialized, so overrides must return a value that does not depend on subclass state.
        View.inflate(context, this.layoutResource(), this)
        ButterKnife.bind(this)
    }

    abstract fun layoutResource(): Int

    open fun configureWithBlockAndBackgroundColor(block: BlockInterface, backgroundColor: Int, assetsManager: AssetsManager, styleManager: StyleManager, isTransition: Boolean) {
        this.block = block
        this.isTransition = isTransition
        this.assetsManager = assetsManager
        this.styleManager = styleManager
        processInsets()
    }

    open fun isSpecialCenterBlock(): Boolean {
        return false
    }

    /**
     * Without insets the whole row takes the block color, unless that color is 0. With insets, a
     * child view holding the color is added at index 0, behind the inflated content, with margins
     * equal to the insets.
     */
    private fun processInsets() {
        val rect = block.backgroundInsetsValue()
        if (rect == null) {
            val color = block.backgroundColor()
            if (color != 0 && color != R.color.transparent) {
                setBackgroundColor(color)
            }
        } else {
            val view = View(context)
            view.setBackgroundColor(block.backgroundColor())
            val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            params.setMargins(rect.left, rect.top, rect.right, rect.bottom)
            addView(view, 0, params)
        }
    }

    /**
     * The asset's real pixel size wins. Otherwise the block's stated width and height are used
     * when both are nonzero. Any other case falls back to 1920x1080, so callers never receive a
     * zero size.
     */
    protected fun getImageSize(): Point {
        val imageSize = assetsManager.imageSizeForFile(block.getImage(), Bitmap.Config.ARGB_8888)
        val width: Int
        val height: Int
        if (imageSize != null) {
            width = imageSize.x
            height = imageSize.y
        } else if (block.getImageWidth() != 0.0) {
            if (block.getImageHeight() != 0.0) {
                width = block.getImageWidth().toInt()
                height = block.getImageHeight().toInt()
            } else {
                width = 1920
                height = 1080
            }
        } else {
            width = 1920
            height = 1080
        }
        return Point(width, height)
    }

    /**
     * Callbacks a block raises for user actions; image blocks call blockDidDisplayImage before
     * opening the full-screen viewer.
     */
    interface BlockActionListener {
        fun blockDidStartAudio(block: BlockInterface)
        fun blockDidDisplayImage(block: BlockInterface)
        fun blockDidPlayVideo(block: BlockInterface)
    }
}
