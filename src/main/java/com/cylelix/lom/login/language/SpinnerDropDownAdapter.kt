package com.cylelix.lom.login.language

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.cylelix.lom.R
import com.cylelix.lom.utils.configuration.StyleManager

/**
 * Adapter of a spinner whose values (codes: language codes...) are shown by their names: the closed spinner shows
 * the name of the selected value in the style of the login screen, the drop down list the names of all of them.
 */
class SpinnerDropDownAdapter<T>(
    context: Context,
    private val valueCodes: List<T>,
    private val valueNames: List<String>
) : BaseAdapter() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val styleManager: StyleManager = StyleManager.sharedInstance()

    /**
     * Both lists are read at the same positions; counting the shorter one keeps getItem and
     * getName in range when their sizes differ.
     */
    override fun getCount(): Int = minOf(valueCodes.size, valueNames.size)

    /** The code of the value at that position */
    override fun getItem(position: Int): T = valueCodes[position]

    override fun getItemId(position: Int): Long = position.toLong()

    fun getName(position: Int): String = valueNames[position]

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled view last showed another position, so its text and style are set again.
        val view = (convertView ?: inflater.inflate(R.layout.view_login_language_spinner_item, parent, false)) as TextView
        view.text = getName(position)
        styleManager.configureTextView(view, "login.language.text")
        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = (convertView ?: inflater.inflate(R.layout.view_login_language_dropdown_item, parent, false)) as TextView
        view.text = getName(position)
        styleManager.configureTextView(view, "login.language.dropdown.text")
        // Without that key the item keeps the background of its layout.
        if (styleManager.hasValueForKey("login.language.dropdown.background")) {
            view.setBackgroundColor(styleManager.colorForKey("login.language.dropdown.background"))
        }
        return view
    }
}
