/*
 * Presents one situation card of the training game: a question area over an image, with answer,
 * result and correction child views, all scrolled only by code. bind stores the card, language and
 * sequence style. setTrainingGameManager then runs configure, which sizes the layout, configures
 * the three child views and registers this view as their listener, so it must follow bind. An
 * answer updates the score through the manager, prepares and animates the result view and scrolls
 * to it. Finishing the result either ends the card or, when comments exist, flips to the next
 * child; finishing the correction ends the card.
 */
package com.cylelix.lom.cards.situation;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cylelix.framework.utils.UIUtils;
import com.cylelix.lom.R;
import com.cylelix.lom.cards.CardView;
import com.cylelix.lom.data.AssetsManager;
import com.cylelix.lom.data.model.impl.Block;
import com.cylelix.lom.data.model.impl.Card;
import com.cylelix.lom.data.model.impl.CardSituation;
import com.cylelix.lom.extensions.TextViewExtensionsKt;
import com.cylelix.lom.sequences.trainingGame.TrainingGameManager;
import com.cylelix.lom.utils.Consts;
import com.cylelix.lom.utils.configuration.StyleManager;
import com.cylelix.lom.views.LockableScrollView;

public class CardSituationView extends CardView implements CardSituationAnswersView.Listener, CardSituationCorrectionView.Listener, CardSituationResultView.Listener
{
    @BindView(R.id.scrollview)
    LockableScrollView scrollView;

    @BindView(R.id.flipper)
    ViewFlipper flipper;

    @BindView(R.id.answers_view)
    CardSituationAnswersView answersView;

    @BindView(R.id.result_view)
    CardSituationResultView resultView;

    @BindView(R.id.correction_view)
    CardSituationCorrectionView correctionView;

    @BindView(R.id.arrows)
    CardSituationArrowsView arrowsView;

    @BindView(R.id.question_layout)
    LinearLayout questionLayout;

    @BindView(R.id.image_layout)
    FrameLayout imageLayout;

    @BindView(R.id.image)
    SimpleDraweeView imageImageView;

    @BindView(R.id.question)
    TextView situationTextView;

    /**
     * Tracks which scroll position onQuestionClick last moved to; it starts false, at the top.
     */
    private boolean isOnAnswers = false;
    private TrainingGameManager trainingGameManager;

    private AssetsManager assetsManager;
    private Listener listener;

    public CardSituationView(Context context)
    {
        super(context);
    }

    public CardSituationView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CardSituationView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public void bind(Card card)
    {
        this.card=card;
        trainingLanguage=card.getTraining().getCurrentLanguageCode();
        this.styleManager = StyleManager.styleManagerForSequence(this.card.getSequence());
        configureStyle(styleManager);
    }

    @Override
    protected void configureStyle(StyleManager styleManager){}

    @Override
    protected int getLayoutResource()
    {
        return R.layout.fragment_card_situation;
    }

    @Override
    protected void configure()
    {
        this.configureQuestionBlock();
        this.updateLayout();
        this.answersView.configureWithCard(this.cardSituation());
        // The result view must be configured before any answer, since
        // cardSituationAnswersDidAnswer calls prepareForAnimation, which needs the manager and
        // style passed here.
        this.resultView.configure(this.trainingGameManager, this.cardSituation(), this.styleManager);
        this.correctionView.configureWithCard(this.cardSituation());

        this.answersView.setListener(this);
        this.resultView.setListener(this);
        this.correctionView.setListener(this);

        // User scrolling is turned off; the only movement comes from the scrollY animations
        // started on an answer and on question clicks.
        this.scrollView.setScrollingEnabled(false);

        // Assigned after updateLayout returns but before its posted pre-draw work runs, and that
        // work reads it to load the image.
        this.assetsManager = AssetsManager.Companion.forTraining(card.getTraining());

        this.arrowsView.configure(assetsManager);
    }

    private void configureQuestionBlock()
    {
        // The situation text is parsed and styled with the sequence's style under the question
        // text key.
        TextViewExtensionsKt.styleWithParser(this.situationTextView, this.cardSituation().getSituation(), "sequence.trainingGame.question.text", StyleManager.styleManagerForSequence(this.cardSituation().getSequence()), null,  false, true);
        this.questionLayout.setBackgroundColor(this.styleManager.colorForKey("sequence.trainingGame.question.background"));
    }

    private CardSituation cardSituation()
    {
        // The cast requires bind to have received a CardSituation; any other Card type throws
        // ClassCastException here.
        return (CardSituation) card;
    }

    private void updateLayout()
    {
        // Runs at pre-draw, once measured heights exist: the image area gets the card height minus
        // the question height, and the flipper gets the full card height. Example: a 1600 px card
        // with a 400 px question leaves 1200 px for the image.
        UIUtils.postOnPreDraw(questionLayout, new Runnable()
        {
            @Override
            public void run()
            {
                int questionHeight = questionLayout.getMeasuredHeight();
                int availableHeight = CardSituationView.this.getMeasuredHeight();

                LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams) imageLayout.getLayoutParams();
                imageLayoutParams.height = availableHeight - questionHeight;
                imageLayout.setLayoutParams(imageLayoutParams);

                // The image is loaded 200 ms after the resize is posted.
                imageLayout.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        assetsManager.setImageFromFileFresco(CardSituationView.this.cardSituation().getImage(), imageImageView);
                    }
                }, 200);

                LinearLayout.LayoutParams answersViewLayoutParams = (LinearLayout.LayoutParams) answersView.getLayoutParams();
                answersViewLayoutParams.height = imageLayoutParams.height;
                answersView.setLayoutParams(imageLayoutParams);

                LinearLayout.LayoutParams flipperLayoutParams = (LinearLayout.LayoutParams) flipper.getLayoutParams();
                flipperLayoutParams.height = availableHeight;
                flipper.setLayoutParams(flipperLayoutParams);
            }
        });

        // Flipper transitions slide in from the right and out to the left over the same duration
        // used by the scroll and arrow animations.
        Animation inAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_right);
        Animation outAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_to_left);
        inAnim.setDuration(Consts.SLIDE_ANIMATION_DURATION);
        outAnim.setDuration(Consts.SLIDE_ANIMATION_DURATION);
        flipper.setInAnimation(inAnim);
        flipper.setOutAnimation(outAnim);
    }

    /**
     * Triggers configure, so bind must already have stored the card.
     */
    public void setTrainingGameManager(TrainingGameManager trainingGameManager)
    {
        this.trainingGameManager = trainingGameManager;
        this.configure();
    }

    public void setListener(Listener listener)
    {
        this.listener = listener;
    }

    @Override
    public void cardSituationAnswersDidAnswer(CardSituationAnswersView answersView, Block block)
    {
        // Read before the answer is applied, so the result view can animate from the old score to
        // the new one.
        int previousScore = trainingGameManager.getUserScore();
        trainingGameManager.userDidAnswerWithBlock(block);

        this.resultView.prepareForAnimation(previousScore, trainingGameManager.getUserScore(), this.cardSituation());

        int top = this.flipper.getTop();
        // Scrolls so the flipper's top reaches the top of the viewport while the arrow waits one
        // slide duration before turning.
        ObjectAnimator.ofInt(scrollView, "scrollY", top).setDuration(Consts.SLIDE_ANIMATION_DURATION).start();

        this.resultView.animateToCurrentScore(true);

        if (listener!=null)
        {
            // The listener receives the slide duration with the answer notice.
            listener.situationCardDidAnswer(this, Consts.SLIDE_ANIMATION_DURATION);
        }
    }

    @Override
    public void cardSituationResultDidFinish(CardSituationResultView resultView)
    {
        // Without comments the card ends here; otherwise the flipper advances to its next child,
        // and a later correction finish ends the card.
        if(cardSituation().getBlocksComment().isEmpty())
        {
            if(listener!=null)
            {
                listener.situationCardDidFinish(this);
            }
        } else {
            flipper.showNext();
        }
    }

    @Override
    public void cardSituationCorrectionDidFinish(CardSituationCorrectionView correctionView)
    {
        if(listener!=null)
        {
            listener.situationCardDidFinish(this);
        }
    }

    public void startArrowAnimation()
    {
        arrowsView.startAnimation();
    }

    @OnClick(R.id.question_layout)
    public void onQuestionClick()
    {
        // Alternates between scroll position 0 and the question layout's top, then flips the flag
        // and rotates the arrows indicator.
        if (isOnAnswers)
        {
            ObjectAnimator.ofInt(scrollView, "scrollY", 0).setDuration(Consts.SLIDE_ANIMATION_DURATION).start();
        }
        else
        {
            int top = questionLayout.getTop();
            ObjectAnimator.ofInt(scrollView, "scrollY", top).setDuration(Consts.SLIDE_ANIMATION_DURATION).start();
        }

        isOnAnswers = !isOnAnswers;

        arrowsView.rotate();
    }

    /**
     * Implemented by the owner of the card view, which is told when an answer was given, with the
     * slide duration, and when the card is done.
     */
    public interface Listener
    {
        void situationCardDidAnswer(CardSituationView cardView, long duration);
        void situationCardDidFinish(CardSituationView cardView);
    }
}
