/*
 * Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2, the 2.4-era API the code is written for), which is not served
 * here with that API; written for LOM from its callers.
 * Default choices: for video and audio, the tracks of the first group (adaptive when a factory is given); for text,
 * a track flagged forced or default, or one in the preferred text language if set; otherwise no text.
 */
package com.google.android.exoplayer2.trackselection;

import android.text.TextUtils;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;

public class DefaultTrackSelector extends MappingTrackSelector {

    private final TrackSelection.Factory adaptiveTrackSelectionFactory;
    private String preferredTextLanguage;

    public DefaultTrackSelector() {
        this((TrackSelection.Factory) null);
    }

    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
        this.adaptiveTrackSelectionFactory = adaptiveTrackSelectionFactory;
    }

    public void setPreferredTextLanguage(String language) {
        if (!TextUtils.equals(preferredTextLanguage, language)) {
            preferredTextLanguage = language;
            invalidate();
        }
    }

    @Override
    protected TrackSelection selectTracks(int rendererIndex, int trackType, TrackGroupArray groups) {
        if (trackType == C.TRACK_TYPE_TEXT) {
            return selectTextTrack(groups);
        }
        // Metadata gets no selection here; ExoPlayer picks a supported track for other types.
        if (trackType != C.TRACK_TYPE_VIDEO && trackType != C.TRACK_TYPE_AUDIO) {
            return null;
        }
        // Only the first group is considered; ExoPlayer scores every group's tracks against the
        // renderer.
        TrackGroup group = groups.get(0);
        if (adaptiveTrackSelectionFactory != null && group.length > 1) {
            int[] tracks = new int[group.length];
            for (int i = 0; i < tracks.length; i++) {
                tracks[i] = i;
            }
            return adaptiveTrackSelectionFactory.createTrackSelection(group, tracks);
        }
        return new FixedTrackSelection(group, 0);
    }

    private TrackSelection selectTextTrack(TrackGroupArray groups) {
        for (int g = 0; g < groups.length; g++) {
            TrackGroup group = groups.get(g);
            for (int t = 0; t < group.length; t++) {
                Format format = group.getFormat(t);
                boolean flagged = (format.selectionFlags & (C.SELECTION_FLAG_FORCED | C.SELECTION_FLAG_DEFAULT)) != 0
                        && format.selectionFlags != Format.NO_VALUE;
                boolean preferred = preferredTextLanguage != null && TextUtils.equals(preferredTextLanguage, format.language);
                if (flagged || preferred) {
                    return new FixedTrackSelection(group, t);
                }
            }
        }
        return null;
    }
}
