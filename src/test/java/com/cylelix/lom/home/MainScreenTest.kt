/*
 * Drives the main screen after a real pass through the login screen against the server rule: one
 * test walks the bottom tabs and the back stack, the other logs out from the profile settings.
 * Both tests start with openMainScreen. It checks that the login leads to MultiMainActivity and
 * waits until the Wall shows its welcome text, so each test begins from a loaded Wall.
 */
package com.cylelix.lom.home

import com.cylelix.lom.LomServerRule
import com.cylelix.lom.MultiMainActivity
import com.cylelix.lom.apps.AppsFragment
import com.cylelix.lom.catalog.CatalogFragment
import com.cylelix.lom.idleUntil
import com.cylelix.lom.logInThroughTheLoginScreen
import com.cylelix.lom.profile.ProfileFragment
import com.cylelix.lom.search.SearchFragment
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.wall.WallFragment
import com.cylelix.tom5.acquadiparma.R
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.cylelix.lom.allViews
import com.cylelix.lom.clickText
import com.cylelix.lom.shownDialog
import com.cylelix.lom.visibleTexts
import com.cylelix.lom.settings.profile.LogoutSettingsView
import com.cylelix.lom.utils.LoginManager
import com.cylelix.lom.videoIntroduction.VideoIntroductionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    @get:Rule val server = LomServerRule()

    private fun openMainScreen(): MultiMainActivity {
        val intent = logInThroughTheLoginScreen("ada", "lovelace")
        assertEquals(MultiMainActivity::class.java.name, intent.component?.className)
        val main = Robolectric.buildActivity(MultiMainActivity::class.java, intent).setup().get()
        // This first wait is not asserted; the next line reports the class actually found if the
        // Wall is not the screen shown.
        idleUntil { main.currentFragment != null }
        assertEquals(WallFragment::class.java, main.currentFragment?.javaClass)
        assertTrue(idleUntil { "Welcome to LOM" in visibleTexts(main.currentFragment!!.requireView()) })
        return main
    }

    @Test
    fun loggedInUserChoosesEachTabAndComesBackFromAShownScreen() {
        val main = openMainScreen()
        val tabs = main.findViewById<AHBottomNavigation>(R.id.bottom_navigation)
        val expected = listOf(WallFragment::class.java, CatalogFragment::class.java, SearchFragment::class.java,
            ProfileFragment::class.java, AppsFragment::class.java)
        // Reversed, the loop clicks positions 4, 3, 2, 1 and 0, that is Apps, Profile, Search,
        // Catalog and finally Wall. Every click therefore leaves the screen shown before it,
        // starting from the Wall that the screen opened on.
        for ((position, fragment) in expected.withIndex().reversed()) {
            tabs.getViewAtPosition(position).performClick()
            idleUntil { main.currentFragment?.javaClass == fragment }
            // A condition that never holds turns idleUntil into a plain wait of the given length,
            // so pending fragment work runs before the check below, which would then catch a later
            // switch away.
            idleUntil(300) { false }
            assertEquals(fragment, main.currentFragment?.javaClass)
            if (fragment == CatalogFragment::class.java) {
                // the category of the server's data
                assertTrue("ALL" in visibleTexts(main.currentFragment!!.requireView()))
            }
        }

        // The search screen is shown over the Wall, the last tab clicked, so going back from it
        // must lead to the Wall again.
        NavigationUtils.showFragment(SearchFragment())
        idleUntil { main.currentFragment is SearchFragment }
        idleUntil(500) { false }
        main.onBackPressed()
        idleUntil { main.currentFragment is WallFragment }
        assertEquals(WallFragment::class.java, main.currentFragment?.javaClass)
    }

    @Test
    fun logOutFromTheProfileSettingsReturnsToTheStart() {
        val main = openMainScreen()
        // Position 3 is the profile tab, in the tab order that the other test checks.
        main.findViewById<AHBottomNavigation>(R.id.bottom_navigation).getViewAtPosition(3).performClick()
        assertTrue(idleUntil { main.currentFragment is ProfileFragment })
        shadowOf(main).clickMenuItem(R.id.action_settings)
        idleUntil(500) { false }
        // The settings view must hold exactly one logout row; its clickTarget child receives the
        // click.
        allViews(main.currentFragment!!.requireView()).filterIsInstance<LogoutSettingsView>().single()
            .findViewById<View>(R.id.clickTarget).performClick()

        assertTrue(idleUntil { shownDialog(main) != null })
        clickText(shownDialog(main)!!, "Yes")

        // Confirming the logout must start the video introduction and leave no user logged in.
        assertTrue(idleUntil { shadowOf(main).peekNextStartedActivity() != null })
        assertEquals(VideoIntroductionActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        assertFalse(LoginManager.sharedInstance().userLogged())
    }
}
