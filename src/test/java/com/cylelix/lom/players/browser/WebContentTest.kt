/*
 * Tests how trainings' web contents play in the in-app browser for one learner. The helpers log in
 * through the login screen, open a training's detail screen, wait until its download button can be
 * clicked, optionally download the training, and catch the browser activity that the screen
 * starts. The tests call the page's JavaScript interfaces as its script would and check the
 * recorded session. They also open a web content training right after its download, and follow an
 * open-URL sequence to a file handed to a viewer.
 */
package com.cylelix.lom.players.browser

import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import com.cylelix.lom.LomServerRule
import com.cylelix.lom.MultiMainActivity
import com.cylelix.lom.downloadTheShownTraining
import com.cylelix.lom.data.SessionDataManager
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.data.realm.RealmManager
import com.cylelix.lom.idleUntil
import com.cylelix.lom.logInThroughTheLoginScreen
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.web.interfaces.DataWebInterface
import com.cylelix.lom.utils.web.interfaces.EnvironmentWebInterface
import com.cylelix.lom.utils.web.interfaces.LearnerWebInterface
import com.cylelix.tom5.acquadiparma.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class WebContentTest {

    @get:Rule val server = LomServerRule()

    /**
     * Searches every stored training for the uid; returns null when none matches.
     */
    private fun training(id: String) = Training.allTrainings(RealmManager.getDefaultRealm()).firstOrNull { it.uid == id }

    /**
     * Null until the current fragment has a view holding the button.
     */
    private fun downloadButton(main: MultiMainActivity) = main.currentFragment?.view?.findViewById<TextView>(R.id.trainingDetailDownloadButton)

    /** alan17's main screen, showing the training's detail screen */
    private fun mainScreenShowing(id: String): MultiMainActivity {
        val main = Robolectric.buildActivity(MultiMainActivity::class.java, logInThroughTheLoginScreen("alan17", "turing")).setup().get()
        NavigationUtils.showTraining(main, training(id)!!, null)
        // The button must be both shown and enabled; comparing with true makes a missing button
        // count as not ready.
        assertTrue(idleUntil { downloadButton(main)?.run { isShown && isEnabled } == true })
        return main
    }

    /** alan17's main screen, with the training downloaded from its detail screen */
    private fun mainScreenWithTraining(id: String) = mainScreenShowing(id).also { main -> downloadTheShownTraining(main) { training(id)?.isAccessible == true } }

    /** The in-app browser the screen started, and its web view */
    private fun browserStartedBy(main: MultiMainActivity): WebView {
        assertTrue(idleUntil { shadowOf(main).peekNextStartedActivity() != null })
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(InAppBrowserActivity::class.java.name, intent.component?.className)
        // The started intent must name InAppBrowserActivity; that activity is then built and set
        // up to reach its web view.
        return Robolectric.buildActivity(InAppBrowserActivity::class.java, intent).setup().get().findViewById(R.id.webview)
    }

    /** What the web view gets from the app's local server for the page (it answers plain HTTP as well as HTTPS) */
    private fun served(page: String) = URL(page.replace("https://", "http://")).readText()

    @Test
    fun webContentSequenceIsServedLocallyCallsTheAppAndRecordsItsSession() {
        val main = mainScreenWithTraining("t17a")
        NavigationUtils.showSequence(main, training("t17a")!!.orderedSequences.first(), null)
        val webView = browserStartedBy(main)
        assertTrue(served(shadowOf(webView).lastLoadedUrl).contains("<h1>A web page</h1>"))

        // the page's script
        fun webInterface(name: String) = shadowOf(webView).getJavascriptInterface(name)
        val data = webInterface("AndroidInterfaceData") as DataWebInterface
        assertTrue(data.init())
        assertEquals("Alan", JSONObject((webInterface("AndroidInterfaceLearner") as LearnerWebInterface).getProfile()).getString("firstname"))
        assertEquals("t17a", JSONObject((webInterface("AndroidInterfaceEnv") as EnvironmentWebInterface).get("""{"key": "TRAINING_ID"}""")).getString("value"))
        // Each set takes a JSON string with a key and a value; after the three sets, send must
        // return true.
        data.set("""{"key": "score", "value": "80"}""")
        data.set("""{"key": "success", "value": "true"}""")
        data.set("""{"key": "progress", "value": "100"}""")
        assertTrue(data.send())

        fun sequence() = Sequence.sequenceForTraining("s17a", "t17a")
        // The wait requires exactly one recorded session and no pending sessions, so the checks
        // below read the state after sending.
        assertTrue(idleUntil { sequence().sessionsCount == 1 && !SessionDataManager.hasPendingSessions() })
        assertTrue(sequence().isSucceeded)
        // The score set as the string 80 must be stored as the number 80.0, compared with no
        // tolerance.
        assertEquals(80.0, sequence().userScore, 0.0)
    }

    @Test
    fun webContentTrainingOpensOnItsPage() {
        val main = mainScreenShowing("t17b")
        // a web content training has no settings to choose: its download goes on by itself, then its page opens
        downloadButton(main)!!.performClick()
        assertTrue(idleUntil { training("t17b")?.isAccessible == true })
        val webView = browserStartedBy(main)
        assertTrue(served(shadowOf(webView).lastLoadedUrl).contains("<h1>Web training</h1>"))
        // getAll returns every environment value as one JSON object, from which the learner and
        // training ids are read.
        val environment = JSONObject((shadowOf(webView).getJavascriptInterface("AndroidInterfaceEnv") as EnvironmentWebInterface).getAll())
        assertEquals("u-alan17", environment.getString("LEARNER_ID"))
        assertEquals("t17b", environment.getString("TRAINING_ID"))
    }

    @Test
    fun openUrlSequenceOpensItsFileWithTheLearnersIdentityToken() {
        val main = mainScreenWithTraining("t17a")
        // The second sequence, at index 1, is the open-URL one.
        val openUrl = training("t17a")!!.orderedSequences[1]
        NavigationUtils.showSequence(main, openUrl, null)
        val webView = browserStartedBy(main)
        val browser = webView.context as InAppBrowserActivity
        // its URL's placeholder is filled with an identity token the server gave
        assertTrue(Regex("/docs/guide.pdf\\?identityToken=\\w+$").containsMatchIn(browser.intent.getStringExtra("arg_url")!!))
        // The sequence must already be completed on opening, before the file is viewed.
        assertTrue(Sequence.sequenceForTraining("s17b", "t17a").isCompleted)

        // the link is a file: downloaded and given to the device's viewer
        assertTrue(idleUntil { shadowOf(browser).peekNextStartedActivity() != null })
        val viewer = shadowOf(browser).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, viewer.action)
        assertEquals("application/pdf", viewer.type)
        // The file is read back through the content resolver from the viewer intent's URI.
        val file = browser.contentResolver.openInputStream(viewer.data!!)!!.reader().readText()
        assertTrue(file.contains("The course guide"))
    }
}
