/*
 * Checks the app's settings screen end to end against the stub server that LomServerRule provides:
 * login, then the profile tab, then its settings menu item. A single test runs the steps in order.
 * It reads the version line, asks to restore purchases, and switches the app language. That
 * recreates MultiMainActivity, so the rest of the test drives the French activity rebuilt from the
 * recorded intent, and finally leaves the settings and changes tab while the profile is still
 * fading.
 */
package com.cylelix.lom.settings

import android.widget.Spinner
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.cylelix.lom.LomServerRule
import com.cylelix.lom.MultiMainActivity
import com.cylelix.lom.allViews
import com.cylelix.lom.idleUntil
import com.cylelix.lom.openMainScreen
import com.cylelix.lom.profile.ProfileFragment
import com.cylelix.lom.settings.profile.ApplicationLanguageSettingsView
import com.cylelix.lom.settings.profile.PurchasesSettingsView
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
class SettingsTest {

    @get:Rule val server = LomServerRule()

    /**
     * Each step waits for its result before the next one runs. Tab 3 has to bring up
     * ProfileFragment before the settings item is clicked, and the settings count as shown once an
     * ApplicationLanguageSettingsView exists in the fragment's views.
     */
    private fun openSettings(main: MultiMainActivity) {
        main.findViewById<AHBottomNavigation>(R.id.bottom_navigation).getViewAtPosition(3).performClick()
        assertTrue(idleUntil { main.currentFragment is ProfileFragment })
        shadowOf(main).clickMenuItem(R.id.action_settings)
        assertTrue(idleUntil { allViews(main.currentFragment!!.requireView()).any { it is ApplicationLanguageSettingsView } })
        // The condition never holds, so this just lets the looper run until the 300 limit. Its
        // result is dropped on purpose.
        idleUntil(300) { false }
    }

    /**
     * Reads from the whole window's decor view, not only the current fragment, so toolbar texts
     * such as the settings title are included.
     */
    private fun shownTexts(main: MultiMainActivity) = visibleTexts(main.window.decorView)

    @Test
    fun theSettingsShowTheVersionRestoreNoPurchaseAndChangeTheLanguage() {
        val main = openMainScreen("lea12", "pace12")
        openSettings(main)
        assertTrue(shownTexts(main).any { it.contains("- Version 21.3.2.3") })

        // the billing answers unpaid: nothing to restore
        allViews(main.currentFragment!!.requireView()).filterIsInstance<PurchasesSettingsView>().single().performClick()
        assertTrue(idleUntil { "There are no purchases to restore." in shownTexts(main) })

        // another language: the main screen opens again in it
        val languages = allViews(main.currentFragment!!.requireView()).filterIsInstance<ApplicationLanguageSettingsView>().single()
        val spinner = allViews(languages).filterIsInstance<Spinner>().single()
        // The adapter lists the languages in this order, so index 1 below selects French.
        assertEquals(listOf("ENGLISH", "FRANÇAIS"), (0 until spinner.adapter.count).map { spinner.adapter.getItem(it) })
        spinner.setSelection(1)
        // Robolectric records the restart intent without launching anything. The old activity must
        // be finishing and the new one has to be built by hand.
        assertTrue(idleUntil { shadowOf(main).peekNextStartedActivity()?.component?.className == MultiMainActivity::class.java.name })
        assertTrue(main.isFinishing)
        // nextStartedActivity consumes the intent that peekNextStartedActivity only looked at.
        val french = Robolectric.buildActivity(MultiMainActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertTrue(idleUntil { french.currentFragment != null })
        openSettings(french)
        assertTrue(shownTexts(french).containsAll(listOf("PARAMÈTRES", "Langue", "Rappels", "Restaurer mes achats")))

        // the settings closed, then another tab before the fade of the profile ends: the main screen goes on
        shadowOf(french).clickMenuItem(R.id.action_settings)
        french.findViewById<AHBottomNavigation>(R.id.bottom_navigation).getViewAtPosition(0).performClick()
        assertTrue(idleUntil { french.currentFragment !is ProfileFragment })
        // Time passes after the tab change so work left over from the profile fade runs before the
        // test ends.
        idleUntil(500) { false }
    }
}
