package com.cylelix.lom.utils.duels

import android.content.Context
import com.cylelix.framework.utils.AlertsUtils
import com.cylelix.framework.utils.JSONUtils
import com.cylelix.framework.utils.LogUtils
import com.cylelix.lom.data.ActivitiesTracker
import com.cylelix.lom.data.SessionDataManager
import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.data.model.impl.SequenceQuiz
import com.cylelix.lom.data.model.impl.Session
import com.cylelix.lom.data.quizManager.QuizManager
import com.cylelix.lom.data.quizManager.QuizManagerDuel
import com.cylelix.lom.sequences.quiz.SequenceQuizFragment
import com.cylelix.lom.sequences.quiz.result.QuizDuelResultFragment
import com.cylelix.lom.sequences.quiz.result.QuizResultFragment
import com.cylelix.lom.sequences.quiz.result.QuizSoloResultFragment
import com.cylelix.lom.utils.BackstackCode
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.liveSession.LiveSessionUtils
import com.cylelix.lom.utils.localization.LocalizationManager
import com.cylelix.lom.wsTom.services.api.Duels
import com.cylelix.lom.wsTom.services.api.Friends
import com.cylelix.lom.wsTom.tools.ModelHelper
import com.cylelix.lom.wsTom.tools.SimpleDisposableObserver
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import org.json.JSONArray
import org.json.JSONObject

/**
 * Quiz duels between learners (quiz sequences in duel mode) and the learner's opponents (friends).
 *
 * What the server gives (in the `response` of its answers, see DuelsWS / FriendsWS):
 * - a learner: `{"guid", "firstname", "lastname", "login", "avatar"}`;
 * - a duel: `{"id", "status": "pending"|"completed", "hostId": id of the learner who created it,
 *   "opponent": the other learner (seen from the learner asking), "data": {"duelMessage"},
 *   "hostSession": {"id", "time", "data": {"questions": [question ids], "answers": [{"questionId", "answerId", "right", "time"}], "score"}}}`;
 * - `learners/{id}/duels`: `{"duels": [duel]}`; `duels/{id}/start`: the duel; `.../duels/randomOpponent`: `{"opponent": learner}`;
 * - `learners/{id}/friends`: `{"friends": [learner]}`.
 *
 * A duel is created by the session of the game its host played (sent with `opponentId`), and closed by the session of
 * its opponent (sent with `hostSessionId`).
 */
object DuelManager {

    private const val TAG = "DuelManager"

    private const val DUELS_KEY = "duels"
    private const val FRIENDS_KEY = "friends"
    private const val OPPONENT_KEY = "opponent"
    private const val STATUS_KEY = "status"
    private const val HOST_ID_KEY = "hostId"
    private const val LEARNER_ID_KEY = "guid"
    private const val LOGIN_KEY = "login"
    private const val STATUS_COMPLETED = "completed"

    /** The pending duels of the learner for a quiz: the ones other learners sent (to answer) and the ones they sent. */
    class DuelsLists(val received: List<Map<String, Any>>, val sent: List<Map<String, Any>>)

    // region Games

    /**
     * Starts a game against the given opponent; its session creates the duel.
     */
    @JvmStatic
    fun createDuel(sequence: SequenceQuiz?, opponentData: JSONObject?, backstackCode: String?) {
        /**
         * Without a sequence or an opponent, nothing is started and nothing is reported.
         */
        if (sequence == null || opponentData == null) return
        // The opponent joins the learner's opponents list
        val login = opponentData.optString(LOGIN_KEY)
        /**
         * Opponents without a login are not added. The request is not awaited, and a failure is
         * only logged, so the game starts either way.
         */
        if (login.isNotEmpty()) {
            Friends.addFriend(sequence.training.uid, login).subscribe({}, { LogUtils.w(TAG, "Opponent not added to friends: ${it.message}") })
        }
        startGame(sequence, QuizManagerDuel(sequence, opponentData), backstackCode)
    }

    /**
     * Asks the server for an opponent and starts a game against him.
     */
    @JvmStatic
    fun createRandomDuel(sequence: SequenceQuiz, backstackCode: String?): Disposable =
        Duels.findRandomOpponent(sequence)
            .flatMap(ModelHelper.responseJsonObjectExtractor)
            .subscribeWith(object : SimpleDisposableObserver<JSONObject>() {
                override fun onNext(jsonObject: JSONObject) {
                    // The opponent may come under "opponent" or be the whole response; a response
                    // without "guid" counts as no opponent.
                    val opponent = jsonObject.optJSONObject(OPPONENT_KEY) ?: jsonObject.takeIf { it.has(LEARNER_ID_KEY) }
                    if (opponent == null) {
                        // No game is started when the server finds no opponent.
                        AlertsUtils.alertInfo(LocalizationManager.localizedString("SequenceQuizViewController.noOpponentFound.message", sequence.trainingLanguage))
                    } else {
                        startGame(sequence, QuizManagerDuel(sequence, opponent), backstackCode)
                    }
                }

                // Any failure of the request, including a malformed response, shows the network
                // error and starts no game.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    AlertsUtils.alertError(LocalizationManager.localizedString("globals.standard.network.error.message"))
                }
            })

    /**
     * Starts the duel on the server and plays the questions its host played.
     */
    @JvmStatic
    fun answerDuel(duelID: String?, sequence: SequenceQuiz?, backstackCode: String?) {
        if (duelID.isNullOrEmpty() || sequence == null) return
        Duels.startDuel(duelID)
            .flatMap(ModelHelper.responseJsonObjectExtractor)
            .subscribeWith(object : SimpleDisposableObserver<JSONObject>() {
                override fun onNext(jsonObject: JSONObject) {
                    // A copy gets the requested id when the server leaves it out, so the game
                    // always knows the duel it answers.
                    val duel = if (jsonObject.has("id")) jsonObject else JSONObject(jsonObject.toString()).put("id", duelID)
                    // A duel without an opponent is still played against an empty opponent.
                    val opponent = duel.optJSONObject(OPPONENT_KEY) ?: JSONObject()
                    startGame(sequence, QuizManagerDuel(sequence, opponent, duel), backstackCode)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    AlertsUtils.alertError(LocalizationManager.localizedString("globals.standard.network.error.message"))
                }
            })
    }

    /**
     * Starts a solo game of the quiz.
     */
    @JvmStatic
    fun createSoloGame(sequence: SequenceQuiz): QuizManager = QuizManager(sequence)

    private fun startGame(sequence: SequenceQuiz, quizManager: QuizManager, backstackCode: String?) {
        // Without a backstack code, the game uses the quiz's own one.
        val fragment = SequenceQuizFragment.newInstanceForGame(sequence, backstackCode ?: BackstackCode.SEQUENCE_QUIZ)
        fragment.configureWithQuizManager(quizManager)
        NavigationUtils.showFragment(fragment)
    }

    /**
     * The game is over: shows its result (solo, duel created, or duel won/lost) over the game (which leaves when shown again).
     * The session of a duel creation is sent here, the result screens of the other games send theirs when they close.
     */
    @JvmStatic
    fun quizOver(context: Context, quizManager: QuizManager, backstackCode: String?) {
        val sequence = quizManager.sequence
        val code = backstackCode ?: BackstackCode.SEQUENCE_QUIZ
        when {
            // The duel creation case must come before the general duel case, since both are a
            // QuizManagerDuel.
            quizManager is QuizManagerDuel && quizManager.isDuelCreation -> {
                // Only a duel creation sends its session here, before its result is shown; the
                // session is what creates the duel for the opponent.
                sendSession(context, quizManager)
                val fragment = QuizResultFragment.newInstance(sequence, code)
                fragment.configureWithQuizManager(quizManager)
                NavigationUtils.showFragment(fragment)
            }
            quizManager is QuizManagerDuel -> {
                val fragment = QuizDuelResultFragment.newInstance(sequence, code)
                fragment.configureWithQuizManager(quizManager)
                NavigationUtils.showFragment(fragment)
            }
            else -> {
                val fragment = QuizSoloResultFragment.newInstance(sequence, code)
                fragment.configureWithQuizManager(quizManager)
                NavigationUtils.showFragment(fragment)
            }
        }
    }

    private fun sendSession(context: Context, quizManager: QuizManager) {
        val sequence = quizManager.sequence
        // The duration is given in seconds: 90 500 ms becomes 90.5.
        ActivitiesTracker.insertActivity(null, sequence, quizManager.startDate, quizManager.totalQuizDuration / 1000.0,
            !sequence.isLiveEnabled, object : ActivitiesTracker.SessionBlock() {
                override fun configureSession(session: Session) {
                    quizManager.configureSession(session)
                    // live sessions are uploaded through the live session sync instead
                    if (!sequence.isLiveEnabled) {
                        session.setCanBeUploaded(true)
                    }
                }
            })
        // Exactly one of the two uploads runs, matching the upload flag set above.
        if (sequence.isLiveEnabled) {
            LiveSessionUtils.syncLiveSession(context)
        } else {
            SessionDataManager.uploadData()
        }
    }

    // endregion

    // region Duels

    /**
     * The pending duels of the learner for the quiz, split between received and sent ones.
     */
    @JvmStatic
    fun refreshDuels(sequence: SequenceQuiz): Observable<DuelsLists> =
        Duels.refreshDuels(sequence)
            .flatMap(ModelHelper.responseJsonObjectExtractor)
            .map { response ->
                val learnerID = Learner.currentLearner()?.uid
                val received = ArrayList<Map<String, Any>>()
                val sent = ArrayList<Map<String, Any>>()
                // A response without "duels" gives two empty lists.
                val duels = response.optJSONArray(DUELS_KEY) ?: JSONArray()
                for (i in 0 until duels.length()) {
                    // Entries that are not JSON objects are skipped.
                    val duel = duels.optJSONObject(i) ?: continue
                    // Only "completed" duels are left out, in any case; every other status counts
                    // as pending.
                    if (STATUS_COMPLETED.equals(duel.optString(STATUS_KEY), ignoreCase = true)) continue
                    val duelMap = JSONUtils.jsonObjectToMap(duel)
                    // A duel goes to sent only when the current learner is its host. Without a
                    // current learner, every duel goes to received.
                    if (learnerID != null && learnerID == duel.optString(HOST_ID_KEY)) sent.add(duelMap) else received.add(duelMap)
                }
                DuelsLists(received, sent)
            }

    /**
     * Reminds an opponent that he has a duel to answer.
     */
    @JvmStatic
    fun pokeLearner(learnerID: String, sequence: SequenceQuiz): Observable<JSONObject> = Duels.pokeLearner(learnerID, sequence)

    // endregion

    // region Friends

    /**
     * The learner's opponents for the quiz (in the live session of the quiz for a live quiz).
     */
    @JvmStatic
    fun refreshFriendsList(sequence: SequenceQuiz): Observable<List<Map<String, Any>>> =
        Friends.friendsList(sequence)
            .flatMap(ModelHelper.responseJsonObjectExtractor)
            .map { response ->
                val friends = response.optJSONArray(FRIENDS_KEY) ?: JSONArray()
                (0 until friends.length()).mapNotNull { friends.optJSONObject(it) }.map { JSONUtils.jsonObjectToMap(it) }
            }

    @JvmStatic
    fun addFriend(sequence: SequenceQuiz, login: String): Observable<JSONObject> = Friends.addFriend(sequence.training.uid, login)

    @JvmStatic
    fun removeFriend(friendID: String): Observable<JSONObject> = Friends.removeFriend(friendID)

    // endregion
}
