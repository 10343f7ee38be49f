/*
 * Adds a training by its registration code in three ways: from the catalog's menu, from an
 * application link, and from the code reader's result. Each way has to end with the training's
 * detail showing and no dialog left open. The shared helpers read whatever dialog the main screen
 * shows at that moment, so each step waits for the dialog it expects before acting on it. A guest
 * who asks to add a training is sent to the login screen, which gets options that carry the
 * registration on.
 */
package com.cylelix.lom.catalog

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.cylelix.lom.LomServerRule
import com.cylelix.lom.MultiMainActivity
import com.cylelix.lom.allViews
import com.cylelix.lom.clickText
import com.cylelix.lom.idleUntil
import com.cylelix.lom.login.LoginActivity
import com.cylelix.lom.openMainScreen
import com.cylelix.lom.openMainScreenAsGuest
import com.cylelix.lom.shownDialog
import com.cylelix.lom.training
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.QRCodeUtils
import com.cylelix.lom.utils.REQUEST_CODE_QR_SCAN
import com.cylelix.lom.utils.deeplink.DeeplinkManager
import com.cylelix.lom.visibleTexts
import com.cylelix.tom5.acquadiparma.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AddTrainingTest {

    @get:Rule val server = LomServerRule()

    /**
     * The result is false when no dialog is shown, because comparing with true turns a null into
     * false.
     */
    private fun dialogShows(main: MultiMainActivity, text: String) = (shownDialog(main)?.let { text in visibleTexts(it) } == true)

    /**
     * The result is true only once every dialog is closed and the current fragment's view shows
     * the title. It is false if the wait runs out first.
     */
    private fun trainingShown(main: MultiMainActivity, title: String) =
        idleUntil { shownDialog(main) == null && main.currentFragment?.view?.let { title in visibleTexts(it) } == true }

    private fun typeCode(main: MultiMainActivity, code: String) {
        assertTrue(idleUntil { dialogShows(main, "Enter the code of the training you want to add.") })
        // single fails the test unless the prompt has exactly one text field.
        allViews(shownDialog(main)!!).filterIsInstance<EditText>().single().setText(code)
        clickText(shownDialog(main)!!, "Add")
    }

    @Test
    fun aTrainingIsAddedByItsCodeFromTheCatalogMenuOrALinkOrAQRCode() {
        val main = openMainScreen("ada", "lovelace")
        // The tab at position 1, counted from zero, is the catalog.
        main.findViewById<AHBottomNavigation>(R.id.bottom_navigation).getViewAtPosition(1).performClick()
        assertTrue(idleUntil { main.currentFragment is CatalogFragment })

        // An empty code and an unknown code get the same error, and Cancel must close it before
        // the next try.
        for (code in listOf("", "NOPE")) {
            shadowOf(main).clickMenuItem(R.id.action_add_training)
            typeCode(main, code)
            assertTrue(idleUntil { dialogShows(main, "No training matches this code. Please check it and try again.") })
            clickText(shownDialog(main)!!, "Cancel")
            assertTrue(idleUntil { shownDialog(main) == null })
        }
        shadowOf(main).clickMenuItem(R.id.action_add_training)
        // cancelled while it loads, the registration's answer no longer moves the dialog on
        typeCode(main, "add12")
        clickText(shownDialog(main)!!, "Cancel")
        // The fixed wait leaves time for the cancelled registration's answer to come back before
        // the next step.
        idleUntil(2000) { false }
        // typeCode waits for the code prompt again, so after Cancel during loading the prompt is
        // what shows next.
        typeCode(main, "add12")
        assertTrue(trainingShown(main, "Added by code"))
        // The added training is also found by its uid among the stored trainings, under the title
        // the server gave it.
        assertEquals("Added by code", training("t12a").title)

        // the same registration from a link of the application
        assertTrue(DeeplinkManager.process(main, "lom://trainingcourseregistration?code=MIC12"))
        assertTrue(trainingShown(main, "Micro training"))

        // and from the code reader, whose result is the code read
        shadowOf(main.application).grantPermissions(android.Manifest.permission.CAMERA)
        NavigationUtils.showQRCodeScanner(main)
        assertTrue(idleUntil { shadowOf(main).peekNextStartedActivityForResult()?.intent?.action == QRCodeUtils.ACTION_SCAN })
        val reader = shadowOf(main).nextStartedActivityForResult
        // The result is sent back for the intent the reader was started with, carrying the code as
        // the scan result extra.
        shadowOf(main).receiveResult(reader.intent, Activity.RESULT_OK, Intent().putExtra(QRCodeUtils.EXTRA_SCAN_RESULT, "UPD12"))
        assertTrue(trainingShown(main, "Updated training"))
        assertEquals(REQUEST_CODE_QR_SCAN, reader.requestCode)
    }

    /**
     * As a guest, adding a training from the catalog menu leads to a log-in prompt and then to the
     * login screen.
     */
    @Test
    fun aGuestIsAskedToLogInFirst() {
        val main = openMainScreenAsGuest()
        main.findViewById<AHBottomNavigation>(R.id.bottom_navigation).getViewAtPosition(1).performClick()
        assertTrue(idleUntil { main.currentFragment is CatalogFragment })
        shadowOf(main).clickMenuItem(R.id.action_add_training)
        assertTrue(idleUntil { dialogShows(main, "You need to log in to access this content.") })
        clickText(shownDialog(main)!!, "Log in")
        assertTrue(idleUntil { shadowOf(main).peekNextStartedActivity() != null })
        val login = shadowOf(main).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component?.className)
        // once logged in, the registration goes on
        assertEquals("trainingcourseregistration", login.getBundleExtra("arg_options")?.getString("name"))
    }
}
