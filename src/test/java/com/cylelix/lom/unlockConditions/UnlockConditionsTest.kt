/*
 * Opens locked activities of the trainings t15 and t15d, one per test, and follows what each kind
 * of unlock condition brings: a locked message, the publisher form, a store purchase, a beacon
 * search, a PIN pad or a live session code. Every test starts with openDownloadedTraining, which
 * logs in, opens the training page, downloads the training and sets main. Only after that can the
 * other helpers run. Views are found by their visible text and clicked through the nearest
 * ancestor with a click listener. Dialogs are searched among the fragment manager's
 * DialogFragments. What the stub server received is read by reflection on its private store.
 * Billing state is injected into the shared InAppBillingManager before the paid activity is
 * opened.
 */
package com.cylelix.lom.unlockConditions

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.cylelix.lom.LomServerRule
import com.cylelix.lom.MultiMainActivity
import com.cylelix.lom.allViews
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.data.realm.RealmManager
import com.cylelix.lom.idleUntil
import com.cylelix.lom.logInThroughTheLoginScreen
import com.cylelix.lom.pinLock.PinLockFragment
import com.cylelix.lom.publisher.PublisherContactFragment
import com.cylelix.lom.sequences.SequenceFragment
import com.cylelix.lom.settings.profile.ProfileSettingsFragment
import com.cylelix.lom.trainingDetail.TrainingDetailFragment
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.inAppBilling.InAppBillingManager
import com.cylelix.lom.utils.inAppBilling.helper.Purchase
import com.cylelix.lom.utils.inAppBilling.helper.SkuDetails
import com.cylelix.lom.visibleTexts
import com.cylelix.lom.wall.WallFragment
import com.cylelix.tom5.acquadiparma.R
import com.google.gson.JsonObject
import lomserver.LomServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer

/**
 * The learner lin15 opens the locked activities of the trainings t15 and t15d (server's example data) from the
 * training's page, each locked by an unlock condition of another type.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class UnlockConditionsTest {

    /**
     * As a JUnit rule it wraps every test; received() reads the store of this rule's server.
     */
    @get:Rule val server = LomServerRule()

    /**
     * Set only by openDownloadedTraining; any helper that runs before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var main: MultiMainActivity

    /** Frames come with the clock the tests advance: the dialogs' looping animations don't hold the main looper. */
    @Before
    fun pausedFrames() {
        ShadowChoreographer.setPaused(true)
    }

    @Test
    fun completionOpensTheActivityThatFollowsTheCompletedOne() {
        openDownloadedTraining("t15")
        openActivity("After the warm-up")
        // Searches the whole window's decor view, not just the fragment, for the locked message.
        assertTrue(idleUntil { "Complete the previous activities to unlock this one." in visibleTexts(main.window.decorView) })

        openActivity("Warm-up")
        assertSequenceOpened("Warm-up")
        // Leaves the sequence through its own button; openActivity then waits for the training
        // page again before clicking.
        click(screen(), "Back to the training")
        openActivity("After the warm-up")
        assertSequenceOpened("After the warm-up")
    }

    @Test
    fun dateOpensOncePassedAndTellsTheComingOne() {
        openDownloadedTraining("t15")
        openActivity("Opens in 2099")
        // Only the message's prefix and the year 2099 are checked, so the rest of the date's
        // wording is free.
        assertTrue(idleUntil { visibleTexts(main.window.decorView).any { it.startsWith("This activity will be available on") && "2099" in it } })
        openActivity("Opened on a past date")
        assertSequenceOpened("Opened on a past date")
    }

    @Test
    fun demoActivityLeadsToThePublisherContactForm() {
        // t15d is the demo training, whose locked activity offers the publisher contact instead of
        // opening.
        openDownloadedTraining("t15d")
        openActivity("Full version activity")
        assertTrue(idleUntil { shows(dialog(), "Full version") })
        click(dialog()!!, "Contact the publisher")
        assertTrue(idleUntil { main.currentFragment is PublisherContactFragment })
        assertTrue(idleUntil { visibleTexts(screen()).containsAll(listOf("Keys publisher", "Demo of the full training", "Lin Keys")) })

        val email = screen().findViewById<EditText>(R.id.publisherFormEmailEditText)
        // With the email emptied the form must refuse to send; the server's publisherContacts list
        // staying empty shows that nothing was posted.
        email.setText("")
        screen().findViewById<View>(R.id.publisherFormSendButton).performClick()
        assertTrue(idleUntil { "This field is required." in visibleTexts(screen()) })
        assertTrue(received("publisherContacts").isEmpty())

        email.setText("lin15@example.org")
        // Turning the switch on is what the server later records as authorizeContact "true".
        screen().findViewById<CompoundButton>(R.id.publisherFormContactSwitch).isChecked = true
        screen().findViewById<View>(R.id.publisherFormSendButton).performClick()
        assertTrue(idleUntil { received("publisherContacts").isNotEmpty() })
        val contact = received("publisherContacts").single()
        // Each field of the single stored contact is read as a string and compared in order with
        // the expected values.
        assertEquals(listOf("p15", "t15d", "lin15@example.org", "Lin Keys", "true"),
            listOf("publisherId", "trainingId", "email", "name", "authorizeContact").map { contact.get(it).asString })
        assertTrue(idleUntil { main.currentFragment is TrainingDetailFragment })
    }

    @Test
    fun purchaseStaysLockedWhenTheStoreIsNotPaid() {
        // Injects only the product details and no purchase, so the dialog can show the price while
        // the purchase itself fails.
        InAppBillingManager.sharedInstance().setSkuDetailsForTesting(SkuDetails(SKU_DETAILS))
        openDownloadedTraining("t15")
        openActivity("Paid activity")
        assertTrue(idleUntil { dialog()?.let { visibleTexts(it).containsAll(listOf("Full access", "Opens the paid activity", "€1.99")) } == true })
        click(dialog()!!, "€1.99")
        // the purchase fails: the app goes to the wall
        assertTrue(idleUntil { main.currentFragment is WallFragment })
        // s15e is the paid activity's sequence; a failed purchase must leave it inaccessible.
        assertFalse(sequence("s15e").isAccessible)

        // Restoring with nothing owned must show the message, keep the activity locked and send no
        // iabRequests to the server.
        NavigationUtils.showFragment(ProfileSettingsFragment.newInstance())
        assertTrue(idleUntil { main.currentFragment is ProfileSettingsFragment })
        click(screen(), "Restore my purchases")
        assertTrue(idleUntil { "There are no purchases to restore." in visibleTexts(main.window.decorView) })
        assertFalse(sequence("s15e").isAccessible)
        assertTrue(received("iabRequests").isEmpty())
    }

    @Test
    fun purchaseOwnedInTheStoreOpensTheActivityAndIsSentToTheServer() {
        openDownloadedTraining("t15")
        // Injects an owned purchase of the same SKU, so the dialog offers restoring it instead of
        // buying.
        InAppBillingManager.sharedInstance().setPurchaseForTesting(
            Purchase(Purchase.ITEM_TYPE_INAPP, """{"orderId": "GPA.15", "productId": "$SKU", "purchaseTime": 1700000000000, "purchaseToken": "token15"}""", "signature"),
            SkuDetails(SKU_DETAILS))
        openActivity("Paid activity")
        assertTrue(idleUntil { shows(dialog(), "You have already purchased this product.") })
        click(dialog()!!, "RESTORE")
        assertSequenceOpened("Paid activity")
        assertTrue(idleUntil { received("iabRequests").isNotEmpty() })
        val request = received("iabRequests").single()
        // toString keeps the quotes of JSON strings, hence trim('"'); for example "t15" becomes
        // t15, while the products array prints as a bracketed list whose inner quotes trim leaves
        // alone, which matches the escaped expected value.
        assertEquals(listOf("GPA.15", "t15", "u-lin15", "[\"$SKU\"]", "EUR"),
            listOf("reference", "trainingId", "learnerId", "products", "currencyCode").map { request.get(it).toString().trim('"') })
    }

    @Test
    fun beaconNotFoundOffersThePinCode() {
        // the learner has let the app use the location (Dexter asks for it before ranging)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        openDownloadedTraining("t15")
        openActivity("Beacon activity")
        assertTrue(idleUntil { shows(dialog(), "Approach the beacon") })
        // the ranging lasts 6 s: the clock goes by half seconds
        assertTrue(idleUntil(60000) {
            // With frames paused, the clock moves only here: each poll advances the main looper by
            // 500 ms and then checks for the failure message.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            shows(dialog(), "No beacon was found nearby.")
        })
        // The failed search must offer all three choices before one is taken.
        assertTrue(listOf("Use a PIN code", "Retry", "Cancel").all { shows(dialog(), it) })

        click(dialog()!!, "Use a PIN code")
        assertTrue(idleUntil { main.currentFragment is PinLockFragment })
        // Each digit is clicked as its key's label on the PIN lock; 2468 is the code this activity
        // accepts.
        type("2468")
        assertSequenceOpened("Beacon activity")
    }

    @Test
    fun pinCodeRefusesAWrongCodeAndOpensWithTheRightOne() {
        openDownloadedTraining("t15")
        openActivity("PIN activity")
        assertTrue(idleUntil { main.currentFragment is PinLockFragment && "Enter the PIN code" in visibleTexts(screen()) })
        type("9999")
        // A condition that is never true just lets the app run until idleUntil's limit, giving it
        // time to handle the wrong code; the result is ignored.
        idleUntil(500) { false }
        // After the wrong code the PIN lock must still be shown and s15g still locked.
        assertTrue(main.currentFragment is PinLockFragment)
        assertFalse(sequence("s15g").isAccessible)
        type("1357")
        assertSequenceOpened("PIN activity")
    }

    @Test
    fun liveSessionCodeOfTheServerOpensTheLiveActivities() {
        openDownloadedTraining("t15")
        openActivity("Live activity")
        // An unknown code leaves the learner on the training page with an error message.
        enterLiveSessionCode("WRONG")
        assertTrue(idleUntil { "This live session code is unknown." in visibleTexts(main.window.decorView) })
        assertTrue(main.currentFragment is TrainingDetailFragment)

        openActivity("Live activity")
        enterLiveSessionCode("LIVE15")
        assertSequenceOpened("Live activity")
        // The accepted code stores the server's session id on the training.
        assertEquals("live15", training("t15").liveSessionId)

        // locked until the trainer opens it: the server's session has it opened
        NavigationUtils.goBack()
        openActivity("Opened by the trainer")
        assertSequenceOpened("Opened by the trainer")
    }

    // region Helpers

    private fun training(id: String) = Training.allTrainings(RealmManager.getDefaultRealm()).first { it.uid == id }

    /**
     * Sequences are looked up in t15 only; the !! throws if no such sequence is stored.
     */
    private fun sequence(id: String) = Sequence.sequenceForTraining(id, "t15")!!

    private fun screen(): View = main.currentFragment!!.requireView()

    /**
     * Takes the last DialogFragment whose dialog is showing, so a dialog stacked over another is
     * the one searched; null when none shows, which shows() and click() accept.
     */
    private fun dialog(): View? = main.supportFragmentManager.fragments.filterIsInstance<DialogFragment>()
        .lastOrNull { it.dialog?.isShowing == true }?.dialog?.window?.decorView

    /** Logs lin15 in, opens the training's page from the main screen and downloads the training */
    private fun openDownloadedTraining(id: String) {
        // Every call builds a new activity and reassigns main, so the helpers always work on the
        // latest one.
        main = Robolectric.buildActivity(MultiMainActivity::class.java, logInThroughTheLoginScreen("lin15", "unlock")).setup().get()
        NavigationUtils.showTraining(main, training(id), null)
        // Also waits for the fragment's view, since screen() calls requireView and would throw
        // before it exists.
        assertTrue(idleUntil { main.currentFragment is TrainingDetailFragment && main.currentFragment!!.view != null })
        screen().findViewById<TextView>(R.id.trainingDetailDownloadButton).performClick()
        assertTrue(idleUntil { shows(dialog(), "CONTINUE") })
        click(dialog(), "CONTINUE")
        // Downloading takes longer than the other steps, so the wait gets a larger limit; the
        // training counts as downloaded once it is accessible.
        assertTrue(idleUntil(30000) { training(id).isAccessible })
    }

    /**
     * This is a case-insensitive substring match, so "CONTINUE" matches a "Continue" button; a
     * null view gives false.
     */
    private fun shows(view: View?, text: String) = view != null && visibleTexts(view).any { it.contains(text, ignoreCase = true) }

    /** The clickable view holding the text (a shown text view, or the view around it that takes the clicks) */
    private fun clickable(root: View, text: String): View? {
        // Starts at the first shown TextView whose whole text equals the label, ignoring case.
        var view: View? = allViews(root).firstOrNull { it is TextView && it.isShown && it.text.toString().equals(text, ignoreCase = true) }
        // Walks up the parents until a view has a click listener, stopping at root; null means
        // that no view from the label up to root takes clicks, for example a plain label outside
        // any clickable row.
        while (view != null && !view.hasOnClickListeners()) view = if (view === root) null else view.parent as? View
        return view
    }

    private fun click(root: View?, text: String) {
        // root is fixed when click is called, so a null root keeps failing until idleUntil gives
        // up, and the message then names the text that was missing.
        assertTrue("$text to click", idleUntil { root != null && clickable(root, text) != null })
        clickable(root!!, text)!!.performClick()
    }

    /** Clicks the activity in the training's page */
    private fun openActivity(title: String) {
        // Waits for the training page and for a clickable view with the title on it, because the
        // list may still be loading.
        assertTrue(idleUntil { main.currentFragment is TrainingDetailFragment && clickable(screen(), title) != null })
        click(screen(), title)
    }

    private fun assertSequenceOpened(title: String) {
        // Passes only once a sequence screen shows that title, which tells apart the activity that
        // actually opened.
        assertTrue(idleUntil { main.currentFragment is SequenceFragment && title in visibleTexts(screen()) })
    }

    /** Types the code on the keyboard of the PIN lock */
    private fun type(code: String) = code.forEach { digit -> click(screen(), digit.toString()) }

    private fun enterLiveSessionCode(code: String) {
        // Waits for the live session dialog, then types into its first text field and validates.
        assertTrue(idleUntil { shows(dialog(), "Live session") })
        allViews(dialog()!!).filterIsInstance<EditText>().first().setText(code)
        click(dialog()!!, "Validate")
    }

    /** What the server received and keeps (its store's list of that name) */
    @Suppress("UNCHECKED_CAST")
    private fun received(list: String): List<JsonObject> {
        // store is a private field of LomServer, made readable by reflection; the named list is
        // another private field of the store.
        val store = LomServer::class.java.getDeclaredField("store").apply { isAccessible = true }.get(server.server)
        // toList copies the list, so later additions by the server do not change what the caller
        // holds.
        return (store.javaClass.getDeclaredField(list).apply { isAccessible = true }.get(store) as List<JsonObject>).toList()
    }

    private companion object {
        /**
         * The same SKU is used in the details and in the purchase JSON, so both name one product.
         */
        const val SKU = "com.cylelix.lom.keys15"
        /**
         * price_amount_micros is millionths of the currency unit: 1990000 / 1000000 = 1.99 EUR,
         * matching the shown "€1.99".
         */
        const val SKU_DETAILS = """{"productId": "$SKU", "type": "inapp", "price": "€1.99", "price_amount_micros": 1990000,
            "price_currency_code": "EUR", "title": "Full access", "description": "Opens the paid activity"}"""
    }

    // endregion
}
