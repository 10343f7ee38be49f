package com.cylelix.lom.settings.training

import android.content.Context
import android.text.format.Formatter
import android.util.AttributeSet
import android.widget.CompoundButton
import android.widget.LinearLayout
import com.cylelix.lom.R
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.settings.common.AbstractSettingsSwitchView
import com.cylelix.lom.utils.configuration.AppConfig

/**
 * Training setting: keep the medias (videos, sounds) of the training on the device for offline use, or stream them.
 * In the install dialog it tells whether the download includes the medias ([includeMedias]).
 */
class SettingsDownloadView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AbstractSettingsSwitchView(context, attrs, defStyleAttr) {

    interface Listener {
        fun onDownloadStateChanged(downloadEnabled: Boolean)
    }

    private var listener: Listener? = null

    override fun getLayout(): Int = R.layout.view_settings_training_switch

    fun configureWithTraining(training: Training?) {
        setIcon("ui/settings/download.png")
        setTitle("TrainingDetailViewController.offlineVideos.caption".localized())

        // When the configuration disables streaming, the medias are always downloaded: the switch
        // is shown on and cannot be changed.
        val streamingDisabled = AppConfig.sharedInstance().disableVideoStreaming()
        val mediasSize = mediasSize(training)
        subtitleTextView?.apply {
            // The size line is shown only when a pending download has a known, positive media
            // size.
            if (mediasSize > 0) {
                text = "TrainingDetailViewController.offlineVideos.size".localized(mapOf("SIZE" to Formatter.formatShortFileSize(context, mediasSize)))
                visible()
            } else {
                gone()
            }
        }

        checkedListener = CompoundButton.OnCheckedChangeListener { _, isChecked -> listener?.onDownloadStateChanged(isChecked) }
        setChecked(streamingDisabled || training?.isOfflineVideos == true)
        switchView.isEnabled = !streamingDisabled

        findViewById<LinearLayout>(R.id.clickTarget).setOnClickListener {
            // The whole row toggles the switch, except when it is locked on.
            if (switchView.isEnabled) {
                switchView.toggle()
            }
        }
    }

    /**
     * @return whether the medias are to be downloaded with the content
     */
    fun includeMedias(): Boolean = AppConfig.sharedInstance().disableVideoStreaming() || switchView.isChecked

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    // size of the medias of a pending download, 0 when unknown
    private fun mediasSize(training: Training?): Long {
        val update = training?.update ?: return 0L
        // Media size = whole download minus the update alone. For example, 120 MB - 20 MB = 100
        // MB. A negative difference counts as 0, and the line is hidden.
        return (update.totalDownloadSize - update.updateSize).coerceAtLeast(0L)
    }
}
