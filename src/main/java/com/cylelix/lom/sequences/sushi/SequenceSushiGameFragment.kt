/*
 * A fragment that hosts the sushi sorting game, run by SushiGame inside gameLayout through
 * LibGDXUtils, and surrounds it with a status bar of points and remaining time, an introduction
 * view and a conclusion card. A resume with no running game and no conclusion shows the
 * introduction; completing it initializes the view model, starts tracking and starts the game.
 * SushiGame reports answers, score, time and the end through its Listener callbacks, which do
 * nothing once gameIsRunning is false. endGame stops the game, plays a success or failure sound
 * and adds the conclusion card, while pausing a running game cancels its tracking so the next
 * resume starts over.
 */
package com.cylelix.lom.sequences.sushi

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.badlogic.gdx.backends.android.AndroidFragmentApplication
import com.cylelix.framework.utils.LogUtils
import com.cylelix.lom.R
import com.cylelix.lom.cards.end.CardEndGameView
import com.cylelix.lom.cards.end.CardEndView
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.data.model.impl.SequenceSushiGame
import com.cylelix.lom.players.audio.SoundEffectManager
import com.cylelix.lom.sequences.SequenceFragment
import com.cylelix.lom.sequences.gdx.LibGDXUtils
import com.cylelix.lom.sequences.introduction.SequenceIntroductionView
import com.cylelix.lom.sequences.sushi.game.SortableElement
import com.cylelix.lom.sequences.sushi.game.SushiGame
import com.cylelix.lom.sequences.viewmodels.SequenceSushiGameViewModel
import kotlin.math.ceil
import kotlin.math.max

/**
 * The sushi game: the learner sorts the items passing on a conveyor into their categories.
 * The game itself runs in libGDX ([SushiGame]) inside this fragment; the fragment shows the introduction, the
 * remaining time and the points, tracks the answers, and shows the conclusion.
 * When the GL view can't start, the fragment keeps its other views.
 */
class SequenceSushiGameFragment : SequenceFragment(), SequenceIntroductionView.Listener, SushiGame.Listener, AndroidFragmentApplication.Callbacks {

    // region Views
    private lateinit var rootLayout: FrameLayout
    private lateinit var statusLayout: View
    private lateinit var scoreTextView: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var timerTextView: TextView
    private lateinit var separatorView: View
    private lateinit var gameLayout: FrameLayout
    // endregion

    private var sushiGame: SushiGame? = null
    /**
     * Set by startGame and cleared by endGame, onPause and onDestroyView; the callbacks check it
     * so events arriving after the end change nothing.
     */
    private var gameIsRunning = false
    /**
     * Null until the first styleTimer call, so that first call applies a style whichever value it
     * is given.
     */
    private var timerFinishingSoon: Boolean? = null
    /**
     * Kept as a single instance so removeCallbacks can cancel a pending color restore.
     */
    private val restoreScoreColorRunnable = Runnable { styleScore() }

    // region Lifecycle
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootLayout = view.findViewById(R.id.sushiGameRootLayout)
        statusLayout = view.findViewById(R.id.sushiGameStatusLayout)
        scoreTextView = view.findViewById(R.id.sushiGameScoreTextView)
        progressBar = view.findViewById(R.id.sushiGameProgressBar)
        timerTextView = view.findViewById(R.id.sushiGameTimerTextView)
        separatorView = view.findViewById(R.id.sushiGameSeparatorView)
        gameLayout = view.findViewById(R.id.sushiGameGameLayout)

        configureStatus()

        // The GL view, when the device can show it
        val template = sequenceSushiGame()
        // sushiGame is nullable and every use of it goes through a safe call, so the status,
        // introduction and conclusion still work without a game.
        sushiGame = LibGDXUtils.attachGame(this, gameLayout) {
            SushiGame(AssetsManager.forTraining(sequence.training), this, template)
        }
    }

    override fun onResume() {
        super.onResume()
        // After a pause has cancelled a running game, the introduction is shown again; a displayed
        // conclusion is left as it is.
        if (!conclusionIsDisplayed && !gameIsRunning) {
            showIntroduction()
        }
    }

    override fun onPause() {
        if (gameIsRunning) {
            // A scored game is played at once: it starts again from its introduction
            gameIsRunning = false
            viewModel.cancelTracking()
        }
        super.onPause()
    }

    override fun onDestroyView() {
        // A pending restore of the score color is removed so it does not run against the destroyed
        // view.
        scoreTextView.removeCallbacks(restoreScoreColorRunnable)
        gameIsRunning = false
        LibGDXUtils.detachGame(this)
        sushiGame = null
        super.onDestroyView()
    }

    /**
     * The session is sent only when the conclusion was reached; an abandoned game cancels it.
     */
    override fun sendSessionBeforeExiting() {
        if (conclusionIsDisplayed) {
            viewModel.stopTracking(true)
        } else {
            viewModel.cancelTracking()
        }
    }

    override fun configureStyle() {}

    override fun analyticsScreenViewName(): String = "SequenceSushiGame"

    override fun getLayoutResource(): Int = R.layout.fragment_sequence_sushi_game
    // endregion

    // region Introduction
    private fun showIntroduction() {
        resetStatus()
        sequenceIntroView.configureWithSushiGame(sequenceSushiGame())
        if (sequenceIntroView.parent == null) {
            // The introduction covers the whole root layout, above the game and the status; the
            // parent check keeps a second resume from adding it twice.
            rootLayout.addView(sequenceIntroView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        sequenceIntroView.listener = this
        introductionIsDisplayed = true
    }

    override fun sequenceIntroductionCompleted(sequenceIntroduction: SequenceIntroductionView) {
        rootLayout.removeView(sequenceIntroduction)
        introductionIsDisplayed = false
        startGame()
    }
    // endregion

    // region Game
    private fun startGame() {
        // The view model is reset before tracking starts, and the score display is set back to 0
        // before the game runs.
        sushiGameViewModel().initialize()
        viewModel.startTracking()
        gameIsRunning = true
        updateScore(0, null)
        sushiGame?.start()
    }

    private fun endGame() {
        // Time running out, all words answered and the max score can each lead here; the guard
        // keeps the sound and the conclusion to a single time.
        if (!gameIsRunning) return
        gameIsRunning = false
        sushiGame?.stop()
        playSound(if (viewModel.isActivitySucceeded()) SoundEffectManager.SoundEffect.ChallengeCompleted else SoundEffectManager.SoundEffect.GameOver)
        showConclusion()
    }

    override fun onAnswered(sushiGame: SushiGame, categoryId: String, element: SortableElement, isCorrect: Boolean) {
        if (!gameIsRunning) return
        val itemModel = element.itemModel
        // A missing uid or value is stored as an empty string, so the map holds no nulls;
        // processUserAnswer receives both the map and the result.
        val answer: MutableMap<String, Any> = hashMapOf(
                "category" to categoryId,
                "item" to (itemModel.uid ?: ""),
                "value" to (itemModel.elementValue ?: ""),
                "right" to isCorrect)
        sushiGameViewModel().processUserAnswer(answer, isCorrect)
        playSound(if (isCorrect) SoundEffectManager.SoundEffect.RightAnswer else SoundEffectManager.SoundEffect.WrongAnswer)
    }

    override fun onScoreUpdated(score: Int, pointWon: Boolean) {
        if (!gameIsRunning) return
        updateScore(score, pointWon)
    }

    override fun onMaxScoreReached(sushiGame: SushiGame) {
        // The game reports the answer that reaches the score after this: the game ends once that answer is counted
        rootLayout.post { endGame() }
    }

    override fun onTimeTick(remainingTime: Float, aboutToHaveNoMoreTime: Boolean) {
        if (!gameIsRunning) return
        // The remaining seconds are rounded up, so 4.2 shows 5 and 0.1 shows 1, and 0 appears only
        // once no time is left.
        timerTextView.text = ceil(remainingTime.toDouble()).toInt().toString()
        styleTimer(aboutToHaveNoMoreTime)
    }

    override fun onTimeElapsed(sushiGame: SushiGame) {
        endGame()
    }

    override fun onAllWordsAnswered(sushiGame: SushiGame) {
        endGame()
    }

    /**
     * Called by libGDX when a game asks to quit: the sequence's navigation stays in charge.
     */
    override fun exit() {
        LogUtils.d(SushiGame.TAG, "The game asked to exit")
    }
    // endregion

    // region Conclusion
    override fun createConclusionCard(sequence: Sequence): CardEndView? {
        val sushiGameViewModel = sushiGameViewModel()
        val endCard = object : CardEndGameView(requireContext()) {
            // The perfect state is read from the view model captured just before the card is made.
            override fun challengePerfect() = sushiGameViewModel.isActivityPerfect()
        }
        endCard.bind(sequence)
        endCard.configureWithViewModel(sushiGameViewModel)
        val successThreshold = (sequence as SequenceSushiGame).successThreshold
        endCard.configureWithResult(successThreshold, successThreshold, sushiGameViewModel.userScore)
        return endCard
    }

    private fun showConclusion() {
        conclusionIsDisplayed = true
        // conclusionIsDisplayed is set even when no card is created, so the next resume does not
        // show the introduction again.
        val endCard = createConclusionCard(sequence) ?: return
        endCardView = endCard
        rootLayout.addView(endCard, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }
    // endregion

    // region Status
    private fun configureStatus() {
        statusLayout.setBackgroundColor(styleManager.colorForKey("sequence.cards.background"))
        separatorView.setBackgroundColor(styleManager.colorForKey("sequence.sushiGame.points.separatorColor"))
        progressBar.progressTintList = ColorStateList.valueOf(styleManager.colorForKey("sequence.sushiGame.points.fillColor"))
        progressBar.progressBackgroundTintList = ColorStateList.valueOf(styleManager.colorForKey("sequence.sushiGame.points.emptyColor"))
        // A duration of zero or less hides the timer, and resetStatus shows a negative duration as
        // 0.
        timerTextView.visibility = if (sequenceSushiGame().duration > 0) View.VISIBLE else View.GONE
    }

    private fun resetStatus() {
        updateScore(0, null)
        val duration = sequenceSushiGame().duration
        timerTextView.text = max(0, duration).toString()
        styleTimer(false)
    }

    private fun updateScore(score: Int, pointWon: Boolean?) {
        val successThreshold = sequenceSushiGame().successThreshold
        // The bar's max is at least 1, so a threshold of 0 never leaves a zero max; with a
        // threshold of 10 and a score of 4, the text shows 4/10 and the bar is at 40%.
        progressBar.max = max(1, successThreshold)
        progressBar.progress = score
        scoreTextView.text = "$score/$successThreshold"
        // The normal style is applied on every update; with pointWon set, the text then flashes
        // the right or wrong color, and the normal style returns 600 ms later through
        // restoreScoreColorRunnable, with each newer point cancelling the restore still pending.
        styleScore()
        if (pointWon != null) {
            // Flashes the won or lost point
            scoreTextView.setTextColor(styleManager.colorForKey(
                    if (pointWon) "sequence.sushiGame.points.correctColor" else "sequence.sushiGame.points.wrongColor"))
            scoreTextView.removeCallbacks(restoreScoreColorRunnable)
            scoreTextView.postDelayed(restoreScoreColorRunnable, SCORE_FLASH_DURATION)
        }
    }

    /**
     * The score uses the same normal text style as the timer.
     */
    private fun styleScore() {
        styleManager.configureTextView(scoreTextView, "sequence.sushiGame.timer.normal.text")
    }

    private fun styleTimer(finishingSoon: Boolean) {
        // Restyles the timer only when its state changes, so repeated ticks in the same state skip
        // restyling.
        if (timerFinishingSoon == finishingSoon) return
        timerFinishingSoon = finishingSoon
        styleManager.configureTextView(timerTextView,
                if (finishingSoon) "sequence.sushiGame.timer.finishedSoon.text" else "sequence.sushiGame.timer.normal.text")
    }
    // endregion

    private fun playSound(soundEffect: SoundEffectManager.SoundEffect) {
        // A failure to play a sound is logged instead of thrown, so the game carries on without
        // it.
        try {
            SoundEffectManager.sharedInstance().playSound(soundEffect)
        } catch (e: Exception) {
            LogUtils.e(SushiGame.TAG, "Cannot play ${soundEffect.path}: ${e.message}")
        }
    }

    private fun sequenceSushiGame(): SequenceSushiGame = sequence as SequenceSushiGame

    private fun sushiGameViewModel(): SequenceSushiGameViewModel = viewModel as SequenceSushiGameViewModel

    // region Companion
    companion object {

        private const val SCORE_FLASH_DURATION = 600L

        @JvmStatic
        @JvmOverloads
        fun newInstance(sequence: Sequence, options: Bundle? = null): SequenceSushiGameFragment {
            val bundle = Bundle().apply {
                putString(SequenceFragment.ARG_SEQUENCE_UID, sequence.uid)
                putString(SequenceFragment.ARG_TRAINING_UID, sequence.getTraining().uid)
                // Options, when given, are nested under arg_options beside the two uids.
                options?.let {
                    putBundle("arg_options", it)
                }
            }
            return SequenceSushiGameFragment().apply {
                arguments = bundle
            }
        }

    }
    // endregion
}
