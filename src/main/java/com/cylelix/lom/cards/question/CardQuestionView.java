/*
 * Builds the answering controls of a question card each time bind runs. configure first hides
 * every optional control, then shows the question and one answer mode, chosen from the card's
 * class and its layout value. Input from line touches, the validate button or the no-answer button
 * all ends in answer. answer sets the shared answered flag, records a quiz answer on the card, may
 * draw the correction and posts the event on the default EventBus. The refresh methods read the
 * answered flag, the answers list and the seek bar position, so the seek bar range has to be set
 * from answers before the selected answer is read.
 */
package com.cylelix.lom.cards.question;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.cylelix.framework.utils.UIUtils;
import com.cylelix.lom.R;
import com.cylelix.lom.blocksList.BaseBlockList;
import com.cylelix.lom.cards.CardView;
import com.cylelix.lom.data.AssetsManager;
import com.cylelix.lom.data.blockUtils.BlockElement;
import com.cylelix.lom.data.blockUtils.BlockInterface;
import com.cylelix.lom.data.model.impl.Block;
import com.cylelix.lom.data.model.impl.Card;
import com.cylelix.lom.data.model.impl.CardQuiz;
import com.cylelix.lom.data.model.impl.CardSurvey;
import com.cylelix.lom.data.types.CardQuizLayoutType;
import com.cylelix.lom.data.types.CardSurveyLayoutType;
import com.cylelix.lom.extensions.TextViewExtensionsKt;
import com.cylelix.lom.utils.configuration.StyleManager;
import com.cylelix.lom.utils.localization.LocalizationManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A question card: the question of a quiz card (its blocks) or of a survey card (its text), and the way to answer it.
 * <ul>
 * <li>quiz, lines layout: one line per answer block, a touch answers;</li>
 * <li>quiz or survey, slider layout: a slider over the answer blocks, the selected one shown above it, and a validation button;</li>
 * <li>survey, open text layout: a text field and a validation button.</li>
 * </ul>
 * A survey may let the learner skip the question (no answer) and ask for a comment on the answers up to its
 * comment threshold (the first answers of the slider).<br/>
 * The answer is posted as a {@link UserDidAnswerEvent}; the card then stops taking answers until it is bound again.
 */
public class CardQuestionView extends CardView
{
    /**
     * The learner answered a question card.
     */
    public static class UserDidAnswerEvent
    {
        /** The question card */
        public final Card card;

        /** The answer block chosen, null when the learner answered with a text or skipped the question */
        public final BlockInterface userAnswer;

        /** The text written by the learner (answer of an open question, or comment of the answer), null if none */
        public final String text;

        public UserDidAnswerEvent(Card card, BlockInterface userAnswer)
        {
            this(card, userAnswer, null);
        }

        public UserDidAnswerEvent(Card card, BlockInterface userAnswer, String text)
        {
            this.card = card;
            this.userAnswer = userAnswer;
            this.text = text;
        }
    }

    /**
     * Prefix of the style keys for answer lines: ".text" for their block, and ".background",
     * ".highlightedBackground" and ".border" for the drawable built by answerBackground.
     */
    private static final String ANSWER_STYLE_KEY = "sequence.quiz.button";
    private static final float ANSWER_RADIUS_DP = 8f;
    private static final float ANSWER_BORDER_DP = 1f;
    private static final float OPEN_TEXT_BORDER_DP = 1f;
    /**
     * Width of the right or wrong outline drawn by showCorrection; its setStroke call replaces any
     * 1 dp border that answerBackground already set on the same drawable.
     */
    private static final float CORRECTION_BORDER_DP = 2f;

    private BaseBlockList questionBlockList;
    private TextView questionTextView;
    private LinearLayout answersLayout;
    private LinearLayout sliderLayout;
    private BaseBlockList sliderValueBlockList;
    private SeekBar answerSeekBar;
    private EditText openTextEditText;
    private TextView commentCaptionTextView;
    private EditText commentEditText;
    private MaterialButton validateButton;
    private MaterialButton noAnswerButton;
    private BaseBlockList commentBlockList;

    /**
     * Filled only by configureLines, in the same order as answers, so that showCorrection can pair
     * a line view with its block by index.
     */
    private final List<View> answerViews = new ArrayList<>();
    /**
     * Replaced on every configure; it is the empty list for a card that is neither a quiz nor a
     * survey, and refreshValidateButton then keeps validation disabled.
     */
    private List<Block> answers = Collections.emptyList();
    private AssetsManager assetsManager;
    /**
     * Set by answer and cleared by bind; while it is true every click handler returns early and
     * both buttons are disabled.
     */
    private boolean answered;

    public CardQuestionView(Context context)
    {
        super(context);
        initializeViews();
    }

    public CardQuestionView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initializeViews();
    }

    public CardQuestionView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initializeViews();
    }

    private void initializeViews()
    {
        this.questionBlockList = findViewById(R.id.questionBlockList);
        this.questionTextView = findViewById(R.id.questionTextView);
        this.answersLayout = findViewById(R.id.answersLayout);
        this.sliderLayout = findViewById(R.id.sliderLayout);
        this.sliderValueBlockList = findViewById(R.id.sliderValueBlockList);
        this.answerSeekBar = findViewById(R.id.answerSeekBar);
        this.openTextEditText = findViewById(R.id.openTextEditText);
        this.commentCaptionTextView = findViewById(R.id.commentCaptionTextView);
        this.commentEditText = findViewById(R.id.commentEditText);
        this.validateButton = findViewById(R.id.validateButton);
        this.noAnswerButton = findViewById(R.id.noAnswerButton);
        this.commentBlockList = findViewById(R.id.commentBlockList);

        this.validateButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onValidateClick();
            }
        });
        this.noAnswerButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onNoAnswerClick();
            }
        });
        // Only afterTextChanged acts: it re-evaluates the validate button on each edit, so an open
        // text made only of spaces keeps the button disabled.
        this.openTextEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                refreshValidateButton();
            }
        });
    }

    @Override
    protected int getLayoutResource()
    {
        return R.layout.view_card_question;
    }

    /* Configuration -----------------------------------------------------------------------------*/

    @Override
    public void bind(Card card)
    {
        super.bind(card);
        // Must be set before configure, because configureQuestion, configureLines and
        // refreshSliderValue pass it to their block lists.
        this.assetsManager = AssetsManager.Companion.forTraining(card.getTraining());
        // Clears the state of a previous answer so the newly bound card takes input again.
        this.answered = false;
        configure();
    }

    @Override
    protected void configureStyle(StyleManager styleManager)
    {
        setBackgroundColor(isSurvey() ? styleManager.colorForKey("sequence.survey.background") : styleManager.colorForKey("sequence.cards.content"));

        styleManager.configureMaterialButton(this.validateButton, LocalizationManager.localizedString("globals.validate", this.trainingLanguage), "button");
        styleManager.configureMaterialButton(this.noAnswerButton, LocalizationManager.localizedString("SequenceSurveyViewController.noAnswer.caption", this.trainingLanguage), "sequence.survey.noAnswer.button");

        // The comment field gets the same open text style as the open answer field.
        styleOpenText(this.openTextEditText, styleManager);
        styleOpenText(this.commentEditText, styleManager);
        styleManager.configureTextView(this.commentCaptionTextView, "sequence.cards.body.text");
    }

    @Override
    protected void configure()
    {
        configureQuestion();

        // Every optional control starts hidden, so nothing from the previous card's layout stays
        // on screen; each configure path below shows only its own controls.
        this.answersLayout.setVisibility(GONE);
        this.sliderLayout.setVisibility(GONE);
        this.openTextEditText.setVisibility(GONE);
        this.commentCaptionTextView.setVisibility(GONE);
        this.commentEditText.setVisibility(GONE);
        this.validateButton.setVisibility(GONE);
        this.noAnswerButton.setVisibility(GONE);
        this.commentBlockList.setVisibility(GONE);

        if (isSurvey())
        {
            CardSurvey survey = (CardSurvey) this.card;
            this.answers = survey.getBlocksAnswers().list();
            // Any survey layout other than OPEN_TEXT gets the slider.
            if (CardSurveyLayoutType.fromInteger(survey.getLayout()) == CardSurveyLayoutType.OPEN_TEXT)
            {
                configureOpenText();
            }
            else
            {
                configureSlider();
            }
            // Runs after either survey layout is set up, so the skip button can appear with the
            // slider as well as with the open text.
            this.noAnswerButton.setVisibility(survey.isNoAnswerAllowed() ? VISIBLE : GONE);
        }
        else if (this.card instanceof CardQuiz)
        {
            CardQuiz quiz = (CardQuiz) this.card;
            this.answers = quiz.getBlocksAnswers().list();
            // Any quiz layout other than SLIDER gets touchable lines, which have no validate
            // button.
            if (CardQuizLayoutType.fromInteger(quiz.getLayout()) == CardQuizLayoutType.SLIDER)
            {
                configureSlider();
            }
            else
            {
                configureLines();
            }
        }
        else
        {
            // No answer controls are shown for other cards, and the empty list disables the
            // validate button below.
            this.answers = Collections.emptyList();
        }
        // Runs last, so the enabled state reflects the new answers, the cleared open text and the
        // reset answered flag.
        refreshValidateButton();
    }

    private void configureQuestion()
    {
        // A quiz asks its question with blocks, a survey with parsed text. For any other card
        // neither question view is changed here.
        if (this.card instanceof CardQuiz)
        {
            this.questionTextView.setVisibility(GONE);
            this.questionBlockList.setVisibility(VISIBLE);
            this.questionBlockList.setBlockActionListener(this.blockActionListener);
            this.questionBlockList.configureWithBlocks(((CardQuiz) this.card).getBlocksQuestion(), this.styleManager.colorForKey("sequence.cards.content"), this.assetsManager, this.styleManager, false);
        }
        else if (isSurvey())
        {
            this.questionBlockList.setVisibility(GONE);
            this.questionTextView.setVisibility(VISIBLE);
            TextViewExtensionsKt.styleWithParser(this.questionTextView, ((CardSurvey) this.card).getQuestion(), "sequence.cards.title.text", this.styleManager, null, false, false);
        }
    }

    // One line per answer: a touch answers
    private void configureLines()
    {
        this.answersLayout.setVisibility(VISIBLE);
        // Both the layout and the list are emptied on each configure, so answerViews stays
        // index-aligned with the current answers.
        this.answersLayout.removeAllViews();
        this.answerViews.clear();

        int margin = UIUtils.dpToPx(getContext(), 8f);
        for (final Block answer : this.answers)
        {
            FrameLayout answerView = new FrameLayout(getContext());
            BaseBlockList blockList = new BaseBlockList(getContext());
            List<BlockInterface> blocks = new ArrayList<>();
            // Each line holds a single block element built from its answer block.
            blocks.add(BlockElement.blockElementFromBlock(answer, ANSWER_STYLE_KEY + ".text", this.styleManager));
            blockList.configureWithBlocks(blocks, 0, this.assetsManager, this.styleManager, false);
            answerView.addView(blockList, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            answerView.setBackground(answerBackground(false));
            answerView.setClickable(true);
            // The click passes the line view itself so that onAnswerLineClick can highlight it
            // among answerViews.
            answerView.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    onAnswerLineClick(view, answer);
                }
            });

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Half of the 8 dp margin on top and bottom gives 8 dp between neighbouring lines and
            // 4 dp at the two ends.
            params.setMargins(0, margin / 2, 0, margin / 2);
            this.answersLayout.addView(answerView, params);
            this.answerViews.add(answerView);
        }
    }

    // A slider over the answers, the selected one above it
    private void configureSlider()
    {
        this.sliderLayout.setVisibility(VISIBLE);
        this.validateButton.setVisibility(VISIBLE);

        // Surveys have their own thumb and track colours; a quiz uses one key for both.
        String thumbKey = isSurvey() ? "sequence.survey.slider.button" : "sequence.cards.slider.progress";
        String trackKey = isSurvey() ? "sequence.survey.slider.track" : "sequence.cards.slider.progress";
        this.answerSeekBar.setThumbTintList(ColorStateList.valueOf(this.styleManager.colorForKey(thumbKey)));
        // The filled part of the track takes the thumb colour.
        this.answerSeekBar.setProgressTintList(ColorStateList.valueOf(this.styleManager.colorForKey(thumbKey)));
        this.answerSeekBar.setProgressBackgroundTintList(ColorStateList.valueOf(this.styleManager.colorForKey(trackKey)));

        // The listener is detached while the range is reset, so refreshSliderValue runs once, at
        // the end, with the new max and progress.
        this.answerSeekBar.setOnSeekBarChangeListener(null);
        // One step per answer: 5 answers give positions 0 to 4. With no answers the max is 0
        // rather than -1.
        this.answerSeekBar.setMax(Math.max(0, this.answers.size() - 1));
        this.answerSeekBar.setProgress(0);
        this.answerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                refreshSliderValue();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }
        });
        // Needed because setProgress(0) ran with no listener attached, which leaves the shown
        // value and comment fields stale.
        refreshSliderValue();
    }

    private void configureOpenText()
    {
        this.openTextEditText.setVisibility(VISIBLE);
        // Clears the previous binding's text; the text watcher then re-evaluates the validate
        // button.
        this.openTextEditText.setText(null);
        this.openTextEditText.setHint(LocalizationManager.localizedString("SequenceSurveyViewController.openText.placeholder", this.trainingLanguage));
        this.validateButton.setVisibility(VISIBLE);
    }

    /**
     * Shows the answer at the slider position above the slider. With no answers the value list is
     * emptied, and the comment fields follow the new position.
     */
    private void refreshSliderValue()
    {
        Block answer = selectedSliderAnswer();
        List<BlockInterface> blocks = new ArrayList<>();
        if (answer != null)
        {
            String styleKey = isSurvey() ? "sequence.cards.body.text" : "sequence.cards.slider.text";
            blocks.add(BlockElement.blockElementFromBlock(answer, styleKey, this.styleManager));
        }
        this.sliderValueBlockList.configureWithBlocks(blocks, 0, this.assetsManager, this.styleManager, false);
        refreshComment();
    }

    // A survey asks for a comment on the first answers of its slider (up to its threshold, all of them without one)
    private void refreshComment()
    {
        if (!isSurvey())
        {
            return;
        }
        CardSurvey survey = (CardSurvey) this.card;
        boolean showComment = false;
        if (survey.isCommentEnabled() && CardSurveyLayoutType.fromInteger(survey.getLayout()) == CardSurveyLayoutType.SLIDER)
        {
            int threshold = survey.getCommentThreshold();
            // The slider position is 0-based and the threshold counts answers. With threshold 2,
            // positions 0 and 1 show the comment (1 <= 2, 2 <= 2) and position 2 hides it (3 > 2).
            // A threshold of 0 or less shows it on every position.
            showComment = threshold <= 0 || this.answerSeekBar.getProgress() + 1 <= threshold;
        }
        this.commentCaptionTextView.setVisibility(showComment ? VISIBLE : GONE);
        this.commentEditText.setVisibility(showComment ? VISIBLE : GONE);
        if (showComment)
        {
            // The caption text is set only when the comment fields are shown.
            this.commentCaptionTextView.setText(survey.getCommentCaption());
        }
    }

    /**
     * Validation needs a non-blank trimmed text for an open text survey and at least one answer
     * for any other layout; nothing is enabled after answering. A disabled validate button is
     * dimmed to half opacity.
     */
    private void refreshValidateButton()
    {
        boolean enabled = !this.answered;
        if (isSurvey() && CardSurveyLayoutType.fromInteger(this.card.getLayout()) == CardSurveyLayoutType.OPEN_TEXT)
        {
            enabled &= !TextUtils.isEmpty(this.openTextEditText.getText().toString().trim());
        }
        else
        {
            enabled &= !this.answers.isEmpty();
        }
        this.validateButton.setEnabled(enabled);
        this.validateButton.setAlpha(enabled ? 1f : 0.5f);
        this.noAnswerButton.setEnabled(!this.answered);
    }

    /* Answers -----------------------------------------------------------------------------------*/

    private void onAnswerLineClick(View answerView, Block answer)
    {
        if (this.answered)
        {
            return;
        }
        // Repaints every line so that only the touched one has the highlighted background.
        for (View view : this.answerViews)
        {
            view.setBackground(answerBackground(view == answerView));
        }
        answer(answer, null);
    }

    private void onValidateClick()
    {
        if (this.answered)
        {
            return;
        }
        // An open text survey answers with no block; the trimmed text is the answer.
        if (isSurvey() && CardSurveyLayoutType.fromInteger(this.card.getLayout()) == CardSurveyLayoutType.OPEN_TEXT)
        {
            answer(null, this.openTextEditText.getText().toString().trim());
            return;
        }
        Block answer = selectedSliderAnswer();
        // Only reached with an empty answers list, which also keeps the button disabled.
        if (answer == null)
        {
            return;
        }
        String comment = null;
        // A comment is taken only while its field is visible, that is, while the slider is within
        // the threshold. A comment typed and then left behind by moving the slider past the
        // threshold is dropped. A blank comment becomes null.
        if (this.commentEditText.getVisibility() == VISIBLE && !TextUtils.isEmpty(this.commentEditText.getText().toString().trim()))
        {
            comment = this.commentEditText.getText().toString().trim();
        }
        answer(answer, comment);
    }

    private void onNoAnswerClick()
    {
        if (this.answered)
        {
            return;
        }
        // Skipping answers with neither a block nor a text.
        answer(null, null);
    }

    /**
     * A null block (a skip or an open text) bypasses quiz recording and the correction.
     * userDidAnswer runs only for scored sequences, while setAnswer runs for every quiz answered
     * with a block.
     */
    private void answer(BlockInterface answer, String text)
    {
        // Set before refreshValidateButton below, so both buttons end up disabled.
        this.answered = true;
        UIUtils.hideSoftKeyboard(this);

        if (this.card instanceof CardQuiz && answer != null)
        {
            CardQuiz quiz = (CardQuiz) this.card;
            quiz.setAnswer(answer);
            if (quiz.getSequence().sequenceType().isScoredActivity())
            {
                quiz.userDidAnswer(answer);
            }
        }
        refreshValidateButton();
        if (answer != null && showsCorrection())
        {
            showCorrection(answer);
        }
        // Posted for every path, including a skip; text holds the open text answer or the comment,
        // if any.
        EventBus.getDefault().post(new UserDidAnswerEvent(this.card, answer, text));
    }

    // The quiz cards of a course (not scored, with right answers) show at once whether the answer is right, and their comment
    private boolean showsCorrection()
    {
        // A correction is shown only for a quiz in an unscored sequence that has at least one
        // right answer block; otherwise there is nothing to mark as right.
        if (!(this.card instanceof CardQuiz) || this.card.getSequence().sequenceType().isScoredActivity())
        {
            return false;
        }
        for (Block block : this.answers)
        {
            if (block.isRight())
            {
                return true;
            }
        }
        return false;
    }

    private void showCorrection(BlockInterface answer)
    {
        int rightColor = this.styleManager.colorForKey("sequence.quiz.verso.rightAnswer.text");
        int wrongColor = this.styleManager.colorForKey("sequence.quiz.verso.wrongAnswer.text");
        int border = UIUtils.dpToPx(getContext(), CORRECTION_BORDER_DP);
        // Bounded by both sizes, so it touches only lines that have an answer at the same index.
        // Only right answers and the chosen one get an outline: the right colour for a right
        // block, the wrong colour otherwise. The chosen line also keeps its highlighted
        // background.
        for (int i = 0; i < this.answerViews.size() && i < this.answers.size(); i++)
        {
            Block block = this.answers.get(i);
            // Answers are matched by uid, so a block with a null uid never counts as the chosen
            // one.
            boolean selected = block.getUid() != null && block.getUid().equals(answer.getUid());
            if (block.isRight() || selected)
            {
                GradientDrawable drawable = answerBackground(selected);
                drawable.setStroke(border, block.isRight() ? rightColor : wrongColor);
                this.answerViews.get(i).setBackground(drawable);
            }
        }

        CardQuiz quiz = (CardQuiz) this.card;
        // The quiz comment is shown only when the card has comment blocks.
        if (!quiz.getBlocksComment().isEmpty())
        {
            List<BlockInterface> comments = new ArrayList<>();
            for (Block block : quiz.getBlocksComment())
            {
                comments.add(BlockElement.blockElementFromBlock(block, "sequence.quiz.verso.comment.text", this.styleManager));
            }
            this.commentBlockList.setVisibility(VISIBLE);
            this.commentBlockList.setBlockActionListener(this.blockActionListener);
            this.commentBlockList.configureWithBlocks(comments, this.styleManager.colorForKey("sequence.cards.content"), this.assetsManager, this.styleManager, false);
        }
    }

    private Block selectedSliderAnswer()
    {
        if (this.answers.isEmpty())
        {
            return null;
        }
        // Clamps the position into 0 to size - 1: with 3 answers, a progress of 5 gives index 2.
        int index = Math.min(Math.max(this.answerSeekBar.getProgress(), 0), this.answers.size() - 1);
        return this.answers.get(index);
    }

    /* Style -------------------------------------------------------------------------------------*/

    private boolean isSurvey()
    {
        return this.card instanceof CardSurvey;
    }

    private GradientDrawable answerBackground(boolean selected)
    {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(UIUtils.dpToPx(getContext(), ANSWER_RADIUS_DP));
        drawable.setColor(this.styleManager.colorForKey(ANSWER_STYLE_KEY + (selected ? ".highlightedBackground" : ".background")));
        // A border is drawn only when the style defines the border colour key.
        if (this.styleManager.hasValueForKey(ANSWER_STYLE_KEY + ".border" + StyleManager.COLOR_SUFFIX))
        {
            drawable.setStroke(UIUtils.dpToPx(getContext(), ANSWER_BORDER_DP), this.styleManager.colorForKey(ANSWER_STYLE_KEY + ".border"));
        }
        return drawable;
    }

    private void styleOpenText(EditText editText, StyleManager styleManager)
    {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // The corner radius comes from an integer style value in dp.
        drawable.setCornerRadius(UIUtils.dpToPx(getContext(), styleManager.integerForKey("sequence.survey.openText.radius")));
        drawable.setColor(styleManager.colorForKey("sequence.survey.openText.background"));
        drawable.setStroke(UIUtils.dpToPx(getContext(), OPEN_TEXT_BORDER_DP), styleManager.colorForKey("sequence.survey.openText.border"));
        editText.setBackground(drawable);
        styleManager.configureTextView(editText, "sequence.survey.openText.text");
        editText.setHintTextColor(styleManager.colorForKey("sequence.survey.openText.placeholder.text"));
    }
}
