/*
 * Opens the debug screen that lists the app's dialogs and clicks every item of its list in order.
 * Fragment lifecycle callbacks record the class name of each dialog whose view gets created. Each
 * click must add at least one name before the next item is clicked, and the final record must
 * equal the expected names in click order.
 */
package com.cylelix.lom.debug

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.cylelix.lom.LomServerRule
import com.cylelix.lom.debug.dialogs.DebugDialogsFragment
import com.cylelix.lom.dialogs.messages.MessagePopupFragment
import com.cylelix.lom.idleUntil
import com.cylelix.lom.openMainScreen
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.visibleTexts
import com.cylelix.tom5.acquadiparma.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp") // a screen where the whole list shows
class DebugDialogsTest {

    @get:Rule val server = LomServerRule()

    @Test
    fun debugScreenListsTheDialogsAndEachItemOpensItsDialog() {
        val main = openMainScreen("grace11", "hopper")
        NavigationUtils.showDebugDialogsFragment()
        assertTrue(idleUntil { main.currentFragment is DebugDialogsFragment })
        val list = main.currentFragment!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // the dialogs the items open
        val opened = mutableListOf<String>()
        // Registered with recursive set to false, the callbacks report only fragments added to the
        // activity's own fragment manager, not fragments nested inside other fragments.
        // MessagePopupFragment is matched by its own type beside DialogFragment.
        main.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, fragment: Fragment, view: View, savedInstanceState: Bundle?) {
                if (fragment is DialogFragment || fragment is MessagePopupFragment) opened += fragment.javaClass.simpleName
            }
        }, false)

        for (position in 0 until list.adapter!!.itemCount) {
            // A view holder exists only for items that have been laid out, hence the tall screen
            // qualifier; without it the !! would fail for items beyond the screen.
            val item = list.findViewHolderForAdapterPosition(position)!!.itemView
            val count = opened.size
            item.performClick()
            // The item's one visible text is the assertion's message, so a click that opens
            // nothing names its item in the failure.
            assertTrue(visibleTexts(item).single(), idleUntil { opened.size > count })
        }
        // Nineteen names in click order; a repeated name is a dialog class that more than one item
        // opens.
        assertEquals(listOf("AlertDialogFragment", "EditDialogFragment", "TrainingRegisterDialogFragment",
            "TrainingRegisterDialogFragment", "AvatarDialogFragment", "BadgeDialogFragment", "EULADialogFragment",
            "EULADialogFragment", "InstallDialogFragment", "InstallDialogFragment", "InstallDialogFragment",
            "SecretQuestionDialogFragment", "MessagePopupFragment", "MicroLearningDialogFragment", "NearableDialogFragment",
            "QuizDuelDialogFragment", "QuizDuelDialogFragment", "QuizDuelDialogFragment", "QuizPokeDialogFragment"), opened)
    }
}
