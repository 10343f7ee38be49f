/*
 * Checks two behaviours of the main activity beyond its tabs. The first test writes a
 * configuration update and a custom home page into the assets folder and clears the cached
 * configuration. It then expects the custom home fragment, loading that page in a web view, to
 * replace the hidden bottom navigation and to return after a back press. The second test downloads
 * a training, shakes a simulated accelerometer to get a proposal dialog, then posts a changelog
 * event and follows its dialog to the training's detail screen.
 */
package com.cylelix.lom.home

import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.cylelix.lom.LomServerRule
import com.cylelix.lom.MultiMainActivity
import com.cylelix.lom.allViews
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.model.factories.EntitiesFactory
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.events.ChangelogEvent
import com.cylelix.lom.idleUntil
import com.cylelix.lom.logInThroughTheLoginScreen
import com.cylelix.lom.openMainScreen
import com.cylelix.lom.search.SearchFragment
import com.cylelix.lom.trainingDetail.TrainingDetailFragment
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.configuration.ConfigurationManager
import com.cylelix.lom.visibleTexts
import com.cylelix.lom.wall.WallFragment
import com.cylelix.tom5.acquadiparma.R
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainShellTest {

    @get:Rule val server = LomServerRule()

    /** The configuration is read once: forgets it, so that the next reading sees the files as they are now */
    private fun forgetConfiguration() =
        ConfigurationManager::class.java.getDeclaredField("configuration").apply { isAccessible = true }.set(null, null)

    @Test
    fun customHomePageOfAnUpdatedConfigurationStandsBelowTheScreensInsteadOfTheTabs() {
        val assets = AssetsManager.sharedInstance()
        val updates = mapOf("applicationData/configuration.json" to """{"customHomePageEnabled": true}""",
            "customer/home/index.html" to "<html><body>Home</body></html>")
            .map { (file, content) -> File(assets.assetsFolder(), assets.md5AssetsFileNameFromFile(file)).apply { parentFile!!.mkdirs(); writeText(content) } }
        // The cache must be cleared after the files are written, or the login would read the
        // configuration as it was before them.
        forgetConfiguration()
        try {
            val main = openMainScreen("ada", "lovelace")
            assertTrue(main.currentFragment is CustomHomeFragment)
            assertEquals(View.GONE, main.findViewById<AHBottomNavigation>(R.id.bottom_navigation).visibility)
            val webView = allViews(main.currentFragment!!.requireView()).filterIsInstance<WebView>().single()
            // The web view must have loaded the page's URI exactly as the assets manager computes
            // it.
            assertEquals(assets.uriForFile("customer/home/index.html").toString(), shadowOf(webView).lastLoadedUrl)

            NavigationUtils.showFragment(SearchFragment())
            assertTrue(idleUntil { main.currentFragment is SearchFragment })
            main.onBackPressed()
            assertTrue(idleUntil { main.currentFragment is CustomHomeFragment })
        } finally {
            updates.forEach { it.delete() }
            // Clearing the cache again after deleting the files makes later tests read the
            // configuration without them.
            forgetConfiguration()
        }
    }

    @Test
    fun shakeAndLearnProposesAPlayedActivityAndTheChangelogOfAnUpdateShowsItsTraining() {
        val controller = Robolectric.buildActivity(MultiMainActivity::class.java, logInThroughTheLoginScreen("grace11", "hopper")).setup()
        val main = controller.get()
        assertTrue(idleUntil { main.currentFragment is WallFragment })
        // Returns the window of the first dialog fragment whose shown texts include the text, or
        // null, so the same lookup also serves to wait for a dialog to close.
        fun dialog(text: String) = main.supportFragmentManager.fragments.filterIsInstance<DialogFragment>()
            .mapNotNull { it.dialog?.window?.decorView }.firstOrNull { text in visibleTexts(it) }
        // Looked up again on every call rather than held, so each wait checks the entity as the
        // factory returns it at that moment.
        fun training() = EntitiesFactory.entityForUID<Training>("Training", "t11a")!!

        // the learner played the challenge of t11a on another device; it is downloaded here
        NavigationUtils.showTraining(main, training(), null)
        assertTrue(idleUntil { main.currentFragment is TrainingDetailFragment })
        main.currentFragment!!.requireView().findViewById<TextView>(R.id.trainingDetailDownloadButton).performClick()
        assertTrue(idleUntil { dialog("CONTINUE") != null })
        allViews(dialog("CONTINUE")!!).first { it is TextView && it.text.toString() == "CONTINUE" }.performClick()
        assertTrue(idleUntil { training().isAccessible })
        // opened again, it syncs the learner's progress in it
        main.onBackPressed()
        NavigationUtils.showTraining(main, training(), null)
        assertTrue(idleUntil { training().isProgressSynced && main.currentFragment is TrainingDetailFragment })
        main.onBackPressed()
        assertTrue(idleUntil { main.currentFragment is WallFragment })

        // a phone with an accelerometer, shaken
        val sensorManager = shadowOf(main.getSystemService(SensorManager::class.java))
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        sensorManager.addSensor(accelerometer)
        // The sensor was added after setup. Pausing and resuming runs the activity's lifecycle
        // callbacks again with the accelerometer present, and sendSensorEventToListeners reaches
        // only listeners registered with the sensor manager.
        controller.pause().resume()
        for (sample in 0..7) { // a quarter of a second
            // Eight readings with timestamps in nanoseconds, 40 ms apart, the last at 280 ms; each
            // has 30 m/s² on all three axes, a magnitude of about 52 m/s².
            sensorManager.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(floatArrayOf(30f, 30f, 30f)).setTimestamp(sample * 40_000_000L).build())
        }
        val shake = "SHAKE & LEARN"
        assertTrue(idleUntil { dialog(shake) != null })
        assertTrue("How about doing Speed challenge from Quick practice now?" in visibleTexts(dialog(shake)!!))
        allViews(dialog(shake)!!).last { it is TextView && it.text.toString() == "Later" }.performClick()
        // The proposal dialog must be closed before the changelog part starts.
        assertTrue(idleUntil { dialog(shake) == null })

        // the install dialog of an update with a changelog asks the main screen to show it
        EventBus.getDefault().post(ChangelogEvent(training(), null, "A new challenge"))
        assertTrue(idleUntil { dialog("WHAT'S NEW") != null })
        assertTrue("A new challenge" in visibleTexts(dialog("WHAT'S NEW")!!))
        allViews(dialog("WHAT'S NEW")!!).last { it is TextView && it.text.toString() == "OK" }.performClick()
        assertTrue(idleUntil { main.currentFragment is TrainingDetailFragment })
    }
}
