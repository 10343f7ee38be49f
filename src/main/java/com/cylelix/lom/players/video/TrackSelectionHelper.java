/*
 * Builds a single-choice dialog over every track of one renderer and drives a MappingTrackSelector
 * from the answer. Two lists built in step, tracks and names, share their indexes: entry 0 is none
 * (a null track), and each other entry is a {groupIndex, trackIndex} pair, so a dialog position
 * maps straight back to a track. The current choice is read back from the selector's disabled flag
 * and override, both when the dialog opens and when it is cancelled. A choice either disables the
 * renderer (for none) or sets a fixed override, then posts the format id.
 */
package com.cylelix.lom.players.video;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.FixedTrackSelection;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.cylelix.lom.events.subtitles.SubtitleChangedEvent;
import com.cylelix.lom.utils.localization.LocalizationManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Choice of the tracks of a renderer (the subtitles) among those of the video: finds a track by the id of its
 * format, and shows the dialog listing them ("none" first). The choice is applied to the track selector and posted
 * as a {@link SubtitleChangedEvent} (the id of the format chosen, null for none); closing the dialog posts the
 * current choice.
 */
public class TrackSelectionHelper {

    private static final TrackSelection.Factory FIXED_FACTORY = new FixedTrackSelection.Factory();

    /**
     * Every method reads and writes this selector's renderer flags and overrides; it is set at
     * construction and never replaced.
     */
    private final MappingTrackSelector selector;

    public TrackSelectionHelper(MappingTrackSelector selector) {
        this.selector = selector;
    }

    /**
     * @return the override selecting the track whose format has that id among the tracks of the renderer, null when
     * there is none
     */
    public MappingTrackSelector.SelectionOverride getTrackOverrideWithID(MappingTrackSelector.MappedTrackInfo trackInfo, int rendererIndex, String id) {
        // The bounds check comes first, so getTrackGroups is only called with an index inside the
        // mapped renderers.
        if (trackInfo == null || id == null || rendererIndex < 0 || rendererIndex >= trackInfo.length) {
            return null;
        }
        TrackGroupArray trackGroups = trackInfo.getTrackGroups(rendererIndex);
        for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
            TrackGroup group = trackGroups.get(groupIndex);
            for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                // The first track whose format id matches wins, scanning groups and then tracks in
                // order; a duplicate id in a later group is never reached.
                if (id.equals(group.getFormat(trackIndex).id)) {
                    return new MappingTrackSelector.SelectionOverride(FIXED_FACTORY, groupIndex, trackIndex);
                }
            }
        }
        return null;
    }

    /**
     * Shows the tracks of the renderer to choose one.
     */
    public void showSelectionDialog(Activity activity, CharSequence title, MappingTrackSelector.MappedTrackInfo trackInfo, final int rendererIndex) {
        // An activity that is finishing can no longer host a dialog window, so nothing is built
        // for it.
        if (trackInfo == null || rendererIndex < 0 || rendererIndex >= trackInfo.length || activity.isFinishing()) {
            return;
        }
        final TrackGroupArray trackGroups = trackInfo.getTrackGroups(rendererIndex);

        final List<int[]> tracks = new ArrayList<>();
        final List<String> names = new ArrayList<>();
        names.add(LocalizationManager.localizedString("VideoPlayer.subtitles.none"));
        // The null entry stands for none at position 0, matching the name added just above.
        tracks.add(null);
        for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
            TrackGroup group = trackGroups.get(groupIndex);
            for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                // Example: group 0 with two tracks and group 1 with one give tracks [null, {0,0},
                // {0,1}, {1,0}] and four names.
                tracks.add(new int[]{groupIndex, trackIndex});
                names.add(trackName(group.getFormat(trackIndex)));
            }
        }

        final int checkedItem = currentChoice(rendererIndex, trackGroups, tracks);

        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setSingleChoiceItems(names.toArray(new CharSequence[0]), checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes the same list as names, so tracks.get(which) is the pair
                        // shown at that position, or null for none.
                        applyChoice(rendererIndex, trackGroups, tracks.get(which));
                        dialog.dismiss();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling changes nothing, yet the current choice is still posted, so
                        // subscribers always get an answer once the dialog is gone.
                        int current = currentChoice(rendererIndex, trackGroups, tracks);
                        EventBus.getDefault().post(new SubtitleChangedEvent(formatId(trackGroups, tracks.get(current))));
                    }
                })
                .show();
    }

    private void applyChoice(int rendererIndex, TrackGroupArray trackGroups, int[] track) {
        if (track == null) {
            // None disables the renderer and also clears its overrides, so an old override is not
            // picked up when a track is chosen later.
            selector.setRendererDisabled(rendererIndex, true);
            selector.clearSelectionOverrides(rendererIndex);
            EventBus.getDefault().post(new SubtitleChangedEvent(null));
        } else {
            // A renderer left disabled by an earlier choice of none is enabled again before the
            // override is set.
            selector.setRendererDisabled(rendererIndex, false);
            selector.setSelectionOverride(rendererIndex, trackGroups, new MappingTrackSelector.SelectionOverride(FIXED_FACTORY, track[0], track[1]));
            EventBus.getDefault().post(new SubtitleChangedEvent(formatId(trackGroups, track)));
        }
    }

    /**
     * @return the position in the list of the track played now (0: none)
     */
    private int currentChoice(int rendererIndex, TrackGroupArray trackGroups, List<int[]> tracks) {
        if (selector.getRendererDisabled(rendererIndex)) {
            return 0;
        }
        MappingTrackSelector.SelectionOverride override = selector.getSelectionOverride(rendererIndex, trackGroups);
        if (override == null) {
            return 0;
        }
        // Starts at 1 to skip the null entry. With the example above, an override on group 1
        // containing track 0 returns 3.
        for (int i = 1; i < tracks.size(); i++) {
            int[] track = tracks.get(i);
            if (track[0] == override.groupIndex && override.containsTrack(track[1])) {
                return i;
            }
        }
        return 0;
    }

    private static String formatId(TrackGroupArray trackGroups, int[] track) {
        return track == null ? null : trackGroups.get(track[0]).getFormat(track[1]).id;
    }

    private static String trackName(Format format) {
        if (!TextUtils.isEmpty(format.language)) {
            return format.language;
        }
        // Names fall back from language to format id to "?", so no entry in the dialog is blank.
        return TextUtils.isEmpty(format.id) ? "?" : format.id;
    }
}
