/*
 * Scores a sushi-game sequence from the user's answers and hands the result to the activity
 * tracker. processUserAnswer appends each answer map to the inherited answer list. It raises
 * userScore on a correct answer; on a miss it sets userDidMiss and lowers the score, never below
 * zero. initialize resets that shared state and belongs before a new run. When tracking stops,
 * createSession returns a block whose configureSession decides perfect and success, updates the
 * sequence, and fills progress, points and a data map from the same state.
 */
package com.cylelix.lom.sequences.viewmodels

import com.cylelix.framework.utils.ValuesUtils
import com.cylelix.lom.data.ActivitiesTracker
import com.cylelix.lom.data.TrackingData
import com.cylelix.lom.data.archive.ArchivableMap
import com.cylelix.lom.data.model.impl.SequenceSushiGame
import com.cylelix.lom.data.model.impl.Session
import com.cylelix.lom.utils.configuration.ConfigurationManager
import kotlin.math.floor
import kotlin.math.roundToInt

class SequenceSushiGameViewModel(sequenceID: String, trainingID: String): BaseSequenceViewModel(sequenceID, trainingID) {

    /**
     * Set by any wrong answer and cleared only by initialize, so a run that recovers to the
     * threshold after a miss still cannot be perfect.
     */
    var userDidMiss: Boolean = false
    var userScore: Int = 0

    fun initialize() {
        userScore = 0
        userAnswersTrackingData = mutableListOf()
        userDidMiss = false
    }

    fun processUserAnswer(userAnswerMap: MutableMap<String, Any>, isCorrect: Boolean) {
        userAnswersTrackingData.add(userAnswerMap)

        if (isCorrect) {
            userScore++
        } else {
            userDidMiss = true
            // The score floors at zero: with userScore 0 a miss only sets userDidMiss.
            if (userScore > 0) userScore--
        }
    }

    override fun createSession(): ActivitiesTracker.SessionBlock {
        return object: ActivitiesTracker.SessionBlock() {
            override fun configureSession(session: Session) {
                // Perfect and success are each computed once, and those same values go to
                // markActivityAsSucceeded and the stored data map.
                val isPerfect = isActivityPerfect()
                val succeeded = isActivitySucceeded()
                markActivityAsSucceeded(succeeded)
                session.progress = processProgress()
                session.points = processPoints()
                session.data = ArchivableMap<Any>().apply {
                    this["perfect"] = isPerfect
                    this["answers"] = userAnswersTrackingData
                    this["success"] = succeeded
                    this["score"] = processScore()
                }
            }
        }
    }

    /**
     * Needs no miss, a score exactly equal to the threshold, and one recorded answer per point.
     * With threshold 5, five straight correct answers give true; a sixth correct answer makes the
     * score 6 and fails the equality.
     */
    override fun isActivityPerfect(): Boolean {
        return !userDidMiss &&
                userScore == sequenceSushiGame().successThreshold &&
                userAnswersTrackingData.size == userScore
    }

    override fun isActivitySucceeded(): Boolean {
        return userScore >= sequenceSushiGame().successThreshold
    }

    override fun processScore(): Int {
        // A zero threshold yields 0 instead of dividing by zero. Otherwise score 3 of threshold 4
        // gives round(75.0) = 75, and a score above the threshold goes past 100.
        return when (sequenceSushiGame().successThreshold) {
            0 -> 0
            else -> (100 * (userScore.toDouble() / sequenceSushiGame().successThreshold)).roundToInt()
        }
    }

    override fun processPoints(): Int {
        // The !! calls throw if the configuration has no score or challenge section.
        val range = ValuesUtils.doubleFromObject(ConfigurationManager.get().score!!.challenge!!.range)
        val ratio = when (sequenceSushiGame().successThreshold) {
            0 -> 0.0
            else -> userScore.toDouble() / sequenceSushiGame().successThreshold
        }
        // E.g. range 100 with score 2 of threshold 4 gives 50.0 before multipliers, and floor then
        // drops any fraction left after them.
        var points = range * ratio

        if (isActivityPerfect())
            points *= ValuesUtils.doubleFromObject(ConfigurationManager.get().score!!.challenge!!.perfectMultiple)
        if (sequence.isFirstSession)
            points *= ValuesUtils.doubleFromObject(ConfigurationManager.get().score!!.challenge!!.firstTimeMultiple)

        return floor(points).toInt()
    }

    override fun startTracking() {
        ActivitiesTracker.startTracking(trackingID, TrackingData.Type.SEQUENCE, sequence)
    }

    override fun pauseTracking() {
        ActivitiesTracker.pauseTracking(trackingID)
    }

    override fun resumeTracking() {
        ActivitiesTracker.resumeTracking(trackingID)
    }

    override fun stopTracking(uploadInBackground: Boolean) {
        ActivitiesTracker.stopTracking(trackingID, uploadInBackground, createSession())
    }

    override fun cancelTracking() {
        ActivitiesTracker.cancelTracking(trackingID)
    }

    private fun markActivityAsSucceeded(succeeded: Boolean) {
        // The viewed card count only advances while the sequence is not completed.
        if (!sequenceSushiGame().isCompleted()) {
            sequenceSushiGame().incrementViewedCardsCount()
        }

        if (succeeded) {
            // Success is only ever set to true here, never back to false, so an earlier success
            // survives a failed replay.
            sequence.isSucceeded = true
        }
    }

    /**
     * The cast throws if the inherited sequence is not a SequenceSushiGame.
     */
    private fun sequenceSushiGame() = (sequence as SequenceSushiGame)

    /**
     * Progress is reported as 100 whatever the score.
     */
    override fun processProgress() = 100.0

}
