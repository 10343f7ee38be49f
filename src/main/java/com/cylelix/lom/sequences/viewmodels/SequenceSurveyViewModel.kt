/*
 * Collects the answers to a survey sequence and reports them in the tracked session. Answers live
 * in surveyAnswers keyed by an integer, and userAnswersTrackingData is reset alongside it. When
 * tracking stops, createSession marks every card displayed, sets full progress and completion
 * points, and stores the non-null answers in key order. initialize clears both answer stores, so
 * it should run before answers for a new attempt are recorded.
 */
package com.cylelix.lom.sequences.viewmodels

import android.util.SparseArray
import com.cylelix.framework.utils.ValuesUtils
import com.cylelix.lom.data.ActivitiesTracker
import com.cylelix.lom.data.TrackingData
import com.cylelix.lom.data.archive.ArchivableMap
import com.cylelix.lom.data.model.impl.SequenceSurvey
import com.cylelix.lom.data.model.impl.Session
import com.cylelix.lom.utils.configuration.ConfigurationManager

class SequenceSurveyViewModel(sequenceID: String, trainingID: String): BaseSequenceViewModel(sequenceID, trainingID) {
    /**
     * SparseArray keyed by integer, so storing under an existing key keeps only the latest answer.
     */
    var surveyAnswers = SparseArray<Map<String, Any>>()

    fun initialize() {
        userAnswersTrackingData = arrayListOf()
        surveyAnswers = SparseArray()
    }

    /**
     * SparseArray walks its entries in ascending key order, so answers come out by key whatever
     * order they were added in, and null values are skipped.
     */
    private fun generateAnswersSessionData(): List<Map<String, Any>> =
        (0 until surveyAnswers.size()).mapNotNull { surveyAnswers.valueAt(it) }

    override fun createSession(): ActivitiesTracker.SessionBlock {
        return object : ActivitiesTracker.SessionBlock() {
            override fun configureSession(session: Session) {
                // Runs as the session is configured, so the cards only count as displayed once
                // tracking stops.
                markActivityAsSucceeded()
                session.progress = processProgress()
                session.points = processPoints()
                session.data = ArchivableMap<Any>().apply { put("answers", generateAnswersSessionData()) }
            }
        }
    }

    override fun processPoints(): Int {
        // Reads the configured points through longFromObject and then truncates them to Int. The
        // first-time value is used on a first session and the repeat value otherwise.
        val points = if (sequenceSurvey().isFirstSession) ValuesUtils.longFromObject(ConfigurationManager.get().score!!.sequence!!.completedFirstTimePoints) else ValuesUtils.longFromObject(ConfigurationManager.get().score!!.sequence!!.completedPoints)
        return points.toInt()
    }
    override fun processProgress(): Double {
        return 100.0
    }
    override fun processScore(): Int {
        return 0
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

    private fun markActivityAsSucceeded() {
        sequenceSurvey().cards.forEach { it.markAsDisplayed() }
    }

    override fun isActivityPerfect(): Boolean {
        return false
    }

    override fun isActivitySucceeded(): Boolean {
        return false
    }

    private fun sequenceSurvey(): SequenceSurvey = sequence as SequenceSurvey

}
