/*
 * Shows a search screen for finding quiz opponents. The user types a query and submits it from the
 * keyboard; the fragment calls the friends search service, sorts the people it returns by last
 * name and then first name, and hands them to a list adapter. The results live in one list field
 * that the adapter, the placeholder logic and the clear button all read. A search replaces that
 * list, and the screen is redrawn only when the request ends, whether it succeeded or failed. An
 * empty list shows a placeholder whose text depends on whether the search box holds text.
 */
package com.cylelix.lom.sequences.quiz.friends;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cylelix.framework.utils.AlertsUtils;
import com.cylelix.framework.utils.JSONUtils;
import com.cylelix.framework.utils.UIUtils;
import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.R;
import com.cylelix.lom.data.AssetsManager;
import com.cylelix.lom.data.model.impl.Sequence;
import com.cylelix.lom.data.model.impl.SequenceQuiz;
import com.cylelix.lom.sequences.SequenceFragment;
import com.cylelix.lom.utils.SortUtils;
import com.cylelix.lom.utils.configuration.AppConfig;
import com.cylelix.lom.utils.localization.LocalizationManager;
import com.cylelix.lom.utils.sharing.SharingManager;
import com.cylelix.lom.views.NoDataView;
import com.cylelix.lom.views.itemDecorators.DividerItemDecorator;
import com.cylelix.lom.wsTom.services.api.Friends;
import com.cylelix.lom.wsTom.tools.ModelHelper;
import com.cylelix.lom.wsTom.tools.SimpleDisposableObserver;

import io.reactivex.rxjava3.functions.Action;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class SequenceQuizFriendsSearchFragment extends SequenceFragment {
    @BindView(R.id.no_data)
    NoDataView noDataView;
    @BindView(R.id.loading_bar)
    ProgressBar loadingBar;
    @BindView(R.id.title_text_view)
    protected TextView titleTextView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.clear_search)
    protected ImageButton clearSearchButton;
    @BindView(com.cylelix.tom5.acquadiparma.R.id.search)
    protected EditText searchEditText;
    @BindView(R.id.search_layout)
    protected LinearLayout searchLayout;

    /**
     * Created once, together with friendsData, in onViewCreated, so a rebuilt view reuses the same
     * adapter instance.
     */
    private SequenceQuizFriendsAdapter adapter;
    /**
     * Current search results, one map per person. A search response replaces this list, and
     * updateUI and refreshPlaceholder both read it, so it must not be null once the view exists.
     */
    private List<Map<String, Object>> friendsData;
    /**
     * The query check and the placeholder caption both use this value, so they always show the
     * same limit.
     */
    private static final int MIN_SEARCH_LENGTH = 3;

    /**
     * Only the two uids go into the arguments, and the sequence must have a non-null training
     * because that training's uid is read here.
     */
    public static SequenceQuizFriendsSearchFragment newInstance(Sequence sequence) {
        Bundle args = new Bundle();
        args.putString(SequenceFragment.ARG_SEQUENCE_UID, sequence.getUid());
        args.putString(SequenceFragment.ARG_TRAINING_UID, sequence.getTraining().getUid());

        SequenceQuizFriendsSearchFragment fragment = new SequenceQuizFriendsSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The null guard keeps the adapter and its data when only the view is rebuilt, so earlier
        // results survive.
        if(this.adapter == null) {
            this.adapter = new SequenceQuizFriendsAdapter();
            this.friendsData = new ArrayList<>();
            this.adapter.setData(this.friendsData, sequenceQuiz());
        }

        // A transparent square drawable, separatorHeight on each side, leaves a blank gap between
        // rows instead of drawing a visible line.
        GradientDrawable d = new GradientDrawable();
        int separatorHeight = getResources().getDimensionPixelSize(R.dimen.quiz_home_invitation_separator_height);
        d.setColor(Color.TRANSPARENT);
        d.setSize(separatorHeight, separatorHeight);
        recyclerView.addItemDecoration(new DividerItemDecorator(getContext(), d, 0, false, false));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        titleTextView.setText(LocalizationManager.localizedString("OpponentsSearchViewController.title", trainingLanguage));
        // Only the keyboard's search action is handled, and other actions return false so their
        // default handling runs. For example, "ab" has 2 characters, which is below 3, so an alert
        // with LIMIT set to 3 appears and no request is sent. "abc" starts a search.
        searchEditText.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if(actionId == EditorInfo.IME_ACTION_SEARCH){
                String text = v.getText().toString();
                if(text.length() < MIN_SEARCH_LENGTH){
                    Map<String, String> stringMap = new HashMap<>();
                    stringMap.put("LIMIT" , String.valueOf(MIN_SEARCH_LENGTH));
                    AlertsUtils.alertInfo(LocalizationManager.localizedStringWithPlaceholders("OpponentsSearchViewController.searchNeedMoreCharacters.message", stringMap, trainingLanguage));
                    // Returning true consumes the action even though nothing is searched.
                    return true;
                }
                UIUtils.hideSoftKeyboard(searchEditText);
                updateData(text);
                return true;
            }
            return false;
        });
        // Draws the current list at once, so an empty list shows its placeholder as soon as the
        // view appears.
        updateUI();
    }

    @Override
    public void onPause() {
        // Closes the keyboard before the fragment leaves the foreground.
        UIUtils.hideSoftKeyboard(searchEditText);
        super.onPause();
    }

    @Override
    protected void  configureStyle() {
        styleManager.configureTextView(titleTextView, "sequence.intro.title.text", "bigTitle");
        recyclerView.setBackgroundColor(styleManager.colorForKey("background"));
        searchLayout.setBackgroundColor(styleManager.colorForKey("background"));
        // Live sessions get a different empty caption. Whenever the list is empty,
        // refreshPlaceholder later replaces this configuration with its own.
        String caption = sequenceQuiz().isLiveEnabled() ? "OpponentsListViewController.noOpponentsLiveSession.caption" : "OpponentsListViewController.addOpponent.caption";
        noDataView.configure("ui/placeholders/no_opponents.png", -1, LocalizationManager.localizedString(caption, trainingLanguage), null, null, null, AssetsManager.Companion.forID(trainingUid));
        clearSearchButton.setImageDrawable(AssetsManager.Companion.sharedInstance().imageForFile("ui/buttons/button_close.png"));
        styleManager.configureTextView(searchEditText, "search.header.query.text", "body");
    }

    /**
     * Assumes the sequence held by the base class is a SequenceQuiz; any other type throws
     * ClassCastException here.
     */
    private SequenceQuiz sequenceQuiz() {
        return (SequenceQuiz) sequence;
    }

    /**
     * Shows the loading bar and hides the placeholder before the request, so only the spinner is
     * visible while waiting.
     */
    private void updateData(String query) {
        loadingBar.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        // The JSON object is pulled out of the response before onNext sees it. doFinally runs
        // stopLoadingUi after completion, error or disposal, and that is the only path by which
        // new results reach the adapter.
        manageObservable(Friends.INSTANCE.searchFriend(query, sequenceQuiz())
                .flatMap(ModelHelper.responseJsonObjectExtractor)
                .doFinally(stopLoadingUi())
                .subscribeWith(new SimpleDisposableObserver<JSONObject>() {
            @Override
            public void onNext(JSONObject jsonObject) {
                // The "list" array becomes the new result list. The adapter keeps the old list
                // until updateUI runs.
                friendsData = JSONUtils.jsonArrayToList(jsonObject.optJSONArray("list"));
                // A missing array leaves an empty list, which later shows the no-results
                // placeholder.
                if(friendsData == null){ friendsData = new ArrayList<>(); return; }
                // Sort by last name, then by first name
                Collections.sort(friendsData, new Comparator<Map<String, Object>>() {
                    String LASTNAME_KEY = "lastname";
                    String FIRSTNAME_KEY = "firstname";

                    @Override
                    public int compare(Map<String, Object> p1, Map<String, Object> p2) {
                        // Orders by last name and compares first names only on ties; both values
                        // go through ValuesUtils.stringFromObject first. For example, Dupont Paul
                        // comes before Martin Anne, which comes before Martin Paul.
                        int result = SortUtils.compare(ValuesUtils.stringFromObject(p1.get(LASTNAME_KEY)), ValuesUtils.stringFromObject(p2.get(LASTNAME_KEY)));

                        if (result == 0) {
                            result = SortUtils.compare(ValuesUtils.stringFromObject(p1.get(FIRSTNAME_KEY)), ValuesUtils.stringFromObject(p2.get(FIRSTNAME_KEY)));
                        }

                        return result;
                    }
                });
            }

            @Override
            public void onError(Throwable error) {
                // Any failure empties the results, so the placeholder shows no results instead of
                // stale people.
                friendsData = new ArrayList<>();
            }

        }));
    }

    /**
     * Wrapped as an Action so that doFinally can run it.
     */
    private Action stopLoadingUi() {
        return new Action() {
            @Override
            public void run() throws Exception {
                // loadingBar is null once the bindings are cleared, so a request that finishes
                // after the view is gone skips all UI work.
                if(loadingBar != null) {
                    loadingBar.setVisibility(View.GONE);
                    updateUI();
                }
            }
        };
    }

    /**
     * Must run after every change to friendsData, because a response may have replaced the list
     * with a new instance that the adapter has not seen.
     */
    private void updateUI(){
        adapter.setData(friendsData, sequenceQuiz());
        refreshPlaceholder();
    }

    private void refreshPlaceholder() {
        // There are three outcomes. A non-empty list hides the placeholder. An empty list with an
        // empty box prompts for at least MIN_SEARCH_LENGTH characters. An empty list after a query
        // shows no results.
        noDataView.setVisibility(friendsData.isEmpty() ? View.VISIBLE : View.GONE);
        if(friendsData.isEmpty()) {
            if(TextUtils.isEmpty(searchEditText.getText())) {
                Map<String, String> stringMap = new HashMap<>();
                stringMap.put("LIMIT" , String.valueOf(MIN_SEARCH_LENGTH));
                String caption = LocalizationManager.localizedStringWithPlaceholders("OpponentsSearchViewController.searchOpponent.caption", stringMap, trainingLanguage);
                noDataView.configure("ui/placeholders/search.png", -1, caption, null, null, null, AssetsManager.Companion.forTraining(sequenceQuiz().getTraining()));
            } else {
                String caption = LocalizationManager.localizedString("OpponentsSearchViewController.noResults.caption", trainingLanguage);
                noDataView.configure("ui/placeholders/no_opponents.png", -1, caption, null, null, null, AssetsManager.Companion.forTraining(sequenceQuiz().getTraining()));

                // The invite subtitle appears only when the app configuration provides a share
                // URL; otherwise it is set to null so an earlier one does not linger.
                if (TextUtils.isEmpty(AppConfig.sharedInstance().shareApplicationUrl())) {
                    noDataView.setSubtitle(null);
                } else {
                    noDataView.setSubtitle(LocalizationManager.localizedString("OpponentsSearchViewController.tapHereToInvite.caption", trainingLanguage), v -> SharingManager.shareApplication(getContext()));
                }
            }
        }
    }

    @Subscribe
    public void onEvent(SequenceQuizFriendsHeaderView.QuizSearchFriendClickEvent event) {}

    /**
     * Empties the box before the list, so refreshPlaceholder sees empty text and shows the search
     * prompt rather than no results.
     */
    @OnClick(R.id.clear_search)
    public void onSearchClear(){
        searchEditText.setText("");
        friendsData.clear();
        updateUI();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_sequence_quiz_friends_search;
    }
}
