/*
 * End card for a quiz game whose score, success and perfection all come from a QuizManager
 * supplied through configureWithQuizManager. The correction button appears only when the sequence
 * allows correction and at least one question was answered. Its click defers until pending UI
 * messages are processed, then posts a QuizCorrectionFragment built from the same manager. The
 * description picks a zero, one or many caption from the computed score, and back navigation posts
 * an event to return to the training path.
 */
package com.cylelix.lom.cards.end

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton
import com.cylelix.lom.R
import com.cylelix.lom.data.model.SequenceCorrection
import com.cylelix.lom.data.model.impl.SequenceQuiz
import com.cylelix.lom.data.quizManager.QuizManager
import com.cylelix.lom.events.NavigationEvent
import com.cylelix.lom.events.SequenceBackToTrainingPathEvent
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.styleMaterial
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.sequences.quiz.correction.QuizCorrectionFragment
import org.greenrobot.eventbus.EventBus

open class CardEndQuizGameView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : CardEndGameView(context, attrs, defStyleAttr) {

    /**
     * This must be set through configureWithQuizManager before any override that reads it runs, or
     * access throws UninitializedPropertyAccessException.
     */
    lateinit var quizManager: QuizManager

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        configure()
    }

    fun configureWithQuizManager(quizManager: QuizManager) {
        this.quizManager = quizManager
    }

    override fun configureCorrectionButton() {
        val correctionButton = findViewById<MaterialButton>(R.id.correctionButton)
        // The safe cast gives null for a non-correction sequence, and null != true hides the
        // button, as does a disabled correction or an empty answered list.
        if ((sequence as? SequenceCorrection)?.isCorrectionEnabled() != true || quizManager.answeredQuestions.isEmpty()) {
            correctionButton.gone()
        } else {
            correctionButton.styleMaterial("buttonBordered", styleManager, "globals.correction".localized(trainingLanguage))
            // Open the correction once pending UI messages have been processed
            correctionButton.setOnClickListener { waitForMessageQueueEmptiness(Runnable(::onCorrectionClick)) }
            correctionButton.visible()
        }
    }

    override fun getTitle(): String
            = sequence.sequenceCompletionTitle ?: "globals.challenge.title".localized(trainingLanguage)

    override fun getDescription(): String
    {
        // The score picks the caption, for example 0 gives zero, 1 gives one and 5 gives many. The
        // same number then replaces the POINTS placeholder.
        val key = when (quizManager.computedUserScore) {
            0 -> "SequenceQuizChallengeDuelCreationEndViewController.result.zero.caption"
            1 -> "SequenceQuizChallengeDuelCreationEndViewController.result.one.caption"
            else -> "SequenceQuizChallengeDuelCreationEndViewController.result.many.caption"
        }

        return key.localized(hashMapOf("POINTS" to quizManager.computedUserScore.toString()), trainingLanguage)
    }

    override fun challengeSucceeded(): Boolean
            = quizManager.userDidSucceed()

    override fun challengePerfect(): Boolean
            = quizManager.isPerfect

    override fun onCorrectionClick() {
        // The fragment shares this view's quizManager, so the correction shows the answers
        // recorded during this game.
        QuizCorrectionFragment.newInstance(sequence as SequenceQuiz).apply {
            configureWithQuizManager(quizManager)
            EventBus.getDefault().post(NavigationEvent.addNavigationEvent(this))
        }
    }

    override fun onBackClick() {
        EventBus.getDefault().post(SequenceBackToTrainingPathEvent())
    }

}
