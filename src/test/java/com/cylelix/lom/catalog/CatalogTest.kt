/*
 * Logs in as grace18 and walks the catalog tab from top to bottom: the learner's sections, then
 * the category tree at the end of the list. Next come a category's sub-categories and trainings,
 * an empty category, and a training's detail. Downloading that training makes it accessible
 * locally. After going back to the catalog, the first training list must show it. Each wait goes
 * through waitFor, so a timeout reports the screen the app was really on.
 */
package com.cylelix.lom.catalog

import androidx.recyclerview.widget.RecyclerView
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.cylelix.lom.LomServerRule
import com.cylelix.lom.MultiMainActivity
import com.cylelix.lom.allViews
import com.cylelix.lom.catalog.categories.CatalogCategoriesFragment
import com.cylelix.lom.catalog.trainings.CatalogTrainingListView
import com.cylelix.lom.clickOnText
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.data.realm.RealmManager
import com.cylelix.lom.downloadTheShownTraining
import com.cylelix.lom.idleUntil
import com.cylelix.lom.logInThroughTheLoginScreen
import com.cylelix.lom.trainingDetail.TrainingDetailFragment
import com.cylelix.lom.visibleTexts
import com.cylelix.tom5.acquadiparma.R
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CatalogTest {

    @get:Rule val server = LomServerRule()

    /**
     * On timeout the test fails with the current fragment and its visible texts, so the message
     * shows where the app got stuck.
     */
    private fun waitFor(main: MultiMainActivity, condition: () -> Boolean) {
        if (!idleUntil(condition = condition)) fail("${main.currentFragment}: ${main.currentFragment?.view?.let { visibleTexts(it) }}")
    }

    @Test
    fun catalogShowsTheLearnersTrainingsTheRecommendedOnesAndTheCategoryTree() {
        // The main screen is built from the intent the login screen started after logging in.
        val main = Robolectric.buildActivity(MultiMainActivity::class.java, logInThroughTheLoginScreen("grace18", "hopper")).setup().get()
        waitFor(main) { main.currentFragment != null }
        main.findViewById<AHBottomNavigation>(R.id.bottom_navigation).getViewAtPosition(1).performClick()
        fun texts() = visibleTexts(main.currentFragment!!.requireView())
        waitFor(main) { main.currentFragment is CatalogFragment && texts().containsAll(listOf("Recommended for you", "Going further")) }
        fun catalog() = main.currentFragment!!.requireView().findViewById<RecyclerView>(R.id.catalogRecyclerView)
        // The list is scrolled to its last item, so the category rows at the end are laid out and
        // their texts become visible.
        catalog().scrollToPosition(catalog().adapter!!.itemCount - 1)
        waitFor(main) { texts().containsAll(listOf("ALL", "EVERY BLOCK")) }

        // a category: its sub-categories and its trainings; an empty one
        clickOnText(main.currentFragment!!.requireView(), "EVERY BLOCK")
        waitFor(main) { main.currentFragment is CatalogCategoriesFragment && texts().containsAll(listOf("BLOCK COURSES", "COMING SOON", "Going further")) }
        clickOnText(main.currentFragment!!.requireView(), "COMING SOON")
        waitFor(main) { "There are no trainings in this category yet." in texts() }
        // Back from the empty category returns to EVERY BLOCK's page.
        main.onBackPressed()
        waitFor(main) { "BLOCK COURSES" in texts() }
        clickOnText(main.currentFragment!!.requireView(), "BLOCK COURSES")
        waitFor(main) { "A card of every block" in texts() }

        // a training opens its detail; once downloaded, it is among the learner's trainings
        clickOnText(main.currentFragment!!.requireView(), "A card of every block")
        waitFor(main) { main.currentFragment is TrainingDetailFragment && "Every block" in texts() }
        // Download counts as done once the single stored training t18a is accessible. single fails
        // unless exactly one training has that uid.
        downloadTheShownTraining(main) { Training.allTrainings(RealmManager.getDefaultRealm()).single { it.uid == "t18a" }.isAccessible }
        // Three backs undo the three pages opened since the catalog: the detail, BLOCK COURSES,
        // and EVERY BLOCK. The short idle after each lets every fragment change finish before the
        // next back.
        repeat(3) { main.onBackPressed(); idleUntil(300) { false } }
        waitFor(main) { main.currentFragment is CatalogFragment }
        // The learner's trainings are at the top, so the list is scrolled back to its first item
        // before the first training list is read.
        catalog().scrollToPosition(0)
        waitFor(main) {
            allViews(main.currentFragment!!.requireView()).filterIsInstance<CatalogTrainingListView>().firstOrNull()
                ?.let { "A card of every block" in visibleTexts(it) } == true
        }
    }
}
