/*
 * Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2, the 2.4-era API the code is written for), which is not served
 * here with that API; written for LOM from its callers.
 * Sources played together (a video and its subtitle files): their tracks side by side.
 */
package com.google.android.exoplayer2.source;

import java.util.ArrayList;
import java.util.List;

public final class MergingMediaSource implements MediaSource {

    private final MediaSource[] mediaSources;

    /**
     * The sources are not checked against each other, unlike ExoPlayer, which fails a merge of
     * mismatched sources.
     */
    public MergingMediaSource(MediaSource... mediaSources) {
        this.mediaSources = mediaSources;
    }

    @Override
    public TrackGroupArray getTrackGroups() {
        List<TrackGroup> groups = new ArrayList<>();
        for (MediaSource source : mediaSources) {
            TrackGroupArray sourceGroups = source.getTrackGroups();
            for (int i = 0; i < sourceGroups.length; i++) {
                groups.add(sourceGroups.get(i));
            }
        }
        return new TrackGroupArray(groups.toArray(new TrackGroup[0]));
    }

    @Override
    public boolean isLooping() {
        for (MediaSource source : mediaSources) {
            if (source.isLooping()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void releaseSource() {
        for (MediaSource source : mediaSources) {
            source.releaseSource();
        }
    }
}
