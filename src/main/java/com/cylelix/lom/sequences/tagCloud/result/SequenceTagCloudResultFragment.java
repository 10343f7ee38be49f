/*
 * Shows a finished tag cloud question read-only: its question text, its date and its answers as a
 * list of words. newInstance puts the sequence and training ids and the serialized question data
 * into the arguments, and onCreate reads the question data back. onViewCreated finds the views,
 * builds the adapter and calls configureContent, which turns each answer into a result row.
 * configureStyle finds the views again itself, so it does not depend on onViewCreated having run.
 */
package com.cylelix.lom.sequences.tagCloud.result;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cylelix.lom.R;
import com.cylelix.lom.data.AssetsManager;
import com.cylelix.lom.data.model.impl.SequenceTagCloud;
import com.cylelix.lom.extensions.TextViewExtensionsKt;
import com.cylelix.lom.sequences.SequenceFragment;
import com.cylelix.lom.sequences.tagCloud.home.SequenceTagCloudQuestionData;
import com.cylelix.lom.sequences.tagCloud.suggestions.SequenceTagCloudWordAdapter;
import com.cylelix.lom.sequences.tagCloud.suggestions.SequenceTagCloudWordData;
import com.cylelix.lom.utils.localization.LocalizationManager;
import com.cylelix.lom.views.EmptyStateView;
import com.cylelix.lom.views.itemDecorators.DividerItemDecorator;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The result of a previous session of a tag cloud: its question and its words, most liked first.
 */
public class SequenceTagCloudResultFragment extends SequenceFragment
{
    /**
     * Bundle key under which newInstance stores the question data and onCreate reads it back.
     */
    private static final String ARG_QUESTION_DATA = "arg_question_data";

    private LinearLayout rootLayout;
    private TextView questionTextView;
    private TextView dateTextView;
    private RecyclerView recyclerView;
    private EmptyStateView noDataView;

    private SequenceTagCloudQuestionData questionData;
    /**
     * Kept in a field and built only when null, so a recreated view reuses the same adapter;
     * configureContent then replaces its rows.
     */
    private SequenceTagCloudWordAdapter adapter;

    public static SequenceTagCloudResultFragment newInstance(SequenceTagCloud sequence, SequenceTagCloudQuestionData data)
    {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_SEQUENCE_UID, sequence.getUid());
        arguments.putString(ARG_TRAINING_UID, sequence.getTraining().getUid());
        // putSerializable requires SequenceTagCloudQuestionData to implement Serializable;
        // onCreate casts it back from the same key.
        arguments.putSerializable(ARG_QUESTION_DATA, data);

        SequenceTagCloudResultFragment fragment = new SequenceTagCloudResultFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // No arguments or no stored data leave questionData null here; the empty instance below
        // means configureContent never dereferences null and simply hides the question, the date
        // and the rows.
        questionData = arguments == null ? null : (SequenceTagCloudQuestionData) arguments.getSerializable(ARG_QUESTION_DATA);
        if (questionData == null)
        {
            questionData = new SequenceTagCloudQuestionData();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);

        if (adapter == null)
        {
            // sequence and styleManager come from SequenceFragment. The same assets manager is
            // built again for the placeholder in configureContent.
            adapter = new SequenceTagCloudWordAdapter(styleManager, AssetsManager.Companion.forTraining(sequence.getTraining()), sequence);
        }
        int space = getResources().getDimensionPixelSize(R.dimen.sequence_tag_cloud_list_item_spacing);
        // Each onViewCreated finds a newly inflated RecyclerView, so this decoration is added once
        // per view and does not pile up.
        recyclerView.addItemDecoration(new DividerItemDecorator(getContext(), space, false, false));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        configureContent();
    }

    private void findViews(View view)
    {
        rootLayout = view.findViewById(R.id.tag_cloud_result_root);
        questionTextView = view.findViewById(R.id.tag_cloud_result_question);
        dateTextView = view.findViewById(R.id.tag_cloud_result_date);
        recyclerView = view.findViewById(R.id.tag_cloud_result_recycler_view);
        noDataView = view.findViewById(R.id.tag_cloud_result_no_data);
    }

    @Override
    protected int getLayoutResource()
    {
        return R.layout.fragment_sequence_tag_cloud_result;
    }

    @Override
    protected void configureStyle()
    {
        if (getView() == null)
        {
            return;
        }
        // The fields are set again from the current view, so styling works even if it is called
        // before onViewCreated has filled them; the null check above covers the case with no view
        // yet.
        findViews(getView());
        rootLayout.setBackgroundColor(styleManager.colorForKey("sequence.tagCloud.suggestions.background"));
        questionTextView.setBackgroundColor(styleManager.colorForKey("sequence.tagCloud.question.background"));
        dateTextView.setBackgroundColor(styleManager.colorForKey("sequence.tagCloud.question.background"));
        styleManager.configureTextView(dateTextView, "sequence.tagCloud.sessions.items.date.text", "body");
    }

    @Override
    protected String analyticsScreenViewName()
    {
        return "SequenceTagCloudResult";
    }

    @Override
    public void sendSessionBeforeExiting()
    {
        // Reading a result sends no session
    }

    /**
     * The cast assumes this fragment only hosts SequenceTagCloud sequences; any other type would
     * throw ClassCastException in configureContent.
     */
    private SequenceTagCloud sequenceTagCloud()
    {
        return (SequenceTagCloud) sequence;
    }

    private void configureContent()
    {
        // A null or empty question hides the text view instead of leaving a blank styled bar.
        if (TextUtils.isEmpty(questionData.question))
        {
            questionTextView.setVisibility(View.GONE);
        }
        else
        {
            questionTextView.setVisibility(View.VISIBLE);
            TextViewExtensionsKt.styleWithParser(questionTextView, questionData.question, "sequence.tagCloud.question.text", styleManager, "bigTitle");
        }
        // A date of 0 counts as no date and hides the line; any other value goes through
        // dateInMillis() to build the Date.
        if (questionData.date == 0)
        {
            dateTextView.setVisibility(View.GONE);
        }
        else
        {
            dateTextView.setVisibility(View.VISIBLE);
            // Medium date with short time, formatted for the device's default locale.
            dateTextView.setText(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(questionData.dateInMillis())));
        }

        // In an anonymous session no row shows an avatar, even for a learner's word.
        boolean anonymous = sequenceTagCloud().isAnonymousEnabled();
        List<SequenceTagCloudWordData> words = new ArrayList<>();
        for (SequenceTagCloudQuestionData.TagCloudAnswer answer : questionData.sortedAnswers())
        {
            SequenceTagCloudWordData word = new SequenceTagCloudWordData();
            word.id = answer.id;
            word.word = answer.item;
            word.likesCount = answer.votesCount;
            word.created = answer.created;
            word.isResults = true;
            word.isLiked = answer.hasVoted;
            // Result rows are never marked as the learner's own; since isResults is true, the
            // adapter's tap handler would post the click event for them anyway rather than open
            // deletion.
            word.isOwnWord = false;
            // An answer without a learner counts as the trainer's: with learner null,
            // isFromTrainer is true, avatar is null and showAvatar is false. With a learner in a
            // session that is not anonymous, showAvatar is true.
            word.isFromTrainer = answer.learner == null;
            word.avatar = answer.learner == null ? null : answer.learner.avatar;
            word.showAvatar = !anonymous && answer.learner != null;
            words.add(word);
        }
        // setData copies the list into the adapter and redraws every row.
        adapter.setData(words);

        // With no answers the placeholder image and the localized message show; the RecyclerView
        // stays in place with no rows.
        if (words.isEmpty())
        {
            noDataView.setVisibility(View.VISIBLE);
            noDataView.configure(styleManager, AssetsManager.Companion.forTraining(sequence.getTraining()), "ui/placeholders/tag_cloud.png",
                    LocalizationManager.localizedString("SequenceTagCloudViewController.noWords.placeholder", trainingLanguage));
        }
        else
        {
            noDataView.setVisibility(View.GONE);
        }
    }
}
