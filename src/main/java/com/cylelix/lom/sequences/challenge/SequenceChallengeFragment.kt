/*
 * Runs a timed quiz challenge on top of the scrolling card fragment. onResume calls initChallenge,
 * which resets the state, hands the drawn cards to the challenge view model and shows the
 * introduction; the introduction's completion starts tracking and, for a positive duration, a
 * one-second timer. Each UserDidAnswerEvent for the shown question is scored and advances the
 * progress bar and the pager. The last answer, or the timer reaching zero, calls challengeOver,
 * which shows the end card. The challengeInitialized and challengeInProgress flags keep these
 * steps in order, and onPause clears both, when the view model allows a restart, so the next
 * onResume starts over.
 */
package com.cylelix.lom.sequences.challenge

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView

import com.cylelix.lom.R
import com.cylelix.lom.cards.end.CardEndChallengeView
import com.cylelix.lom.cards.end.CardEndView
import com.cylelix.lom.cards.question.CardQuestionView
import com.cylelix.lom.data.model.impl.Card
import com.cylelix.lom.data.model.impl.CardQuiz
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.data.model.impl.SequenceChallenge
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.sequences.SequenceFragment
import com.cylelix.lom.sequences.introduction.SequenceIntroductionView
import com.cylelix.lom.sequences.scroll.SequenceScrollFragment
import com.cylelix.lom.sequences.viewmodels.SequenceChallengeViewModel
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.views.AppCompatProgressBar

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.util.Locale

/**
 * A challenge: after its introduction and countdown, the learner answers its quiz questions one after the other
 * within its duration (seconds, no limit when 0), then sees the end card with the result and the correction.
 * The questions are drawn from the cards: at most `questionsCount` of them, shuffled when the draw method is
 * "random" (in their order otherwise).
 * A challenge left while being played starts again from its introduction; its session is sent once it is over.
 */
class SequenceChallengeFragment : SequenceScrollFragment(), SequenceIntroductionView.Listener {

    /**
     * Looked up in the current view on each access, so this getter and the two below must only be
     * read while the view exists.
     */
    private val statusLayout: LinearLayout
        get() = requireView().findViewById(R.id.challengeStatusLayout)

    private val answersProgressBar: AppCompatProgressBar
        get() = requireView().findViewById(R.id.challengeAnswersProgressBar)

    private val timerTextView: TextView
        get() = requireView().findViewById(R.id.challengeTimerTextView)

    /**
     * Posts on the main looper, so the timer runnable runs on the UI thread, next to the views it
     * updates.
     */
    private val timerHandler = Handler(Looper.getMainLooper())
    /**
     * Counts down from the challenge duration in whole seconds.
     */
    private var remainingSeconds = 0
    /**
     * True from startChallenge until challengeOver or a restarting pause; it gates answer events
     * and makes challengeOver run only once.
     */
    private var challengeInProgress = false
    /**
     * Set by initChallenge so that onResume does not rebuild a challenge that is already set up;
     * cleared by onPause to force a restart.
     */
    private var challengeInitialized = false

    private val timerRunnable = object : Runnable {
        override fun run() {
            // Decrements before refreshing, so with a 30-second duration the first tick shows 0:29
            // one second after the start; the tick that reaches 0 ends the challenge instead of
            // posting again.
            remainingSeconds--
            refreshTimer()
            if (remainingSeconds <= 0) {
                challengeOver()
            } else {
                timerHandler.postDelayed(this, TIMER_TICK)
            }
        }
    }

    // region Lifecycle

    override fun onResume() {
        super.onResume()
        // A pause during the introduction leaves challengeInitialized set, so the introduction is
        // not rebuilt on resume.
        if (!challengeInitialized && !conclusionIsDisplayed) {
            initChallenge()
        }
    }

    override fun onPause() {
        // Only a challenge being played is reset, and only when the view model asks for a restart
        // on pause; its tracked session is cancelled rather than sent.
        if (challengeInProgress && viewModel.shouldRestartOnPause()) {
            // A challenge left while being played is played again from its start
            stopTimer()
            challengeInProgress = false
            challengeInitialized = false
            viewModel.cancelTracking()
        }
        super.onPause()
    }

    override fun onDestroyView() {
        stopTimer()
        super.onDestroyView()
    }

    /**
     * A challenge that reached its conclusion calls stopTracking with true; any other exit cancels
     * the tracking.
     */
    override fun sendSessionBeforeExiting() {
        if (conclusionIsDisplayed) {
            viewModel.stopTracking(true)
        } else {
            viewModel.cancelTracking()
        }
    }

    // endregion

    // region Cards

    override fun generateCards(): List<Card> {
        // Only quiz cards take part, ordered by position before any shuffle, so the non-random
        // draw follows the cards' positions.
        val quizCards: List<Card> = sequence.cards.filterIsInstance<CardQuiz>().sortedBy { it.position }
        // The draw method is compared case-insensitively; any value other than random keeps the
        // position order.
        val drawn = if (DRAW_METHOD_RANDOM.equals(sequenceChallenge().drawMethod, ignoreCase = true)) quizCards.shuffled() else quizCards
        val count = sequenceChallenge().questionsCount
        // A count of 0 or less, or one at least as large as the list, keeps every card. For
        // example, 12 quiz cards and a count of 5 give the first 5 of the drawn list.
        return if (count > 0 && count < drawn.size) drawn.subList(0, count) else drawn
    }

    override fun generateEndCard(): CardEndView = CardEndChallengeView(requireContext())

    // endregion

    // region Challenge

    private fun initChallenge() {
        challengeInitialized = true
        challengeInProgress = false
        stopTimer()

        challengeViewModel().initChallenge()
        // The view model gets its own list of the cards, in the same order as the pager pages.
        challengeViewModel().questions = cards.toMutableList()

        // The learner cannot swipe between questions; only answers move the pager.
        disableUserScroll()
        viewPager.adapter?.notifyDataSetChanged()
        // Returns to the first question without animation, behind the introduction.
        viewPager.setCurrentItem(0, false)

        statusLayout.gone()
        sequenceIntroView.configureWithChallenge(sequenceChallenge())
        // The introduction view is reused across restarts and added only when it is detached,
        // because adding a view that already has a parent throws.
        if (sequenceIntroView.parent == null) {
            cardSupportFrameLayout.addView(sequenceIntroView)
        }
        sequenceIntroView.listener = this
        introductionIsDisplayed = true
    }

    override fun sequenceIntroductionCompleted(sequenceIntroduction: SequenceIntroductionView) {
        cardSupportFrameLayout.removeView(sequenceIntroduction)
        introductionIsDisplayed = false
        startChallenge()
    }

    private fun startChallenge() {
        challengeInProgress = true
        viewModel.startTracking()

        statusLayout.visible()
        statusLayout.setBackgroundColor(styleManager.colorForKey("sequence.challenge.status.background"))
        // At least 1, so an empty card list still gives a valid maximum; progress then counts the
        // answered questions.
        answersProgressBar.max = cards.size.coerceAtLeast(1)
        answersProgressBar.progress = 0
        answersProgressBar.setProgressColor(styleManager.colorForKey("sequence.challenge.progress.progression"))
        answersProgressBar.setProgressBackgroundColor(styleManager.colorForKey("sequence.challenge.progress.track"))

        remainingSeconds = sequenceChallenge().duration
        // A duration of 0 or less means no time limit: the timer is hidden and never posted.
        if (remainingSeconds > 0) {
            timerTextView.visible()
            timerTextView.background = DrawableUtils.getRoundedRectangleDrawable(TIMER_RADIUS, styleManager.colorForKey("sequence.challenge.timer.background"))
            refreshTimer()
            timerHandler.postDelayed(timerRunnable, TIMER_TICK)
        } else {
            timerTextView.gone()
        }
    }

    private fun refreshTimer() {
        // Clamped at 0 and shown as minutes and seconds: 75 gives 1:15 and 5 gives 0:05. At 10
        // seconds or fewer the finished-soon style is used.
        val seconds = remainingSeconds.coerceAtLeast(0)
        val key = if (seconds <= FINISHED_SOON_SECONDS) "sequence.challenge.timer.finishedSoon.text" else "sequence.challenge.timer.normal.text"
        styleManager.configureTextView(timerTextView, key)
        timerTextView.text = String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60)
    }

    private fun stopTimer() {
        timerHandler.removeCallbacks(timerRunnable)
    }

    private fun challengeOver() {
        // Both the timer and the last answer can end the challenge; this flag makes the later call
        // return.
        if (!challengeInProgress) return
        challengeInProgress = false
        stopTimer()
        statusLayout.gone()

        conclusionIsDisplayed = true
        endCardView?.configureWithViewModel(challengeViewModel())
        // The page after the last question is the end card; it is configured with the view model's
        // results before the pager scrolls to it.
        viewPager.setCurrentItem(cards.size, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CardQuestionView.UserDidAnswerEvent) {
        // Answers that come outside a running challenge, or from another sequence, are ignored.
        if (!challengeInProgress || event.card.sequence.uid != sequence.uid) return
        // Make sure it's the question shown
        if (cards.getOrNull(viewPager.currentItem)?.uid != event.card.uid || event.userAnswer == null) return

        challengeViewModel().processUserAnswer(event)
        // Progress is the index of the answered question plus one, so answering the third question
        // sets it to 3.
        answersProgressBar.progress = viewPager.currentItem + 1

        if (viewPager.currentItem + 1 < cards.size) {
            viewPager.setCurrentItem(viewPager.currentItem + 1, true)
        } else {
            challengeOver()
        }
    }

    // endregion

    private fun sequenceChallenge(): SequenceChallenge = sequence as SequenceChallenge

    private fun challengeViewModel(): SequenceChallengeViewModel = viewModel as SequenceChallengeViewModel

    override fun configureStyle() {}

    override fun analyticsScreenViewName(): String = "SequenceChallenge"

    override fun getLayoutResource(): Int = R.layout.fragment_sequence_challenge

    // region Companion
    companion object {
        private const val DRAW_METHOD_RANDOM = "random"
        private const val TIMER_TICK = 1000L
        private const val FINISHED_SOON_SECONDS = 10
        private const val TIMER_RADIUS = 16

        @JvmStatic
        @JvmOverloads
        fun newInstance(sequence: Sequence, options: Bundle? = null): SequenceChallengeFragment {
            val bundle = Bundle().apply {
                putString(SequenceFragment.ARG_SEQUENCE_UID, sequence.uid)
                putString(SequenceFragment.ARG_TRAINING_UID, sequence.training.uid)
                options?.let { putBundle("arg_options", it) }
            }
            return SequenceChallengeFragment().apply {
                arguments = bundle
            }
        }
    }
    // endregion
}
