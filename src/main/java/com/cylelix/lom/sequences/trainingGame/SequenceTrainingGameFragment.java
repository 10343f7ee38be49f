/*
 * Runs a training game inside one fragment. The introduction view sits over the root layout; then
 * each situation card and finally the end view replace one another in cardContainer. The
 * gameStarted flag and the inherited conclusion flag choose what the lifecycle calls do: onResume
 * shows the introduction until the game starts and resumes tracking during play, and onPause
 * pauses tracking only during play. The score lives in the TrainingGameManager of the view model,
 * and showNextCard asks it whether to stop. sendSessionBeforeExiting decides from the same two
 * flags whether to stop or cancel tracking.
 */
package com.cylelix.lom.sequences.trainingGame;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.cylelix.lom.R;
import com.cylelix.lom.cards.end.CardEndTrainingGameView;
import com.cylelix.lom.cards.situation.CardSituationView;
import com.cylelix.lom.data.model.impl.Card;
import com.cylelix.lom.data.model.impl.Sequence;
import com.cylelix.lom.data.model.impl.SequenceTrainingGame;
import com.cylelix.lom.sequences.SequenceFragment;
import com.cylelix.lom.sequences.introduction.SequenceIntroductionView;
import com.cylelix.lom.sequences.viewmodels.SequenceTrainingGameViewModel;
import com.cylelix.lom.utils.Consts;
import com.cylelix.lom.utils.liveSession.LiveSessionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The training game sequence (SequenceType TRAINING_GAME): after its introduction, the situation cards come one after
 * the other; each answer changes the score ({@link TrainingGameManager}), shown on the back of the card with the comment
 * of the card. The game ends after the last card, or as soon as the score falls below the quit threshold, with the
 * result of the score ({@link CardEndTrainingGameView}).
 */
public class SequenceTrainingGameFragment extends SequenceFragment implements SequenceIntroductionView.Listener, CardSituationView.Listener
{
    private FrameLayout rootLayout;
    private FrameLayout cardContainer;

    private TrainingGameManager trainingGameManager;
    private List<Card> cards = new ArrayList<>();
    /**
     * -1 before the first card; showNextCard increments first, so the first card shown is index 0.
     */
    private int currentCardIndex = -1;
    /**
     * Reset in onViewCreated, so a recreated view goes back to the introduction unless the
     * conclusion is already shown.
     */
    private boolean gameStarted = false;

    public static SequenceTrainingGameFragment newInstance(Sequence sequence)
    {
        return newInstance(sequence, null);
    }

    public static SequenceTrainingGameFragment newInstance(Sequence sequence, @Nullable Bundle options)
    {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_SEQUENCE_UID, sequence.getUid());
        arguments.putString(ARG_TRAINING_UID, sequence.getTraining().getUid());
        if (options != null)
        {
            arguments.putBundle(ARG_OPTIONS, options);
        }

        SequenceTrainingGameFragment fragment = new SequenceTrainingGameFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        rootLayout = view.findViewById(R.id.training_game_root);
        cardContainer = view.findViewById(R.id.training_game_card_container);
        gameStarted = false;
        currentCardIndex = -1;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Three cases: not started shows the introduction (every resume before it is completed
        // configures it again); playing resumes tracking; conclusion shown does nothing.
        if (!gameStarted && !getConclusionIsDisplayed())
        {
            showIntroduction();
        }
        else if (gameStarted && !getConclusionIsDisplayed())
        {
            getViewModel().resumeTracking();
        }
    }

    @Override
    public void onPause()
    {
        // Paused only while playing, which matches the resumeTracking call in onResume.
        if (gameStarted && !getConclusionIsDisplayed())
        {
            getViewModel().pauseTracking();
        }
        super.onPause();
    }

    @Override
    protected int getLayoutResource()
    {
        return R.layout.fragment_sequence_training_game;
    }

    @Override
    protected void configureStyle()
    {
        if (getView() != null)
        {
            getView().setBackgroundColor(styleManager.colorForKey("sequence.cards.background"));
        }
    }

    @Override
    protected String analyticsScreenViewName()
    {
        return "SequenceTrainingGame";
    }

    /**
     * Only a game played to its end sends its session; a game left before is forgotten.
     */
    @Override
    public void sendSessionBeforeExiting()
    {
        if (getConclusionIsDisplayed())
        {
            // The argument is false for a live sequence, and the live session is synced right
            // after.
            getViewModel().stopTracking(!sequence.isLiveEnabled());
            if (sequence.isLiveEnabled())
            {
                LiveSessionUtils.syncLiveSession(getContext());
            }
        }
        else if (gameStarted)
        {
            // A game left midway cancels its tracking, so no session is sent; before the game
            // starts nothing is tracked and nothing is cancelled.
            getViewModel().cancelTracking();
        }
    }

    private SequenceTrainingGame sequenceTrainingGame()
    {
        return (SequenceTrainingGame) sequence;
    }

    private SequenceTrainingGameViewModel trainingGameViewModel()
    {
        // The cast assumes this fragment's view model is a SequenceTrainingGameViewModel.
        return (SequenceTrainingGameViewModel) getViewModel();
    }

    // region Introduction

    private void showIntroduction()
    {
        // Removes any card or end view from an earlier run before the introduction shows.
        cardContainer.removeAllViews();
        sequenceIntroView.configureWithTrainingGame(sequenceTrainingGame());
        sequenceIntroView.setListener(this);
        // Added only when unattached: adding a view that already has a parent throws
        // IllegalStateException, and showIntroduction can run on several resumes.
        if (sequenceIntroView.getParent() == null)
        {
            rootLayout.addView(sequenceIntroView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        setIntroductionIsDisplayed(true);
    }

    @Override
    public void sequenceIntroductionCompleted(SequenceIntroductionView sequenceIntroduction)
    {
        // Removed from whatever parent holds it, so the card container beneath becomes visible.
        if (sequenceIntroduction.getParent() instanceof ViewGroup)
        {
            ((ViewGroup) sequenceIntroduction.getParent()).removeView(sequenceIntroduction);
        }
        setIntroductionIsDisplayed(false);
        startGame();
    }

    // endregion

    // region Game

    private void startGame()
    {
        // The view model is initialized before its manager is read; the cards then come from that
        // manager sorted by position, and the score starts at the game's start points.
        trainingGameViewModel().initialize();
        trainingGameManager = trainingGameViewModel().getTrainingGameManager();
        cards = trainingGameManager.getSortedCards();
        gameStarted = true;
        // Cleared before tracking starts so that onPause, onResume and sendSessionBeforeExiting
        // treat the game as being played.
        setConclusionIsDisplayed(false);
        getViewModel().startTracking();
        currentCardIndex = -1;
        showNextCard();
    }

    private void showNextCard()
    {
        currentCardIndex++;
        // Example: with 5 cards, finishing the fifth makes the index 5 and ends the game; a score
        // below the quit threshold after card 2 makes isGameOver true and ends it at index 2. An
        // empty card list ends at once.
        if (currentCardIndex >= cards.size() || trainingGameManager.isGameOver())
        {
            showEnd();
            return;
        }

        CardSituationView cardView = new CardSituationView(requireContext());
        cardView.bind(cards.get(currentCardIndex));
        cardView.setTrainingGameManager(trainingGameManager);
        cardView.setListener(this);
        // The first card appears without animation; later ones slide in from the right.
        showInContainer(cardView, currentCardIndex > 0);
        cardView.startArrowAnimation();
    }

    private void showInContainer(View view, boolean animated)
    {
        // The animation is set on the view before it is added and plays once the view is attached.
        if (animated)
        {
            Animation inAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_right);
            inAnimation.setDuration(Consts.SLIDE_ANIMATION_DURATION);
            view.startAnimation(inAnimation);
        }
        // The container holds one view at a time, so the previous card is dropped.
        cardContainer.removeAllViews();
        cardContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void situationCardDidAnswer(CardSituationView cardView, long duration)
    {
        // The back of the card shows the new score; the learner continues from it
    }

    @Override
    public void situationCardDidFinish(CardSituationView cardView)
    {
        // Every finished card moves on; the game-over check in showNextCard decides whether the
        // next step is a card or the end.
        showNextCard();
    }

    private void showEnd()
    {
        // Set first, so from here on a pause or an exit treats the game as concluded and sends its
        // session.
        setConclusionIsDisplayed(true);

        CardEndTrainingGameView endView = new CardEndTrainingGameView(requireContext());
        setEndCardView(endView);
        endView.bind(sequence);
        endView.configureWithViewModel(getViewModel());
        endView.configureWithResult(trainingGameManager);
        showInContainer(endView, true);
        // Success means the game was not stopped early and the score reached the success
        // threshold.
        endView.playTrainingGameEndSound(trainingGameManager.hasSucceeded());
    }

    // endregion
}
