/*
 * Checks under Robolectric that a first login leads to the welcome screen, whose button starts
 * MultiMainActivity, and that the next launch from SplashActivity through
 * VideoIntroductionActivity also ends on MultiMainActivity. Each activity is built from the intent
 * its predecessor started, so the test follows the app's own chain of screens.
 */
package com.cylelix.lom.welcome

import android.widget.Button
import com.cylelix.lom.LomServerRule
import com.cylelix.lom.MultiMainActivity
import com.cylelix.lom.idleUntil
import com.cylelix.lom.logInThroughTheLoginScreen
import com.cylelix.lom.splash.SplashActivity
import com.cylelix.lom.utils.preferences.PreferencesUtils
import com.cylelix.lom.videoIntroduction.VideoIntroductionActivity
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
class WelcomeTest {

    /**
     * The get: target puts the annotation on the getter, because JUnit needs a public field or
     * method for a rule and a Kotlin property's backing field is private.
     */
    @get:Rule val server = LomServerRule()

    @Test
    fun welcomeScreenOfTheConfigurationIsShownOnceAfterTheLogin() {
        PreferencesUtils.remove("has_seen_welcome") // the user's first launch
        // The helper returns the intent the login screen started, and its target class shows where
        // login leads.
        val intent = logInThroughTheLoginScreen("ada", "lovelace")
        assertEquals(WelcomeActivity::class.java.name, intent.component?.className)

        // setup() runs create, start, post-create and resume and makes the window visible, so the
        // views exist before their texts are read.
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java, intent).setup().get()
        // This compares the whole list in order, so any extra visible text or a different order
        // fails.
        assertEquals(listOf("Welcome to LOM!", "Continue"), visibleTexts(welcome.window.decorView))
        welcome.findViewById<Button>(R.id.endButton).performClick()
        assertEquals(MultiMainActivity::class.java.name, shadowOf(welcome).nextStartedActivity.component?.className)

        // the next launch goes to the main screen
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The intent recorded by the splash screen builds the video activity, so the chain is the
        // one the app itself starts.
        val video = Robolectric.buildActivity(VideoIntroductionActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        // The video screen starts its next activity later, so idleUntil polls; peek leaves the
        // intent recorded so the next line can still take it.
        assertTrue(idleUntil { shadowOf(video).peekNextStartedActivity() != null })
        assertEquals(MultiMainActivity::class.java.name, shadowOf(video).nextStartedActivity.component?.className)
    }
}
