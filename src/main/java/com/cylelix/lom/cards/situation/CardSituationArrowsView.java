package com.cylelix.lom.cards.situation;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.cylelix.lom.R;
import com.cylelix.lom.data.AssetsManager;
import com.cylelix.lom.utils.DrawableUtils;
import com.cylelix.lom.utils.configuration.StyleManager;

/**
 * The arrow over the situation of a situation card: it points to the answers (up, the answers come from below the
 * situation) and bounces to invite the learner to tap, then turns to point back to the picture once the answers show.
 */
public class CardSituationArrowsView extends FrameLayout
{
    private static final String ARROW_IMAGE = "ui/gameTrainingGame/arrows.png";
    private static final long BOUNCE_DURATION = 600L;
    private static final long ROTATION_DURATION = 300L;

    private ImageView arrowImageView;
    private ObjectAnimator bounceAnimator;
    private boolean pointsToAnswers = true;

    public CardSituationArrowsView(Context context)
    {
        super(context);
        init();
    }

    public CardSituationArrowsView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public CardSituationArrowsView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    private void init()
    {
        // Built once by every constructor, so the child ImageView always exists before configure
        // or the animation methods touch it.
        arrowImageView = new ImageView(getContext());
        int size = getResources().getDimensionPixelSize(R.dimen.sequence_games_arrow_size);
        addView(arrowImageView, new LayoutParams(size, size, Gravity.CENTER_HORIZONTAL));
    }

    public void configure(AssetsManager assetsManager)
    {
        // A null AssetsManager and a missing asset both fall back to the bundled drawable below.
        Drawable drawable = assetsManager == null ? null : assetsManager.imageForFile(ARROW_IMAGE);
        if (drawable == null)
        {
            // The drawable points down: turned, it points up to the answers
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_down);
            arrowImageView.setImageDrawable(drawable);
            DrawableUtils.tintImageDrawable(arrowImageView, StyleManager.sharedInstance().colorForKey("sequence.trainingGame.button.arrow"));
            arrowImageView.setRotation(180F);
        }
        else
        {
            arrowImageView.setImageDrawable(drawable);
            // The asset is shown unturned, so it must already point to the answers.
            arrowImageView.setRotation(0F);
        }
        // Reset on every configure so the flag matches the rotation just set, even if the view was
        // turned before.
        pointsToAnswers = true;
    }

    /**
     * The arrow bounces until the learner taps the situation.
     */
    public void startAnimation()
    {
        // Cancels any running bounce first so that two infinite animators never drive translationY
        // at once.
        stopAnimation();
        float amplitude = getResources().getDimensionPixelSize(R.dimen.sequence_games_small_margin);
        // A negative translationY moves the arrow up: one cycle goes 0 → -amplitude → 0 in 600 ms
        // and repeats until stopped.
        bounceAnimator = ObjectAnimator.ofFloat(arrowImageView, "translationY", 0F, -amplitude, 0F);
        bounceAnimator.setDuration(BOUNCE_DURATION);
        bounceAnimator.setRepeatCount(ValueAnimator.INFINITE);
        bounceAnimator.start();
    }

    public void stopAnimation()
    {
        if (bounceAnimator != null)
        {
            bounceAnimator.cancel();
            bounceAnimator = null;
        }
        // Cancelling mid-bounce would leave the arrow offset, so it goes back to its rest
        // position.
        arrowImageView.setTranslationY(0F);
    }

    /**
     * Turns the arrow over: it points to the answers, or back to the picture.
     */
    public void rotate()
    {
        stopAnimation();
        pointsToAnswers = !pointsToAnswers;
        // Relative turn: it works from 0° or 180°, and every call flips the arrow once more.
        arrowImageView.animate().rotationBy(180F).setDuration(ROTATION_DURATION).start();
    }

    public boolean pointsToAnswers()
    {
        return pointsToAnswers;
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // The infinite bounce would otherwise keep running after the view leaves the window.
        stopAnimation();
        super.onDetachedFromWindow();
    }
}
