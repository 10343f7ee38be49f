package com.cylelix.lom.settings.profile

import android.content.Context
import android.widget.TextView

import com.cylelix.lom.BuildType
import com.cylelix.lom.R
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.style
import com.cylelix.lom.settings.common.AbstractSettingsView
import com.cylelix.lom.utils.configuration.AppConfig
import com.cylelix.lom.utils.configuration.ConfigurationManager
import com.cylelix.lom.utils.configuration.StyleManager

import java.util.HashMap
import java.util.Locale

class VersionSettingsView : AbstractSettingsView {
    constructor(context: Context) : super(context)

    override fun configureStyle(style: StyleManager) {
        super.configureStyle(style)
        titleTextView.style("settings.caption.text")
    }

    fun configure() {
        // With an app name of Foo, this gives "Foo (2.3.5 - 11)", and a fixed version suffix is
        // then appended.
        val appVersion = String.format(
            Locale.getDefault(),
            "%1\$s (%2\$s - %3\$s)", context.getString(R.string.app_name_override),
            "2.3.5", 11
        )
        var versionText: String = appVersion + " - Version 21.3.2.3"

        // The expiration date reaches the localized caption through the EXPIRATION_DATE variable.
        versionText = if (BuildType.currentBuildType() == BuildType.ADHOC) {
            val variables: MutableMap<String, Any> = HashMap()
            variables["EXPIRATION_DATE"] = AppConfig.sharedInstance().dlcDate()
            versionText + "\n" + localized(
                "ContactViewController.expirationDate.caption",
                variables
            )
        } else versionText
        versionText =
            if (ConfigurationManager.get().hideCyleLixCopyright) versionText else versionText + "\n" + localized(
                "SettingsViewController.version"
            )

        titleTextView.text = versionText
    }

    override fun getLayout(): Int {
        return R.layout.view_settings_version
    }
}
