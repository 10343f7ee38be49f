/*
 * Runs a word-sorting game: a libGDX game inside the fragment reports each thrown word, score
 * change, tick and end condition through listener callbacks, and the fragment keeps its Android
 * views (score bar, dots, current word) and the view model's tracking in step with them. Control
 * goes from onResume to the introduction, from the introduction's completion to startGame, and
 * from any of the game's three end callbacks to endGame, which plays a result sound and adds the
 * conclusion card. The gameIsRunning flag is the shared gate: every game listener callback returns
 * early while it is false. The fragment owns the ticking MediaPlayer and releases it on pause, on
 * destroy and before each new ticking sound.
 */
package com.cylelix.lom.sequences.wordspool

import android.content.res.AssetFileDescriptor
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.badlogic.gdx.backends.android.AndroidFragmentApplication
import com.cylelix.framework.utils.LogUtils
import com.cylelix.lom.R
import com.cylelix.lom.cards.end.CardEndGameView
import com.cylelix.lom.cards.end.CardEndView
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.data.model.impl.SequenceWordsPool
import com.cylelix.lom.data.model.impl.SequenceWordsPoolCategory
import com.cylelix.lom.players.audio.SoundEffectManager
import com.cylelix.lom.sequences.SequenceFragment
import com.cylelix.lom.sequences.gdx.LibGDXUtils
import com.cylelix.lom.sequences.introduction.SequenceIntroductionView
import com.cylelix.lom.sequences.viewmodels.SequenceWordsPoolViewModel
import com.cylelix.lom.sequences.wordspool.game.WordsPoolGame
import kotlin.math.max

/**
 * The words pool: the learner throws each word, carried by a puck, into the corner of its category.
 * The game itself runs in libGDX ([WordsPoolGame]) inside this fragment; the fragment shows the introduction,
 * the current word, the points and the answered words, tracks the answers, and shows the conclusion.
 * When the GL view can't start, the fragment keeps its other views.
 */
class SequenceWordsPoolFragment : SequenceFragment(), SequenceIntroductionView.Listener, WordsPoolGame.Listener, AndroidFragmentApplication.Callbacks {

    // region Views
    private lateinit var rootLayout: FrameLayout
    private lateinit var statusLayout: View
    private lateinit var scoreTextView: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var timerTextView: TextView
    private lateinit var separatorView: View
    private lateinit var dotsLayout: LinearLayout
    private lateinit var currentWordTextView: TextView
    private lateinit var gameLayout: FrameLayout
    // endregion

    private var wordsPoolGame: WordsPoolGame? = null
    /**
     * Set to true by startGame and cleared by endGame, onPause and onDestroyView, so events the
     * game sends after the end or a pause touch neither the views nor the view model.
     */
    private var gameIsRunning = false
    /**
     * Holds at most one ticking player at a time: playTickingSound replaces it and
     * stopTickingSound stops and releases it.
     */
    private var tickingPlayer: MediaPlayer? = null
    /**
     * Kept as a single instance so that updateScore and onDestroyView can remove the pending post
     * before posting it again or leaving.
     */
    private val restoreScoreColorRunnable = Runnable { styleScore() }

    // region Lifecycle
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootLayout = view.findViewById(R.id.wordsPoolRootLayout)
        statusLayout = view.findViewById(R.id.wordsPoolStatusLayout)
        scoreTextView = view.findViewById(R.id.wordsPoolScoreTextView)
        progressBar = view.findViewById(R.id.wordsPoolProgressBar)
        timerTextView = view.findViewById(R.id.wordsPoolTimerTextView)
        separatorView = view.findViewById(R.id.wordsPoolSeparatorView)
        dotsLayout = view.findViewById(R.id.wordsPoolDotsLayout)
        currentWordTextView = view.findViewById(R.id.wordsPoolCurrentWordTextView)
        gameLayout = view.findViewById(R.id.wordsPoolGameLayout)

        // Colors and text styles are set once here; resetStatus later refills only the values.
        configureStatus()

        // The GL view, when the device can show it
        val template = sequenceWordsPool()
        // The lambda builds the game for attachGame. When attachGame gives no game, wordsPoolGame
        // stays null and startGame's null-safe call simply starts nothing.
        wordsPoolGame = LibGDXUtils.attachGame(this, gameLayout) {
            WordsPoolGame(AssetsManager.forTraining(sequence.training), this, template)
        }
    }

    override fun onResume() {
        super.onResume()
        // After a pause, gameIsRunning is false, so an interrupted game comes back as its
        // introduction. Once the conclusion is shown, nothing is shown again.
        if (!conclusionIsDisplayed && !gameIsRunning) {
            showIntroduction()
        }
    }

    override fun onPause() {
        stopTickingSound()
        if (gameIsRunning) {
            // A scored game is played at once: it starts again from its introduction (libGDX resets the game on pause)
            gameIsRunning = false
            // Cancelling, not stopping, means an interrupted game is not kept as a session.
            viewModel.cancelTracking()
        }
        super.onPause()
    }

    override fun onDestroyView() {
        // Drops a pending color restore so that it does not run after the view is gone.
        scoreTextView.removeCallbacks(restoreScoreColorRunnable)
        stopTickingSound()
        gameIsRunning = false
        // Detaches the GL game. Clearing wordsPoolGame afterwards makes a later startGame do
        // nothing to it.
        LibGDXUtils.detachGame(this)
        wordsPoolGame = null
        super.onDestroyView()
    }

    override fun sendSessionBeforeExiting() {
        // Only a game whose conclusion was reached is stopped with true; any other exit discards
        // the tracked session.
        if (conclusionIsDisplayed) {
            viewModel.stopTracking(true)
        } else {
            viewModel.cancelTracking()
        }
    }

    /**
     * Left empty because the status views are styled in configureStatus.
     */
    override fun configureStyle() {}

    override fun analyticsScreenViewName(): String = "SequenceWordsPool"

    override fun getLayoutResource(): Int = R.layout.fragment_sequence_words_pool
    // endregion

    // region Introduction
    private fun showIntroduction() {
        // Clears the score, the word and the dots so the introduction never shows a previous
        // game's state.
        resetStatus()
        sequenceIntroView.configureWithWordsPool(sequenceWordsPool())
        // The introduction view can still be attached from an earlier display, and adding a view
        // that already has a parent would throw.
        if (sequenceIntroView.parent == null) {
            rootLayout.addView(sequenceIntroView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        // The listener is set again at each display so that completion always comes back to
        // startGame.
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
        // The view model is initialized before tracking starts and before the flag opens the
        // callbacks. The status is cleared before the game starts, so the first score and word
        // land on empty views.
        wordsPoolViewModel().initialize()
        viewModel.startTracking()
        gameIsRunning = true
        resetStatus()
        wordsPoolGame?.start()
    }

    private fun endGame() {
        // Time elapsed, max score and all words answered all lead here, and two of them can arrive
        // together on the last word. The guard keeps only the first, so the sound and the card are
        // added once.
        if (!gameIsRunning) return
        gameIsRunning = false
        stopTickingSound()
        // The sound is chosen from the view model's success, read before the conclusion card is
        // built.
        playSound(if (viewModel.isActivitySucceeded()) SoundEffectManager.SoundEffect.ChallengeCompleted else SoundEffectManager.SoundEffect.GameOver)
        showConclusion()
    }

    override fun onScoreUpdated(score: Int, answer: Boolean) {
        if (!gameIsRunning) return
        updateScore(score, answer)
    }

    override fun onAnswered(wordsPoolGame: WordsPoolGame, sequenceWordsPoolCategory: SequenceWordsPoolCategory, word: String, correct: Boolean, index: Int) {
        if (!gameIsRunning) return
        // Records the category's uid (an empty string when it is null), the word and the result.
        // The map is handed with the result to processUserAnswer.
        val answer: MutableMap<String, Any> = hashMapOf(
                "category" to (sequenceWordsPoolCategory.uid ?: ""),
                "word" to word,
                "right" to correct)
        wordsPoolViewModel().processUserAnswer(answer, correct)
        // The index is the game's running answer count; markDot fills only right answers.
        markDot(index, correct)
        playSound(if (correct) SoundEffectManager.SoundEffect.RightAnswer else SoundEffectManager.SoundEffect.WrongAnswer)
    }

    override fun onCurrentWordUpdated(word: String) {
        if (!gameIsRunning) return
        currentWordTextView.text = LibGDXUtils.getText(word)
    }

    override fun onTimeElapsed(wordsPoolGame: WordsPoolGame) {
        endGame()
    }

    override fun onMaxScoreReached(wordsPoolGame: WordsPoolGame) {
        endGame()
    }

    override fun onAllWordsAnswered(wordsPoolGame: WordsPoolGame) {
        endGame()
    }

    override fun onTick(tickingSoundName: String?, loop: Boolean) {
        if (!gameIsRunning) return
        playTickingSound(tickingSoundName, loop)
    }

    /**
     * Called by libGDX when a game asks to quit: the sequence's navigation stays in charge.
     */
    override fun exit() {
        LogUtils.d(TAG, "The game asked to exit")
    }
    // endregion

    // region Conclusion
    override fun createConclusionCard(sequence: Sequence): CardEndView? {
        val wordsPoolViewModel = wordsPoolViewModel()
        // The end card's challengePerfect is answered by the view model's perfect check.
        val endCard = object : CardEndGameView(requireContext()) {
            override fun challengePerfect() = wordsPoolViewModel.isActivityPerfect()
        }
        endCard.bind(sequence)
        endCard.configureWithViewModel(wordsPoolViewModel)
        val successThreshold = (sequence as SequenceWordsPool).successThreshold
        // Both threshold arguments take the sequence's successThreshold, and the result is the
        // view model's userScore.
        endCard.configureWithResult(successThreshold, successThreshold, wordsPoolViewModel.userScore)
        return endCard
    }

    private fun showConclusion() {
        // The flag is set before the card is built, so even when no card comes back, onResume
        // won't show the introduction again and sendSessionBeforeExiting treats the game as
        // finished.
        conclusionIsDisplayed = true
        val endCard = createConclusionCard(sequence) ?: return
        endCardView = endCard
        rootLayout.addView(endCard, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }
    // endregion

    // region Status
    private fun configureStatus() {
        // All colors come from the style manager's keys.
        statusLayout.setBackgroundColor(styleManager.colorForKey("sequence.cards.background"))
        separatorView.setBackgroundColor(styleManager.colorForKey("sequence.wordsPool.points.separatorColor"))
        progressBar.progressTintList = ColorStateList.valueOf(styleManager.colorForKey("sequence.wordsPool.points.fillColor"))
        progressBar.progressBackgroundTintList = ColorStateList.valueOf(styleManager.colorForKey("sequence.wordsPool.points.emptyColor"))
        // The game shows its own clock
        timerTextView.visibility = View.GONE
        styleManager.configureTextView(currentWordTextView, "sequence.wordsPool.currentWord.text")
        currentWordTextView.setBackgroundColor(styleManager.colorForKey("sequence.wordsPool.currentWord.background"))
    }

    private fun resetStatus() {
        // A null pointWon sets the score to 0 without a color flash.
        updateScore(0, null)
        currentWordTextView.text = ""
        configureDots()
    }

    private fun updateScore(score: Int, pointWon: Boolean?) {
        val successThreshold = sequenceWordsPool().successThreshold
        // max(1, …) keeps the bar's maximum positive. For example, a threshold of 8 and a score of
        // 3 give a bar at 3 of 8 and the text "3/8". A threshold of 0 gives a maximum of 1 and the
        // text "3/0".
        progressBar.max = max(1, successThreshold)
        progressBar.progress = score
        scoreTextView.text = "$score/$successThreshold"
        // The normal style is applied first, so the flash color below overrides it only until the
        // runnable applies it again.
        styleScore()
        if (pointWon != null) {
            // Flashes the won or lost point
            scoreTextView.setTextColor(styleManager.colorForKey(
                    if (pointWon) "sequence.wordsPool.points.correctColor" else "sequence.wordsPool.points.wrongColor"))
            // Rapid answers restart the flash. For example, with answers 400 ms apart, the second
            // removes the first restore, and the normal color returns 600 ms after the last
            // answer.
            scoreTextView.removeCallbacks(restoreScoreColorRunnable)
            scoreTextView.postDelayed(restoreScoreColorRunnable, SCORE_FLASH_DURATION)
        }
    }

    private fun styleScore() {
        styleManager.configureTextView(scoreTextView, "sequence.wordsPool.timer.normal.text")
    }

    /**
     * One dot per word of the game, filled when its word is sorted right.
     */
    private fun configureDots() {
        dotsLayout.removeAllViews()
        val wordsCount = sequenceWordsPool().totalWordsCount
        // With no words or more than MAX_DOTS_COUNT, the row is hidden and left empty, so markDot
        // finds no child and does nothing.
        if (wordsCount <= 0 || wordsCount > MAX_DOTS_COUNT) {
            dotsLayout.visibility = View.GONE
            return
        }
        dotsLayout.visibility = View.VISIBLE
        val size = resources.getDimensionPixelSize(R.dimen.sequence_word_games_dot_size)
        val margin = resources.getDimensionPixelSize(R.dimen.sequence_word_games_dot_margin)
        for (i in 0 until wordsCount) {
            val dot = View(requireContext())
            dot.background = dotDrawable(styleManager.colorForKey("sequence.wordsPool.dots.normalColor"))
            val layoutParams = LinearLayout.LayoutParams(size, size)
            // The margin goes only on the left and right, spacing the dots along the row.
            layoutParams.setMargins(margin, 0, margin, 0)
            dotsLayout.addView(dot, layoutParams)
        }
    }

    private fun markDot(index: Int, correct: Boolean) {
        // Wrong answers and indexes outside the dots present are ignored.
        if (!correct || index < 0 || index >= dotsLayout.childCount) return
        dotsLayout.getChildAt(index).background = dotDrawable(styleManager.colorForKey("sequence.wordsPool.dots.rightAnsweredColor"))
    }

    /**
     * Each call builds a new drawable, so recoloring one dot never changes another.
     */
    private fun dotDrawable(color: Int) = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setColor(color)
    }
    // endregion

    // region Sounds
    private fun playSound(soundEffect: SoundEffectManager.SoundEffect) {
        // A failing sound effect is only logged, so the game goes on.
        try {
            SoundEffectManager.sharedInstance().playSound(soundEffect)
        } catch (e: Exception) {
            LogUtils.e(TAG, "Cannot play ${soundEffect.path}: ${e.message}")
        }
    }

    private fun playTickingSound(soundName: String?, loop: Boolean) {
        // The previous ticking sound is always stopped first. A null or empty name just stops it.
        stopTickingSound()
        if (soundName.isNullOrEmpty()) return
        try {
            // The asset can come back as a file descriptor (with offset and length) or as a path
            // string; a null result ends the call, and any other kind releases the new player.
            val dataSource = AssetsManager.forTraining(sequence.training).assetFileDescriptorForFile(soundName) ?: return
            val player = MediaPlayer()
            when (dataSource) {
                is AssetFileDescriptor -> player.setDataSource(dataSource.fileDescriptor, dataSource.startOffset, dataSource.length)
                is String -> player.setDataSource(dataSource)
                else -> {
                    player.release()
                    return
                }
            }
            // The Clock asks for looping, so the sound lasts until stopTickingSound.
            player.isLooping = loop
            // Preparing synchronously before start means the sound begins on this call.
            player.prepare()
            player.start()
            tickingPlayer = player
        } catch (e: Exception) {
            LogUtils.e(TAG, "Cannot play $soundName: ${e.message}")
        }
    }

    private fun stopTickingSound() {
        tickingPlayer?.let {
            try {
                // stop throws IllegalStateException in some player states; the player is released
                // either way.
                it.stop()
            } catch (e: IllegalStateException) {
                // Not started
            }
            it.release()
        }
        tickingPlayer = null
    }
    // endregion

    private fun sequenceWordsPool(): SequenceWordsPool = sequence as SequenceWordsPool

    private fun wordsPoolViewModel(): SequenceWordsPoolViewModel = viewModel as SequenceWordsPoolViewModel

    // region Companion
    companion object {

        private const val TAG = "SequenceWordsPool"
        /**
         * Duration of the score color flash, in milliseconds.
         */
        private const val SCORE_FLASH_DURATION = 600L
        /**
         * Above this many words the dots row is hidden.
         */
        private const val MAX_DOTS_COUNT = 40

        @JvmStatic
        @JvmOverloads
        fun newInstance(sequence: Sequence, options: Bundle? = null): SequenceWordsPoolFragment {
            val bundle = Bundle().apply {
                // Only the sequence and training uids are stored; the fragment resolves them
                // later.
                putString(SequenceFragment.ARG_SEQUENCE_UID, sequence.uid)
                putString(SequenceFragment.ARG_TRAINING_UID, sequence.getTraining().uid)
                options?.let {
                    // Extra options are nested as one bundle under "arg_options".
                    putBundle("arg_options", it)
                }
            }
            return SequenceWordsPoolFragment().apply {
                arguments = bundle
            }
        }

    }
    // endregion
}
