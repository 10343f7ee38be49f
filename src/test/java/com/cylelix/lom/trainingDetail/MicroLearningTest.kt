/*
 * Walks the micro-learning training t12m from its first step to its reminders. The first step is
 * completed, the pace is set to one step every 2 days in the training's settings, and the next
 * step's date and lock are checked. The reminder alarm is then fired to post its notification, and
 * the reminder switch and hour are changed from the profile settings. reminder and reminderHour
 * read the alarms scheduled on the AlarmManager shadow, picking the one whose PendingIntent
 * targets MicroLearningReminderReceiver, so each check reflects what is planned at that moment.
 */
package com.cylelix.lom.trainingDetail

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.widget.Spinner
import androidx.appcompat.widget.SwitchCompat
import androidx.viewpager.widget.ViewPager
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.cylelix.lom.LomServerRule
import com.cylelix.lom.MultiMainActivity
import com.cylelix.lom.allViews
import com.cylelix.lom.clickText
import com.cylelix.lom.downloadTraining
import com.cylelix.lom.idleUntil
import com.cylelix.lom.openMainScreen
import com.cylelix.lom.profile.ProfileFragment
import com.cylelix.lom.settings.profile.RemindersSettingsView
import com.cylelix.lom.settings.training.SettingsTrainingPathView
import com.cylelix.lom.shownDialog
import com.cylelix.lom.training
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.localization.LocalizationManager
import com.cylelix.lom.utils.notifications.MicroLearningReminderReceiver
import com.cylelix.lom.visibleTexts
import com.cylelix.tom5.acquadiparma.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class MicroLearningTest {

    @get:Rule val server = LomServerRule()

    /**
     * False when no dialog is shown, so it can be polled before the dialog appears.
     */
    private fun dialogShows(main: MultiMainActivity, text: String) = shownDialog(main)?.let { text in visibleTexts(it) } == true

    /** the alarm of the planned reminder, null when none is */
    private fun reminder(main: MultiMainActivity) = shadowOf(main.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
        .singleOrNull { it.operation?.let { operation -> shadowOf(operation).savedIntent.component?.className } == MicroLearningReminderReceiver::class.java.name }

    /** the hour of the day of the planned reminder, null when none is */
    private fun reminderHour(main: MultiMainActivity): Int? =
        reminder(main)?.let { Calendar.getInstance().apply { timeInMillis = it.triggerAtTime }.get(Calendar.HOUR_OF_DAY) }

    @Test
    fun theStepsAreDatedTheirPaceChangedAndTheyAreReminded() {
        val main = openMainScreen("lea12", "pace12")
        downloadTraining(main, "t12m")
        val steps = training("t12m").orderedSequences
        NavigationUtils.showSequence(main, steps[0], null)
        assertTrue(idleUntil { "Next activity" in visibleTexts(main.currentFragment!!.requireView()) })

        // the first step done, the next one is for a later day
        allViews(main.currentFragment!!.requireView()).filterIsInstance<ViewPager>().single().currentItem = 1
        // With the pager moved to its second page, this click completes the first step; the second
        // step is dated for later, so the app shows when it will be available and returns to
        // TrainingDetailFragment.
        clickText(main.currentFragment!!.requireView(), "Next activity")
        assertTrue(idleUntil { visibleTexts(main.window.decorView).any { it.startsWith("This activity will be available ") } })
        assertTrue(steps[0].isCompleted)
        assertTrue(idleUntil { main.currentFragment is TrainingDetailFragment })

        // the pace, from the training's settings: one step every 2 days, weekends included
        shadowOf(main).clickMenuItem(R.id.action_settings)
        allViews(main.currentFragment!!.requireView()).filterIsInstance<SettingsTrainingPathView>().single()
            .findViewById<View>(R.id.clickTarget).performClick()
        assertTrue(idleUntil { dialogShows(main, "YOUR LEARNING PACE") })
        // The switch changes the dialog's mode, so the dialog is first brought to one step every
        // day whatever its saved state; a single plus press then gives a period of 2.
        if (!dialogShows(main, "One step every day")) {
            allViews(shownDialog(main)!!).filterIsInstance<SwitchCompat>().single().performClick()
        }
        shownDialog(main)!!.findViewById<View>(R.id.period_plus_button).performClick()
        assertTrue(dialogShows(main, "One step every 2 days"))
        idleUntil(200) { false }
        clickText(shownDialog(main)!!, "Validate")
        assertTrue(idleUntil { dialogShows(main, "Your schedule has been updated. You will get a reminder for each step.") })
        clickText(shownDialog(main)!!, "Continue")
        assertTrue(idleUntil { shownDialog(main) == null })
        // Validating stores the chosen period on the training as 2.
        assertEquals(2, training("t12m").generatedStepsPeriod)

        // the steps to come are 2 days apart; the next one is locked until its day
        assertEquals(2 * 24 * 3600 * 1000L, steps[2].step.date.time - steps[1].step.date.time)
        // The check above needs 172,800,000 ms between steps[1] and steps[2], that is 2 × 24 ×
        // 3600 × 1000; opening steps[1] before its date shows the locked message instead of its
        // content.
        NavigationUtils.showSequence(main, steps[1], null)
        // The date pattern comes from the app's localized strings and is applied with an English
        // locale, so the expected message uses the same date text the app shows.
        val format = SimpleDateFormat(LocalizationManager.localizedString("TrainingPathViewControllerCell.date.format"), Locale("en"))
        assertTrue(idleUntil { "This activity will be available on ${format.format(steps[1].step.date)}." in visibleTexts(main.window.decorView) })

        // the reminder is planned at the learner's hour; its alarm posts the notification
        assertEquals(12, reminderHour(main))
        // Sending the alarm's PendingIntent delivers it to the receiver at once, without moving
        // the clock to the trigger time; the wait after it lets the notification be posted.
        reminder(main)!!.operation!!.send()
        idleUntil(500) { false }
        val notifications = shadowOf(main.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        // single fails unless exactly one notification was posted.
        assertEquals("A new step of Micro training is waiting for you.",
            notifications.single().extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString())

        // Settings > Reminders: off, then on again at 8
        main.findViewById<AHBottomNavigation>(R.id.bottom_navigation).getViewAtPosition(3).performClick()
        assertTrue(idleUntil { main.currentFragment is ProfileFragment })
        shadowOf(main).clickMenuItem(R.id.action_settings)
        idleUntil(500) { false }
        val reminders = allViews(main.currentFragment!!.requireView()).filterIsInstance<RemindersSettingsView>().single()
        val switch = reminders.findViewById<SwitchCompat>(R.id.switchButton)
        // Switching reminders off cancels the alarm, so reminderHour turns null; switching on
        // again plans it back at 12.
        switch.performClick()
        assertTrue(idleUntil { reminderHour(main) == null })
        switch.performClick()
        assertTrue(idleUntil { reminderHour(main) == 12 })
        // the hour picked in the list of hours
        val hours = allViews(reminders).filterIsInstance<Spinner>().single()
        // The listener is called directly with position 8 and id 8; the check below expects hour
        // 8, so position n of this list stands for hour n.
        hours.onItemSelectedListener!!.onItemSelected(hours, hours.adapter.getView(8, null, hours), 8, 8L)
        assertTrue(idleUntil { reminderHour(main) == 8 })
    }
}
