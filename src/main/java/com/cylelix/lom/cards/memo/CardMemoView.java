/*
 * A flip card for memorisation. The front holds one block list and the back another. A tap on the
 * front turns the whole view about its vertical axis to show the back, where two buttons report
 * whether the learner knew the answer. bind stores the card through CardView and styles the view,
 * then configure fills both faces and resets the card to its front. The flipped and answered flags
 * make the sequence one-way: one flip, then at most one answer, until the next configure.
 * Subclasses reuse the constructor, the background helper and the listener, and replace the view
 * lookup with their own.
 */
package com.cylelix.lom.cards.memo;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.cylelix.lom.R;
import com.cylelix.lom.blocksList.BaseBlockList;
import com.cylelix.lom.cards.CardView;
import com.cylelix.lom.data.AssetsManager;
import com.cylelix.lom.data.model.impl.Card;
import com.cylelix.lom.data.model.impl.CardMemo;
import com.cylelix.lom.utils.configuration.StyleManager;
import com.cylelix.lom.utils.localization.LocalizationManager;

/**
 * A memo card: its front (the question) turns over on a tap to show its back (the answer), where the learner tells
 * whether he knew it.<br/>
 * The tutorial and completion cards of a memo sequence are memo cards too ({@link CardMemoTutorialView},
 * {@link CardMemoCompletionView}): they end with a button that continues the sequence.
 */
public class CardMemoView extends CardView
{
    public interface Listener
    {
        /**
         * The learner turned the card over and said whether he knew its answer.
         */
        void cardMemoDidAnswer(CardMemoView cardView, boolean known);

        /**
         * The learner continued after a tutorial or completion card.
         */
        void cardMemoDidContinue(CardMemoView cardView);
    }

    /**
     * Each half of the flip lasts 150 ms, so a full flip takes 300 ms.
     */
    private static final long FLIP_HALF_DURATION = 150L;

    protected Listener listener;

    private LinearLayout rectoLayout;
    private LinearLayout versoLayout;
    private BaseBlockList rectoBlockList;
    private BaseBlockList versoBlockList;
    private TextView flipCaptionTextView;
    private MaterialButton unknownButton;
    private MaterialButton knownButton;
    /**
     * Set as soon as a flip starts, so taps during the animation do not start a second one.
     */
    private boolean flipped;
    /**
     * Stays true after the first answer, so the listener hears at most one answer per configured
     * card.
     */
    private boolean answered;

    public CardMemoView(Context context)
    {
        super(context);
        // Called after CardView's constructor has inflated the layout, so the lookups find their
        // views. Subclasses override it to look up the views of their own layout.
        onViewsInflated();
    }

    public CardMemoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        onViewsInflated();
    }

    public CardMemoView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        onViewsInflated();
    }

    /**
     * Finds the views of the inflated layout (the layout of the class: {@link #getLayoutResource()}).
     */
    protected void onViewsInflated()
    {
        rectoLayout = findViewById(R.id.memo_recto_layout);
        versoLayout = findViewById(R.id.memo_verso_layout);
        rectoBlockList = findViewById(R.id.memo_recto_blocks);
        versoBlockList = findViewById(R.id.memo_verso_blocks);
        flipCaptionTextView = findViewById(R.id.memo_flip_caption);
        unknownButton = findViewById(R.id.memo_unknown_button);
        knownButton = findViewById(R.id.memo_known_button);

        // Only the front reacts to taps; the back is reached only through flip.
        rectoLayout.setOnClickListener(v -> flip());
        unknownButton.setOnClickListener(v -> answer(false));
        knownButton.setOnClickListener(v -> answer(true));
    }

    @Override
    protected int getLayoutResource()
    {
        return R.layout.view_card_memo;
    }

    public void setListener(Listener listener)
    {
        this.listener = listener;
    }

    @Override
    public void bind(Card card)
    {
        super.bind(card);
        // Runs after super.bind, so the card, language and style manager it reads are already set.
        configure();
    }

    @Override
    protected void configureStyle(StyleManager styleManager)
    {
        applyCardBackground(styleManager, "sequence.memoCards.standard");
        styleManager.configureTextView(flipCaptionTextView, "sequence.memoCards.progress.title.text", "body");
        styleManager.configureMaterialButton(unknownButton, "buttonBordered");
        styleManager.configureMaterialButton(knownButton, "button");
    }

    @Override
    protected void configure()
    {
        // The cast requires that this view is bound only to CardMemo cards.
        CardMemo cardMemo = (CardMemo) card;
        AssetsManager assetsManager = AssetsManager.Companion.forTraining(cardMemo.getTraining());
        int backgroundColor = styleManager.colorForKey("sequence.memoCards.standard.background");

        rectoBlockList.configureWithBlocks(cardMemo.getBlocksRecto(), backgroundColor, assetsManager, styleManager, false);
        versoBlockList.configureWithBlocks(cardMemo.getBlocksVerso(), backgroundColor, assetsManager, styleManager, false);

        flipCaptionTextView.setText(LocalizationManager.localizedString("SequenceMemoViewController.flipCard.caption", trainingLanguage));
        unknownButton.setText(LocalizationManager.localizedString("SequenceMemoViewController.unknownAnswer.button", trainingLanguage));
        knownButton.setText(LocalizationManager.localizedString("SequenceMemoViewController.knownAnswer.button", trainingLanguage));

        // Resetting the state, visibility and rotation lets a reused view start on its front, even
        // if it was flipped for an earlier card.
        flipped = false;
        answered = false;
        rectoLayout.setVisibility(VISIBLE);
        versoLayout.setVisibility(GONE);
        setRotationY(0F);
    }

    /**
     * The rounded card, with its border, on the page.
     */
    protected void applyCardBackground(StyleManager styleManager, String styleKey)
    {
        GradientDrawable drawable = new GradientDrawable();
        // The radius is stored in dp; at a density of 3, a radius of 10 becomes 30 px.
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, styleManager.integerForKey("sequence.memoCards.radius"), getResources().getDisplayMetrics());
        drawable.setCornerRadius(radius);
        drawable.setColor(styleManager.colorForKey(styleKey + ".background"));
        drawable.setStroke(getResources().getDimensionPixelSize(R.dimen.sequence_games_card_border), styleManager.colorForKey(styleKey + ".border"));
        // The standard and special layouts name their card container differently. The helper tries
        // one id, then the other, and skips the background when neither exists.
        View content = findViewById(R.id.memo_card_layout);
        if (content == null)
        {
            content = findViewById(R.id.memo_special_layout);
        }
        if (content != null)
        {
            content.setBackground(drawable);
        }
        // The page around the card gets its own colour, separate from the card face.
        setBackgroundColor(styleManager.colorForKey("sequence.memoCards.background"));
    }

    /**
     * Turns the card over (front to back) with a half turn.
     */
    public void flip()
    {
        if (flipped)
        {
            return;
        }
        flipped = true;
        // Rotating to 90 degrees leaves the view edge-on, and the faces are swapped while it is
        // invisible. The view then jumps to -90 and turns back to 0, so the back ends facing the
        // viewer unmirrored.
        animate().rotationY(90F).setDuration(FLIP_HALF_DURATION).withEndAction(() -> {
            rectoLayout.setVisibility(GONE);
            versoLayout.setVisibility(VISIBLE);
            setRotationY(-90F);
            animate().rotationY(0F).setDuration(FLIP_HALF_DURATION).start();
        }).start();
    }

    public boolean isFlipped()
    {
        return flipped;
    }

    private void answer(boolean known)
    {
        // Answers before the card is turned over are ignored, as are repeated ones.
        if (answered || !flipped)
        {
            return;
        }
        answered = true;
        if (listener != null)
        {
            listener.cardMemoDidAnswer(this, known);
        }
    }

    public CardMemo getCardMemo()
    {
        return (CardMemo) card;
    }
}
