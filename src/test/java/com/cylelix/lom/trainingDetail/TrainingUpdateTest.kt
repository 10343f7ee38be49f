/*
 * Exercises updates of the training t12u and its per-training settings through the real screens,
 * backed by LomServerRule's stub server. publishThenLogIn rewrites t12u from the stub's
 * example-data.json with a new version and lesson title, publishes it, and logs in on a fresh
 * activity. The update popup then offers the new version. The first test runs four screens in
 * sequence: it downloads, updates, puts off an update, and tries a broken one. The training state
 * read through training("t12u") carries over from screen to screen, and each earlier activity is
 * destroyed before the next login. The second test covers the offline-video switch and the
 * training language.
 */
package com.cylelix.lom.trainingDetail

import android.view.View
import android.widget.Spinner
import androidx.appcompat.widget.SwitchCompat
import com.cylelix.lom.LomServerRule
import com.cylelix.lom.MultiMainActivity
import com.cylelix.lom.allViews
import com.cylelix.lom.clickText
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.downloadTraining
import com.cylelix.lom.idleUntil
import com.cylelix.lom.logInThroughTheLoginScreen
import com.cylelix.lom.openMainScreen
import com.cylelix.lom.settings.training.SettingsDownloadView
import com.cylelix.lom.settings.training.SettingsLanguageView
import com.cylelix.lom.shownDialog
import com.cylelix.lom.training
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.visibleTexts
import com.cylelix.tom5.acquadiparma.R
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TrainingUpdateTest {

    @get:Rule val server = LomServerRule()

    /**
     * Only the current fragment's view is searched, so dialog texts never appear here. Those are
     * read through dialogShows instead.
     */
    private fun shownTexts(main: MultiMainActivity) = visibleTexts(main.currentFragment!!.requireView())

    /**
     * With no dialog shown, the let yields null and the == true comparison turns that into false.
     */
    private fun dialogShows(main: MultiMainActivity, text: String) = shownDialog(main)?.let { text in visibleTexts(it) } == true

    /** the training t12u of the server's data, as a JSON entry of its "trainings" */
    private fun t12u(): JsonObject = JsonParser.parseString(File("stubs/lomserver/example-data.json").readText()).asJsonObject
        .getAsJsonArray("trainings").map { it.asJsonObject }.single { it["id"].asString == "t12u" }

    /** the publisher publishes a new version of t12u, its lesson so titled (its cards file cut short if broken); the learner's next login brings it */
    private fun publishThenLogIn(version: Int, lesson: String, brokenCards: Boolean = false): ActivityController<MultiMainActivity> {
        // The copy changes only the first entry of the English sequences file. For version 2, both
        // its title and its timestamp become 2.
        server.server.publishTraining(t12u().apply {
            addProperty("version", version)
            getAsJsonObject("files").getAsJsonArray("database/en/sequences.json")[0].asJsonObject.apply {
                addProperty("title", lesson)
                addProperty("timestamp", version)
            }
            // The cards file becomes JSON cut off inside its first object, so it cannot be parsed.
            if (brokenCards) getAsJsonObject("files").addProperty("database/en/cards.json", "[{\"id\": ")
        }.toString())
        // The login runs through the login screen again so the new version is picked up. check
        // throws, and so fails the test, if no fragment appears.
        return Robolectric.buildActivity(MultiMainActivity::class.java, logInThroughTheLoginScreen("lea12", "pace12")).setup()
            .also { main -> check(idleUntil { main.get().currentFragment != null }) }
    }

    private fun showTheUpdatePopup(main: MultiMainActivity) {
        // This is a precondition: the popup is expected only while an update is pending.
        assertTrue(training("t12u").isUpdateAvailable)
        NavigationUtils.showTraining(main, training("t12u"))
        assertTrue(idleUntil { dialogShows(main, "A new version of this training is available. Download it now?") })
    }

    @Test
    fun aNewerVersionOnTheServerIsOfferedThenDownloadedAndShown() {
        // The first login downloads the version from the unmodified example data.
        val first = Robolectric.buildActivity(MultiMainActivity::class.java, logInThroughTheLoginScreen("lea12", "pace12")).setup()
        downloadTraining(first.get(), "t12u")
        assertTrue(idleUntil { "Lesson one" in shownTexts(first.get()) })
        // The controller is torn down before the next login opens another MultiMainActivity.
        first.pause().stop().destroy()

        val second = publishThenLogIn(2, "Lesson one, revised")
        val main = second.get()
        showTheUpdatePopup(main)
        clickText(shownDialog(main)!!, "Download")
        assertTrue(idleUntil { "Lesson one, revised" in shownTexts(main) })
        assertEquals(2, training("t12u").version)
        assertFalse(training("t12u").isUpdateAvailable)
        second.pause().stop().destroy()

        // a version put off (the popup's Cancel) downloads in the background
        val thirdScreen = publishThenLogIn(3, "Lesson one, third edition")
        val third = thirdScreen.get()
        showTheUpdatePopup(third)
        clickText(shownDialog(third)!!, "Cancel")
        // Cancel does not skip the update. The wait lasts until version 3 has installed in the
        // background and nothing is pending anymore.
        assertTrue(idleUntil { training("t12u").version == 3 && !training("t12u").isUpdateAvailable })
        NavigationUtils.showTraining(third, training("t12u"))
        assertTrue(idleUntil { "Lesson one, third edition" in shownTexts(third) })
        thirdScreen.pause().stop().destroy()

        // a version whose cards file is malformed fails to install: the lesson keeps its title and its cards
        val fourth = publishThenLogIn(4, "Lesson one, fourth edition", brokenCards = true).get()
        showTheUpdatePopup(fourth)
        clickText(shownDialog(fourth)!!, "Download")
        // The dialog closes even though the install fails, and the checks below show that version
        // 3 is still in place.
        assertTrue(idleUntil { shownDialog(fourth) == null })
        assertEquals(3, training("t12u").version)
        assertEquals("Lesson one, third edition", training("t12u").orderedSequences.single().title)
        assertTrue(training("t12u").orderedSequences.single().cards.isNotEmpty())
    }

    @Test
    fun theTrainingSettingsDownloadAndRemoveItsVideosAndChangeItsLanguage() {
        val main = openMainScreen("lea12", "pace12")
        downloadTraining(main, "t12u")
        // This is false right after downloadTraining, so a training download alone does not fetch
        // its videos.
        fun videoOnDevice() = AssetsManager.forTraining(training("t12u")).fileWasUpdated("videos/intro12.mp4")
        assertFalse(videoOnDevice())

        shadowOf(main).clickMenuItem(R.id.action_settings)
        // single throws unless exactly one view of the requested type exists.
        fun setting(type: Class<out View>) = allViews(main.currentFragment!!.requireView()).single { type.isInstance(it) }
        val offlineVideos = setting(SettingsDownloadView::class.java)
        // The click goes to the inner clickTarget view, not to the setting view itself.
        offlineVideos.findViewById<View>(R.id.clickTarget).performClick()
        assertTrue(idleUntil { dialogShows(main, "Download all the videos of this training to watch them offline?") })
        clickText(shownDialog(main)!!, "Download")
        assertTrue(idleUntil { videoOnDevice() && shownDialog(main) == null })
        assertTrue(training("t12u").isOfflineVideos)

        setting(SettingsDownloadView::class.java).findViewById<View>(R.id.clickTarget).performClick()
        assertTrue(idleUntil { dialogShows(main, "Do you want to remove the downloaded videos of this training from your device?") })
        clickText(shownDialog(main)!!, "Remove")
        assertTrue(idleUntil { !videoOnDevice() })
        // After the removal, the setting's switch shows videos as not kept offline.
        assertFalse(allViews(setting(SettingsDownloadView::class.java)).filterIsInstance<SwitchCompat>().single().isChecked)

        val languages = allViews(setting(SettingsLanguageView::class.java)).filterIsInstance<Spinner>().single()
        // Index 1 selects the language whose code turns out to be "fr". Confirming the dialog
        // re-downloads the training in that language.
        languages.setSelection(1)
        assertTrue(idleUntil { dialogShows(main, "The training will be downloaded again in the chosen language. Continue?") })
        clickText(shownDialog(main)!!, "OK")
        assertTrue(idleUntil { "Leçon un" in shownTexts(main) })
        assertEquals("fr", training("t12u").currentLanguageCode)
    }
}
