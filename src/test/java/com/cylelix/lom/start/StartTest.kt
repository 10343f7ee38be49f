/*
 * Follows the app's launch: SplashActivity starts VideoIntroductionActivity, whose Start button
 * opens a zone picker with two items. Robolectric records started intents instead of launching
 * them, so each step reads the recorded intent and builds the next activity from it. Zone 0 leads
 * to LoginActivity, zone 1 logs in as a guest and opens MultiMainActivity, and a learner already
 * logged in goes straight to MultiMainActivity.
 */
package com.cylelix.lom.start

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.widget.Button
import com.cylelix.lom.LomServerRule
import com.cylelix.lom.MultiMainActivity
import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.idleUntil
import com.cylelix.lom.logInThroughTheLoginScreen
import com.cylelix.lom.login.LoginActivity
import com.cylelix.lom.splash.SplashActivity
import com.cylelix.lom.videoIntroduction.VideoIntroductionActivity
import com.cylelix.tom5.acquadiparma.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @get:Rule val server = LomServerRule()

    /**
     * Runs only the tasks already queued on the main looper; idleUntil is used instead where the
     * next step waits on the server.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun launch(): VideoIntroductionActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idle()
        val videoIntent = shadowOf(splash).nextStartedActivity
        assertEquals(VideoIntroductionActivity::class.java.name, videoIntent.component?.className)
        // The splash's recorded intent is reused as it is, so the video activity gets whatever
        // extras the splash put on it.
        return Robolectric.buildActivity(VideoIntroductionActivity::class.java, videoIntent).setup().get()
    }

    /** Start on the video introduction, then the zone picker (two zones) */
    private fun startInZone(zone: Int): VideoIntroductionActivity {
        val video = launch()
        idle()
        val start = video.findViewById<Button>(R.id.startButton)
        assertEquals("Start", start.text.toString())
        start.performClick()
        idle()
        val picker = ShadowAlertDialog.getLatestDialog() as AlertDialog
        // clickOnItem takes the item's index in the picker's list, so zone is 0 or 1 here.
        shadowOf(picker).clickOnItem(zone)
        return video
    }

    @Test
    fun launcherOpensTheVideoIntroductionWhoseStartLeadsToLogin() {
        val video = startInZone(0)
        idle()
        val next: Intent = shadowOf(video).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component?.className)
    }

    @Test
    fun guestZoneLogsInAsGuestAndOpensTheMainScreen() {
        val video = startInZone(1)
        // The guest login is asynchronous, so this polls; peek leaves the intent queued for the
        // check below.
        assertTrue(idleUntil { shadowOf(video).peekNextStartedActivity() != null })
        assertEquals(MultiMainActivity::class.java.name, shadowOf(video).nextStartedActivity.component?.className)
        assertTrue(Learner.currentLearner().learnerLoggedAsGuest())
    }

    @Test
    fun secondLaunchOfALoggedInUserGoesToTheMainScreen() {
        // Logging in first leaves a current learner stored, so launch() goes on to the main screen
        // without the zone picker.
        logInThroughTheLoginScreen("ada", "lovelace")
        val video = launch()
        assertTrue(idleUntil { shadowOf(video).peekNextStartedActivity() != null })
        assertEquals(MultiMainActivity::class.java.name, shadowOf(video).nextStartedActivity.component?.className)
    }
}
