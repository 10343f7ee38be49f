/*
 * Renders the header row above the duel lists: a title plus buttons to start a random duel or pick
 * an opponent. Construction inflates the layout and binds the fields. configureWithSequence then
 * styles the views from the sequence's StyleManager, sets localized texts and training-specific
 * icons, and shows or hides buttons by the configured duel modes. Clicks are not handled here;
 * they are posted as events on the default EventBus for a subscriber to act on.
 */
package com.cylelix.lom.sequences.quiz.duel;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.button.MaterialButton;
import com.cylelix.lom.R;
import com.cylelix.lom.data.AssetsManager;
import com.cylelix.lom.data.model.impl.SequenceQuiz;
import com.cylelix.lom.extensions.TextViewExtensionsKt;
import com.cylelix.lom.utils.configuration.ConfigurationManager;
import com.cylelix.lom.utils.configuration.StyleManager;
import com.cylelix.lom.utils.localization.LocalizationManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SequenceQuizDuelButtonsHeaderView extends LinearLayout {

    /**
     * Compared against the configured duel-mode list to decide which buttons show.
     */
    private static final String DUEL_MODE_RANDOM = "random";
    private static final String DUEL_MODE_OPPONENT = "opponent";

    @BindView(R.id.random_button) MaterialButton randomButton;
    @BindView(R.id.opponent_list_button) MaterialButton opponentListButton;
    @BindView(R.id.title) TextView titleTextView;

    public SequenceQuizDuelButtonsHeaderView(Context context) {
        super(context);
        init(context);
    }

    public SequenceQuizDuelButtonsHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SequenceQuizDuelButtonsHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor ends here; binding must follow inflation so the button and title ids exist
     * inside this view.
     */
    private void init(Context context) {
        inflate(context, R.layout.view_quiz_buttons_header, this);
        ButterKnife.bind(this);
    }

    private void configureStyle(StyleManager styleManager) {
        styleManager.configureTextView(titleTextView, "sequence.intro.title.text", "bigTitle");
        styleManager.configureMaterialButton(randomButton, "button");
        styleManager.configureMaterialButton(opponentListButton, "button");

        // The white background is set after the other styling, so the header always ends up white.
        setBackgroundColor(Color.WHITE);
    }

    public void configureWithSequence(SequenceQuiz sequence) {
        String language = sequence.getTrainingLanguage();
        StyleManager styleManager = StyleManager.styleManagerForSequence(sequence);
        configureStyle(styleManager);

        randomButton.setText(LocalizationManager.localizedString("SequenceQuizViewController.randomDuel.button", language));
        opponentListButton.setText(LocalizationManager.localizedString("SequenceQuizViewController.chooseOpponent.button", language));

        // A null or empty introduction title falls back to the localized default title.
        String title = sequence.getSequenceIntroductionTitle();
        if (TextUtils.isEmpty(title)) {
            title = LocalizationManager.localizedString("SequenceQuizViewController.title", language);
        }
        // The title goes through the style parser with the same style key used in configureStyle.
        TextViewExtensionsKt.styleWithParser(titleTextView, title, "sequence.intro.title.text", styleManager);

        randomButton.setCompoundDrawablesWithIntrinsicBounds(AssetsManager.Companion.forTraining(sequence.getTraining()).imageForFile("ui/gameQuiz/picto_duel_random_player.png"), null, null, null);
        opponentListButton.setCompoundDrawablesWithIntrinsicBounds(AssetsManager.Companion.forTraining(sequence.getTraining()).imageForFile("ui/gameQuiz/picto_menu_duel_quiz.png"), null, null, null);

        configureDuelModes();
    }

    /**
     * An empty mode list leaves both buttons as the layout set them; otherwise a button shows only
     * if its mode is listed, e.g. ["random"] shows the random button and hides the opponent one.
     */
    private void configureDuelModes() {
        List<String> duelModes = ConfigurationManager.get().getGames().getQuizGame().getDuelModes();

        if (!duelModes.isEmpty()) {
            randomButton.setVisibility(duelModes.contains(DUEL_MODE_RANDOM) ? VISIBLE : GONE);
            opponentListButton.setVisibility(duelModes.contains(DUEL_MODE_OPPONENT) ? VISIBLE : GONE);
        }
    }

    @OnClick(R.id.random_button)
    public void onRandomDuelClick() {
        // The events carry no data; subscribers tell the two clicks apart by event type alone.
        EventBus.getDefault().post(new QuizRandomClickEvent());
    }

    @OnClick(R.id.opponent_list_button)
    public void onOpponentsListClick() {
        EventBus.getDefault().post(new QuizOpponentClickEvent());
    }

    /**
     * These are inner classes, so each instance is tied to the header view that posted it.
     */
    public class QuizRandomClickEvent {}

    public class QuizOpponentClickEvent {}

}
