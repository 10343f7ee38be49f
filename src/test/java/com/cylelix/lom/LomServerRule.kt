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
import com.cylelix.lom.utils.instances.InstancesManager
import com.cylelix.tom5.acquadiparma.R
import androidx.fragment.app.Fragment
import com.cylelix.lom.data.dataUpdate.UpdateManager
import com.cylelix.lom.data.realm.RealmManager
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
 * (assets shared/confs/local.json), on an empty database, for a learner who has seen the welcome screen. Its data is the stand-in's example data (demo/demo, who
 * hasn't accepted the terms of service yet) with one more learner, ada/lovelace, who has and is registered to t1.
 */
class LomServerRule : ExternalResource() {

    lateinit var server: LomServer

    override fun before() {
        val data = JsonParser.parseString(File("stubs/lomserver/example-data.json").readText()).asJsonObject
        data.getAsJsonArray("users").add(JsonParser.parseString(ADA))
        server = LomServer.start(8765, data.toString())
        RealmManager.deleteRealm()
        RealmManager.openRealm()
        // the welcome screen of the configuration is shown once; these tests start after it
        PreferencesUtils.set("has_seen_welcome", true)
    }

    private companion object {
        const val ADA = """{"login": "ada", "password": "lovelace", "guid": "u-ada", "tosAcceptedVersion": 1, "trainings": ["t1"],
            "attributes": {"firstname": "Ada", "lastname": "Lovelace", "lang": "en"}}"""
    }

    override fun after() {
        server.stop()
        // a test's activities are never destroyed: their screens leave the EventBus, which outlives the test
        val bus = EventBus.getDefault()
        val subscribers = EventBus::class.java.getDeclaredField("typesBySubscriber").apply { isAccessible = true }
        (subscribers.get(bus) as Map<*, *>).keys.filter { screen ->
            screen is Activity || screen is Fragment || screen is View || screen?.javaClass?.enclosingClass?.let { Activity::class.java.isAssignableFrom(it) } == true
        }.forEach { bus.unregister(it) }
        // the update manager keeps the database of the test that made it: the next test makes its own
        UpdateManager::class.java.getDeclaredField("sharedInstance").apply { isAccessible = true }.let { instance ->
            instance.get(null)?.let { bus.unregister(it) }
            instance.set(null, null)
        }
    }
}

/** Runs the main looper, its clock going with time, until the condition holds (network calls answer on background threads). */
fun idleUntil(timeoutMs: Long = 15000, condition: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (condition()) return true
        Thread.sleep(20)
    }
    return false
}

/** A view and all the views it holds */
fun allViews(view: View): List<View> =
    listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { allViews(view.getChildAt(it)) } else emptyList()

/** The texts a view shows */
fun visibleTexts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
    view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
    else -> emptyList()
}

/** Opens the login screen of the local zone */
fun openLoginScreen(): Activity {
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

/** Logs in through the login screen; answers the intent of the screen it opens */
fun logInThroughTheLoginScreen(login: String, password: String): Intent {
    val activity = logIn(login, password)
    check(idleUntil { shadowOf(activity).peekNextStartedActivity() != null })
    return shadowOf(activity).nextStartedActivity
}

/** Logs in through the login screen, which then finishes and is destroyed as Android does; answers the intent it opens */
fun logInAndLeaveTheLoginScreen(login: String, password: String): Intent {
    InstancesManager.sharedInstance().setCurrentInstanceCode("local")
    val loginScreen = Robolectric.buildActivity(LoginActivity::class.java).setup()
    submitLogin(loginScreen.get(), login, password)
    check(idleUntil { shadowOf(loginScreen.get()).peekNextStartedActivity() != null })
    return shadowOf(loginScreen.get()).nextStartedActivity.also { loginScreen.pause().stop().destroy() }
}

/** Logs in through the login screen and opens the main screen */
fun openMainScreen(login: String, password: String): MultiMainActivity {
    val main = Robolectric.buildActivity(MultiMainActivity::class.java, logInAndLeaveTheLoginScreen(login, password)).setup().get()
    check(idleUntil { main.currentFragment != null })
    return main
}

/** The window of the dialog shown above a screen (null when none is) */
fun shownDialog(activity: androidx.appcompat.app.AppCompatActivity): View? =
    activity.supportFragmentManager.fragments.filterIsInstance<androidx.fragment.app.DialogFragment>().lastOrNull()?.dialog?.window?.decorView

/** Clicks the last view showing this text */
fun clickText(view: View, text: String) = allViews(view).last { it is TextView && it.text.toString() == text }.performClick()

/** Opens a training and downloads its content (without its medias) through the install dialog, as a learner does */
fun downloadTraining(main: MultiMainActivity, trainingId: String) {
    com.cylelix.lom.utils.NavigationUtils.showTraining(main, training(trainingId))
    check(idleUntil { main.currentFragment?.view?.findViewById<View>(R.id.trainingDetailDownloadButton) != null })
    main.currentFragment!!.requireView().findViewById<View>(R.id.trainingDetailDownloadButton).performClick()
    check(idleUntil { shownDialog(main) != null })
    clickText(shownDialog(main)!!, "CONTINUE")
    // the install dialog closes once the training's progress is synced
    check(idleUntil { shownDialog(main) == null })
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
    idleUntil(200) { false }
    video.findViewById<View>(R.id.startButton).performClick()
    check(idleUntil { org.robolectric.shadows.ShadowAlertDialog.getLatestDialog() != null })
    shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestDialog() as android.app.AlertDialog).clickOnItem(1)
    check(idleUntil { shadowOf(video).peekNextStartedActivity() != null })
    val main = Robolectric.buildActivity(MultiMainActivity::class.java, shadowOf(video).nextStartedActivity).setup().get()
    check(idleUntil { main.currentFragment != null })
    return main
}
