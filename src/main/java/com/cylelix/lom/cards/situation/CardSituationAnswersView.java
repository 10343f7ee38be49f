/*
 * Builds its views in code: a scroll view of answer rows, with a validate button floating over its
 * bottom edge. configureWithCard takes the sequence style and sorts a copy of the card's answer
 * blocks by position. It then creates one text row per answer in that order, so answers and
 * answerViews share indexes. A touch selects an answer and shows the button. validate marks the
 * view as answered, hides the button and hands the selected block to the listener; after that,
 * touches are ignored until configureWithCard runs again.
 */
package com.cylelix.lom.cards.situation;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cylelix.lom.R;
import com.cylelix.lom.data.model.impl.Block;
import com.cylelix.lom.data.model.impl.CardSituation;
import com.cylelix.lom.extensions.TextViewExtensionsKt;
import com.cylelix.lom.utils.configuration.StyleManager;
import com.cylelix.lom.utils.localization.LocalizationManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The answers of a situation card: the learner selects one (the others fade), then validates it.
 */
public class CardSituationAnswersView extends FrameLayout
{
    public interface Listener
    {
        /**
         * Called from validate, at most once per configuration, with the selected block.
         */
        void cardSituationAnswersDidAnswer(CardSituationAnswersView answersView, Block block);
    }

    /**
     * Each key is a prefix: ".text" gives the text style and ".background" the fill colour of a
     * row or of the button.
     */
    private static final String DEFAULT_KEY = "sequence.trainingGame.answer.default";
    private static final String SELECTED_KEY = "sequence.trainingGame.answer.selected";
    private static final String DESELECTED_KEY = "sequence.trainingGame.answer.deselected";
    private static final String VALIDATE_KEY = "sequence.trainingGame.answer.validate";
    private static final String RADIUS_KEY = "sequence.trainingGame.answer.radius";

    private LinearLayout answersLayout;
    private TextView validateButton;

    private final List<TextView> answerViews = new ArrayList<>();
    private final List<Block> answers = new ArrayList<>();
    private StyleManager styleManager;
    /**
     * Null until a row is touched; refreshAnswers compares it to the answers by identity.
     */
    private Block selectedAnswer;
    private boolean answered;
    private Listener listener;

    public CardSituationAnswersView(Context context)
    {
        super(context);
        init();
    }

    public CardSituationAnswersView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public CardSituationAnswersView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    private void init()
    {
        int margin = getResources().getDimensionPixelSize(R.dimen.sequence_games_horizontal_margin);
        int buttonHeight = getResources().getDimensionPixelSize(R.dimen.sequence_games_button_height);

        ScrollView scrollView = new ScrollView(getContext());
        answersLayout = new LinearLayout(getContext());
        answersLayout.setOrientation(LinearLayout.VERTICAL);
        // The bottom padding is one button height plus two margins, so the last row can scroll
        // clear of the button, which sits one margin above the bottom.
        answersLayout.setPadding(margin, margin, margin, buttonHeight + 2 * margin);
        scrollView.addView(answersLayout, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        validateButton = new TextView(getContext());
        validateButton.setGravity(Gravity.CENTER);
        validateButton.setVisibility(GONE);
        validateButton.setOnClickListener(v -> validate());
        // Pinned to the bottom of the frame on top of the scroll view, so the rows pass under it.
        LayoutParams buttonParams = new LayoutParams(LayoutParams.MATCH_PARENT, buttonHeight, Gravity.BOTTOM);
        buttonParams.setMargins(margin, 0, margin, margin);
        addView(validateButton, buttonParams);
    }

    public void setListener(Listener listener)
    {
        this.listener = listener;
    }

    public void configureWithCard(CardSituation card)
    {
        // Must be set before refreshAnswers and backgroundFor use it, so configureWithCard has to
        // run before any row can be touched.
        styleManager = StyleManager.styleManagerForSequence(card.getSequence());
        String languageCode = card.getTraining().getCurrentLanguageCode();

        answers.clear();
        answers.addAll(card.getBlocksAnswers().list());
        // Ascending position order. Collections.sort is stable, so blocks with equal positions
        // keep their list order.
        Collections.sort(answers, new Comparator<Block>()
        {
            @Override
            public int compare(Block block1, Block block2)
            {
                return Integer.compare(block1.getPosition(), block2.getPosition());
            }
        });

        // Clears any previous selection and answer, so a reconfigured view starts over.
        selectedAnswer = null;
        answered = false;
        answersLayout.removeAllViews();
        answerViews.clear();

        int margin = getResources().getDimensionPixelSize(R.dimen.sequence_games_small_margin);
        int minHeight = getResources().getDimensionPixelSize(R.dimen.sequence_games_answer_min_height);
        for (final Block answer : answers)
        {
            TextView answerView = new TextView(getContext());
            answerView.setMinHeight(minHeight);
            answerView.setGravity(Gravity.CENTER_VERTICAL);
            answerView.setPadding(margin * 2, margin, margin * 2, margin);
            answerView.setOnClickListener(v -> select(answer));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = margin;
            answersLayout.addView(answerView, params);
            answerViews.add(answerView);
        }

        validateButton.setText(LocalizationManager.localizedString("globals.validate", languageCode));
        styleManager.configureTextView(validateButton, VALIDATE_KEY + ".text", "buttonTitle");
        validateButton.setBackground(backgroundFor(VALIDATE_KEY));
        // Hidden until the first selection; select shows it.
        validateButton.setVisibility(GONE);

        // With no selection, every row is painted with the default style.
        refreshAnswers();
    }

    private void select(Block answer)
    {
        if (answered)
        {
            return;
        }
        selectedAnswer = answer;
        refreshAnswers();
        // Shown after the first selection and kept while the choice changes.
        validateButton.setVisibility(VISIBLE);
    }

    private void validate()
    {
        // Ignores a second tap and a tap made before any selection.
        if (answered || selectedAnswer == null)
        {
            return;
        }
        answered = true;
        validateButton.setVisibility(GONE);
        if (listener != null)
        {
            listener.cardSituationAnswersDidAnswer(this, selectedAnswer);
        }
    }

    private void refreshAnswers()
    {
        // With no selection every row uses the default key; otherwise the chosen row uses the
        // selected key and all others the deselected key.
        for (int i = 0; i < answerViews.size(); i++)
        {
            Block answer = answers.get(i);
            String key;
            if (selectedAnswer == null)
            {
                key = DEFAULT_KEY;
            }
            else if (selectedAnswer == answer)
            {
                key = SELECTED_KEY;
            }
            else
            {
                key = DESELECTED_KEY;
            }
            TextView answerView = answerViews.get(i);
            TextViewExtensionsKt.styleWithParser(answerView, answer.getText(), key + ".text", styleManager);
            answerView.setBackground(backgroundFor(key));
        }
    }

    private GradientDrawable backgroundFor(String key)
    {
        GradientDrawable drawable = new GradientDrawable();
        // The style radius is in dp and is converted to pixels: 8 dp at a density of 2 gives 16
        // px.
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, styleManager.integerForKey(RADIUS_KEY), getResources().getDisplayMetrics());
        drawable.setCornerRadius(radius);
        drawable.setColor(styleManager.colorForKey(key + ".background"));
        return drawable;
    }

    /**
     * Keeps returning the validated block after answering, until configureWithCard clears it.
     */
    public Block getSelectedAnswer()
    {
        return selectedAnswer;
    }
}
