/*
 * Runs a profiling questionnaire on the scroll-progress sequence screen. On the first resume,
 * initProfiling resets the pager and shows either the previous result or the introduction.
 * Completing the introduction starts tracking and the questions. Each answer event for the card on
 * screen goes to the view model, and after the last card the end card is filled with the computed
 * result. A retry event starts the questionnaire again from the first card. The flags
 * introductionIsDisplayed and conclusionIsDisplayed decide which answers count and whether the
 * session is stopped or cancelled when the learner leaves.
 */
package com.cylelix.lom.sequences.profiling

import android.os.Bundle

import com.cylelix.lom.R
import com.cylelix.lom.cards.end.CardEndProfilingView
import com.cylelix.lom.cards.end.CardEndView
import com.cylelix.lom.cards.question.CardQuestionView
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.data.model.impl.SequenceProfiling
import com.cylelix.lom.events.SequenceProfilingRetryEvent
import com.cylelix.lom.sequences.SequenceFragment
import com.cylelix.lom.sequences.introduction.SequenceIntroductionView
import com.cylelix.lom.sequences.scroll.SequenceScrollProgressFragment
import com.cylelix.lom.sequences.viewmodels.SequenceProfilingViewModel

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A profiling questionnaire: each answer gives points to profiles; at the end the learner's profile (the one with
 * the most points) is shown, with the share of each profile when the sequence shows a detailed result, and the
 * training path may be rebuilt for it.
 * Played again, the sequence first shows the previous result, from which the learner may restart it.
 * Its session is sent when the learner leaves the result.
 */
class SequenceProfilingFragment : SequenceScrollProgressFragment(), SequenceIntroductionView.Listener {

    /**
     * Kept so that a later initProfiling reuses the same previous-result view instead of creating
     * another one.
     */
    private var introResultView: CardEndProfilingView? = null
    /**
     * Lets initProfiling run on the first onResume only, not each time the learner comes back to
     * the fragment.
     */
    private var questionnaireInitialized = false

    // region Lifecycle

    override fun onResume() {
        super.onResume()
        if (!questionnaireInitialized) {
            questionnaireInitialized = true
            initProfiling()
        }
    }

    override fun sendSessionBeforeExiting() {
        // Only a questionnaire that reached its result has its session sent; leaving earlier
        // cancels the tracked session.
        if (conclusionIsDisplayed) {
            viewModel.stopTracking(true)
        } else {
            viewModel.cancelTracking()
        }
    }

    // endregion

    override fun generateEndCard(): CardEndView = CardEndProfilingView(requireContext())

    // region Profiling

    private fun initProfiling() {
        // Questions move on only through the pager calls in the answer handler, not by swiping.
        disableUserScroll()
        profilingViewModel().initialize()
        conclusionIsDisplayed = false
        viewPager.setCurrentItem(0, false)
        scrollProgressView.resetProgress()
        hideProgressControl()

        // A previous result that is not a map counts as absent, and the introduction is shown
        // instead.
        @Suppress("UNCHECKED_CAST")
        val previousResult = sequenceProfiling().previousResult as? Map<String, Any>
        if (previousResult != null) {
            // The result of the previous session, from which the learner may start again
            val resultView = introResultView ?: CardEndProfilingView(requireContext()).also { introResultView = it }
            resultView.bind(sequence)
            resultView.configureWithResults(previousResult, true, true)
            // The addView calls are guarded because adding a view that already has a parent throws
            // on Android.
            if (resultView.parent == null) {
                cardSupportFrameLayout.addView(resultView)
            }
        } else {
            sequenceIntroView.configureWithProfiling(sequenceProfiling())
            if (sequenceIntroView.parent == null) {
                cardSupportFrameLayout.addView(sequenceIntroView)
            }
            sequenceIntroView.listener = this
        }
        // Set in both branches so answer events are ignored until the questionnaire actually
        // starts.
        introductionIsDisplayed = true
    }

    override fun sequenceIntroductionCompleted(sequenceIntroduction: SequenceIntroductionView) {
        cardSupportFrameLayout.removeView(sequenceIntroduction)
        startQuestionnaire()
    }

    private fun startQuestionnaire() {
        introductionIsDisplayed = false
        // initialize is called again here, so a questionnaire started from a retry gets the same
        // fresh setup as the first one.
        profilingViewModel().initialize()
        viewModel.startTracking()
        showProgressControl()
    }

    private fun configureEndView() {
        val profilingViewModel = profilingViewModel()
        // The result is computed from the points gathered by processUserAnswer before the end card
        // reads it; conclusionIsDisplayed then makes the answer handler ignore any further
        // answers.
        profilingViewModel.generateProfilingResult(profilingViewModel.mapProfilesPoints)
        conclusionIsDisplayed = true

        (endCardView as? CardEndProfilingView)?.let { endView ->
            endView.bind(sequence)
            // Only an end card of the profiling type is filled; the two false flags differ from
            // the true, true that initProfiling passes for a previous result.
            endView.configureWithViewModel(profilingViewModel)
            endView.configureWithResults(profilingViewModel.profilingResult, false, false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CardQuestionView.UserDidAnswerEvent) {
        // Answers are ignored while the introduction or the result is shown, and when they come
        // from a card of another sequence.
        if (introductionIsDisplayed || conclusionIsDisplayed || event.card.sequence.uid != sequence.uid) return
        // Make sure it's the question shown
        if (cards.getOrNull(viewPager.currentItem)?.uid != event.card.uid || event.userAnswer == null) return

        profilingViewModel().processUserAnswer(event)

        // With 5 cards, an answer on index 4 gives 5 >= 5, so the result is prepared before the
        // pager moves past the last question.
        if (viewPager.currentItem + 1 >= cards.size) {
            configureEndView()
        }
        viewPager.setCurrentItem(viewPager.currentItem + 1, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: SequenceProfilingRetryEvent) {
        // The retry view is removed only when it sits in this frame, such as the previous-result
        // card added by initProfiling.
        if (event.view.parent === cardSupportFrameLayout) {
            cardSupportFrameLayout.removeView(event.view)
        }
        if (conclusionIsDisplayed) {
            // The session of the questionnaire done is sent before it starts again
            viewModel.stopTracking(true)
        }
        conclusionIsDisplayed = false
        // The adapter is notified of a change before the pager jumps back to the first card and
        // the progress is reset.
        viewPager.adapter?.notifyDataSetChanged()
        viewPager.setCurrentItem(0, false)
        scrollProgressView.resetProgress()
        startQuestionnaire()
    }

    // endregion

    private fun sequenceProfiling(): SequenceProfiling = sequence as SequenceProfiling

    private fun profilingViewModel(): SequenceProfilingViewModel = viewModel as SequenceProfilingViewModel

    override fun configureStyle() {}

    override fun analyticsScreenViewName(): String = "SequenceProfiling"

    override fun getLayoutResource(): Int = R.layout.fragment_sequence_profiling

    // region Companion
    companion object {

        @JvmStatic
        @JvmOverloads
        fun newInstance(sequence: Sequence, options: Bundle? = null): SequenceProfilingFragment {
            // Only the sequence and training uids and the optional options go into the arguments,
            // so the Bundle is enough to recreate the fragment.
            val bundle = Bundle().apply {
                putString(SequenceFragment.ARG_SEQUENCE_UID, sequence.uid)
                putString(SequenceFragment.ARG_TRAINING_UID, sequence.training.uid)
                options?.let { putBundle("arg_options", it) }
            }
            return SequenceProfilingFragment().apply {
                arguments = bundle
            }
        }
    }
    // endregion
}
