/*
 * A vertical LinearLayout holding a spinner and a message, inflated from its layout by whichever
 * constructor runs. configure must be called after construction to apply the background, text
 * style and spinner tint from StyleManager and to set the message.
 */
package com.cylelix.lom.sequences.tagCloud.suggestions;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cylelix.lom.R;
import com.cylelix.lom.utils.configuration.StyleManager;

/**
 * Shown while the tag cloud connects to its live session: a spinner and a message.
 */
public class SequenceTagCloudConnectingView extends LinearLayout
{
    private ProgressBar progressBar;
    private TextView messageTextView;

    public SequenceTagCloudConnectingView(Context context)
    {
        super(context);
        init();
    }

    public SequenceTagCloudConnectingView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public SequenceTagCloudConnectingView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        setOrientation(VERTICAL);
        // With this view as root the layout's children are attached here, so the findViewById
        // calls below find them.
        inflate(getContext(), R.layout.view_tag_cloud_connecting, this);
        progressBar = findViewById(R.id.tag_cloud_connecting_progress);
        messageTextView = findViewById(R.id.tag_cloud_connecting_message);
    }

    public void configure(StyleManager styleManager, String message)
    {
        setBackgroundColor(styleManager.colorForKey("sequence.tagCloud.suggestions.background"));
        styleManager.configureTextView(messageTextView, "sequence.tagCloud.question.text", "title");
        // The indeterminate tint colors the spinner animation itself; a ColorStateList from one
        // color applies it in every state.
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(styleManager.colorForKey("pullToRefresh.arrow")));
        messageTextView.setText(message);
    }
}
