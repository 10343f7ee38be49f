package com.cylelix.lom.data.quizManager

import com.cylelix.lom.data.archive.ArchivableMap
import com.cylelix.lom.data.model.impl.SequenceQuiz
import com.cylelix.lom.data.model.impl.Session
import com.cylelix.lom.data.quizManager.types.QuizDuelResult
import com.cylelix.lom.utils.configuration.ConfigurationManager
import org.json.JSONArray
import org.json.JSONObject

/**
 * A quiz game played against another learner ([opponentData]: `guid`, `firstname`, `lastname`, `login`, `avatar`).
 *
 * - Duel creation ([duelData] null): the learner plays first; the session sent with the opponent's id
 *   (`opponentId`) makes the server create the duel and invite the opponent.
 * - Duel answer ([duelData] = the started duel, see DuelManager): the learner plays the questions of the host's
 *   session; the session sent with the host's session id (`hostSessionId`) closes the duel, and the result is
 *   known at once by comparing the scores ([duelResult]).
 */
class QuizManagerDuel @JvmOverloads constructor(
    sequence: SequenceQuiz,
    val opponentData: JSONObject,
    val duelData: JSONObject? = null
) : QuizManager(sequence, hostQuestionIDs(duelData)) {

    val isDuelCreation: Boolean
        get() = duelData == null

    /**
     * An empty id counts as no id.
     */
    val duelID: String?
        get() = duelData?.optString(ID_KEY)?.takeIf { it.isNotEmpty() }

    /**
     * Empty when the opponent data has no guid.
     */
    val opponentID: String
        get() = opponentData.optString(LEARNER_ID_KEY)

    /** Message the opponent left with the duel (answer), or the one sent with a new duel (creation). */
    var duelMessage: String? = duelData?.optJSONObject(DATA_KEY)?.optString(DUEL_MESSAGE_KEY)?.takeIf { it.isNotEmpty() }

    /**
     * Read again from duelData on every access.
     */
    private val hostSession: JSONObject?
        get() = duelData?.optJSONObject(HOST_SESSION_KEY)

    /** Whether the opponent answered each question right, in the order of the questions (answer only). */
    val opponentAnswers: List<Boolean> by lazy {
        // A missing entry or right flag counts as a wrong answer.
        val answers = hostSession?.optJSONObject(DATA_KEY)?.optJSONArray(ANSWERS_KEY) ?: JSONArray()
        (0 until answers.length()).map { answers.optJSONObject(it)?.optBoolean(RIGHT_KEY) ?: false }
    }

    /** Number of right answers of the opponent, null when it is not known (duel creation). */
    val opponentScore: Int?
        get() {
            val session = hostSession ?: return null
            val data = session.optJSONObject(DATA_KEY)
            return when {
                // A stored score takes precedence over counting the answers.
                data != null && data.has(SCORE_KEY) -> data.optInt(SCORE_KEY)
                data != null && data.has(ANSWERS_KEY) -> opponentAnswers.count { it }
                else -> null
            }
        }

    /** Time the opponent took, in milliseconds (0 when unknown). */
    private val opponentTime: Long
        get() = ((hostSession?.optDouble(TIME_KEY, 0.0) ?: 0.0) * 1000).toLong()

    /** Result of the duel once the learner answered all questions of a duel; null for a duel creation. */
    val duelResult: QuizDuelResult?
        get() {
            if (isDuelCreation) return null
            if (!isOver) return null
            // Unknown when the host session holds neither a score nor answers.
            val opponent = opponentScore ?: return QuizDuelResult.Unknown
            val user = computedUserScore
            return when {
                user > opponent -> QuizDuelResult.Win
                user < opponent -> QuizDuelResult.Lose
                // Equal scores go to the faster learner, but only when the host session carries a
                // time in seconds. Example: 3 to 3 in 40 s against 45 s is a win.
                opponentTime > 0 && totalQuizDuration < opponentTime -> QuizDuelResult.Win
                opponentTime > 0 && totalQuizDuration > opponentTime -> QuizDuelResult.Lose
                else -> QuizDuelResult.Draw
            }
        }

    override fun computePoints(): Int {
        var points = super.computePoints()
        val scoreConfiguration = ConfigurationManager.get().score?.quizGame
        // No duel points are added for a creation, before the game is over, or when the result is
        // Unknown.
        when (duelResult) {
            QuizDuelResult.Win -> points += scoreConfiguration?.duelWonPoints ?: 0
            QuizDuelResult.Lose -> points += scoreConfiguration?.duelLostPoints ?: 0
            QuizDuelResult.Draw -> points += scoreConfiguration?.duelDrawPoints ?: 0
            else -> {}
        }
        return points
    }

    override fun configureSession(session: Session) {
        super.configureSession(session)
        session.opponentId = opponentID
        // Only an answer sends hostSessionId. A creation sends only opponentId.
        if (!isDuelCreation) {
            hostSession?.optString(ID_KEY)?.takeIf { it.isNotEmpty() }?.let { session.hostSessionId = it }
        }
        (session.data as? ArchivableMap<Any>)?.apply {
            duelID?.let { put(DUEL_ID_KEY, it) }
            duelMessage?.let { put(DUEL_MESSAGE_KEY, it) }
            // Stored as the lower-cased enum name; absent for a creation.
            duelResult?.let { put(DUEL_RESULT_KEY, it.name.toLowerCase()) }
        }
    }

    companion object {
        const val ID_KEY = "id"
        const val LEARNER_ID_KEY = "guid"
        const val DATA_KEY = "data"
        const val HOST_SESSION_KEY = "hostSession"
        const val DUEL_ID_KEY = "duelId"
        const val DUEL_MESSAGE_KEY = "duelMessage"
        const val DUEL_RESULT_KEY = "duelResult"

        private fun hostQuestionIDs(duelData: JSONObject?): List<String>? {
            val questions = duelData?.optJSONObject(HOST_SESSION_KEY)?.optJSONObject(DATA_KEY)?.optJSONArray(QuizManager.QUESTIONS_KEY) ?: return null
            // Empty ids are dropped. An empty result makes QuizManager draw from the sequence
            // instead.
            return (0 until questions.length()).map { questions.optString(it) }.filter { it.isNotEmpty() }
        }
    }
}
