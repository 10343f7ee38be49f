/*
 * End card for a memo-cards activity. It shows the localized end caption and the sequence's
 * completion text, and turns the retry button into an always-visible Continue button that calls
 * onRetryClick. It also keeps configureWithResult, which stores threshold, count and score the
 * same way the game end card does.
 */
package com.cylelix.lom.cards.end

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton
import com.cylelix.lom.R
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.styleMaterial
import com.cylelix.lom.extensions.visible

class CardEndMemoCardsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0): CardEndView(context, attrs, defStyle) {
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

    /**
     * Only the label changes to "globals.continue". The click still goes to onRetryClick, and the
     * button is shown whatever the result.
     */
    override fun configureRetryButton() {
        findViewById<MaterialButton>(R.id.retryButton).apply {
            styleMaterial("buttonBordered", styleManager, "globals.continue".localized(trainingLanguage))
            setOnClickListener { onRetryClick() }
            visible()
        }
    }

    override fun getTitle(): String = "SequenceEndViewController.sequenceEnd.caption".localized(trainingLanguage)
    /**
     * The description is the sequence's completion text as stored, with no localized fallback.
     */
    override fun getDescription(): String = sequence.sequenceCompletion
}
