/*
 * A survey fragment that shows its introduction over the pager on the first resume, then lets the
 * learner move forward only by answering, with swiping and the progress buttons turned off. Each
 * UserDidAnswerEvent for the shown question stores an answer map in the survey view model under
 * the card's position and pages to the next card; the last answer also marks the conclusion as
 * displayed and configures the end card. Leaving sends the session from the conclusion and cancels
 * it otherwise, and a SequenceSurveyReviewedEvent either goes back or restarts from the first card
 * when several launches are allowed.
 */
package com.cylelix.lom.sequences.survey

import android.os.Bundle

import com.cylelix.lom.R
import com.cylelix.lom.cards.end.CardEndSurveyView
import com.cylelix.lom.cards.end.CardEndView
import com.cylelix.lom.cards.question.CardQuestionView
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.data.model.impl.SequenceSurvey
import com.cylelix.lom.events.SequenceSurveyReviewedEvent
import com.cylelix.lom.sequences.SequenceFragment
import com.cylelix.lom.sequences.introduction.SequenceIntroductionView
import com.cylelix.lom.sequences.scroll.SequenceScrollProgressFragment
import com.cylelix.lom.sequences.viewmodels.SequenceSurveyViewModel
import com.cylelix.lom.utils.NavigationUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A survey: after its introduction, the learner answers its questions one after the other (a choice on a slider,
 * with a comment on the lowest ones when asked, a free text, or no answer when allowed), then sees its end card.
 * The answers are sent with the session when the learner leaves the end card; from there the survey can be
 * answered again when it allows several launches.
 */
class SequenceSurveyFragment : SequenceScrollProgressFragment(), SequenceIntroductionView.Listener {

    private var surveyInitialized = false

    // region Lifecycle

    override fun onResume() {
        super.onResume()
        // The survey is set up once per fragment instance; later resumes, such as a return from
        // the background, keep its current state.
        if (!surveyInitialized) {
            surveyInitialized = true
            initSurvey()
        }
    }

    override fun sendSessionBeforeExiting() {
        if (conclusionIsDisplayed) {
            viewModel.stopTracking(true)
        } else {
            viewModel.cancelTracking()
        }
    }

    // endregion

    override fun generateEndCard(): CardEndView = CardEndSurveyView(requireContext())

    // region Survey

    private fun initSurvey() {
        disableUserScroll()
        // The view model is initialized here and again in startSurvey, so its answers are empty
        // both while the introduction shows and when tracking starts.
        surveyViewModel().initialize()
        conclusionIsDisplayed = false
        viewPager.setCurrentItem(0, false)
        scrollProgressView.resetProgress()
        hideProgressControl()

        sequenceIntroView.configureWithSurvey(sequenceSurvey())
        // The introduction view may still be attached from an earlier call, and adding a view that
        // already has a parent would throw.
        if (sequenceIntroView.parent == null) {
            cardSupportFrameLayout.addView(sequenceIntroView)
        }
        sequenceIntroView.listener = this
        introductionIsDisplayed = true
    }

    override fun sequenceIntroductionCompleted(sequenceIntroduction: SequenceIntroductionView) {
        cardSupportFrameLayout.removeView(sequenceIntroduction)
        startSurvey()
    }

    private fun startSurvey() {
        introductionIsDisplayed = false
        surveyViewModel().initialize()
        viewModel.startTracking()
        showProgressControl()
    }

    private fun configureEndView() {
        conclusionIsDisplayed = true
        endCardView?.configureWithViewModel(surveyViewModel())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CardQuestionView.UserDidAnswerEvent) {
        // Answers are dropped while the introduction or the conclusion shows, and when they come
        // from a card of another sequence.
        if (introductionIsDisplayed || conclusionIsDisplayed || event.card.sequence.uid != sequence.uid) return
        // Make sure it's the question shown
        val position = viewPager.currentItem
        if (cards.getOrNull(position)?.uid != event.card.uid) return

        val answerData = hashMapOf<String, Any>(QUESTION_KEY to event.card.uid)
        event.userAnswer?.let { answer ->
            answerData[ANSWER_KEY] = answer.getUid()
            answer.getValue()?.let { answerData[VALUE_KEY] = it }
        }
        // With a chosen answer, the text is stored as its comment; without one, the text itself
        // becomes the value. A slider choice with a remark gives answer, value and comment, while
        // a free text alone gives only value.
        event.text?.let { answerData[if (event.userAnswer == null) VALUE_KEY else COMMENT_KEY] = it }
        surveyViewModel().surveyAnswers.put(position, answerData)

        // With 3 cards, answering position 2 configures the end card first, then the pager moves
        // to position 3, the end card's page.
        if (position + 1 >= cards.size) {
            configureEndView()
        }
        viewPager.setCurrentItem(position + 1, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: SequenceSurveyReviewedEvent) {
        if (!conclusionIsDisplayed) return
        // The answers given are sent before the survey is answered again
        viewModel.stopTracking(true)
        // Clearing the flag before going back means a later sendSessionBeforeExiting cancels
        // tracking instead of stopping it again, because the answers were just sent.
        if (!sequenceSurvey().isMultipleLaunchesEnabled) {
            conclusionIsDisplayed = false
            waitForMessageQueueEmptiness(Runnable { NavigationUtils.goBack() })
            return
        }
        conclusionIsDisplayed = false
        // The adapter reports POSITION_NONE for card pages, so this rebuilds every question page
        // while the end card keeps its view.
        viewPager.adapter?.notifyDataSetChanged()
        viewPager.setCurrentItem(0, false)
        scrollProgressView.resetProgress()
        startSurvey()
    }

    // endregion

    private fun sequenceSurvey(): SequenceSurvey = sequence as SequenceSurvey

    private fun surveyViewModel(): SequenceSurveyViewModel = viewModel as SequenceSurveyViewModel

    override fun configureStyle() {}

    override fun analyticsScreenViewName(): String = "SequenceSurvey"

    override fun getLayoutResource(): Int = R.layout.fragment_sequence_profiling

    // region Companion
    companion object {
        private const val QUESTION_KEY = "question"
        private const val ANSWER_KEY = "answer"
        private const val VALUE_KEY = "value"
        private const val COMMENT_KEY = "comment"

        @JvmStatic
        @JvmOverloads
        fun newInstance(sequence: Sequence, options: Bundle? = null): SequenceSurveyFragment {
            val bundle = Bundle().apply {
                putString(SequenceFragment.ARG_SEQUENCE_UID, sequence.uid)
                putString(SequenceFragment.ARG_TRAINING_UID, sequence.training.uid)
                options?.let { putBundle("arg_options", it) }
            }
            return SequenceSurveyFragment().apply {
                arguments = bundle
            }
        }
    }
    // endregion
}
