/*
 * Scores a gap-fill sequence from answers that the caller reports as a ready-made map plus a
 * correctness flag. Only correct answers raise the score. On stop, a session block turns the score
 * into perfect and success flags, points, full progress and an archived data map. That map also
 * carries sequenceTrackingData under "session". initGapFill resets all of this state before a run.
 */
package com.cylelix.lom.sequences.viewmodels

import com.cylelix.framework.utils.ValuesUtils
import com.cylelix.lom.data.ActivitiesTracker
import com.cylelix.lom.data.TrackingData
import com.cylelix.lom.data.archive.ArchivableMap
import com.cylelix.lom.data.blockUtils.BlockInterface
import com.cylelix.lom.data.model.impl.SequenceGapFill
import com.cylelix.lom.data.model.impl.Session
import com.cylelix.lom.utils.configuration.ConfigurationManager
import kotlin.math.floor
import kotlin.math.roundToInt

class SequenceGapFillViewModel(sequenceID: String, trainingID: String) : BaseSequenceViewModel(sequenceID, trainingID) {

    var userScore = 0
    var userAnswers: MutableList<BlockInterface> = mutableListOf()
    /**
     * Only reset here; it is filled from outside and archived under "session".
     */
    var sequenceTrackingData: MutableList<Map<String, Any>> = mutableListOf()


    fun initGapFill() {
        userScore = 0
        sequenceTrackingData = mutableListOf()
        userAnswersTrackingData = mutableListOf()
        userAnswers = mutableListOf()
    }

    fun processUserAnswer(userAnswerMap: MutableMap<String, Any>, isCorrect: Boolean) {
        // Every answer map is recorded as given, but only correct ones add to the score.
        userAnswersTrackingData.add(userAnswerMap)
        if (isCorrect) {
            userScore += 1
        }
    }

    override fun createSession() = object : ActivitiesTracker.SessionBlock() {
        override fun configureSession(session: Session) {
            val perfect = isActivityPerfect()
            val success = isActivitySucceeded()
            markActivityAsSucceeded(success)
            session.progress = processProgress()
            session.points = processPoints()
            val data = ArchivableMap<Any>().apply {
                put("session", sequenceTrackingData)
                put("perfect", perfect)
                put("answers", userAnswersTrackingData)
                put("success", success)
                put("score", processScore())
            }
            session.data = data
        }
    }

    /**
     * With no separate miss flag, perfect just means the score equals the question count.
     */
    override fun isActivityPerfect() = userScore == sequenceGapFill().questionsCount

    override fun isActivitySucceeded(): Boolean {
        // The threshold is inclusive: a score equal to successThreshold counts as success.
        return userScore >= sequenceGapFill().successThreshold
    }

    override fun processScore(): Int {
        // Rounded percent right, e.g. 3 of 4 gives 75.
        return (userScore.toDouble() / sequenceGapFill().questionsCount.toDouble() * 100f).roundToInt()
    }

    override fun processPoints(): Int {
        // This reads the challenge section of the score configuration and uses the challenge
        // formula. For example, range 50 and 3 of 4 gives 37.5, which is floored to 37 unless a
        // multiplier applies.
        var percent = ValuesUtils.doubleFromObject(ConfigurationManager.get().score!!.challenge!!.range) *
                (userScore.toDouble() / sequenceGapFill().questionsCount.toDouble())
        if (isActivityPerfect()) {
            percent *=  ValuesUtils.doubleFromObject(ConfigurationManager.get().score!!.challenge!!.perfectMultiple)
        }
        if (sequence.isFirstSession) {
            percent *=  ValuesUtils.doubleFromObject(ConfigurationManager.get().score!!.challenge!!.firstTimeMultiple)
        }
        return floor(percent).toInt()
    }

    /**
     * A gap fill reports full progress whatever the score.
     */
    override fun processProgress() = 100.0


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
        // The session block is built now, but its values are computed only when the tracker calls
        // it.
        ActivitiesTracker.stopTracking(trackingID, uploadInBackground, createSession())
    }

    override fun cancelTracking() {
        ActivitiesTracker.cancelTracking(trackingID)
    }

    private fun markActivityAsSucceeded(success: Boolean) {
        // The viewed-card count grows only while the sequence is not yet completed, so repeat runs
        // stop adding once it is.
        if (!sequenceGapFill().isCompleted) {
            sequenceGapFill().incrementViewedCardsCount()
        }
        if (success) {
            sequence.succeeded = true
        }
    }

    /**
     * Every scoring method goes through this cast, which throws if the sequence is not a
     * SequenceGapFill.
     */
    private fun sequenceGapFill(): SequenceGapFill = sequence as SequenceGapFill
}
