/*
 * Shows the end card for a recommendation quiz. It hides the next-activity block and the secondary
 * button, and gives the primary button a localized "show results" label. Title and text come from
 * the sequence when set, otherwise from localized defaults. Pressing the button posts a completion
 * event instead of navigating.
 */
package com.cylelix.lom.cards.end

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.google.android.material.button.MaterialButton
import com.cylelix.lom.R
import com.cylelix.lom.events.SequenceRecommendationQuizCompletedEvent
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.styleMaterial
import org.greenrobot.eventbus.EventBus

open class CardEndRecommendationQuizView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : CardEndView(context, attrs, defStyleAttr) {

    override fun configureBottomTexts() {
        findViewById<LinearLayout>(R.id.nextActivityLayout).gone()
    }

    override fun configurePrimaryButton() {
        val primaryButton = findViewById<MaterialButton>(R.id.primaryButton)
        primaryButton.styleMaterial("button", styleManager, "recommendationQuiz.button.showResults".localized(trainingLanguage))
        // The click waits for waitForMessageQueueEmptiness and then calls onBackClick, so
        // overriding onBackClick also changes what this button does.
        primaryButton.setOnClickListener { waitForMessageQueueEmptiness { onBackClick() } }
    }

    override fun configureSecondaryButton() {
        findViewById<MaterialButton>(R.id.secondaryButton).gone()
    }

    override fun getTitle(): String {
        // Only a null sequenceCompletionTitle falls back to the default; an empty string is shown
        // as is. getDescription below follows the same rule.
        return sequence.sequenceCompletionTitle ?: "recommendationQuiz.conclusion.title.default".localized(trainingLanguage)
    }

    override fun getDescription(): String {
        return sequence.sequenceCompletion ?: "recommendationQuiz.conclusion.text.default".localized(trainingLanguage)
    }

    override fun onBackClick() {
        // Posts on the default bus and returns. The view neither closes nor navigates, so
        // whichever subscriber handles this event decides what comes next.
        EventBus.getDefault().post(SequenceRecommendationQuizCompletedEvent())
    }
}
