/*
 * Runs the memo card sequence in a non-swipeable pager that only grows: onViewCreated adds a
 * tutorial card or the first memo card, and each answer or continue callback appends the next page
 * and scrolls to it. Each answer updates the card in a Realm transaction, appends tracking data to
 * the view model and refreshes the progress bar. When every card is checked, a completion card is
 * added once; when no memo card is left or the completion card is continued, the end view replaces
 * the pager area. The completionShown flag and the conclusion flag keep each of these endings from
 * being added twice, while onResume and onPause start, pause and resume the view model's tracking.
 */
package com.cylelix.lom.sequences.memo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cylelix.framework.utils.JSONUtils;
import com.cylelix.framework.utils.LogUtils;
import com.cylelix.lom.R;
import com.cylelix.lom.cards.end.CardEndMemoCardsView;
import com.cylelix.lom.cards.memo.CardMemoCompletionView;
import com.cylelix.lom.cards.memo.CardMemoTutorialView;
import com.cylelix.lom.cards.memo.CardMemoView;
import com.cylelix.lom.data.AssetsManager;
import com.cylelix.lom.data.blockUtils.BlockElement;
import com.cylelix.lom.data.blockUtils.BlockInterface;
import com.cylelix.lom.data.model.impl.CardMemo;
import com.cylelix.lom.data.model.impl.Sequence;
import com.cylelix.lom.data.model.impl.SequenceMemo;
import com.cylelix.lom.data.realm.RealmManager;
import com.cylelix.lom.sequences.SequenceFragment;
import com.cylelix.lom.sequences.viewmodels.BaseSequenceViewModel;
import com.cylelix.lom.utils.localization.LocalizationManager;
import com.cylelix.lom.views.NonSwipeableViewPager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The memo cards sequence (SequenceType MEMO): flash cards the learner turns over and tells whether he knew their
 * answer. The cards come one after the other ({@link CardMemo#nextCardMemoForSequence}: the least seen first), after a
 * tutorial card the first time; once the learner knows them all, a completion card, then the end of the sequence.
 * The learner may leave at any time: what he answered is sent with the session.
 */
public class SequenceMemoFragment extends SequenceFragment implements CardMemoView.Listener
{
    private static final String TAG = "SequenceMemoFragment";

    /**
     * This key is added to each card's tracking information to record whether the learner knew the
     * answer.
     */
    private static final String CARD_CHECKED_KEY = "checked";

    private LinearLayout progressLayout;
    private TextView progressTextView;
    private ProgressBar progressBar;
    private NonSwipeableViewPager viewPager;
    private FrameLayout endLayout;

    private SequenceMemoAdapter adapter;
    private AssetsManager assetsManager;
    /**
     * This flag is not reset with the view, so only the first onResume starts tracking and every
     * later one resumes it.
     */
    private boolean trackingStarted = false;
    /**
     * The new adapter starts empty, so a new view needs a new completion card; that is why
     * onViewCreated resets this flag.
     */
    private boolean completionShown = false;

    public static SequenceMemoFragment newInstance(Sequence sequence)
    {
        return newInstance(sequence, null);
    }

    public static SequenceMemoFragment newInstance(Sequence sequence, @Nullable Bundle options)
    {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_SEQUENCE_UID, sequence.getUid());
        arguments.putString(ARG_TRAINING_UID, sequence.getTraining().getUid());
        if (options != null)
        {
            arguments.putBundle(ARG_OPTIONS, options);
        }

        SequenceMemoFragment fragment = new SequenceMemoFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    // region Lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Created here, before the view exists, because tutorialData and the adapter both need it
        // in onViewCreated.
        assetsManager = AssetsManager.Companion.forTraining(sequence.getTraining());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);

        // Swiping is off, so pages change only through showLastCard.
        viewPager.allowSwipe(false);
        adapter = new SequenceMemoAdapter(getContext(), assetsManager, styleManager, this);
        viewPager.setAdapter(adapter);
        completionShown = false;
        endLayout.setVisibility(View.GONE);
        // The conclusion flag is cleared so that showEnd can build the end view for this new view.
        setConclusionIsDisplayed(false);

        // If the tutorial is not passed but its file is missing or unreadable, the first memo card
        // is shown instead, and tutorialPassed stays false.
        Map<String, Object> tutorialData = sequenceMemo().isTutorialPassed() ? null : tutorialData();
        if (tutorialData != null)
        {
            adapter.addCard(SequenceMemoAdapter.CardMemoHolder.holderForTutorialCard(tutorialData));
        }
        else
        {
            addNextCard();
        }
        // Progress is drawn once here and again after each answer.
        updateProgress();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        BaseSequenceViewModel viewModel = getViewModel();
        if (!trackingStarted)
        {
            trackingStarted = true;
            // The completion state is recorded before tracking starts, so it reflects the sequence
            // as it was on entry.
            viewModel.setSequenceAlreadyCompletedOnStartup(sequence.isCompleted());
            viewModel.startTracking();
        }
        else
        {
            viewModel.resumeTracking();
        }
    }

    @Override
    public void onPause()
    {
        // Tracking is paused before the superclass handles the pause.
        getViewModel().pauseTracking();
        super.onPause();
    }

    @Override
    protected int getLayoutResource()
    {
        return R.layout.fragment_sequence_memo;
    }

    @Override
    protected void configureStyle()
    {
        // Returns while there is no view. Otherwise it looks the views up itself, so it does not
        // depend on onViewCreated having already called findViews.
        if (getView() == null)
        {
            return;
        }
        findViews(getView());
        getView().setBackgroundColor(styleManager.colorForKey("sequence.memoCards.background"));
        progressLayout.setBackgroundColor(styleManager.colorForKey("sequence.memoCards.progress.background"));
        styleManager.configureTextView(progressTextView, "sequence.memoCards.progress.title.text", "body");
        progressBar.setProgressTintList(android.content.res.ColorStateList.valueOf(styleManager.colorForKey("sequence.memoCards.progress.progression")));
        progressBar.setProgressBackgroundTintList(android.content.res.ColorStateList.valueOf(styleManager.colorForKey("sequence.memoCards.progress.track")));
    }

    @Override
    protected String analyticsScreenViewName()
    {
        return "SequenceMemo";
    }

    private void findViews(View view)
    {
        progressLayout = view.findViewById(R.id.memo_progress_layout);
        progressTextView = view.findViewById(R.id.memo_progress_text);
        progressBar = view.findViewById(R.id.memo_progress_bar);
        viewPager = view.findViewById(R.id.memo_view_pager);
        endLayout = view.findViewById(R.id.memo_end_layout);
    }

    private SequenceMemo sequenceMemo()
    {
        // The fragment requires a SequenceMemo; any other sequence makes this cast throw a
        // ClassCastException.
        return (SequenceMemo) sequence;
    }

    // endregion

    // region Cards

    /**
     * The tutorial of the sequence (its tutorial file, a JSON object, or a list whose first object is used), null when
     * it has none.
     */
    @Nullable
    private Map<String, Object> tutorialData()
    {
        String tutorialFile = sequenceMemo().getTutorialFile();
        // A null or empty file name means there is no tutorial.
        if (TextUtils.isEmpty(tutorialFile))
        {
            return null;
        }
        // try-with-resources closes the stream on every path, including the early null return.
        try (InputStream inputStream = assetsManager.inputStreamForFile(tutorialFile, true))
        {
            if (inputStream == null)
            {
                return null;
            }
            StringBuilder builder = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null)
            {
                // readLine strips the line breaks, so one is appended to keep the text's line
                // structure.
                builder.append(line).append('\n');
            }
            // nextValue reads the first JSON value. For an array, optJSONObject(0) returns null
            // when the array is empty or its first element is not an object, and the method then
            // returns null.
            Object json = new JSONTokener(builder.toString()).nextValue();
            if (json instanceof JSONArray)
            {
                json = ((JSONArray) json).optJSONObject(0);
            }
            return json instanceof JSONObject ? JSONUtils.jsonObjectToMap((JSONObject) json) : null;
        }
        catch (Exception e)
        {
            LogUtils.e(TAG, "Tutorial of the memo sequence unreadable: " + e.getMessage());
            return null;
        }
    }

    private void addNextCard()
    {
        // The next card is read from the default Realm; when none is left, the sequence goes
        // straight to the end view.
        CardMemo card = CardMemo.nextCardMemoForSequence(RealmManager.getDefaultRealm(), sequence);
        if (card == null)
        {
            showEnd();
            return;
        }
        adapter.addCard(SequenceMemoAdapter.CardMemoHolder.holderForMemoCard(card));
        showLastCard();
    }

    private void addCompletionCard()
    {
        // The flag is set before the card is added, so a later answer cannot add a second
        // completion card.
        completionShown = true;
        List<BlockInterface> blocks = new ArrayList<>();
        blocks.add(BlockElement.centerBlockElement(styleManager));
        // The sequence's own completion title is used when set; otherwise the localized default.
        // It is placed inside the center and bold tags as it is, without escaping.
        String title = TextUtils.isEmpty(sequence.getSequenceCompletionTitle()) ? LocalizationManager.localizedString("SequenceMemoViewController.completion.title", trainingLanguage) : sequence.getSequenceCompletionTitle();
        blocks.add(BlockElement.textBlockElement("<center><bold>" + title + "</bold></center>", styleManager));
        String completion = TextUtils.isEmpty(sequence.getSequenceCompletion()) ? LocalizationManager.localizedString("SequenceMemoViewController.completion.caption", trainingLanguage) : sequence.getSequenceCompletion();
        blocks.add(BlockElement.textBlockElement("<center>" + completion + "</center>", styleManager));
        blocks.add(BlockElement.centerBlockElement(styleManager));
        adapter.addCard(SequenceMemoAdapter.CardMemoHolder.holderForCompletionCard(blocks));
        showLastCard();
    }

    private void showLastCard()
    {
        // The scroll is posted so that it runs after the adapter change. With three pages, for
        // example, it moves to item 2 with animation.
        viewPager.post(() -> {
            if (viewPager != null && adapter.getCount() > 0)
            {
                viewPager.setCurrentItem(adapter.getCount() - 1, true);
            }
        });
    }

    private void updateProgress()
    {
        int cardsCount = sequence.getCardsCount();
        int checkedCards = sequenceMemo().getCheckedCards();
        // The max is at least 1, so a sequence with zero cards still has a valid bar. With 12
        // cards and 5 checked, the bar shows 5 of 12.
        progressBar.setMax(Math.max(cardsCount, 1));
        progressBar.setProgress(checkedCards);
        Map<String, String> placeholders = new HashMap<>();
        placeholders.put("CHECKED_CARDS", String.valueOf(checkedCards));
        placeholders.put("CARDS_COUNT", String.valueOf(cardsCount));
        String caption = LocalizationManager.localizedStringWithPlaceholders("SequenceMemoViewController.progress.caption", placeholders, trainingLanguage);
        // When the localized caption still starts with the key prefix, a plain "5 / 12" style text
        // is shown instead.
        progressTextView.setText(caption.startsWith("SequenceMemoViewController") ? checkedCards + " / " + cardsCount : caption);
    }

    @Override
    public void cardMemoDidAnswer(CardMemoView cardView, final boolean known)
    {
        final CardMemo card = cardView.getCardMemo();
        // The four updates run in one transaction, and it must finish before updateProgress and
        // the completion check read getCheckedCards.
        RealmManager.getDefaultRealm().executeTransaction(realm -> {
            card.setPresentedCount(card.getPresentedCount() + 1);
            card.updateCheckedStatus(known);
            card.markAsDisplayed();
            sequenceMemo().refreshNotionsProgress();
        });

        // The card's tracking information, plus the answer, is appended to the view model's list
        // of user answers.
        Map<String, Object> trackingInformation = card.trackingInformation();
        trackingInformation.put(CARD_CHECKED_KEY, known);
        getViewModel().getUserAnswersTrackingData().add(trackingInformation);

        updateProgress();

        // With 10 cards, the answer that brings the checked count to 10 adds the completion card.
        // Every other answer, and any answer after the completion card, fetches the next memo
        // card.
        if (!completionShown && sequenceMemo().getCheckedCards() >= sequence.getCardsCount())
        {
            addCompletionCard();
        }
        else
        {
            addNextCard();
        }
    }

    @Override
    public void cardMemoDidContinue(CardMemoView cardView)
    {
        if (cardView instanceof CardMemoTutorialView)
        {
            // Passing the tutorial is saved in Realm before the first memo card is fetched, so it
            // is not shown again.
            RealmManager.getDefaultRealm().executeTransaction(realm -> sequenceMemo().setTutorialPassed(true));
            addNextCard();
        }
        else if (cardView instanceof CardMemoCompletionView)
        {
            showEnd();
        }
    }

    // endregion

    // region End

    private void showEnd()
    {
        // showEnd can be reached both from addNextCard and from the completion card, but it builds
        // the end view only once.
        if (getConclusionIsDisplayed())
        {
            return;
        }
        setConclusionIsDisplayed(true);

        CardEndMemoCardsView endView = new CardEndMemoCardsView(requireContext());
        setEndCardView(endView);
        endView.bind(sequence);
        endView.configureWithViewModel(getViewModel());
        // The end view receives the sequence's card count and its checked count.
        endView.configureWithResult(-1, sequence.getCardsCount(), sequenceMemo().getCheckedCards());
        // Clearing the layout first keeps a single end view in it.
        endLayout.removeAllViews();
        endLayout.addView(endView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        endLayout.setVisibility(View.VISIBLE);
    }

    // endregion
}
