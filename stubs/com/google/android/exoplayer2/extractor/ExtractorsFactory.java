/*
 * Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2, the 2.4-era API the code is written for), which is not served
 * here with that API; written for LOM from its callers.
 */
package com.google.android.exoplayer2.extractor;

/**
 * No createExtractors method is declared here, unlike ExoPlayer's interface.
 */
public interface ExtractorsFactory {
}
