package com.cylelix.lom.utils.push

import android.widget.Button
import androidx.fragment.app.DialogFragment
import com.cylelix.lom.LomServerRule
import com.cylelix.lom.MultiMainActivity
import com.cylelix.lom.MyFirebaseMessagingService
import com.cylelix.lom.allViews
import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.dialogs.quiz.duel.QuizDuelDialogFragment
import com.cylelix.lom.idleUntil
import com.cylelix.lom.logInThroughTheLoginScreen
import com.cylelix.lom.trainingDetail.TrainingDetailFragment
import com.cylelix.lom.visibleTexts
import com.cylelix.lom.wall.WallFragment
import com.cylelix.lom.wall.details.WallArticleDetailFragment
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonObject
import lomserver.LomServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PushTest {

    @get:Rule val server = LomServerRule()

    private lateinit var main: MultiMainActivity

    private val service by lazy { Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get() }

    /** A Pushwoosh push with its link arrives through FCM; the in-app alert's button is pressed */
    private fun pushAndOpen(text: String, link: String) {
        service.onMessageReceived(RemoteMessage.Builder("lom@fcm.googleapis.com")
            .addData("pw_msg", "1").addData("title", text).addData("l", link).build())
        fun button() = allViews(main.window.decorView).lastOrNull { it is Button && it.text.toString().equals("Open", true) }
        assertTrue(idleUntil { text in visibleTexts(main.window.decorView) && button() != null })
        button()!!.performClick()
    }

    private fun backToTheWall() {
        main.onBackPressed()
        assertTrue(idleUntil { main.currentFragment is WallFragment })
        idleUntil(4000) { false }
    }

    @Test
    fun pushesShowAnAlertWhoseLinkOpensACommunicationATrainingOrADuelAndNewTokensGoToTheServer() {
        main = Robolectric.buildActivity(MultiMainActivity::class.java, logInThroughTheLoginScreen("lin16", "tao16")).setup().get()
        assertTrue(idleUntil { main.currentFragment is WallFragment })

        pushAndOpen("A new post for you", "lom://communication?communication=m16a")
        assertTrue(idleUntil { main.currentFragment is WallArticleDetailFragment && "Learning in pairs" in visibleTexts(main.currentFragment!!.requireView()) })
        backToTheWall()

        pushAndOpen("Your training was updated", "training?training=t1")
        assertTrue(idleUntil { main.currentFragment is TrainingDetailFragment && "A first training" in visibleTexts(main.currentFragment!!.requireView()) })
        backToTheWall()

        pushAndOpen("Bob Stone challenged you", "duel?duel=d16a&training=t1&activity=s1")
        fun duel() = main.supportFragmentManager.fragments.filterIsInstance<QuizDuelDialogFragment>().firstOrNull()?.dialog?.window?.decorView
        assertTrue(idleUntil { duel() != null && "YOU HAVE BEEN CHALLENGED!" in visibleTexts(duel()!!) })

        // a new token of the device is sent to the server, for the learner
        service.onNewToken("fcm-token-16")
        val store = LomServer::class.java.getDeclaredField("store").apply { isAccessible = true }.get(server.server)
        @Suppress("UNCHECKED_CAST")
        val tokens = store.javaClass.getDeclaredField("pushTokens").apply { isAccessible = true }.get(store) as Map<String, JsonObject>
        assertTrue(idleUntil { tokens["fcm-token-16"]?.get("learnerId")?.asString == "u-lin16" })
        assertEquals("fcm-token-16", Learner.currentLearner().pushToken)
    }
}
