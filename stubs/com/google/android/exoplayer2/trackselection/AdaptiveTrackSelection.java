/*
 * Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2, the 2.4-era API the code is written for), which is not served
 * here with that API; written for LOM from its callers.
 * A selection of several tracks that would switch between them as the bandwidth allows; with no bandwidth estimate
 * (nothing is loaded here) it stays on the lowest bitrate.
 */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.upstream.BandwidthMeter;

public final class AdaptiveTrackSelection extends BaseTrackSelection {

    public static final class Factory implements TrackSelection.Factory {

        private final BandwidthMeter bandwidthMeter;

        public Factory(BandwidthMeter bandwidthMeter) {
            this.bandwidthMeter = bandwidthMeter;
        }

        @Override
        public AdaptiveTrackSelection createTrackSelection(TrackGroup group, int... tracks) {
            return new AdaptiveTrackSelection(group, tracks, bandwidthMeter);
        }
    }

    private final BandwidthMeter bandwidthMeter;

    public AdaptiveTrackSelection(TrackGroup group, int[] tracks, BandwidthMeter bandwidthMeter) {
        super(group, tracks);
        this.bandwidthMeter = bandwidthMeter;
    }

    @Override
    public int getSelectedIndex() {
        long estimate = bandwidthMeter == null ? BandwidthMeter.NO_ESTIMATE : bandwidthMeter.getBitrateEstimate();
        int selected = 0;
        for (int i = 0; i < length; i++) {
            int bitrate = getFormat(i).bitrate;
            int selectedBitrate = getFormat(selected).bitrate;
            if (estimate == BandwidthMeter.NO_ESTIMATE) {
                if (bitrate >= 0 && (selectedBitrate < 0 || bitrate < selectedBitrate)) {
                    selected = i;
                }
            } else if (bitrate <= estimate && bitrate > selectedBitrate) {
                selected = i;
            }
        }
        return selected;
    }
}
