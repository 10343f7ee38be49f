/*
 * A Robolectric test that drives the search tab as ivy19. Each query is typed into the search
 * field, the sectioned results are awaited, and a row is opened to check which screen it leads to.
 * The helpers share the main activity that the test sets first. search() switches tabs only when
 * search is not already shown, and back presses return to it between queries.
 */
package com.cylelix.lom.search

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.cylelix.lom.LomServerRule
import com.cylelix.lom.MultiMainActivity
import com.cylelix.lom.clickOnText
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.data.realm.RealmManager
import com.cylelix.lom.downloadTheShownTraining
import com.cylelix.lom.idleUntil
import com.cylelix.lom.openMainScreen
import com.cylelix.lom.rowShowing
import com.cylelix.lom.sequences.SequenceFragment
import com.cylelix.lom.trainingDetail.TrainingDetailFragment
import com.cylelix.lom.visibleTexts
import com.cylelix.lom.wall.details.WallArticleDetailFragment
import com.cylelix.tom5.acquadiparma.R
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** ivy19 (server's example data) searches the trainings t19a/t19b, the toolbox of t19a once downloaded, and the posts. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {

    @get:Rule val server = LomServerRule()

    /**
     * Set by the test before any helper runs, since screen(), search() and open() all read it.
     */
    private lateinit var main: MultiMainActivity

    private fun screen() = main.currentFragment!!.requireView()

    /**
     * On timeout, fails with the current fragment and its visible texts, so the message shows
     * where the app stopped.
     */
    private fun waitFor(condition: () -> Boolean) {
        if (!idleUntil(condition = condition)) fail("${main.currentFragment}: ${main.currentFragment?.view?.let { visibleTexts(it) }}")
    }

    private fun search(query: String) {
        // Index 2 of the bottom navigation opens SearchFragment; this is skipped when that
        // fragment is already current.
        if (main.currentFragment !is SearchFragment) {
            main.findViewById<AHBottomNavigation>(R.id.bottom_navigation).getViewAtPosition(2).performClick()
            waitFor { main.currentFragment is SearchFragment }
        }
        // the screen settles (shown again, its query field restored) before the user types
        idleUntil(500) { false }
        // Typing is simulated by setting the text, and callers wait for the results themselves.
        screen().findViewById<EditText>(R.id.search).setText(query)
    }

    private fun open(text: String) {
        // The list is passed as a function, so it is looked up from whatever screen is current
        // when the row is sought.
        rowShowing({ screen().findViewById<RecyclerView>(R.id.recyclerView) }, text).performClick()
    }

    @Test
    fun searchShowsTrainingsActivitiesAndPostsThatOpenTheirTarget() {
        main = openMainScreen("ivy19", "reef19")

        search("reef")
        waitFor { visibleTexts(screen()).containsAll(listOf("Trainings", "Reef demo (Demo)", "Reef explorer")) }
        open("Reef explorer")
        waitFor { main.currentFragment is TrainingDetailFragment && "Coral polyps" in visibleTexts(screen()) }
        // Waits until t19a is accessible, which the later "tides" query needs to find the
        // training's toolbox.
        downloadTheShownTraining(main) { Training.allTrainings(RealmManager.getDefaultRealm()).single { it.uid == "t19a" }.isAccessible }

        // an activity of the downloaded training
        main.onBackPressed()
        search("tides")
        waitFor { visibleTexts(screen()).containsAll(listOf("Toolboxes", "Reef tides", "Reef explorer")) }
        open("Reef tides")
        waitFor { main.currentFragment is SequenceFragment && "High tide covers the reef twice a day." in visibleTexts(screen()) }

        // a post, from the server's search
        main.onBackPressed()
        search("welcome")
        waitFor { visibleTexts(screen()).containsAll(listOf("Articles", "Welcome to LOM")) }
        open("Welcome to LOM")
        waitFor { main.currentFragment is WallArticleDetailFragment && "Start with the demo training: its code is DEMO." in visibleTexts(screen()) }

        main.onBackPressed()
        search("zzzq")
        // A query that matches nothing must show the empty-results text.
        waitFor { "No results" in visibleTexts(screen()) }
    }
}
