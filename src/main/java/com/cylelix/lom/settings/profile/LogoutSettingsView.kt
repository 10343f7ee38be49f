/*
 * A settings row that works as the logout button. configure() sets a localized, all-caps title,
 * hides the unused value text of the shared value layout, removes the bottom separator and sends
 * taps on the click target to the listener. Styling adds the "settings.button.text" text style on
 * top of the base class styling.
 */
package com.cylelix.lom.settings.profile

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import com.cylelix.lom.R
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.settings.common.AbstractSettingsView
import com.cylelix.lom.utils.configuration.StyleManager

class LogoutSettingsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AbstractSettingsView(context, attrs, defStyleAttr) {

    /**
     * Receives logout taps; while it is null, taps do nothing.
     */
    private var listener: Listener? = null

    interface Listener {
        fun onLogoutClick()
    }

    override fun getLayout(): Int {
        return R.layout.view_settings_value
    }

    fun configure() {
        title = "SettingsViewController.logout.button".localized()
        titleTextView.isAllCaps = true

        // This row is placed last on the profile screen, so no separator is drawn under it.
        drawBottomSeparator = false

        val valueTextView = findViewById<TextView>(R.id.value)
        // view_settings_value includes a value field that this row does not use, so it is hidden.
        valueTextView.gone()

        findViewById<LinearLayout>(R.id.clickTarget).setOnClickListener { listener?.onLogoutClick() }
    }

    override fun configureStyle(style: StyleManager) {
        super.configureStyle(style)

        // Runs after the base styling so that this text style takes precedence for the title.
        style.configureTextView(titleTextView, "settings.button.text")
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }
}
