/*
 * Shows the outcome of one answer in the training game. It draws a gauge arrow turned to an angle
 * derived from the score, a status caption chosen by whether the score rose, fell or stayed the
 * same, an image for the current score's result band, a count of remaining cards, and a continue
 * button whose label depends on whether comments follow. configure must be called first, because
 * prepareForAnimation reads the game manager, style and language it stores. prepareForAnimation
 * then sets the arrow to the previous score's angle and records the target angle that
 * animateToCurrentScore turns it to.
 */
package com.cylelix.lom.cards.situation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cylelix.lom.R;
import com.cylelix.lom.data.AssetsManager;
import com.cylelix.lom.data.model.impl.Card;
import com.cylelix.lom.data.model.impl.CardSituation;
import com.cylelix.lom.data.model.impl.TrainingGameResult;
import com.cylelix.lom.extensions.TextViewExtensionsKt;
import com.cylelix.lom.sequences.trainingGame.TrainingGameManager;
import com.cylelix.lom.utils.Consts;
import com.cylelix.lom.utils.configuration.StyleManager;
import com.cylelix.lom.utils.localization.LocalizationManager;

import java.util.HashMap;
import java.util.Map;

public class CardSituationResultView extends LinearLayout
{
    @BindView(R.id.score_caption)
    TextView scoreCaptionTextView;

    @BindView(R.id.caption)
    TextView captionTextView;

    @BindView(R.id.scale)
    ImageView scaleImageView;

    @BindView(R.id.arrow_layout)
    FrameLayout arrowLayout;

    @BindView(R.id.arrow)
    ImageView arrowImageView;

    @BindView(R.id.score)
    ImageView scoreImageView;

    @BindView(R.id.continue_view)
    CardSituationContinueView continueView;

    private TrainingGameManager trainingGameManager;
    private AssetsManager assetsManager;

    protected String currentTrainingLanguageCode;

    /**
     * Angle in degrees computed from currentScore by prepareForAnimation and consumed by
     * animateToCurrentScore.
     */
    private float animationTargetAngle;
    private Listener listener;

    private StyleManager style;

    public CardSituationResultView(Context context)
    {
        super(context);
        init();
    }

    public CardSituationResultView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public CardSituationResultView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    private void init()
    {
        inflate(getContext(), R.layout.view_card_situation_result, this);
        ButterKnife.bind(this);
    }

    public void prepareForAnimation(int previousScore, int currentScore, CardSituation card)
    {
        this.assetsManager = AssetsManager.Companion.forTraining(card.getTraining());

        // Both gauge images come from the asset manager of the card's training.
        Drawable arrowDrawable = this.assetsManager.imageForFile("ui/gameTrainingGame/arrow.png");
        Drawable scaleDrawable = this.assetsManager.imageForFile("ui/gameTrainingGame/scale.png");

        arrowImageView.setImageDrawable(arrowDrawable);
        scaleImageView.setImageDrawable(scaleDrawable);

        RelativeLayout.LayoutParams arrowLayoutParams = (RelativeLayout.LayoutParams) arrowLayout.getLayoutParams();
        // Sizes the rotating frame to twice the arrow image's natural height; the rotations below
        // turn this whole frame, not just the image.
        arrowLayoutParams.height = arrowDrawable.getIntrinsicHeight() * 2;
        arrowLayout.setLayoutParams(arrowLayoutParams);

        String statusCaption;
        String placeholderCaption;

        // Compares the manager's current score, not the currentScore argument, with previousScore.
        // In each branch an empty sequence caption falls back to a fixed key, and whichever string
        // is chosen is then looked up as a localization key.
        if (trainingGameManager.getUserScore() > previousScore)
        {
            placeholderCaption = "SituationCardVersoViewController.userScoreIncreased.message";
            statusCaption = trainingGameManager.getSequence().getScoreIncreasedCaption();
            if (TextUtils.isEmpty(statusCaption))
            {
                statusCaption = placeholderCaption;
            }
        }
        else if (trainingGameManager.getUserScore() < previousScore)
        {
            placeholderCaption = "SituationCardVersoViewController.userScoreDecreased.message";
            statusCaption = trainingGameManager.getSequence().getScoreDecreasedCaption();
            if (TextUtils.isEmpty(statusCaption))
            {
                statusCaption = placeholderCaption;
            }
        }
        else
        {
            placeholderCaption = "SituationCardVersoViewController.userScoreUnchanged.message";
            statusCaption = trainingGameManager.getSequence().getScoreUnchangedCaption();
            if (TextUtils.isEmpty(statusCaption))
            {
                statusCaption = placeholderCaption;
            }
        }
        TextViewExtensionsKt.styleWithParser(scoreCaptionTextView, LocalizationManager.localizedString(statusCaption, currentTrainingLanguageCode), "sequence.trainingGame.result.status.text", style, "title");

        // Duration 0 sets the arrow to the previous score's angle at once, so the later animation
        // starts from there.
        arrowLayout.animate().rotation(angleForScore(previousScore)).setDuration(0L).start();
        animationTargetAngle = angleForScore(currentScore);

        // The score image is the one of the result band that contains currentScore.
        Drawable scoreDrawable = assetsManager.imageForFile(trainingGameManager.getSequence().resultForScore(currentScore).getImage());
        scoreImageView.setImageDrawable(scoreDrawable);


        String captionText = LocalizationManager.localizedString("SituationCardVersoViewController.currentClientSatisfaction.caption", currentTrainingLanguageCode);

        // Example: 5 cards at position 2 give 5 - 1 - 2 = 2, so the plural text gets
        // REMAINING_CARD = 2; position 3 gives 1 and the one-card text; position 4 gives 0 and no
        // extra lines.
        int remainingCards = card.getSequence().getCardsCount() - 1 - card.getPosition();

        if (remainingCards != 0)
        {
            if (remainingCards == 1)
            {
                captionText += "\n\n";
                captionText += LocalizationManager.localizedString("SituationCardVersoViewController.oneCardRemaining.caption", currentTrainingLanguageCode);
            }
            else
            {
                captionText += "\n\n";
                Map<String, String> replacements = new HashMap<>();
                replacements.put("REMAINING_CARD", String.valueOf(remainingCards));
                captionText += LocalizationManager.localizedStringWithPlaceholders("SituationCardVersoViewController.nCardsRemaining.caption", replacements, currentTrainingLanguageCode);
            }
        }
        captionTextView.setText(captionText);

        String continueText;
        // When comments exist the label announces them whatever the remaining count; otherwise it
        // reads continue while cards remain and finish when none do.
        if(!card.getBlocksComment().isEmpty()){
            continueText = LocalizationManager.localizedString("globals.comment", currentTrainingLanguageCode);
        }else{
            continueText = LocalizationManager.localizedString(remainingCards>0 ?"globals.continue":"globals.finish", currentTrainingLanguageCode);
        }
        continueView.configure(continueText);
    }

    public void animateToCurrentScore(boolean animated)
    {
        // The start delay applies even when animated is false, so the arrow still jumps only after
        // one slide duration.
        arrowLayout.animate().rotation(animationTargetAngle).setDuration(animated ? Consts.SLIDE_ANIMATION_DURATION : 0L).setStartDelay(Consts.SLIDE_ANIMATION_DURATION).start();
    }

    /**
     * Maps a score to a gauge angle between -90 and 90 degrees. The half-circle is split into
     * equal sectors, one per result band; the band's position picks the sector and the score's
     * offset from the band's lower bound moves within it. Example: with 4 bands each sector is 45
     * degrees; a band at position 2 with from 10, a finite to and range() of 9 uses range 10, so
     * score 15 gives -90 + 90 + 4.5 * 5 = 22.5 degrees.
     */
    public float angleForScore(int score)
    {
        TrainingGameResult result = trainingGameManager.getSequence().resultForScore(score);

        double currentAngle = -Math.PI / 2D;

        double currentStep = Math.PI / trainingGameManager.getSequence().getResults().size();

        currentAngle += currentStep * result.getPosition();

        int range = result.range();
        // A finite upper bound adds one to the divisor, so the band's last score stays inside its
        // sector.
        if (result.getTo() != Integer.MAX_VALUE)
        {
            range += 1;
        }

        // An unbounded lower end measures the offset from zero instead of from Integer.MIN_VALUE.
        currentAngle += (currentStep / range) * (score - (result.getFrom() == Integer.MIN_VALUE ? 0 : result.getFrom()));

        float finalAngle = (float) Math.toDegrees(currentAngle);

        // Clamping keeps any angle that leaves the half-circle, such as from a score in an
        // open-ended band, on the gauge.
        finalAngle = Math.max(finalAngle, -90F);
        finalAngle = Math.min(finalAngle, 90F);

        return finalAngle;
    }

    /**
     * Must run before prepareForAnimation and angleForScore, which read the manager, language and
     * style stored here.
     */
    public void configure(TrainingGameManager trainingGameManager, Card card, StyleManager style)
    {
        this.trainingGameManager = trainingGameManager;
        this.currentTrainingLanguageCode=card.getTraining().getCurrentLanguageCode();

        this.style = style;
        this.style.configureTextView(captionTextView, "sequence.trainingGame.result.caption.text", "body");
    }

    public void setListener(Listener listener)
    {
        this.listener = listener;
    }

    @OnClick(R.id.continue_button)
    public void continueTrainingGame()
    {
        // Without a listener the click is ignored.
        if(listener!=null)
        {
            listener.cardSituationResultDidFinish(this);
        }
    }

    public interface Listener
    {
        void cardSituationResultDidFinish(CardSituationResultView resultView);
    }
}
