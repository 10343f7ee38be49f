package com.cylelix.lom.sequences

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.badlogic.gdx.Files
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.backends.android.AndroidFragmentApplication
import com.badlogic.gdx.backends.android.AndroidGraphics
import com.badlogic.gdx.backends.headless.HeadlessApplication
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics
import com.badlogic.gdx.files.FileHandle
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.cylelix.lom.LomServerRule
import com.cylelix.lom.idleUntil
import com.cylelix.lom.openDownloadedTraining
import com.cylelix.lom.openSequence
import com.cylelix.lom.sequences.gdx.AbstractGdxGame
import com.cylelix.lom.sequences.gdx.LibGDXUtils
import com.cylelix.lom.sequences.sushi.game.Receiver
import com.cylelix.lom.sequences.sushi.game.SortableElement
import com.cylelix.lom.visibleTexts
import com.cylelix.tom5.acquadiparma.R
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.lang.reflect.Proxy
import java.nio.IntBuffer
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/**
 * The backend's package is instrumented so Robolectric can apply the shadow to AndroidGraphics,
 * which lies outside the Android SDK.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [LibgdxGamesTest.ShadowAndroidGraphics::class], instrumentedPackages = ["com.badlogic.gdx.backends.android"])
class LibgdxGamesTest {

    /** Robolectric has no EGL to ask for OpenGL ES 2.0: libGDX's Android backend makes its GL view (the frames run headless) */
    @Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
    class ShadowAndroidGraphics {
        /**
         * Answering true lets the backend go on to build its GL view without any EGL query.
         */
        @Implementation fun checkGL20() = true
    }

    @get:Rule val server = LomServerRule()

    /** A GL that draws nothing: its objects get a name, its shaders compile and link */
    private val noGl = Proxy.newProxyInstance(GL20::class.java.classLoader, arrayOf(GL20::class.java)) { _, method, args ->
        if (method.name == "glGetShaderiv" || method.name == "glGetProgramiv") (args[2] as IntBuffer).put(0, 1)
        // Int calls get 1, so generated object names are never 0. Other calls get neutral values,
        // and void calls get null.
        when (method.returnType) {
            Int::class.javaPrimitiveType -> 1
            Float::class.javaPrimitiveType -> 0f
            Boolean::class.javaPrimitiveType -> false
            String::class.java -> ""
            else -> null
        }
    } as GL20

    /** What broke the game's frames */
    @Volatile private var gameFailure: Throwable? = null

    /**
     * Runs the frames of the game the sequence's fragment made on libGDX's headless backend (Robolectric has no GL) while
     * the player plays; then ends its application and waits for its thread (its frames would run on into the next tests).
     */
    private fun playHeadless(fragment: Fragment, play: (app: HeadlessApplication, stage: Stage) -> Unit) {
        // Both casts fail the test at once if the sequence's fragment holds no libGDX game under
        // that tag.
        val gameFragment = fragment.childFragmentManager.findFragmentByTag(LibGDXUtils.GAME_FRAGMENT_TAG) as AndroidFragmentApplication
        val game = gameFragment.applicationListener as AbstractGdxGame
        val androidFiles = gameFragment.files
        // the app's files as the Android backend reads them; an asset is read whole (Robolectric can't close the descriptor that measures it)
        val files = object : Files by androidFiles {
            override fun internal(path: String) = object : FileHandle(path, Files.FileType.Internal) {
                override fun read() = androidFiles.internal(path).read()
                override fun exists() = androidFiles.internal(path).exists()
                override fun length() = 0L
            }
            // Internal handles asked for through getFileHandle go through the same override as
            // internal().
            override fun getFileHandle(path: String, type: Files.FileType) =
                if (type == Files.FileType.Internal) internal(path) else androidFiles.getFileHandle(path, type)
        }
        // Set before the application is built, since its loop thread can call GL from the first
        // frame.
        Gdx.gl = noGl
        Gdx.gl20 = noGl
        val app = object : HeadlessApplication(game, HeadlessApplicationConfiguration()) {
            override fun mainLoop() {
                // a phone's screen, with the frames' times of the loop
                val frames = graphics
                // Replaced here, on the loop thread before any frame, because the application's
                // constructor has already set its own graphics and files.
                Gdx.graphics = object : MockGraphics() {
                    override fun getWidth() = 480
                    override fun getHeight() = 800
                    override fun getDeltaTime() = frames.deltaTime
                    override fun getFrameId() = frames.frameId
                }
                Gdx.files = files
                try {
                    super.mainLoop()
                } catch (e: Throwable) {
                    // Kept rather than letting the loop thread die silently. It is rethrown after
                    // play, once everything is torn down.
                    gameFailure = e
                }
            }

            fun end() {
                exit()
                // Waits at most 5 s for the loop thread to end after exit().
                mainLoopThread.join(5000)
            }
        }
        try {
            // game.stage stays null until the game has set it up, and every touch below needs it.
            check(idleUntil { game.stage != null })
            play(app, game.stage)
        } finally {
            app.end()
            // the GL view leaves the screen: its GL thread, which never drew here, ends
            (gameFragment.graphics as AndroidGraphics).view.let { (it.parent as ViewGroup).removeView(it) }
            // Cleared so later tests don't run against the GL that draws nothing.
            Gdx.gl = null
            Gdx.gl20 = null
            // Thrown from finally, this failure takes the place of any failure raised by play
            // itself.
            gameFailure?.let { throw AssertionError("The game's frames broke", it) }
        }
    }

    /** Runs the code on the game's thread, and answers what it gives */
    private fun <T> HeadlessApplication.onGameThread(code: () -> T): T {
        // The stage is touched only from the game's thread, one call at a time.
        val result = CompletableFuture<T>()
        postRunnable { result.complete(code()) }
        // If code throws, the future is never completed, so get throws a TimeoutException after 5
        // s.
        return result.get(5, TimeUnit.SECONDS)
    }

    @Test
    fun wordsPoolSortsAWrongThenRightWordsAndShowsItsScore() {
        val main = openDownloadedTraining("grace14", "hopper", "t14")
        val fragment = openSequence(main, "s14pool")
        val root = fragment.requireView()
        playHeadless(fragment) { app, stage ->
            root.findViewById<View>(R.id.startButton).performClick()
            val word = root.findViewById<TextView>(R.id.wordsPoolCurrentWordTextView)
            val score = root.findViewById<TextView>(R.id.wordsPoolScoreTextView)
            // Each pair says whether the throw is right and the score it leads to. A wrong throw
            // leaves 0/2, and two right throws win.
            for ((right, expected) in listOf(false to "0/2", true to "1/2", true to "2/2")) {
                assertTrue(idleUntil { word.text.isNotEmpty() })
                val shown = word.text.toString()
                // the fruits' corner is the top left one, the vegetables' the bottom right one (screen coordinates)
                val corner = if ((shown in listOf("apple", "pear")) == right) 20 to 20 else 460 to 780
                // the puck grows back in the middle, then the player throws it into the corner
                assertTrue(idleUntil { app.onGameThread { stage.touchDown(240, 400, 0, 0) } })
                app.onGameThread { stage.touchDragged(corner.first, corner.second, 0) }
                // The score is checked while the puck is still held. The shown word must change
                // too, except after the last throw, when the game ends.
                assertTrue(shown, idleUntil { score.text == expected && (word.text != shown || expected == "2/2") })
                app.onGameThread { stage.touchUp(corner.first, corner.second, 0, 0) }
            }
            assertTrue(idleUntil { "Well played: you won this game." in visibleTexts(root) })
        }
    }

    @Test
    fun sushiGameSortsAWrongThenRightItemsAndShowsItsScore() {
        val main = openDownloadedTraining("grace14", "hopper", "t14")
        val fragment = openSequence(main, "s14sushi")
        val root = fragment.requireView()
        playHeadless(fragment) { app, stage ->
            root.findViewById<View>(R.id.startButton).performClick()
            val score = root.findViewById<TextView>(R.id.sushiGameScoreTextView)
            for ((right, expected) in listOf(false to "0/2", true to "1/2", true to "2/2")) {
                // the next sushi wholly on the screen, and the plate the player puts it on, read from their texts
                var chosen: Pair<SortableElement, Receiver>? = null
                assertTrue(idleUntil {
                    chosen = app.onGameThread {
                        // Only a sushi wholly inside the stage and not moved by an action is
                        // taken, so its center can be grabbed.
                        val sushi = stage.actors.filterIsInstance<SortableElement>().firstOrNull { it.x >= 0 && it.x + it.width <= stage.width && !it.hasActions() }
                        val category = if ((sushi?.itemModel?.elementValue in listOf("apple", "pear")) == right) "Fruits" else "Vegetables"
                        val plate = stage.actors.filterIsInstance<Receiver>().first { (it.children.first() as Label).text.toString() == category }
                        // Stays null until such a sushi is on the conveyor, and idleUntil asks
                        // again.
                        sushi?.let { it to plate }
                    }
                    chosen != null
                })
                val (sushi, plate) = chosen!!
                // dragged from the conveyor and dropped on the plate (screen coordinates)
                val from = app.onGameThread { stage.stageToScreenCoordinates(Vector2(sushi.x + sushi.width / 2, sushi.y + sushi.height / 2)) }
                val to = app.onGameThread { stage.stageToScreenCoordinates(Vector2(plate.x + plate.width / 2, plate.y + plate.height / 2)) }
                assertTrue(app.onGameThread { stage.touchDown(from.x.toInt(), from.y.toInt(), 0, 0) })
                app.onGameThread { stage.touchDragged(to.x.toInt(), to.y.toInt(), 0) }
                app.onGameThread { stage.touchUp(to.x.toInt(), to.y.toInt(), 0, 0) }
                // A sorted sushi leaves the stage, and the score must have moved with it.
                assertTrue(sushi.itemModel.elementValue, idleUntil { sushi.stage == null && score.text == expected })
            }
            assertTrue(idleUntil { "Well played: you won this game." in visibleTexts(root) })
        }
    }
}
