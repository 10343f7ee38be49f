/*
 * Lays out the banner image of a block in three steps. First it sets the aspect ratio and
 * placeholder from the image size, falling back to 16:9 when the height is 0. Next it sets the
 * width and horizontal gravity from the alignment in the block's value. Last it loads the image.
 * Left, center and right alignments size the image from its pixel width, while full span fills the
 * parent.
 */
package com.cylelix.lom.blocksList.blocks

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout

import com.cylelix.framework.utils.UIUtils
import com.cylelix.framework.utils.ValuesUtils
import com.cylelix.lom.R
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.blockUtils.BlockInterface
import com.cylelix.lom.data.types.BannerType
import com.cylelix.lom.data.types.BlockType
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.views.RatioPlaceholderImageView

/**
 * The banner of a card, shown above its first block: an image aligned left, center or right at its own size
 * (images are drawn for a 2x screen), or spanning the whole width (`alignment` of its value, [BannerType]).
 */
class BlockBannerView(context: Context) : BlockItemView(context) {

    override fun configureWithBlockAndBackgroundColor(block: BlockInterface, backgroundColor: Int, assetsManager: AssetsManager, styleManager: StyleManager, isTransition: Boolean) {
        super.configureWithBlockAndBackgroundColor(block, backgroundColor, assetsManager, styleManager, isTransition)

        val bannerImage = findViewById<RatioPlaceholderImageView>(R.id.blockBanner)
        val imageSize = getImageSize()
        // For example, an 800x400 image gives a ratio of 2.0. A zero height would divide by zero,
        // so the default ratio is used instead.
        val ratio = if (imageSize.y > 0) imageSize.x.toFloat() / imageSize.y else DEFAULT_RATIO
        bannerImage.configure(ratio, R.drawable.ic_no_image, styleManager.colorForKey("training.image.picto"), styleManager.colorForKey("training.image.background"))

        val layoutParams = bannerImage.layoutParams as FrameLayout.LayoutParams
        when (alignment(block)) {
            BannerType.ALIGNMENT_FULL_SPAN -> {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL
            }
            BannerType.ALIGNMENT_CENTER -> {
                layoutParams.width = bannerWidth(imageSize.x)
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL
            }
            BannerType.ALIGNMENT_RIGHT -> {
                layoutParams.width = bannerWidth(imageSize.x)
                layoutParams.gravity = Gravity.END
            }
            BannerType.ALIGNMENT_LEFT -> {
                layoutParams.width = bannerWidth(imageSize.x)
                layoutParams.gravity = Gravity.START
            }
        }
        // The params are assigned back so the view applies the changed width and gravity.
        bannerImage.layoutParams = layoutParams
        bannerImage.setImage(assetsManager, DrawableUtils.getUsableImagePath(assetsManager, block.getImage()))
    }

    private fun alignment(block: BlockInterface): BannerType {
        val value = block.getValue()
        // A value that is not a map, such as null or a plain string, gives a left-aligned banner.
        return if (value is Map<*, *>) BannerType.fromString(ValuesUtils.stringFromObject(value[ALIGNMENT_KEY])) else BannerType.ALIGNMENT_LEFT
    }

    // The width of the image on this screen, at most the screen's
    private fun bannerWidth(imageWidth: Int): Int {
        // The image is drawn for a 2x screen. For example, 600 px at density 3 gives 600 * 3 / 2 =
        // 900 px, which the next line caps at the screen width.
        val width = (imageWidth * resources.displayMetrics.density / IMAGE_SCALE).toInt()
        return width.coerceAtMost(UIUtils.getScreenWidth(context))
    }

    override fun layoutResource(): Int {
        return BlockType.BANNER.layout
    }

    companion object {
        private const val ALIGNMENT_KEY = "alignment"
        private const val IMAGE_SCALE = 2f
        private const val DEFAULT_RATIO = 16f / 9f
    }
}
