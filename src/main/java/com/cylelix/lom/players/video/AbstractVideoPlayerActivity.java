/*
 * Base activity that plays one video URI with ExoPlayer, optionally with side-loaded SubRip
 * subtitles, and reports completion and errors to analytics. onCreate reads the URI, content id,
 * subtitle list, content type and training from the Intent and inflates the subclass layout, but
 * it does not start playback. The subclass calls initialize(), which builds the player and track
 * selector, merges the video and subtitle sources, and starts playing with the subtitle renderer
 * disabled. A delayed task, or a later onTracksChanged, then enables the track that matches the
 * learner's saved language. Subtitle button events pause playback and open a track dialog, and
 * SubtitleChangedEvent saves the chosen language to the learner in Realm and resumes.
 */
package com.cylelix.lom.players.video;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;
import com.cylelix.framework.utils.CollectionUtils;
import com.cylelix.framework.utils.UIUtils;
import com.cylelix.lom.AbstractActivity;
import com.cylelix.lom.R;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.impl.Learner;
import com.cylelix.lom.data.model.impl.Training;
import com.cylelix.lom.data.realm.RealmManager;
import com.cylelix.lom.events.subtitles.SubtitleButtonPressedEvent;
import com.cylelix.lom.events.subtitles.SubtitleChangedEvent;
import com.cylelix.lom.utils.analytics.EventsTrackingManager;
import com.cylelix.lom.utils.localization.LocalizationManager;

import io.realm.Realm;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public abstract class AbstractVideoPlayerActivity extends AbstractActivity implements ExoPlayer.EventListener {

    public static final String TRAINING_ID_EXTRA = "training_id";
    public static final String CONTENT_ID_EXTRA = "content_id";
    public static final String CONTENT_TYPE_EXTRA = "content_type";
    public static final String CONTENT_SUBTITLES_EXTRA = "content_subtitles";

    /**
     * Holds a file extension without its dot, for inferContentType when the URI path does not
     * reveal the format.
     */
    protected static final String CONTENT_EXT_EXTRA = "type";
    protected static final String EXT_HLS = ".m3u8";

    /**
     * configureMediaSources picks the media source from these two values and throws on any other
     * value.
     */
    public static final int TYPE_HLS = 0;
    public static final int TYPE_OTHER = 1;

    /**
     * Installed as the process-wide CookieHandler, so HTTP requests that go through it keep
     * cookies, but only cookies set by the server that was originally requested.
     */
    private static final CookieManager DEFAULT_COOKIE_MANAGER;

    static {
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    protected Training training;
    protected String contentId;
    protected Uri contentUri;
    protected List<Subtitle> subtitles;
    protected int contentType;

    protected TomSimpleExoPlayerView exoView;
    private DefaultTrackSelector trackSelector;
    protected SimpleExoPlayer player;
    private TrackSelectionHelper trackSelectionHelper;
    /**
     * Set when the delayed subtitle selection finds no track info yet, so that onTracksChanged
     * retries once the tracks are known.
     */
    private boolean pendingSubtitleSelection = false;

    /**
     * Subclasses must set these before initialize(), because they are read while the player and
     * sources are built and whenever the video size changes.
     */
    protected boolean shouldDisplayControls = true;
    protected boolean shouldLoopVideo = false;
    protected boolean centerCrop = false;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);

        // Compared by reference so the manager is installed only once, even though many instances
        // may be created.
        if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }

        Intent intent = getIntent();
        contentUri = intent.getData();
        contentId = intent.getStringExtra(CONTENT_ID_EXTRA);
        subtitles = intent.getParcelableArrayListExtra(CONTENT_SUBTITLES_EXTRA);

        if (contentUri != null) {
            // An explicit CONTENT_TYPE_EXTRA wins, and otherwise the type is inferred. With no
            // URI, contentType keeps its default of 0, which equals TYPE_HLS.
            contentType = intent.getIntExtra(CONTENT_TYPE_EXTRA, inferContentType(contentUri, intent.getStringExtra(CONTENT_EXT_EXTRA)));
        }

        String training_id = intent.getStringExtra(TRAINING_ID_EXTRA);
        if( training_id != null ) {
            this.training = (Training) EntitiesFactory.entityForUID("Training", training_id);
        }

        // The subclass layout must contain simpleExoPlayerView, otherwise findViewById returns
        // null and every later use of exoView fails.
        setContentView(getLayoutResource());

        exoView = (TomSimpleExoPlayerView) findViewById(R.id.simpleExoPlayerView);
    }

    @Override
    protected boolean shouldForceOrientation() {
        return false;
    }

    @Override
    protected void onPause() {
        // player stays null until initialize() runs. A released player cannot play again, so
        // playback comes back after a pause only if initialize() is called again, which builds a
        // new player.
        if( player != null ) {
            player.release();
        }
        super.onPause();
    }

    protected void initialize() {
        // Order matters, because configureMediaSources uses the player and trackSelector that
        // configurePlayer creates.
        configurePlayer();
        configureMediaSources();
        player.setPlayWhenReady(true); //run file/link when ready to play.
        // Reset so that a flag left over from an earlier initialize() does not trigger a
        // selection.
        pendingSubtitleSelection = false;
        // Waits 1000 ms for the tracks to be mapped. If they are still unknown, the selection is
        // handed to onTracksChanged instead of being lost.
        exoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if( trackSelector.getCurrentMappedTrackInfo() == null ) {
                    pendingSubtitleSelection = true;
                    return;
                }
                selectCurrentLanguageSubtitle();
            }
        }, 1000);
    }

    public abstract int getLayoutResource();

    private void configurePlayer() {
        // Adaptive selection uses the measured bandwidth to choose between variants, for example
        // HLS renditions.
        AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory = new AdaptiveTrackSelection.Factory(new DefaultBandwidthMeter());
        trackSelector = new DefaultTrackSelector(adaptiveTrackSelectionFactory);
        trackSelectionHelper = new TrackSelectionHelper(trackSelector);

        DefaultLoadControl load_control = new DefaultLoadControl();

        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector, load_control);
        player.addListener(this);
        // The button stays hidden until subtitleTracker sees STATE_READY and finds a
        // language-tagged track.
        exoView.setShowSubtitleButton(false);
        player.addListener(subtitleTracker);

        // The video debug listener is used only for its size callback, and the other overrides are
        // left empty.
        player.setVideoDebugListener(new EventLogger() {
            @Override
            public void onVideoSizeChanged( int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio ) {
                // Runs for each reported video size, so the resize mode follows the actual stream
                // dimensions.
                configureResizeMode(centerCrop, width, height);
            }

            @Override
            public void onLoadingChanged( boolean isLoading ) {}

            @Override
            public void onPlayerStateChanged( boolean playWhenReady, int playbackState ) {}
        });
        exoView.setPlayer(player);
        exoView.setUseController(shouldDisplayControls);
    }

    private void configureMediaSources() {
        String userAgent = Util.getUserAgent(this, getString(R.string.app_name_override));
        DefaultDataSourceFactory mediaDataSourceFactory = new DefaultDataSourceFactory(this, userAgent);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

        // Index 0 holds the video and indices 1 to n hold the subtitles in list order, so three
        // subtitles give an array of length 4.
        MediaSource[] sources = new MediaSource[subtitles == null ? 1 : subtitles.size() + 1];

        switch (contentType) {
            case TYPE_HLS:
                sources[0] = new HlsMediaSource(contentUri, mediaDataSourceFactory, null, null);
                break;
            case TYPE_OTHER:
                sources[0] = new ExtractorMediaSource(contentUri, mediaDataSourceFactory, extractorsFactory, null, null);
                break;
            default:
                throw new IllegalStateException("Unsupported type: " + contentType);
        }

        if (subtitles != null) {
            for (int i = 0; i < subtitles.size(); i++) {
                // Each subtitle's generated ID becomes its track Format id, which is how
                // selectCurrentLanguageSubtitle and the subtitle dialog map a track back to a
                // Subtitle.
                Subtitle s = subtitles.get(i);
                // Build the subtitle Format.
                Format subtitleFormat = Format.createTextSampleFormat(
                        s.getGeneratedID(), // An identifier for the track. May be null.
                        MimeTypes.APPLICATION_SUBRIP, // The mime type. Must be set correctly.
                        null,
                        Format.NO_VALUE,
                        Format.NO_VALUE,
                        s.getLocaleName(), // The subtitle language. May be null.
                        null);
                // Build the subtitle MediaSource.
                MediaSource subtitleMediaSource = new SingleSampleMediaSource(s.getUri(), mediaDataSourceFactory, subtitleFormat, 0L);
                sources[i + 1] = subtitleMediaSource;
            }
        }

        // Merging exposes the video and all text tracks as one source. With looping on, the whole
        // merged source repeats, subtitles included.
        MediaSource source = new MergingMediaSource(sources);
        if (shouldLoopVideo) {
            source = new LoopingMediaSource(source);
        }

        player.prepare(source);
        // The text renderer starts disabled, so no subtitles show until
        // selectCurrentLanguageSubtitle enables a matching track.
        trackSelector.setRendererDisabled(SUBTITLE_TRACK_RENDER, true);
    }

    /**
     * Compares the screen-to-video scale on each axis. For a 1080x1920 screen and a 1920x1080
     * video, 1080/1920 = 0.5625 is less than 1920/1080 ≈ 1.78, which gives FIXED_HEIGHT. The
     * computed mode applies only when centerCrop is set, and otherwise the video is fitted.
     */
    private void configureResizeMode( boolean centerCrop, int videoWidth, int videoHeight ) {
        float heightRatio = (float)UIUtils.getScreenWidth(this) / videoWidth;
        float widthRatio = (float)UIUtils.getScreenHeight(this) / videoHeight;

        int val;
        if( heightRatio < widthRatio ) {
            val = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT;
        } else {
            val = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH;
        }
        exoView.setResizeMode(centerCrop ? val : AspectRatioFrameLayout.RESIZE_MODE_FIT);
    }

    private void selectCurrentLanguageSubtitle() {
        // Without subtitles or a training this does nothing, so the renderer stays disabled as
        // configureMediaSources left it.
        if( subtitles != null && !subtitles.isEmpty() && training != null ) {
            String localeCode = Learner.currentLearner().getDefaultSubtitlesLanguageCode();
            // An empty saved code means the learner turned subtitles off.
            if( TextUtils.isEmpty(localeCode)) {
                trackSelector.setRendererDisabled(SUBTITLE_TRACK_RENDER, true);
            } else {
                for( int i = 0; i < subtitles.size(); i++ ) {
                    Subtitle sub = subtitles.get(i);
                    // Iterate through to find matching locale code
                    if( localeCode.equals(sub.getLocaleCode())) {
                        // Find existing SelectionOverride that matches the uid
                        MappingTrackSelector.SelectionOverride override = trackSelectionHelper.getTrackOverrideWithID(trackSelector.getCurrentMappedTrackInfo(), SUBTITLE_TRACK_RENDER, sub.getGeneratedID());
                        // The first subtitle whose locale matches ends the search. If no track
                        // override carries its ID, the method returns with the renderer unchanged.
                        if( override != null ) {
                            trackSelector.setRendererDisabled(SUBTITLE_TRACK_RENDER, false);
                            trackSelector.setSelectionOverride(SUBTITLE_TRACK_RENDER, trackSelector.getCurrentMappedTrackInfo().getTrackGroups(SUBTITLE_TRACK_RENDER), override);
                        }
                        return;
                    }
                }
                // No subtitle matches the learner's language
                trackSelector.setRendererDisabled(SUBTITLE_TRACK_RENDER, true);
            }
        }
    }

    @Override
    public void onTimelineChanged( Timeline timeline, Object manifest ) {
    }

    @Override
    public void onTracksChanged( TrackGroupArray trackGroups, TrackSelectionArray trackSelections ) {
        // Runs at most once per initialize(), and only after the delayed attempt found no track
        // info.
        if( pendingSubtitleSelection && trackSelector.getCurrentMappedTrackInfo() != null ) {
            pendingSubtitleSelection = false;
            selectCurrentLanguageSubtitle();
        }
    }

    @Override
    public void onLoadingChanged( boolean isLoading ) {
    }

    @Override
    public void onPlayerStateChanged( boolean playWhenReady, int playbackState ) {
        // Playback that ends without looping counts as completed and closes the activity. The
        // training uid is added to the event only when a training is known.
        if( !shouldLoopVideo && playbackState == ExoPlayer.STATE_ENDED ) {
            if (this.training == null) {
                EventsTrackingManager.trackEvent("VideoCompleted", "Media", CollectionUtils.orderedMapFromPairs("media", contentUri.toString()), false);
            } else {
                EventsTrackingManager.trackEvent("VideoCompleted", "Media", CollectionUtils.orderedMapFromPairs("training", training.getUid(), "media", contentUri.toString()), false);
            }
            finish();
        }
    }

    @Override
    public void onPositionDiscontinuity() {
    }

    @Override
    public void onPlayerError( ExoPlaybackException error ) {
        // Errors are only tracked, and the activity stays open.
        if (this.training == null) {
            EventsTrackingManager.trackEvent("VideoError", "Media", null, false);
        } else {
            EventsTrackingManager.trackEvent("VideoError", "Media", CollectionUtils.orderedMapFromPairs("training", training.getUid(), "media", contentUri.toString()), false);
        }
    }

    /**
     * An extension "m3u8" becomes ".m3u8", which gives HLS. Without an extension the last path
     * segment is tested instead, so ".../index.m3u8" gives HLS while ".../clip.mp4" or a null
     * segment gives TYPE_OTHER.
     */
    private int inferContentType( Uri uri, String extension ) {
        String lastPathSegment = !TextUtils.isEmpty(extension) ? "." + extension : uri.getLastPathSegment();
        return lastPathSegment != null && lastPathSegment.endsWith(EXT_HLS) ? TYPE_HLS : TYPE_OTHER;
    }

    //region Subtitles
    private static final int SUBTITLE_TRACK_RENDER = 2;

    /**
     * A second listener whose only job is to show the subtitle button once the player is ready. It
     * uses renderer index 2, the same index that selection and disabling use elsewhere in this
     * class.
     */
    private final ExoPlayer.EventListener subtitleTracker = new ExoPlayer.EventListener() {
        @Override
        public void onLoadingChanged( boolean isLoading ) {}

        @Override
        public void onPlayerStateChanged( boolean playWhenReady, int playbackState ) {
            if( playbackState == ExoPlayer.STATE_READY ) {
                exoView.setShowSubtitleButton(hasSubtitles());
            }
        }

        @Override
        public void onPlayerError( com.google.android.exoplayer2.ExoPlaybackException error ) {}

        @Override
        public void onTracksChanged( com.google.android.exoplayer2.source.TrackGroupArray trackGroups, TrackSelectionArray trackSelections ) {}

        @Override
        public void onPositionDiscontinuity() {}

        @Override
        public void onTimelineChanged( Timeline timeline, Object manifest ) {}

        // Looks at every track in every group, not only text tracks. A track counts when its
        // language is non-empty and not the undetermined code.
        private boolean hasSubtitles() {
            TrackGroupArray ga = player.getCurrentTrackGroups();
            for( int groupIndex = 0;groupIndex < ga.length; groupIndex++ ) {
                TrackGroup g = ga.get(groupIndex);
                for( int trackIndex = 0; trackIndex < g.length; trackIndex++ ) {
                    String language = g.getFormat(trackIndex).language;
                    if( !TextUtils.isEmpty(language) && !TextUtils.equals(language, C.LANGUAGE_UNDETERMINED)) {
                        return true;
                    }
                }
            }
            return false;
        }
    };

    @Subscribe
    public void onEvent( SubtitleButtonPressedEvent event ) {
        // Pauses playback, and the SubtitleChangedEvent handler is where it resumes.
        if( player != null ) {
            player.setPlayWhenReady(false);
        }
        // Without mapped track info no dialog opens and playback stays paused.
        if (trackSelector.getCurrentMappedTrackInfo() != null) {
            trackSelectionHelper.showSelectionDialog(this, LocalizationManager.localizedString("VideoPlayer.subtitles.caption"), this.trackSelector.getCurrentMappedTrackInfo(), SUBTITLE_TRACK_RENDER);
        }
    }

    @Subscribe
    public void onEvent( final SubtitleChangedEvent event ) {
        // Runs synchronously on the default Realm and commits before playback resumes.
        RealmManager.getDefaultRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Learner l = Learner.currentLearner(realm);
                if( event.getSubtitleID() == null ) {
                    // Clearing the code makes later selections disable subtitles.
                    l.setDefaultSubtitlesLanguageCode(null);
                } else {
                    String uid = event.getSubtitleID();
                    // Matches by generated ID and does not break out of the loop, so the last
                    // subtitle with that ID decides the saved code.
                    for( Subtitle sub : subtitles ) {
                        if( uid.equals(sub.getGeneratedID())) {
                            l.setDefaultSubtitlesLanguageCode(sub.getLocaleCode());
                        }
                    }
                }
            }
        });

        if( player != null ) {
            // Resumes even when the Learner update matched no subtitle.
            player.setPlayWhenReady(true);
        }
    }
    //endregion
}
