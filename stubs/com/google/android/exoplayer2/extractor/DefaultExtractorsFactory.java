/*
 * Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2, the 2.4-era API the code is written for), which is not served
 * here with that API; written for LOM from its callers.
 * The extractors of the common containers (none run here: nothing is decoded).
 */
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {

    public DefaultExtractorsFactory() {
    }
}
