/*
 * Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2, the 2.4-era API the code is written for), which is not served
 * here with that API; written for LOM from its callers.
 * Measures nothing here (nothing is loaded): no estimate.
 */
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter implements BandwidthMeter {

    public DefaultBandwidthMeter() {
    }

    @Override
    public long getBitrateEstimate() {
        // Always this here; the library's meter estimates once bytes have been transferred.
        return NO_ESTIMATE;
    }
}
