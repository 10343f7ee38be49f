/*
 * Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2, the 2.4-era API the code is written for), which is not served
 * here with that API; written for LOM from its callers.
 * A source played again and again (forever, unless a loop count is given).
 */
package com.google.android.exoplayer2.source;

public final class LoopingMediaSource implements MediaSource {

    private final MediaSource childSource;
    private final int loopCount;

    public LoopingMediaSource(MediaSource childSource) {
        this(childSource, Integer.MAX_VALUE);
    }

    public LoopingMediaSource(MediaSource childSource, int loopCount) {
        if (loopCount <= 0) {
            throw new IllegalArgumentException("loopCount must be positive");
        }
        this.childSource = childSource;
        this.loopCount = loopCount;
    }

    @Override
    public TrackGroupArray getTrackGroups() {
        return childSource.getTrackGroups();
    }

    /** Forever when no loop count was given; a finite number of loops of media that lasts 0 ms here ends. */
    @Override
    public boolean isLooping() {
        return loopCount == Integer.MAX_VALUE || childSource.isLooping();
    }

    @Override
    public void releaseSource() {
        childSource.releaseSource();
    }
}
