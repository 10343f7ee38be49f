/*
 * Runs the gap fill game. onResume shows the introduction, whose completion calls startGame;
 * startGame reads the sentences into Question objects, loads the first one and starts a
 * TimeAnimator whose frames call onFrame. onFrame advances the timer, spawns words from the
 * pendingAnswers queue and moves the FallingAnswer views down. A word that overlaps the cursor is
 * scored through the view model and shown in the gap, and after a delay nextQuestion loads the
 * next sentence; a word that falls past the bottom is queued again. endGame runs when the
 * sentences run out or the timer reaches zero, and shows the conclusion card. gameIsRunning and
 * answerIsDisplayed gate the touch handler, the frame loop and the delayed runnable.
 */
package com.cylelix.lom.sequences.gapFill

import android.animation.TimeAnimator
import android.content.res.ColorStateList
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.MotionEvent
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
import com.cylelix.lom.data.model.impl.SequenceGapFill
import com.cylelix.lom.players.audio.SoundEffectManager
import com.cylelix.lom.sequences.SequenceFragment
import com.cylelix.lom.sequences.introduction.SequenceIntroductionView
import com.cylelix.lom.sequences.viewmodels.SequenceGapFillViewModel
import com.cylelix.lom.utils.configuration.ConfigurationManager
import java.util.LinkedList
import java.util.Random
import java.util.regex.Pattern
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

/**
 * The gap fill: a sentence with a gap is shown above the game; its answers and distractors fall from the top, and the
 * learner moves the cursor at the bottom to catch the word that fills the gap. Each caught word answers the sentence,
 * then the next one comes, until the sentences or the time are over.
 */
class SequenceGapFillFragment : SequenceFragment(), SequenceIntroductionView.Listener {

    // region Views
    private lateinit var rootLayout: FrameLayout
    private lateinit var statusLayout: View
    private lateinit var scoreTextView: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var timerTextView: TextView
    private lateinit var separatorView: View
    private lateinit var questionTextView: TextView
    private lateinit var gameLayout: FrameLayout
    private lateinit var backgroundImageView: ImageView
    private lateinit var cursorImageView: ImageView
    // endregion

    private class Question(val uid: String, val sentence: String, val answers: List<String>, val options: List<String>)

    /**
     * A word on screen with its view. y is the word's top in pixels within the game layout; it is
     * kept here and copied to translationY on each frame.
     */
    private class FallingAnswer(val word: String, val view: View) {
        var y = 0f
    }

    private lateinit var assetsManager: AssetsManager
    private var fallingImage: Drawable? = null

    /**
     * Built by readQuestions at each start; questionIndex points at the sentence shown.
     */
    private var questions: List<Question> = emptyList()
    private var questionIndex = 0
    /**
     * The current sentence's words that are not yet on screen. Words spawn from the front, and
     * missed words go back at the end.
     */
    private val pendingAnswers = LinkedList<String>()
    private val fallingAnswers = mutableListOf<FallingAnswer>()
    private val random = Random()
    private var gameLoop: TimeAnimator? = null
    private var gameIsRunning = false
    private var answerIsDisplayed = false
    /**
     * remainingTime, elapsedTime, questionStartTime and timeSinceLastSpawn are all in seconds of
     * game time, and only onFrame advances them.
     */
    private var remainingTime = 0f
    private var elapsedTime = 0f
    private var questionStartTime = 0f
    private var timeSinceLastSpawn = 0f
    /**
     * In pixels per second: the configured speed in dp multiplied by the screen density at start.
     */
    private var fallSpeed = 0f
    /**
     * The timer style applied last; null makes the first updateTimer apply one.
     */
    private var timerFinishingSoon: Boolean? = null
    /**
     * Posted on the game layout after a word is caught; stopGame removes it so that it cannot load
     * a sentence once the game has stopped.
     */
    private val nextQuestionRunnable = Runnable { nextQuestion() }

    // region Lifecycle
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootLayout = view.findViewById(R.id.gapFillRootLayout)
        statusLayout = view.findViewById(R.id.gapFillStatusLayout)
        scoreTextView = view.findViewById(R.id.gapFillScoreTextView)
        progressBar = view.findViewById(R.id.gapFillProgressBar)
        timerTextView = view.findViewById(R.id.gapFillTimerTextView)
        separatorView = view.findViewById(R.id.gapFillSeparatorView)
        questionTextView = view.findViewById(R.id.gapFillQuestionTextView)
        gameLayout = view.findViewById(R.id.gapFillGameLayout)
        backgroundImageView = view.findViewById(R.id.gapFillBackgroundImageView)
        cursorImageView = view.findViewById(R.id.gapFillCursorImageView)

        assetsManager = AssetsManager.forTraining(sequence.training)
        configureViews()

        // Down and move events put the cursor under the finger while a game runs. Returning true
        // consumes every event, so the move events keep arriving.
        gameLayout.setOnTouchListener { _, event ->
            if (gameIsRunning && (event.actionMasked == MotionEvent.ACTION_DOWN || event.actionMasked == MotionEvent.ACTION_MOVE)) {
                moveCursorTo(event.x)
            }
            true
        }
    }

    override fun onResume() {
        super.onResume()
        // The introduction is shown on every resume unless the conclusion is displayed or a game
        // is running.
        if (!conclusionIsDisplayed && !gameIsRunning) {
            showIntroduction()
        }
    }

    override fun onPause() {
        // The tracked session of the interrupted game is cancelled, not sent.
        if (gameIsRunning) {
            // A scored game is played at once: it starts again from its introduction
            stopGame()
            viewModel.cancelTracking()
        }
        super.onPause()
    }

    override fun onDestroyView() {
        // Cancels the animator and the delayed runnable before the views they touch go away.
        stopGame()
        super.onDestroyView()
    }

    /**
     * A game that reached its conclusion calls stopTracking with true; any other exit cancels the
     * tracking.
     */
    override fun sendSessionBeforeExiting() {
        if (conclusionIsDisplayed) {
            viewModel.stopTracking(true)
        } else {
            viewModel.cancelTracking()
        }
    }

    override fun configureStyle() {}

    override fun analyticsScreenViewName(): String = "SequenceGapFill"

    override fun getLayoutResource(): Int = R.layout.fragment_sequence_gap_fill
    // endregion

    // region Views
    private fun configureViews() {
        statusLayout.setBackgroundColor(styleManager.colorForKey("sequence.challenge.status.background"))
        separatorView.setBackgroundColor(styleManager.colorForKey("sequence.challenge.progress.border"))
        progressBar.progressTintList = ColorStateList.valueOf(styleManager.colorForKey("sequence.gapfill.rightAnswer"))
        progressBar.progressBackgroundTintList = ColorStateList.valueOf(styleManager.colorForKey("sequence.challenge.progress.track"))
        styleManager.configureTextView(scoreTextView, "sequence.challenge.timer.normal.text")
        // The timer is shown only for a positive duration; 0 means no limit.
        timerTextView.visibility = if (sequenceGapFill().duration > 0) View.VISIBLE else View.GONE

        styleManager.configureTextView(questionTextView, "sequence.gapfill.question.text")
        questionTextView.setBackgroundColor(styleManager.colorForKey("sequence.gapfill.question.background"))

        val gapFill = sequenceGapFill()
        backgroundImageView.setImageDrawable(image(gapFill.backgroundImage))
        fallingImage = image(gapFill.fallingImage)
        val cursorImage = image(gapFill.cursorImage)
        // Without a cursor image, a bar of the cursor dimensions is drawn, with a corner radius of
        // half its height so its ends are round.
        if (cursorImage != null) {
            cursorImageView.setImageDrawable(cursorImage)
        } else {
            // A plain bar in the answers' border color
            cursorImageView.setImageDrawable(GradientDrawable().apply {
                setColor(styleManager.colorForKey("sequence.gapfill.answer.border"))
                cornerRadius = resources.getDimension(R.dimen.sequence_word_games_cursor_height) / 2
                setSize(resources.getDimensionPixelSize(R.dimen.sequence_word_games_cursor_width),
                        resources.getDimensionPixelSize(R.dimen.sequence_word_games_cursor_height))
            })
        }
    }

    /**
     * An empty name, or an image that cannot be read, gives null, so each image is optional.
     */
    private fun image(file: String?): Drawable? {
        if (file.isNullOrEmpty()) return null
        return try {
            assetsManager.imageForFile(file)
        } catch (e: Exception) {
            LogUtils.e(TAG, "Cannot read the image $file: ${e.message}")
            null
        }
    }

    private fun createAnswerView(word: String): View {
        val context = requireContext()
        val answerLayout = LinearLayout(context)
        answerLayout.orientation = LinearLayout.VERTICAL
        answerLayout.gravity = Gravity.CENTER_HORIZONTAL

        // Each falling word gets its own drawable from the image's constant state, so the views do
        // not share one drawable's bounds.
        fallingImage?.constantState?.newDrawable(resources)?.let { drawable ->
            val imageView = ImageView(context)
            imageView.setImageDrawable(drawable)
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            val size = resources.getDimensionPixelSize(R.dimen.sequence_word_games_falling_image_size)
            answerLayout.addView(imageView, LinearLayout.LayoutParams(size, size))
        }

        val textView = TextView(context)
        styleManager.configureTextView(textView, "sequence.gapfill.answer.text")
        // Only the displayed text has its markup removed; the raw word is what is compared with
        // the answers and sent.
        textView.text = stripMarkup(word)
        textView.gravity = Gravity.CENTER
        val horizontalPadding = resources.getDimensionPixelSize(R.dimen.sequence_word_games_answer_padding_horizontal)
        val verticalPadding = resources.getDimensionPixelSize(R.dimen.sequence_word_games_answer_padding_vertical)
        textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        textView.background = GradientDrawable().apply {
            setColor(styleManager.colorForKey("sequence.gapfill.answer.background"))
            setStroke(resources.getDimensionPixelSize(R.dimen.sequence_word_games_answer_border), styleManager.colorForKey("sequence.gapfill.answer.border"))
            cornerRadius = resources.getDimension(R.dimen.sequence_word_games_answer_radius)
        }
        answerLayout.addView(textView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return answerLayout
    }
    // endregion

    // region Introduction
    private fun showIntroduction() {
        // While the introduction is up, the status shows the full duration, an empty sentence and
        // the current score.
        resetStatus()
        sequenceIntroView.configureWithGapFill(sequenceGapFill())
        // The introduction view is reused and is added over the whole root layout only when it is
        // detached.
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
        // The view model is reset and tracking started before any answer can be processed.
        gapFillViewModel().initGapFill()
        viewModel.startTracking()

        questions = readQuestions()
        questionIndex = 0
        remainingTime = sequenceGapFill().duration.toFloat()
        elapsedTime = 0f
        // For example, the default 90 dp/s on a screen density of 2 falls at 180 px/s.
        fallSpeed = resources.displayMetrics.density * fallSpeedInDp()
        answerIsDisplayed = false
        gameIsRunning = true
        // Puts the cursor back at its laid-out position.
        cursorImageView.translationX = 0f
        updateScore()
        updateTimer()

        // When no sentence has a word to catch, the game ends at once; endGame still runs because
        // gameIsRunning is already true.
        if (!loadQuestion()) {
            endGame()
            return
        }
        startLoop()
    }

    /**
     * Stops the game where it is (no conclusion).
     */
    private fun stopGame() {
        // Clearing gameIsRunning first makes any frame, touch or runnable still pending return
        // without effect.
        gameIsRunning = false
        answerIsDisplayed = false
        stopLoop()
        gameLayout.removeCallbacks(nextQuestionRunnable)
        clearFallingAnswers()
    }

    private fun endGame() {
        // Runs once per game: stopGame clears gameIsRunning, so a second call returns early.
        if (!gameIsRunning) return
        stopGame()
        // The sound depends on whether the view model judges the activity succeeded.
        playSound(if (viewModel.isActivitySucceeded()) SoundEffectManager.SoundEffect.ChallengeCompleted else SoundEffectManager.SoundEffect.GameOver)
        showConclusion()
    }

    private fun readQuestions(): List<Question> {
        // Options are the answers followed by the distractors, without duplicates; a null uid or
        // sentence becomes an empty string.
        return sequenceGapFill().sortedSentences.map { sentence ->
            val answers = wordsFrom(sentence.answers)
            val options = (answers + wordsFrom(sentence.distractors)).distinct()
            Question(sentence.uid ?: "", sentence.sentence ?: "", answers, options)
        }
    }

    /**
     * Accepts a single value or a collection. Each element becomes a trimmed string and blanks are
     * dropped: [" cat ", "", null] gives [cat].
     */
    private fun wordsFrom(value: Any?): List<String> = when (value) {
        null -> emptyList()
        is Collection<*> -> value.mapNotNull { it?.toString()?.trim() }.filter { it.isNotEmpty() }
        else -> listOf(value.toString().trim()).filter { it.isNotEmpty() }
    }

    /**
     * Shows the current question (skipping the ones without any word to catch); false when there is none left.
     */
    private fun loadQuestion(): Boolean {
        // Sentences with no options are skipped, so questionIndex may move several steps.
        while (questionIndex < questions.size && questions[questionIndex].options.isEmpty()) {
            questionIndex++
        }
        if (questionIndex >= questions.size) return false

        val question = questions[questionIndex]
        clearFallingAnswers()
        pendingAnswers.clear()
        // Every option, answer or distractor, goes into the queue in random order.
        pendingAnswers.addAll(question.options.shuffled(random))
        displayQuestion(question, null, false)
        // The answer duration is measured from this point, in game time.
        questionStartTime = elapsedTime
        timeSinceLastSpawn = 0f
        return true
    }

    private fun nextQuestion() {
        // The runnable can still fire after the game has stopped; it then does nothing.
        if (!gameIsRunning) return
        answerIsDisplayed = false
        questionIndex++
        if (!loadQuestion()) {
            endGame()
        }
    }

    private fun startLoop() {
        stopLoop()
        gameLoop = TimeAnimator().apply {
            // deltaTime is the time in milliseconds since the previous frame.
            setTimeListener { _, _, deltaTime -> onFrame(deltaTime) }
            start()
        }
    }

    private fun stopLoop() {
        gameLoop?.let {
            // The listener is removed before cancel so that no further frame reaches onFrame.
            it.setTimeListener(null)
            it.cancel()
        }
        gameLoop = null
    }

    private fun onFrame(deltaTime: Long) {
        if (!gameIsRunning) return
        // Frames are capped at 100 ms, so a 500 ms stall advances the game by only 0.1 s.
        val delta = min(deltaTime, MAX_FRAME_DURATION) / 1000f
        elapsedTime += delta

        // The timer runs only for a positive duration; reaching zero ends the game within this
        // frame.
        if (sequenceGapFill().duration > 0) {
            remainingTime = max(0f, remainingTime - delta)
            updateTimer()
            if (remainingTime <= 0f) {
                endGame()
                return
            }
        }
        // While a caught word is shown, time still counts down but no word spawns or moves.
        if (answerIsDisplayed) return

        timeSinceLastSpawn += delta
        // A word spawns when the screen is empty or the spawn interval has passed; spawnAnswer
        // does nothing when the queue is empty.
        if (fallingAnswers.isEmpty() || timeSinceLastSpawn >= spawnInterval()) {
            spawnAnswer()
        }

        val cursorBounds = cursorBounds()
        val height = gameLayout.height
        val iterator = fallingAnswers.iterator()
        while (iterator.hasNext()) {
            val fallingAnswer = iterator.next()
            fallingAnswer.y += fallSpeed * delta
            fallingAnswer.view.translationY = fallingAnswer.y
            // Returns at once because onAnswerCaught clears the list this loop is iterating over.
            if (cursorBounds != null && isCaught(fallingAnswer, cursorBounds)) {
                onAnswerCaught(fallingAnswer)
                return
            }
            // A word is missed once its top passes the layout height. It is removed through the
            // iterator so the loop can go on.
            if (height > 0 && fallingAnswer.y > height) {
                // Missed: it will fall again later
                iterator.remove()
                gameLayout.removeView(fallingAnswer.view)
                pendingAnswers.addLast(fallingAnswer.word)
            }
        }
    }

    private fun spawnInterval(): Float {
        val height = gameLayout.height
        // Before layout, or with no speed, the minimum interval is used.
        if (height <= 0 || fallSpeed <= 0f) return MIN_SPAWN_INTERVAL
        // The time to cross the layout is split among three words. A 900 px layout at 180 px/s
        // takes 5 s, giving about 1.67 s; anything shorter is raised to 1.2 s.
        return max(MIN_SPAWN_INTERVAL, height / fallSpeed / ANSWERS_ON_SCREEN)
    }

    private fun spawnAnswer() {
        val word = pendingAnswers.pollFirst() ?: return
        timeSinceLastSpawn = 0f
        val view = createAnswerView(word)
        val width = gameLayout.width
        // Measured with at most the layout width so a long word wraps within it; before layout the
        // width is unbounded.
        val widthSpec = if (width > 0) View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST) else View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val maxX = max(0, width - view.measuredWidth)
        // A random left offset that keeps the word inside the layout: with a width of 1000 and a
        // word 200 wide, from 0 to 800.
        view.translationX = (if (maxX > 0) random.nextInt(maxX + 1) else 0).toFloat()
        val fallingAnswer = FallingAnswer(word, view)
        // Starts just above the top edge, fully hidden.
        fallingAnswer.y = -view.measuredHeight.toFloat()
        view.translationY = fallingAnswer.y
        // Below the cursor
        gameLayout.addView(view, gameLayout.indexOfChild(cursorImageView),
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.START))
        fallingAnswers.add(fallingAnswer)
    }

    private fun clearFallingAnswers() {
        for (fallingAnswer in fallingAnswers) {
            gameLayout.removeView(fallingAnswer.view)
        }
        fallingAnswers.clear()
    }

    private fun cursorBounds(): RectF? {
        // Null before the cursor is laid out; onFrame then checks for no catch.
        if (cursorImageView.width <= 0 || cursorImageView.height <= 0) return null
        // The position in the game layout includes the translation set by moveCursorTo.
        val left = cursorImageView.left + cursorImageView.translationX
        val top = cursorImageView.top + cursorImageView.translationY
        return RectF(left, top, left + cursorImageView.width, top + cursorImageView.height)
    }

    /**
     * Overlap test with the edges included: the word's box, from its translationX, its y and its
     * measured size, against the cursor bounds.
     */
    private fun isCaught(fallingAnswer: FallingAnswer, cursorBounds: RectF): Boolean {
        val left = fallingAnswer.view.translationX
        val right = left + fallingAnswer.view.measuredWidth
        val bottom = fallingAnswer.y + fallingAnswer.view.measuredHeight
        return bottom >= cursorBounds.top && fallingAnswer.y <= cursorBounds.bottom &&
                right >= cursorBounds.left && left <= cursorBounds.right
    }

    private fun moveCursorTo(x: Float) {
        val cursorWidth = cursorImageView.width
        val width = gameLayout.width
        if (cursorWidth <= 0 || width <= 0) return
        // Keeps the whole cursor inside the layout: with a width of 1000 and a cursor of 100, x
        // stays within 50 to 950. The max keeps the range valid when the cursor is wider than the
        // layout.
        val centerX = x.coerceIn(cursorWidth / 2f, max(cursorWidth / 2f, width - cursorWidth / 2f))
        // The translation is the offset from the cursor's laid-out centre.
        cursorImageView.translationX = centerX - (cursorImageView.left + cursorWidth / 2f)
    }

    private fun onAnswerCaught(fallingAnswer: FallingAnswer) {
        // questionIndex still points at the shown sentence, because the next one loads only after
        // the display delay.
        val question = questions[questionIndex]
        // Right only when the raw word is one of the sentence's answers, so distractors are wrong.
        val correct = question.answers.contains(fallingAnswer.word)

        val answer: MutableMap<String, Any> = hashMapOf(
                "question" to question.uid,
                "answer" to fallingAnswer.word,
                "right" to correct)
        // The answer goes to the view model for scoring, and is also added to its tracking data
        // with the time taken since the sentence appeared.
        gapFillViewModel().processUserAnswer(answer, correct)
        gapFillViewModel().sequenceTrackingData.add(hashMapOf(
                "question" to question.uid,
                "answer" to fallingAnswer.word,
                "right" to correct,
                "duration" to (elapsedTime - questionStartTime).toDouble()))

        clearFallingAnswers()
        displayQuestion(question, fallingAnswer.word, correct)
        updateScore()
        playSound(if (correct) SoundEffectManager.SoundEffect.RightAnswer else SoundEffectManager.SoundEffect.WrongAnswer)

        // The answer stays shown a moment before the next sentence
        answerIsDisplayed = true
        // answerIsDisplayed stops spawning and falling until nextQuestion clears it 1.2 s later.
        gameLayout.postDelayed(nextQuestionRunnable, ANSWER_DISPLAY_DURATION)
    }

    /**
     * The sentence with its gap: empty, or filled with the caught word in the right or wrong answer's color.
     */
    private fun displayQuestion(question: Question, answer: String?, correct: Boolean) {
        val text = stripMarkup(question.sentence)
        val gapText = if (answer == null) GAP_PLACEHOLDER else stripMarkup(answer)
        val builder = SpannableStringBuilder()
        // The first gap found is replaced; with no gap, a space and the gap are appended. For
        // example, "The __ sat" caught with cat gives "The cat sat", with cat coloured and bold.
        val matcher = GAP_PATTERN.matcher(text)
        val start: Int
        if (matcher.find()) {
            builder.append(text, 0, matcher.start())
            start = builder.length
            builder.append(gapText)
            builder.append(text.substring(matcher.end()))
        } else {
            builder.append(text)
            // No leading space is added to an empty sentence.
            if (text.isNotEmpty()) builder.append(' ')
            start = builder.length
            builder.append(gapText)
        }
        // start and end bound the gap text in the built string, whichever branch placed it.
        val end = start + gapText.length
        val color = when {
            answer == null -> styleManager.colorForKey("sequence.gapfill.answer.border")
            correct -> styleManager.colorForKey("sequence.gapfill.rightAnswer")
            else -> styleManager.colorForKey("sequence.gapfill.wrongAnswer")
        }
        builder.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        questionTextView.text = builder
    }

    /**
     * br tags, in any case, become line breaks before every other tag is removed; the result is
     * then trimmed.
     */
    private fun stripMarkup(text: String): String =
            text.replace(LINE_BREAK_REGEX, "\n").replace(TAG_REGEX, "").trim()

    private fun fallSpeedInDp(): Float {
        val speed = ConfigurationManager.get().games?.gapFill?.speed
        // The configured speed multiplies the default: 0.5 gives 45 dp/s, while 0.1 gives 9 and is
        // raised to 20. A missing or non-positive value keeps 90.
        return if (speed != null && speed > 0f) max(speed * DEFAULT_SPEED, MIN_SPEED) else DEFAULT_SPEED
    }
    // endregion

    // region Conclusion
    override fun createConclusionCard(sequence: Sequence): CardEndView? {
        val gapFillViewModel = gapFillViewModel()
        val endCard = CardEndGameView(requireContext())
        endCard.bind(sequence)
        endCard.configureWithViewModel(gapFillViewModel)
        val gapFill = sequence as SequenceGapFill
        // The result uses the sequence's success threshold and question count with the view
        // model's score.
        endCard.configureWithResult(gapFill.successThreshold, gapFill.questionsCount, gapFillViewModel.userScore)
        return endCard
    }

    private fun showConclusion() {
        conclusionIsDisplayed = true
        val endCard = createConclusionCard(sequence) ?: return
        // The card is kept as endCardView and laid over the whole root layout.
        endCardView = endCard
        rootLayout.addView(endCard, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }
    // endregion

    // region Status
    private fun resetStatus() {
        remainingTime = sequenceGapFill().duration.toFloat()
        questionTextView.text = ""
        updateScore()
        updateTimer()
    }

    private fun updateScore() {
        val questionsCount = sequenceGapFill().questionsCount
        val score = gapFillViewModel().userScore
        // At least 1, so a count of 0 still gives a valid maximum; the text shows the score over
        // the count, such as 3/10.
        progressBar.max = max(1, questionsCount)
        progressBar.progress = score
        scoreTextView.text = "$score/$questionsCount"
    }

    private fun updateTimer() {
        // Rounded up, so 4.2 seconds left shows 5, and 0 appears only when the time is over.
        timerTextView.text = ceil(remainingTime.toDouble()).toInt().toString()
        val finishingSoon = remainingTime <= FINISHING_SOON_DURATION
        // The style is applied only when the finishing-soon state changes, not on every frame.
        if (timerFinishingSoon != finishingSoon) {
            timerFinishingSoon = finishingSoon
            styleManager.configureTextView(timerTextView,
                    if (finishingSoon) "sequence.challenge.timer.finishedSoon.text" else "sequence.challenge.timer.normal.text")
        }
    }
    // endregion

    private fun playSound(soundEffect: SoundEffectManager.SoundEffect) {
        // A sound that fails to play is logged and never stops the game.
        try {
            SoundEffectManager.sharedInstance().playSound(soundEffect)
        } catch (e: Exception) {
            LogUtils.e(TAG, "Cannot play ${soundEffect.path}: ${e.message}")
        }
    }

    private fun sequenceGapFill(): SequenceGapFill = sequence as SequenceGapFill

    private fun gapFillViewModel(): SequenceGapFillViewModel = viewModel as SequenceGapFillViewModel

    // region Companion
    companion object {

        private const val TAG = "SequenceGapFill"

        // The gap in a sentence: underscores, "[...]" or "{{...}}"
        private val GAP_PATTERN: Pattern = Pattern.compile("_{2,}|\\[\\s*(\\.{3}|…)?\\s*]|\\{\\{[^}]*}}")
        private const val GAP_PLACEHOLDER = "_____"
        private val LINE_BREAK_REGEX = Regex("(?i)<br\\s*/?>")
        private val TAG_REGEX = Regex("<[^>]*>")

        private const val DEFAULT_SPEED = 90f // dp per second
        private const val MIN_SPEED = 20f
        private const val MIN_SPAWN_INTERVAL = 1.2f // seconds
        private const val ANSWERS_ON_SCREEN = 3f
        private const val MAX_FRAME_DURATION = 100L // ms
        private const val ANSWER_DISPLAY_DURATION = 1200L // ms
        private const val FINISHING_SOON_DURATION = 10f // seconds

        @JvmStatic
        @JvmOverloads
        fun newInstance(sequence: Sequence, options: Bundle? = null): SequenceGapFillFragment {
            val bundle = Bundle().apply {
                putString(SequenceFragment.ARG_SEQUENCE_UID, sequence.uid)
                putString(SequenceFragment.ARG_TRAINING_UID, sequence.getTraining().uid)
                options?.let {
                    putBundle("arg_options", it)
                }
            }
            return SequenceGapFillFragment().apply {
                arguments = bundle
            }
        }

    }
    // endregion
}
