/*
 * Opens the notifications from the wall's row, opens a reply and a mention, and checks that
 * reading one and then marking all read are counted by the stub server. unreadOnTheServer asks the
 * server directly, so the counts do not rely on what the screen shows. The order matters: one
 * notification is read before the menu marks the rest, and the wall's row reflects the final
 * state.
 */
package com.cylelix.lom.wall.notifications

import android.view.View
import com.cylelix.lom.LomServerRule
import com.cylelix.lom.MultiMainActivity
import com.cylelix.lom.comments.CommentsFragment
import com.cylelix.lom.idleUntil
import com.cylelix.lom.logInThroughTheLoginScreen
import com.cylelix.lom.rowShowing
import com.cylelix.lom.visibleTexts
import com.cylelix.lom.wall.WallFragment
import com.cylelix.lom.wsTom.services.api.Social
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
class NotificationsTest {

    @get:Rule val server = LomServerRule()

    private lateinit var main: MultiMainActivity

    private fun screen() = main.currentFragment!!.requireView()

    /** The row of the screen's list showing the text */
    private fun row(text: String): View = rowShowing({ screen().findViewById(R.id.recyclerView) }, text)

    /**
     * Subscribes to the server's unread count, waits until the callback has set it, then returns
     * it.
     */
    private fun unreadOnTheServer(): Int {
        var count: Int? = null
        Social.getNotificationsUnreadNumber().subscribe { count = it.response.count }
        assertTrue(idleUntil { count != null })
        return count!!
    }

    @Test
    fun theServersReplyAndMentionAreListedOpenedAndMarkedRead() {
        main = Robolectric.buildActivity(MultiMainActivity::class.java, logInThroughTheLoginScreen("lin16", "tao16")).setup().get()
        assertTrue(idleUntil { main.currentFragment is WallFragment })
        row("You have 2 new notifications").performClick()
        assertTrue(idleUntil { main.currentFragment is NotificationsFragment && "Bob Stone replied to your comment" in visibleTexts(screen()) })

        // opening one marks it read and shows the thread it is about
        row("Bob Stone replied to your comment").performClick()
        assertTrue(idleUntil { main.currentFragment is CommentsFragment && "Yes, we tried it last week." in visibleTexts(screen()) })
        // Opening one of the two notifications leaves one unread on the server.
        assertEquals(1, unreadOnTheServer())
        main.onBackPressed()
        assertTrue(idleUntil { main.currentFragment is NotificationsFragment })

        // all marked read from the screen's menu; a mention shows the comment that mentions
        shadowOf(main).clickMenuItem(R.id.action_read_all)
        // Each poll asks the server again, because marking all read may finish after the menu
        // click.
        assertTrue(idleUntil { unreadOnTheServer() == 0 })
        row("Bob Stone mentioned you in a comment").performClick()
        assertTrue(idleUntil { main.currentFragment is CommentsFragment && "Lin Tao shall we try it together?" in visibleTexts(screen()) })
        main.onBackPressed()
        // Two backs: from the comments to the notifications, then to the wall.
        main.onBackPressed()
        // The wall's notifications row must now report nothing new.
        assertTrue(idleUntil { main.currentFragment is WallFragment && "You have no new notifications" in visibleTexts(screen()) })
    }
}
