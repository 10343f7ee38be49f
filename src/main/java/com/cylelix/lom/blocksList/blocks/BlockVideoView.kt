package com.cylelix.lom.blocksList.blocks

import android.content.Context
import android.widget.ImageView

import com.cylelix.lom.R
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.blockUtils.BlockInterface
import com.cylelix.lom.data.types.BlockType
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.configuration.StyleManager

/**
 * A video of a card: its image (the poster of the video) under a play picto; a touch plays the video (its file)
 * full screen, with the subtitles found beside it.
 */
class BlockVideoView(context: Context) : BlockImageView(context) {

    override fun configureWithBlockAndBackgroundColor(block: BlockInterface, backgroundColor: Int, assetsManager: AssetsManager, styleManager: StyleManager, isTransition: Boolean) {
        super.configureWithBlockAndBackgroundColor(block, backgroundColor, assetsManager, styleManager, isTransition)

        // Playback is started by the play picto as well as by the block's own click handling.
        val playImageView = findViewById<ImageView>(R.id.blockPlay)
        playImageView.setImageDrawable(DrawableUtils.getVideoPlayerDrawable(context, R.drawable.ic_player_video))
        playImageView.setOnClickListener { onClick() }
        // The zoom picto is hidden because a touch plays the video instead of zooming the poster.
        blockZoom.visibility = GONE
    }

    override fun onClick() {
        // Stops before notifying the listener when the file has no uri, so no play event is
        // reported for a video that cannot open.
        val uri = assetsManager.uriForFile(block.getFile()) ?: return
        blockActionListener?.blockDidPlayVideo(block)
        // Subtitles are looked up beside the same file, and the assets manager is passed by its
        // identifier.
        NavigationUtils.showVideo(context, uri, assetsManager.subtitlesForVideo(block.getFile()), assetsManager.assetsManagerID)
    }

    override val placeholderPicto: Int
        get() = R.drawable.ic_player_video

    override fun layoutResource(): Int {
        return BlockType.VIDEO.layout
    }
}
