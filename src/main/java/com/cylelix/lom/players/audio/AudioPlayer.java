/*
 * Plays one audio block at a time through a single shared MediaPlayer, reports lifecycle and
 * progress to a View-based PlayerListener and an optional Listener, and logs analytics events.
 * configureWithBlockAndPlay tears down any previous player, builds a new one from an http URL or
 * from an asset, and prepares it asynchronously. onPrepared then marks the player usable and
 * starts it. While audio plays, a Runnable posted on the PlayerListener view reports progress
 * every 100 ms and reposts itself until playback stops. Stop and completion clear the current
 * block, so start does nothing until the next configure call. An activity-visibility hook pauses
 * playback when the activity pauses and resumes it afterwards.
 */
package com.cylelix.lom.players.audio;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;

import com.cylelix.framework.utils.CollectionUtils;
import com.cylelix.lom.data.AssetsManager;
import com.cylelix.lom.data.blockUtils.BlockInterface;
import com.cylelix.lom.utils.analytics.EventsTrackingManager;
import com.cylelix.modules.appLife.AppLife;
import com.cylelix.modules.appLife.listeners.ActivitySpyBase;
import com.cylelix.modules.appLife.listeners.ActivitySpyVisible;

import java.io.IOException;
import java.util.HashMap;

/**
 * Serves as the error, completion and prepared callback for each MediaPlayer built by the
 * configure methods, so those callbacks refer to the player from the latest configure call.
 */
public class AudioPlayer implements MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    /**
     * Interval in milliseconds between progress reports; the update Runnable reposts itself with
     * this delay, giving about ten reports per second while playing.
     */
    private static final int AUDIO_UPDATE_DELAY = 100;

    private static AudioPlayer sharedInstance;

    /**
     * Creates the singleton lazily without locking; every synchronized block in this class locks
     * on the instance returned here.
     */
    public static AudioPlayer sharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new AudioPlayer();
        }
        return sharedInstance;
    }

    // region Interfaces

    public interface PlayerListener {

        /**
         * Called from reset, which runs at the start of each configure call before the new block
         * and listener are stored.
         */
        void onInitialized();

        /**
         * duration is the media length in milliseconds, as reported by MediaPlayer.getDuration.
         */
        void onPrepared(AudioPlayer player, int duration);

        void onStop(AudioPlayer player);

        void onStart(AudioPlayer player);

        void onPause(AudioPlayer player);

        /**
         * Sent every 100 ms during playback and after each seek, with both times in milliseconds.
         */
        void onProgressionUpdate(AudioPlayer player, int currentTime, int duration);
    }

    // endregion

    private ActivitySpyBase visibilityChecker = new ActivitySpyVisible() {
        // Set only when this hook paused the audio, so onResume restarts audio that was playing
        // and never restarts audio that was already paused.
        public boolean needResume = false;

        @Override
        public void onResume(Activity activity) {
            if (this.needResume && !isPlaying()) {
                start();
                this.needResume = false;
            }
        }

        @Override
        public void onPause(Activity activity) {
            if (isPlaying()) {
                pause();
                this.needResume = true;
            }
        }
    };

    protected MediaPlayer mediaPlayer;
    /**
     * Must also be a View: start, stop and the update loop cast it to View to post and remove the
     * update Runnable.
     */
    protected PlayerListener playerListener;
    /**
     * Optional second observer set through setListener; unlike playerListener,
     * configureWithBlockAndPlay does not replace it.
     */
    protected Listener listener;

    /**
     * The block being played; configureWithBlockAndPlay sets it and stop clears it, and start,
     * pause and the update loop do nothing while it is null.
     */
    protected BlockInterface block;

    private String dataSource; //Data source URL path
    /**
     * True until onPrepared runs and again after release; stop, isPlaying and togglePlayPause
     * check it because calling stop or isPlaying on a released MediaPlayer throws
     * IllegalStateException.
     */
    private boolean isReleased = true;

    private AssetsManager assetManager;
    /**
     * Progress loop: each run reports to both listeners and reposts itself on the PlayerListener
     * view. Once playback stops, the block is cleared or the player is gone, it skips the repost,
     * which ends the loop; a swallowed exception also ends it the same way.
     */
    private Runnable update = new Runnable() {

        @Override
        public void run() {
            synchronized (sharedInstance) {
                try {
                    if (mediaPlayer != null && mediaPlayer.isPlaying() && block != null) {
                        if (listener != null) {
                            listener.audioPlayerRefreshed(AudioPlayer.this, block);
                        }
                        if (playerListener != null) {
                            playerListener.onProgressionUpdate(AudioPlayer.this, getCurrentPosition(), getDuration());
                            ((View)playerListener).postDelayed(this, AUDIO_UPDATE_DELAY);
                        }
                    }
                } catch (Exception ignored) {

                }
            }
        }
    };

    // region Constructors and initialization

    private AudioPlayer() {
        // This first player gets no data source or callbacks; the first configureWithBlockAndPlay
        // releases it and builds a new one.
        this.mediaPlayer = new MediaPlayer();
        // Registers visibilityChecker with AppLife so that playback follows activity pause and
        // resume.
        AppLife.register(visibilityChecker, false);
    }

    /**
     * The old player is stopped only if it was prepared and playing, then released, so it frees
     * its resources before a new one is created. reset runs before the new listener is stored, so
     * onInitialized reaches the previous PlayerListener. A file starting with "http" is streamed
     * from its URL and anything else goes through the assets manager. Playback starts later, from
     * onPrepared, not in this call.
     */
    public void configureWithBlockAndPlay(Context context, BlockInterface newBlock, AssetsManager assetsManager, PlayerListener listener) {
        this.assetManager = assetsManager;

        if (this.mediaPlayer != null && !this.isReleased && this.mediaPlayer.isPlaying()) {
            this.stop();
        }
        if (this.mediaPlayer != null) {
            this.release();
        }

        this.reset();
        this.block = newBlock;
        this.playerListener = listener;

        if (this.block.getFile().startsWith("http")) {
            this.configureWithUrl(newBlock);
        } else {
            this.configureWithAssets(newBlock);
        }
    }

    private void configureWithAssets(BlockInterface newBlock) {

        try {
            // The result is either an AssetFileDescriptor or a path String, and both forms are
            // handled below.
            Object dataSource = assetManager.assetFileDescriptorForFile(newBlock.getFile());

            this.mediaPlayer = new MediaPlayer();

            this.mediaPlayer.setOnErrorListener(this);
            this.mediaPlayer.setOnCompletionListener(this);
            this.mediaPlayer.setOnPreparedListener(this);

            if (dataSource instanceof AssetFileDescriptor) {
                // Offset and length limit playback to this asset's slice of the file behind the
                // descriptor.
                this.mediaPlayer.setDataSource(
                        ((AssetFileDescriptor)dataSource).getFileDescriptor(),
                        ((AssetFileDescriptor)dataSource).getStartOffset(),
                        ((AssetFileDescriptor)dataSource).getLength());
            } else {
                this.mediaPlayer.setDataSource((String) dataSource);
            }

            this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepareAsync returns at once, and onPrepared or onError arrives later. An
            // IOException from setDataSource is only printed, which leaves a player that never
            // prepares and keeps isReleased true.
            this.mediaPlayer.prepareAsync();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void configureWithUrl(BlockInterface newBlock) {

        try {
            String dataSource = newBlock.getFile();

            this.dataSource = dataSource;

            this.mediaPlayer = new MediaPlayer();

            this.mediaPlayer.setOnErrorListener(this);
            this.mediaPlayer.setOnCompletionListener(this);
            this.mediaPlayer.setOnPreparedListener(this);

            this.mediaPlayer.setDataSource(dataSource);
            this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.mediaPlayer.prepareAsync();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // endregion

    // region Playback

    public void togglePlayPause() {
        // Does nothing before onPrepared or after release, so taps during loading are ignored.
        if (!this.isReleased && this.mediaPlayer != null) {
            if (this.mediaPlayer.isPlaying()) {
                this.pause();
            } else {
                this.start();
            }
        }
    }

    public boolean isPlaying() {
        // isReleased is checked first, so a released MediaPlayer is never queried.
        return !this.isReleased && this.mediaPlayer != null && this.mediaPlayer.isPlaying();
    }

    public void start() {
        synchronized (sharedInstance) {
            // Requires an attached block: after stop or completion has cleared it, start is a
            // no-op until the next configure call. Posting update below begins the progress loop.
            if (this.mediaPlayer != null && !this.mediaPlayer.isPlaying() && this.block != null) {
                this.mediaPlayer.start();
                EventsTrackingManager.trackEvent("AudioStarted", "Media", CollectionUtils.orderedMapFromPairs(
                        "training", this.assetManager.getAssetsManagerID(),
                        "media", this.block.getFile()), false);
                if (this.playerListener != null) {
                    this.playerListener.onStart(this);
                    ((View)this.playerListener).post(this.update);
                }
                if (this.listener != null) {
                    this.listener.audioPlayerDidStartPlaying(this, this.block);
                }
            }
        }
    }

    public void pause() {
        synchronized (sharedInstance) {
            // Pausing does not remove the update Runnable; the loop ends by itself at its next run
            // because the player is then not playing.
            if (this.mediaPlayer != null && this.mediaPlayer.isPlaying() && this.block != null) {
                this.mediaPlayer.pause();
                EventsTrackingManager.trackEvent("AudioStopped", "Media", CollectionUtils.orderedMapFromPairs(
                        "training", this.assetManager.getAssetsManagerID(),
                        "media", this.block.getFile()), false);
                if (this.playerListener != null) {
                    this.playerListener.onPause(this);
                }
                if (this.listener != null) {
                    this.listener.audioPlayerDidPausePlaying(this, this.block);
                }
            }
        }
    }

    public static void stopWithTrackingIfNeeded() {
        // Does nothing if the singleton was never created, so calling it does not allocate a
        // MediaPlayer.
        if (sharedInstance != null) {
            sharedInstance.stopWithTracking();
        }
    }

    private void stopWithTracking() {
        // Logs AudioStopped only for audio that is actually playing, then stops it; paused audio
        // is neither logged nor stopped.
        if (this.assetManager != null && this.block != null && this.isPlaying()) {
            EventsTrackingManager.trackEvent("AudioStopped", "Media", CollectionUtils.orderedMapFromPairs(
                    "training", this.assetManager.getAssetsManagerID(),
                    "media", this.block.getFile()), false);
            this.stop();
        }
    }

    public void stop() {
        synchronized (sharedInstance) {
            // The callback is removed first so a pending update cannot fire after onStop.
            // Listeners are told even when nothing was playing, and block is cleared last so they
            // still receive the stopped block. The MediaPlayer is stopped but not released.
            if (this.mediaPlayer != null) {
                if (this.playerListener != null) {
                    ((View)this.playerListener).removeCallbacks(this.update);
                }
                if (!this.isReleased) {
                    this.mediaPlayer.stop();
                }
                if (this.playerListener != null) {
                    this.playerListener.onStop(this);
                }
                if (this.listener != null) {
                    this.listener.audioPlayerDidStopPlaying(this, this.block);
                }
                this.block = null;
            }
        }
    }

    public void reset() {
        // Only notifies the PlayerListener; the MediaPlayer is left untouched.
        if (this.playerListener != null) {
            this.playerListener.onInitialized();
        }
    }

    public void release() {
        synchronized (sharedInstance) {
            // The released player cannot be reused; only a later configure call creates a new one,
            // and isReleased keeps the guarded methods away from it.
            if (this.mediaPlayer != null) {
                this.mediaPlayer.release();
                this.isReleased = true;
            }
        }
    }

    // endregion

    // region Seeking

    public void seekToDuration(int duration) {
        // duration is a target position in milliseconds. Progress is reported at once instead of
        // at the next update tick, which also covers seeking while paused.
        synchronized (sharedInstance) {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.seekTo(duration);
                if (this.playerListener != null) {
                    this.playerListener.onProgressionUpdate(this, this.getCurrentPosition(), this.getDuration());
                }
            }
        }
    }

    public void seekToPercentage(int percentage) {
        if (this.mediaPlayer != null) {
            this.seekToDuration(this.getDurationForPercentage(percentage));
        }
    }

    public int getDurationForPercentage(int percentage) {
        synchronized (sharedInstance) {
            if (this.mediaPlayer != null) {
                // Multiplies before dividing so integer division keeps precision: 50% of a 180000
                // ms track gives 50 * 180000 / 100 = 90000 ms, and 33% of 1000 ms gives 330 rather
                // than 0.
                return percentage * this.mediaPlayer.getDuration() / 100;
            }
            return 0;
        }
    }

    // endregion

    // region Duration and progression

    public int getCurrentPosition() {
        return this.mediaPlayer == null ? 0 : this.mediaPlayer.getCurrentPosition();
    }

    public int getDuration() {
        return this.mediaPlayer == null ? 0 : this.mediaPlayer.getDuration();
    }

    // endregion

    // region MediaPlayer.OnCompletionListener

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Because onError returns false, MediaPlayer also calls this method after an error, so
        // failed playback ends in stop too. The event is logged before stop clears block.
        if (this.block != null) {
            EventsTrackingManager.trackEvent("AudioCompleted", "Media", CollectionUtils.orderedMapFromPairs(
                    "training", this.assetManager.getAssetsManagerID(),
                    "media", this.block.getFile()), false);
        }
        this.stop();
    }

    // endregion

    // region MediaPlayer.OnErrorListener

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Only logs the failure; returning false passes control on to onCompletion, which stops
        // the player.
        if (this.block != null) {
            EventsTrackingManager.trackEvent("AudioError", "Media", CollectionUtils.orderedMapFromPairs(
                    "training", this.assetManager.getAssetsManagerID(),
                    "media", this.block.getFile()), false);
        }
        return false;
    }

    // endregion

    // region MediaPlayer.OnPreparedListener

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // The player becomes usable only here, and start follows at once, so every configure call
        // begins playback automatically.
        this.isReleased = false;
        if (this.playerListener != null) {
            this.playerListener.onPrepared(this, mediaPlayer.getDuration());
        }
        this.start();
    }

    // endregion

    // region Listener

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void audioPlayerDidStopPlaying(AudioPlayer audioPlayer, BlockInterface block);

        void audioPlayerDidStartPlaying(AudioPlayer audioPlayer, BlockInterface block);

        void audioPlayerDidPausePlaying(AudioPlayer audioPlayer, BlockInterface block);

        void audioPlayerRefreshed(AudioPlayer audioPlayer, BlockInterface block);
    }

    // endregion

    // region Static

    public static int getDuration(BlockInterface block, AssetsManager assetsManager) {
        // Reads the duration in milliseconds from file metadata without a MediaPlayer, so it works
        // for any block, not only the playing one. An empty file path returns 0, and the same
        // http-or-asset rule as configureWithBlockAndPlay picks the source.
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        if (TextUtils.isEmpty(block.getFile())) {
            return 0;
        }

        String dataSourcePath = block.getFile();
        if (dataSourcePath.startsWith("http")) {
            mmr.setDataSource(dataSourcePath, new HashMap<String, String>());
        } else {
            Object dataSource = assetsManager.assetFileDescriptorForFile(dataSourcePath);

            if (dataSource != null) {
                if (dataSource instanceof AssetFileDescriptor) {
                    mmr.setDataSource(
                            ((AssetFileDescriptor) dataSource).getFileDescriptor(),
                            ((AssetFileDescriptor) dataSource).getStartOffset(),
                            ((AssetFileDescriptor) dataSource).getLength());
                } else {
                    mmr.setDataSource((String) dataSource);
                }
            }
        }
        // If no duration can be extracted, parseInt throws NumberFormatException to the caller.
        return Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
    }

    // endregion

    // region BlockUserInterface

    public boolean isAttachedToBlock(BlockInterface block) {
        // Calls equals on the argument, so block must not be null; returns false once stop has
        // cleared the current block.
        return block.equals(this.block);
    }

    // endregion

}
