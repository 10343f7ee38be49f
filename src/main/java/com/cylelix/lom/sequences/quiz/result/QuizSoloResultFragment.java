/*
 * Shows the end-of-quiz screen for a solo quiz and records the quiz session on every exit.
 * newInstance packs the backstack code and the quiz's sequence and training uids into the
 * arguments. onCreate reads the code back, and onViewCreated adds a CardEndQuizGameView to
 * mainLayout. configureWithQuizManager must be called before the view is created and before any
 * exit, because both the card and the session recording read the manager. Each exit records first,
 * then defers navigation through waitForMessageQueueEmptiness.
 */
package com.cylelix.lom.sequences.quiz.result;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.cylelix.lom.cards.end.CardEndQuizGameView;
import com.cylelix.lom.data.ActivitiesTracker;
import com.cylelix.lom.data.SessionDataManager;
import com.cylelix.lom.data.model.impl.SequenceQuiz;
import com.cylelix.lom.data.model.impl.Session;
import com.cylelix.lom.data.quizManager.QuizManager;
import com.cylelix.lom.sequences.SequenceFragment;
import com.cylelix.lom.utils.NavigationUtils;
import com.cylelix.lom.utils.liveSession.LiveSessionUtils;

public class QuizSoloResultFragment extends SequenceFragment
{

    protected static final String ARG_BACKSTACK_CODE = "arg_backstack_code";

    private String backstackCodeToGoBackTo;

    @BindView(com.cylelix.tom5.acquadiparma.R.id.mainLayout)
    protected FrameLayout mainLayout;
    /**
     * Held only in memory and not part of the arguments Bundle, so it is not restored with them.
     */
    private QuizManager quizManager;

    public static QuizSoloResultFragment newInstance(SequenceQuiz afterQuiz, String backstackCode)
    {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_BACKSTACK_CODE, backstackCode);
        if (afterQuiz != null)
        {
            arguments.putString(ARG_SEQUENCE_UID, afterQuiz.getUid());
            arguments.putString(ARG_TRAINING_UID, afterQuiz.getTraining().getUid());
        }

        QuizSoloResultFragment quizResultFragment = new QuizSoloResultFragment();
        quizResultFragment.setArguments(arguments);
        return quizResultFragment;
    }

    @Override
    protected int getLayoutResource()
    {
        return com.cylelix.lom.R.layout.fragment_quiz_result_new;
    }

    @Override
    protected void configureStyle()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backstackCodeToGoBackTo = getArguments().getString(ARG_BACKSTACK_CODE);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);


        CardEndQuizGameView endQuizGameView = new CardEndQuizGameView(getContext());
        endQuizGameView.configureWithQuizManager(quizManager);
        endQuizGameView.bind(sequence);
        // -1 is the value of ViewGroup.LayoutParams.MATCH_PARENT, so the card fills the frame in
        // both directions.
        mainLayout.addView(endQuizGameView, -1, -1);
    }

    public void configureWithQuizManager(QuizManager quizManager)
    {
        this.quizManager = quizManager;
    }

    private SequenceQuiz sequenceQuiz() {
        // Throws ClassCastException if the bound sequence is not a SequenceQuiz.
        return (SequenceQuiz)sequence;
    }

    @Override
    public void onBackToTrainingPath()
    {
        sendSessionBeforeExiting();
        waitForMessageQueueEmptiness(() -> NavigationUtils.INSTANCE.goBack(backstackCodeToGoBackTo));

    }

    @Override
    public void onGoToNextActivity() {
        sendSessionBeforeExiting();
        waitForMessageQueueEmptiness(() -> {
            if (getNextSequence() != null) {
                // Unwinds to the backstack code and opens the next sequence directly, without the
                // extra goBackNonImmediate step of the duel screens; without a next sequence
                // nothing is shown.
                NavigationUtils.INSTANCE.goBack(backstackCodeToGoBackTo);
                NavigationUtils.INSTANCE.showSequence(requireContext(), getNextSequence());
            }
        });
    }

    @Override
    public void onRetry() {
        sendSessionBeforeExiting();
        waitForMessageQueueEmptiness(() -> {
            NavigationUtils.INSTANCE.goBack(backstackCodeToGoBackTo);
            // Reopens the same sequence after unwinding, so retry shows this quiz anew.
            NavigationUtils.INSTANCE.showSequence(requireContext(), sequence);

        });
    }


    @Override
    public void sendSessionBeforeExiting() {
        // Records the quiz as the duel screen does. The duration goes in as a double, so 45500
        // becomes 45.5, and the fifth argument is true only for quizzes without live mode.
        ActivitiesTracker.INSTANCE.insertActivity(null,
                sequenceQuiz(),
                quizManager.getStartDate(),
                quizManager.getTotalQuizDuration() / 1000d, !sequenceQuiz().isLiveEnabled(),
                new ActivitiesTracker.SessionBlock() {
                    @Override
                    public void configureSession(Session session) {
                        quizManager.configureSession(session);

                        // live sessions are uploaded through the live session sync instead
                        if (!sequence.isLiveEnabled()) {
                            session.setCanBeUploaded(true);
                        }
                    }

                });

        // Exactly one follow-up runs: a live session sync for live quizzes, otherwise a data
        // upload.
        if (sequence.isLiveEnabled()) {
            LiveSessionUtils.syncLiveSession(getContext());
        } else {
            SessionDataManager.INSTANCE.uploadData();
        }
    }


}
