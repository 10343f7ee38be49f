/*
 * Scores a training-game sequence by delegating answers, score and success to a
 * TrainingGameManager obtained for the sequence. initialize clears the inherited answer list and
 * fetches the manager again for the sequence. When tracking stops, createSession returns a block
 * that decides perfect and success, marks every card displayed, and stores progress, points and a
 * data map. That map also records whether the game stopped before its end. Points scale the
 * configured range by the manager's server score read as a percentage, then by perfect and
 * first-session multipliers.
 */
package com.cylelix.lom.sequences.viewmodels

import com.cylelix.framework.utils.ValuesUtils
import com.cylelix.lom.data.ActivitiesTracker
import com.cylelix.lom.data.TrackingData
import com.cylelix.lom.data.archive.ArchivableMap
import com.cylelix.lom.data.model.impl.SequenceTrainingGame
import com.cylelix.lom.data.model.impl.Session
import com.cylelix.lom.sequences.trainingGame.TrainingGameManager
import com.cylelix.lom.utils.configuration.ConfigurationManager
import kotlin.math.floor

class SequenceTrainingGameViewModel(sequenceID: String, trainingID: String): BaseSequenceViewModel(sequenceID, trainingID) {

    /**
     * Also obtained at construction, so the manager exists before initialize runs; the cast throws
     * if the sequence is not a SequenceTrainingGame.
     */
    var trainingGameManager = TrainingGameManager.managerForSequence(sequence as SequenceTrainingGame)

    fun initialize() {
        userAnswersTrackingData = mutableListOf()
        trainingGameManager = TrainingGameManager.managerForSequence(sequence as SequenceTrainingGame)
    }

    override fun createSession(): ActivitiesTracker.SessionBlock {
        return object: ActivitiesTracker.SessionBlock() {
            override fun configureSession(session: Session) {
                val isPerfect = isActivityPerfect()
                val succeeded = isActivitySucceeded()
                markActivityAsSucceeded(succeeded)
                session.progress = processProgress()
                session.points = processPoints()
                session.data = ArchivableMap<Any>().apply {
                    this["perfect"] = isPerfect
                    // Answers come from the manager, not from the inherited
                    // userAnswersTrackingData that initialize clears.
                    this["answers"] = trainingGameManager.userAnswers
                    this["success"] = succeeded
                    this["score"] = processScore()
                    this["trainingGameStoppedBeforeEnd"] = trainingGameManager.hasGameStoppedBeforeEnd()
                }
            }
        }
    }

    override fun isActivityPerfect(): Boolean {
        // Perfect only when the manager's score equals the sequence's maxPoints exactly.
        return trainingGameManager.userScore == sequenceTrainingGame().maxPoints
    }

    override fun isActivitySucceeded(): Boolean {
        return trainingGameManager.hasSucceeded()
    }

    override fun processScore(): Int {
        return trainingGameManager.getServerUserScore().toInt()
    }

    override fun processPoints(): Int {
        // A game stopped before its end earns no points, even when it would count as perfect or as
        // a first session.
        if (trainingGameManager.hasGameStoppedBeforeEnd())
            return 0

        val range = ValuesUtils.doubleFromObject(ConfigurationManager.get().score!!.challenge!!.range)
        // The server score is treated as a percentage: e.g. 80 with range 50 gives 40.0 before
        // multipliers, and the result is floored.
        val ratio = trainingGameManager.getServerUserScore() / 100.0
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
        // Every card in the manager's sequence is marked displayed, whether or not the game
        // succeeded.
        trainingGameManager.sequence.cards.forEach { it.markAsDisplayed() }

        if (succeeded) {
            // Success is only ever set to true, never cleared, so a failed replay keeps an earlier
            // success.
            sequence.isSucceeded = true
        }
    }

    private fun sequenceTrainingGame() = (sequence as SequenceTrainingGame)

    /**
     * Progress is reported as 100 whatever the score.
     */
    override fun processProgress() = 100.0

}
