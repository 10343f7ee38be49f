/*
 * Robolectric tests of the profile tab. Each test opens the main screen as a learner or a guest,
 * switches to the profile through the bottom navigation and checks the texts the profile fragment
 * shows. The first test also runs the profile's actions in a fixed order: badges, avatar upload
 * and the edit page. It then plays a lesson and reopens the profile to see its statistics change.
 * Started activities are read from Robolectric's shadow of the main activity, and results are fed
 * back through it, so no real picker or browser runs.
 */
package com.cylelix.lom.profile

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.cylelix.lom.LomServerRule
import com.cylelix.lom.MultiMainActivity
import com.cylelix.lom.data.SessionDataManager
import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.downloadTraining
import com.cylelix.lom.idleUntil
import com.cylelix.lom.login.LoginActivity
import com.cylelix.lom.openMainScreen
import com.cylelix.lom.openMainScreenAsGuest
import com.cylelix.lom.openSequence
import com.cylelix.lom.profile.badges.BadgeByTrainingView
import com.cylelix.lom.sequences.SequenceFragment
import com.cylelix.lom.visibleTexts
import com.cylelix.lom.allViews
import com.cylelix.lom.players.browser.InAppBrowserActivity
import com.cylelix.tom5.acquadiparma.R
import com.theartofdev.edmodo.cropper.CropImage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    @get:Rule val server = LomServerRule()

    /**
     * Returns the texts of the fragment now on screen. It throws if no fragment is shown or it has
     * no view yet, so call it only after a wait has let the screen settle.
     */
    private fun shownTexts(main: MultiMainActivity) = visibleTexts(main.currentFragment!!.requireView())

    private fun openProfile(main: MultiMainActivity) {
        // Index 3 of the bottom navigation is the tab that the next line expects to bring up
        // ProfileFragment.
        main.findViewById<AHBottomNavigation>(R.id.bottom_navigation).getViewAtPosition(3).performClick()
        assertTrue(idleUntil { main.currentFragment is ProfileFragment })
        // The condition never holds, so this only lets the new profile run for 300 ms before
        // callers read its texts.
        idleUntil(300) { false }
    }

    @Test
    fun theProfileShowsTheLearnersStatisticsAndBadgesAndTheNewAvatar() {
        val main = openMainScreen("lea12", "pace12")
        downloadTraining(main, "t12u")
        openProfile(main)
        // Waits for the learner's name and the downloaded training to appear, because the
        // statistics below are asserted without a wait.
        assertTrue(idleUntil { shownTexts(main).containsAll(listOf("Lea Pace", "Updated training")) })
        // the statistics of the configuration: nothing played yet; the team is the learner's own metadata
        assertTrue("${shownTexts(main)}", shownTexts(main).containsAll(listOf("0m\nTime spent", "50%\nStudiousness", "0\nTrainings completed",
            "0\nPoints", "0%\nProgress", "Sales\nTeam")))
        // single() fails the test unless the profile shows exactly one by-training badge view;
        // clicking it opens that training's badges.
        allViews(main.currentFragment!!.requireView()).filterIsInstance<BadgeByTrainingView>().single().performClick()
        // the badge won, and the one to win
        assertTrue(idleUntil { shownTexts(main).containsAll(listOf("Early bird", "Opened the training", "Finisher", "Locked")) })

        // a new avatar from the profile: picked, uploaded; the server keeps it
        main.onBackPressed()
        // Back from the badges must land on the profile again, because the avatar view is looked
        // up in the current fragment.
        assertTrue(idleUntil { main.currentFragment is ProfileFragment })
        shadowOf(main.application).grantPermissions(android.Manifest.permission.CAMERA)
        main.currentFragment!!.requireView().findViewById<View>(R.id.avatarImageImageView).performClick()
        // Only peeked here, not consumed: the next line takes the same started activity so it can
        // answer it.
        assertTrue(idleUntil { shadowOf(main).peekNextStartedActivityForResult()?.requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE })
        val picker = shadowOf(main).nextStartedActivityForResult
        val picture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        // Answers the chooser with RESULT_OK and a 320 by 240 all-blue bitmap under the "data"
        // extra.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putExtra("data", picture))
        // The == true check makes a null avatar count as not yet uploaded. The prefix shows the
        // learner now holds a stored file path.
        assertTrue(idleUntil { Learner.currentLearner().avatarImage?.startsWith("files/avatars/") == true })
        val image = URL("http://localhost:8765/" + Learner.currentLearner().avatarImage).readBytes()
        // The stored file must begin with the JPEG start-of-image bytes, which are checked one at
        // a time.
        assertEquals(0xFF.toByte(), image[0])
        assertEquals(0xD8.toByte(), image[1])

        // edit profile: the learner's profile page of the server, in the in-app browser
        main.currentFragment!!.requireView().findViewById<View>(R.id.editButton).performClick()
        var browser: Intent? = null
        assertTrue(idleUntil {
            // Takes started activities until one targets InAppBrowserActivity and drops the
            // others. generateSequence stops when Robolectric has none left, so the wait retries
            // after the next idle.
            browser = generateSequence { shadowOf(main).nextStartedActivity }.firstOrNull { it.component?.className == InAppBrowserActivity::class.java.name }
            browser != null
        })
        // The page at the arg_url extra is fetched, and it must name the learner.
        assertTrue("Profile of Lea Pace" in URL(browser!!.getStringExtra("arg_url")).readText())

        // the training's only lesson played to its end: its points, the training completed
        val lesson = openSequence(main, "s12u1") as SequenceFragment
        // Pressed once; the wait below requires that this single press reaches the end card.
        lesson.requireView().findViewById<View>(R.id.next_button).performClick()
        assertTrue(idleUntil { lesson.endCardView?.isShown == true })
        // Clicks the last text view reading "Back to the training", compared ignoring case.
        allViews(lesson.endCardView!!).last { it is TextView && it.text.toString().equals("Back to the training", true) }.performClick()
        // The played session must leave the pending queue before the profile is reopened, because
        // the new statistics are asserted at once.
        assertTrue(idleUntil { !SessionDataManager.hasPendingSessions() })
        openProfile(main)
        // Studiousness, points and progress move from 50%, 0 and 0% to 100%, 100 and 100%.
        assertTrue("${shownTexts(main)}", shownTexts(main).containsAll(listOf("100%\nStudiousness", "1\nTrainings completed", "100\nPoints", "100%\nProgress")))
    }

    @Test
    fun theStatisticsStartFromTheSessionsTheServerKeeps() {
        // grace11's earlier session: 40 points in a minute, her training t11a completed
        val main = openMainScreen("grace11", "hopper")
        openProfile(main)
        // The learner's stored session gives 1m and 40 points from the start; with no team, the
        // profile shows a dash.
        assertTrue("${shownTexts(main)}", shownTexts(main).containsAll(listOf("1m\nTime spent", "1\nTrainings completed", "40\nPoints", "-\nTeam")))
    }

    @Test
    fun aGuestsProfileOffersToLogIn() {
        val main = openMainScreenAsGuest()
        openProfile(main)
        assertTrue(shownTexts(main).containsAll(listOf("GUEST", "Log in or create an account to keep your progress and access all your trainings.")))
        main.currentFragment!!.requireView().findViewById<View>(R.id.registerButton).performClick()
        assertTrue(idleUntil { shadowOf(main).peekNextStartedActivity() != null })
        // The register button must start LoginActivity and nothing else first.
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }
}
