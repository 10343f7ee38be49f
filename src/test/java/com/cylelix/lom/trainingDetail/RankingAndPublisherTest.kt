/*
 * Navigation runs from the trainings tab (bottom navigation index 1) to the training's detail,
 * where it is downloaded. It goes on to the ranking, back to the detail, then to the publisher's
 * page and that publisher's other training. Every wait goes through waitFor, so a timeout reports
 * which fragment was shown and its texts.
 */
package com.cylelix.lom.trainingDetail

import android.view.View
import android.widget.TextView
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.cylelix.lom.LomServerRule
import com.cylelix.lom.MultiMainActivity
import com.cylelix.lom.allViews
import com.cylelix.lom.clickOnText
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.data.realm.RealmManager
import com.cylelix.lom.downloadTheShownTraining
import com.cylelix.lom.idleUntil
import com.cylelix.lom.openMainScreen
import com.cylelix.lom.publisher.PublisherDetailFragment
import com.cylelix.lom.trainingDetail.ranking.TrainingDetailRankingFragment
import com.cylelix.lom.visibleTexts
import com.cylelix.tom5.acquadiparma.R
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * From the page of the training t19a (server's example data), ivy19 sees its ranking (from the sessions of ivy19,
 * zoe19 and max19) and the page of its publisher p19, whose demo training t19b leads to the contact form.
 */
@RunWith(RobolectricTestRunner::class)
class RankingAndPublisherTest {

    @get:Rule val server = LomServerRule()

    private lateinit var main: MultiMainActivity

    private fun screen() = main.currentFragment!!.requireView()

    private fun waitFor(condition: () -> Boolean) {
        // The condition is passed by name so idleUntil keeps its default budget; the failure
        // message holds the current fragment and its visible texts, or null when it has no view.
        if (!idleUntil(condition = condition)) fail("${main.currentFragment}: ${main.currentFragment?.view?.let { visibleTexts(it) }}")
    }

    /**
     * Reads the stored training again on each call; single fails unless exactly one has this uid,
     * and isAccessible turns true once the download is stored.
     */
    private fun downloaded(id: String) = Training.allTrainings(RealmManager.getDefaultRealm()).single { it.uid == id }.isAccessible

    @Test
    fun trainingShowsItsRankingAndItsPublishersPage() {
        main = openMainScreen("ivy19", "reef19")
        main.findViewById<AHBottomNavigation>(R.id.bottom_navigation).getViewAtPosition(1).performClick()
        waitFor { "Reef explorer" in visibleTexts(screen()) }
        clickOnText(screen(), "Reef explorer")
        waitFor { main.currentFragment is TrainingDetailFragment && "Coral polyps" in visibleTexts(screen()) }
        downloadTheShownTraining(main) { downloaded("t19a") }

        // the ranking, best first, as the server orders it
        screen().findViewById<View>(R.id.trainingDetailRankingButton).performClick()
        // 2 of 3 is the learner's place among the three ranked learners.
        waitFor { main.currentFragment is TrainingDetailRankingFragment && "You are ranked 2 of 3" in visibleTexts(screen()) }
        // Names and points are taken in view order, so each row gives its name, then its points;
        // the expected list runs 120, 80, 30, best first as the server sends it.
        val rows = allViews(screen().findViewById(R.id.rankingRecyclerView)).filterIsInstance<TextView>()
            .filter { it.id == R.id.rankingItemName || it.id == R.id.rankingItemPoints }.map { it.text.toString() }
        assertEquals(listOf("Zoe Tide", "120 points", "Ivy Reef", "80 points", "Max Shore", "30 points"), rows)

        // the publisher's page: its trainings, each opening its detail
        main.onBackPressed()
        waitFor { main.currentFragment is TrainingDetailFragment }
        // The publisher link's text starts with "> ", so the click must match that exact text.
        clickOnText(screen(), "> Coral Press")
        waitFor { main.currentFragment is PublisherDetailFragment &&
            visibleTexts(screen()).containsAll(listOf("Coral Press", "Guides to the life of the sea.", "Reef demo", "Reef explorer")) }
        clickOnText(screen(), "Reef demo")
        waitFor { main.currentFragment is TrainingDetailFragment && "Free dive" in visibleTexts(screen()) }
    }
}
