/*
 * A training settings row that states whether the training path is generated. Clicks on its click
 * target are passed to the Listener, which handles the change.
 */
package com.cylelix.lom.settings.training

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.cylelix.lom.R
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.settings.common.AbstractSettingsValueView

/**
 * Training setting: the micro learning training path (activities planned day by day), on or off.
 */
class SettingsTrainingPathView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AbstractSettingsValueView(context, attrs, defStyleAttr) {

    interface Listener {
        fun onMicroLearningClick()
    }

    /**
     * Null until setListener is called. Clicks are then ignored.
     */
    private var listener: Listener? = null

    override fun getLayout(): Int = R.layout.view_settings_training_value

    fun configureWithTraining(training: Training?) {
        setIcon("ui/settings/trainingPath.png")
        setTitle("TrainingDetailViewController.microLearning.caption".localized())
        // A null training, or a flag that is not true, reads as disabled, since only true matches.
        val enabled = training?.isTrainingPathGenerated == true
        // The key is chosen first and then localized once, so either state shows a localized word.
        setValue((if (enabled) "globals.enabled" else "globals.disabled").localized())

        // The listener is read at click time, so setListener may be called before or after
        // configureWithTraining.
        findViewById<LinearLayout>(R.id.clickTarget).setOnClickListener { listener?.onMicroLearningClick() }
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }
}
