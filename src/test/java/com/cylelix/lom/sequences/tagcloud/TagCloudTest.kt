package com.cylelix.lom.sequences.tagcloud

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cylelix.lom.LomServerRule
import com.cylelix.lom.MultiMainActivity
import com.cylelix.lom.allViews
import com.cylelix.lom.clickText
import com.cylelix.lom.idleUntil
import com.cylelix.lom.openDownloadedTraining
import com.cylelix.lom.shownDialog
import com.cylelix.lom.sequences.tagCloud.SequenceTagCloudFragment
import com.cylelix.lom.sequences.tagCloud.result.SequenceTagCloudResultFragment
import com.cylelix.lom.sequences.tagCloud.suggestions.SequenceTagCloudSuggestionsFragment
import com.cylelix.lom.sequences.tagCloud.suggestions.SequenceTagCloudWordEntryView
import com.cylelix.lom.training
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.visibleTexts
import com.cylelix.tom5.acquadiparma.R
import io.socket.client.Ack
import io.socket.client.IO
import io.socket.client.Socket
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * grace14 joins the live session l14 of the training t14 (server's example data) from its tag cloud, proposes words,
 * votes for the word of another learner of the session (alan14), and reads the cloud's result once the trainer ends it.
 */
@RunWith(RobolectricTestRunner::class)
class TagCloudTest {

    /**
     * Each test starts from the rule's server; the cloud's events below go to its socket.io host
     * on port 8766.
     */
    @get:Rule val server = LomServerRule()

    /** the session's other participants (alan14, the trainer), on the live session's socket.io host */
    private var others: Socket? = null

    /**
     * Runs after a failed test too, so the next test does not start inside a session left open by
     * this one.
     */
    @After
    fun leaveTheSession() {
        others?.disconnect()
        // the cloud's screen disconnects once the learner leaves it (a failure may have left it open)
        if (::main.isInitialized && main.currentFragment is SequenceTagCloudSuggestionsFragment) NavigationUtils.goBack()
        // The condition is never true, so this always idles the full 200, letting the leave and
        // the disconnect go through.
        idleUntil(200) { false }
    }

    private lateinit var main: MultiMainActivity

    /**
     * Throws when no fragment is current, so call it only once a screen has been reached.
     */
    private fun screen() = main.currentFragment!!.requireView()

    /** The words the cloud shows, in its order */
    private fun words(): List<String> = screen().findViewById<RecyclerView>(R.id.recycler_view).let { list ->
        allViews(list).filter { it.id == R.id.title && it.isShown }.map { (it as TextView).text.toString() }
    }

    private fun propose(word: String) {
        // single() fails if the entry view holds no EditText or more than one.
        val entry = allViews(screen().findViewById<SequenceTagCloudWordEntryView>(R.id.word_entry)).filterIsInstance<EditText>().single()
        entry.setText(word)
        // The word goes out through the keyboard's send action; there is no button to press.
        entry.onEditorAction(EditorInfo.IME_ACTION_SEND)
    }

    /** Sends an event of the session as another participant does; answers the server's acknowledgement */
    private fun emit(event: String, vararg data: Pair<String, String>): JSONObject {
        // The socket opens on the first emit and is reused after that. forceNew keeps it apart
        // from the app's own connection, and with reconnection off a dropped host stays dropped.
        val socket = others ?: IO.socket("http://localhost:8766", IO.Options().apply { forceNew = true; reconnection = false }).also { others = it; it.connect() }
        var answer: JSONObject? = null
        // Every event names the activity s14tag and the live session l14, the ones joinTheCloud
        // enters.
        val json = JSONObject().put("activityId", "s14tag").put("liveSessionId", "l14")
        data.forEach { (key, value) -> json.put(key, value) }
        // The acknowledgement's first argument is taken as the answer; its JSON carries "code" and
        // "body".
        socket.emit(event, json, Ack { answer = it[0] as JSONObject })
        // The event's name is the failure message, so a timeout shows which event went unanswered.
        assertTrue(event, idleUntil { answer != null })
        return answer!!
    }

    /** grace14 opens the tag cloud of t14, joins its live session with the trainer's code, and starts it */
    private fun joinTheCloud() {
        main = openDownloadedTraining("grace14", "hopper", "t14")
        // a live activity: its training joins the live session with the trainer's code
        NavigationUtils.showSequence(main, training("t14").orderedSequences.single { it.uid == "s14tag" }, null)
        // The title is compared ignoring case.
        assertTrue(idleUntil { shownDialog(main)?.let { visibleTexts(it).any { text -> text.equals("Live session", true) } } == true })
        allViews(shownDialog(main)!!).filterIsInstance<EditText>().single().setText("LIVE14")
        // Takes the last "Validate" in the dialog, so an earlier view with the same text is not
        // the one clicked.
        allViews(shownDialog(main)!!).last { it is TextView && it.text.toString().equals("Validate", true) }.performClick()
        // The start button appears only once the live session is joined; clicking earlier does
        // nothing.
        assertTrue(idleUntil { screen().findViewById<View>(R.id.tag_cloud_start_button)?.isShown == true })
        screen().findViewById<View>(R.id.tag_cloud_start_button).performClick()
        assertTrue(idleUntil { main.currentFragment is SequenceTagCloudSuggestionsFragment && "Which word says learning to you?" in visibleTexts(screen()) })
    }

    /** The words the server holds for the cloud, in its order */
    private fun serverWords(): List<String> = emit("get-items", "learnerId" to "u-alan14").getJSONArray("body").let { items ->
        (0 until items.length()).map { items.getJSONObject(it).getString("item") } }

    @Test
    fun learnerProposesWordsVotesAndReadsTheCloudsResult() {
        joinTheCloud()

        // two words, and an empty one the entry refuses
        propose("curiosity")
        // Each word is awaited before the next is sent, so the cloud's order is fixed.
        assertTrue(idleUntil { words() == listOf("curiosity") })
        propose("practice")
        propose("   ")
        // The newest word comes first, and the blank word adds nothing.
        assertTrue(idleUntil { words() == listOf("practice", "curiosity") })

        // the word of another learner comes into the cloud; grace votes for it
        assertEquals(201, emit("add-item", "learnerId" to "u-alan14", "login" to "alan14", "firstname" to "Alan", "item" to "play").getInt("code"))
        assertTrue(idleUntil { words() == listOf("play", "practice", "curiosity") })
        // The click listener is on the row, the title's parent, not on the title.
        allViews(screen()).first { it is TextView && it.text.toString() == "play" }.let { (it.parent as View).performClick() }
        // Polls the server itself, sending get-items again on each try, until the vote counts.
        assertTrue(idleUntil { emit("get-items", "learnerId" to "u-alan14").getJSONArray("body").let { items ->
            (0 until items.length()).map { items.getJSONObject(it) }.single { it.getString("item") == "play" }.getInt("votesCount") == 1 } })

        // the trainer ends the session: its words are a result of the activity
        emit("session-end")
        assertTrue(idleUntil { "Waiting for the session to start..." in visibleTexts(screen()) })
        NavigationUtils.goBack()
        assertTrue(idleUntil { main.currentFragment is SequenceTagCloudFragment && "Which word says learning to you?" in visibleTexts(screen()) })
        allViews(screen()).last { it is TextView && it.text.toString() == "Which word says learning to you?" }
            .let { generateSequence(it) { view -> view.parent as? View }.first { view -> view.hasOnClickListeners() } }.performClick()
        assertTrue(idleUntil { main.currentFragment is SequenceTagCloudResultFragment && "play" in visibleTexts(screen()) })
        // Word and vote count alternate, most votes first; the two 0s follow the server's order.
        assertEquals(listOf("play", "1", "curiosity", "0", "practice", "0"),
            visibleTexts(screen().findViewById(R.id.tag_cloud_result_recycler_view)))
    }

    @Test
    fun aWordAlreadyProposedStaysOnceOwnWordsAreDeletedAndAnUnreachableCloudOffersRetry() {
        joinTheCloud()
        propose("curiosity")
        propose("practice")
        assertTrue(idleUntil { words() == listOf("practice", "curiosity") })

        // the server answers a word already in the cloud as a duplicate (205): the app reloads the cloud, in the server's order
        propose("Curiosity")
        // After the reload the earlier word comes first, unlike the newest-first order of words
        // added locally.
        assertTrue(idleUntil { words() == listOf("curiosity", "practice") })
        assertEquals(listOf("curiosity", "practice"), serverWords())

        // a tap on one's own word offers to delete it: it leaves the cloud, the server's too
        allViews(screen()).first { it is TextView && it.text.toString() == "practice" }.let { (it.parent as View).performClick() }
        allViews(screen()).single { it.id == R.id.delete_button && it.isShown }.let { assertEquals("Delete", (it as TextView).text.toString()); it.performClick() }
        assertTrue(idleUntil { words() == listOf("curiosity") })
        assertEquals(listOf("curiosity"), serverWords())

        // the cloud's host goes down: the network error and its retry, which joins the session again once the host is back
        Class.forName("lomserver.TagCloudSocket").getDeclaredMethod("stop", Class.forName("lomserver.Store")).apply { isAccessible = true }
            .invoke(null, server.server.javaClass.getDeclaredField("store").apply { isAccessible = true }.get(server.server))
        assertTrue(idleUntil { screen().findViewById<View>(R.id.no_data).isShown && "Retry" in visibleTexts(screen()) })
        clickText(screen(), "Retry")
        assertTrue(idleUntil { !screen().findViewById<View>(R.id.no_data).isShown && "Which word says learning to you?" in visibleTexts(screen()) })
        // the host came back with a cloud of its own (the stand-in kept no words while down): grace proposes in it again
        propose("patience")
        assertTrue(idleUntil { words() == listOf("patience") })
    }
}
