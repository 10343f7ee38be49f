/*
 * A LinearLayout that inflates its header layout into itself from any of its constructors and
 * keeps its title view. setTitle then styles the title and background from the style manager's
 * keys before setting the text.
 */
package com.cylelix.lom.sequences.tagCloud.home;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cylelix.lom.R;
import com.cylelix.lom.utils.configuration.StyleManager;

/**
 * Title of the previous sessions of a tag cloud.
 */
public class SequenceTagCloudQuestionHeaderView extends LinearLayout
{
    private TextView titleTextView;

    public SequenceTagCloudQuestionHeaderView(Context context)
    {
        super(context);
        init(context);
    }

    public SequenceTagCloudQuestionHeaderView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public SequenceTagCloudQuestionHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context)
    {
        // Inflated with this view as the root, so the layout's views become the header's children
        // and findViewById can find them.
        inflate(context, R.layout.view_tag_cloud_question_header, this);
        titleTextView = findViewById(R.id.tag_cloud_question_header_title);
    }

    public void setTitle(String title, StyleManager styleManager)
    {
        // The style is applied on every setTitle call, so a style manager must be passed each
        // time.
        styleManager.configureTextView(titleTextView, "sequence.tagCloud.sessions.items.title.text", "title");
        setBackgroundColor(styleManager.colorForKey("sequence.tagCloud.sessions.items.background"));
        titleTextView.setText(title);
    }
}
