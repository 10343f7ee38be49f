/*
 * Shows the reminder settings row, with a switch that turns daily reminders on or off and a
 * spinner of 24 hour labels for picking the reminder hour. The current learner's pushHour holds
 * the state: DISABLED (-1) means off, and 0..23 is the chosen hour, which is also the spinner
 * position. The switch listener and selectionListener both write pushHour in a Realm transaction,
 * then reschedule reminders and send an analytics event. configure fills the labels before it sets
 * up the spinner.
 */
package com.cylelix.lom.settings.profile

import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import com.cylelix.framework.utils.CollectionUtils
import com.cylelix.framework.utils.DateUtils
import com.cylelix.lom.R
import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.data.realm.RealmManager
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.style
import com.cylelix.lom.extensions.upperCased
import com.cylelix.lom.settings.common.AbstractSettingsSpinnerView
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.analytics.EventsTrackingManager
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.utils.notifications.NotificationManager

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class RemindersSettingsView : AbstractSettingsSpinnerView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun getLayout(): Int = R.layout.view_reminders_settings

    /**
     * Rebuilds the row from the stored state. The lists are cleared first so that calling this
     * again does not add a second set of 24 labels. The non-null assertion makes it throw when
     * there is no current learner.
     */
    fun configure() {
        valueCodes.clear()
        valueNames.clear()

        actionButton.gone()
        val currentLearner = Learner.currentLearner()
        val hour = currentLearner!!.pushHour
        // Any value other than DISABLED counts as on, so the switch and the subtitle show whether
        // an hour is stored.
        val hourEnabled = hour != DISABLED

        val switchButton = findViewById<SwitchCompat>(R.id.switchButton)
        switchButton.isChecked = hourEnabled

        findViewById<LinearLayout>(R.id.subtitleLayout).visibility = if (hourEnabled) View.VISIBLE else View.GONE
        // Listener is attached after the initial checked state has been applied
        findViewById<SwitchCompat>(R.id.switchButton).post{
            findViewById<SwitchCompat>(R.id.switchButton).setOnCheckedChangeListener { _, isChecked ->

                findViewById<LinearLayout>(R.id.subtitleLayout).visibility = if (isChecked) View.VISIBLE else View.GONE
                // Turning on stores DEFAULT_REMINDER_TIME, which is hour 12 at spinner index 12.
                // Turning off stores DISABLED, so the previous hour is lost.
                RealmManager.getDefaultRealm().executeTransaction {
                    val learner = Learner.currentLearner()!!
                    learner.pushHour = if (isChecked) DEFAULT_REMINDER_TIME else DISABLED
                }

                // The learner is read again after the transaction, so the event payload and the
                // spinner both get the value that was just written.
                val learner = Learner.currentLearner()!!
                val pushHour = learner.pushHour
                NotificationManager.sharedInstance().scheduleReminders(context)

                // Only the enable event carries push_hour; the disable event sends no parameters.
                EventsTrackingManager.trackEvent(
                    if (isChecked) "SettingsNotificationsEnabled" else "SettingsNotificationsDisabled",
                    "Action",
                    if (isChecked) CollectionUtils.orderedMapFromPairs("push_hour", pushHour.toString()) else null,
                    false
                )

                // The spinner is set up again only when reminders are on. When they are off, only
                // the subtitle layout is hidden.
                if (pushHour != DISABLED)
                    configureSpinner(true, pushHour, selectionListener)
            }
        }

        // Labels follow the device's 12/24-hour setting. For example, hour 15 reads 15:00 in one
        // format and 03:00 PM in the other.
        val formatStr = if (DateFormat.is24HourFormat(context)) HOUR_STRING_FORMAT else HOUR_AM_PM_STRING_FORMAT
        val sdf = SimpleDateFormat(formatStr, Locale.getDefault())
        val cal = Calendar.getInstance()
        // Labels start at DateUtils.getOnlyDate(Date()) and step one hour each time. With a
        // midnight start, label i is hour i, which keeps spinner position and pushHour equal.
        cal.time = DateUtils.getOnlyDate(Date())
        for (i in 0..23) {
            valueNames.add(sdf.format(cal.time))
            cal.add(Calendar.HOUR_OF_DAY, 1)
        }

        // The spinner gets the stored hour only when reminders are on, after all 24 labels exist.
        if (hour != DISABLED)
            configureSpinner(true, hour, selectionListener)

        setIcon("ui/profile/notifications.png")
        setTitle(localized("SettingsViewController.push.caption"))
        findViewById<TextView>(R.id.subtitle).text = localized("UserAccountViewController.reminderTime.caption")
        setButton(localized("globals.disabled").upperCased())
    }

    /**
     * Tints the switch with the default and selected style colours. It gives the subtitle the item
     * title style and resets its line spacing to plain.
     */
    override fun configureStyle(style: StyleManager) {
        super.configureStyle(style)

        var switchButton = findViewById<SwitchCompat>(R.id.switchButton)

        DrawableUtils.tintSwitchCompat(
            switchButton,
            style.colorForKey("settings.items.switch.default"),
            style.colorForKey("settings.items.switch.selected")
        )

        findViewById<TextView>(R.id.subtitle).style("settings.items.title.text")
        findViewById<TextView>(R.id.subtitle).setLineSpacing(0f, 1f)
    }

    /**
     * Stores the selected position directly as pushHour, which depends on the labels being in hour
     * order from 0. It then reschedules reminders and logs the hour as an enable event.
     */
    internal val selectionListener: AdapterView.OnItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
            val realm = RealmManager.getDefaultRealm()
            realm.executeTransaction {
                val learner = Learner.currentLearner()
                learner!!.pushHour = position
            }
            NotificationManager.sharedInstance().scheduleReminders(context)
            EventsTrackingManager.trackEvent("SettingsNotificationsEnabled", "Action", CollectionUtils.orderedMapFromPairs("push_hour", position.toString()), false)
        }

        override fun onNothingSelected(adapterView: AdapterView<*>?) {}
    }

    companion object {
        /**
         * Hour 12 is used whenever the switch turns reminders on. -1 marks them as off and lies
         * outside the 0..23 positions.
         */
        private const val DEFAULT_REMINDER_TIME = 12
        private const val DISABLED = -1

        private const val HOUR_STRING_FORMAT = "HH:mm"
        private const val HOUR_AM_PM_STRING_FORMAT = "hh:mm a"
    }
}
