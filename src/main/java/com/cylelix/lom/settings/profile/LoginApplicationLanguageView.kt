/*
 * Shows a language picker row: a spinner filled from LocalizationManager's available language
 * codes, next to an arrow icon tinted from the style manager. After construction, configure() must
 * be called to fill two parallel lists (codes and upper-cased display names) and bind the spinner.
 * Tapping anywhere on the root layout opens the spinner. Picking an entry switches the application
 * language first and then tells the optional listener.
 */
package com.cylelix.lom.settings.profile

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner

import com.cylelix.lom.R
import com.cylelix.lom.login.language.SpinnerDropDownAdapter
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.StringUtils
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.utils.localization.LocalizationManager

class LoginApplicationLanguageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Told after the application language has already been switched; while null, a selection only
     * changes the language.
     */
    private var listener: Listener? = null

    interface Listener {
        fun onLanguageChanged(spinner: Spinner, languageCode: String, position: Int)
    }

    /**
     * valueNames and valueCodes stay parallel: index i in one belongs to index i in the other, and
     * a spinner position indexes both.
     */
    private var valueNames : MutableList<String> = arrayListOf()
    private var valueCodes : MutableList<String> = arrayListOf()


    init {
        inflate(context, R.layout.view_login_language_selector, this)

        val styleManager = StyleManager.sharedInstance()
        configureStyle(styleManager)

        valueNames = arrayListOf()
        valueCodes = arrayListOf()

        // The whole row forwards its clicks to the spinner, so the dropdown opens even when the
        // tap misses the spinner itself.
        findViewById<LinearLayout>(R.id.languageSelectorRootLayout).setOnClickListener {
            findViewById<Spinner>(R.id.spinner).performClick()
        }
    }

    /**
     * Both lists are cleared first, so calling this again replaces the entries instead of
     * appending duplicates.
     */
    fun configure() {
        valueNames.clear()
        valueCodes.clear()

        for (languageCode in LocalizationManager.getAvailableLanguagesCodes()) {
            valueCodes.add(languageCode)
            valueNames.add(StringUtils.toUpperCase(LocalizationManager.nameForLanguageCode(languageCode)))
        }

        // Position of the current language among the codes; with codes en, fr, de and current fr
        // this gives 1.
        val currentSelectionIndex = valueCodes.indexOf(LocalizationManager.currentLanguageCode)
        configureSpinner(currentSelectionIndex, object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The position maps straight into valueCodes because the adapter was built from
                // the same list in the same order.
                val languageCode = valueCodes[position]
                LocalizationManager.changeApplicationLanguage(context, languageCode, false)
                listener?.onLanguageChanged(findViewById<Spinner>(R.id.spinner), languageCode, position)
            }

        })
    }

    private fun configureStyle(styleManager: StyleManager) {
        findViewById<ImageView>(R.id.picto).setImageResource(R.drawable.ic_arrow_down)

        DrawableUtils.tintImageDrawable(findViewById(R.id.picto), styleManager.colorForKey("login.language.picto"))
    }

    /**
     * The selection is applied before the listener is attached, and the adapter receives both
     * parallel lists.
     */
    private fun configureSpinner(currentSelectionIndex: Int, selectionListener: AdapterView.OnItemSelectedListener?) {

        // Spinner adapter
        val adapter = SpinnerDropDownAdapter<String>(context, valueCodes, valueNames)
        findViewById<Spinner>(R.id.spinner).adapter = adapter
        findViewById<Spinner>(R.id.spinner).setSelection(currentSelectionIndex)

        // Spinner on item click listener
        findViewById<Spinner>(R.id.spinner).onItemSelectedListener = selectionListener

        // With a single available language there is nothing to choose, so the spinner is disabled.
        if (valueCodes.size == 1) {
            findViewById<Spinner>(R.id.spinner).isEnabled = false
        }

    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

}
