/*
 * A training settings row that asks for confirmation before archiving. A click on its click target
 * opens an alert dialog, and only the dialog's remove button calls the Listener's onArchiveClick.
 * The view removes nothing itself; whatever happens next is up to the listener. The cancel button
 * closes the dialog without calling anything.
 */
package com.cylelix.lom.settings.training

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.cylelix.framework.utils.DialogUtils
import com.cylelix.lom.R
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.settings.common.AbstractSettingsValueView
import com.cylelix.lom.utils.configuration.StyleManager

/**
 * Training setting: remove the training and its content from the device, once confirmed.
 */
class SettingsArchiveView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AbstractSettingsValueView(context, attrs, defStyleAttr) {

    interface Listener {
        fun onArchiveClick()
    }

    /**
     * Null until setListener is called. A confirmed removal then reaches no one.
     */
    private var listener: Listener? = null

    override fun getLayout(): Int = R.layout.view_settings_training_value

    /**
     * The training parameter is not read; every training shows the same row.
     */
    fun configureWithTraining(@Suppress("UNUSED_PARAMETER") training: Training?) {
        setIcon("ui/settings/archive.png")
        setTitle("TrainingDetailViewController.archive.caption".localized())
        // The shared value layout has a value text, which is hidden because this row carries an
        // action rather than a value.
        valueTextView.gone()

        // The listener goes on the clickTarget layout rather than on the whole view. A new dialog
        // is built on each click.
        findViewById<LinearLayout>(R.id.clickTarget).setOnClickListener {
            DialogUtils.Builder()
                .iconVector(R.drawable.ic_alert_info)
                .title("TrainingDetailViewController.archive.title")
                .message("TrainingDetailViewController.archive.message")
                .positive("globals.remove")
                .positiveAction(View.OnClickListener { listener?.onArchiveClick() })
                .negative("globals.cancel")
                .buildAndShow()
        }
    }

    /**
     * super runs first, so the settings button text style set here overrides whatever the parent
     * set on the title.
     */
    override fun configureStyle(styleManager: StyleManager) {
        super.configureStyle(styleManager)
        styleManager.configureTextView(titleTextView, "settings.button.text")
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }
}
