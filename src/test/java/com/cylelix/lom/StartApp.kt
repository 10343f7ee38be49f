package com.cylelix.lom

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import androidx.viewpager.widget.ViewPager
import com.cylelix.lom.introduction.IntroductionActivity
import com.cylelix.lom.splash.SplashActivity
import com.cylelix.lom.tos.TOSActivity
import com.cylelix.lom.welcome.WelcomeActivity
import com.cylelix.tom5.acquadiparma.R
import lomserver.LomServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

/**
 * The start command of the README (not a test: `mvn test -Dtest=StartApp`). It starts the LOM server stand-in
 * (stubs/lomserver) on the port of the app's zone configuration with -Dlom.data (default: its example data), then
 * starts the app as Android does, in Robolectric: LOMCoreApplication, the launcher activity, and each screen the user
 * reaches, printing the screen and the texts it shows. With -Dlom.login and -Dlom.password the user presses Start,
 * picks the zone -Dlom.zone (default 0) and logs in with them (accepting the terms of service when asked), then goes
 * through the introduction to its Start and the welcome screen's Continue to the main screen.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        // The port must be the one the app's zone configuration points to. The data file is read
        // whole and handed to the server as text.
        val server = LomServer.start(8765, File(System.getProperty("lom.data", "stubs/lomserver/example-data.json")).readText())
        try {
            val splash = show(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
            val video = show(open(next(splash)))
            // Without a login the run ends after the video screen. The finally block still stops
            // the server.
            val login = System.getProperty("lom.login") ?: return
            video.findViewById<Button>(R.id.startButton).performClick()
            // A condition that never holds makes this idle for the full 2000, so the zone dialog
            // can show. The next line picks the zone by its index in that dialog's list.
            idleUntil(2000) { false }
            (ShadowAlertDialog.getLatestDialog() as AlertDialog?)?.let { shadowOf(it).clickOnItem(Integer.getInteger("lom.zone", 0)) }
            var screen = show(open(next(video)))
            // The login screen is the only one with loginEditText. When the zone leads straight
            // on, login is skipped.
            if (screen.findViewById<EditText>(R.id.loginEditText) != null) {
                submitLogin(screen, login, System.getProperty("lom.password", ""))
                // A login that starts no activity prints the login screen as it stands and ends
                // the run.
                if (!idleUntil { shadowOf(screen).peekNextStartedActivity() != null }) {
                    show(screen)
                    return
                }
                // The terms of service screen is started by the login screen. After accepting, the
                // next screen is read again from what loginScreen started.
                val loginScreen = screen
                screen = show(open(next(loginScreen)))
                if (screen is TOSActivity) {
                    screen.findViewById<Button>(R.id.acceptButton).performClick()
                    screen = show(open(next(loginScreen)))
                }
            }
            if (screen is IntroductionActivity) {
                val pager = screen.findViewById<ViewPager>(R.id.viewPager)
                // Goes to the last page. Several pages may hold a continueButton, so only the
                // shown one is clicked, after the pager has idled for 1000.
                pager.currentItem = pager.adapter!!.count - 1
                idleUntil(1000) { false }
                allViews(pager).first { it.id == R.id.continueButton && it.isShown }.performClick()
                screen = show(open(next(screen)))
            }
            if (screen is WelcomeActivity) {
                screen.findViewById<Button>(R.id.endButton).performClick()
                show(open(next(screen)))
            }
        } finally {
            server.stop()
        }
    }

    /**
     * The peek only waits and leaves the intent queued. nextStartedActivity then takes it off, so
     * each started screen is opened once.
     */
    private fun next(activity: Activity): Intent {
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    /**
     * The intent must name its component: its class is built and taken through setup() with that
     * same intent.
     */
    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    /**
     * Idles 3000 so the screen's loading ends before its visible texts are printed.
     */
    private fun show(activity: Activity): Activity {
        idleUntil(3000) { false }
        println("\n=== Screen: ${activity.javaClass.simpleName}")
        visibleTexts(activity.window.decorView).forEach { println("    $it") }
        return activity
    }
}
