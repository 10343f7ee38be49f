/*
 * Shows the list of previous tag cloud sessions for a sequence. When the view is created, it
 * builds an adapter over the questionsData list. It then fetches the activity result for the
 * sequence and parses its "previousSessions" array into question data with answers. Once the
 * stream ends, it sorts that list by date and hands it back to the adapter. Pull-to-refresh
 * repeats the fetch silently, so only the swipe spinner shows instead of the loading bar. The
 * header's start button posts an event that onEvent turns into opening the suggestions screen,
 * routed through LiveSessionUtils.liveSessionActive when the sequence has live enabled.
 */
package com.cylelix.lom.sequences.tagCloud;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.cylelix.lom.R;
import com.cylelix.lom.data.AssetsManager;
import com.cylelix.lom.data.model.impl.Sequence;
import com.cylelix.lom.data.model.impl.SequenceTagCloud;
import com.cylelix.lom.sequences.SequenceFragment;
import com.cylelix.lom.sequences.tagCloud.home.SequenceTagCloudQuestionAdapter;
import com.cylelix.lom.sequences.tagCloud.home.SequenceTagCloudQuestionButtonsHeaderView;
import com.cylelix.lom.sequences.tagCloud.home.SequenceTagCloudQuestionData;
import com.cylelix.lom.sequences.tagCloud.suggestions.SequenceTagCloudSuggestionsFragment;
import com.cylelix.lom.utils.BackstackCode;
import com.cylelix.lom.utils.NavigationUtils;
import com.cylelix.lom.utils.SortUtils;
import com.cylelix.lom.utils.liveSession.LiveSessionUtils;
import com.cylelix.lom.utils.localization.LocalizationManager;
import com.cylelix.lom.views.EmptyStateView;
import com.cylelix.lom.views.itemDecorators.DividerItemDecorator;
import com.cylelix.lom.wsTom.services.api.ActivityResult;
import com.cylelix.lom.wsTom.tools.ModelHelper;
import com.cylelix.lom.wsTom.tools.SimpleDisposableObserver;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Action;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * The Sequence Tag Cloud Fragment implements the previous sessions list
 *
 * */

public class SequenceTagCloudFragment extends SequenceFragment
        implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "SequenceTagCloudFragment";

    /**
     * JSON keys read by createPreviousSessionsItems; QUESTION_KEY names both a session's nested
     * question object and the text field inside that object.
     */
    private static final String ID_KEY = "id";
    private static final String RESPONSE_KEY = "response";
    private static final String DATE_KEY = "date";
    private static final String QUESTION_KEY = "question";
    private static final String ANSWERS_KEY = "answers";

    private static final String LEARNER_KEY = "learner";
    private static final String LEARNER_AVATAR_KEY = "avatar";
    private static final String VOTES_COUNT = "votesCount";

    private static final String CREATED_KEY = "created";
    private static final String ITEM_KEY = "item";
    private static final String PREVIOUS_SESSION_KEY = "previousSessions";

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.no_data)
    EmptyStateView noDataView;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.loading_bar)
    ProgressBar loadingBar;

    @BindView(R.id.root)
    FrameLayout rootLayout;

    /**
     * Cached stream reused by every updateData call until onStop drops it, so the first update
     * after a stop asks ActivityResult for a new one.
     */
    private Observable<JSONObject> previousSessionsItemsRetriever;

    private SequenceTagCloudQuestionAdapter adapter;

    /**
     * Filled and sorted in place; the adapter copies its elements into its own list in setData, so
     * changes here reach the screen only after updateUI calls setData again.
     */
    private List<SequenceTagCloudQuestionData> questionsData;

    public static SequenceTagCloudFragment newInstance(Sequence sequence) {
        return newInstance(sequence, null);
    }

    /**
     * Only the sequence and training uids are stored, so sequence.getTraining() must be non-null
     * here; the options bundle is added under "arg_options" only when one is given.
     */
    public static SequenceTagCloudFragment newInstance(Sequence sequence, @Nullable Bundle optionsBundle) {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_SEQUENCE_UID, sequence.getUid());
        arguments.putString(ARG_TRAINING_UID, sequence.getTraining().getUid());

        if(optionsBundle != null) {
            arguments.putBundle("arg_options",optionsBundle);
        }

        SequenceTagCloudFragment fragment = new SequenceTagCloudFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fresh list is created on every view creation, but an adapter kept from an earlier view
        // is reused and still holds the old rows until updateUI passes it this list.
        this.questionsData = new ArrayList<>();
        if (adapter == null) {
            adapter = new SequenceTagCloudQuestionAdapter();
            adapter.setData(questionsData, this.sequenceTagCloud());
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // Non-silent first load, so the loading bar shows while the sessions are fetched.
        updateData(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dropping the cached stream makes the next updateData build a new request instead of
        // reusing this one.
        previousSessionsItemsRetriever = null;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_sequence_tag_cloud_home;
    }

    @Override
    protected void configureStyle() {
        // The divider resource must be a GradientDrawable for this cast to succeed; its color
        // comes from the style key below.
        GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.tag_cloud_sessions_divider);
        drawable.setColor(styleManager.colorForKey("sequence.tagCloud.sessions.items.divider"));
        recyclerView.addItemDecoration(new DividerItemDecorator(getContext(), drawable, 0, false, false, true, 2));
        rootLayout.setBackgroundColor(styleManager.colorForKey("sequence.tagCloud.sessions.items.background"));

        int swipeColor = styleManager.colorForKey("pullToRefresh.arrow");
        swipeRefreshLayout.setColorSchemeColors(swipeColor);

        swipeRefreshLayout.setOnRefreshListener(this);
        noDataView.configure(styleManager, AssetsManager.Companion.forID(trainingUid), "ui/placeholders/tag_cloud.png", LocalizationManager.localizedString("SequenceTagCloudViewController.noSessions.placeholder", trainingLanguage));
    }

    /**
     * Throws ClassCastException if the sequence held by the base class is not a SequenceTagCloud.
     */
    private SequenceTagCloud sequenceTagCloud() {
        return (SequenceTagCloud) sequence;
    }

    @Override
    public String backStackCode() {
        return BackstackCode.SEQUENCE_TAG_CLOUD;
    }

    //region UI

    private void updateData(boolean silent) {
        // silent is true for pull-to-refresh, where the swipe spinner already shows, so the
        // loading bar stays hidden.
        if (!silent) {
            loadingBar.setVisibility(View.VISIBLE);
        }

        if (previousSessionsItemsRetriever == null) {
            previousSessionsItemsRetriever = ActivityResult.INSTANCE.activityResult(sequenceTagCloud());
        }

        // doFinally runs after completion, error or disposal, so the spinners are stopped and
        // updateUI redraws whatever questionsData holds even when the request fails.
        manageObservable(previousSessionsItemsRetriever
                .flatMap(ModelHelper.responseJsonObjectExtractor)
                .doFinally(stopLoadingUi(silent))
                .subscribeWith(onPreviousSessionsItemsRetrieved(silent)));
    }

    /**
     * loadingBar is null once the bindings are cleared, so after the view is gone this action does
     * nothing. The swipe spinner is turned off in both modes, while the loading bar is hidden only
     * if a non-silent call showed it.
     */
    private Action stopLoadingUi(boolean silent) {
        return () -> {
            if (loadingBar != null) {
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (!silent) {
                    loadingBar.setVisibility(View.GONE);
                }
                updateUI();
            }
        };
    }

    /**
     * Only onNext is handled here; errors and completion fall to SimpleDisposableObserver's own
     * handling, and the finishing UI work lives in doFinally.
     */
    private SimpleDisposableObserver<JSONObject> onPreviousSessionsItemsRetrieved(boolean silent) {
        return new SimpleDisposableObserver<JSONObject>() {
            @Override
            public void onNext(JSONObject response) {
                createPreviousSessionsItems(response);
            }
        };
    }

    /**
     * The old rows are cleared only when the response has a previousSessions array, so a null
     * response or one without it keeps the previous list. For example,
     * {"date":1000,"question":{"question":"Colors?"},"answers":[{"item":"blue","votesCount":3}]}
     * gives date 1000, question "Colors?" and one answer with item "blue", votesCount 3, id "" and
     * created 0. That answer has no learner, since the learner object is absent.
     */
    private void createPreviousSessionsItems(JSONObject response) {
        if (response != null) {
            JSONArray sessionsArray = response.optJSONArray(PREVIOUS_SESSION_KEY);
            if (sessionsArray != null) {
                this.questionsData.clear();
                for (int i = 0; i < sessionsArray.length(); i++) {
                    JSONObject sessionObject = sessionsArray.optJSONObject(i);
                    if (sessionObject != null) {
                        SequenceTagCloudQuestionData questionData = new SequenceTagCloudQuestionData();
                        JSONObject questionObject = sessionObject.optJSONObject(QUESTION_KEY);
                        JSONArray answersArray = sessionObject.optJSONArray(ANSWERS_KEY);
                        questionData.date = sessionObject.optLong(DATE_KEY);
                        if (questionObject != null) {
                            questionData.question = questionObject.optString(QUESTION_KEY);
                        }
                        if (answersArray != null) {
                            questionData.answers = new ArrayList<>();
                            for (int j = 0; j < answersArray.length(); j++) {
                                JSONObject answerObject = answersArray.optJSONObject(j);

                                if (answerObject != null) {
                                    SequenceTagCloudQuestionData.TagCloudAnswer answer = new SequenceTagCloudQuestionData.TagCloudAnswer();
                                    JSONObject learnerObject = answerObject.optJSONObject(LEARNER_KEY);
                                    if (learnerObject != null) {
                                        answer.learner = new SequenceTagCloudQuestionData.TagCloudLearner();
                                        answer.learner.avatar = learnerObject.optString(LEARNER_AVATAR_KEY);

                                    }
                                    answer.votesCount = answerObject.optInt(VOTES_COUNT);
                                    // Every answer from a previous session is marked as already
                                    // voted.
                                    answer.hasVoted = true;
                                    answer.item = answerObject.optString(ITEM_KEY);
                                    answer.id = answerObject.optString(ID_KEY);
                                    answer.created = answerObject.optLong(CREATED_KEY);
                                    questionData.answers.add(answer);
                                }
                            }
                        }

                        questionsData.add(questionData);

                    }
                }
            }
        }
    }

    private void updateUI() {
        // The comparator passes rhs before lhs, reversing SortUtils.compare's order on date;
        // sorting happens before setData so the adapter copies the ordered list.
        Collections.sort(this.questionsData, (lhs, rhs) -> SortUtils.compare(rhs.date, lhs.date));
        adapter.setData(this.questionsData, sequenceTagCloud());

        // The adapter always holds the button header, plus a caption when sessions exist. An empty
        // list gives a count of 1, and any session gives at least 3, so the placeholder shows only
        // when there are no sessions.
        if (adapter.getItemCount() <= 2) { //only header rows, no session
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }

    //endregion

    //region Actions Handling

    private void executeIfLiveIsActive(Runnable runnable) {
        // Nothing runs when there is no sequence. Without live mode the runnable runs at once;
        // with it, the runnable and an empty second callback go to
        // LiveSessionUtils.liveSessionActive, whose stream is handed to manageObservable.
        if (sequence != null) {
            if (sequence.isLiveEnabled()) {
                manageObservable(LiveSessionUtils.liveSessionActive(getContext(), sequence, runnable,
                        () -> {
                            //nothing
                        }));
            } else {
                runnable.run();
            }
        }
    }

    @Subscribe
    public void onEvent(SequenceTagCloudQuestionButtonsHeaderView.StartTagCloudClickEvent event) {
        // Opens the suggestions screen with no options bundle.
        executeIfLiveIsActive(() -> NavigationUtils.INSTANCE.showFragment(SequenceTagCloudSuggestionsFragment.newInstance(sequence, null)));
    }

    @Override
    public void onRefresh() {
        // The spinner is switched on here and switched off again in stopLoadingUi once the silent
        // update ends.
        swipeRefreshLayout.setRefreshing(true);
        updateData(true);
    }

    //endregion

}
