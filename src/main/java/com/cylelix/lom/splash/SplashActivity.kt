/*
 * Shows a splash screen whose background color comes from the style manager, then routes the user
 * to the first screen that applies and closes itself. onCreate sets the layout, colors the
 * navigation bar black, clears the application's launch runnable and registers the launch.
 * onResume then sends the launch analytics (except in POPULATE builds) and calls
 * splashscreenCompleted, which picks the next screen.
 */
package com.cylelix.lom.splash

import android.graphics.Color
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.cylelix.framework.platform.PlatformUtils
import com.cylelix.framework.utils.UIUtils
import com.cylelix.lom.BuildType
import com.cylelix.lom.LOMCoreApplication
import com.cylelix.lom.R
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.analytics.EventsTrackingManager
import com.cylelix.lom.utils.configuration.StyleManager

class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash)

        // Let's set navigation bar color to black
        UIUtils.colorNavigationBar(this, Color.BLACK)

        // Drop any pending launch runnable
        LOMCoreApplication.launchRunnable = null

        // The style manager instance and this color key must both be present, because a null from
        // either call makes the !! throw.
        val backgroundColor = StyleManager.sharedInstance()?.colorForKey("splashscreen.background")!!
        findViewById<FrameLayout>(R.id.layout).setBackgroundColor(backgroundColor)

        PlatformUtils.registerLaunch(applicationContext)
    }

    override fun onResume() {
        super.onResume()
        // POPULATE builds send no analytics here.
        if (BuildType.currentBuildType() != BuildType.POPULATE) {
            EventsTrackingManager.trackView("Splashscreen")
            EventsTrackingManager.trackEvent("Launch", "Application")
            EventsTrackingManager.trackEvent("FirstLaunch", "Application", null, true)
        }
        splashscreenCompleted()
    }

    private fun splashscreenCompleted() {
        // In a POPULATE build the splash closes without opening any other screen.
        if (BuildType.currentBuildType() == BuildType.POPULATE) {
            finish()
            return
        }
        when {
            NavigationUtils.showVideoIntroduction(this, null) -> Unit
            NavigationUtils.showLogin(this, null) -> Unit
            NavigationUtils.showIntroduction(this, null) -> Unit
            NavigationUtils.showWelcome(this, null) -> Unit
            else -> NavigationUtils.showMainActivity(this, null)
        }
        // Runs after whichever branch was taken.
        finish()
    }

}
