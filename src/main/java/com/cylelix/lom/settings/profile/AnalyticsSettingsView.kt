package com.cylelix.lom.settings.profile

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton
import com.cylelix.lom.R
import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.data.realm.RealmManager
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.settings.common.AbstractSettingsSwitchView
import com.cylelix.lom.utils.analytics.EventsTrackingManager

/**
 * Setting of the analytics: the switch is on while the learner's use of the application is tracked; turning it
 * off opts the learner out of the analytics (Google Analytics, Firebase, Facebook).
 */
class AnalyticsSettingsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AbstractSettingsSwitchView(context, attrs, defStyleAttr) {

    override fun getLayout(): Int = R.layout.view_settings_switch

    /**
     * The switch shows the opposite of the learner's stored opt-out flag.
     */
    fun configure() {
        setIcon("ui/profile/analytics.png")
        setTitle(localized("SettingsViewController.analytics.caption"))
        subtitleTextView?.text = localized("SettingsViewController.analytics.message")

        checkedListener = CompoundButton.OnCheckedChangeListener { _, isChecked -> onAnalyticsChanged(isChecked) }
        setChecked(!Learner.currentLearner().isGoogleAnalyticsOptOut)
    }

    private fun onAnalyticsChanged(enabled: Boolean) {
        // the choice is tracked while the analytics are still enabled
        if (!enabled) {
            EventsTrackingManager.trackEvent("SettingsAnalyticsDisabled", "Action")
        }
        // Realm objects can only be changed inside a transaction.
        RealmManager.getDefaultRealm().executeTransaction {
            Learner.currentLearner().isGoogleAnalyticsOptOut = !enabled
        }
        // The tracking libraries take the new flag here. The enable event is sent only after this
        // step, once tracking is on again.
        EventsTrackingManager.updateOptOutStatus()
        if (enabled) {
            EventsTrackingManager.trackEvent("SettingsAnalyticsEnabled", "Action")
        }
    }
}
