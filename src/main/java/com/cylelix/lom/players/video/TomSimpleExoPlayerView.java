package com.cylelix.lom.players.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.cylelix.framework.utils.UIUtils;
import com.cylelix.lom.R;
import com.cylelix.lom.events.subtitles.SubtitleButtonPressedEvent;
import com.cylelix.lom.utils.localization.LocalizationManager;

import org.greenrobot.eventbus.EventBus;

/**
 * The player view of the application: the player view with a subtitles button over the video (top end corner).
 * The button is shown when asked (the video has subtitle tracks) and the controls are used; pressing it posts a
 * {@link SubtitleButtonPressedEvent} (the player activity then shows the choice of subtitles).
 */
public class TomSimpleExoPlayerView extends SimpleExoPlayerView {

    /**
     * Sizes in dp, converted to pixels once when the button is configured; a later density change
     * does not resize it.
     */
    private static final float SUBTITLE_BUTTON_SIZE_DP = 48f;
    private static final float SUBTITLE_BUTTON_MARGIN_DP = 8f;

    private ImageButton subtitleButton;
    private boolean showSubtitleButton = false;

    public TomSimpleExoPlayerView(Context context) {
        this(context, null);
    }

    public TomSimpleExoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TomSimpleExoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after the parent constructor, so the button is added after the parent's own
        // children.
        configureSubtitleButton(context);
    }

    private void configureSubtitleButton(Context context) {
        subtitleButton = new ImageButton(context);
        subtitleButton.setId(R.id.exo_subtitle_button);
        subtitleButton.setImageResource(R.drawable.ic_player_subtitles);
        subtitleButton.setColorFilter(Color.WHITE);
        subtitleButton.setBackgroundColor(Color.TRANSPARENT);
        subtitleButton.setContentDescription(LocalizationManager.localizedString("VideoPlayer.subtitles.caption"));
        subtitleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted on the default bus; nothing happens unless a subscriber is registered.
                EventBus.getDefault().post(new SubtitleButtonPressedEvent());
            }
        });

        int size = UIUtils.dpToPx(context, SUBTITLE_BUTTON_SIZE_DP);
        int margin = UIUtils.dpToPx(context, SUBTITLE_BUTTON_MARGIN_DP);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END);
        layoutParams.setMargins(margin, margin, margin, margin);
        // Added after the parent's children, so in this FrameLayout it is drawn above the video
        // and the controls.
        addView(subtitleButton, layoutParams);
        // Hidden at first, as showSubtitleButton is still false here.
        updateSubtitleButton();
    }

    /**
     * Shows or hides the subtitles button (shown only while the controls are used)
     */
    public void setShowSubtitleButton(boolean showSubtitleButton) {
        this.showSubtitleButton = showSubtitleButton;
        updateSubtitleButton();
    }

    public boolean getShowSubtitleButton() {
        return showSubtitleButton;
    }

    @Override
    public void setUseController(boolean useController) {
        super.setUseController(useController);
        // Re-evaluated after the parent changes the use of the controls, so turning them off also
        // hides the button.
        updateSubtitleButton();
    }

    public ImageButton getSubtitleButton() {
        return subtitleButton;
    }

    private void updateSubtitleButton() {
        // Null while the parent constructor runs, where an overridden setter may already be
        // called.
        if (subtitleButton != null) {
            // Both conditions are needed; either one off hides it with GONE, so it takes no room.
            subtitleButton.setVisibility(showSubtitleButton && getUseController() ? View.VISIBLE : View.GONE);
        }
    }
}
