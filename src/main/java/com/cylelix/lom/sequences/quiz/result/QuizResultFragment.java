/*
 * Shows the end screen after a duel has been created, placing a CardEndDuelCreationQuizGameView
 * inside mainLayout, and records no session. newInstance stores the backstack code and the
 * sequence and training uids, and onCreate reads the code back. configureWithQuizManager must run
 * before the view is created. The exit actions never call sendSessionBeforeExiting, which is
 * empty, and only defer navigation through waitForMessageQueueEmptiness.
 */
package com.cylelix.lom.sequences.quiz.result;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.cylelix.lom.cards.end.CardEndDuelCreationQuizGameView;
import com.cylelix.lom.data.model.impl.SequenceQuiz;
import com.cylelix.lom.data.quizManager.QuizManager;
import com.cylelix.lom.sequences.SequenceFragment;
import com.cylelix.lom.utils.NavigationUtils;

public class QuizResultFragment extends SequenceFragment
{

    protected static final String ARG_BACKSTACK_CODE = "arg_backstack_code";

    private String backstackCodeToGoBackTo;
    
    @BindView(com.cylelix.tom5.acquadiparma.R.id.mainLayout)
    protected FrameLayout mainLayout;
    private QuizManager quizManager;

    public static QuizResultFragment newInstance(SequenceQuiz afterQuiz, String backstackCode)
    {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_BACKSTACK_CODE, backstackCode);
        // A null quiz leaves only the backstack code in the arguments.
        if (afterQuiz != null)
        {
            arguments.putString(ARG_SEQUENCE_UID, afterQuiz.getUid());
            arguments.putString(ARG_TRAINING_UID, afterQuiz.getTraining().getUid());
        }
        
        QuizResultFragment quizResultFragment = new QuizResultFragment();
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
        // Arguments must have been set, as newInstance does, or getArguments() returns null here.
        backstackCodeToGoBackTo = getArguments().getString(ARG_BACKSTACK_CODE);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);


        CardEndDuelCreationQuizGameView endDuelQuizGameView = new CardEndDuelCreationQuizGameView(getContext());
        // The manager is passed as a plain QuizManager, without the cast that the duel result
        // screen makes.
        endDuelQuizGameView.configureWithQuizManager(quizManager);
        endDuelQuizGameView.bind(sequence);
        mainLayout.addView(endDuelQuizGameView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void configureWithQuizManager(QuizManager quizManager)
    {
        this.quizManager = quizManager;
    }


    @Override
    public void onBackToTrainingPath()
    {
        waitForMessageQueueEmptiness(() -> NavigationUtils.INSTANCE.goBack(backstackCodeToGoBackTo));

    }

    @Override
    public void onGoToNextActivity() {
        waitForMessageQueueEmptiness(() -> {
            if (getNextSequence() != null) {
                // Same three steps as the duel result screen: unwind to the backstack code, take
                // one more non-immediate step back, then open the next sequence; without a next
                // sequence nothing happens.
                NavigationUtils.INSTANCE.goBack(backstackCodeToGoBackTo);
                NavigationUtils.INSTANCE.goBackNonImmediate();
                NavigationUtils.INSTANCE.showSequence(requireContext(), getNextSequence());
            }
        });
    }

    @Override
    public void onRetry() {
        waitForMessageQueueEmptiness(() -> {
            NavigationUtils.INSTANCE.goBack(backstackCodeToGoBackTo);
        });
    }

    /**
     * Does nothing, so any caller records and uploads nothing for this screen.
     */
    @Override
    public void sendSessionBeforeExiting() {

    }
}
