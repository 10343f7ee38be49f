/*
 * Scores a quiz-style challenge sequence. Each answer event updates a running score, a miss flag
 * and error counts per related sequence. On stop, a session block turns these into perfect and
 * success flags, points, progress and an archived data map for ActivitiesTracker. initChallenge
 * clears the answer state, and every tracking call is keyed by the base class trackingID.
 */
package com.cylelix.lom.sequences.viewmodels

import com.cylelix.framework.utils.ValuesUtils
import com.cylelix.lom.cards.question.CardQuestionView
import com.cylelix.lom.data.ActivitiesTracker
import com.cylelix.lom.data.TrackingData
import com.cylelix.lom.data.archive.ArchivableMap
import com.cylelix.lom.data.blockUtils.BlockInterface
import com.cylelix.lom.data.model.impl.Card
import com.cylelix.lom.data.model.impl.CardQuiz
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.data.model.impl.SequenceChallenge
import com.cylelix.lom.data.model.impl.Session
import com.cylelix.lom.utils.configuration.ConfigurationManager
import kotlin.math.floor
import kotlin.math.roundToInt

class SequenceChallengeViewModel(sequenceID: String, trainingID: String) : BaseSequenceViewModel(sequenceID, trainingID) {

    var userDidMiss = false
    var userScore = 0
    var userAnswers: MutableList<BlockInterface> = mutableListOf()
    var questions: MutableList<Card> = mutableListOf()
    var mapSequencesErrors: MutableMap<String, Int> = hashMapOf()


    fun initChallenge() {
        userScore = 0
        mapSequencesErrors = hashMapOf()
        userDidMiss = false
        userAnswersTrackingData = mutableListOf()
        userAnswers = mutableListOf()
    }

    fun processUserAnswer(event: CardQuestionView.UserDidAnswerEvent) {
        // Events from cards of another sequence are dropped, so they change neither the score nor
        // the tracking data.
        if (event.card.sequence.uid != sequence.uid) return

        val map: MutableMap<String, Any> = hashMapOf()
        map["question"] = event.card.uid
        // Throws if the chosen answer has no uid.
        map["answer"] = event.userAnswer.uid!!
        map["right"] = event.userAnswer.isRight
        userAnswersTrackingData.add(map)

        userAnswers.add(event.userAnswer)

        if (event.userAnswer.isRight) {
            userScore += 1
        } else {
            userDidMiss = true
            // A wrong answer is cast to CardQuiz, so a wrong answer on any other card type throws
            // here.
            val card = event.card as CardQuiz
            card.relatedSequences.list().forEach {
                // Each related sequence counts one error per wrong card, e.g. two missed cards
                // that both list sequence S leave S at 2.
                val count = if (mapSequencesErrors[it.uid] == null) 1 else mapSequencesErrors[it.uid]!! + 1
                mapSequencesErrors[it.uid] = count
            }
        }
    }


    override fun createSession() = object : ActivitiesTracker.SessionBlock() {
        override fun configureSession(session: Session) {
            // Both flags are computed once and reused for marking the sequence and for the
            // archived data.
            val perfect = isActivityPerfect()
            val success = isActivitySucceeded()
            markActivityAsSucceeded(success)
            session.progress = processProgress()
            session.points = processPoints()
            val data = ArchivableMap<Any>().apply {
                put("perfect", perfect)
                put("answers", userAnswersTrackingData)
                put("success", success)
                put("score", processScore())
            }
            session.data = data
        }
    }


    /**
     * Needs no miss at all and a score equal to the question count, e.g. 10 of 10.
     */
    override fun isActivityPerfect() = !userDidMiss && userScore == sequenceChallenge().questionsCount


    override fun isActivitySucceeded(): Boolean {
        // The threshold is inclusive: with a threshold of 7, a score of 7 succeeds.
        return userScore >= sequenceChallenge().successThreshold
    }

    override fun processScore(): Int {
        // Percent of questions answered right, rounded, e.g. 7 of 9 gives 77.78 and then 78.
        return (userScore.toDouble() / sequenceChallenge().questionsCount.toDouble() * 100f).roundToInt()
    }

    override fun processPoints(): Int {
        // Points are the configured range times the fraction right, then times each applicable
        // multiplier, then floored. For example, range 100 and 8 of 10 gives 80, and a first-time
        // multiple of 2 makes it 160.
        var percent = ValuesUtils.doubleFromObject(ConfigurationManager.get().score!!.challenge!!.range) *
                (userScore.toDouble() / sequenceChallenge().questionsCount.toDouble())
        if (isActivityPerfect()) {
            percent *=  ValuesUtils.doubleFromObject(ConfigurationManager.get().score!!.challenge!!.perfectMultiple)
        }
        if (sequence.isFirstSession) {
            percent *=  ValuesUtils.doubleFromObject(ConfigurationManager.get().score!!.challenge!!.firstTimeMultiple)
        }
        return floor(percent).toInt()
    }


    /**
     * A challenge reports full progress whatever the score.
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
        // The returned block only computes its values when the tracker calls configureSession on
        // it.
        ActivitiesTracker.stopTracking(trackingID, uploadInBackground, createSession())
    }

    override fun cancelTracking() {
        ActivitiesTracker.cancelTracking(trackingID)
    }


    private fun markActivityAsSucceeded(success: Boolean) {
        // Every card of the sequence is marked displayed even when the challenge fails; succeeded
        // is only ever set to true here, never cleared.
        sequence.cards.forEach {
            it.markAsDisplayed()
        }

        if (success) {
            sequence.succeeded = true
        }
    }

    /**
     * Every scoring method goes through this cast, which throws if the sequence is not a
     * SequenceChallenge.
     */
    private fun sequenceChallenge(): SequenceChallenge = sequence as SequenceChallenge

    // Related sequence with the most wrong answers, or null when there were none.
    fun getLeastSucceededSequence(): Sequence? {
        // A strict comparison keeps the first key that reaches a count, so ties depend on HashMap
        // iteration order.
        var maxCount = Int.MIN_VALUE
        var maxErrorsSequenceID: String? = null
        for (sequenceID in mapSequencesErrors.keys) {
            if (mapSequencesErrors[sequenceID]!! > maxCount) {
                maxCount = mapSequencesErrors[sequenceID]!!
                maxErrorsSequenceID = sequenceID
            }
        }
        maxErrorsSequenceID?.let {
            // The sequence is looked up within the same training.
            return Sequence.sequenceForTraining(it, trainingID)
        }
        return null
    }
}
