/*
 * Drives the app under Robolectric against the rule's server, reaching each questionnaire the way
 * a learner does and asserting on what the screens show. Every test first calls
 * playFromTheTraining, which builds the activity and stores it in main; all other helpers read
 * main, so calling them earlier fails on the unset lateinit field. Views are found by visible text
 * or id in the current fragment's view, the current card of the pager, or a shown dialog's window,
 * and each action is followed by a wait so the app can react. Tests that finish a sequence check
 * it with assertServerKept, comparing the server's computed result with the local Sequence.
 */
package com.cylelix.lom.sequences

import java.time.Duration
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.cylelix.lom.LomServerRule
import com.cylelix.lom.MultiMainActivity
import com.cylelix.lom.allViews
import com.cylelix.lom.cards.end.CardEndMemoCardsView
import com.cylelix.lom.cards.end.CardEndMultipleChoiceView
import com.cylelix.lom.cards.end.CardEndProfilingView
import com.cylelix.lom.cards.end.CardEndRecommendationQuizView
import com.cylelix.lom.cards.end.CardEndSkillAssessmentView
import com.cylelix.lom.cards.end.CardEndTrainingGameView
import com.cylelix.lom.cards.mcq.CardMcqAnswerView
import com.cylelix.lom.data.model.factories.EntitiesFactory
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.idleUntil
import com.cylelix.lom.logInThroughTheLoginScreen
import com.cylelix.lom.serverActivityResult
import com.cylelix.lom.sequences.challenge.SequenceChallengeFragment
import com.cylelix.lom.sequences.challenge.correction.ChallengeCorrectionFragment
import com.cylelix.lom.sequences.introduction.SequenceIntroductionView
import com.cylelix.lom.sequences.mcq.correction.detail.MultipleChoiceCorrectionDetailFragment
import com.cylelix.lom.sequences.mcq.correction.list.MultipleChoiceCorrectionListFragment
import com.cylelix.lom.sequences.scroll.SequenceScrollFragment
import com.cylelix.lom.trainingDetail.AbstractTrainingDetailFragment
import com.cylelix.lom.trainingDetail.QuizRecommendationTrainingDetailFragment
import com.cylelix.lom.trainingDetail.content.TrainingDetailContentFragment
import com.cylelix.lom.trainingDetail.toolboxes.TrainingToolboxesFragment
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.visibleTexts
import com.cylelix.tom5.acquadiparma.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The questionnaires and card sequences of the server's example training t13 (and t13r, a recommendation quiz),
 * played by bob13 from the main screen: training page, download, the activity in the training's content list,
 * then its cards to its end card; the session each one sends is checked in the progress the server computes.
 */
@RunWith(RobolectricTestRunner::class)
class SequencesTest {

    @get:Rule val server = LomServerRule()

    /**
     * Set by playFromTheTraining. Its currentFragment is how the tests tell which screen is shown
     * and where the view searches start.
     */
    private lateinit var main: MultiMainActivity

    @Test
    fun multipleChoiceQuizIsScoredAndCorrected() {
        playFromTheTraining("t13", "True or false")
        tap("Start")

        // each statement of a question is judged true or false; the question can't be validated before
        judge("Paris is in France", true)
        // With one statement of two judged, the button is still not shown and the hint asks for
        // answers.
        assertFalse(page().findViewById<View>(R.id.validationButton).isShown)
        assertTrue("Select one or more answers" in visibleTexts(page()))
        judge("Paris is in Spain", false)
        // The search is scoped to the current card, so a "Validate" on another page of the pager
        // is not clicked.
        tap("Validate", page())
        // page() is evaluated on each poll, so once the pager moves it returns the new question's
        // card.
        waitFor { "About numbers" in visibleTexts(page()) }
        judge("Two is even", true)
        judge("Three is even", true)
        // The single wrong judgement is "Three is even" marked true; the correction detail checks
        // it below.
        tap("Validate", page())

        // 3 right judgements out of 4, the success threshold is 3
        val end = endCard<CardEndMultipleChoiceView>()
        // endCard waits until the pager reaches the end position before returning the view.
        waitFor { "Well done, you passed!" in visibleTexts(end) }
        tap("See the answers", end)
        // The list gives a count of errors per question: question 1 has none, question 2 has the
        // one wrong judgement.
        waitFor { main.currentFragment is MultipleChoiceCorrectionListFragment && screenTexts().contains("1 error") }
        assertTrue(screenTexts().containsAll(listOf("Question 1", "About Paris", "No errors", "Question 2", "About numbers")))
        tap("About numbers")
        waitFor { main.currentFragment is MultipleChoiceCorrectionDetailFragment && "Three is even" in screenTexts() }
        // Only rows currently attached to the RecyclerView are searched; single fails if the
        // statement is in no row or in several.
        val wrongAnswer = screen().findViewById<RecyclerView>(R.id.recyclerView).let { list ->
            (0 until list.childCount).map { list.getChildAt(it) }.single { "Three is even" in visibleTexts(it) }
        }
        // The learner's answer shows as checked true, while the expected answer shows as checked
        // false.
        assertEquals(R.drawable.ic_correct_checked, pictoOf(wrongAnswer.findViewById(R.id.learnerAnswer)))
        assertEquals(R.drawable.ic_incorrect_checked, pictoOf(wrongAnswer.findViewById(R.id.expectedAnswer)))

        // Two back presses unwind the detail, then the list, returning to the sequence's end card.
        main.onBackPressed()
        waitFor { main.currentFragment is MultipleChoiceCorrectionListFragment }
        main.onBackPressed()
        waitFor { main.currentFragment is SequenceScrollFragment }
        // Here the end card's button leaves the sequence instead of the back key.
        leave { tap("Back to the training", endCard<CardEndMultipleChoiceView>()) }
        // 75.0 is the 3 right judgements of 4 as a percentage.
        assertServerKept("t13", "s13mcq", score = 75.0, success = true)
    }

    @Test
    fun trainingGameScoresEachSituation() {
        playFromTheTraining("t13", "On the sales floor")
        tap("Start")
        waitFor { "A customer walks in." in screenTexts() }

        // validating with no answer chosen is refused: the situation stays
        allViews(screen()).first { it is TextView && it.text.toString() == "Validate" }.performClick()
        assertTrue("Greet the customer" in screenTexts())

        tap("Greet the customer")
        tap("Validate")
        waitFor { "The customer is more satisfied!" in screenTexts() }
        // Waits for a shown view with this id, then clicks the first one; hidden views with the
        // same id are skipped.
        tapShown(R.id.continue_button)
        waitFor { "A greeting opens the talk." in screenTexts() }
        tapShown(R.id.continue_button)
        waitFor { "The customer hesitates." in screenTexts() }
        tap("Push the dearest item")
        tap("Validate")
        waitFor { "The customer is less satisfied." in screenTexts() }
        tapShown(R.id.continue_button)

        // 10 + 10 - 5 = 15 points: the success threshold, in the range of "Well played"; 50% of the 30 points possible
        waitFor { allViews(screen()).any { it is CardEndTrainingGameView } && screenTexts().containsAll(listOf("GAME OVER", "Well played")) }
        leave()
        assertServerKept("t13", "s13game", score = 50.0, success = true)
    }

    @Test
    fun challengeCountsDownThenCorrects() {
        playFromTheTraining("t13", "Quick check")
        // The introduction states the challenge's goal: one correct answer within 120 seconds.
        assertTrue("Answer 1 questions correctly in 120 seconds to win the challenge." in screenTexts())
        val introduction = allViews(screen()).filterIsInstance<SequenceIntroductionView>().single()
        // Start is clicked on the introduction view itself; the countdown is shown before any
        // question.
        introduction.findViewById<View>(R.id.startButton).performClick()
        val countdown = introduction.findViewById<TextView>(R.id.countDownView)
        assertTrue(countdown.isShown)
        waitFor { countdown.text.toString() == "Go!" }
        // The challenge timer appears only after the countdown has reached "Go!".
        waitFor { screen().findViewById<View>(R.id.challengeTimerTextView).isShown }

        // "4" answers the first question, 2 + 2, correctly.
        tap("4", page())
        waitFor { "How much is 3 x 3?" in visibleTexts(page()) }
        // "6" answers 3 x 3 wrongly, yet the one right answer meets the goal of one, so the
        // challenge is still passed.
        tap("6", page())

        // The challenge fragment exposes its end card directly rather than through a pager
        // position.
        val end = (main.currentFragment as SequenceChallengeFragment).endCardView!!
        waitFor { "Well done, you passed!" in visibleTexts(end) }
        tap("See the answers", end)
        waitFor { main.currentFragment is ChallengeCorrectionFragment }
        // The correction shows both questions, the learner's 6, the expected 9 and the explanation
        // "3 x 3 = 9".
        waitFor { screenTexts().containsAll(listOf("How much is 2 + 2?", "How much is 3 x 3?", "6", "9", "3 x 3 = 9")) }

        main.onBackPressed()
        waitFor { main.currentFragment is SequenceChallengeFragment }
        leave()
        // 50.0 is one right answer of two questions.
        assertServerKept("t13", "s13chal", score = 50.0, success = true)
    }

    @Test
    fun memoCardsAreTurnedUntilAllAreKnown() {
        playFromTheTraining("t13", "Key words")
        waitFor { "Upsell" in screenTexts() }
        // turnAndAnswer acts on the last child of the memo pager.
        turnAndAnswer("Offer a better product", known = true)
        waitFor { "Cross-sell" in screenTexts() }
        turnAndAnswer("Offer a related product", known = false)
        // not known: the card comes back
        waitFor { "1 / 2 cards" in screenTexts() && "Cross-sell" in screenTexts() }
        // The second pass on Cross-sell marks it known, so no card is left to repeat.
        turnAndAnswer("Offer a related product", known = true)

        waitFor { "Well done!" in screenTexts() }
        tap("Finish")
        waitFor { allViews(screen()).any { it is CardEndMemoCardsView && it.isShown } }
        assertTrue(screenTexts().containsAll(listOf("ACTIVITY COMPLETED!", "You know the key words.")))
        leave()
        // A memo sequence is checked as completed with score 0 and no success.
        assertServerKept("t13", "s13memo", score = 0.0, success = false)
    }

    @Test
    fun surveyIsAnsweredOnceAndProfilingGivesTheProfile() {
        playFromTheTraining("t13", "Your opinion")
        tap("Start")
        // The seek bar's progress is set in code; step 1 is labelled "Very useful" under it.
        page().findViewById<SeekBar>(R.id.answerSeekBar).progress = 1
        assertTrue("Very useful" in visibleTexts(page()))
        tap("Validate", page())
        waitFor { "What would you add?" in visibleTexts(page()) }
        // an empty free answer can't be validated
        assertFalse(page().findViewById<View>(R.id.validateButton).isEnabled)
        // Entering text enables the validate button; tap would fail on a disabled view.
        page().findViewById<TextView>(R.id.openTextEditText).text = "More role plays"
        tap("Validate", page())
        waitFor { screenTexts().containsAll(listOf("ACTIVITY COMPLETED!", "Thank you for your answers!")) }
        leave()
        assertServerKept("t13", "s13survey", score = 0.0, success = false)

        // answered once, the survey is not played again
        openFromTheList("Your opinion")
        // The message is searched in the whole window, not only in the fragment's view.
        waitFor { "You have already completed this activity." in visibleTexts(main.window.decorView) }
        assertTrue(main.currentFragment is AbstractTrainingDetailFragment)

        openFromTheList("Your selling style")
        tap("Start")
        // Each profiling answer moves the pager on; the second leads to the profile end card.
        tap("I ask questions", page())
        waitFor { "A customer is in a hurry." in visibleTexts(page()) }
        tap("I go straight to the price", page())
        val end = endCard<CardEndProfilingView>()
        waitFor { visibleTexts(end).containsAll(listOf("Listener", "You let the customer speak.")) }
        leave()
        assertServerKept("t13", "s13prof", score = 0.0, success = false)
    }

    @Test
    fun skillAssessmentShowsTheSkillsAndRecommends() {
        playFromTheTraining("t13", "Skill check")
        tap("Start")
        // "1/2" is the question counter shown by the sequence.
        waitFor { "1/2" in screenTexts() }
        tap("listen to the end", page())
        waitFor { "2/2" in screenTexts() }
        tap("talk on", page())

        // Listening 2/2, Closing 0/2: 50% in all, "Confirmed"
        val end = endCard<CardEndSkillAssessmentView>()
        waitFor { visibleTexts(end).containsAll(listOf("50%", "Confirmed", "Listening", "You listen well", "Closing", "Close more")) }
        // The end card's own button leaves here; the dialog that follows is read from the shown
        // dialog windows.
        tap("Back to the training", end)
        waitFor { "Your recommendations have been updated." in dialogTexts() }
        assertServerKept("t13", "s13skill", score = 0.0, success = false)
    }

    @Test
    fun recommendationQuizRecommendsTrainingsFromTheAnswers() {
        // null opens no activity: the quiz starts from its button on the training page.
        playFromTheTraining("t13r", null)
        assertTrue(main.currentFragment is QuizRecommendationTrainingDetailFragment)
        tap("TAKE THE QUIZ")
        tap("Never", page())
        waitFor { "Do you give discounts?" in visibleTexts(page()) }
        tap("Only for an order", page())
        val end = endCard<CardEndRecommendationQuizView>()
        waitFor { "Here are the trainings we recommend for you." in visibleTexts(end) }
        tap("See my results", end)

        // The results come back on the quiz's training page, with a percentage per theme following
        // the two answers.
        waitFor { main.currentFragment is QuizRecommendationTrainingDetailFragment && "Practise prospecting" in screenTexts() }
        assertTrue(screenTexts().containsAll(listOf("Prospecting", "0%", "Negotiation", "100%", "You negotiate well", "Questionnaires lab")))
        assertServerKept("t13r", "s13rq", score = 0.0, success = false)
    }

    @Test
    fun toolboxSheetIsReachedThroughItsCategory() {
        // No activity is opened; the toolboxes button is on the training page.
        playFromTheTraining("t13", null)
        tapShown(R.id.trainingDetailToolboxesButton)
        waitFor { main.currentFragment is TrainingToolboxesFragment && "2 TOOLBOXES" in screenTexts() }
        assertTrue(screenTexts().containsAll(listOf("Selling toolbox", "2 sheets", "Listening toolbox", "1 sheet")))
        tap("Selling toolbox")
        waitFor { main.currentFragment is TrainingDetailContentFragment && "Close the sale" in screenTexts() }
        assertTrue(screenTexts().containsAll(listOf("Start", "Open the talk", "End")))
        // Sheets are rows of the content fragment's own list, so its id replaces the default list
        // id.
        openFromTheList("Close the sale", R.id.trainingDetailContentRecyclerView)
        waitFor { "Sum up and ask for the order." in screenTexts() }
    }

    @Test
    fun introductionSequencePlaysItsCards() {
        playFromTheTraining("t13", "Before you start")
        waitFor { "Hello" in screenTexts() && "1/2" in screenTexts() }
        // The pager is moved by setting currentItem directly instead of swiping.
        val pager = (main.currentFragment as SequenceScrollFragment).viewPager
        pager.currentItem = 1
        waitFor { "2/2" in screenTexts() }
        // Position 2 is past the two cards: the end card offers the next activity, "True or
        // false".
        pager.currentItem = 2
        waitFor { "Next activity" in screenTexts() }
        assertTrue(screenTexts().any { it.endsWith("True or false") })
    }

    // region Helpers

    /** Runs the app until the condition holds; fails showing the screen's texts */
    private fun waitFor(timeoutMs: Long = 15000, condition: () -> Boolean) =
        assertTrue("Screen: ${main.currentFragment?.javaClass?.simpleName} ${main.currentFragment?.view?.let { visibleTexts(it) }}",
            idleUntil(timeoutMs, condition))

    /**
     * Reads the Training entity by uid on each call, so isAccessible reflects the latest download
     * state.
     */
    private fun training(id: String) = EntitiesFactory.entityForUID<Training>("Training", id)

    /**
     * Fails at once when no fragment is shown or the fragment has no view.
     */
    private fun screen(): View = main.currentFragment!!.requireView()

    private fun screenTexts() = visibleTexts(screen())

    /** Logs bob13 in, opens the training's page, downloads it, then opens the activity of its content list (if any) */
    private fun playFromTheTraining(trainingId: String, activity: String?) {
        // The intent from the login screen starts the main activity; setup runs it through its
        // lifecycle before it is stored.
        main = Robolectric.buildActivity(MultiMainActivity::class.java, logInThroughTheLoginScreen("bob13", "cards13")).setup().get()
        NavigationUtils.showTraining(main, training(trainingId), null)
        // Both must hold: the detail fragment is shown and it offers DOWNLOAD.
        waitFor { main.currentFragment is AbstractTrainingDetailFragment && "DOWNLOAD" in screenTexts() }
        tap("DOWNLOAD")
        waitFor { dialogTexts().contains("CONTINUE") }
        // the learner reads the dialog a moment: the detail's button is reset a second after it shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // CONTINUE is searched in the window of the dialog showing it, not in the fragment's view.
        tap("CONTINUE", dialogs().first { "CONTINUE" in visibleTexts(it) })
        // Downloads get 30 s; the entity is read again on each poll.
        waitFor(30000) { training(trainingId).isAccessible }
        // With an activity title, its row is opened in the training's list.
        if (activity != null) openFromTheList(activity)
    }

    /** Clicks the row of a list of the screen showing the text, scrolling the list to it */
    private fun openFromTheList(text: String, listId: Int = R.id.trainingDetailRecyclerView) {
        // Kept to detect navigation: the method returns once currentFragment changes, or after one
        // second if it doesn't.
        val before = main.currentFragment
        // Local functions, so each call looks up the list and its attached rows again after a
        // scroll.
        fun list() = screen().findViewById<RecyclerView>(listId)
        // Only rows with a click listener count, so non-clickable views showing the same text are
        // not picked.
        fun row() = list().let { list -> (0 until list.childCount).map { list.getChildAt(it) } }
            .firstOrNull { it.hasOnClickListeners() && text in visibleTexts(it) }
        // Walks the adapter positions: while the row isn't attached, scrolls to the next position
        // and allows 100 ms for layout; any stops at the first success. A row at position 7, off
        // screen, is reached after scrolling to positions 0 to 7.
        waitFor {
            (0 until list().adapter!!.itemCount).any { position ->
                row() != null || run { list().scrollToPosition(position); idleUntil(100) { row() != null } }
            }
        }
        row()!!.performClick()
        idleUntil(1000) { main.currentFragment !== before }
    }

    /** Clicks the view showing the text (or the clickable view holding it), in the root or else the screen shown */
    private fun tap(text: String, root: View? = null) {
        // Waits for a shown TextView whose text equals the given one, case included, under the
        // root.
        waitFor { findText(root ?: screen(), text) != null }
        var view: View = findText(root ?: screen(), text)!!
        // Climbs to the nearest ancestor with a click listener, as rows and buttons may hold the
        // listener on a parent; stops when the parent is no longer a View.
        while (!view.hasOnClickListeners() && view.parent is View) view = view.parent as View
        assertTrue("'$text' is disabled", view.isEnabled)
        view.performClick()
        // The condition never holds, so the full 500 ms passes for the app to react.
        idleUntil(500) { false }
    }

    private fun findText(root: View, text: String) =
        allViews(root).firstOrNull { it is TextView && it.isShown && it.text.toString() == text }


    /**
     * root is a function so the window or screen is read again on each poll.
     */
    private fun tapShown(id: Int, root: () -> View = ::screen) {
        waitFor { allViews(root()).any { it.id == id && it.isShown } }
        allViews(root()).first { it.id == id && it.isShown }.performClick()
        idleUntil(500) { false }
    }

    /** Leaves the activity with the back key (its session is sent) for the training's page, past the message the app shows then */
    private fun leave(back: () -> Unit = { main.onBackPressed() }) {
        back()
        // A function so the decor view is looked up on each poll.
        val window = { main.window.decorView }
        // Either the app returns straight to the training page or it first shows the unlock
        // message.
        waitFor { main.currentFragment is AbstractTrainingDetailFragment || "A new activity has been unlocked!" in visibleTexts(window()) }
        if (main.currentFragment !is AbstractTrainingDetailFragment) {
            // Tapping the message's content in the window dismisses it, then the training page
            // must follow.
            tapShown(R.id.content_layout, window)
            waitFor { main.currentFragment is AbstractTrainingDetailFragment }
        }
    }

    /** The card shown by the sequence */
    private fun page(): View {
        // The cast fails when the shown fragment isn't a sequence scroll, and cardViewAt must
        // return a bound card for the current position.
        val fragment = main.currentFragment as SequenceScrollFragment
        return fragment.cardViewAt(fragment.viewPager.currentItem)!!
    }

    private inline fun <reified T : View> endCard(): T {
        val fragment = main.currentFragment as SequenceScrollFragment
        // Once the pager sits on the end position, the end view is cast to the expected type; any
        // other type throws ClassCastException.
        waitFor { fragment.isEndCardPosition(fragment.viewPager.currentItem) }
        return fragment.endCardView as T
    }

    private fun judge(statement: String, isTrue: Boolean) {
        // single fails if no answer view, or more than one, holds the statement.
        val answer = allViews(page()).filterIsInstance<CardMcqAnswerView>().single { statement in visibleTexts(it) }
        // Each statement row has its own true and false buttons.
        answer.findViewById<View>(if (isTrue) R.id.trueAnswer else R.id.falseAnswer).performClick()
        idleUntil(300) { false }
    }

    /** Turns the memo card shown (the last one the sequence gave) and tells whether its back was known */
    private fun turnAndAnswer(back: String, known: Boolean) {
        val pager = screen().findViewById<ViewGroup>(R.id.memo_view_pager)
        val card = pager.getChildAt(pager.childCount - 1)
        // Clicking the recto turns the card; the back text must be visible before answering.
        card.findViewById<View>(R.id.memo_recto_layout).performClick()
        waitFor { back in visibleTexts(card) }
        card.findViewById<View>(if (known) R.id.memo_known_button else R.id.memo_unknown_button).performClick()
        idleUntil(500) { false }
    }

    /**
     * Index 2 of compoundDrawables is the right-hand drawable (left, top, right, bottom); the
     * Robolectric shadow tells which resource it was made from.
     */
    private fun pictoOf(textView: TextView) = shadowOf(textView.compoundDrawables[2]).createdFromResId

    /**
     * Keeps only dialog fragments whose dialog is currently showing and returns their window decor
     * views, so texts can be searched there.
     */
    private fun dialogs(): List<View> = main.supportFragmentManager.fragments.filterIsInstance<DialogFragment>()
        .mapNotNull { fragment -> fragment.dialog?.takeIf { it.isShowing }?.window?.decorView }

    private fun dialogTexts() = dialogs().flatMap { visibleTexts(it) }

    /**
     * The sessions sent, the progress the server computes from them (asked as the app does when it refreshes a
     * training's progress) holds the activity, and the training's activity shows it.
     */
    private fun assertServerKept(trainingId: String, sequenceUid: String, score: Double, success: Boolean) {
        // The server's computed result for the sequence in that training; the score is compared
        // within 0.01.
        val activity = serverActivityResult(trainingId, sequenceUid)
        assertEquals(score, activity.getDouble("score"), 0.01)
        assertEquals(success, activity.getBoolean("success"))
        assertTrue(activity.getBoolean("is_completed"))
        // The local Sequence must agree: completed, with the same score.
        val sequence = Sequence.sequenceForTraining(sequenceUid, trainingId)!!
        assertTrue(sequence.isCompleted)
        assertEquals(score, sequence.userScore, 0.01)
    }

    // endregion
}
