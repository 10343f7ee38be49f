package com.cylelix.lom.sequences

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.cylelix.lom.LomServerRule
import com.cylelix.lom.MultiMainActivity
import com.cylelix.lom.allViews
import com.cylelix.lom.cards.end.CardEndGameView
import com.cylelix.lom.openDownloadedTraining
import com.cylelix.lom.openSequence
import com.cylelix.lom.serverActivityResult
import com.cylelix.lom.visibleTexts
import com.cylelix.tom5.acquadiparma.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/**
 * The word games of the server's example training t14, played by grace14 from the main screen: training page, download,
 * the game, then its end card with the score. Once a game starts, its frames come only as the test moves Robolectric's
 * clock on (the choreographer paused), one every 100 ms (the longest frame the games count): a game second costs ten frames.
 */
@RunWith(RobolectricTestRunner::class)
class WordGamesTest {

    @get:Rule val server = LomServerRule()

    private lateinit var main: MultiMainActivity

    /** grace14 opens the game from the main screen and starts it; from then on its frames come as the clock goes on, one every 100 ms */
    private fun startedGame(sequenceId: String): View {
        main = openDownloadedTraining("grace14", "hopper", "t14")
        val root = openSequence(main, sequenceId).requireView()
        // Paused before the start click, so no frame runs before the first step of playUntil.
        ShadowChoreographer.setPaused(true)
        // Each frame comes FRAME_MS after the last, matching the steps of playUntil.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(FRAME_MS))
        root.findViewById<View>(R.id.startButton).performClick()
        return root
    }

    private fun endCardShows(root: View, text: String) = allViews(root).any { it is CardEndGameView && text in visibleTexts(it) }

    /**
     * The choreographer settings are static, so paused frames would carry into the next test
     * without this reset.
     */
    @After fun usualFrames() = ShadowChoreographer.reset()

    /** Plays the game's frames, the player doing what play() does after each of them, until done() holds (at most the game seconds) */
    private fun playUntil(seconds: Int, play: () -> Unit = {}, done: () -> Boolean): Boolean {
        // Ten 100 ms steps per game second: 30 seconds gives 300 frames.
        repeat(seconds * 1000 / FRAME_MS.toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS))
            // done is checked before play, so the player doesn't act once the goal is reached.
            if (done()) return true
            play()
        }
        return false
    }

    /** The words falling in the game's layout: the views holding a text */
    private fun fallingWords(gameLayout: ViewGroup): Map<String, View> =
        (0 until gameLayout.childCount).map { gameLayout.getChildAt(it) }.filterIsInstance<ViewGroup>()
            .mapNotNull { word -> allViews(word).filterIsInstance<TextView>().firstOrNull()?.let { it.text.toString() to word } }.toMap()

    /** A finger touches the view there, then leaves it */
    private fun tap(view: View, x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Down and up share one time: an instant tap at the layout's coordinates.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
        }
    }

    /**
     * True when [left, right] overlaps the view's span shifted by its translation.
     */
    private fun View.spans(left: Float, right: Float) = translationX <= right && translationX + width >= left

    @Test
    fun gapFillCatchesARightThenAWrongWordAndShowsItsScore() {
        val root = startedGame("s14gap")
        val gameLayout = root.findViewById<ViewGroup>(R.id.gapFillGameLayout)
        val cursor = root.findViewById<View>(R.id.gapFillCursorImageView)
        val question = root.findViewById<TextView>(R.id.gapFillQuestionTextView)

        // the player moves the cursor under the chosen word, clear of the other words
        for ((sentence, chosen) in listOf("The capital of France is" to "Paris", "Two and two make" to "five")) {
            assertTrue("${question.text}", playUntil(30, play = {
                val words = fallingWords(gameLayout)
                val others = words.filterKeys { it != chosen }.values
                val places = (0..gameLayout.width - cursor.width step 4).map { it.toFloat() }.filter { left -> others.none { it.spans(left, left + cursor.width) } }
                val place = places.firstOrNull { left -> words[chosen]?.spans(left, left + cursor.width) == true } ?: places.firstOrNull()
                if (place != null && place != cursor.left + cursor.translationX) tap(gameLayout, place + cursor.width / 2f, gameLayout.height - 1f)
            }) { question.text.startsWith(sentence) && chosen in question.text })
        }
        assertTrue(playUntil(10) { endCardShows(root, "Well played: you won this game.") })
        // Paris right, five wrong: 1 of 2.
        assertEquals("1/2", root.findViewById<TextView>(R.id.gapFillScoreTextView).text.toString())
    }

    /** Picks the words the player wants (knowing those picked before) as they fall, until the end card shows the text; answers the words picked */
    private fun pickUntilTheEnd(root: View, endText: String, wanted: (word: String, picked: List<String>) -> Boolean): List<String> {
        val gameLayout = root.findViewById<ViewGroup>(R.id.wordsPickerGameLayout)
        val picked = mutableListOf<String>()
        assertTrue("$picked", playUntil(60, play = {
            fallingWords(gameLayout).entries.firstOrNull { (word, view) -> wanted(word, picked) && view.alpha == 1f && view.translationY >= 0 && view.translationY + view.height <= gameLayout.height }
                ?.let { (word, view) -> picked += word; tap(gameLayout, view.translationX + view.width / 2f, view.translationY + view.height / 2f) }
        }) { endCardShows(root, endText) })
        return picked
    }

    /** The player leaves the game's end card; answers the score the server keeps from the session sent */
    private fun sentScore(sequenceId: String): Double {
        // The back key sends the session; the server's score is read after.
        main.onBackPressed()
        return serverActivityResult("t14", sequenceId).getDouble("score")
    }

    @Test
    fun wordsPickerPicksRightAndWrongWordsAndScoresItsShare() {
        val root = startedGame("s14pick")
        // a right word (a point), the wrong one (a point lost), then the other right word, which ends the level
        val picked = pickUntilTheEnd(root, "Well played: you won this game.") { word, picked ->
            when (picked.size) { 0 -> word != "carrot"; 1 -> word == "carrot"; else -> word !in picked }
        }
        assertEquals(3, picked.size)
        val progress = root.findViewById<ProgressBar>(R.id.wordsPickerProgressBar)
        // Net points +1 - 1 + 1 = 1, out of 2 right words.
        assertEquals(1 to 2, progress.progress to progress.max)
        // 1 of 2 = 50%.
        assertEquals(50.0, sentScore("s14pick"), 0.01)
    }

    @Test
    fun wordsPickerWithTheRightWordsOnlyIsPerfect() {
        val root = startedGame("s14pick")
        // Both right words and no wrong one: 2 picks, 100%.
        assertEquals(2, pickUntilTheEnd(root, "Perfect: every answer was right.") { word, picked -> word != "carrot" && word !in picked }.size)
        assertEquals(100.0, sentScore("s14pick"), 0.01)
    }

    private companion object {
        const val FRAME_MS = 100L
    }
}
