/*
 * A plain settings row using the button layout; its title comes from a localization key, which is
 * passed through localized before being shown.
 */
package com.cylelix.lom.settings.profile

import android.content.Context

import com.cylelix.lom.R
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.settings.common.AbstractSettingsView

open class SettingsView : AbstractSettingsView {
    constructor(context: Context) : super(context)

    override fun getLayout(): Int {
        return R.layout.view_settings_button
    }

    fun setTitleKey(localizationKey: String) {
        setTitle(localized(localizationKey))
    }
}
