/*
 * Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2, the 2.4-era API the code is written for), which is not served
 * here with that API; written for LOM from its callers.
 * A player that can't decode media here. Prepared, it reports the timeline (one window of 0 ms), the tracks its source
 * declares (subtitle files) as selected by the track selector, and STATE_BUFFERING; then, on the next turn of its looper,
 * STATE_READY. Playing a ready source that does not loop reaches STATE_ENDED on the following turn; a looping source stays
 * ready. No video size or frame is ever reported. Events are posted to the looper of the thread that created the player.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements ExoPlayer {

    /** The renderers, by track type: video, audio, text, metadata. */
    private static final int[] RENDERER_TRACK_TYPES = {
            C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_TEXT, C.TRACK_TYPE_METADATA
    };

    private static final long DURATION_MS = 0L;

    private static final Timeline PREPARED_TIMELINE = new Timeline() {
        @Override
        public int getWindowCount() {
            return 1;
        }

        @Override
        public int getPeriodCount() {
            return 1;
        }

        @Override
        public long getWindowDurationMs(int windowIndex) {
            if (windowIndex != 0) {
                throw new IndexOutOfBoundsException();
            }
            return DURATION_MS;
        }
    };

    private final Handler handler;
    private final TrackSelector trackSelector;
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();

    private MediaSource mediaSource;
    private Timeline timeline = Timeline.EMPTY;
    private TrackGroupArray trackGroups = TrackGroupArray.EMPTY;
    private TrackSelectionArray trackSelections = new TrackSelectionArray(new TrackSelection[RENDERER_TRACK_TYPES.length]);
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private boolean loading;
    private boolean released;
    private long positionMs;
    private float volume = 1f;
    private VideoRendererEventListener videoDebugListener;

    private final Runnable becomeReady = new Runnable() {
        @Override
        public void run() {
            setLoading(false);
            setPlaybackState(STATE_READY);
            maybeScheduleEnd();
        }
    };

    private final Runnable reachEnd = new Runnable() {
        @Override
        public void run() {
            positionMs = DURATION_MS;
            setPlaybackState(STATE_ENDED);
        }
    };

    /**
     * The context and load control are ignored in this stub, whereas ExoPlayer builds its
     * renderers from the context and uses the load control to decide how much to buffer.
     */
    protected SimpleExoPlayer(Context context, TrackSelector trackSelector, LoadControl loadControl) {
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        this.handler = new Handler(looper);
        this.trackSelector = trackSelector;
        trackSelector.init(new TrackSelector.InvalidationListener() {
            @Override
            public void onTrackSelectionsInvalidated() {
                if (!released && mediaSource != null && !timeline.isEmpty()) {
                    selectTracks();
                }
            }
        });
    }

    // region listeners

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    /**
     * The listener is only stored in this stub and never called, because no video is decoded;
     * ExoPlayer passes it the video decoder's events.
     */
    public void setVideoDebugListener(VideoRendererEventListener listener) {
        this.videoDebugListener = listener;
    }

    public VideoRendererEventListener getVideoDebugListener() {
        return videoDebugListener;
    }

    // endregion

    // region playback

    @Override
    public void prepare(MediaSource mediaSource) {
        prepare(mediaSource, true, true);
    }

    @Override
    public void prepare(final MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        if (released) {
            return;
        }
        handler.removeCallbacks(becomeReady);
        handler.removeCallbacks(reachEnd);
        if (this.mediaSource != null && this.mediaSource != mediaSource) {
            this.mediaSource.releaseSource();
        }
        this.mediaSource = mediaSource;
        if (resetState) {
            timeline = Timeline.EMPTY;
            trackGroups = TrackGroupArray.EMPTY;
        }
        if (resetPosition) {
            positionMs = 0L;
        }
        // This posted runnable reports a fixed one-window timeline of 0 ms without loading
        // anything; ExoPlayer prepares the source on its playback thread and reports the timeline
        // that the source gives.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (released || SimpleExoPlayer.this.mediaSource != mediaSource) {
                    return;
                }
                timeline = PREPARED_TIMELINE;
                for (EventListener listener : listeners) {
                    listener.onTimelineChanged(timeline, null);
                }
                selectTracks();
                setLoading(true);
                setPlaybackState(STATE_BUFFERING);
                handler.post(becomeReady);
            }
        });
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
        if (playWhenReady) {
            maybeScheduleEnd();
        } else {
            handler.removeCallbacks(reachEnd);
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void seekToDefaultPosition() {
        seekTo(0L);
    }

    @Override
    public void seekTo(long positionMs) {
        if (released) {
            return;
        }
        this.positionMs = Math.max(0L, Math.min(positionMs, DURATION_MS));
        for (EventListener listener : listeners) {
            listener.onPositionDiscontinuity();
        }
        if (playbackState == STATE_ENDED) {
            setPlaybackState(STATE_READY);
            maybeScheduleEnd();
        }
    }

    @Override
    public void stop() {
        handler.removeCallbacks(becomeReady);
        handler.removeCallbacks(reachEnd);
        if (mediaSource != null) {
            mediaSource.releaseSource();
            mediaSource = null;
        }
        timeline = Timeline.EMPTY;
        trackGroups = TrackGroupArray.EMPTY;
        setLoading(false);
        setPlaybackState(STATE_IDLE);
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        if (mediaSource != null) {
            mediaSource.releaseSource();
            mediaSource = null;
        }
        listeners.clear();
        released = true;
        playbackState = STATE_IDLE;
    }

    private void maybeScheduleEnd() {
        handler.removeCallbacks(reachEnd);
        if (playWhenReady && playbackState == STATE_READY && mediaSource != null && !mediaSource.isLooping()) {
            handler.post(reachEnd);
        }
    }

    private void setPlaybackState(int state) {
        if (playbackState == state) {
            return;
        }
        playbackState = state;
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    private void setLoading(boolean loading) {
        if (this.loading == loading) {
            return;
        }
        this.loading = loading;
        for (EventListener listener : listeners) {
            listener.onLoadingChanged(loading);
        }
    }

    private void selectTracks() {
        trackGroups = mediaSource.getTrackGroups();
        trackSelections = trackSelector.selectTracks(RENDERER_TRACK_TYPES, trackGroups);
        for (EventListener listener : listeners) {
            listener.onTracksChanged(trackGroups, trackSelections);
        }
    }

    // endregion

    // region state

    @Override
    public TrackGroupArray getCurrentTrackGroups() {
        return trackGroups;
    }

    @Override
    public TrackSelectionArray getCurrentTrackSelections() {
        return trackSelections;
    }

    @Override
    public Timeline getCurrentTimeline() {
        return timeline;
    }

    @Override
    public Object getCurrentManifest() {
        // This stub returns null for every source, whereas ExoPlayer returns the manifest that the
        // source reported, such as an HLS playlist.
        return null;
    }

    /** 0 once prepared (nothing can be decoded here), C.TIME_UNSET before. */
    @Override
    public long getDuration() {
        return timeline.isEmpty() ? C.TIME_UNSET : DURATION_MS;
    }

    @Override
    public long getCurrentPosition() {
        // The position never advances while playing in this stub, and every seek is clamped into
        // the 0 ms window, so it stays 0; ExoPlayer advances it as media plays.
        return positionMs;
    }

    @Override
    public long getBufferedPosition() {
        return timeline.isEmpty() ? 0L : DURATION_MS;
    }

    @Override
    public int getBufferedPercentage() {
        return timeline.isEmpty() ? 0 : 100;
    }

    public int getRendererCount() {
        return RENDERER_TRACK_TYPES.length;
    }

    public int getRendererType(int index) {
        return RENDERER_TRACK_TYPES[index];
    }

    public void setVolume(float volume) {
        this.volume = Math.max(0f, Math.min(1f, volume));
    }

    public float getVolume() {
        return volume;
    }

    // endregion

    // region output (nothing is rendered here)

    public void setVideoSurfaceView(SurfaceView surfaceView) {
    }

    /**
     * The video output setters have empty bodies in this stub; ExoPlayer hands the surface to its
     * video renderer.
     */
    public void setVideoSurfaceHolder(SurfaceHolder surfaceHolder) {
    }

    public void setVideoTextureView(TextureView textureView) {
    }

    public void clearVideoSurface() {
    }

    // endregion
}
