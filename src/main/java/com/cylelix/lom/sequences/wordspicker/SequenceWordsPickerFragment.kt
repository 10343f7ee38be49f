/*
 * Runs the words-picker game on a TimeAnimator loop that calls onFrame() once per frame. A game
 * follows a fixed order: onResume() shows the introduction, whose completion calls startGame().
 * startGame() reads the playable levels and calls loadLevel() for each in turn, and nextLevel()
 * moves on until endGame() shows the conclusion card. Words waiting to appear sit in the
 * pendingWords queue, shuffled per level. Words on screen are tracked in fallingWords. A word that
 * falls off the bottom, and any wrong word once tapped, go back to the end of the queue. Pausing
 * during a game stops it and cancels its tracking, so the next resume starts again from the
 * introduction.
 */
package com.cylelix.lom.sequences.wordspicker

import android.animation.TimeAnimator
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.cylelix.framework.utils.LogUtils
import com.cylelix.lom.R
import com.cylelix.lom.cards.end.CardEndGameView
import com.cylelix.lom.cards.end.CardEndView
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.data.model.impl.SequenceWordsPicker
import com.cylelix.lom.data.model.impl.SequenceWordsPickerLevel
import com.cylelix.lom.players.audio.SoundEffectManager
import com.cylelix.lom.sequences.SequenceFragment
import com.cylelix.lom.sequences.introduction.SequenceIntroductionView
import com.cylelix.lom.sequences.viewmodels.SequenceWordsPickerViewModel
import com.cylelix.lom.utils.configuration.ConfigurationManager
import java.util.LinkedList
import java.util.Random
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

/**
 * The words picker: level after level, words fall on a scrolling background and the learner taps the right ones
 * (a right word is a point, a wrong one costs a point). A level lasts its duration, or until its right words are
 * all picked; the game ends after the last level.
 */
class SequenceWordsPickerFragment : SequenceFragment(), SequenceIntroductionView.Listener {

    // region Views
    private lateinit var rootLayout: FrameLayout
    /**
     * Found in onViewCreated(); every method below relies on these views being set.
     */
    private lateinit var statusLayout: View
    private lateinit var levelTextView: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var timerTextView: TextView
    private lateinit var separatorView: View
    private lateinit var gameLayout: FrameLayout
    private lateinit var backgroundImageView: ImageView
    private lateinit var nextBackgroundImageView: ImageView
    // endregion

    /** A level's values, read when the game starts */
    private class Level(
            val uid: String,
            val title: String,
            val duration: Int,
            val speed: Double,
            val correctWords: List<String>,
            val wrongWords: List<String>,
            val backgroundImage: String,
            val fallingImage: String)

    /**
     * y is the word's top offset in pixels from the top of gameLayout. picked stops the word
     * moving and prevents it from being scored twice.
     */
    private class FallingWord(val word: String, val correct: Boolean, val view: View) {
        var y = 0f
        var picked = false
    }

    private lateinit var assetsManager: AssetsManager
    /**
     * The current level's falling image; each word view gets its own copy made from its constant
     * state.
     */
    private var fallingImage: Drawable? = null

    /**
     * Only levels that can end, being either timed or having right words, as read by readLevels()
     * at each startGame().
     */
    private var levels: List<Level> = emptyList()
    private var levelIndex = 0
    /**
     * The distinct right words picked in the current level. The level ends when this set contains
     * all of the level's correctWords.
     */
    private val pickedWords = mutableSetOf<String>()
    /**
     * A FIFO queue of (word, isRight) pairs still to be spawned. It is refilled by loadLevel(),
     * missed words and wrong picks.
     */
    private val pendingWords = LinkedList<Pair<String, Boolean>>()
    /**
     * Words on screen, including picked words until their fade-out animation ends.
     */
    private val fallingWords = mutableListOf<FallingWord>()
    private val random = Random()
    private var gameLoop: TimeAnimator? = null
    /**
     * Checked by onFrame(), onWordPicked() and endGame(), so nothing moves or scores once a game
     * is stopped.
     */
    private var gameIsRunning = false
    /**
     * Seconds left in a timed level; it is not used by levels whose duration is 0.
     */
    private var levelRemainingTime = 0f
    private var timeSinceLastSpawn = 0f
    /**
     * Pixels per second for the current level.
     */
    private var fallSpeed = 0f
    /**
     * Background scroll in pixels, kept between 0 and the game height.
     */
    private var backgroundOffset = 0f
    /**
     * Starts as null, so the first updateTimer() always sets the timer color.
     */
    private var timerFinishingSoon: Boolean? = null

    // region Lifecycle
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootLayout = view.findViewById(R.id.wordsPickerRootLayout)
        statusLayout = view.findViewById(R.id.wordsPickerStatusLayout)
        levelTextView = view.findViewById(R.id.wordsPickerLevelTextView)
        progressBar = view.findViewById(R.id.wordsPickerProgressBar)
        timerTextView = view.findViewById(R.id.wordsPickerTimerTextView)
        separatorView = view.findViewById(R.id.wordsPickerSeparatorView)
        gameLayout = view.findViewById(R.id.wordsPickerGameLayout)
        backgroundImageView = view.findViewById(R.id.wordsPickerBackgroundImageView)
        nextBackgroundImageView = view.findViewById(R.id.wordsPickerNextBackgroundImageView)

        // Must be set before image() runs, which first happens in loadLevel().
        assetsManager = AssetsManager.forTraining(sequence.training)
        configureStatus()
    }

    override fun onResume() {
        super.onResume()
        // Shows the introduction on a first resume and after a pause stopped the game, but not
        // while the conclusion is shown.
        if (!conclusionIsDisplayed && !gameIsRunning) {
            showIntroduction()
        }
    }

    override fun onPause() {
        if (gameIsRunning) {
            // A scored game is played at once: it starts again from its introduction
            stopGame()
            // The unfinished game's session is cancelled rather than sent.
            viewModel.cancelTracking()
        }
        super.onPause()
    }

    override fun onDestroyView() {
        // Stops the animator so that onFrame() never touches views of a destroyed layout.
        stopGame()
        super.onDestroyView()
    }

    override fun sendSessionBeforeExiting() {
        // A session is sent only for a game that reached its conclusion; leaving earlier cancels
        // it.
        if (conclusionIsDisplayed) {
            viewModel.stopTracking(true)
        } else {
            viewModel.cancelTracking()
        }
    }

    override fun configureStyle() {}

    override fun analyticsScreenViewName(): String = "SequenceWordsPicker"

    override fun getLayoutResource(): Int = R.layout.fragment_sequence_words_picker
    // endregion

    // region Views
    private fun configureStatus() {
        statusLayout.setBackgroundColor(styleManager.colorForKey("sequence.wordsPicker.status.background"))
        separatorView.setBackgroundColor(styleManager.colorForKey("sequence.wordsPicker.progress.border"))
        progressBar.progressTintList = ColorStateList.valueOf(styleManager.colorForKey("sequence.wordsPicker.progress.progression"))
        progressBar.progressBackgroundTintList = ColorStateList.valueOf(styleManager.colorForKey("sequence.wordsPicker.progress.track"))
        progressBar.secondaryProgressTintList = ColorStateList.valueOf(styleManager.colorForKey("sequence.wordsPicker.progress.success"))
        styleManager.configureTextView(levelTextView, "sequence.wordsPicker.level.text")
        styleManager.configureTextView(timerTextView, "sequence.wordsPicker.level.text")
    }

    private fun image(file: String?): Drawable? {
        // A null or empty name, or an image that cannot be read, gives null. The level is then
        // shown without that image.
        if (file.isNullOrEmpty()) return null
        return try {
            assetsManager.imageForFile(file)
        } catch (e: Exception) {
            LogUtils.e(TAG, "Cannot read the image $file: ${e.message}")
            null
        }
    }

    private fun createWordView(fallingWord: String): View {
        val context = requireContext()
        val wordLayout = LinearLayout(context)
        wordLayout.orientation = LinearLayout.VERTICAL
        wordLayout.gravity = Gravity.CENTER_HORIZONTAL

        // Each word gets its own Drawable instance from the constant state rather than sharing
        // one. Without a falling image, or without a constant state, the word has text only.
        fallingImage?.constantState?.newDrawable(resources)?.let { drawable ->
            val imageView = ImageView(context)
            imageView.setImageDrawable(drawable)
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            val size = resources.getDimensionPixelSize(R.dimen.sequence_word_games_falling_image_size)
            wordLayout.addView(imageView, LinearLayout.LayoutParams(size, size))
        }

        val textView = TextView(context)
        styleManager.configureTextView(textView, "sequence.wordsPicker.answer.text")
        textView.text = stripMarkup(fallingWord)
        textView.gravity = Gravity.CENTER
        val horizontalPadding = resources.getDimensionPixelSize(R.dimen.sequence_word_games_answer_padding_horizontal)
        val verticalPadding = resources.getDimensionPixelSize(R.dimen.sequence_word_games_answer_padding_vertical)
        textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        // The text view is the last child, and onWordPicked() relies on that to recolor it.
        textView.background = answerBackground(styleManager.colorForKey("sequence.wordsPicker.answer.background"))
        wordLayout.addView(textView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return wordLayout
    }

    private fun answerBackground(color: Int) = GradientDrawable().apply {
        setColor(color)
        setStroke(resources.getDimensionPixelSize(R.dimen.sequence_word_games_answer_border), styleManager.colorForKey("sequence.wordsPicker.answer.border"))
        cornerRadius = resources.getDimension(R.dimen.sequence_word_games_answer_radius)
    }
    // endregion

    // region Introduction
    private fun showIntroduction() {
        // Before the game starts, the status bar shows the first level's title and time and the
        // current score.
        resetStatus()
        sequenceIntroView.configureWithWordsPicker(sequenceWordsPicker())
        // The introduction view is added only once, even when it is shown again after a pause.
        if (sequenceIntroView.parent == null) {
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
        // Each game begins with a fresh view model state and its own tracking.
        wordsPickerViewModel().initialize()
        viewModel.startTracking()

        levels = readLevels()
        levelIndex = 0
        gameIsRunning = true
        updateScore()

        // When no level is playable, gameIsRunning is already true, so endGame() still shows the
        // conclusion.
        if (levels.isEmpty()) {
            endGame()
            return
        }
        loadLevel()
        startLoop()
    }

    /**
     * Stops the game where it is (no conclusion).
     */
    private fun stopGame() {
        // gameIsRunning is cleared first, so any frame or tap that arrives during teardown returns
        // at once.
        gameIsRunning = false
        stopLoop()
        clearFallingWords()
    }

    private fun endGame() {
        // Ensures the conclusion is shown once, however many paths reach the end of the game.
        if (!gameIsRunning) return
        stopGame()
        playSound(if (viewModel.isActivitySucceeded()) SoundEffectManager.SoundEffect.ChallengeCompleted else SoundEffectManager.SoundEffect.GameOver)
        showConclusion()
    }

    private fun readLevels(): List<Level> {
        // Null uids and titles become empty strings, and empty image names take the default
        // images.
        return sequenceWordsPicker().sortedLevels.map { level: SequenceWordsPickerLevel ->
            Level(
                    level.uid ?: "",
                    level.title ?: "",
                    level.duration,
                    level.speed,
                    level.correctWordsList(),
                    level.wrongWordsList(),
                    if (level.backgroundImage.isNullOrEmpty()) SequenceWordsPickerLevel.DEFAULT_BACKGROUND_IMAGE else level.backgroundImage,
                    if (level.fallingImage.isNullOrEmpty()) SequenceWordsPickerLevel.DEFAULT_FALLING_IMAGE else level.fallingImage)
        }.filter { level ->
            // A level without time limit ends when its right words are picked: it needs some
            level.duration > 0 || level.correctWords.isNotEmpty()
        }
    }

    private fun loadLevel() {
        // For example, 3 right and 2 wrong words give a queue of 5 pairs in random order.
        val level = levels[levelIndex]
        clearFallingWords()
        pickedWords.clear()
        pendingWords.clear()
        pendingWords.addAll((level.correctWords.map { Pair(it, true) } + level.wrongWords.map { Pair(it, false) }).shuffled(random))
        // A duration of 0 means no timer: such a level ends only when all of its right words are
        // picked.
        levelRemainingTime = level.duration.toFloat()
        timeSinceLastSpawn = 0f
        // The dp speed is converted to pixels per second. For example, 90 dp/s at density 2 gives
        // 180 px/s.
        fallSpeed = resources.displayMetrics.density * levelSpeedInDp(level, levelIndex)

        val background = image(level.backgroundImage)
        backgroundImageView.setImageDrawable(background)
        // A second copy of the background is drawn one screen height above the first, so that
        // scrolling never shows a gap.
        nextBackgroundImageView.setImageDrawable(background?.constantState?.newDrawable(resources))
        backgroundOffset = 0f
        fallingImage = image(level.fallingImage)

        // Without a title, shows the level's position, such as 2/3 for the second of three levels.
        levelTextView.text = if (level.title.isNotEmpty()) stripMarkup(level.title) else "${levelIndex + 1}/${levels.size}"
        timerTextView.visibility = if (level.duration > 0) View.VISIBLE else View.INVISIBLE
        updateTimer()
    }

    /**
     * Called both when a timer expires and when all right words are picked. After the last level,
     * it ends the game.
     */
    private fun nextLevel() {
        levelIndex++
        if (levelIndex >= levels.size) {
            endGame()
        } else {
            loadLevel()
        }
    }

    private fun startLoop() {
        // Ensures that only one animator drives onFrame().
        stopLoop()
        gameLoop = TimeAnimator().apply {
            // deltaTime is the number of milliseconds since the previous frame.
            setTimeListener { _, _, deltaTime -> onFrame(deltaTime) }
            start()
        }
    }

    private fun stopLoop() {
        gameLoop?.let {
            // The listener is removed before cancel(), so no further frame reaches onFrame().
            it.setTimeListener(null)
            it.cancel()
        }
        gameLoop = null
    }

    private fun onFrame(deltaTime: Long) {
        if (!gameIsRunning) return
        // Frames are clamped to 100 ms and then converted to seconds. For example, a 250 ms stall
        // counts as 0.1 s, so words don't jump.
        val delta = min(deltaTime, MAX_FRAME_DURATION) / 1000f
        val level = levels[levelIndex]

        scrollBackground(delta)

        if (level.duration > 0) {
            levelRemainingTime = max(0f, levelRemainingTime - delta)
            updateTimer()
            // Returns at once, because nextLevel() has already loaded the next level or ended the
            // game, and this frame's level is stale.
            if (levelRemainingTime <= 0f) {
                nextLevel()
                return
            }
        }

        timeSinceLastSpawn += delta
        // Spawns at once when nothing is falling, or else every spawnInterval() seconds. An empty
        // queue spawns nothing.
        if (fallingWords.isEmpty() || timeSinceLastSpawn >= spawnInterval()) {
            spawnWord()
        }

        val height = gameLayout.height
        val iterator = fallingWords.iterator()
        while (iterator.hasNext()) {
            val fallingWord = iterator.next()
            // Picked words stay where they are while their fade-out plays.
            if (fallingWord.picked) continue
            fallingWord.y += fallSpeed * delta
            fallingWord.view.translationY = fallingWord.y
            // Until the layout has a height, no word is treated as off screen. A word below the
            // bottom goes back to the end of the queue.
            if (height > 0 && fallingWord.y > height) {
                // Not picked: it will fall again later
                iterator.remove()
                gameLayout.removeView(fallingWord.view)
                pendingWords.addLast(Pair(fallingWord.word, fallingWord.correct))
            }
        }
    }

    private fun scrollBackground(delta: Float) {
        val height = gameLayout.height
        if (height <= 0) return
        // For example, with height 1000 px, offset 990 plus 20 wraps to 10. The second image then
        // sits at -990, so the two images cover the frame.
        backgroundOffset = (backgroundOffset + delta * resources.displayMetrics.density * backgroundSpeedInDp()) % height
        backgroundImageView.translationY = backgroundOffset
        nextBackgroundImageView.translationY = backgroundOffset - height
    }

    /**
     * The interval is the time a word takes to cross the screen divided by 4, which keeps about
     * four words visible. For example, 1800 px at 180 px/s gives 2.5 s. Any result below 0.9 s is
     * raised to 0.9 s, as is the case with no layout or no speed.
     */
    private fun spawnInterval(): Float {
        val height = gameLayout.height
        if (height <= 0 || fallSpeed <= 0f) return MIN_SPAWN_INTERVAL
        return max(MIN_SPAWN_INTERVAL, height / fallSpeed / WORDS_ON_SCREEN)
    }

    private fun spawnWord() {
        // With an empty queue, the spawn timer is not reset, so the next frame tries again.
        val (word, correct) = pendingWords.pollFirst() ?: return
        timeSinceLastSpawn = 0f
        val view = createWordView(word)
        val width = gameLayout.width
        // The word is measured no wider than the game area, or unconstrained before layout.
        val widthSpec = if (width > 0) View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST) else View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val maxX = max(0, width - view.measuredWidth)
        // The left edge is chosen at random in 0..maxX inclusive, so the word always fits
        // horizontally.
        view.translationX = (if (maxX > 0) random.nextInt(maxX + 1) else 0).toFloat()
        val fallingWord = FallingWord(word, correct, view)
        // Starts one word-height above the top, fully hidden.
        fallingWord.y = -view.measuredHeight.toFloat()
        view.translationY = fallingWord.y
        view.setOnClickListener { onWordPicked(fallingWord) }
        // Top-start gravity makes both translations offsets from the top-left corner.
        gameLayout.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.START))
        fallingWords.add(fallingWord)
    }

    private fun clearFallingWords() {
        for (fallingWord in fallingWords) {
            // A cancelled ViewPropertyAnimator does not run its end action, so words are removed
            // here directly.
            fallingWord.view.animate().cancel()
            gameLayout.removeView(fallingWord.view)
        }
        fallingWords.clear()
    }

    private fun onWordPicked(fallingWord: FallingWord) {
        // Ignores a second tap on the same word, and taps after the game stops.
        if (!gameIsRunning || fallingWord.picked) return
        fallingWord.picked = true
        val level = levels[levelIndex]

        // The answer is recorded with the level uid, the word and whether it was right.
        val answer: MutableMap<String, Any> = hashMapOf(
                "level" to level.uid,
                "word" to fallingWord.word,
                "right" to fallingWord.correct)
        wordsPickerViewModel().processUserAnswer(answer, fallingWord.correct)
        if (fallingWord.correct) {
            pickedWords.add(fallingWord.word)
        }
        playSound(if (fallingWord.correct) SoundEffectManager.SoundEffect.RightAnswer else SoundEffectManager.SoundEffect.WrongAnswer)
        updateScore()

        // Shows the answer in its color, then it goes away
        (fallingWord.view as? ViewGroup)?.let { wordLayout ->
            val textView = wordLayout.getChildAt(wordLayout.childCount - 1)
            textView.background = answerBackground(styleManager.colorForKey(
                    if (fallingWord.correct) "sequence.wordsPicker.progress.rightAnswer" else "sequence.wordsPicker.progress.wrongAnswer"))
        }
        // The word fades out and grows over 250 ms, then leaves both the list and the layout.
        fallingWord.view.animate().alpha(0f).scaleX(1.2f).scaleY(1.2f).setDuration(PICK_ANIMATION_DURATION).withEndAction {
            fallingWords.remove(fallingWord)
            gameLayout.removeView(fallingWord.view)
        }.start()

        // A wrong word falls again later; the level is over once its right words are all picked
        if (!fallingWord.correct) {
            // A right word is never queued again, so each right word can score only once per
            // level.
            pendingWords.addLast(Pair(fallingWord.word, false))
        } else if (pickedWords.containsAll(level.correctWords)) {
            // If a level ends here, loadLevel() cancels this word's animation and removes the word
            // straight away.
            nextLevel()
        }
    }

    private fun levelSpeedInDp(level: Level, index: Int): Float {
        // The configured speed and maximum speed scale DEFAULT_SPEED. For example, speed 1.5 gives
        // 135 dp/s. Missing or non-positive values fall back to the defaults.
        val configuration = ConfigurationManager.get().games?.wordsPicker
        val baseSpeed = configuration?.speed?.takeIf { it > 0f }?.times(DEFAULT_SPEED) ?: DEFAULT_SPEED
        val levelSpeedFactor = configuration?.levelSpeedFactor?.takeIf { it > 0f } ?: DEFAULT_LEVEL_SPEED_FACTOR
        val maxSpeed = configuration?.maxSpeed?.takeIf { it > 0f }?.times(DEFAULT_SPEED) ?: DEFAULT_MAX_SPEED
        // The level's speed multiplies the base speed; without it, each level is faster than the previous one
        val speed = if (level.speed > 0) baseSpeed * level.speed.toFloat() else baseSpeed * levelSpeedFactor.pow(index)
        // For example, with no level speed, index 2 gives 90 × 1.25² ≈ 140.6 dp/s. Index 7 would
        // give about 429 dp/s, which is capped to 360.
        return min(speed, maxSpeed)
    }

    /**
     * A configured value of 0 is accepted and stops the background; negative values fall back to
     * 20 dp/s.
     */
    private fun backgroundSpeedInDp(): Float =
            ConfigurationManager.get().games?.wordsPicker?.backgroundSpeed?.takeIf { it >= 0f }?.times(DEFAULT_BACKGROUND_SPEED) ?: DEFAULT_BACKGROUND_SPEED

    /**
     * Any <br> variant becomes a newline and other tags are removed. For example, "A<br/>b"
     * becomes "A\nb".
     */
    private fun stripMarkup(text: String): String =
            text.replace(LINE_BREAK_REGEX, "\n").replace(TAG_REGEX, "").trim()
    // endregion

    // region Conclusion
    override fun createConclusionCard(sequence: Sequence): CardEndView? {
        val wordsPickerViewModel = wordsPickerViewModel()
        val endCard = CardEndGameView(requireContext())
        endCard.bind(sequence)
        endCard.configureWithViewModel(wordsPickerViewModel)
        val wordsPicker = sequence as SequenceWordsPicker
        // The card receives the threshold, the total number of right words and the learner's
        // score.
        endCard.configureWithResult(wordsPicker.successThreshold, wordsPicker.totalCorrectWordsCount, wordsPickerViewModel.userScore)
        return endCard
    }

    private fun showConclusion() {
        // This flag is set even if no card is created, so the session is still sent and the
        // introduction is not shown again.
        conclusionIsDisplayed = true
        val endCard = createConclusionCard(sequence) ?: return
        endCardView = endCard
        rootLayout.addView(endCard, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }
    // endregion

    // region Status
    private fun resetStatus() {
        // Reads the first sorted level, even one that readLevels() later drops.
        val firstLevel = sequenceWordsPicker().sortedLevels.firstOrNull()
        levelTextView.text = firstLevel?.title?.let { stripMarkup(it) } ?: ""
        levelRemainingTime = firstLevel?.duration?.toFloat() ?: 0f
        updateScore()
        updateTimer()
    }

    private fun updateScore() {
        val wordsPicker = sequenceWordsPicker()
        // A minimum maximum of 1 keeps the bar valid with no right words. The secondary progress
        // marks the success threshold.
        progressBar.max = max(1, wordsPicker.totalCorrectWordsCount)
        progressBar.secondaryProgress = wordsPicker.successThreshold
        progressBar.progress = wordsPickerViewModel().userScore
    }

    private fun updateTimer() {
        // Rounds up, so 4.2 s shows as 5 and an expired timer shows 0.
        timerTextView.text = ceil(levelRemainingTime.toDouble()).toInt().toString()
        // In the last 5 seconds the timer turns to the wrong-answer color; the color is reset only
        // when this state changes.
        val finishingSoon = levelRemainingTime <= FINISHING_SOON_DURATION
        if (timerFinishingSoon != finishingSoon) {
            timerFinishingSoon = finishingSoon
            timerTextView.setTextColor(styleManager.colorForKey(
                    if (finishingSoon) "sequence.wordsPicker.progress.wrongAnswer" else "sequence.wordsPicker.level.text"))
        }
    }
    // endregion

    private fun playSound(soundEffect: SoundEffectManager.SoundEffect) {
        // A sound that fails to play is logged, and the game goes on.
        try {
            SoundEffectManager.sharedInstance().playSound(soundEffect)
        } catch (e: Exception) {
            LogUtils.e(TAG, "Cannot play ${soundEffect.path}: ${e.message}")
        }
    }

    private fun sequenceWordsPicker(): SequenceWordsPicker = sequence as SequenceWordsPicker

    private fun wordsPickerViewModel(): SequenceWordsPickerViewModel = viewModel as SequenceWordsPickerViewModel

    // region Companion
    companion object {

        private const val TAG = "SequenceWordsPicker"

        /**
         * Matches <br>, <br/> and <br /> in any letter case.
         */
        private val LINE_BREAK_REGEX = Regex("(?i)<br\\s*/?>")
        private val TAG_REGEX = Regex("<[^>]*>")

        private const val DEFAULT_SPEED = 90f // dp per second
        private const val DEFAULT_LEVEL_SPEED_FACTOR = 1.25f
        private const val DEFAULT_MAX_SPEED = 360f // dp per second
        private const val DEFAULT_BACKGROUND_SPEED = 20f // dp per second
        /**
         * Words never spawn less than this many seconds apart.
         */
        private const val MIN_SPAWN_INTERVAL = 0.9f // seconds
        private const val WORDS_ON_SCREEN = 4f
        /**
         * The largest frame time onFrame() accepts, in milliseconds.
         */
        private const val MAX_FRAME_DURATION = 100L // ms
        private const val PICK_ANIMATION_DURATION = 250L // ms
        private const val FINISHING_SOON_DURATION = 5f // seconds

        /**
         * Stores the sequence and training uids, plus the options bundle under "arg_options" if
         * there is one, as arguments.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(sequence: Sequence, options: Bundle? = null): SequenceWordsPickerFragment {
            val bundle = Bundle().apply {
                putString(SequenceFragment.ARG_SEQUENCE_UID, sequence.uid)
                putString(SequenceFragment.ARG_TRAINING_UID, sequence.getTraining().uid)
                options?.let {
                    putBundle("arg_options", it)
                }
            }
            return SequenceWordsPickerFragment().apply {
                arguments = bundle
            }
        }

    }
    // endregion
}
