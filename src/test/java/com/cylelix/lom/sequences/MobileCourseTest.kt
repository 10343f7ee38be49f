/*
 * A Robolectric test that logs grace18 in through the login screen, downloads the training t18a
 * with its media, and walks its first sequence card by card. Each card's block views are checked
 * for type and order, then touched. The image opens the gallery, and the audio plays on
 * Robolectric's fake media player. The video, button and training blocks start their own screens.
 * Last, the end card returns to the training, and the server's record of the activity is checked
 * for completion and points.
 */
package com.cylelix.lom.sequences

import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.cylelix.lom.LomServerRule
import com.cylelix.lom.MultiMainActivity
import com.cylelix.lom.allViews
import com.cylelix.lom.blocksList.blocks.BlockAudioView
import com.cylelix.lom.blocksList.blocks.BlockBannerView
import com.cylelix.lom.blocksList.blocks.BlockButtonView
import com.cylelix.lom.blocksList.blocks.BlockGapView
import com.cylelix.lom.blocksList.blocks.BlockHighlightView
import com.cylelix.lom.blocksList.blocks.BlockImageView
import com.cylelix.lom.blocksList.blocks.BlockItemView
import com.cylelix.lom.blocksList.blocks.BlockQuoteView
import com.cylelix.lom.blocksList.blocks.BlockSeparatorView
import com.cylelix.lom.blocksList.blocks.BlockTextImageView
import com.cylelix.lom.blocksList.blocks.BlockTextView
import com.cylelix.lom.blocksList.blocks.BlockTitleView
import com.cylelix.lom.blocksList.blocks.BlockTrainingView
import com.cylelix.lom.blocksList.blocks.BlockVideoView
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.data.realm.RealmManager
import com.cylelix.lom.dialogs.messages.MessagePopupFragment
import com.cylelix.lom.downloadTheShownTraining
import com.cylelix.lom.idleUntil
import com.cylelix.lom.logInThroughTheLoginScreen
import com.cylelix.lom.serverActivityResult
import com.cylelix.lom.players.audio.AudioPlayer
import com.cylelix.lom.players.browser.InAppBrowserActivity
import com.cylelix.lom.players.image.GalleryFragment
import com.cylelix.lom.players.video.VideoPlayerActivity
import com.cylelix.lom.sequences.regular.SequenceDefaultFragment
import com.cylelix.lom.trainingDetail.TrainingDetailFragment
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.visibleTexts
import com.cylelix.tom5.acquadiparma.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class MobileCourseTest {

    @get:Rule val server = LomServerRule()

    /**
     * The failure message names the fragment on screen and lists its texts.
     */
    private fun waitFor(main: MultiMainActivity, condition: () -> Boolean) {
        if (!idleUntil(condition = condition)) fail("${main.currentFragment}: ${main.currentFragment?.view?.let { visibleTexts(it) }}")
    }

    /**
     * single() throws unless exactly one stored training has this uid. It looks the training up
     * again on each call, so isAccessible is read fresh.
     */
    private fun training(uid: String) = Training.allTrainings(RealmManager.getDefaultRealm()).single { it.uid == uid }

    /**
     * Returns block views in the order allViews walks them; the assertions compare that order with
     * the card's layout.
     */
    private fun blocks(view: View) = allViews(view).filterIsInstance<BlockItemView>()

    @Test
    fun eachBlockOfTheCardsShowsItsContentAndAnswersTheLearner() {
        // Starts the activity with the intent produced by the login screen, and setup() takes it
        // through its lifecycle.
        val main = Robolectric.buildActivity(MultiMainActivity::class.java, logInThroughTheLoginScreen("grace18", "hopper")).setup().get()
        waitFor(main) { main.currentFragment != null }
        NavigationUtils.showTraining(main, training("t18a"), null)
        waitFor(main) { "Every block" in visibleTexts(main.currentFragment!!.requireView()) }
        // Downloads with medias, so the audio and video files resolved below are present.
        downloadTheShownTraining(main, withMedias = true) { training("t18a").isAccessible }
        NavigationUtils.showSequence(main, training("t18a").orderedSequences.first(), null)

        // the coaching's presentation, over its first sequence
        fun popup() = main.supportFragmentManager.fragments.filterIsInstance<MessagePopupFragment>().firstOrNull()?.view
        // Waits for the coaching popup's exact text; comparing with true turns a missing popup
        // into false.
        waitFor(main) { popup()?.let { "Blocks\n\nSwipe through the cards: each block of a card can be touched." in visibleTexts(it) } == true }
        popup()!!.findViewById<View>(R.id.content_layout).performClick()
        // Touching the popup's content must dismiss it before the sequence is read.
        waitFor(main) { popup() == null }
        val sequence = main.currentFragment as SequenceDefaultFragment
        // Each press of next is followed by 500 ms of idling, so the pager settles before a card
        // is read.
        fun next() = sequence.requireView().findViewById<View>(R.id.next_button).performClick().also { idleUntil(500) { false } }

        // card 1: the texts, the banner, the separator and the gap
        val texts = sequence.cardViewAt(0)!!
        assertEquals(listOf(BlockBannerView::class.java, BlockTitleView::class.java, BlockTextView::class.java, BlockSeparatorView::class.java,
            BlockHighlightView::class.java, BlockGapView::class.java, BlockQuoteView::class.java), blocks(texts).map { it.javaClass })
        assertTrue(visibleTexts(texts).containsAll(listOf("Texts", "A text with markup.", "A highlighted text",
            "The most dangerous phrase is: we have always done it this way.", "Grace Hopper")))
        // The gap is 24 dp converted to pixels and truncated: at density 1.5 that gives 36.
        assertEquals((24 * main.resources.displayMetrics.density).toInt(), blocks(texts).single { it is BlockGapView }.findViewById<View>(R.id.blockGap).layoutParams.height)

        // card 2: the image zooms into the gallery, the audio plays and pauses
        next()
        val media = sequence.cardViewAt(1)!!
        assertEquals(listOf(BlockImageView::class.java, BlockTextImageView::class.java, BlockAudioView::class.java), blocks(media).map { it.javaClass })
        assertTrue(visibleTexts(media).containsAll(listOf("An image and its caption", "Listen to the lesson")))
        blocks(media).first().findViewById<View>(R.id.blockImage).performClick()
        fun gallery() = main.supportFragmentManager.fragments.filterIsInstance<GalleryFragment>().firstOrNull()?.view
        waitFor(main) { gallery() != null }
        gallery()!!.findViewById<View>(R.id.close_button).performClick()
        waitFor(main) { gallery() == null }

        // The asset lookup returns a file path here, which the cast requires; the media info is
        // registered under that path.
        val audioFile = AssetsManager.forTraining(training("t18a")).assetFileDescriptorForFile("audio/lesson18.mp3") as String
        // Robolectric's media player plays only sources registered with it. This one is 60,000 ms
        // long with no preparation delay, which is why the time reads 1:00.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audioFile), ShadowMediaPlayer.MediaInfo(60_000, 0))
        val audio = blocks(media).single { it is BlockAudioView }
        audio.findViewById<View>(R.id.blockAudioButton).performClick()
        // Playback must pass one second, and the seek bar must have moved.
        waitFor(main) { AudioPlayer.sharedInstance().currentPosition >= 1000 && audio.findViewById<SeekBar>(R.id.blockAudioProgress).progress > 0 }
        assertTrue(audio.findViewById<TextView>(R.id.blockAudioTime).text.endsWith(" / 1:00"))
        audio.findViewById<View>(R.id.blockAudioButton).performClick()
        val pausedAt = AudioPlayer.sharedInstance().currentPosition
        idleUntil(500) { false }
        // The second press paused playback: 500 ms later the player is not playing and is still at
        // the same position.
        assertEquals(false to pausedAt, AudioPlayer.sharedInstance().isPlaying to AudioPlayer.sharedInstance().currentPosition)

        // card 3: the video plays full screen, the button opens its link, the training block its training
        next()
        val actions = sequence.cardViewAt(2)!!
        assertEquals(listOf(BlockVideoView::class.java, BlockButtonView::class.java, BlockTrainingView::class.java), blocks(actions).map { it.javaClass })
        // Compared in lower case, so the check holds however the blocks style their text.
        assertTrue(visibleTexts(actions).map { it.lowercase() }.containsAll(listOf("read the guide", "going further", "then go further.")))
        blocks(actions).first().findViewById<View>(R.id.blockPlay).performClick()
        // Read without a wait: the video screen must already be started, with the local file's URI
        // as its data.
        shadowOf(main).nextStartedActivity.let {
            assertEquals(VideoPlayerActivity::class.java.name to AssetsManager.forTraining(training("t18a")).uriForFile("video/clip18.mp4"), it.component?.className to it.data)
        }
        blocks(actions)[1].findViewById<View>(R.id.blockButton).performClick()
        waitFor(main) { shadowOf(main).peekNextStartedActivity() != null }
        shadowOf(main).nextStartedActivity.let {
            // The button opens its link in the in-app browser, passed as the arg_url extra.
            assertEquals(InAppBrowserActivity::class.java.name to "https://example.org/lom18/guide", it.component?.className to it.getStringExtra("arg_url"))
        }
        blocks(actions)[2].findViewById<View>(R.id.blockTrainingOpenButton).performClick()
        waitFor(main) { main.currentFragment is TrainingDetailFragment && "Next steps" in visibleTexts(main.currentFragment!!.requireView()) }
        main.onBackPressed()
        // Back must return to the very same sequence fragment instance, so its cards and next
        // button are still there.
        waitFor(main) { main.currentFragment === sequence }

        // the end card, then the session's result on the server: the sequence completed, its points
        next()
        allViews(sequence.endCardView!!).last { it is TextView && it.text.toString().equals("Back to the training", true) }.performClick()
        waitFor(main) { main.currentFragment is TrainingDetailFragment }
        // Reads the server's record for sequence s18a of t18a after the end card closed the
        // session.
        val activity = serverActivityResult("t18a", "s18a")
        // The server must report the activity as completed with 100 points, read as a Long.
        assertEquals(listOf("s18a", true, 100L), listOf(activity.getString("activityId"), activity.getBoolean("is_completed"), activity.getLong("totalPoints")))
    }
}
