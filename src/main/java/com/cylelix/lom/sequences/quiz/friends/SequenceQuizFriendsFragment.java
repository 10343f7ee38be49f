/*
 * Displays and manages the learner's opponents for a quiz in duel mode. onViewCreated sets up the
 * views. Each resume reloads the list from DuelManager with the loading bar shown, while a pull to
 * refresh reloads it silently. Each result is copied and sorted by last name, then by first name.
 * When the request ends, by success or by failure, the adapter and the empty-state view are
 * updated from friendsData. A long press asks for confirmation, removes the opponent through
 * DuelManager and then reloads silently, and a header search event opens the search screen.
 */
package com.cylelix.lom.sequences.quiz.friends;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cylelix.framework.utils.AlertsUtils;
import com.cylelix.framework.utils.DialogUtils;
import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.R;
import com.cylelix.lom.data.AssetsManager;
import com.cylelix.lom.data.model.impl.Sequence;
import com.cylelix.lom.data.model.impl.SequenceQuiz;
import com.cylelix.lom.sequences.SequenceFragment;
import com.cylelix.lom.utils.NavigationUtils;
import com.cylelix.lom.utils.SortUtils;
import com.cylelix.lom.utils.duels.DuelManager;
import com.cylelix.lom.utils.localization.LocalizationManager;
import com.cylelix.lom.views.NoDataView;
import com.cylelix.lom.views.itemDecorators.DividerItemDecorator;
import com.cylelix.lom.wsTom.tools.SimpleDisposableObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The learner's opponents for a quiz in duel mode: a tap proposes a duel, a long press removes the opponent, and the
 * header opens the search of other learners ({@link SequenceQuizFriendsSearchFragment}).
 */
public class SequenceQuizFriendsFragment extends SequenceFragment implements SwipeRefreshLayout.OnRefreshListener
{
    private static final String LASTNAME_KEY = "lastname";
    private static final String FIRSTNAME_KEY = "firstname";
    private static final String LEARNER_ID_KEY = "guid";

    private SequenceQuizFriendsHeaderView headerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private NoDataView noDataView;
    private ProgressBar loadingBar;

    private SequenceQuizFriendsAdapter adapter;
    /**
     * The last loaded and sorted list. It is a fragment field, so a recreated view shows it
     * through the adapter until the next reload ends.
     */
    private List<Map<String, Object>> friendsData = new ArrayList<>();

    /**
     * Only the sequence and training uids go into the arguments, not the sequence object itself.
     */
    public static SequenceQuizFriendsFragment newInstance(Sequence sequence)
    {
        Bundle args = new Bundle();
        args.putString(SequenceFragment.ARG_SEQUENCE_UID, sequence.getUid());
        args.putString(SequenceFragment.ARG_TRAINING_UID, sequence.getTraining().getUid());

        SequenceQuizFriendsFragment fragment = new SequenceQuizFriendsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);

        // The adapter is kept across view recreation and created only once; its listener and data
        // are set again for each new view.
        if (adapter == null)
        {
            adapter = new SequenceQuizFriendsAdapter();
        }
        adapter.setOnFriendLongClickListener(this::askToRemoveFriend);
        adapter.setData(friendsData, sequenceQuiz());

        // A transparent square drawable, as tall as the separator dimension, serves as the
        // divider, so rows are spaced apart with no visible line.
        GradientDrawable separator = new GradientDrawable();
        int separatorHeight = getResources().getDimensionPixelSize(R.dimen.quiz_home_invitation_separator_height);
        separator.setColor(Color.TRANSPARENT);
        separator.setSize(separatorHeight, separatorHeight);
        recyclerView.addItemDecoration(new DividerItemDecorator(getContext(), separator, 0, false, false));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this);

        headerView.configureWithSequence(sequenceQuiz());
        configureViewsStyle();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reloads on every resume with the loading bar shown.
        updateData(false);
    }

    private void findViews(View view)
    {
        headerView = view.findViewById(R.id.quiz_friends_header);
        swipeRefreshLayout = view.findViewById(R.id.quiz_friends_swipe_refresh);
        recyclerView = view.findViewById(R.id.quiz_friends_recycler_view);
        noDataView = view.findViewById(R.id.quiz_friends_no_data);
        loadingBar = view.findViewById(R.id.quiz_friends_loading_bar);
    }

    @Override
    protected void configureStyle()
    {
        // Before the view exists this does nothing. Otherwise the views are looked up again from
        // the current view before they are restyled.
        if (getView() != null)
        {
            findViews(getView());
            configureViewsStyle();
        }
    }

    private void configureViewsStyle()
    {
        recyclerView.setBackgroundColor(styleManager.colorForKey("background"));
        swipeRefreshLayout.setColorSchemeColors(styleManager.colorForKey("pullToRefresh.arrow"));
        // Live mode uses its own empty-state caption; otherwise the caption invites the learner to
        // add an opponent.
        String caption = sequenceQuiz().isLiveEnabled() ? "OpponentsListViewController.noOpponentsLiveSession.caption" : "OpponentsListViewController.addOpponent.caption";
        noDataView.configure("ui/placeholders/no_opponents.png", -1, LocalizationManager.localizedString(caption, trainingLanguage), null, null, null, AssetsManager.Companion.forID(trainingUid));
    }

    @Override
    protected int getLayoutResource()
    {
        return R.layout.fragment_sequence_quiz_friends;
    }

    @Override
    protected String analyticsScreenViewName()
    {
        return "SequenceQuizOpponents";
    }

    @Override
    public void sendSessionBeforeExiting()
    {
        // No session: the quiz games send theirs
    }

    private SequenceQuiz sequenceQuiz()
    {
        // The base sequence must be a SequenceQuiz; any other type makes this cast throw.
        return (SequenceQuiz) sequence;
    }

    private void updateData(boolean silent)
    {
        // A silent update, from pull to refresh or after a removal, leaves the loading bar hidden.
        if (!silent)
        {
            loadingBar.setVisibility(View.VISIBLE);
        }
        manageObservable(DuelManager.refreshFriendsList(sequenceQuiz())
                .doFinally(() -> {
                    if (loadingBar != null)
                    {
                        loadingBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        updateUI();
                    }
                })
                .subscribeWith(new SimpleDisposableObserver<List<Map<String, Object>>>()
                {
                    @Override
                    public void onNext(List<Map<String, Object>> friends)
                    {
                        // The list is copied so the sort below does not reorder the list
                        // DuelManager emitted.
                        friendsData = new ArrayList<>(friends);
                        // Sort by last name, then by first name
                        Collections.sort(friendsData, (p1, p2) -> {
                            // Compares last names first and falls back to first names only on a
                            // tie. For example, two opponents sharing a last name are ordered by
                            // first name. SortUtils.compare decides how null names are ordered.
                            int result = SortUtils.compare(ValuesUtils.stringFromObject(p1.get(LASTNAME_KEY)), ValuesUtils.stringFromObject(p2.get(LASTNAME_KEY)));
                            if (result == 0)
                            {
                                result = SortUtils.compare(ValuesUtils.stringFromObject(p1.get(FIRSTNAME_KEY)), ValuesUtils.stringFromObject(p2.get(FIRSTNAME_KEY)));
                            }
                            return result;
                        });
                    }
                }));
    }

    private void updateUI()
    {
        // A fresh copy of the list goes to the adapter each time, and the empty-state view shows
        // only when no opponent was loaded.
        adapter.setData(friendsData, sequenceQuiz());
        noDataView.setVisibility(friendsData.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRefresh()
    {
        // The pull spinner stays on during the silent reload, and doFinally turns it off.
        swipeRefreshLayout.setRefreshing(true);
        updateData(true);
    }

    private void askToRemoveFriend(Map<String, Object> friendData)
    {
        final String friendID = ValuesUtils.stringFromObject(friendData.get(LEARNER_ID_KEY));
        // An opponent without an id cannot be removed, so a long press on them does nothing.
        if (friendID == null || friendID.isEmpty())
        {
            return;
        }
        // Only the yes answer calls removeFriend with the captured id; no leaves the list
        // unchanged.
        DialogUtils.Builder()
                .title("OpponentsListViewController.removeOpponent.title")
                .message("OpponentsListViewController.removeOpponent.message")
                .positive("globals.yes")
                .positiveAction(v -> removeFriend(friendID))
                .negative("globals.no")
                .buildAndShow();
    }

    private void removeFriend(String friendID)
    {
        manageObservable(DuelManager.removeFriend(friendID)
                .subscribeWith(new SimpleDisposableObserver<JSONObject>()
                {
                    @Override
                    public void onNext(JSONObject jsonObject)
                    {
                        // On success the list reloads silently, so the removed opponent disappears
                        // without the loading bar.
                        updateData(true);
                    }

                    @Override
                    public void onError(Throwable error)
                    {
                        // The base error handling runs first, then a network error alert is shown;
                        // the list is not reloaded.
                        super.onError(error);
                        AlertsUtils.alertError(LocalizationManager.localizedString("globals.standard.network.error.message"));
                    }
                }));
    }

    /**
     * Delivered on the main thread, where it opens the search screen for the same sequence; the
     * event's own contents are not used.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SequenceQuizFriendsHeaderView.QuizSearchFriendClickEvent event)
    {
        NavigationUtils.INSTANCE.showFragment(SequenceQuizFriendsSearchFragment.newInstance(sequence));
    }
}
