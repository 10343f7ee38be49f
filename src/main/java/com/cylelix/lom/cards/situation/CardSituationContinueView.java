/*
 * Shows a caption over a tinted arrow, stacked vertically, from an inflated layout. Every
 * constructor runs init, which keeps the caption and arrow views. configure must then be called to
 * style both and set the text, with the shared StyleManager or a given one.
 */
package com.cylelix.lom.cards.situation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelix.lom.R;
import com.cylelix.lom.utils.DrawableUtils;
import com.cylelix.lom.utils.configuration.StyleManager;

/**
 * The "continue" link at the bottom of the back of a situation card: its caption and an arrow.
 * The clickable part has the id continue_button, which the card views listen to.
 */
public class CardSituationContinueView extends LinearLayout
{
    private TextView captionTextView;
    private ImageView arrowImageView;

    public CardSituationContinueView(Context context)
    {
        super(context);
        init();
    }

    public CardSituationContinueView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public CardSituationContinueView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    private void init()
    {
        setOrientation(VERTICAL);
        // Inflating with this view as root attaches the layout's children to it, so the lookups
        // below can find them; findViewById returns null if an id is missing.
        inflate(getContext(), R.layout.view_card_situation_continue, this);
        captionTextView = findViewById(R.id.continue_caption);
        arrowImageView = findViewById(R.id.continue_arrow);
    }

    public void configure(String caption)
    {
        configure(caption, StyleManager.sharedInstance());
    }

    /**
     * The caption is styled before its text is set. The arrow is tinted with the color key that
     * CardSituationArrowsView uses for its fallback arrow.
     */
    public void configure(String caption, StyleManager styleManager)
    {
        styleManager.configureTextView(captionTextView, "sequence.trainingGame.button.text", "buttonTitle");
        DrawableUtils.tintImageDrawable(arrowImageView, styleManager.colorForKey("sequence.trainingGame.button.arrow"));
        captionTextView.setText(caption);
    }
}
