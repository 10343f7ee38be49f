/*
 * Logs in, opens the settings, and opens each dashboard page from its settings row, checking the
 * fragment or the activity it leads to. About, Contact and Legal notice replace the current
 * fragment, and back returns to the profile. Help and Terms of service start activities instead.
 * The Help page's browser is built to check the address its web view loads from the local server.
 */
package com.cylelix.lom.dashboard

import android.webkit.WebView
import android.widget.ImageView
import com.cylelix.lom.LomServerRule
import com.cylelix.lom.allViews
import com.cylelix.lom.dashboard.about.AboutFragment
import com.cylelix.lom.dashboard.contact.ContactFragment
import com.cylelix.lom.dashboard.disclaimer.DisclaimerFragment
import com.cylelix.lom.idleUntil
import com.cylelix.lom.openMainScreen
import com.cylelix.lom.openSettings
import com.cylelix.lom.settingsOf
import com.cylelix.lom.players.browser.InAppBrowserActivity
import com.cylelix.lom.profile.ProfileFragment
import com.cylelix.lom.settings.profile.SettingsView
import com.cylelix.lom.tos.TOSActivity
import com.cylelix.lom.visibleTexts
import com.cylelix.tom5.acquadiparma.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DashboardTest {

    @get:Rule val server = LomServerRule()

    @Test
    fun eachPageOfTheDashboardOpensFromTheSettings() {
        val main = openMainScreen("ada", "lovelace")
        openSettings(main)
        fun page() = main.currentFragment!!.requireView()
        // Each time, it waits for the profile, then clicks the one settings row whose only visible
        // text is the title. single fails if no row, or more than one, matches.
        fun open(title: String) {
            assertTrue(idleUntil { main.currentFragment is ProfileFragment })
            allViews(settingsOf(main)).filterIsInstance<SettingsView>().single { visibleTexts(it) == listOf(title) }.performClick()
        }

        open("About")
        assertTrue(idleUntil { main.currentFragment is AboutFragment })
        assertTrue(visibleTexts(page()).containsAll(listOf("About LOM", "LOM brings your trainings to your phone: sequences of cards, quizzes and games, synced with your training platform.")))
        // Back returns to the profile, which the next open waits for.
        main.onBackPressed()

        open("Contact")
        assertTrue(idleUntil { main.currentFragment is ContactFragment })
        assertTrue("A question about your trainings? Ask the team that gave you access to them." in visibleTexts(page()))
        // the rocket flies a second after the page shows
        assertTrue(idleUntil { page().findViewById<ImageView>(R.id.rocket).drawable != null })
        main.onBackPressed()

        open("Legal notice")
        assertTrue(idleUntil { main.currentFragment is DisclaimerFragment })
        assertTrue("The contents of the trainings belong to their publishers. They are for the personal use of their learners." in visibleTexts(page()))
        main.onBackPressed()

        open("Help")
        // Help starts an activity, so main stays on the profile and the next open needs no back.
        val help = shadowOf(main).nextStartedActivity
        assertEquals(InAppBrowserActivity::class.java.name, help.component?.className)
        val browser = Robolectric.buildActivity(InAppBrowserActivity::class.java, help).setup().get()
        // The address points to the server on local port 8765, which serves the help page under
        // its media files.
        assertEquals("http://localhost:8765/files/media/help11.html", shadowOf(allViews(browser.window.decorView).filterIsInstance<WebView>().single()).lastLoadedUrl)

        open("Terms of service")
        assertEquals(TOSActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }
}
