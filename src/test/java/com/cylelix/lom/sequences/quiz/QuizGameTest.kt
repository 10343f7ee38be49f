package com.cylelix.lom.sequences.quiz

import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.cylelix.lom.LomServerRule
import com.cylelix.lom.MultiMainActivity
import com.cylelix.lom.allViews
import com.cylelix.lom.cards.end.CardEndDuelCreationQuizGameView
import com.cylelix.lom.cards.end.CardEndQuizGameView
import com.cylelix.lom.dialogs.quiz.poke.QuizPokeDialogFragment
import com.cylelix.lom.idleUntil
import com.cylelix.lom.openDownloadedTraining
import com.cylelix.lom.openSequence
import com.cylelix.lom.sequences.quiz.friends.SequenceQuizFriendsFragment
import com.cylelix.lom.sequences.quiz.friends.SequenceQuizFriendsSearchFragment
import com.cylelix.lom.logInThroughTheLoginScreen
import com.cylelix.lom.utils.LoginManager
import com.cylelix.lom.sequences.quiz.result.QuizDuelResultFragment
import com.cylelix.lom.sequences.quiz.result.QuizGameDuelResultView
import com.cylelix.lom.sequences.quiz.result.QuizResultFragment
import com.cylelix.lom.sequences.quiz.result.QuizSoloResultFragment
import com.cylelix.lom.shownDialog
import com.cylelix.lom.visibleTexts
import com.cylelix.lom.wall.WallFragment
import com.cylelix.lom.videoIntroduction.VideoIntroductionActivity
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.cylelix.tom5.acquadiparma.R
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QuizGameTest {

    @get:Rule val server = LomServerRule()

    /**
     * Each question's right answer at index 0, its wrong one at index 1, as play() expects.
     */
    private val answers = mapOf("Which city is the capital of Italy?" to listOf("Rome", "Milan"), "How many legs has a spider?" to listOf("Eight", "Six"))

    private fun screen(main: MultiMainActivity) = main.currentFragment!!.requireView()

    /** Clicks the view showing the text, or the first of its parents that takes clicks */
    private fun click(root: View, text: String) {
        // The last matching shown text, case ignored; fails if none matches.
        var view: View? = allViews(root).last { it is TextView && it.isShown && it.text.toString().equals(text, true) }
        // Climbs to the first ancestor with a click listener; !! fails if none has one.
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
    }

    /** Answers the questions of a game, right (index 0) or wrong (index 1) as given, in the order they come */
    private fun play(main: MultiMainActivity, choices: List<Int>) {
        // Questions already answered, so a question still shown after its click isn't answered
        // again.
        val asked = mutableSetOf<String?>()
        for (choice in choices) {
            lateinit var answer: String
            assertTrue(idleUntil(20000) {
                val game = main.currentFragment?.view?.findViewById<ViewGroup>(R.id.quiz_answers_layout)
                val question = main.currentFragment?.view?.findViewById<TextView>(R.id.quiz_question_text)?.text?.toString()
                val cells = game?.let { allViews(it).filterIsInstance<TextView>().filter { cell -> cell.hasOnClickListeners() } }.orEmpty()
                // Holds once a new known question shows clickable answer cells; sets answer and
                // marks the question asked.
                answers[question]?.get(choice)?.takeIf { cells.isNotEmpty() && question !in asked }?.also { answer = it; asked.add(question) } != null
            })
            click(screen(main).findViewById(R.id.quiz_answers_layout), answer)
            // The condition is never true: a fixed pause of app time.
            idleUntil(300) { false }
        }
    }

    @Test
    fun soloQuizIsAnsweredAndShowsItsScore() {
        val main = openDownloadedTraining("grace14", "hopper", "t14")
        val game = openSequence(main, "s14quiz").requireView()
        game.findViewById<View>(R.id.startButton).performClick()
        // One right, one wrong: 1 point.
        play(main, listOf(0, 1))
        assertTrue(idleUntil { main.currentFragment is QuizSoloResultFragment })
        assertTrue(idleUntil { allViews(screen(main)).any { it is CardEndQuizGameView } })
        assertTrue(idleUntil { "You scored 1 point. Now it's your opponent's turn!" in visibleTexts(screen(main)) })
    }

    @Test
    fun learnerFindsAFriendChallengesAndPokesHimWhoAnswersFromHisWallThenTheLearnerTakesRevenge() {
        val main = openDownloadedTraining("grace14", "hopper", "t14")
        openSequence(main, "s14duel")
        assertTrue(idleUntil { screen(main).findViewById<View>(R.id.opponent_list_button)?.isShown == true })
        screen(main).findViewById<View>(R.id.opponent_list_button).performClick()
        assertTrue(idleUntil { main.currentFragment is SequenceQuizFriendsFragment })
        screen(main).findViewById<View>(R.id.quiz_friends_search_button).performClick()
        assertTrue(idleUntil { main.currentFragment is SequenceQuizFriendsSearchFragment })

        // an empty or unknown name shows the empty state; a friend's name finds him
        val search = screen(main).findViewById<EditText>(R.id.search)
        // Each name is sent as the keyboard's search action.
        for ((name, shown) in listOf("" to "Type at least 3 characters to find an opponent.", "nobody" to "No learner found.", "alan" to "Alan Turing")) {
            search.setText(name)
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            assertTrue(name, idleUntil { shown in visibleTexts(screen(main)) })
        }
        click(screen(main), "Alan Turing")
        assertTrue(idleUntil { shownDialog(main) != null })
        assertTrue(visibleTexts(shownDialog(main)!!).contains("Challenge Alan Turing to a duel?"))
        shownDialog(main)!!.findViewById<View>(R.id.yes_button).performClick()
        // Two right answers: 2 points.
        play(main, listOf(0, 0))
        assertTrue(idleUntil { main.currentFragment is QuizResultFragment && allViews(screen(main)).any { it is CardEndDuelCreationQuizGameView } })
        assertTrue("You scored 2 points. Now it's your opponent's turn!" in visibleTexts(screen(main)))

        // the duel waits for the friend on the quiz's home: a poke reminds him
        openSequence(main, "s14duel")
        assertTrue(idleUntil { "Alan Turing" in visibleTexts(screen(main)) })
        click(screen(main), "Alan Turing")
        // The dialog shown must be the poke one.
        assertTrue(idleUntil { main.supportFragmentManager.fragments.any { it is QuizPokeDialogFragment } && shownDialog(main) != null })
        shownDialog(main)!!.findViewById<View>(R.id.yes_button).performClick()
        assertTrue(idleUntil { "Your reminder has been sent." in visibleTexts(main.window.decorView) })

        // the friend gets the duel on his wall: later, then accept; he plays the same questions and loses
        // (the training stays downloaded on the device when the learner logs out)
        val alan = switchLearner(main, "alan14", "turing")
        val challenge = "Grace Hopper challenges you to a quiz duel"
        // "Later" closes the dialog and leaves the challenge on the wall, so it is opened again to
        // accept.
        for (button in listOf(R.id.no_button, R.id.yes_button)) {
            openWallItem(alan, challenge)
            assertTrue(visibleTexts(shownDialog(alan)!!).map { it.lowercase() }.containsAll(listOf("you have been challenged!", "later", "accept")))
            shownDialog(alan)!!.findViewById<View>(button).performClick()
            assertTrue(idleUntil { shownDialog(alan) == null })
        }
        // One right answer gives Alan 1 point against Grace's 2: he loses 2 - 1.
        play(alan, listOf(0, 1))
        assertTrue(idleUntil { alan.currentFragment is QuizDuelResultFragment && allViews(screen(alan)).any { it is QuizGameDuelResultView } })
        assertTrue(visibleTexts(screen(alan)).containsAll(listOf("Alan Turing", "Grace Hopper", "You lost the duel.")))
        screen(alan).findViewById<View>(R.id.primaryButton).performClick()

        // the learner sees the result on her wall and takes revenge
        val grace = switchLearner(alan, "grace14", "hopper")
        openWallItem(grace, "Your quiz duel against Alan Turing: you won 2 - 1")
        assertTrue(visibleTexts(shownDialog(grace)!!).map { it.lowercase() }.containsAll(listOf("ready for a new duel?", "play again")))
        shownDialog(grace)!!.findViewById<View>(R.id.yes_button).performClick()
        // a new duel against him starts
        assertTrue(idleUntil { screen(grace).findViewById<TextView>(R.id.quiz_question_text)?.text?.toString() in answers && "Alan Turing" in visibleTexts(screen(grace)) })
        play(grace, listOf(0, 1))
        assertTrue(idleUntil { grace.currentFragment is QuizResultFragment && allViews(screen(grace)).any { it is CardEndDuelCreationQuizGameView } })
    }

    @Test
    fun learnerChallengesARandomOpponent() {
        val main = openDownloadedTraining("grace14", "hopper", "t14")
        openSequence(main, "s14duel")
        assertTrue(idleUntil { screen(main).findViewById<View>(R.id.random_button)?.isShown == true })
        screen(main).findViewById<View>(R.id.random_button).performClick()
        // the server draws her opponent among the other learners of the training: Alan Turing is the only one
        assertTrue(idleUntil { "Alan Turing" in visibleTexts(screen(main)) })
        play(main, listOf(0, 1))
        assertTrue(idleUntil { main.currentFragment is QuizResultFragment && allViews(screen(main)).any { it is CardEndDuelCreationQuizGameView } })
        assertTrue("You scored 1 point. Now it's your opponent's turn!" in visibleTexts(screen(main)))
        // the duel waits for him on the quiz's home
        openSequence(main, "s14duel")
        assertTrue(idleUntil { "Alan Turing" in visibleTexts(screen(main)) })
    }

    /** Logs out as the settings' logout does, and another learner logs in on the device; answers his main screen */
    private fun switchLearner(main: MultiMainActivity, login: String, password: String): MultiMainActivity {
        // The wait covers a logout that ends after the call returns.
        LoginManager.sharedInstance().logout(main)
        assertTrue(idleUntil { !LoginManager.sharedInstance().userLogged() })
        // the app starts again from the video introduction (the screens started are counted for the whole test)
        assertTrue(idleUntil { shadowOf(main).nextStartedActivity?.component?.className == VideoIntroductionActivity::class.java.name })
        // A new activity instance; the previous one is not used again.
        return Robolectric.buildActivity(MultiMainActivity::class.java, logInThroughTheLoginScreen(login, password)).setup().get()
    }

    /** Shows the wall of the main screen and opens its item of that title */
    private fun openWallItem(main: MultiMainActivity, title: String) {
        // Position 0 of the bottom navigation is the wall.
        main.findViewById<AHBottomNavigation>(R.id.bottom_navigation).getViewAtPosition(0).performClick()
        assertTrue(idleUntil { main.currentFragment is WallFragment })
        // pulls the wall to refresh it
        (main.currentFragment as WallFragment).onRefresh()
        assertTrue(idleUntil { title in visibleTexts(screen(main)) })
        click(screen(main), title)
        assertTrue(idleUntil { shownDialog(main) != null })
    }
}
