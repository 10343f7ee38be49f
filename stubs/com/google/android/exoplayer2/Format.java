/*
 * Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2, the 2.4-era API the code is written for), which is not served
 * here with that API; written for LOM from its callers.
 * The description of a track: id, MIME type, language...
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.drm.DrmInitData;

/**
 * This stub has no equals or hashCode, so two formats are equal only if they are the same object,
 * unlike ExoPlayer's Format, which compares them field by field.
 */
public final class Format {

    public static final int NO_VALUE = -1;
    public static final long OFFSET_SAMPLE_RELATIVE = Long.MAX_VALUE;

    public final String id;
    public final String containerMimeType;
    public final String sampleMimeType;
    public final String codecs;
    public final int bitrate;
    public final int width;
    public final int height;
    public final int channelCount;
    public final int sampleRate;
    public final int selectionFlags;
    public final String language;
    public final DrmInitData drmInitData;

    private Format(String id, String containerMimeType, String sampleMimeType, String codecs, int bitrate,
                   int width, int height, int channelCount, int sampleRate, int selectionFlags, String language,
                   DrmInitData drmInitData) {
        this.id = id;
        this.containerMimeType = containerMimeType;
        this.sampleMimeType = sampleMimeType;
        this.codecs = codecs;
        this.bitrate = bitrate;
        this.width = width;
        this.height = height;
        this.channelCount = channelCount;
        this.sampleRate = sampleRate;
        this.selectionFlags = selectionFlags;
        this.language = language;
        this.drmInitData = drmInitData;
    }

    public static Format createTextSampleFormat(String id, String sampleMimeType, String codecs, int bitrate,
                                                int selectionFlags, String language, DrmInitData drmInitData) {
        return new Format(id, null, sampleMimeType, codecs, bitrate, NO_VALUE, NO_VALUE, NO_VALUE, NO_VALUE,
                selectionFlags, language, drmInitData);
    }

    public static Format createTextSampleFormat(String id, String sampleMimeType, String codecs, int bitrate,
                                                int selectionFlags, String language) {
        return createTextSampleFormat(id, sampleMimeType, codecs, bitrate, selectionFlags, language, null);
    }

    public static Format createVideoSampleFormat(String id, String sampleMimeType, String codecs, int bitrate,
                                                 int width, int height) {
        return new Format(id, null, sampleMimeType, codecs, bitrate, width, height, NO_VALUE, NO_VALUE, 0, null, null);
    }

    public static Format createAudioSampleFormat(String id, String sampleMimeType, String codecs, int bitrate,
                                                 int channelCount, int sampleRate, String language) {
        return new Format(id, null, sampleMimeType, codecs, bitrate, NO_VALUE, NO_VALUE, channelCount, sampleRate, 0,
                language, null);
    }

    @Override
    public String toString() {
        // This stub leaves the frame rate out of the bracket with width and height, where
        // ExoPlayer's Format prints it.
        return "Format(" + id + ", " + containerMimeType + ", " + sampleMimeType + ", " + bitrate + ", " + language
                + ", [" + width + ", " + height + "], [" + channelCount + ", " + sampleRate + "])";
    }
}
