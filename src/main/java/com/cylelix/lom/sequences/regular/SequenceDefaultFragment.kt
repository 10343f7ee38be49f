package com.cylelix.lom.sequences.regular

import android.os.Bundle
import android.view.View

import com.cylelix.lom.R
import com.cylelix.lom.cards.question.CardQuestionView
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.data.realm.RealmManager
import com.cylelix.lom.sequences.SequenceFragment
import com.cylelix.lom.sequences.scroll.SequenceScrollProgressFragment

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A mobile course (standard and introduction sequences): its cards of blocks read in order, the learner swiping or
 * using the progression's buttons, then the end card.
 * Each card shown is marked as displayed (the sequence is completed once all are); the answers to its quiz cards
 * are kept for the session, sent when the learner leaves the sequence.
 */
class SequenceDefaultFragment : SequenceScrollProgressFragment() {

    /**
     * Tracking starts once per fragment instance, on the first resume; later resumes only resume
     * it.
     */
    private var trackingStarted = false

    // region Lifecycle

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        enableUserScroll()
        showProgressControl()
    }

    override fun onResume() {
        super.onResume()
        if (!trackingStarted) {
            // Read before tracking starts, so it tells whether the sequence was already completed
            // before this session.
            viewModel.sequenceAlreadyCompletedOnStartup = sequence.isCompleted
            viewModel.startTracking()
            trackingStarted = true
        } else {
            viewModel.resumeTracking()
        }
    }

    override fun onPause() {
        // Paused on every pause and resumed in onResume, so time spent away from the screen is
        // left out of the session.
        viewModel.pauseTracking()
        super.onPause()
    }

    // endregion

    // region Cards

    override fun onCardSelected(position: Int) {
        super.onCardSelected(position)
        // The end card has no entry in cards; returning here keeps cards[position] in range. It is
        // configured again each time it is selected.
        if (isEndCardPosition(position)) {
            conclusionIsDisplayed = true
            endCardView?.configureWithViewModel(viewModel)
            return
        }
        val card = cards[position]
        if (!card.isDisplayed) {
            // The Realm transaction runs only the first time a card is shown.
            RealmManager.getDefaultRealm().executeTransaction { card.markAsDisplayed() }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CardQuestionView.UserDidAnswerEvent) {
        // Every subscriber receives the event, so answers given on cards of another sequence are
        // dropped.
        if (event.card.sequence.uid != sequence.uid) return

        // For a choice this gives {question: card uid, answer: answer uid, right: true}; "value"
        // is added when the learner typed a text. Every answer is appended, so answering the same
        // question twice adds two entries.
        val answerData = hashMapOf<String, Any>("question" to event.card.uid)
        event.userAnswer?.let { answer ->
            answerData["answer"] = answer.getUid()
            answerData["right"] = answer.isRight
        }
        event.text?.let { answerData["value"] = it }
        viewModel.userAnswersTrackingData.add(answerData)
    }

    // endregion

    override fun configureStyle() {}

    override fun analyticsScreenViewName(): String = "Sequence"

    override fun getLayoutResource(): Int = R.layout.fragment_sequence_default

    // region Companion
    companion object {

        @JvmStatic
        @JvmOverloads
        fun newInstance(sequence: Sequence, options: Bundle? = null): SequenceDefaultFragment {
            // Only the uids are stored, so the fragment reloads the sequence from them; extra
            // options are nested under "arg_options".
            val bundle = Bundle().apply {
                putString(SequenceFragment.ARG_SEQUENCE_UID, sequence.uid)
                putString(SequenceFragment.ARG_TRAINING_UID, sequence.training.uid)
                options?.let { putBundle("arg_options", it) }
            }
            return SequenceDefaultFragment().apply {
                arguments = bundle
            }
        }
    }
    // endregion
}
