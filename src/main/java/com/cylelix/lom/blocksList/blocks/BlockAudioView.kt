/*
 * Binds an audio block to the single shared AudioPlayer, which only one block can hold at a time.
 * Configuring styles the layout, shows or hides the text, reads the file duration and wires the
 * seek bar and play button. Seeking and toggling act only while the player is attached to this
 * view's block. On the first touch the view passes itself to the player as its listener, and the
 * player's callbacks then drive the button icon, the progress and the time label. Detaching the
 * view from the window stops the player if it still holds this block.
 */
package com.cylelix.lom.blocksList.blocks

import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import com.cylelix.framework.utils.LogUtils
import com.cylelix.framework.utils.UIUtils
import com.cylelix.lom.R
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.blockUtils.BlockInterface
import com.cylelix.lom.data.types.BlockType
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.styleWithParser
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.players.audio.AudioPlayer
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.StringUtils
import com.cylelix.lom.utils.configuration.StyleManager

import java.util.Locale

/**
 * An audio file of a card, played in place by the shared [AudioPlayer]: a play/pause button, the text of the block,
 * a progression the learner can move and the elapsed / total time.
 */
class BlockAudioView(context: Context) : BlockItemView(context), AudioPlayer.PlayerListener {

    /**
     * These four getters run findViewById on every access rather than keeping a reference, so they
     * return whatever the current layout holds.
     */
    private val playButton: ImageButton
        get() = findViewById(R.id.blockAudioButton)

    private val titleTextView: TextView
        get() = findViewById(R.id.blockAudioTitle)

    private val progressSeekBar: SeekBar
        get() = findViewById(R.id.blockAudioProgress)

    private val timeTextView: TextView
        get() = findViewById(R.id.blockAudioTime)

    /**
     * Milliseconds, as formatTime and onProgressionUpdate treat it. 0 means unknown, and then the
     * label shows only the elapsed time.
     */
    private var duration = 0
    /**
     * Set in configure and read in onDetachedFromWindow, so a view that was never configured does
     * not ask the player about a block.
     */
    private var configured = false

    override fun configureWithBlockAndBackgroundColor(block: BlockInterface, backgroundColor: Int, assetsManager: AssetsManager, styleManager: StyleManager, isTransition: Boolean) {
        super.configureWithBlockAndBackgroundColor(block, backgroundColor, assetsManager, styleManager, isTransition)
        configured = true

        findViewById<LinearLayout>(R.id.blockLayout).background =
                DrawableUtils.getRoundedRectangleDrawable(UIUtils.dpToPx(context, AUDIO_PLAYER_RADIUS_DP), styleManager.colorForKey("audioplayer.background"))
        playButton.background = DrawableUtils.getRoundDrawable(styleManager.colorForKey("audioplayer.button.background"))
        val progressColor = ColorStateList.valueOf(styleManager.colorForKey("audioplayer.progression.progress"))
        progressSeekBar.progressTintList = progressColor
        progressSeekBar.thumbTintList = progressColor
        progressSeekBar.progressBackgroundTintList = ColorStateList.valueOf(styleManager.colorForKey("audioplayer.progression.track"))

        val text = block.getText()
        if (TextUtils.isEmpty(text)) {
            titleTextView.gone()
        } else {
            titleTextView.visible()
            titleTextView.styleWithParser(StringUtils.resolvedStringPlaceholdersInContent(text!!), "audioplayer.text", styleManager)
        }
        styleManager.configureTextView(timeTextView, "audioplayer.text")

        // Read from the file before any playback, so the total can show before the first touch. It
        // is 0 when reading fails, and onPrepared replaces it with the player's own value.
        duration = fileDuration(block, assetsManager)
        // The bar works in percent: onProgressionUpdate converts milliseconds to 0–100, and
        // seekToPercentage receives that same scale.
        progressSeekBar.max = 100
        progressSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // fromUser ignores the changes onProgressionUpdate makes, so they do not loop back
                // as seeks. The attachment check keeps a drag here from moving another block's
                // playback.
                if (fromUser && AudioPlayer.sharedInstance().isAttachedToBlock(block)) {
                    AudioPlayer.sharedInstance().seekToPercentage(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        playButton.setOnClickListener { onPlayClick() }

        if (AudioPlayer.sharedInstance().isAttachedToBlock(block)) {
            // The player already plays this file (the card was built again): the view follows it
            refreshButton(AudioPlayer.sharedInstance().isPlaying)
            onProgressionUpdate(AudioPlayer.sharedInstance(), AudioPlayer.sharedInstance().currentPosition, AudioPlayer.sharedInstance().duration)
        } else {
            onInitialized()
        }
    }

    override fun onDetachedFromWindow() {
        // Only this block's playback is stopped. Audio attached to another card keeps playing when
        // this view leaves the screen.
        if (configured && AudioPlayer.sharedInstance().isAttachedToBlock(block)) {
            AudioPlayer.sharedInstance().stop()
        }
        super.onDetachedFromWindow()
    }

    private fun onPlayClick() {
        val player = AudioPlayer.sharedInstance()
        // The first touch configures the player for this block and starts it. Each later touch on
        // the same block only switches between play and pause.
        if (player.isAttachedToBlock(block)) {
            player.togglePlayPause()
        } else {
            player.configureWithBlockAndPlay(context, block, assetsManager, this)
            blockActionListener?.blockDidStartAudio(block)
        }
    }

    private fun fileDuration(block: BlockInterface, assetsManager: AssetsManager): Int {
        return try {
            AudioPlayer.getDuration(block, assetsManager)
        } catch (e: Exception) {
            // The failure is logged and swallowed, leaving an unknown duration rather than a
            // broken card.
            LogUtils.v("Cannot read the duration of ${block.getFile()}")
            0
        }
    }

    private fun refreshButton(playing: Boolean) {
        playButton.setImageResource(if (playing) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
        DrawableUtils.tintImageDrawable(playButton, styleManager.colorForKey("audioplayer.text"))
    }

    /**
     * For example, 65000 of 180000 ms gives "1:05 / 3:00". With a total of 0 it gives only "1:05".
     */
    private fun refreshTime(currentTime: Int, totalTime: Int) {
        timeTextView.text = if (totalTime > 0) "${formatTime(currentTime)} / ${formatTime(totalTime)}" else formatTime(currentTime)
    }

    private fun formatTime(milliseconds: Int): String {
        // Integer division drops the remainder, so 59999 ms shows as 0:59.
        val seconds = milliseconds / 1000
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60)
    }

    // region AudioPlayer.PlayerListener

    override fun onInitialized() {
        progressSeekBar.progress = 0
        refreshButton(false)
        refreshTime(0, duration)
    }

    override fun onPrepared(player: AudioPlayer, duration: Int) {
        // The player's duration takes the place of the one read from the file in configure, and
        // later resets by onInitialized show it.
        this.duration = duration
        refreshTime(0, duration)
    }

    override fun onStop(player: AudioPlayer) {
        onInitialized()
    }

    override fun onStart(player: AudioPlayer) {
        refreshButton(true)
    }

    override fun onPause(player: AudioPlayer) {
        refreshButton(false)
    }

    override fun onProgressionUpdate(player: AudioPlayer, currentTime: Int, duration: Int) {
        // The check avoids a division by zero before the duration is known. For example, 45000 of
        // 180000 ms sets the bar to 25.
        if (duration > 0) {
            progressSeekBar.progress = currentTime * 100 / duration
        }
        refreshTime(currentTime, duration)
    }

    // endregion

    override fun layoutResource(): Int {
        return BlockType.AUDIO.layout
    }

    companion object {
        /**
         * Corner radius of the player's rounded background, converted to pixels in configure.
         */
        private const val AUDIO_PLAYER_RADIUS_DP = 8f
    }
}
