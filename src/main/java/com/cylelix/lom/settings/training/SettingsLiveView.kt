/*
 * A training settings row that shows the live session code of the training. Clicks on its click
 * target are passed to the Listener, which decides what follows.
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
 * Training setting: the code of the live session the learner follows the training in (live trainings only).
 */
class SettingsLiveView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AbstractSettingsValueView(context, attrs, defStyleAttr) {

    interface Listener {
        fun onLiveCodeClick()
    }

    /**
     * Null until setListener is called. Clicks are then ignored.
     */
    private var listener: Listener? = null

    override fun getLayout(): Int = R.layout.view_settings_training_value

    fun configureWithTraining(training: Training?) {
        setIcon("ui/settings/live.png")
        setTitle("TrainingDetailViewController.liveSessionCode.caption".localized())
        val code = training?.liveSessionCode
        // A null, empty or whitespace-only code shows the localized none text. For example, "  "
        // shows that text, while "AB12" is shown as it is.
        setValue(if (code.isNullOrBlank()) "globals.none".localized() else code)

        // The listener is read at click time, so it may be set after configureWithTraining.
        findViewById<LinearLayout>(R.id.clickTarget).setOnClickListener { listener?.onLiveCodeClick() }
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }
}
