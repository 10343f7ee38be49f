/*
 * Walks the wall of a logged-in learner through one long test: the featured carousel turns on its
 * own, a second page loads, and each kind of item opens its screen, activity or share intent. item
 * scrolls the wall's RecyclerView until a row shows the text, open clicks it and lets the app
 * settle, back returns to the wall, and startedActivity waits for and consumes the next intent the
 * activity started. The steps share the server's state and the started-intent queue, so their
 * order matters: the second page must load before older items are reached, and a share consumes
 * its intent before the next open.
 */
package com.cylelix.lom.wall

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.cylelix.lom.LomServerRule
import com.cylelix.lom.MultiMainActivity
import com.cylelix.lom.allViews
import com.cylelix.lom.data.model.factories.EntitiesFactory
import com.cylelix.lom.data.model.impl.Communication
import com.cylelix.lom.idleUntil
import com.cylelix.lom.logInThroughTheLoginScreen
import com.cylelix.lom.rowShowing
import com.cylelix.lom.players.browser.InAppBrowserActivity
import com.cylelix.lom.players.image.GalleryFragment
import com.cylelix.lom.players.video.VideoPlayerActivity
import com.cylelix.lom.trainingDetail.TrainingDetailFragment
import com.cylelix.lom.visibleTexts
import com.cylelix.lom.wall.details.WallArticleDetailFragment
import com.cylelix.lom.wsTom.services.api.Wall
import com.cylelix.tom5.acquadiparma.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class WallTest {

    @get:Rule val server = LomServerRule()

    private lateinit var main: MultiMainActivity

    private fun screen() = main.currentFragment!!.requireView()

    /**
     * The wall's list; it is looked up anew on each call, so it always comes from the current
     * screen.
     */
    private fun list() = screen().findViewById<RecyclerView>(R.id.recyclerView)

    /** The wall's item showing the text, scrolled to */
    private fun item(text: String): View = rowShowing({ list() }, text)

    private fun open(text: String) {
        item(text).performClick()
        // Lets the app run until idleUntil's limit with a never-true condition, so the click's
        // navigation is done before the next assertion.
        idleUntil(500) { false }
    }

    private fun back() {
        main.onBackPressed()
        // Each back must land on the wall, which the following item lookups rely on.
        assertTrue(idleUntil { main.currentFragment is WallFragment })
    }

    private fun startedActivity(): Intent {
        // peekNextStartedActivity waits without consuming; nextStartedActivity then removes the
        // intent, so the next call sees only a newer one.
        assertTrue(idleUntil { shadowOf(main).peekNextStartedActivity() != null })
        return shadowOf(main).nextStartedActivity
    }

    @Test
    fun wallLoadsItsNextPageAndEachKindOfItemOpensItsScreen() {
        main = Robolectric.buildActivity(MultiMainActivity::class.java, logInThroughTheLoginScreen("lin16", "tao16")).setup().get()
        assertTrue(idleUntil { main.currentFragment is WallFragment && "This month on LOM" in visibleTexts(screen()) })
        // Checked without waiting, since it is read from the same wall that was just awaited.
        assertTrue("You have 2 new notifications" in visibleTexts(screen()))

        // the featured carousel turns to its next page (configuration: every 5 s); a page opens its communication
        val carousel = screen().findViewById<ViewPager>(R.id.home_carousel_view_pager)
        // Nothing is clicked: the carousel must reach its second page by itself.
        assertTrue(idleUntil(30000) { carousel.currentItem == 1 })
        // Picks the first clickable view inside the carousel whose texts include that title.
        allViews(carousel).first { it.hasOnClickListeners() && "Photo of the month" in visibleTexts(it) }.performClick()
        assertTrue(idleUntil { main.currentFragment is GalleryFragment })
        back()

        // the oldest communication comes with the second page (10 a page), after the carousel and the notifications
        item("Tips of the week")
        // Reaching the oldest item needs the second page, after which the adapter must count 13
        // items.
        assertEquals(13, (list().adapter as WallAdapter).count)

        // an article: like, bookmark and share, counted by the server
        open("Learning in pairs")
        assertTrue(main.currentFragment is WallArticleDetailFragment)
        assertTrue("Two learners who explain to each other remember more. Read more on https://www.example.org/pairs" in visibleTexts(screen()))
        screen().findViewById<View>(R.id.detailLikeButton).performClick()
        assertTrue(idleUntil { screen().findViewById<TextView>(R.id.detailLikeButton).text == "1" })
        screen().findViewById<View>(R.id.detailBookmarkButton).performClick()
        assertTrue(idleUntil { screen().findViewById<View>(R.id.detailBookmarkButton).isSelected })
        screen().findViewById<View>(R.id.detailShareButton).performClick()
        // The share starts a chooser whose wrapped intent under EXTRA_INTENT carries the article's
        // link as text.
        val share = startedActivity().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://www.example.org/lom/m16a", share.getStringExtra(Intent.EXTRA_TEXT))
        assertTrue(idleUntil { screen().findViewById<TextView>(R.id.detailShareButton).text == "1" })
        var refreshed = false
        // Fetches the article again from the server, so the stored counts below reflect what the
        // server recorded.
        Wall.refreshCommunication("m16a").subscribe { refreshed = true }
        assertTrue(idleUntil { refreshed })
        val article = EntitiesFactory.entityForUID<Communication>("Communication", "m16a")!!
        // One like, a bookmark and one share must all come back set from the server.
        assertEquals(listOf(true, 1L, true, 1L), listOf(article.isLiked, article.likesCount, article.isFavorite, article.sharesCount))
        back()

        // an image opens the gallery; shared, it is downloaded first
        open("Our team at work")
        assertTrue(main.currentFragment is GalleryFragment)
        back()
        // Sharing from the list row, not the gallery, uses the item's footer share view.
        item("Our team at work").findViewById<View>(R.id.footerShareView).performClick()
        // The chooser's single initial intent carries the image's URI as EXTRA_STREAM.
        val image = startedActivity().getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!.map { it as Intent }
            .single().getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("team.png", image.lastPathSegment)
        // A PNG file begins with a byte, then the letters "PNG", so bytes 1 to 3 prove an image
        // was written to the temporary folder.
        assertEquals("PNG", String(File(main.getExternalFilesDir("tempFolder"), "team.png").readBytes(), 1, 3))

        // a video plays in the video player, a link opens the in-app browser
        open("Welcome video")
        assertEquals(VideoPlayerActivity::class.java.name, startedActivity().component?.className)
        open("The LOM blog")
        val browser = startedActivity()
        assertEquals(InAppBrowserActivity::class.java.name, browser.component?.className)
        // The in-app browser receives the link's address through its arg_url extra.
        assertEquals("https://www.example.org/lom/blog", browser.getStringExtra("arg_url"))

        // a training communication shows its training, which opens
        open("A new training is waiting for you")
        assertTrue(idleUntil { main.currentFragment is WallArticleDetailFragment && "Demo training" in visibleTexts(screen()) })
        // The training block of the article opens that training's page.
        screen().findViewById<View>(R.id.detailTrainingLayout).performClick()
        assertTrue(idleUntil { main.currentFragment is TrainingDetailFragment && "A first training" in visibleTexts(screen()) })

        // the push and duel items are drawn from their data
        main.onBackPressed(); main.onBackPressed()
        assertTrue(idleUntil { main.currentFragment is WallFragment })
        // Items built from the earlier push and duel data are found by the texts they show.
        item("The demo training was updated.")
        item("Bob Stone challenged you")
    }
}
