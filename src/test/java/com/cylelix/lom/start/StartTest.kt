package com.cylelix.lom.start

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.widget.Button
import com.cylelix.lom.login.LoginActivity
import com.cylelix.lom.splash.SplashActivity
import com.cylelix.lom.videoIntroduction.VideoIntroductionActivity
import com.cylelix.tom5.acquadiparma.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class StartTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun launcherOpensTheVideoIntroductionWhoseStartLeadsToLogin() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idle()
        val videoIntent = shadowOf(splash).nextStartedActivity
        assertEquals(VideoIntroductionActivity::class.java.name, videoIntent.component?.className)

        val video = Robolectric.buildActivity(VideoIntroductionActivity::class.java, videoIntent).setup().get()
        idle()
        val start = video.findViewById<Button>(R.id.startButton)
        assertEquals("Start", start.text.toString())
        start.performClick()
        idle()

        // two zones: the picker asks which one
        val picker = ShadowAlertDialog.getLatestDialog() as AlertDialog
        shadowOf(picker).clickOnItem(0)
        idle()

        val next: Intent = shadowOf(video).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component?.className)
    }
}
