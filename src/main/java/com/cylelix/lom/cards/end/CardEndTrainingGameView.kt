/*
 * Training-game end card that draws its content from a TrainingGameManager. configureWithResult
 * stores the manager, looks up the result for the manager's userScore and runs configure().
 * configure() returns early while no manager is set, so attaching first draws nothing and
 * configureWithResult draws later. The overrides supply a tinted result pictogram, the sequence's
 * title or a localized default, the result message as the description, and the manager's success
 * verdict.
 */
package com.cylelix.lom.cards.end

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.cylelix.lom.R
import com.cylelix.lom.data.model.impl.TrainingGameResult
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.players.audio.SoundEffectManager
import com.cylelix.lom.sequences.trainingGame.TrainingGameManager
import com.cylelix.lom.utils.DrawableUtils

open class CardEndTrainingGameView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0 ) :CardEndGameView(context, attrs, defStyleAttr) {
    private var manager: TrainingGameManager? = null
    private var result: TrainingGameResult? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        configure()
    }

    fun configureWithResult(manager: TrainingGameManager) {
        this.manager = manager
        result = manager.sequence!!.resultForScore(manager.userScore)
        configure()
    }

    override fun configure() {
        // The manager and result are assigned together in configureWithResult, with result
        // assigned before configure() runs. Once this guard passes, the !! reads of result in
        // configurePicto and getDescription follow that lookup.
        if (manager == null) return
        super.configure()
    }

    override fun configurePicto() {
        val drawable = ContextCompat.getDrawable(context, result!!.resultPicto)
        DrawableUtils.tintDrawable(drawable, styleManager.colorForKey("sequence.conclusion.picto"))
        findViewById<ImageView>(R.id.pictoImageView).setImageDrawable(drawable)
    }

    override fun getTitle(): String {
        val sequence = manager!!.sequence!!
        return sequence.sequenceCompletionTitle ?: "SequenceTrainingGameEndViewController.title".localized(trainingLanguage)
    }

    override fun getDescription(): String {
        return result!!.message!!
    }

    override fun challengeSucceeded(): Boolean {
        return manager!!.hasSucceeded()
    }

    open fun playTrainingGameEndSound(success: Boolean) {
        // Success plays ChallengeCompleted, and failure plays GameOver.
        SoundEffectManager.sharedInstance().playSound(if (success) SoundEffectManager.SoundEffect.ChallengeCompleted else SoundEffectManager.SoundEffect.GameOver)
    }
}
