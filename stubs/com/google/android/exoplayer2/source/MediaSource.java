/*
 * Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2, the 2.4-era API the code is written for), which is not served
 * here with that API; written for LOM from its callers.
 * A piece of media to prepare the player with. Nothing is decoded here: a source only tells the player the tracks it
 * declares without reading the media (a subtitle file's format, given with it) and whether it plays forever.
 */
package com.google.android.exoplayer2.source;

public interface MediaSource {

    /** The tracks known without reading the media. */
    TrackGroupArray getTrackGroups();

    /** Whether playing this source never ends (it loops). */
    boolean isLooping();

    void releaseSource();
}
