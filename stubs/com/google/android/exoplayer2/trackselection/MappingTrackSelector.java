/*
 * Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2, the 2.4-era API the code is written for), which is not served
 * here with that API; written for LOM from its callers.
 * Maps each track group to the renderer of its type, then selects for each renderer: nothing if the renderer is disabled,
 * the override set for its groups if any, else the subclass's choice. The last mapping is kept for the application
 * (getCurrentMappedTrackInfo).
 */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.util.MimeTypes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MappingTrackSelector extends TrackSelector {

    /** A choice of tracks in one group, made by the application for a renderer. */
    public static final class SelectionOverride {

        public final TrackSelection.Factory factory;
        public final int groupIndex;
        public final int[] tracks;
        public final int length;

        public SelectionOverride(TrackSelection.Factory factory, int groupIndex, int... tracks) {
            this.factory = factory;
            this.groupIndex = groupIndex;
            this.tracks = tracks;
            this.length = tracks.length;
        }

        public TrackSelection createTrackSelection(TrackGroupArray groups) {
            return factory.createTrackSelection(groups.get(groupIndex), tracks);
        }

        public boolean containsTrack(int track) {
            for (int overrideTrack : tracks) {
                if (overrideTrack == track) {
                    return true;
                }
            }
            return false;
        }
    }

    /** The track groups mapped to each renderer. */
    public static final class MappedTrackInfo {

        /** The number of renderers. */
        public final int length;
        /**
         * Unlike ExoPlayer's MappedTrackInfo, this one keeps no per-track format-support levels,
         * because no renderer capabilities are consulted.
         */
        private final int[] rendererTrackTypes;
        private final TrackGroupArray[] trackGroups;
        private final TrackGroupArray unassociatedTrackGroups;

        MappedTrackInfo(int[] rendererTrackTypes, TrackGroupArray[] trackGroups, TrackGroupArray unassociatedTrackGroups) {
            this.rendererTrackTypes = rendererTrackTypes;
            this.trackGroups = trackGroups;
            this.unassociatedTrackGroups = unassociatedTrackGroups;
            this.length = trackGroups.length;
        }

        public TrackGroupArray getTrackGroups(int rendererIndex) {
            return trackGroups[rendererIndex];
        }

        /** The C.TRACK_TYPE_* of the renderer. */
        public int getRendererType(int rendererIndex) {
            return rendererTrackTypes[rendererIndex];
        }

        public TrackGroupArray getUnassociatedTrackGroups() {
            return unassociatedTrackGroups;
        }
    }

    private final Map<Integer, Map<TrackGroupArray, SelectionOverride>> selectionOverrides = new HashMap<>();
    private final Map<Integer, Boolean> rendererDisabledFlags = new HashMap<>();
    private MappedTrackInfo currentMappedTrackInfo;

    public final void setRendererDisabled(int rendererIndex, boolean disabled) {
        if (getRendererDisabled(rendererIndex) == disabled) {
            return;
        }
        rendererDisabledFlags.put(rendererIndex, disabled);
        invalidate();
    }

    public final boolean getRendererDisabled(int rendererIndex) {
        Boolean disabled = rendererDisabledFlags.get(rendererIndex);
        return disabled != null && disabled;
    }

    public final void setSelectionOverride(int rendererIndex, TrackGroupArray groups, SelectionOverride override) {
        Map<TrackGroupArray, SelectionOverride> overrides = selectionOverrides.get(rendererIndex);
        if (overrides == null) {
            overrides = new HashMap<>();
            selectionOverrides.put(rendererIndex, overrides);
        }
        overrides.put(groups, override);
        invalidate();
    }

    public final boolean hasSelectionOverride(int rendererIndex, TrackGroupArray groups) {
        Map<TrackGroupArray, SelectionOverride> overrides = selectionOverrides.get(rendererIndex);
        return overrides != null && overrides.containsKey(groups);
    }

    public final SelectionOverride getSelectionOverride(int rendererIndex, TrackGroupArray groups) {
        Map<TrackGroupArray, SelectionOverride> overrides = selectionOverrides.get(rendererIndex);
        return overrides == null ? null : overrides.get(groups);
    }

    public final void clearSelectionOverride(int rendererIndex, TrackGroupArray groups) {
        Map<TrackGroupArray, SelectionOverride> overrides = selectionOverrides.get(rendererIndex);
        if (overrides != null && overrides.remove(groups) != null) {
            invalidate();
        }
    }

    public final void clearSelectionOverrides(int rendererIndex) {
        Map<TrackGroupArray, SelectionOverride> overrides = selectionOverrides.remove(rendererIndex);
        if (overrides != null && !overrides.isEmpty()) {
            invalidate();
        }
    }

    public final void clearSelectionOverrides() {
        if (!selectionOverrides.isEmpty()) {
            selectionOverrides.clear();
            invalidate();
        }
    }

    /** The mapping of the last selection, or null before the player was prepared. */
    public final MappedTrackInfo getCurrentMappedTrackInfo() {
        return currentMappedTrackInfo;
    }

    @Override
    public final TrackSelectionArray selectTracks(int[] rendererTrackTypes, TrackGroupArray trackGroups) {
        int rendererCount = rendererTrackTypes.length;
        List<List<TrackGroup>> mapped = new ArrayList<>();
        for (int i = 0; i < rendererCount; i++) {
            mapped.add(new ArrayList<TrackGroup>());
        }
        List<TrackGroup> unassociated = new ArrayList<>();
        for (int g = 0; g < trackGroups.length; g++) {
            TrackGroup group = trackGroups.get(g);
            // Each group goes to the first renderer whose track type matches the MIME type of the
            // group's first format, and to the unassociated list if no renderer matches. ExoPlayer
            // instead asks each renderer's capabilities whether it supports the formats, so a
            // group it cannot play stays unassociated there but is mapped here.
            int type = MimeTypes.getTrackType(group.getFormat(0).sampleMimeType);
            int renderer = C.INDEX_UNSET;
            for (int r = 0; r < rendererCount; r++) {
                if (rendererTrackTypes[r] == type) {
                    renderer = r;
                    break;
                }
            }
            if (renderer == C.INDEX_UNSET) {
                unassociated.add(group);
            } else {
                mapped.get(renderer).add(group);
            }
        }

        TrackGroupArray[] rendererTrackGroups = new TrackGroupArray[rendererCount];
        for (int r = 0; r < rendererCount; r++) {
            rendererTrackGroups[r] = new TrackGroupArray(mapped.get(r).toArray(new TrackGroup[0]));
        }
        currentMappedTrackInfo = new MappedTrackInfo(Arrays.copyOf(rendererTrackTypes, rendererCount), rendererTrackGroups,
                new TrackGroupArray(unassociated.toArray(new TrackGroup[0])));

        TrackSelection[] selections = new TrackSelection[rendererCount];
        for (int r = 0; r < rendererCount; r++) {
            TrackGroupArray groups = rendererTrackGroups[r];
            if (getRendererDisabled(r) || groups.length == 0) {
                continue;
            }
            SelectionOverride override = getSelectionOverride(r, groups);
            selections[r] = override != null
                    ? override.createTrackSelection(groups)
                    : selectTracks(r, rendererTrackTypes[r], groups);
        }
        return new TrackSelectionArray(selections);
    }

    /** The subclass's choice for a renderer of that C.TRACK_TYPE_* among its groups, or null. */
    protected abstract TrackSelection selectTracks(int rendererIndex, int trackType, TrackGroupArray groups);
}
