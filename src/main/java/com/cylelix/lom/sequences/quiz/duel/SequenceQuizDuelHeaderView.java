/*
 * Displays one section title of the duels list in its own inflated layout, whichever of the three
 * constructors builds the view. The title text view is looked up once at construction. setTitle
 * then styles it and the view background from the given style manager and sets the text.
 */
package com.cylelix.lom.sequences.quiz.duel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelix.lom.R;
import com.cylelix.lom.utils.configuration.StyleManager;

/**
 * Title of a section of the duels list (received duels, sent duels).
 */
public class SequenceQuizDuelHeaderView extends LinearLayout
{
    private TextView titleTextView;

    public SequenceQuizDuelHeaderView(Context context)
    {
        super(context);
        init(context);
    }

    public SequenceQuizDuelHeaderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public SequenceQuizDuelHeaderView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context)
    {
        inflate(context, R.layout.view_quiz_duel_header, this);
        titleTextView = findViewById(R.id.quiz_header_title);
    }

    /**
     * Style is applied on every call, so each call needs a style manager. A null title leaves the
     * text view empty.
     */
    public void setTitle(String title, StyleManager styleManager)
    {
        styleManager.configureTextView(titleTextView, "sequence.quizGame.opponentView.title.text", "title");
        setBackgroundColor(styleManager.colorForKey("background"));
        titleTextView.setText(title);
    }
}
