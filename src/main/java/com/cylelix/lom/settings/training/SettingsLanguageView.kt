package com.cylelix.lom.settings.training

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import com.cylelix.framework.utils.DialogUtils
import com.cylelix.lom.R
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.upperCased
import com.cylelix.lom.settings.common.AbstractSettingsSpinnerView
import com.cylelix.lom.utils.localization.LocalizationManager

/**
 * Training setting: the language of the training's content, among the languages the training is available in.
 *
 * configureWithTraining options:
 * - includeMedias: the whole content of the training is to be downloaded (install dialog): every language of the
 *   training is offered. Otherwise the content is already on the device, and only the languages whose data is there
 *   are offered (the language change is applied from the downloaded data).
 * - allowLanguageEdition: the learner can change the language (the spinner is enabled)
 * - confirm: the change is confirmed first (it reloads the training's content)
 */
class SettingsLanguageView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AbstractSettingsSpinnerView(context, attrs, defStyleAttr) {

    interface Listener {
        fun onLanguageChanged(position: Int, languageCode: String, languageName: String)
    }

    var listener: Listener? = null

    /**
     * The position last accepted. A spinner selection equal to it is ignored, and a cancelled
     * change puts the spinner back on it.
     */
    private var selectedPosition = 0

    init {
        setSpinnerLayout(R.layout.view_settings_training_spinner_item)
        setItemLayout(R.layout.view_settings_training_spinner_dropdown_item)
    }

    override fun getLayout(): Int = R.layout.view_settings_training_spinner

    fun configureWithTraining(training: Training?, includeMedias: Boolean, allowLanguageEdition: Boolean, confirm: Boolean) {
        setIcon("ui/settings/language.png")
        setTitle("TrainingDetailViewController.language.caption".localized())

        valueCodes.clear()
        valueNames.clear()
        // With no training the lists stay empty and the spinner is not configured: no listener is
        // set and its enabled state is not changed.
        if (training == null) {
            return
        }
        for (languageCode in languageCodes(training, includeMedias)) {
            valueCodes.add(languageCode)
            valueNames.add(LocalizationManager.nameForLanguageCode(languageCode).upperCased())
        }
        // When the training's current language is not offered, indexOf gives -1 and the first
        // entry is selected.
        selectedPosition = valueCodes.indexOf(training.currentLanguageCode).coerceAtLeast(0)

        configureSpinner(true, selectedPosition, object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The spinner's report of its initial selection, and its return to the previous
                // selection after a cancel, both land here and are ignored.
                if (position == selectedPosition || position !in valueCodes.indices) {
                    return
                }
                if (confirm) {
                    confirmLanguageChange(position)
                } else {
                    selectLanguage(position)
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        })
        // The spinner is locked when there is only one language to choose.
        spinner.isEnabled = allowLanguageEdition && valueCodes.size > 1
    }

    /**
     * The dialog cannot be dismissed except by its buttons, so every change is either applied or
     * undone. Cancel sets the spinner back to selectedPosition, which the selection listener then
     * ignores.
     */
    private fun confirmLanguageChange(position: Int) {
        DialogUtils.Builder()
            .iconVector(R.drawable.ic_alert_info)
            .title("TrainingDetailViewController.changeLanguage.title")
            .message("TrainingDetailViewController.changeLanguage.message")
            .positive("globals.ok")
            .positiveAction(View.OnClickListener { selectLanguage(position) })
            .negative("globals.cancel")
            .negativeAction(View.OnClickListener { spinner.setSelection(selectedPosition) })
            .cancelable(false)
            .buildAndShow()
    }

    private fun selectLanguage(position: Int) {
        // The position is recorded before the listener runs, so a later report of the same
        // position is ignored.
        selectedPosition = position
        listener?.onLanguageChanged(position, valueCodes[position], valueNames[position])
    }

    private fun languageCodes(training: Training, includeMedias: Boolean): List<String> {
        // Only string codes are kept, without duplicates. A value that is not a list gives an
        // empty list.
        val available = (training.availableLanguagesCodes as? List<*>)?.mapNotNull { it as? String }?.distinct().orEmpty()
        // With no available languages, the current language is offered, or else the default one.
        // When both are null, nothing is offered.
        val codes = if (available.isNotEmpty()) available else listOfNotNull(training.currentLanguageCode ?: training.defaultLanguageCode)
        if (includeMedias) {
            return codes
        }
        val assetsManager = AssetsManager.forTraining(training)
        // A language counts as on the device when its data file exists. The current language
        // always counts.
        val installed = codes.filter { it == training.currentLanguageCode || assetsManager.fileExists("database/$it/$LANGUAGE_DATA_FILE") }
        // When no language's data is found, every language is offered rather than an empty list.
        return if (installed.isEmpty()) codes else installed
    }

    companion object {
        // one of the data files of each language of a training (see the database update steps)
        private const val LANGUAGE_DATA_FILE = "sequences.json"
    }
}
