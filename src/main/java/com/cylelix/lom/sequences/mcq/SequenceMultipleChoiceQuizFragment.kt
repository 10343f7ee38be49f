/*
 * Runs a multiple-choice quiz sequence on a pager that cannot be swiped. Each resume before the
 * conclusion resets the challenge, returns to the first card and shows the introduction overlay.
 * Finishing the introduction removes the overlay, sets up pagination and starts tracking. Each
 * validate event for the current question is passed to the view model, and then the pager either
 * advances or moves to the end card and sets conclusionIsDisplayed. On exit, that flag decides
 * whether tracking is stopped or cancelled.
 */
package com.cylelix.lom.sequences.mcq

import android.os.Bundle
import butterknife.BindView
import com.cylelix.lom.R
import com.cylelix.lom.cards.end.CardEndMultipleChoiceView
import com.cylelix.lom.cards.end.CardEndView
import com.cylelix.lom.data.model.impl.Card
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.data.model.impl.SequenceMultipleChoice
import com.cylelix.lom.events.SequenceMultipleChoiceQuestionValidateEvent
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.visibleIf
import com.cylelix.lom.sequences.SequenceFragment
import com.cylelix.lom.sequences.introduction.SequenceIntroductionView
import com.cylelix.lom.sequences.scroll.SequenceScrollFragment
import com.cylelix.lom.sequences.viewmodels.SequenceMultipleChoiceQuizViewModel
import com.cylelix.lom.utils.liveSession.LiveSessionUtils
import com.cylelix.lom.views.NonSwipeableViewPager
import com.cylelix.lom.views.progress.PaginationProgressView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SequenceMultipleChoiceQuizFragment : SequenceScrollFragment(), SequenceIntroductionView.Listener {

    // region Views
    @BindView(R.id.paginationView)
    lateinit var paginationView: PaginationProgressView

    // endregion

    // region Lifecycle
    override fun onResume() {
        super.onResume()
        // Once the conclusion is shown, resuming keeps the end card on screen instead of
        // restarting the quiz.
        if (!conclusionIsDisplayed) {
            initChallenge()
        }
    }

    override fun sendSessionBeforeExiting() {
        if (conclusionIsDisplayed) {
            // The argument is true only when live mode is off, because live sessions are synced
            // separately just below.
            viewModel.stopTracking(!sequenceMultipleChoice().isLiveEnabled)
            if (sequenceMultipleChoice().isLiveEnabled) {
                LiveSessionUtils.syncLiveSession(context)
            }
        } else {
            // Leaving before the conclusion cancels tracking instead of stopping it.
            viewModel.cancelTracking()
        }
    }

    // endregion

    //region Abstract
    override fun generateCards(): List<Card> = sequenceMultipleChoice().generateCards().apply {
        // The generated cards are also appended to the view model's question list, which the event
        // handler indexes by pager position.
        multipleChoiceViewModel().questions.addAll(this)
    }

    override fun generateEndCard(): CardEndView {
        return CardEndMultipleChoiceView(requireContext())
    }
    // endregion

    // Init
    private fun initChallenge() {
        // Refreshes the pages, then resets the challenge and jumps to item 0 without animation.
        viewPager.adapter?.notifyDataSetChanged()
        multipleChoiceViewModel().initChallenge()
        viewPager.setCurrentItem(0, false)
        sequenceIntroView.configureWithMultipleChoice(sequenceMultipleChoice())
        // The intro view is added only when it has no parent, so repeated resumes never attach it
        // twice.
        if (sequenceIntroView.parent == null) {
            cardSupportFrameLayout.addView(sequenceIntroView)
        }
        sequenceIntroView.listener = this
        // Swiping is turned off right after this, so the user can move forward only by answering.
        introductionIsDisplayed = true
        (viewPager as NonSwipeableViewPager).allowSwipe(false)
    }

    private fun sequenceMultipleChoice() : SequenceMultipleChoice = sequence as SequenceMultipleChoice

    override fun configureStyle() {}

    override fun sequenceIntroductionCompleted(sequenceIntroduction: SequenceIntroductionView) {
        // Guards against the container being null when the introduction finishes.
        if (cardSupportFrameLayout != null) {
            cardSupportFrameLayout.removeView(sequenceIntroduction)
        }
        introductionIsDisplayed = false
        paginationView.configureWithViewPager(viewPager, true, styleManager)
        // Pagination is shown only for more than one card, so a single-question quiz hides it.
        paginationView.visibleIf(sequenceMultipleChoice().cardsCount > 1)
        // Tracking starts only after the introduction is dismissed, not on resume.
        viewModel.startTracking()
    }

    // Challenge end
    private fun challengeOver() {
        paginationView.gone()
        // Index cardsCount is one past the last question, which is the end card. For example, with
        // 3 questions on items 0 to 2, the end card is item 3.
        viewPager.setCurrentItem(sequenceMultipleChoice().cardsCount, true)
        configureEndSequence()
    }

    private fun configureEndSequence() {
        conclusionIsDisplayed = true
        // The flag is set first, so exiting from here stops tracking instead of cancelling it.
        endCardView!!.configureWithViewModel(multipleChoiceViewModel())
    }

    override fun analyticsScreenViewName(): String = "SequenceMultipleChoiceQuiz"

    override fun getLayoutResource(): Int = R.layout.fragment_sequence_multiple_choice_quiz

    /**
     * Runs on the main thread, and events whose questionID does not match the question at the
     * current pager item are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: SequenceMultipleChoiceQuestionValidateEvent) {
        // Make sure it's the right question
        if (event.questionID != multipleChoiceViewModel().questions[viewPager.currentItem].uid) return

        multipleChoiceViewModel().processUserAnswer(event)
        // Example: with cardsCount 3 and current item 1, 2 < 3, so the pager moves to item 2. From
        // item 2, 3 < 3 fails and the challenge ends.
        if (viewPager.currentItem+1 < sequenceMultipleChoice().cardsCount) {
            viewPager.setCurrentItem(viewPager.currentItem+1, true)
        } else {
            challengeOver()
        }
    }

    /**
     * Casts the shared viewModel to the quiz-specific type.
     */
    private fun multipleChoiceViewModel() : SequenceMultipleChoiceQuizViewModel =
            viewModel as SequenceMultipleChoiceQuizViewModel

    // region Companion
    companion object {

        /**
         * JvmOverloads gives Java callers a one-argument overload where options is null.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(sequence: Sequence, options: Bundle? = null): SequenceMultipleChoiceQuizFragment {
            // Stores the sequence and training uids, and nests options under "arg_options" only
            // when options are given.
            val bundle = Bundle().apply {
                putString(SequenceFragment.ARG_SEQUENCE_UID, sequence.uid)
                putString(SequenceFragment.ARG_TRAINING_UID, sequence.getTraining().uid)
                options?.let {
                    putBundle("arg_options", it)
                }
            }
            return SequenceMultipleChoiceQuizFragment().apply {
                arguments = bundle
            }
        }

    }
    // endregion
}
