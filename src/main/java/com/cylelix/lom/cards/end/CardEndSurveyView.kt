/*
 * Survey end card: when attached to a window it runs the inherited configure(), and supplies
 * through overrides a bordered retry button, a title and a description. The title and description
 * use the sequence's own completion texts when they are non-null, and otherwise fall back to
 * localized defaults in the training language. Pressing retry waits for the message queue to empty
 * and then posts a SequenceSurveyReviewedEvent on the default EventBus.
 */
package com.cylelix.lom.cards.end

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton
import com.cylelix.lom.R
import com.cylelix.lom.events.SequenceSurveyReviewedEvent
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.styleMaterial
import com.cylelix.lom.extensions.visible
import org.greenrobot.eventbus.EventBus

open class CardEndSurveyView @JvmOverloads constructor( context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0 ) : CardEndView(context, attrs, defStyleAttr) {
    /**
     * These three result fields stay at -1 until configureWithResult stores values. Setting them
     * does not call configure().
     */
    var successThreshold = -1
    var questionsCount = -1
    var userScore = -1

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        configure()
    }

    fun configureWithResult(successThreshold: Int, questionsCount: Int, userScore: Int) {
        this.successThreshold = successThreshold
        this.questionsCount = questionsCount
        this.userScore = userScore
    }

    override fun configureRetryButton() {
        val retryButton = findViewById<MaterialButton>(R.id.retryButton)
        retryButton.styleMaterial("buttonBordered", styleManager, "SequenceSurveyViewController.restartButton.title".localized(trainingLanguage))
        retryButton.setOnClickListener { waitForMessageQueueEmptiness { onRetryClick() } }
        retryButton.visible()
    }

    override fun getTitle(): String {
        return sequence.sequenceCompletionTitle ?: "SequenceEndViewController.sequenceEnd.caption".localized(trainingLanguage)
    }

    override fun getDescription(): String {
        return sequence.sequenceCompletion ?: "SequenceSurveyViewController.completion.message".localized(trainingLanguage)
    }

    /**
     * Retry does not restart the card itself. It only broadcasts a SequenceSurveyReviewedEvent to
     * subscribers of the default bus.
     */
    override fun onRetryClick() {
        EventBus.getDefault().post(SequenceSurveyReviewedEvent())
    }

}
