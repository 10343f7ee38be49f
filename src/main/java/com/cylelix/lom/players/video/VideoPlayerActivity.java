package com.cylelix.lom.players.video;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.cylelix.framework.utils.AlertsUtils;
import com.cylelix.framework.utils.CollectionUtils;
import com.cylelix.lom.R;
import com.cylelix.lom.utils.analytics.EventsTrackingManager;
import com.cylelix.lom.utils.localization.LocalizationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Full screen player of a video (a media of a training, of a post...), with its controls and its subtitles when it
 * has some: the learner's subtitles language is selected when it is available. The activity closes at the end of
 * the video.
 */
public class VideoPlayerActivity extends AbstractVideoPlayerActivity {

    /**
     * @param videoUri   the video (a file of the training or an URL; ".m3u8" is played as HLS)
     * @param subtitles  its subtitles, or null
     * @param trainingID the training the video belongs to, or null
     */
    public static Intent getIntent(Context context, Uri videoUri, List<Subtitle> subtitles, String trainingID) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.setData(videoUri);
        // An empty list is left out, the same as null.
        if (subtitles != null && !subtitles.isEmpty()) {
            // Copied into an ArrayList, the type this extra takes; the list passed is not kept.
            intent.putParcelableArrayListExtra(CONTENT_SUBTITLES_EXTRA, new ArrayList<>(subtitles));
        }
        if (trainingID != null) {
            intent.putExtra(TRAINING_ID_EXTRA, trainingID);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this window is shown, as a video plays without touches.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Set after super.onCreate and before initialize(), which only runs from onResume.
        shouldDisplayControls = true;
        shouldLoopVideo = false;
        centerCrop = false;

        // Without a video the error is shown and the activity closes; onResume then skips
        // initialize while finishing.
        if (contentUri == null) {
            AlertsUtils.alertError(LocalizationManager.localizedString("globals.error.videoLoadingDidFail.message"));
            finish();
            return;
        }

        // Tracked on the first creation only, not when the activity is recreated with saved state.
        if (savedInstanceState == null) {
            if (training == null) {
                EventsTrackingManager.trackEvent("VideoStarted", "Media", CollectionUtils.orderedMapFromPairs("media", contentUri.toString()), false);
            } else {
                EventsTrackingManager.trackEvent("VideoStarted", "Media", CollectionUtils.orderedMapFromPairs("training", training.getUid(), "media", contentUri.toString()), false);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Initialized on every resume rather than once in onCreate; skipped without a video or
        // while finishing.
        if (contentUri != null && !isFinishing()) {
            initialize();
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        super.onPlayerError(error);
        // Any player error shows the alert and closes the activity, without retrying.
        AlertsUtils.alertError(LocalizationManager.localizedString("globals.error.videoLoadingDidFail.message"));
        finish();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_video_player;
    }

    @Override
    protected String analyticsScreenViewName() {
        return "VideoPlayer";
    }
}
