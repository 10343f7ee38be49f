/*
 * Logs in through the login screen, builds MultiMainActivity from the intent that comes back, and
 * opens the only training in the store. Its download goes through an install dialog, after which
 * its first sequence plays to the end screen.
 */
package com.cylelix.lom.trainingDetail

import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.cylelix.lom.LomServerRule
import com.cylelix.lom.MultiMainActivity
import com.cylelix.lom.allViews
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.data.realm.RealmManager
import com.cylelix.lom.idleUntil
import com.cylelix.lom.logInThroughTheLoginScreen
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.visibleTexts
import com.cylelix.tom5.acquadiparma.R
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TrainingTest {

    @get:Rule val server = LomServerRule()

    /**
     * Read anew on each call so isAccessible reflects the latest stored state; single fails unless
     * the store holds exactly one training.
     */
    private fun training() = Training.allTrainings(RealmManager.getDefaultRealm()).single()

    @Test
    fun trainingIsDownloadedFromTheServerThenItsSequencePlays() {
        val main = Robolectric.buildActivity(MultiMainActivity::class.java, logInThroughTheLoginScreen("ada", "lovelace")).setup().get()
        NavigationUtils.showTraining(main, training(), null)
        assertTrue(idleUntil { "First steps" in visibleTexts(main.currentFragment!!.requireView()) })

        main.currentFragment!!.requireView().findViewById<TextView>(R.id.trainingDetailDownloadButton).performClick()
        // The decor view of the first DialogFragment, null until one is added with its dialog and
        // window.
        fun installDialog() = main.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()?.dialog?.window?.decorView
        assertTrue(idleUntil { installDialog() != null })
        allViews(installDialog()!!).first { it is TextView && it.text.toString() == "CONTINUE" }.performClick()
        // The poll ends once the downloaded training is stored as accessible.
        assertTrue(idleUntil { training().isAccessible })

        NavigationUtils.showSequence(main, training().orderedSequences.first(), null)
        assertTrue(idleUntil {
            visibleTexts(main.currentFragment!!.requireView()).containsAll(listOf("Welcome", "You have finished this module!"))
        })
    }
}
