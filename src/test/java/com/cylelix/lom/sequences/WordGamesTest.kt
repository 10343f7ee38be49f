package com.cylelix.lom.sequences

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cylelix.lom.LomServerRule
import com.cylelix.lom.allViews
import com.cylelix.lom.idleUntil
import com.cylelix.lom.openDownloadedTraining
import com.cylelix.lom.openSequence
import com.cylelix.lom.visibleTexts
import com.cylelix.tom5.acquadiparma.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WordGamesTest {

    @get:Rule val server = LomServerRule()


    /** The words falling in the game's layout, with their views */
    private fun fallingWords(gameLayout: ViewGroup): Map<String, View> =
        (0 until gameLayout.childCount).map { gameLayout.getChildAt(it) }.filter { it is ViewGroup }
            .mapNotNull { word -> allViews(word).filterIsInstance<TextView>().firstOrNull()?.let { it.text.toString() to word } }.toMap()

    private fun touch(view: View, x: Float) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 1f, 0))
    }

    @Test
    fun gapFillCatchesARightThenAWrongWordAndShowsItsScore() {
        val main = openDownloadedTraining("grace14", "hopper", "t14")
        val root = openSequence(main, "s14gap").requireView()
        root.findViewById<View>(R.id.startButton).performClick()
        val gameLayout = root.findViewById<ViewGroup>(R.id.gapFillGameLayout)
        val cursor = root.findViewById<View>(R.id.gapFillCursorImageView)
        val question = root.findViewById<TextView>(R.id.gapFillQuestionTextView)

        // the cursor goes under the chosen word when it comes near, and away from the other words
        for ((sentence, chosen) in listOf("The capital of France is" to "Paris", "Two and two make" to "five")) {
            assertTrue("${question.text}", idleUntil(30000) {
                val words = fallingWords(gameLayout)
                val target = words[chosen]
                if (target != null && target.translationY + target.height > cursor.top - 3 * cursor.height) {
                    touch(gameLayout, target.translationX + target.width / 2f)
                } else {
                    val free = listOf(0f, gameLayout.width.toFloat()).maxByOrNull { x -> words.values.minOfOrNull { Math.abs(it.translationX + it.width / 2f - x) } ?: 0f }!!
                    touch(gameLayout, free)
                }
                question.text.startsWith(sentence) && chosen in question.text
            })
        }
        assertTrue(idleUntil { "Well played: you won this game." in visibleTexts(root) })
        assertEquals("1/2", root.findViewById<TextView>(R.id.gapFillScoreTextView).text.toString())
    }
}
