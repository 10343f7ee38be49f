/*
 * End-of-sequence card for a multiple-choice quiz. It reads the success threshold, the total
 * answer count and the user's score from the quiz view model to fill the result display. When a
 * correction is requested, it builds a correction fragment from the view model's questions and
 * user answers and posts it as a navigation event on the view model.
 */
package com.cylelix.lom.cards.end

import android.content.Context
import android.util.AttributeSet
import com.cylelix.lom.data.model.impl.CardMultipleChoiceQuestion
import com.cylelix.lom.data.model.impl.SequenceMultipleChoice
import com.cylelix.lom.events.NavigationEvent
import com.cylelix.lom.extensions.postEvent
import com.cylelix.lom.sequences.mcq.correction.detail.MultipleChoiceCorrectionDetailFragment
import com.cylelix.lom.sequences.mcq.correction.list.MultipleChoiceCorrectionListFragment
import com.cylelix.lom.sequences.viewmodels.BaseSequenceViewModel
import com.cylelix.lom.sequences.viewmodels.SequenceMultipleChoiceQuizViewModel

class CardEndMultipleChoiceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CardEndGameView(context, attrs, defStyleAttr) {

    override fun configureWithViewModel(viewModel: BaseSequenceViewModel) {
        super.configureWithViewModel(viewModel)
        sequence = viewModel.sequence
        // The view model must be a SequenceMultipleChoiceQuizViewModel and its sequence a
        // SequenceMultipleChoice, or these casts throw ClassCastException.
        val viewModelMCQ = viewModel as SequenceMultipleChoiceQuizViewModel
        configureWithResult((viewModel.sequence as SequenceMultipleChoice).successThreshold, viewModelMCQ.totalAnswersNumber(), viewModelMCQ.userScore)
        configure()
    }

    override fun onCorrectionClick() {
        val viewModelMCQ = viewModel as SequenceMultipleChoiceQuizViewModel
        // With exactly one question the list step is skipped and its detail correction opens
        // directly. Zero questions fall into the else branch, which opens the list with an empty
        // list.
        if (viewModelMCQ.questions.size == 1) {
            val question = viewModelMCQ.questions.first() as CardMultipleChoiceQuestion
            val fragment = MultipleChoiceCorrectionDetailFragment.newInstance(viewModelMCQ.sequence as SequenceMultipleChoice)
            fragment.configure(question, question.answers.list(), viewModelMCQ.userAnswers)
            viewModelMCQ.postEvent(NavigationEvent.addNavigationEvent(fragment))
        } else {
            val fragment = MultipleChoiceCorrectionListFragment.newInstance(viewModelMCQ.sequence as SequenceMultipleChoice)
            // This unchecked cast assumes every entry in questions is a
            // CardMultipleChoiceQuestion.
            fragment.configure(viewModelMCQ.questions as MutableList<CardMultipleChoiceQuestion>, viewModelMCQ.userAnswers)
            viewModelMCQ.postEvent(NavigationEvent.addNavigationEvent(fragment))
        }
    }

}
