/*
 * Tests the login screen against the server rule. The cases are a user who must first accept the
 * terms of service, and a wrong or an empty password that keeps the screen with its message. The
 * forgotten-password flow goes through the secret question dialog to the reset page in the in-app
 * browser.
 */
package com.cylelix.lom.login

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.cylelix.lom.LomServerRule
import com.cylelix.lom.MultiMainActivity
import com.cylelix.lom.allViews
import com.cylelix.lom.dialogs.login.secretQuestion.SecretQuestionDialogFragment
import com.cylelix.lom.idleUntil
import com.cylelix.lom.logIn
import com.cylelix.lom.openLoginScreen
import com.cylelix.lom.players.browser.InAppBrowserActivity
import com.cylelix.lom.tos.TOSActivity
import com.cylelix.lom.visibleTexts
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
class LoginTest {

    @get:Rule val server = LomServerRule()

    @Test
    fun goodPasswordAfterTermsOfServiceReachesTheMainScreen() {
        val login = logIn("demo", "demo")
        // demo hasn't accepted the terms of service yet
        assertTrue(idleUntil { shadowOf(login).peekNextStartedActivity() != null })
        // nextStartedActivity consumes the intent, so the later peek on the login activity sees
        // only what starts after the terms are accepted.
        val tosIntent = shadowOf(login).nextStartedActivity
        assertEquals(TOSActivity::class.java.name, tosIntent.component?.className)
        val tos = Robolectric.buildActivity(TOSActivity::class.java, tosIntent).setup().get()
        tos.findViewById<Button>(R.id.acceptButton).performClick()

        // Accepting must finish the terms screen, after which the login activity, not the terms
        // one, starts the main screen.
        assertTrue(idleUntil { tos.isFinishing && shadowOf(login).peekNextStartedActivity() != null })
        assertEquals(MultiMainActivity::class.java.name, shadowOf(login).nextStartedActivity.component?.className)
    }

    @Test
    fun wrongPasswordStaysOnLoginWithTheAppsMessage() {
        val login = logIn("ada", "babbage")
        assertTrue(idleUntil { "Wrong login or password." in visibleTexts(login.window.decorView) })
        assertEquals(null, shadowOf(login).peekNextStartedActivity())
    }

    @Test
    fun emptyPasswordIsAskedFor() {
        val login = logIn("ada", "")
        assertTrue(idleUntil { visibleTexts(login.window.decorView).any { it == "Please fill in all the fields." } })
    }

    @Test
    fun forgottenPasswordAnswersTheSecretQuestionAndOpensTheResetPage() {
        val login = openLoginScreen()
        login.findViewById<TextView>(R.id.forgottenPasswordTextView).performClick()
        // The dialog's window decor view, or null until a secret question fragment has a dialog to
        // show.
        fun dialogView(): View? = (login as AppCompatActivity).supportFragmentManager.fragments
            .filterIsInstance<SecretQuestionDialogFragment>().firstOrNull()?.dialog?.window?.decorView
        assertTrue(idleUntil { dialogView() != null })

        // The same dialog is used twice: the first text sent must make it show the question, and
        // the second text answers that question.
        answer(dialogView()!!, "demo")
        assertTrue(idleUntil { "Name of the demo training?" in visibleTexts(dialogView()!!) })
        answer(dialogView()!!, "Demo")

        assertTrue(idleUntil { shadowOf(login).peekNextStartedActivity() != null })
        val browser = shadowOf(login).nextStartedActivity
        assertEquals(InAppBrowserActivity::class.java.name, browser.component?.className)
        // The reset path is searched in the string form of every extra rather than under one named
        // key.
        assertTrue(browser.extras!!.keySet().any { "/credentials/reset/" in browser.extras!!.get(it).toString() })
    }

    /** Types the text in the dialog's visible field and presses its Send button */
    private fun answer(root: View, text: String) {
        // Only views currently shown count, and the last field and the last Send button among them
        // are used, so views the dialog has hidden are ignored.
        val views = allViews(root).filter { it.isShown }
        (views.last { it is EditText } as EditText).setText(text)
        views.last { it is TextView && it.text.toString() == "Send" }.performClick()
    }
}
