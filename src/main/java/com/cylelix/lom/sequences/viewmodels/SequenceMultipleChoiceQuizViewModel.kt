/*
 * Tracks a multiple-choice challenge sequence by collecting validated answers and deriving a
 * score, perfect and success flags, and points, which are handed to ActivitiesTracker when
 * tracking stops. initChallenge resets the per-run state. Each validation event appends answers
 * and recounts the correct ones. Every card in questions must be a CardMultipleChoiceQuestion,
 * because the answer total casts them. Before writing the session, createSession marks every card
 * as displayed and sets succeeded on success.
 */
package com.cylelix.lom.sequences.viewmodels

import com.cylelix.framework.utils.ValuesUtils
import com.cylelix.lom.data.ActivitiesTracker
import com.cylelix.lom.data.TrackingData
import com.cylelix.lom.data.archive.ArchivableMap
import com.cylelix.lom.data.model.impl.Card
import com.cylelix.lom.data.model.impl.CardMultipleChoiceQuestion
import com.cylelix.lom.data.model.impl.SequenceMultipleChoice
import com.cylelix.lom.data.model.impl.Session
import com.cylelix.lom.events.SequenceMultipleChoiceQuestionValidateEvent
import com.cylelix.lom.sequences.mcq.MultipleChoiceAnswerData
import com.cylelix.lom.utils.configuration.ConfigurationManager
import kotlin.math.roundToInt

class SequenceMultipleChoiceQuizViewModel(sequenceID: String, trainingID: String) : BaseSequenceViewModel(sequenceID, trainingID) {

    var userScore = 0
    var userAnswers: MutableList<MultipleChoiceAnswerData> = mutableListOf()
    var questions: MutableList<Card> = mutableListOf()

    /**
     * Clears the score and both answer lists so a retried challenge starts from nothing; questions
     * is left as is.
     */
    fun initChallenge(){
        userScore = 0
        userAnswersTrackingData = mutableListOf()
        userAnswers = mutableListOf()
    }

    fun processUserAnswer(event: SequenceMultipleChoiceQuestionValidateEvent){
        userAnswers.addAll(event.answers)
        userAnswersTrackingData.addAll(event.answers.map{ it.toSessionMap() })
        // The score is recounted over all accumulated answers rather than incremented, so it
        // always equals the number of correct answers stored; an event processed twice counts
        // twice.
        userScore = userAnswers.count { it.answerIsCorrect }
    }

    override fun createSession() = object: ActivitiesTracker.SessionBlock() {
        override fun configureSession(session: Session) {
            val perfect = isActivityPerfect()
            val success = isActivitySucceeded()
            // The cards are marked and succeeded is set before progress and points are read, so
            // these side effects happen on every stop.
            markActivityAsSucceeded(success)
            session.progress = processProgress()
            session.points = processPoints()
            session.data = ArchivableMap<Any>().apply {
                this["answers"] = userAnswersTrackingData
                this["score"] = processScore()
                this["perfect"] = perfect
                this["success"] = success
            }
        }
    }

    private fun markActivityAsSucceeded(sequenceSucceeded: Boolean) {
        sequence.cards.forEach{
            it.markAsDisplayed()
        }
        if(sequenceSucceeded){
            sequence.succeeded = true
        }
    }


    /**
     * This is the percentage of correct answers: 7 correct out of 10 answers gives 70.
     */
    override fun processScore() = (userScore.toDouble() / totalAnswersNumber() * 100f).roundToInt()
    override fun isActivityPerfect() = userScore == totalAnswersNumber()
    /**
     * The threshold is compared against the raw count of correct answers, not the percentage from
     * processScore.
     */
    override fun isActivitySucceeded() = userScore >= sequenceMultipleChoice().successThreshold

    override fun processPoints(): Int {
        // The configured range is scaled by the correct ratio, so a range of 100 with 6 of 8
        // correct gives 75. The challenge config must be present, because of the !! operators.
        var totalPoints = ValuesUtils.doubleFromObject(ConfigurationManager.get().score!!.challenge!!.range) * (userScore.toDouble() / totalAnswersNumber())
        // The perfect and first-session multipliers compound: 100 × 2 × 1.5 = 300 before floor.
        if (isActivityPerfect()){
            totalPoints *= ValuesUtils.doubleFromObject(ConfigurationManager.get().score!!.challenge!!.perfectMultiple)
        }
        if (sequence.isFirstSession){
            totalPoints *= ValuesUtils.doubleFromObject(ConfigurationManager.get().score!!.challenge!!.firstTimeMultiple)
        }

        return kotlin.math.floor(totalPoints).toInt()
    }

    override fun processProgress() = 100.0

    fun totalAnswersNumber(): Int{
        // This counts answers across the question cards, not questions; any card of another type
        // makes the cast throw.
        return questions.sumBy { (it as CardMultipleChoiceQuestion).answers.count() }
    }

    private fun sequenceMultipleChoice(): SequenceMultipleChoice{
        return (sequence as SequenceMultipleChoice)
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
       // Unlike stopTracking, no session is built or passed when cancelling.
       ActivitiesTracker.cancelTracking(trackingID)
    }

}
