/*
 * A LinearLayout that inflates its item layout and, in configureWithQuestion, fills it from one
 * session's data: the formatted date, the styled question and rows for up to three answers. The
 * answers come from sortedAnswers, so the rows show the most voted words, with ties going to the
 * oldest. Each call clears and rebuilds the word rows, so the same view can be configured again
 * with another session. Parts with no content are hidden with GONE.
 */
package com.cylelix.lom.sequences.tagCloud.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.cylelix.lom.R;
import com.cylelix.lom.extensions.TextViewExtensionsKt;
import com.cylelix.lom.utils.DrawableUtils;
import com.cylelix.lom.utils.configuration.StyleManager;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

/**
 * A previous session of a tag cloud: its date, its question and its most liked words.
 */
public class SequenceTagCloudQuestionItemView extends LinearLayout
{
    private static final int SHOWN_WORDS_COUNT = 3;

    private TextView dateTextView;
    private TextView titleTextView;
    private LinearLayout wordsLayout;

    public SequenceTagCloudQuestionItemView(Context context)
    {
        super(context);
        init(context);
    }

    public SequenceTagCloudQuestionItemView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public SequenceTagCloudQuestionItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context)
    {
        inflate(context, R.layout.view_tag_cloud_question_item, this);
        dateTextView = findViewById(R.id.tag_cloud_question_item_date);
        titleTextView = findViewById(R.id.tag_cloud_question_item_title);
        wordsLayout = findViewById(R.id.tag_cloud_question_item_words);
    }

    public void configureWithQuestion(SequenceTagCloudQuestionData data, StyleManager styleManager)
    {
        setBackgroundColor(styleManager.colorForKey("sequence.tagCloud.sessions.items.background"));
        styleManager.configureTextView(dateTextView, "sequence.tagCloud.sessions.items.date.text", "body");

        // A date of 0 means there is no date, so the text is cleared and the view hidden.
        // Otherwise dateInMillis turns seconds into milliseconds, and the date is formatted in the
        // default locale with a medium date and a short time.
        dateTextView.setText(data.date == 0 ? null : DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(data.dateInMillis())));
        dateTextView.setVisibility(data.date == 0 ? GONE : VISIBLE);
        TextViewExtensionsKt.styleWithParser(titleTextView, data.question, "sequence.tagCloud.sessions.items.title.text", styleManager, "title");
        // The title is hidden when the question is null or empty.
        titleTextView.setVisibility(TextUtils.isEmpty(data.question) ? GONE : VISIBLE);

        // Clearing first keeps the rows of a previously shown session from piling up when the view
        // is configured again.
        wordsLayout.removeAllViews();
        List<SequenceTagCloudQuestionData.TagCloudAnswer> answers = data.sortedAnswers();
        // At most three rows: with a single answer only row "1." appears, and with none the list
        // is hidden.
        int count = Math.min(SHOWN_WORDS_COUNT, answers.size());
        for (int i = 0; i < count; i++)
        {
            wordsLayout.addView(createWordRow(i + 1, answers.get(i), styleManager));
        }
        wordsLayout.setVisibility(count == 0 ? GONE : VISIBLE);
    }

    /**
     * Builds one row in code, centered vertically: the position number, the word taking the
     * remaining width, the vote count and a tinted like icon.
     */
    private LinearLayout createWordRow(int position, SequenceTagCloudQuestionData.TagCloudAnswer answer, StyleManager styleManager)
    {
        int margin = getResources().getDimensionPixelSize(R.dimen.sequence_games_small_margin);
        int pictoSize = getResources().getDimensionPixelSize(R.dimen.sequence_games_arrow_size);

        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // Half the small margin above and below each row spaces consecutive rows by one full
        // margin.
        row.setPadding(0, margin / 2, 0, margin / 2);

        TextView positionTextView = new TextView(getContext());
        styleManager.configureTextView(positionTextView, "sequence.tagCloud.sessions.items.suggestions.position.text", "body");
        positionTextView.setText(position + ".");
        row.addView(positionTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TextView wordTextView = new TextView(getContext());
        styleManager.configureTextView(wordTextView, "sequence.tagCloud.sessions.items.suggestions.word.text", "body");
        wordTextView.setText(answer.item);
        wordTextView.setSingleLine(true);
        wordTextView.setEllipsize(TextUtils.TruncateAt.END);
        // A zero width with weight 1 gives the word the space that the number, count and icon
        // leave, so a long word ends with an ellipsis instead of pushing the count off the row.
        LayoutParams wordParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1F);
        wordParams.setMarginStart(margin);
        row.addView(wordTextView, wordParams);

        TextView likesTextView = new TextView(getContext());
        styleManager.configureTextView(likesTextView, "sequence.tagCloud.sessions.items.suggestions.likes.text", "body");
        likesTextView.setText(String.valueOf(answer.votesCount));
        LayoutParams likesParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        likesParams.setMarginEnd(margin / 2);
        row.addView(likesTextView, likesParams);

        ImageView pictoImageView = new ImageView(getContext());
        pictoImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_wall_like_selected));
        DrawableUtils.tintImageDrawable(pictoImageView, styleManager.colorForKey("sequence.tagCloud.sessions.items.suggestions.picto"));
        // The icon is a square sized by the arrow size dimension.
        row.addView(pictoImageView, new LayoutParams(pictoSize, pictoSize));

        return row;
    }
}
