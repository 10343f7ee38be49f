/*
 * Shows an image block in one of two ways. A block with a pictogram resource gets that drawable,
 * tinted and sized directly from the block's image width and height. Any other block waits for
 * layout, then takes the asset's pixel size, scales it from a 375-wide reference to the view's
 * measured width, and caps it to the frame. Both paths read the block and managers stored by the
 * base configure call, so that call must run first. Tapping the image opens it full screen only
 * when the block is zoomable, after the listener is told.
 */
package com.cylelix.lom.blocksList.blocks

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.graphics.drawable.LayerDrawable
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import butterknife.BindView

import com.cylelix.framework.utils.UIUtils
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.blockUtils.BlockInterface
import com.cylelix.lom.data.types.BlockType
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.views.RatioPlaceholderImageView
import com.cylelix.tom5.acquadiparma.R

open class BlockImageView(context: Context) : BlockItemView(context) {

    @BindView(R.id.blockLayout)
    lateinit var blockLayout: RelativeLayout
    @BindView(R.id.blockImage)
    lateinit var blockImage: RatioPlaceholderImageView
    @BindView(R.id.blockZoom)
    lateinit var blockZoom: ImageView

    companion object {
        /**
         * Reference width that image sizes are expressed against; scaleToIPhoneRatio divides by
         * it.
         */
        private const val IPHONE_SCREEN_WIDTH = 375
    }

    override fun configureWithBlockAndBackgroundColor(block: BlockInterface, backgroundColor: Int, assetsManager: AssetsManager, styleManager:StyleManager, isTransition: Boolean) {
        super.configureWithBlockAndBackgroundColor(block, backgroundColor, assetsManager, styleManager, isTransition)
        if (block.getPictoRes() != -1) {
            // The block's width and height are doubles, so the ratio keeps its fraction; both
            // placeholder colors are passed as 0 in this branch.
            blockImage.configure((block.getImageWidth() / block.getImageHeight()).toFloat(), placeholderPicto, 0, 0)
            val drawable = ContextCompat.getDrawable(context, block.getPictoRes())
            DrawableUtils.tintDrawable(drawable, block.getPictoColor())
            blockImage.setImageDrawable(drawable)
            val layoutParams = blockImage.layoutParams as RelativeLayout.LayoutParams
            layoutParams.width = block.getImageWidth().toInt()
            layoutParams.height = block.getImageHeight().toInt()
        } else {
            // measuredWidth is zero until layout, and both the scaling and the frame limits depend
            // on it, so all sizing waits until the view has been laid out.
            UIUtils.postOnGlobalLayout(this, Runnable {
                val originalImageSize = this.getImageSize()
                val scaledImageSize = scaleToIPhoneRatio(originalImageSize)
                val constrainedImageSize = constraintToScreenSize(scaledImageSize)
                // The ratio is taken after capping, so the placeholder keeps the shape of the
                // final on-screen size.
                val ratio = constrainedImageSize.x.toFloat() / constrainedImageSize.y
                val layoutParams = blockImage.layoutParams as RelativeLayout.LayoutParams
                layoutParams.width = constrainedImageSize.x
                layoutParams.height = constrainedImageSize.y

                blockImage.configure(ratio, placeholderPicto, styleManager.colorForKey("training.image.picto"), styleManager.colorForKey("training.image.background"))

                UIUtils.hideViewsOnCondition(!block.isZoomable(), blockZoom)
                blockImage.setImage(assetsManager, DrawableUtils.getUsableImagePath(assetsManager, block.getImage()))
                val drawablePicto = DrawableUtils.getRoundDrawable(styleManager.colorForKey("blocks.image.zoom.background"))
                val drawableZoom = DrawableUtils.getTintedDrawable(context, com.cylelix.lom.R.drawable.ic_new_zoom, styleManager.colorForKey("blocks.image.zoom.picto"))
                // Layers draw in array order, so the tinted zoom icon sits on top of the round
                // background.
                val layerDrawable = LayerDrawable(arrayOf(drawablePicto, drawableZoom))
                blockZoom.setImageDrawable(layerDrawable)
            })
        }
        // Set in both branches, so pictogram blocks are clickable as well; onClick itself checks
        // zoomability.
        blockImage.setOnClickListener { onClick() }
    }

    override fun layoutResource(): Int {
        return BlockType.IMAGE.layout
    }

    /**
     * Fit-width blocks are scaled up or down to exactly the content width. Other blocks are only
     * shrunk: first to 38% of the screen height, then to the content width. Example: 800x1200 with
     * a frame 360 wide and 300 high gives a ratio of 4, so 200x300, which already fits the width.
     * The context must be an Activity, or the cast throws.
     */
    private fun constraintToScreenSize(size: Point): Point {
        val maxSize = Point(size)
        val frameWidth = measuredWidth - blockLayout.paddingLeft - blockLayout.paddingRight
        val frameHeight = ((context as Activity).let { UIUtils.getScreenHeight(it) } * 0.38f).toInt()
        if (block.isFitWidth()) {
            val ratio = maxSize.x.toFloat() / frameWidth.toFloat()
            maxSize.x = (maxSize.x / ratio).toInt()
            maxSize.y = (maxSize.y / ratio).toInt()
        } else {
            if (maxSize.y > frameHeight) {
                val ratio = size.y.toFloat() / frameHeight.toFloat()
                maxSize.x = (size.x / ratio).toInt()
                maxSize.y = (size.y / ratio).toInt()
            }
            if (maxSize.x > frameWidth) {
                val ratio = maxSize.x.toFloat() / frameWidth.toFloat()
                maxSize.x = (maxSize.x / ratio).toInt()
                maxSize.y = (maxSize.y / ratio).toInt()
            }
        }
        return maxSize
    }

    // Scales a size expressed for a 375-wide iPhone screen to this view's measured width
    private fun scaleToIPhoneRatio(size: Point): Point {
        val scaledSize = Point()
        // Multiplying before dividing keeps integer precision: 300x200 with a measured width of
        // 750 becomes 600x400.
        scaledSize.x = size.x * measuredWidth / IPHONE_SCREEN_WIDTH
        scaledSize.y = size.y * measuredWidth / IPHONE_SCREEN_WIDTH
        return scaledSize
    }

    /**
     * Does nothing unless the block is zoomable; the listener, if any, is notified before the
     * full-screen viewer opens.
     */
    open fun onClick() {
        if (block.isZoomable()) {
            val imagePath = DrawableUtils.getUsableImagePath(assetsManager, block.getImage())
            blockActionListener?.blockDidDisplayImage(block)
            NavigationUtils.showFullScreenImage(assetsManager, imagePath)
        }
    }

    /**
     * Subclasses override this to choose the drawable passed to configure as the image
     * placeholder.
     */
    protected open val placeholderPicto: Int
        get() = com.cylelix.lom.R.drawable.ic_no_image
}
