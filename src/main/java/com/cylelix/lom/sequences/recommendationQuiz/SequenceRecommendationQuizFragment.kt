/*
 * Runs a scored quiz sequence inside a paged scroll-progress screen. It adds up per-theme points
 * from each answer event, and after the last question it builds a result and a session payload.
 * Each answer event updates themePoints and userAnswers. On the last question, createSession
 * computes the overall score and per-theme data, saves the result and the recommended trainings in
 * Realm, and then the end card is bound. Leaving from the end page, or a completion event, stops
 * tracking with that payload and navigates back. onResume resets all answer state and returns to
 * page 0.
 */
package com.cylelix.lom.sequences.recommendationQuiz

import android.os.Bundle

import com.cylelix.framework.utils.ValuesUtils
import com.cylelix.lom.R
import com.cylelix.lom.cards.end.CardEndRecommendationQuizView
import com.cylelix.lom.cards.end.CardEndView
import com.cylelix.lom.cards.question.CardQuestionView
import com.cylelix.lom.data.ActivitiesTracker
import com.cylelix.lom.data.TrackingData
import com.cylelix.lom.data.archive.ArchivableList
import com.cylelix.lom.data.archive.ArchivableMap
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.data.model.impl.SequenceRecommendationQuiz
import com.cylelix.lom.data.model.impl.Session
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.data.model.realm.RealmTraining
import com.cylelix.lom.data.realm.RealmManager
import com.cylelix.lom.data.types.RecommendationAlgorithmType
import com.cylelix.lom.events.SequenceRecommendationQuizCompletedEvent
import com.cylelix.lom.events.SessionDataUploadedEvent
import com.cylelix.lom.sequences.SequenceFragment
import com.cylelix.lom.sequences.scroll.SequenceScrollProgressFragment
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.configuration.ConfigurationManager
import com.cylelix.lom.wsTom.services.api.Trainings
import com.cylelix.lom.wsTom.tools.SimpleDisposableObserver

import java.util.Date

import kotlin.math.ceil
import kotlin.math.floor

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SequenceRecommendationQuizFragment: SequenceScrollProgressFragment() {

    override fun getLayoutResource(): Int {
        return R.layout.fragment_sequence_profiling
    }

    /**
     * Running point total per theme uid; a theme with no entry counts as zero in every score
     * computation.
     */
    private val themePoints: MutableMap<String, Int> = mutableMapOf()
    /**
     * Rebuilt by createSession and read by the session block in
     * uploadSessionAndWaitForRecommendations, so it is empty until the last question has been
     * answered.
     */
    private val sessionData: MutableMap<String, Any?> = mutableMapOf()
    /**
     * Holds the same map instance that sessionData stores under "previousResult", so both carry
     * identical content.
     */
    private val profilingResult: MutableMap<String, Any?> = mutableMapOf()
    private val userAnswers: MutableList<Map<String, Any>> = mutableListOf()

    override fun configureStyle() = Unit

    init {
        // Back on the last page, the end card, uploads the session before leaving; on any other
        // page it only navigates back, without uploading.
        onBackAction = Runnable {
            when {
                viewPager.currentItem == viewPager.adapter!!.count - 1 -> uploadSessionAndWaitForRecommendations()
                else -> NavigationUtils.goBack()
            }
        }
    }

    companion object {
        const val POINTS_KEY = "points"
        const val THEME_KEY = "theme"

        @JvmStatic
        @JvmOverloads
        fun newInstance(sequence: Sequence, options: Bundle? = null): SequenceRecommendationQuizFragment {
            // Only uids go into the arguments; the caller's options bundle, if any, is nested
            // under "arg_options".
            val bundle = Bundle().apply {
                putString(SequenceFragment.ARG_SEQUENCE_UID, sequence.uid)
                putString(SequenceFragment.ARG_TRAINING_UID, sequence.training.uid)
                options?.let { putBundle("arg_options", it) }
            }
            return SequenceRecommendationQuizFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reset happens before tracking starts, so each resume begins a fresh quiz from the first
        // card.
        initProfiling()

        ActivitiesTracker.startTracking(trackingID, TrackingData.Type.SEQUENCE, sequenceRecommendationQuiz)
    }

    override fun onStop() {
        // Only uploadSessionAndWaitForRecommendations calls stopTracking with session data; this
        // path uses cancelTracking instead.
        ActivitiesTracker.cancelTracking(trackingID)
        super.onStop()
    }

    override fun analyticsScreenViewName(): String {
        return "SequenceRecommendationQuiz"
    }

    override fun generateEndCard(): CardEndView {
        return CardEndRecommendationQuizView(requireContext())
    }

    /**
     * Throws ClassCastException if the loaded sequence is not a SequenceRecommendationQuiz.
     */
    private val sequenceRecommendationQuiz: SequenceRecommendationQuiz
        get() = sequence as SequenceRecommendationQuiz

    private fun initProfiling() {
        // Swiping is disabled, so pages only advance through the answer handler.
        disableUserScroll()
        themePoints.clear()
        userAnswers.clear()
        viewPager.setCurrentItem(0, false)
        scrollProgressView.resetProgress()
        showProgressControl()
    }

    /**
     * Chooses first-time or repeat completion points from configuration and floors them, so 12.7
     * becomes 12; if any config level is missing, the result is 0.
     */
    private fun sessionPoints(): Int {
        return sequence.isFirstSession.let {
            if (it)
                ConfigurationManager.get().score?.sequence?.completedFirstTimePoints
            else
                ConfigurationManager.get().score?.sequence?.completedPoints
        }?.let {
            floor(it).toInt() } ?: 0
    }

    private fun createSession() {
        val score = computeUserScore()
        // The result can be null; the evaluation entries are then stored as null rather than left
        // out.
        val result = sequenceRecommendationQuiz.resultForScore(score)

        profilingResult.clear()
        profilingResult.putAll(
                mapOf(
                        "type" to sequenceRecommendationQuiz.sequenceType().value,
                        "timestamp" to (Date().time / 1000).toDouble(),
                        "totalScore" to score,
                        "themes" to computeThemesData(themePoints)
                )
        )
        if (sequenceRecommendationQuiz.isGlobalEvaluationEnabled) {
            profilingResult["evaluation"] = result?.convertToMap()
        }

        sessionData.clear()
        sessionData.putAll(
                mapOf(
                        "previousResult" to profilingResult,
                        "themes" to computeThemeSessionData(themePoints),
                        "answers" to userAnswers
                )
        )
        if (sequenceRecommendationQuiz.isGlobalEvaluationEnabled) {
            sessionData["evaluation"] = result?.convertToMap(true)
        }

        // Marks every card as displayed and saves the result in one transaction.
        RealmManager.getDefaultRealm().executeTransaction { _ ->
            sequenceRecommendationQuiz.cards.forEach { it.markAsDisplayed() }
            sequenceRecommendationQuiz.previousResult = ArchivableMap(profilingResult)
        }
    }

    /**
     * Averages the per-theme percentages and rounds up. For example, themes scoring 3/4 (75) and
     * 1/3 (33.33) sum to 108.33, and 108.33 / 2 = 54.17 becomes 55.
     */
    private fun computeUserScore(): Double {
        val score = sequenceRecommendationQuiz.sequencesThemes.sumOf {
            val points = themePoints[it.uid] ?: 0
            points / it.maxPoints.toDouble() * 100
        }
        return ceil(score / sequenceRecommendationQuiz.sequencesThemes.size)
    }

    /**
     * Builds one entry per theme for the session payload. Each entry holds the percentage score
     * and a mastery flag, and themeMastered chooses between the success and failure training
     * lists.
     */
    private fun computeThemeSessionData(themePoints: Map<String, Int>): List<Map<String, Any>> {
        val themes = mutableListOf<Map<String, Any>>()
        sequenceRecommendationQuiz.sequencesThemes.forEach { theme ->
            val result = hashMapOf<String, Any>()
            result["themeId"] = theme.uid
            val score = ValuesUtils.doubleFromObject(themePoints[theme.uid])
            val scorePercentage = (score / theme.maxPoints.toDouble()) * 100
            result["score"] = scorePercentage
            if (theme.themeMastered(scorePercentage)) {
                result["recommendedTrainings"] = theme.recommendedTrainingsSuccess
                result["mastered"] = true
            } else {
                result["recommendedTrainings"] = theme.recommendedTrainingsFailure
                result["mastered"] = false
            }
            themes.add(result)
        }
        return themes
    }

    /**
     * Same per-theme evaluation, but it starts from the theme's own map and adds display text. As
     * a side effect, every listed training is flagged as recommended in Realm.
     */
    private fun computeThemesData(themePoints: Map<String, Int>): List<Map<String, Any>> {
        val themesData = sequenceRecommendationQuiz.sequencesThemes
                .asSequence()
                .map { theme ->
                    val result = theme.convertToMap()
                    val score = ValuesUtils.doubleFromObject(themePoints[theme.uid])
                    val scorePercentage = (score / theme.maxPoints.toDouble()) * 100
                    result["score"] = scorePercentage
                    if (theme.themeMastered(scorePercentage)) {
                        result["recommendedTrainings"] = theme.recommendedTrainingsSuccess
                        result["text"] = theme.successText
                        result["mastered"] = true
                    } else {
                        result["recommendedTrainings"] = theme.recommendedTrainingsFailure
                        result["text"] = theme.failureText
                        result["mastered"] = false
                    }
                    result
                }
                .toMutableList()

        // save recommended trainings
        RealmManager.getDefaultRealm().executeTransaction {
            themesData.forEach { theme ->
                @Suppress("UNCHECKED_CAST")
                val recommendedTrainings = theme["recommendedTrainings"] as ArchivableList<String>

                // Here it is the transaction's Realm, so the flag changes commit together.
                Training.trainingsForUIDsRequest(recommendedTrainings, it).forEach { training ->
                    (training as RealmTraining).apply {
                        setRecommended(true)
                        setRecommendationAlgorithm(RecommendationAlgorithmType.RECOMMENDATION_QUIZ.value)
                    }
                }
            }
        }

        // sort themes by score
        if (themesData.size > 1) {
            // Sorting happens after the Realm writes, so order does not affect them;
            // sortByDescending is stable, so tied scores keep the theme order.
            themesData.sortByDescending {
                it["score"] as Double
            }
        }

        return themesData
    }

    private fun uploadSessionAndWaitForRecommendations() {
        // The session block copies sessionData as it stands, so createSession must already have
        // run for the payload to hold results.
        ActivitiesTracker.stopTracking(trackingID, true, object: ActivitiesTracker.SessionBlock() {
            override fun configureSession(session: Session) {
                session.progress = 100.0
                session.points = sessionPoints()
                session.data = ArchivableMap(sessionData)
            }
        })

        back()
    }

    fun back() {
        NavigationUtils.goBack()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CardQuestionView.UserDidAnswerEvent) {
        val cardSequence = event.card.sequence
        // The event bus delivers answers from any sequence; those from other sequences are
        // ignored.
        if (cardSequence.uid != sequence!!.uid) return

        val content = event.userAnswer.value
        @Suppress("UNCHECKED_CAST")
        ((content as List<Map<String, Any>>)).forEach { map ->
            var currentPoints = ValuesUtils.integerFromObject(map[POINTS_KEY])
            val theme = ValuesUtils.stringFromObject(map[THEME_KEY])
            themePoints[theme]?.let { currentPoints += it }
            themePoints[theme] = currentPoints
        }

        // Throws if the answer has a null uid or value.
        userAnswers.add(mapOf("question" to event.card.uid, "answer" to event.userAnswer.uid!!, "value" to event.userAnswer.value!!))

        // When the current index plus one equals cardsCount, this is the last question; the
        // session is built before moving, so the end card binds with results present.
        if (viewPager!!.currentItem + 1 == sequenceRecommendationQuiz.cardsCount) {
            createSession()
            endCardView?.bind(sequence)
        }

        // Always advances one page; after the last question this lands on the end card at index
        // cardsCount.
        viewPager!!.setCurrentItem(viewPager!!.currentItem + 1, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SessionDataUploadedEvent) {
        // Only reacts while the end card is showing, that is, when the current index equals
        // cardsCount.
        if (viewPager!!.currentItem != sequenceRecommendationQuiz.cardsCount) return
        if (event.success) {
            // A successful upload refreshes trainings; the subscription is handed to
            // manageObservable.
            manageObservable(Trainings.refreshAllTrainings().subscribeWith(SimpleDisposableObserver()))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SequenceRecommendationQuizCompletedEvent) {
        // Completion takes the same upload-then-leave path as pressing back on the end card.
        uploadSessionAndWaitForRecommendations()
    }
}
