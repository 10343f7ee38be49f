/*
 * Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2, the 2.4-era API the code is written for), which is not served
 * here with that API; written for LOM from its callers.
 * How much media the player buffers.
 */
package com.google.android.exoplayer2;

/**
 * No buffering callbacks here, unlike ExoPlayer's.
 */
public interface LoadControl {
}
