/*
 * End card for a quiz the user created as a duel: it reuses the quiz end card but hides the
 * next-activity texts and the secondary button, and turns the primary button into a Back button.
 */
package com.cylelix.lom.cards.end

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.google.android.material.button.MaterialButton
import com.cylelix.lom.R
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.styleMaterial

class CardEndDuelCreationQuizGameView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): CardEndQuizGameView(context, attrs, defStyleAttr) {

    /**
     * The whole next-activity block is hidden, since no follow-up activity is suggested here.
     */
    override fun configureBottomTexts() {
        val layout: LinearLayout = findViewById(R.id.nextActivityLayout)
        layout.gone()
    }

    /**
     * The label comes from the localized "globals.back" key, and a click leads to onBackClick.
     */
    override fun configurePrimaryButton() {
        val button: MaterialButton = findViewById(R.id.primaryButton)
        button.styleMaterial("button", styleManager, "globals.back".localized(trainingLanguage))
        button.setOnClickListener { onBackClick() }
    }

    override fun configureSecondaryButton() = findViewById<MaterialButton>(R.id.secondaryButton).gone()
}
