/*
 * Opens the main screen as ivy19 and switches to the bottom navigation's fifth tab, whose fragment
 * lists the plugins' sections from the server's example data. One item opens a training detail
 * inside the main screen, and back returns to the tab. Another starts the in-app browser, whose
 * intent must carry the item's page address.
 */
package com.cylelix.lom.apps

import androidx.recyclerview.widget.RecyclerView
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.cylelix.lom.LomServerRule
import com.cylelix.lom.MultiMainActivity
import com.cylelix.lom.idleUntil
import com.cylelix.lom.openMainScreen
import com.cylelix.lom.players.browser.InAppBrowserActivity
import com.cylelix.lom.rowShowing
import com.cylelix.lom.trainingDetail.TrainingDetailFragment
import com.cylelix.lom.visibleTexts
import com.cylelix.tom5.acquadiparma.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The APPS tab of ivy19 (server's example data): the plugins' sections, an item opening a training, one a web page. */
@RunWith(RobolectricTestRunner::class)
class AppsTest {

    @get:Rule val server = LomServerRule()

    @Test
    fun appsTabShowsThePluginsWhoseItemsOpenATrainingOrAPage() {
        val main: MultiMainActivity = openMainScreen("ivy19", "reef19")
        // Positions are counted from zero, so 4 is the fifth tab.
        main.findViewById<AHBottomNavigation>(R.id.bottom_navigation).getViewAtPosition(4).performClick()
        // The grid is looked up again on each call, because going to the training and back
        // replaces the current fragment and its views.
        fun grid() = main.currentFragment!!.requireView().findViewById<RecyclerView>(R.id.appsRecyclerView)
        assertTrue(idleUntil { main.currentFragment is AppsFragment && "Reef corner" in visibleTexts(grid()) })

        // rowShowing gets the lookup rather than a view, so it can find the grid again itself.
        rowShowing(::grid, "Reef explorer").performClick()
        assertTrue(idleUntil { main.currentFragment is TrainingDetailFragment && "Coral polyps" in visibleTexts(main.currentFragment!!.requireView()) })
        main.onBackPressed()
        assertTrue(idleUntil { main.currentFragment is AppsFragment })

        rowShowing(::grid, "Reef atlas").performClick()
        assertTrue(idleUntil { shadowOf(main).peekNextStartedActivity() != null })
        val browser = shadowOf(main).nextStartedActivity
        assertEquals(InAppBrowserActivity::class.java.name, browser.component?.className)
        // Any extra holding the address passes, so the check does not rely on the extra's key.
        assertTrue(browser.extras!!.keySet().any { browser.extras!!.get(it) == "https://www.example.org/reef-atlas" })
    }
}
