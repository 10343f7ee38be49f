/*
 * Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2, the 2.4-era API the code is written for), which is not served
 * here with that API; written for LOM from its callers.
 * A media file read by extractors. Its tracks can't be known without decoding: it declares none.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;

public final class ExtractorMediaSource implements MediaSource {

    public interface EventListener {
        void onLoadError(IOException error);
    }

    private final Uri uri;

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory,
                                Handler eventHandler, EventListener eventListener) {
        // Only the uri is kept; the other arguments are ignored, unlike ExoPlayer, which loads
        // through them.
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public TrackGroupArray getTrackGroups() {
        return TrackGroupArray.EMPTY;
    }

    @Override
    public boolean isLooping() {
        return false;
    }

    @Override
    public void releaseSource() {
    }
}
