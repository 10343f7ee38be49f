/*
 * Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2, the 2.4-era API the code is written for), which is not served
 * here with that API; written for LOM from its callers.
 * A file holding one sample of a known format (a subtitle file): it declares that one track.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.upstream.DataSource;

public final class SingleSampleMediaSource implements MediaSource {

    private final Uri uri;
    private final Format format;
    private final long durationUs;
    private final TrackGroupArray trackGroups;

    /**
     * The data source factory is ignored and nothing is read; ExoPlayer loads the sample through
     * it.
     */
    public SingleSampleMediaSource(Uri uri, DataSource.Factory dataSourceFactory, Format format, long durationUs) {
        this.uri = uri;
        this.format = format;
        this.durationUs = durationUs;
        this.trackGroups = new TrackGroupArray(new TrackGroup(format));
    }

    public Uri getUri() {
        return uri;
    }

    public Format getFormat() {
        return format;
    }

    public long getDurationUs() {
        return durationUs;
    }

    @Override
    public TrackGroupArray getTrackGroups() {
        return trackGroups;
    }

    @Override
    public boolean isLooping() {
        return false;
    }

    @Override
    public void releaseSource() {
    }
}
