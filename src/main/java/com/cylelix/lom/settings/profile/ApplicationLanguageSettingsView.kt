/*
 * Fills a spinner setting with the application's available languages and selects the one in use.
 * Codes and display names are kept in two parallel lists. A selection of another code is passed to
 * LocalizationManager to switch the application language. A selection of the code already in use,
 * such as the spinner reporting its initial selection, changes nothing.
 */
package com.cylelix.lom.settings.profile

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import com.cylelix.lom.R
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.settings.common.AbstractSettingsSpinnerView
import com.cylelix.lom.utils.StringUtils
import com.cylelix.lom.utils.localization.LocalizationManager

/**
 * Setting of the language of the application: the languages available, by their names. Choosing another one
 * changes the language of the learner and shows the main screen again in that language.
 */
class ApplicationLanguageSettingsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AbstractSettingsSpinnerView(context, attrs, defStyleAttr) {

    override fun getLayout(): Int = R.layout.view_settings_spinner

    fun configure() {
        // Both lists are cleared first, so configure can run again without duplicating entries.
        // Index i of valueCodes always matches index i of valueNames.
        valueCodes.clear()
        valueNames.clear()
        for (languageCode in LocalizationManager.availableLanguagesCodes) {
            valueCodes.add(languageCode)
            valueNames.add(StringUtils.toUpperCase(LocalizationManager.nameForLanguageCode(languageCode)))
        }

        setIcon("ui/profile/language.png")
        setTitle(localized("SettingsViewController.language.caption"))

        // indexOf returns -1 when the current language is not among the available ones, and
        // coerceAtLeast(0) then selects the first entry. For example, codes [fr, en] with current
        // de give position 0.
        val currentSelection = valueCodes.indexOf(LocalizationManager.currentLanguageCode).coerceAtLeast(0)
        configureSpinner(true, currentSelection, selectionListener)
    }

    /**
     * This is a property initialised at construction, so it already exists when configure passes
     * it to configureSpinner.
     */
    private val selectionListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // getOrNull gives null for a position outside the list, and such a callback is
            // dropped.
            val languageCode = valueCodes.getOrNull(position) ?: return
            if (languageCode != LocalizationManager.currentLanguageCode) {
                LocalizationManager.changeApplicationLanguage(context, languageCode)
            }
        }

        override fun onNothingSelected(adapterView: AdapterView<*>?) {}
    }
}
