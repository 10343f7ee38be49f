/*
 * Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2, the 2.4-era API the code is written for), which is not served
 * here with that API; written for LOM from its callers.
 * DRM initialization data of a format (LOM plays no protected media: nothing is held).
 */
package com.google.android.exoplayer2.drm;

public final class DrmInitData {

    public DrmInitData() {
    }
}
