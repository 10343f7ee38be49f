/*
 * End card for a played quiz duel. It replaces the content area with a QuizGameDuelResultView
 * built from the duel quiz manager, hides the next-activity texts and the secondary button, and
 * makes the primary button a Back button.
 */
package com.cylelix.lom.cards.end

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.google.android.material.button.MaterialButton
import com.cylelix.lom.R
import com.cylelix.lom.data.model.impl.SequenceQuiz
import com.cylelix.lom.data.quizManager.QuizManagerDuel
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.styleMaterial
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.sequences.quiz.result.QuizGameDuelResultView

class CardEndDuelQuizGameView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CardEndQuizGameView(context, attrs, defStyleAttr) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // configure() runs first and the duel result is drawn after it, so the content built by
        // refreshResult is what remains in contentLayout.
        configure()
        refreshResult()
    }

    /**
     * Existing children are removed first, so attaching the view again replaces the result view
     * instead of stacking a second copy.
     */
    private fun refreshResult() {
        val contentLayout: LinearLayout = findViewById(R.id.contentLayout)
        contentLayout.removeAllViews()
        val resultView = QuizGameDuelResultView(context)
        // Both casts throw if the quiz manager is not a QuizManagerDuel or the sequence is not a
        // SequenceQuiz.
        resultView.configureWithQuizManager(quizManager as QuizManagerDuel, sequence as SequenceQuiz)
        contentLayout.addView(resultView)
        // The layout is shown explicitly in case an earlier configuration left it hidden.
        contentLayout.visible()
    }

    override fun configureBottomTexts() {
        val layout : LinearLayout = findViewById(R.id.nextActivityLayout)
        layout.gone()
    }
    override fun configurePrimaryButton() {
        val button: MaterialButton = findViewById(R.id.primaryButton)
        button.styleMaterial("button", styleManager, "globals.back".localized(trainingLanguage))
        button.setOnClickListener { onBackClick() }
    }
    override fun configureSecondaryButton() {
        val button : MaterialButton = findViewById(R.id.secondaryButton)
        button.gone()
    }
}
