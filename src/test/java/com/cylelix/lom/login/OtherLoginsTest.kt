/*
 * Covers the login paths other than a plain password, each started from the launcher: an
 * identity-provider page shown in a web view or in the device's browser, a code login, the
 * registration page, and a social login handed to another app. loginScreenOfZone walks through the
 * splash, the video introduction and the zone dialog to a LoginActivity controller. postForm plays
 * a server page's HTTP form to get the redirect that the app then receives, and mainScreenStarted
 * waits for the main activity. Two tests replace the rule's server with one started on the same
 * port from edited example data.
 */
package com.cylelix.lom.login

import android.app.Activity
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.cylelix.lom.LomServerRule
import com.cylelix.lom.MultiMainActivity
import com.cylelix.lom.allViews
import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.idleUntil
import com.cylelix.lom.openLoginScreen
import com.cylelix.lom.players.browser.InAppBrowserActivity
import com.cylelix.lom.tos.TOSActivity
import com.cylelix.lom.splash.SplashActivity
import com.cylelix.lom.utils.deeplink.DeeplinkManager
import com.cylelix.lom.videoIntroduction.VideoIntroductionActivity
import com.cylelix.lom.visibleTexts
import com.cylelix.tom5.acquadiparma.R
import com.google.gson.JsonParser
import lomserver.LomServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class OtherLoginsTest {

    @get:Rule val server = LomServerRule()

    /**
     * Runs every task queued on the main looper, so each step's started activity or dialog exists
     * before the next step reads it.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** From the launcher to the login screen of the zone picked in the video introduction's zone list */
    private fun loginScreenOfZone(zone: Int): ActivityController<LoginActivity> {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idle()
        val video = Robolectric.buildActivity(VideoIntroductionActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        idle()
        video.findViewById<Button>(R.id.startButton).performClick()
        idle()
        // The zone is the index of the item clicked in the latest alert dialog's list, the one
        // that the start button opened.
        shadowOf(ShadowAlertDialog.getLatestDialog() as AlertDialog).clickOnItem(zone)
        idle()
        // The controller is returned rather than the activity so that a test can drive its
        // lifecycle; the out-of-app test pauses and stops it.
        return Robolectric.buildActivity(LoginActivity::class.java, shadowOf(video).nextStartedActivity).setup()
    }

    /** What the page's form does: posts the fields, and answers where the server redirects to */
    private fun postForm(url: String, fields: String): String? {
        // The query is cut from the target and sent in the body instead. For a page at
        // /saml/login?lang=en with fields a=1&b=2, the body is lang=en&a=1&b=2, posted to
        // /saml/login.
        val connection = URL(url.substringBefore('?')).openConnection() as HttpURLConnection
        // Redirects are not followed, so the Location header, read before disconnecting, is the
        // server's answer; it is null when the server does not redirect.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.doOutput = true
        // listOfNotNull drops a missing query, so a URL without one sends only the fields.
        connection.outputStream.use { it.write(listOfNotNull(Uri.parse(url).encodedQuery, fields).joinToString("&").toByteArray()) }
        return connection.getHeaderField("Location").also { connection.disconnect() }
    }

    private fun mainScreenStarted(activity: Activity) = idleUntil {
        shadowOf(activity).peekNextStartedActivity()?.component?.className == MultiMainActivity::class.java.name
    }

    @Test
    fun samlZoneLogsInThroughTheIdentityProvidersPage() {
        val login = loginScreenOfZone(2).get()
        val webView = allViews(login.window.decorView).filterIsInstance<WebView>().single()
        assertTrue(idleUntil { shadowOf(webView).lastLoadedUrl != null })
        val page = shadowOf(webView).lastLoadedUrl
        assertEquals("http://localhost:8765/saml/login?lang=en", page)

        // the page loads, the learner logs in on it, and the server redirects to the app's callback
        val client = shadowOf(webView).webViewClient
        // The Robolectric web view loads nothing and calls no client callbacks, so the test calls
        // onPageFinished itself.
        client.onPageFinished(webView, page)
        val callback = postForm(page, "login=alan17&password=turing")!!
        assertTrue(callback.startsWith("tom://autoLogin?authToken="))
        // A true result means the client takes the callback URL itself instead of letting the web
        // view load it.
        assertTrue(client.shouldOverrideUrlLoading(webView, callback))

        assertTrue(mainScreenStarted(login))
        assertEquals("alan17", Learner.currentLearner().login)
    }

    @Test
    fun wrongSamlAnswerShowsTheAppsError() {
        // Renaming the saml key in the example data leaves the new server without the data under
        // that key.
        server.server.stop()
        server.server = LomServer.start(8765, File("stubs/lomserver/example-data.json").readText().replace("\"saml\"", "\"noSaml\""))
        val login = loginScreenOfZone(2).get()
        fun dialog() = (login as AppCompatActivity).supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()?.view
        assertTrue(idleUntil { dialog() != null })
        assertTrue(visibleTexts(dialog()!!).containsAll(listOf("NETWORK ERROR", "A network error occurred. Please check your connection and try again.")))
        // The error must keep the user on the login screen with no activity started.
        assertEquals(null, shadowOf(login).peekNextStartedActivity())
    }

    @Test
    fun scormCodeLogsIn() {
        val login = loginScreenOfZone(3).get()
        // Zone 3's login screen takes a code in the login field, with no password typed.
        login.findViewById<EditText>(R.id.loginEditText).setText("SCORM-17")
        login.findViewById<Button>(R.id.loginButton).performClick()
        assertTrue(mainScreenStarted(login))
        assertEquals("alan17", Learner.currentLearner().login)
    }

    @Test
    fun linkWithATokenLogsInAfterTheOutOfAppSamlPage() {
        val data = JsonParser.parseString(File("stubs/lomserver/example-data.json").readText()).asJsonObject
        // With outOfAppLogin set on the saml data, the login screen must start an activity for the
        // page instead of showing it in a web view.
        data.getAsJsonObject("saml").addProperty("outOfAppLogin", true)
        server.server.stop()
        server.server = LomServer.start(8765, data.toString())

        // the login page opens in the device's browser
        val browser = ComponentName("org.mozilla.firefox", "Browser")
        // The package manager gets an activity with an http VIEW filter, so the intent for the
        // page resolves to it.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).run {
            addActivityIfNotPresent(browser)
            addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("http") })
        }
        val controller = loginScreenOfZone(2)
        assertTrue(idleUntil { shadowOf(controller.get()).peekNextStartedActivity() != null })
        // The started intent's data is the page URL, which must carry the instance parameter.
        val page = shadowOf(controller.get()).nextStartedActivity.data.toString()
        assertTrue(page.contains("instance=local-saml"))
        val link = postForm(page, "login=alan17&password=turing")!!
        // The login screen is paused and stopped, as when the user leaves for the browser; a fresh
        // video introduction then receives the link.
        controller.pause().stop()

        // the page's link opens the app again, with the token and the zone
        val video = Robolectric.buildActivity(VideoIntroductionActivity::class.java,
            VideoIntroductionActivity.getIntent(controller.get(), DeeplinkManager.optionsFromUri(Uri.parse(link)))).setup().get()
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(video).nextStartedActivity).setup().get()
        assertTrue(mainScreenStarted(login))
        assertEquals("alan17", Learner.currentLearner().login)
    }

    @Test
    fun loginFormsWeChatStopsAtTheSdkAndRegisterOpensTheRegistrationPage() {
        val login = openLoginScreen()
        // the SDK hands the authorization request to the WeChat app, which this device hasn't: the login stops there
        login.findViewById<Button>(R.id.wechat_button).performClick()
        assertTrue(idleUntil { shadowOf(login).peekNextStartedActivity() != null })
        // The only check is the started intent's package; nothing comes back from that app in this
        // test.
        assertEquals("com.tencent.mm", shadowOf(login).nextStartedActivity.component?.packageName)

        login.findViewById<TextView>(R.id.registerButton).performClick()
        val browserIntent = shadowOf(login).nextStartedActivity
        assertEquals(InAppBrowserActivity::class.java.name, browserIntent.component?.className)
        val browser = Robolectric.buildActivity(InAppBrowserActivity::class.java, browserIntent).setup().get()
        assertEquals("Create an account", browser.findViewById<Toolbar>(R.id.toolbar).title)
        val webView = browser.findViewById<WebView>(R.id.webview)
        val page = shadowOf(webView).lastLoadedUrl
        assertEquals("http://localhost:8765/register", page)

        // the page creates the account and hands its token to the app, which logs in: the new learner has terms to accept
        val callback = postForm(page, "firstname=Grace&login=grace17&password=hopper")!!
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, callback))
        // The new account must go through the terms screen before the main one.
        assertTrue(idleUntil { shadowOf(login).peekNextStartedActivity()?.component?.className == TOSActivity::class.java.name })
    }
}
