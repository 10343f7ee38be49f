/*
 * Holds the shared state of one sequence run. On construction it loads the sequence and its
 * training and builds a per-instance tracking ID. It then declares the scoring and tracking hooks
 * that each sequence type implements.
 */
package com.cylelix.lom.sequences.viewmodels

import androidx.lifecycle.ViewModel
import com.cylelix.lom.data.ActivitiesTracker
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.data.model.impl.Training
import java.util.Date

abstract class BaseSequenceViewModel(
    val sequenceID: String,
    val trainingID: String) : ViewModel() {

    var sequence: Sequence
    var training: Training
    var trackingID: String = ""

    /**
     * Per-answer maps that subclasses reset and fill during a run and then store under "answers"
     * in the session data.
     */
    var userAnswersTrackingData: MutableList<Map<String, Any>>
    var sequenceAlreadyCompletedOnStartup = false

    /**
     * The answer comes only from the isScoredActivity flag of the sequence's type.
     */
    fun shouldRestartOnPause(): Boolean = sequence.sequenceType().isScoredActivity


    init {
        userAnswersTrackingData = mutableListOf()
        sequence = Sequence.sequenceForTraining(sequenceID, trainingID)
        training = sequence.training
        // Appending the current millisecond time gives each view model its own ID for the same
        // sequence, e.g. "seq" becomes "seq#12345".
        trackingID = sequence.trackingID + "#" + Date().time
    }

    abstract fun createSession(): ActivitiesTracker.SessionBlock

    abstract fun isActivityPerfect(): Boolean
    abstract fun isActivitySucceeded(): Boolean
    abstract fun processPoints(): Int
    abstract fun processProgress(): Double
    abstract fun processScore(): Int

    abstract fun startTracking()
    abstract fun pauseTracking()
    abstract fun resumeTracking()
    abstract fun stopTracking(uploadInBackground: Boolean)
    abstract fun cancelTracking()

}
