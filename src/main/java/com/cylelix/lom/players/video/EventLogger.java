/*
 * Turns each player, video renderer and extractor event into one debug line tagged EventLogger,
 * ending with the seconds since construction. Player and load errors go to the error log with
 * their exception attached. Each callback only formats its arguments and hands them to log, which
 * appends the elapsed time. The only state is the start time, read by every line. Tracks are
 * listed with their format and whether any current selection contains them.
 */
package com.cylelix.lom.players.video;

import android.os.SystemClock;
import android.view.Surface;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.cylelix.framework.utils.LogUtils;

import java.io.IOException;
import java.util.Locale;

/**
 * Logs the events of a player (state, tracks, errors) and of its video renderer, with the time elapsed since the
 * logger was created. Players give it as their debug listener; subclasses react to the events they need
 * (the size of the video, for instance).
 */
public class EventLogger implements ExoPlayer.EventListener, VideoRendererEventListener,
        AdaptiveMediaSourceEventListener, ExtractorMediaSource.EventListener {

    private static final String TAG = "EventLogger";

    /**
     * This value comes from elapsedRealtime, which counts from boot and ignores wall clock
     * changes, so the elapsed times never jump backwards.
     */
    private final long startTimeMs;

    public EventLogger() {
        startTimeMs = SystemClock.elapsedRealtime();
    }

    // region ExoPlayer.EventListener

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
        // Nothing is logged for a null timeline, because its window and period counts cannot be
        // read.
        if (timeline == null) {
            return;
        }
        log("timelineChanged [windows=" + timeline.getWindowCount() + ", periods=" + timeline.getPeriodCount() + "]");
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        // Builds one line for all tracks of all groups, e.g. "tracksChanged [ id=1,
        // mimeType=text/vtt, language=fr (selected) ]"; with null groups the line is just
        // "tracksChanged [ ]".
        StringBuilder builder = new StringBuilder("tracksChanged [");
        if (trackGroups != null) {
            for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
                TrackGroup group = trackGroups.get(groupIndex);
                for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                    builder.append(' ').append(formatString(group.getFormat(trackIndex)))
                            .append(isSelected(trackSelections, group, trackIndex) ? " (selected)" : "");
                }
            }
        }
        log(builder.append(" ]").toString());
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        log("loading [" + isLoading + "]");
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        log("state [" + playWhenReady + ", " + stateString(playbackState) + "]");
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Errors bypass log: they go to the error level with the throwable attached, so the stack
        // trace is kept.
        LogUtils.e(TAG, "playerFailed [" + elapsedTimeString() + "]", error);
    }

    @Override
    public void onPositionDiscontinuity() {
        log("positionDiscontinuity");
    }

    // endregion

    // region VideoRendererEventListener

    @Override
    public void onVideoEnabled(DecoderCounters counters) {
        log("videoEnabled");
    }

    @Override
    public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        log("videoDecoderInitialized [" + decoderName + "]");
    }

    @Override
    public void onVideoInputFormatChanged(Format format) {
        log("videoFormatChanged [" + formatString(format) + "]");
    }

    @Override
    public void onDroppedFrames(int count, long elapsedMs) {
        log("droppedFrames [" + count + "]");
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // Only width and height are logged; rotation and pixel ratio are left out, but subclasses
        // overriding this callback receive all four.
        log("videoSizeChanged [" + width + ", " + height + "]");
    }

    @Override
    public void onRenderedFirstFrame(Surface surface) {
        log("renderedFirstFrame");
    }

    @Override
    public void onVideoDisabled(DecoderCounters counters) {
        log("videoDisabled");
    }

    // endregion

    // region ExtractorMediaSource.EventListener

    @Override
    public void onLoadError(IOException error) {
        // Load errors from the extractor source take the same path as player errors.
        LogUtils.e(TAG, "loadError [" + elapsedTimeString() + "]", error);
    }

    // endregion

    // region Utils

    private void log(String message) {
        LogUtils.d(TAG, message + " [" + elapsedTimeString() + "]");
    }

    private String elapsedTimeString() {
        // Example: 1234 ms elapsed gives 1.234f, printed as "1.23". Locale.US keeps the dot as the
        // decimal separator whatever the device language.
        long elapsedMs = SystemClock.elapsedRealtime() - startTimeMs;
        return String.format(Locale.US, "%.2f", elapsedMs / 1000f);
    }

    private static boolean isSelected(TrackSelectionArray trackSelections, TrackGroup group, int trackIndex) {
        if (trackSelections == null) {
            return false;
        }
        // A track counts as selected when any non-null selection is on the same group object
        // (compared by reference) and includes that track index; indexOf returns -1 for tracks it
        // does not include.
        for (int i = 0; i < trackSelections.length; i++) {
            TrackSelection selection = trackSelections.get(i);
            if (selection != null && selection.getTrackGroup() == group && selection.indexOf(trackIndex) != -1) {
                return true;
            }
        }
        return false;
    }

    private static String formatString(Format format) {
        if (format == null) {
            return "null";
        }
        // The language is appended only when known, e.g. "id=2, mimeType=video/avc" for a video
        // track.
        return "id=" + format.id + ", mimeType=" + format.sampleMimeType
                + (format.language == null ? "" : ", language=" + format.language);
    }

    private static String stateString(int state) {
        // Single letters keep state lines short: "state [true, R]" means play when ready and
        // ready; an unknown constant prints "?".
        switch (state) {
            case ExoPlayer.STATE_BUFFERING:
                return "B";
            case ExoPlayer.STATE_ENDED:
                return "E";
            case ExoPlayer.STATE_IDLE:
                return "I";
            case ExoPlayer.STATE_READY:
                return "R";
            default:
                return "?";
        }
    }

    // endregion
}
