package com.cylelix.lom

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.cylelix.lom.login.LoginActivity
import com.cylelix.lom.profile.ProfileFragment
import com.cylelix.lom.settings.profile.ProfileSettingsFragment
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.cylelix.lom.utils.instances.InstancesManager
import com.cylelix.tom5.acquadiparma.R
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.cylelix.lom.data.dataUpdate.UpdateManager
import androidx.recyclerview.widget.RecyclerView
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.factories.SequenceFragmentFactory
import com.cylelix.lom.data.realm.RealmManager
import com.cylelix.lom.utils.messages.MessageQueue
import com.cylelix.modules.appLife.AppLife
import com.karumi.dexter.Dexter
import com.cylelix.lom.utils.preferences.PreferencesUtils
import com.google.gson.JsonParser
import lomserver.LomServer
import org.greenrobot.eventbus.EventBus
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * Runs the LOM server stand-in (stubs/lomserver) on the port of the app's zone configuration
 * (assets shared/confs/local.json), on an empty database, for a learner who has seen the introduction and the welcome screen. Its data is the stand-in's example data (demo/demo, who
 * hasn't accepted the terms of service yet) with one more learner, ada/lovelace, who has and is registered to t1.
 */
class LomServerRule : ExternalResource() {

    /**
     * Set in before(). It is lateinit, so reading it before before() has run throws.
     */
    lateinit var server: LomServer

    override fun before() {
        // The path is relative to the working directory, so the tests must run from the folder
        // that holds stubs/.
        val data = JsonParser.parseString(File("stubs/lomserver/example-data.json").readText()).asJsonObject
        // The extra learner is added before start, which is given all the data as one string.
        data.getAsJsonArray("users").add(JsonParser.parseString(ADA))
        // 8765 has to be the port of the local zone's configuration, or the app's requests go
        // elsewhere.
        server = LomServer.start(8765, data.toString())
        // The database is deleted before it is opened, so each test opens an empty one.
        RealmManager.deleteRealm()
        RealmManager.openRealm()
        // the update manager keeps the Realm it was made with: each test starts with a new one, as a new process does
        UpdateManager::class.java.getDeclaredField("sharedInstance").apply { isAccessible = true }.let { instance ->
            instance.get(null)?.let { if (EventBus.getDefault().isRegistered(it)) EventBus.getDefault().unregister(it) }
            // The instance is cleared only after it has left the EventBus. Otherwise it would stay
            // subscribed and go on handling the next test's events.
            instance.set(null, null)
        }
        // each test has an Application of its own: AppLife follows its activities, as it follows the app's one
        AppLife::class.java.getDeclaredField("application").apply { isAccessible = true }.set(null, null)
        (AppLife::class.java.getDeclaredField("startedActivities").apply { isAccessible = true }.get(null) as MutableList<*>).clear()
        AppLife::class.java.getDeclaredField("resumedActivity").apply { isAccessible = true }.set(null, null)
        // attach runs only once the three fields are cleared, so it finds none of an earlier
        // test's application or activities.
        AppLife::class.java.getDeclaredMethod("attach").apply { isAccessible = true }.invoke(null)
        // each test has data folders of its own: FileProvider forgets the roots it found in the earlier tests' ones
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // the earlier tests' screens were never stopped: none of them is the screen in front any more
        (AbstractActivity::class.java.getDeclaredField("startedActivities").apply { isAccessible = true }.get(null) as MutableList<*>).clear()
        // the introduction and the welcome screen of the configuration are shown once; these tests start after them
        PreferencesUtils.set("has_shown_intro", true)
        PreferencesUtils.set("has_seen_welcome", true)
    }

    private companion object {
        /**
         * This JSON is parsed in before(), so a syntax error here fails every test at setup.
         */
        const val ADA = """{"login": "ada", "password": "lovelace", "guid": "u-ada", "tosAcceptedVersion": 1, "trainings": ["t1"],
            "attributes": {"firstname": "Ada", "lastname": "Lovelace", "lang": "en"}}"""
    }

    override fun after() {
        server.stop()
        // a test's activities are never destroyed: their screens leave the EventBus, which outlives the test
        val bus = EventBus.getDefault()
        // Read by reflection, since EventBus gives no list of its subscribers. filter copies the
        // keys first, because unregister removes entries from the very map being read. The
        // enclosingClass test also catches inner and anonymous classes of an activity.
        val subscribers = EventBus::class.java.getDeclaredField("typesBySubscriber").apply { isAccessible = true }
        (subscribers.get(bus) as Map<*, *>).keys.filter { screen ->
            screen is Activity || screen is Fragment || screen is View || screen?.javaClass?.enclosingClass?.let { Activity::class.java.isAssignableFrom(it) } == true
        }.forEach { bus.unregister(it) }
        // the message queue keeps the message a test left on screen
        MessageQueue::class.java.getDeclaredField("displayedMessage").apply { isAccessible = true }.set(null, null)
        MessageQueue.flush()
        MessageQueue::class.java.getDeclaredField("forced").apply { isAccessible = true }.set(null, false)
        // a permission request whose screen never answered here would refuse the next test's ones
        Dexter::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // nor the animations of its screens (a game's frame loop would run on through the next tests)
        Class.forName("android.animation.AnimationHandler").getMethod("getInstance").invoke(null).let { handler ->
            (handler.javaClass.getDeclaredField("mAnimationCallbacks").apply { isAccessible = true }.get(handler) as MutableList<*>).clear()
        }
    }
}

/** Runs the main looper, its clock going with time, until the condition holds (network calls answer on background threads). */
fun idleUntil(timeoutMs: Long = 15000, condition: () -> Boolean): Boolean {
    // Time is measured by the wall clock: background threads answering network calls need real
    // time to pass.
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        // Advances the looper's clock by 20 ms and runs what falls due then, so delayed posts run
        // as time goes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        // Returns as soon as the condition holds. With the 15000 ms default and 20 ms of sleep per
        // round, it checks at most 750 times. Callers wrap it in check(), so a false result fails
        // the test.
        if (condition()) return true
        Thread.sleep(20)
    }
    // With a condition that never holds, the whole call is a wait that keeps the main looper
    // running.
    return false
}

/** A view and all the views it holds */
fun allViews(view: View): List<View> =
    listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { allViews(view.getChildAt(it)) } else emptyList()

/** The texts a view shows */
fun visibleTexts(view: View): List<String> = when {
    // A view that is not visible hides all it holds, since its children are then skipped.
    view.visibility != View.VISIBLE -> emptyList()
    // Blank texts are dropped, so a TextView holding only spaces shows nothing here.
    view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
    view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
    else -> emptyList()
}

/** Opens the login screen of the local zone */
fun openLoginScreen(): Activity {
    // The zone is chosen before the screen is built, so the screen starts on the local zone.
    InstancesManager.sharedInstance().setCurrentInstanceCode("local")
    return Robolectric.buildActivity(LoginActivity::class.java).setup().get()
}

/** Fills a login screen and presses its login button, as a user does */
fun submitLogin(activity: Activity, login: String, password: String) {
    activity.findViewById<EditText>(R.id.loginEditText).setText(login)
    activity.findViewById<EditText>(R.id.passwordEditText).setText(password)
    activity.findViewById<Button>(R.id.loginButton).performClick()
}

/** Logs in on the login screen of the local zone */
fun logIn(login: String, password: String): Activity = openLoginScreen().also { submitLogin(it, login, password) }

/** Touches the deepest view that answers a touch and shows the text, as a user does */
fun clickOnText(root: View, text: String) {
    // allViews puts a parent before its children, and a parent's texts include its children's, so
    // last picks the deepest match. It throws when no clickable view shows the text.
    allViews(root).last { it.hasOnClickListeners() && text in visibleTexts(it) }.performClick()
}

/** On a training's screen: presses its download button, then CONTINUE in the install dialog (having asked for the medias too), until the training is downloaded */
fun downloadTheShownTraining(main: MultiMainActivity, withMedias: Boolean = false, downloaded: () -> Boolean) {
    // The button is looked up anew on each call, since the current fragment may change between
    // checks.
    fun button() = main.currentFragment!!.requireView().findViewById<TextView>(R.id.trainingDetailDownloadButton)
    // check throws IllegalStateException when idleUntil runs out of time.
    check(idleUntil { button().isShown && button().isEnabled })
    button().performClick()
    fun installDialog() = shownDialog(main)
    check(idleUntil { installDialog()?.let { "CONTINUE" in visibleTexts(it) } == true })
    if (withMedias) {
        // single throws unless the dialog holds exactly one SettingsDownloadView.
        allViews(installDialog()!!).filterIsInstance<com.cylelix.lom.settings.training.SettingsDownloadView>().single().findViewById<View>(R.id.clickTarget).performClick()
    }
    clickOnText(installDialog()!!, "CONTINUE")
    check(idleUntil { downloaded() })
}

/** Logs in through the login screen, which then finishes and is destroyed as Android does; answers the intent it opens */
fun logInThroughTheLoginScreen(login: String, password: String): Intent {
    InstancesManager.sharedInstance().setCurrentInstanceCode("local")
    val loginScreen = Robolectric.buildActivity(LoginActivity::class.java).setup()
    submitLogin(loginScreen.get(), login, password)
    // Waits for the login to go through, since the network answers come on background threads.
    check(idleUntil { shadowOf(loginScreen.get()).peekNextStartedActivity() != null })
    // nextStartedActivity takes the intent off the queue, where peek leaves it. The screen is then
    // paused, stopped and destroyed in Android's order.
    return shadowOf(loginScreen.get()).nextStartedActivity.also { loginScreen.pause().stop().destroy() }
}

/** Logs in through the login screen and opens the main screen */
fun openMainScreen(login: String, password: String): MultiMainActivity {
    // The main screen starts with the intent the login screen sent, as it would on a device.
    val main = Robolectric.buildActivity(MultiMainActivity::class.java, logInThroughTheLoginScreen(login, password)).setup().get()
    check(idleUntil { main.currentFragment != null })
    return main
}

/** Opens the settings panel of the profile tab of the main screen; answers the settings' view */
fun openSettings(main: MultiMainActivity): View {
    check(idleUntil { main.currentFragment != null })
    // Position 3, the fourth tab, has to bring ProfileFragment, as the next check requires.
    main.findViewById<AHBottomNavigation>(R.id.bottom_navigation).getViewAtPosition(3).performClick()
    check(idleUntil { main.currentFragment is ProfileFragment })
    shadowOf(main).clickMenuItem(R.id.action_settings)
    // There is no condition to wait for here, so this is a plain 500 ms wait for the panel to
    // appear.
    idleUntil(500) { false }
    return settingsOf(main)
}

/** The view of the settings panel of the profile tab shown on the main screen */
fun settingsOf(main: MultiMainActivity): View =
    (main.currentFragment!!.childFragmentManager.findFragmentById(R.id.settings_layout) as ProfileSettingsFragment).requireView()

/** The row of the list that shows the text (the list scrolled to it), once it is there; list() may give a new list each time */
fun rowShowing(list: () -> RecyclerView, text: String): View {
    var found: View? = null
    check(idleUntil {
        // list() is called again on each try, since the list shown may be replaced between tries.
        val view = list()
        // The list is scrolled to each position in turn, because a RecyclerView binds only the
        // rows in view, and findViewHolderForAdapterPosition gives null for the others. The search
        // stops at the first row found. adapter!! throws when the list has none.
        found = (0 until view.adapter!!.itemCount).firstNotNullOfOrNull { position ->
            view.scrollToPosition(position)
            // The 30 ms wait lets the list lay out the row it scrolled to.
            idleUntil(30) { false }
            view.findViewHolderForAdapterPosition(position)?.itemView?.takeIf { row -> visibleTexts(row).any { text in it } }
        }
        found != null
    }) { "No row shows $text" }
    return found!!
}

/** Logs in, opens the main screen, then the training's detail screen and downloads the training as a user does; answers the main screen */
fun openDownloadedTraining(login: String, password: String, trainingId: String): MultiMainActivity {
    val main = openMainScreen(login, password)
    // The training is asked for anew each time, so it is null until the training has synced.
    fun training() = Training.allTrainings(RealmManager.getDefaultRealm()).firstOrNull { it.uid == trainingId }
    check(idleUntil { training() != null })
    NavigationUtils.showTraining(main, training(), null)
    check(idleUntil { main.currentFragment?.view?.findViewById<View>(R.id.trainingDetailDownloadButton)?.isShown == true })
    // The training counts as downloaded once isAccessible is true.
    downloadTheShownTraining(main) { training()?.isAccessible == true }
    return main
}

/** Opens a sequence of a downloaded training as its training path does; answers the fragment playing it */
fun openSequence(main: MultiMainActivity, sequenceId: String): Fragment {
    val sequences = Training.allTrainings(RealmManager.getDefaultRealm()).flatMap { it.orderedSequences }
    // Fails with the uids of all known sequences, so a wrong id is easy to spot.
    val sequence = sequences.firstOrNull { it.uid == sequenceId } ?: error("No sequence $sequenceId in ${sequences.map { it.uid }}")
    NavigationUtils.showSequence(main, sequence, null)
    // Compared by class: the factory's fragment serves only to give the class the path should
    // show. The view check waits until that fragment has been created.
    check(idleUntil { main.currentFragment?.javaClass == SequenceFragmentFactory.fragmentForSequence(sequence)?.javaClass && main.currentFragment?.view != null })
    return main.currentFragment!!
}

/** The window of the dialog shown above a screen (null when none is) */
fun shownDialog(activity: androidx.appcompat.app.AppCompatActivity): View? =
    activity.supportFragmentManager.fragments.filterIsInstance<androidx.fragment.app.DialogFragment>().lastOrNull()?.dialog?.window?.decorView

/** Clicks the last view showing this text */
fun clickText(view: View, text: String) = allViews(view).last { it is TextView && it.text.toString() == text }.performClick()

/** Opens a training and downloads its content (without its medias) through the install dialog, as a learner does */
fun downloadTraining(main: MultiMainActivity, trainingId: String) {
    com.cylelix.lom.utils.NavigationUtils.showTraining(main, training(trainingId))
    // This waits only for the button to exist; downloadTheShownTraining waits for it to be shown
    // and enabled.
    check(idleUntil { main.currentFragment?.view?.findViewById<View>(R.id.trainingDetailDownloadButton) != null })
    // the install dialog closes once the training's progress is synced
    downloadTheShownTraining(main) { shownDialog(main) == null }
}

/** A training of the app's database */
fun training(id: String): com.cylelix.lom.data.model.impl.Training =
    com.cylelix.lom.data.model.factories.EntitiesFactory.entityForUID("Training", id)

/** Starts the app as a guest: the launcher, Start on the video introduction, the guest zone; opens the main screen */
fun openMainScreenAsGuest(): MultiMainActivity {
    val splash = Robolectric.buildActivity(com.cylelix.lom.splash.SplashActivity::class.java).setup().get()
    check(idleUntil { shadowOf(splash).peekNextStartedActivity() != null })
    val video = Robolectric.buildActivity(com.cylelix.lom.videoIntroduction.VideoIntroductionActivity::class.java,
        shadowOf(splash).nextStartedActivity).setup().get()
    // A 200 ms wait so the video screen is settled before Start is pressed.
    idleUntil(200) { false }
    video.findViewById<View>(R.id.startButton).performClick()
    check(idleUntil { org.robolectric.shadows.ShadowAlertDialog.getLatestDialog() != null })
    // Item 1, the second of the list, is the guest zone.
    shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestDialog() as android.app.AlertDialog).clickOnItem(1)
    check(idleUntil { shadowOf(video).peekNextStartedActivity() != null })
    val main = Robolectric.buildActivity(MultiMainActivity::class.java, shadowOf(video).nextStartedActivity).setup().get()
    check(idleUntil { main.currentFragment != null })
    return main
}

/** An activity's result that the server computes from the sessions sent, asked as the app does when it refreshes a training's progress */
fun serverActivityResult(trainingId: String, activityId: String): org.json.JSONObject {
    // Waits until all sessions are sent, or the server's result would miss the latest ones.
    check(idleUntil { !com.cylelix.lom.data.SessionDataManager.hasPendingSessions() })
    var progress: org.json.JSONObject? = null
    com.cylelix.lom.wsTom.services.api.Trainings.refreshProgress(training(trainingId)).subscribe({ progress = it }, { throw it })
    check(idleUntil { progress != null })
    val activities = progress!!.getJSONArray("activities")
    // single throws unless exactly one activity of the progress has this id.
    return (0 until activities.length()).map { activities.getJSONObject(it) }.single { it.getString("activityId") == activityId }
}
