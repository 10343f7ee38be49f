package com.cylelix.lom.data.quizManager

import com.cylelix.lom.data.archive.ArchivableList
import com.cylelix.lom.data.archive.ArchivableMap
import com.cylelix.lom.data.model.impl.SequenceQuiz
import com.cylelix.lom.data.model.impl.SequenceQuizAnswer
import com.cylelix.lom.data.model.impl.SequenceQuizQuestion
import com.cylelix.lom.data.model.impl.Session
import com.cylelix.lom.utils.configuration.ConfigurationManager
import java.util.Date
import kotlin.math.roundToInt

/**
 * Runs one game of a quiz sequence (SequenceQuiz, "quizGame"): draws the questions, times them, keeps the
 * learner's answers and computes the score, then fills the session of the game ([configureSession]).
 *
 * - The questions are the ones given ([questionIDs], a duel replays the questions of its host), else they are drawn
 *   from the sequence: shuffled when its draw method is "random" (by their position otherwise), at most
 *   `questionsCount` of them (all when 0).
 * - `duration` of the sequence is the time allowed for each question, in seconds (no limit when 0): a question not
 *   answered in time counts as a wrong answer with no answer.
 * - The score is the number of right answers; the game is succeeded with at least `successThreshold` right answers.
 */
open class QuizManager @JvmOverloads constructor(val sequence: SequenceQuiz, questionIDs: List<String>? = null) {

    /** One answered question: the answer given (null when the time ran out) and how long it took (ms). */
    class AnsweredQuestion(
        val question: SequenceQuizQuestion,
        val answer: SequenceQuizAnswer?,
        val isRight: Boolean,
        val duration: Long,
        val wasAlreadyRightAnswered: Boolean
    )

    /** The questions of the game, in the order they are asked. */
    val questions: List<SequenceQuizQuestion> = drawQuestions(questionIDs)

    /** The questions answered so far, in order. */
    val answeredQuestions: MutableList<AnsweredQuestion> = ArrayList()

    /** When the game started. */
    var startDate: Date = Date()
        private set

    /** Time spent answering, in milliseconds. */
    var totalQuizDuration: Long = 0
        private set

    /**
     * Set by startQuestion, and both the answer duration and the remaining time are measured from
     * it, so call startQuestion each time a question is shown.
     */
    private var questionStartTime: Long = 0

    /** Time allowed for each question, in milliseconds; 0 means no limit. */
    val questionDuration: Long
        get() = if (sequence.duration > 0) sequence.duration * 1000L else 0L

    val questionsCount: Int
        get() = questions.size

    /**
     * Index of the next question to answer. Every recorded answer, a time-out included, moves it
     * on by one.
     */
    val currentQuestionIndex: Int
        get() = answeredQuestions.size

    /**
     * True at once when there are no questions.
     */
    val isOver: Boolean
        get() = answeredQuestions.size >= questions.size

    /** Number of right answers. */
    val computedUserScore: Int
        get() = answeredQuestions.count { it.isRight }

    /**
     * False with no questions, although no answer would be wrong.
     */
    val isPerfect: Boolean
        get() = questions.isNotEmpty() && computedUserScore == questions.size

    /**
     * Compares the count of right answers, not the percentage. With a threshold of 0 or less, a
     * game with no right answer still succeeds.
     */
    open fun userDidSucceed(): Boolean = computedUserScore >= sequence.successThreshold

    /** Right answers out of the questions of the game, in percent. */
    fun scorePercentage(): Double = if (questions.isEmpty()) 0.0 else computedUserScore * 100.0 / questions.size

    // region Game

    fun start() {
        // Clears the answers but keeps the drawn questions, so starting again replays the same
        // questions in the same order.
        startDate = Date()
        totalQuizDuration = 0
        answeredQuestions.clear()
    }

    fun currentQuestion(): SequenceQuizQuestion? = questions.getOrNull(currentQuestionIndex)

    /** The current question is shown: its time starts now. */
    fun startQuestion() {
        questionStartTime = System.currentTimeMillis()
    }

    /** Milliseconds left to answer the current question (Long.MAX_VALUE when the time is not limited). */
    fun remainingQuestionTime(): Long {
        // A zero or negative sequence duration also means no limit. Example: 20 s allowed and
        // shown 5,000 ms ago gives 15,000 ms left. Past 20 s it stays at 0.
        if (questionDuration <= 0) return Long.MAX_VALUE
        return (questionDuration - (System.currentTimeMillis() - questionStartTime)).coerceAtLeast(0)
    }

    /**
     * Records the answer to the current question (null when the time ran out) and returns it, or null when the game is over.
     */
    fun answerCurrentQuestion(answer: SequenceQuizAnswer?): AnsweredQuestion? {
        // Once the game is over nothing is recorded and no time is added.
        val question = currentQuestion() ?: return null
        var duration = System.currentTimeMillis() - questionStartTime
        // A late answer counts only the allowed time. Answering after 25 s with a 20 s limit
        // counts 20,000 ms.
        if (questionDuration > 0) duration = duration.coerceAtMost(questionDuration)
        totalQuizDuration += duration
        // isRightAnswered is read before configureSession marks questions right, so it only
        // reflects earlier games.
        val answered = AnsweredQuestion(question, answer, question.isRightAnswer(answer), duration, question.isRightAnswered)
        answeredQuestions.add(answered)
        return answered
    }

    // endregion

    // region Session

    /** Points of the game: per right answer, fewer for a question already answered right in a previous game. */
    open fun computePoints(): Int {
        // Without a score configuration every right answer is worth 0, and a missing
        // already-answered value falls back to the full value. Example: 10 and 5 points with 3
        // right answers, 1 of them already answered, gives 25.
        val scoreConfiguration = ConfigurationManager.get().score?.quizGame
        val rightAnswerPoints = scoreConfiguration?.rightAnswerPoints ?: 0
        val alreadyAnsweredPoints = scoreConfiguration?.rightAnswerAlreadyAnsweredPoints ?: rightAnswerPoints
        return answeredQuestions.filter { it.isRight }.sumBy { if (it.wasAlreadyRightAnswered) alreadyAnsweredPoints else rightAnswerPoints }
    }

    /** Answers of the game, as they are sent with the session. */
    fun answersTrackingData(): ArchivableList<Any> {
        val answers = ArchivableList<Any>()
        for (answered in answeredQuestions) {
            answers.add(ArchivableMap<Any>().apply {
                put(QUESTION_ID_KEY, answered.question.uid)
                // A time-out has no answerId key.
                answered.answer?.uid?.let { put(ANSWER_ID_KEY, it) }
                put(RIGHT_KEY, answered.isRight)
                // Sent in seconds, for example 1,500 ms becomes 1.5.
                put(TIME_KEY, answered.duration / 1000.0)
            })
        }
        return answers
    }

    /**
     * Fills the session of the game (called while the session is written) and records, on the questions, that they
     * were asked and whether they were answered right.
     */
    open fun configureSession(session: Session) {
        val succeeded = userDidSucceed()
        // The session is marked complete whatever the number of answered questions.
        session.progress = 100.0
        // Example: 2 right out of 3 gives 66.67, stored as 67.0.
        session.score = scorePercentage().roundToInt().toDouble()
        session.points = computePoints()
        session.data = ArchivableMap<Any>().apply {
            // Lists every question of the game, unanswered ones included. A duel answer reads this
            // list back to replay the same questions.
            put(QUESTIONS_KEY, ArchivableList<Any>(questions.map { it.uid }))
            put(ANSWERS_KEY, answersTrackingData())
            put(SCORE_KEY, computedUserScore)
            put(PERFECT_KEY, isPerfect)
            put(SUCCESS_KEY, succeeded)
        }

        // Only answered questions count as presented. A right answer is never set back to false
        // here.
        for (answered in answeredQuestions) {
            answered.question.incrementPresentedCount()
            if (answered.isRight) {
                answered.question.setRightAnswered(true)
            }
        }
        if (succeeded) {
            // Success is only ever set, so a later failed game does not clear it.
            sequence.setSucceeded(true)
        }
    }

    // endregion

    private fun drawQuestions(questionIDs: List<String>?): List<SequenceQuizQuestion> {
        val sortedQuestions = sequence.sortedQuestions
        // An empty list draws as if none were given. Unknown IDs are dropped, so fewer questions
        // may be played, while duplicates are kept. questionsCount and the draw method do not
        // apply.
        if (questionIDs != null && questionIDs.isNotEmpty()) {
            val questionsByID = sortedQuestions.associateBy { it.uid }
            return questionIDs.mapNotNull { questionsByID[it] }
        }
        // The draw method is compared ignoring case. Any other value, or null, keeps the position
        // order.
        val drawn = if (DRAW_METHOD_RANDOM.equals(sequence.drawMethod, ignoreCase = true)) sortedQuestions.shuffled() else sortedQuestions
        val count = sequence.questionsCount
        // Example: with 10 questions and questionsCount 5, the first 5 are kept. With 0, a
        // negative value or 10 and more, all 10 are kept.
        return if (count > 0 && count < drawn.size) drawn.subList(0, count) else drawn
    }

    companion object {
        const val DRAW_METHOD_RANDOM = "random"

        /**
         * The duel reads these keys back from the host session, so renaming one breaks duel
         * answers.
         */
        const val QUESTIONS_KEY = "questions"
        const val ANSWERS_KEY = "answers"
        const val QUESTION_ID_KEY = "questionId"
        const val ANSWER_ID_KEY = "answerId"
        const val RIGHT_KEY = "right"
        const val TIME_KEY = "time"
        const val SCORE_KEY = "score"
        const val PERFECT_KEY = "perfect"
        const val SUCCESS_KEY = "success"
    }
}
