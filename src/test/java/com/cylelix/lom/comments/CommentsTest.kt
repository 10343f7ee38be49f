/*
 * Logs in as lin16, opens the comments of the wall's "Learning in pairs" communication, and drives
 * the comment screen through its input, send button, list rows and long-click menu. After each
 * action the test reads the server's stored data back through Social calls, not just the screen.
 * It covers mentions, link previews, images, reactions, edits, deletes, notification settings and
 * thread replies. The helpers read main's current fragment on every call, so they follow the
 * screen when a thread replaces it.
 */
package com.cylelix.lom.comments

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.cylelix.lom.LomServerRule
import com.cylelix.lom.MultiMainActivity
import com.cylelix.lom.allViews
import com.cylelix.lom.clickText
import com.cylelix.lom.shownDialog
import com.cylelix.lom.idleUntil
import com.cylelix.lom.logInThroughTheLoginScreen
import com.cylelix.lom.rowShowing
import com.cylelix.lom.visibleTexts
import com.cylelix.lom.wall.WallFragment
import com.cylelix.lom.wsTom.services.api.Social
import com.cylelix.tom5.acquadiparma.R
import io.reactivex.rxjava3.core.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class CommentsTest {

    @get:Rule val server = LomServerRule()

    /**
     * It is set at the start of the test, and every helper reads it.
     */
    private lateinit var main: MultiMainActivity

    /**
     * The screen is read from the current fragment on every call, so after a thread opens the
     * helpers act on the thread.
     */
    private fun screen() = main.currentFragment!!.requireView()

    private fun input() = screen().findViewById<EditText>(R.id.inputView)

    private fun texts() = visibleTexts(screen())

    /** Types the text key by key, as the keyboard does */
    private fun type(text: String) = text.forEach { input().text.append(it); idleUntil(30) { false } }

    private fun send() {
        // A fixed wait comes before pressing Send each time.
        idleUntil(2100) { false }
        screen().findViewById<View>(R.id.sendButton).performClick()
    }

    /** The comment of the list showing the text */
    private fun comment(text: String): View = rowShowing({ screen().findViewById(R.id.recyclerView) }, text)

    /** Long click on the comment, then the action of its menu */
    private fun menu(text: String, action: String) {
        comment(text).performLongClick()
        // The cast fails the test unless the latest dialog is an appcompat AlertDialog. first
        // fails it if no item has exactly the action's label.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val index = (0 until dialog.listView.adapter.count).first { dialog.listView.adapter.getItem(it) == action }
        dialog.listView.performItemClick(null, index, 0)
        idleUntil(300) { false }
    }

    /**
     * Subscribes only to the items and waits until one arrives. If none comes before the wait
     * ends, the assertion fails; otherwise the last item received is returned.
     */
    private fun <T : Any> answer(call: Observable<T>): T {
        var answer: T? = null
        call.subscribe { answer = it }
        assertTrue(idleUntil { answer != null })
        return answer!!
    }

    /**
     * These are the first 50 top-level comments of the communication, as the server stores them.
     */
    private fun messages() = answer(Social.commentsList("activity-m16a", 0, 50)).response.items

    @Test
    fun learnerCommentsMentionsReactsRepliesAndEditsOnACommunication() {
        main = Robolectric.buildActivity(MultiMainActivity::class.java, logInThroughTheLoginScreen("lin16", "tao16")).setup().get()
        assertTrue(idleUntil { main.currentFragment is WallFragment })
        comment("Learning in pairs").findViewById<View>(R.id.footerCommentView).performClick()
        assertTrue(idleUntil { main.currentFragment is CommentsFragment && "Does it work with a colleague from another team?" in texts() })

        // an empty comment can't be sent
        type("   ")
        idleUntil(200) { false }
        assertEquals(View.GONE, screen().findViewById<View>(R.id.sendButton).visibility)
        input().text.clear()

        // a mention of a learner found by the server
        type("@Bo")
        assertTrue(idleUntil { "Bob Stone" in visibleTexts(screen().findViewById(R.id.mentionedUsersView)) })
        // The last "Bob Stone" text is inside the suggestions. Its ancestors are climbed up to the
        // first one with a click listener; first fails if none has one.
        allViews(screen().findViewById(R.id.mentionedUsersView)).last { it is TextView && it.text.toString() == "Bob Stone" }
            .let { row -> generateSequence(row) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick() }
        idleUntil(200) { false }
        type(" see this")
        send()
        comment("Bob Stone see this")
        // The server stores the mention as markup with the learner's id, followed by the rest of
        // the typed text.
        assertTrue(messages().any { it.message == "<mention id=\"u-bob16\">Bob Stone</mention> see this" })

        // a link gets its preview
        input().setText("Read https://www.example.org/pairs")
        assertTrue(idleUntil { "Why learning in pairs works" in visibleTexts(screen().findViewById(R.id.attachmentView)) })
        send()
        comment("Read https://www.example.org/pairs")
        assertEquals("Why learning in pairs works", messages().last().attachments.single { it.contentType == "text/html" }.title)

        // an image from the device
        val picture = File(main.cacheDir, "picture.jpg")
        // A small 16 by 10 JPEG is written to the cache directory, to come back as the picker's
        // result.
        ImageIO.write(BufferedImage(16, 10, BufferedImage.TYPE_INT_RGB), "jpg", picture)
        screen().findViewById<View>(R.id.mediaButton).performClick()
        assertTrue(idleUntil { shadowOf(main).peekNextStartedActivityForResult() != null })
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        assertTrue(idleUntil { screen().findViewById<View>(R.id.attachmentView).visibility == View.VISIBLE })
        send()
        assertTrue(idleUntil { messages().any { it.attachments.any { a -> a.contentType == "image/jpeg" } } })

        // a reaction added then removed
        val like = comment("shall we try it together?").findViewById<TextView>(R.id.likeView)
        like.performClick()
        assertTrue(idleUntil { answer(Social.getComment("c16c")).response.numberOfLikes() == 1 })
        // The wait between the two taps keeps them as separate actions.
        idleUntil(600) { false }
        like.performClick()
        assertTrue(idleUntil { answer(Social.getComment("c16c")).response.numberOfLikes() == 0 })

        // one's comment edited, then deleted
        menu("Read https://www.example.org/pairs", "EDIT")
        input().setText("Read this: https://www.example.org/pairs")
        send()
        comment("Read this: https://www.example.org/pairs")
        assertTrue(idleUntil { messages().any { it.message == "Read this: https://www.example.org/pairs" } })
        // Delete asks for confirmation, and the comment is gone from the server only after Yes.
        menu("Read this: https://www.example.org/pairs", "DELETE")
        assertTrue(idleUntil { shownDialog(main) != null })
        clickText(shownDialog(main)!!, "Yes")
        assertTrue(idleUntil { messages().none { it.message?.contains("Read this") == true } })

        // the communication's notifications turned off, then on
        shadowOf(main).clickMenuItem(R.id.action_follow)
        assertTrue(idleUntil { !answer(Social.getCommunicationNotifyStatus("activity-m16a")).response.notifies })
        idleUntil(600) { false }
        shadowOf(main).clickMenuItem(R.id.action_follow)
        assertTrue(idleUntil { answer(Social.getCommunicationNotifyStatus("activity-m16a")).response.notifies })

        // a reply in the thread of a comment
        comment("Does it work with a colleague from another team?").performClick()
        assertTrue(idleUntil { "Yes, we tried it last week." in texts() })
        type("Thanks Bob")
        send()
        comment("Thanks Bob")
        assertEquals(listOf("Yes, we tried it last week.", "Thanks Bob"), answer(Social.repliesCommentList("c16a", 0, 50)).response.items.map { it.message })
        // A reply is in the comment's replies, not among the communication's top-level comments.
        assertFalse(messages().any { it.message == "Thanks Bob" })
    }
}
