/*
 * Logs in through the real login screen, starts the main screen with the intent the login screen
 * started, then simulates leaving and reopening the app by stopping, moving the clock on, and
 * restarting the main activity's controller. Each check depends on how long the app was away
 * compared with the configured reminder delay. The test reaches the reminder dialog view through
 * the window's view tree. Its Continue button dismisses it. Its Log out button leads to a
 * confirmation, then to the video introduction with no user logged in.
 */
package com.cylelix.lom.accountReminder

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.cylelix.lom.LomServerRule
import com.cylelix.lom.MultiMainActivity
import com.cylelix.lom.allViews
import com.cylelix.lom.clickText
import com.cylelix.lom.shownDialog
import com.cylelix.lom.idleUntil
import com.cylelix.lom.login.LoginActivity
import com.cylelix.lom.submitLogin
import com.cylelix.lom.utils.LoginManager
import com.cylelix.lom.utils.configuration.ConfigurationManager
import com.cylelix.lom.utils.instances.InstancesManager
import com.cylelix.lom.videoIntroduction.VideoIntroductionActivity
import com.cylelix.lom.views.accountReminder.AccountReminderDialogView
import com.cylelix.lom.visibleTexts
import com.cylelix.tom5.acquadiparma.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AccountReminderTest {

    @get:Rule val server = LomServerRule()

    @Test
    fun backAfterTheConfigurationsDelayTheMainScreenRemindsWhoIsLoggedIn() {
        // The instance code is set before the login screen is built, so the login that follows
        // goes to the "local" instance.
        InstancesManager.sharedInstance().setCurrentInstanceCode("local")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup()
        submitLogin(login.get(), "ada", "lovelace")
        assertTrue(idleUntil { shadowOf(login.get()).peekNextStartedActivity() != null })
        login.pause().stop() // the login screen is done
        // The main screen gets the exact intent the login screen started, extras included, rather
        // than a fresh one.
        val controller = Robolectric.buildActivity(MultiMainActivity::class.java, shadowOf(login.get()).nextStartedActivity).setup()
        val main = controller.get()
        // The later checks need the main screen's first fragment in place, since each one reads
        // the main window's views.
        assertTrue(idleUntil { main.currentFragment != null })

        // singleOrNull gives null both when no reminder is shown and when more than one is.
        fun reminder() = allViews(main.window.decorView).filterIsInstance<AccountReminderDialogView>().singleOrNull()
        // The whole away time passes between stop and restart, so the app sees it as time spent in
        // the background; the fixed idle afterwards lets the resume finish its work.
        fun awayFor(seconds: Long) {
            controller.pause().stop()
            ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds))
            controller.restart().resume()
            idleUntil(1000) { false }
        }
        // The test needs a configured delay and fails at once if the configuration has none.
        val delay = ConfigurationManager.get().accountReminderDelay!!
        // One second short of the delay must not remind. For example, with a delay of 60, being
        // away 59 shows nothing, while the next absence of 60 does.
        awayFor(delay - 1)
        assertNull(reminder())

        awayFor(delay)
        assertEquals(listOf("You are logged in as ", "Ada Lovelace", "Continue", "Log out"), visibleTexts(reminder()!!))
        reminder()!!.findViewById<View>(R.id.continue_button).performClick()
        assertTrue(idleUntil { reminder() == null })

        // The user is away a third time, so a new reminder is shown, this time to log out from.
        awayFor(delay)
        reminder()!!.findViewById<View>(R.id.logout_button).performClick()
        assertTrue(idleUntil { shownDialog(main) != null })
        clickText(shownDialog(main)!!, "Yes")
        assertTrue(idleUntil { shadowOf(main).peekNextStartedActivity() != null })
        assertEquals(VideoIntroductionActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        assertFalse(LoginManager.sharedInstance().userLogged())
    }
}
