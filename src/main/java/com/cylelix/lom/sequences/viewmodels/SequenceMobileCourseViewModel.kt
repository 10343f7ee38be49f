/*
 * Computes the session values for a course-style sequence and forwards each tracking lifecycle
 * call to ActivitiesTracker under trackingID. Points are granted only once the sequence is
 * completed, score is fixed at zero, and progress is the share of viewed cards. Stopping builds a
 * SessionBlock that writes progress, points and the collected answers into the Session.
 */
package com.cylelix.lom.sequences.viewmodels

import com.cylelix.framework.utils.ValuesUtils
import com.cylelix.lom.data.ActivitiesTracker
import com.cylelix.lom.data.TrackingData
import com.cylelix.lom.data.archive.ArchivableMap
import com.cylelix.lom.data.model.impl.Session
import com.cylelix.lom.utils.configuration.ConfigurationManager
import kotlin.math.floor

class SequenceMobileCourseViewModel(sequenceID: String, trainingID: String) : BaseSequenceViewModel(sequenceID, trainingID) {
    override fun processPoints(): Int {
        val completedPoints = ConfigurationManager.get().score?.sequence?.completedPoints
        val completedFirstTimePoints = ConfigurationManager.get().score?.sequence?.completedFirstTimePoints
        return if (sequence.isCompleted) {
            // A sequence that was already completed at startup gets completedPoints, otherwise
            // completedFirstTimePoints; floor truncates the configured value, so 12.7 becomes 12.
            floor(ValuesUtils.doubleFromObject(if (sequenceAlreadyCompletedOnStartup) completedPoints else completedFirstTimePoints)).toInt()
        } else{
            0
        }
    }

    override fun processScore(): Int = 0
    /**
     * The viewed count is converted to Double before dividing, so 3 viewed of 8 cards gives 37.5
     * rather than an integer 0.
     */
    override fun processProgress(): Double = sequence.viewedCardsCount.toDouble() / sequence.cardsCount * 100f

    override fun isActivityPerfect(): Boolean = false
    override fun isActivitySucceeded(): Boolean = false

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

    /**
     * Unlike the quiz view model, cancelling here does not notify ActivitiesTracker.
     */
    override fun cancelTracking() {
    }

    override fun createSession() = object: ActivitiesTracker.SessionBlock() {
        override fun configureSession(session: Session) {
            session.progress = processProgress()
            session.points = processPoints()
            session.data = ArchivableMap<Any>().apply {
                this["answers"] = userAnswersTrackingData
            }
        }
    }
}
