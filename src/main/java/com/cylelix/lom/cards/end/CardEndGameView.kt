/*
 * Base end card for scored activities. It compares userScore with successThreshold and
 * questionsCount to choose the success or failure picto, show the retry button only on failure,
 * and pick a perfect, success or failure description. Subclasses store the result with
 * configureWithResult and then call configure(), and they may override the message or outcome
 * methods.
 */
package com.cylelix.lom.cards.end

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.cylelix.lom.R
import com.cylelix.lom.data.model.SequenceCorrection
import com.cylelix.lom.data.model.SequenceGame
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.styleMaterial
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.extensions.visibleIf
import com.cylelix.lom.utils.DrawableUtils

open class CardEndGameView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0): CardEndView(context, attrs, defStyle) {
    /**
     * -1 means "not set". While all three keep it, challengeSucceeded (-1 >= -1) and
     * challengePerfect (-1 == -1) are both true.
     */
    var successThreshold = -1
    var questionsCount = -1
    var userScore = -1

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        configure()
    }

    /**
     * Only stores the numbers. Nothing is redrawn until configure() runs again.
     */
    fun configureWithResult(successThreshold: Int, questionsCount: Int, userScore: Int) {
        this.successThreshold = successThreshold
        this.questionsCount = questionsCount
        this.userScore = userScore
    }

    override fun configurePicto() {
        val pictoId  = if (challengeSucceeded()) R.drawable.ic_activity_succeeded else R.drawable.ic_activity_failed
        val drawable = ContextCompat.getDrawable(context, pictoId)
        // The picto is tinted with the style colour, whichever drawable was chosen.
        DrawableUtils.tintDrawable(drawable, styleManager.colorForKey("sequence.conclusion.picto"))
        val imageView : ImageView = findViewById(R.id.pictoImageView)
        imageView.setImageDrawable(drawable)
    }
    override fun configureRetryButton() {
        val button: MaterialButton = findViewById(R.id.retryButton)
        button.styleMaterial("buttonBordered", styleManager, "globals.retry".localized(trainingLanguage))
        // Retry is offered only when the score is below the threshold.
        button.visibleIf(!challengeSucceeded())
        button.setOnClickListener { onRetryClick() }
    }
    override fun configureCorrectionButton() {
        // Copied into a local val so the smart cast to SequenceCorrection holds inside the when
        // branch.
        val sequence = sequence
        when {
            sequence is SequenceCorrection && sequence.isCorrectionEnabled -> {
                val button : MaterialButton = findViewById(R.id.correctionButton)
                button.styleMaterial("buttonBordered", styleManager,"globals.correction".localized(trainingLanguage))
                button.setOnClickListener { onCorrectionClick() }
                button.visible()
            }
            else -> findViewById<MaterialButton>(R.id.correctionButton).gone()
        }
    }

    override fun getTitle(): String = sequence.sequenceCompletionTitle ?: "globals.challenge.title".localized(trainingLanguage)
    /**
     * Perfect is checked first. With threshold 7 and 10 questions, a score of 10 gives the perfect
     * message, 8 the success message and 6 the failure message.
     */
    override fun getDescription(): String = when {
        challengePerfect() -> getPerfectMessage()
        challengeSucceeded() -> getSuccessMessage()
        else -> getFailureMessage()
    }

    /**
     * Each message prefers the sequence's own conclusion text and falls back to a localized
     * default. The cast throws if the sequence is not a SequenceGame.
     */
    open fun getSuccessMessage(): String = (sequence as SequenceGame).sequenceConclusionSuccess ?: "globals.challenge.success.message".localized(trainingLanguage)
    open fun getPerfectMessage(): String = (sequence as SequenceGame).sequenceConclusionPerfect ?: "globals.challenge.perfect.message".localized(trainingLanguage)
    open fun getFailureMessage(): String = (sequence as SequenceGame).sequenceConclusionFailure ?: "globals.challenge.failure.message".localized(trainingLanguage)

    open fun challengeSucceeded() = userScore >= successThreshold
    open fun challengePerfect() = userScore == questionsCount
    /**
     * Does nothing by default, so the correction button only has an effect in subclasses that
     * override this.
     */
    open fun onCorrectionClick() {}
}
