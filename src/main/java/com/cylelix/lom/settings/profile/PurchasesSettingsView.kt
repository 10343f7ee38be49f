/*
 * A settings button row with a restore icon and a localized restore caption. configure() sets both
 * and sends taps on the row to the listener. setTitleKey replaces the caption with the localized
 * text of another key.
 */
package com.cylelix.lom.settings.profile

import android.content.Context
import android.view.View

import com.cylelix.lom.R
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.settings.common.AbstractSettingsView

class PurchasesSettingsView(context: Context) : AbstractSettingsView(context) {
    /**
     * While null, taps on the row do nothing.
     */
    private var listener: Listener? = null

    interface Listener {
        fun onRestorePurchasesClick()
    }

    override fun getLayout(): Int {
        return R.layout.view_settings_button
    }

    fun configure() {
        icon = "ui/profile/restore_inapp.png"
        title = "SettingsViewController.restore.caption".localized()

        setOnClickListener { listener?.onRestorePurchasesClick() }
    }

    fun setTitleKey(localizationKey: String) {
        // Overwrites the caption set in configure() when called after it.
        title = localizationKey.localized()
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }
}
