/*
 * Shows the end-of-challenge card, with the score, a failure hint that points to the weakest
 * training set and a way into the per-question correction. configureWithViewModel copies the
 * questions, the user's answers and the least-succeeded sequence from the challenge view model,
 * passes threshold, count and score to the parent, then reruns configure(). getFailureMessage and
 * onCorrectionClick later read those cached values.
 */
package com.cylelix.lom.cards.end

import android.content.Context
import android.util.AttributeSet
import com.cylelix.lom.data.blockUtils.BlockInterface
import com.cylelix.lom.data.model.impl.Card
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.data.model.impl.SequenceChallenge
import com.cylelix.lom.events.NavigationEvent
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.sequences.challenge.correction.ChallengeCorrectionFragment
import com.cylelix.lom.sequences.viewmodels.BaseSequenceViewModel
import com.cylelix.lom.sequences.viewmodels.SequenceChallengeViewModel
import org.greenrobot.eventbus.EventBus

class CardEndChallengeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0): CardEndGameView(context, attrs, defStyle) {
    /**
     * Answers and questions are cached here so onCorrectionClick can hand them to the correction
     * fragment; both stay null until configureWithViewModel runs.
     */
    private var userAnswers: List<BlockInterface>? = null
    private var questions: List<Card>? = null
    private var leastSucceededSequence : Sequence? = null


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        configure()
    }

    override fun configureWithViewModel(viewModel: BaseSequenceViewModel) {
        super.configureWithViewModel(viewModel)
        // The cast throws ClassCastException if this view is given any other kind of view model.
        val sequenceChallengeViewModel = viewModel as SequenceChallengeViewModel
        leastSucceededSequence = sequenceChallengeViewModel.getLeastSucceededSequence()
        userAnswers = sequenceChallengeViewModel.userAnswers
        questions = sequenceChallengeViewModel.questions
        // The result must be stored before configure() below, because the picto, retry button and
        // description all read userScore against these limits.
        configureWithResult(
                (sequence as SequenceChallenge).successThreshold,
                (sequence as SequenceChallenge).questionsCount,
                sequenceChallengeViewModel.userScore
        )
        configure()
    }

    override fun getFailureMessage(): String {
        var message = super.getFailureMessage()
        // Copied into a local val so Kotlin can smart-cast the mutable property after the null
        // check.
        val leastSucceededSequence = this.leastSucceededSequence
        // With no least-succeeded sequence the user is told to review every training set;
        // otherwise that sequence's title fills the ACTIVITY_NAME placeholder.
        message += if (leastSucceededSequence == null) {
            "\n\n" + "globals.challenge.fail.reviewAllTrainingSets.message".localized(trainingLanguage)
        } else {
            "\n\n" + "globals.challenge.fail.reviewOneTrainingSet.message".localized(hashMapOf(Pair("ACTIVITY_NAME", leastSucceededSequence.title)), trainingLanguage)
        }
        return message
    }

    override fun onCorrectionClick() {
        val fragment = ChallengeCorrectionFragment.newInstance(sequence as SequenceChallenge)
        // Whatever lists were cached are passed on, and they are null if configureWithViewModel
        // has not run.
        fragment.configure(questions, userAnswers)
        // Navigation goes through the default EventBus instead of a direct fragment transaction.
        EventBus.getDefault().post(NavigationEvent.addNavigationEvent(fragment))
    }
}
