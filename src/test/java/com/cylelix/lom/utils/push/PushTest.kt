/*
 * Feeds messages straight into the app's messaging service and checks the in-app alert each one
 * shows, where its Open button leads, and that a new device token reaches the stub server and the
 * current learner. push builds a remote message from the marker key, the title and any extra data,
 * waits until the title shows in the window, and returns the last Open button or null. The single
 * test runs the cases in order on one logged-in activity, returning to the wall between them.
 */
package com.cylelix.lom.utils.push

import android.view.View
import android.widget.Button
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
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonObject
import lomserver.LomServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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

    /**
     * Created on first use, after the test has built the logged-in activity, and kept for every
     * push of the test.
     */
    private val service by lazy { Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get() }

    /** A Pushwoosh push with its data arrives through FCM; answers the in-app alert's Open button, once the alert shows */
    private fun push(text: String, vararg data: Pair<String, String>): View? {
        // Each message carries "pw_msg" set to "1" and the title; the extra keys come from the
        // caller.
        val message = RemoteMessage.Builder("lom@fcm.googleapis.com").addData("pw_msg", "1").addData("title", text)
        data.forEach { (key, value) -> message.addData(key, value) }
        service.onMessageReceived(message.build())
        assertTrue(idleUntil { visibleTexts(main.window.decorView).any { it.startsWith(text) } })
        // Null when the alert has no Open button, which is what the plain alert must give.
        return allViews(main.window.decorView).lastOrNull { it is Button && it.text.toString().equals("Open", true) }
    }

    @Test
    fun pushesShowAnAlertThatOpensTheirRegistrationLinkOrDuelAndNewTokensGoToTheServer() {
        main = Robolectric.buildActivity(MultiMainActivity::class.java, logInThroughTheLoginScreen("lin16", "tao16")).setup().get()
        assertTrue(idleUntil { main.currentFragment is WallFragment })

        // no link, no data: a plain alert
        assertNull(push("The demo training was updated."))
        // The plain alert must go away on its own, since nothing is clicked.
        assertTrue(idleUntil { "The demo training was updated." !in visibleTexts(main.window.decorView) })

        // The "l" data holds a link; a course registration link with a code adds a training and
        // opens its page.
        push("A new training for you", "l" to "trainingcourseregistration?code=ADD12")!!.performClick()
        assertTrue(idleUntil { main.currentFragment is TrainingDetailFragment && "Added by code" in visibleTexts(main.currentFragment!!.requireView()) })
        main.onBackPressed()
        assertTrue(idleUntil { main.currentFragment is WallFragment })
        // Lets the app run until idleUntil's limit, so the wall settles before the next push; the
        // result is ignored.
        idleUntil(4000) { false }

        // a duel, from the push's own data
        val duel = """{"type": "duel", "duelId": "d16a", "activityId": "s1", "trainingId": "t1", "duelMessage": "Ready for a duel?",
            "opponent": {"firstname": "Bob", "lastname": "Stone", "login": "bob16"}}"""
        // The "u" data carries the duel as JSON, from which the dialog is drawn.
        push("Bob Stone challenged you", "u" to duel)!!.performClick()
        fun duel() = main.supportFragmentManager.fragments.filterIsInstance<QuizDuelDialogFragment>().firstOrNull()?.dialog?.window?.decorView
        // The dialog's texts must be exactly these, in this order: the opponent's name in
        // capitals, the duel message, then the two buttons.
        assertTrue(idleUntil { duel()?.let { visibleTexts(it) } == listOf("BOB STONE", "Ready for a duel?", "Later", "Accept") })

        // a new token of the device is sent to the server, for the learner
        service.onNewToken("fcm-token-16")
        // Reads the server's private pushTokens map by reflection; the live map is polled below,
        // so the token sent later is seen.
        val store = LomServer::class.java.getDeclaredField("store").apply { isAccessible = true }.get(server.server)
        @Suppress("UNCHECKED_CAST")
        val tokens = store.javaClass.getDeclaredField("pushTokens").apply { isAccessible = true }.get(store) as Map<String, JsonObject>
        assertTrue(idleUntil { tokens["fcm-token-16"]?.get("learnerId")?.asString == "u-lin16" })
        assertEquals("fcm-token-16", Learner.currentLearner().pushToken)
    }
}
