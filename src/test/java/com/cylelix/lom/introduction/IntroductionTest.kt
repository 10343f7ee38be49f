/*
 * Simulates a first launch. With the intro preference removed, logging in leads to the
 * introduction activity, whose pager is swiped page by page to its Start button, which opens the
 * main screen. The settings' introduction row then starts the introduction again.
 */
package com.cylelix.lom.introduction

import androidx.viewpager.widget.ViewPager
import com.cylelix.lom.LomServerRule
import com.cylelix.lom.MultiMainActivity
import com.cylelix.lom.allViews
import com.cylelix.lom.idleUntil
import com.cylelix.lom.logInThroughTheLoginScreen
import com.cylelix.lom.openSettings
import com.cylelix.lom.settings.profile.IntroductionSettingsView
import com.cylelix.lom.utils.preferences.PreferencesUtils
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
class IntroductionTest {

    @get:Rule val server = LomServerRule()

    @Test
    fun firstLaunchSwipesTheIntroductionToItsStartButtonThenSettingsShowItAgain() {
        PreferencesUtils.remove("has_shown_intro") // the user's first launch
        val intent = logInThroughTheLoginScreen("ada", "lovelace")
        // With has_shown_intro missing, the login's next activity must be the introduction rather
        // than the main screen.
        assertEquals(IntroductionActivity::class.java.name, intent.component?.className)

        val introduction = Robolectric.buildActivity(IntroductionActivity::class.java, intent).setup().get()
        val pager = introduction.findViewById<ViewPager>(R.id.viewPager)
        fun page() = visibleTexts(pager.getChildAt(pager.currentItem))
        assertTrue(idleUntil { page().isNotEmpty() })
        assertEquals(listOf("Learn in a few minutes a day", "Short sequences of cards, quizzes and games"), page())
        // A fake drag of 70% of the pager's width to the left (a negative offset) moves one page
        // forward; each swipe is followed by a wait for the new page index.
        fun swipe() = pager.run { beginFakeDrag(); fakeDragBy(-0.7f * width); endFakeDrag() }
        swipe()
        assertTrue(idleUntil { pager.currentItem == 1 && "Follow your progress" in page() })
        swipe()
        assertTrue(idleUntil { pager.currentItem == 2 && page() == listOf("Start") })
        // The third page must hold exactly one view with the continue button's id, and clicking it
        // starts the next activity.
        allViews(pager.getChildAt(2)).single { it.id == R.id.continueButton }.performClick()
        val next = shadowOf(introduction).nextStartedActivity
        assertEquals(MultiMainActivity::class.java.name, next.component?.className)

        val main = Robolectric.buildActivity(MultiMainActivity::class.java, next).setup().get()
        allViews(openSettings(main)).filterIsInstance<IntroductionSettingsView>().single().performClick()
        assertEquals(IntroductionActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }
}
