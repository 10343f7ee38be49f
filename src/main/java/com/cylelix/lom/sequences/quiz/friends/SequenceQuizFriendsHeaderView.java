/*
 * A vertical header view that inflates its layout, finds its title and search button, and posts a
 * QuizSearchFriendClickEvent on the default EventBus when the button is tapped, so any registered
 * subscriber can react without the view holding a reference to it. Each of the three constructors
 * runs init, which must have run before configureWithSequence because that method styles and fills
 * the two fields found there. configureWithSequence takes colors and text styles from the
 * sequence's StyleManager and the strings in the sequence's training language.
 */
package com.cylelix.lom.sequences.quiz.friends;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.cylelix.lom.R;
import com.cylelix.lom.data.model.impl.SequenceQuiz;
import com.cylelix.lom.utils.configuration.StyleManager;
import com.cylelix.lom.utils.localization.LocalizationManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Top of the opponents list: its title and the button to search for other learners.
 */
public class SequenceQuizFriendsHeaderView extends LinearLayout
{
    private TextView titleTextView;
    private MaterialButton searchButton;

    public SequenceQuizFriendsHeaderView(Context context)
    {
        super(context);
        init(context);
    }

    public SequenceQuizFriendsHeaderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public SequenceQuizFriendsHeaderView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context)
    {
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_quiz_friends_header, this);
        titleTextView = findViewById(R.id.quiz_friends_header_title);
        searchButton = findViewById(R.id.quiz_friends_search_button);
        // The posted event is an empty marker class, so subscribers learn only that the button was
        // tapped.
        searchButton.setOnClickListener(v -> EventBus.getDefault().post(new QuizSearchFriendClickEvent()));
    }

    /**
     * Can be called again for another sequence, since each call overwrites the background, both
     * styles and both texts.
     */
    public void configureWithSequence(SequenceQuiz sequence)
    {
        String language = sequence.getTrainingLanguage();
        StyleManager styleManager = StyleManager.styleManagerForSequence(sequence);

        setBackgroundColor(styleManager.colorForKey("background"));
        styleManager.configureTextView(titleTextView, "sequence.intro.title.text", "bigTitle");
        styleManager.configureMaterialButton(searchButton, "button");

        titleTextView.setText(LocalizationManager.localizedString("OpponentsListViewController.title", language));
        searchButton.setText(LocalizationManager.localizedString("OpponentsListViewController.searchOpponent.button", language));
    }

    public static class QuizSearchFriendClickEvent {}
}
