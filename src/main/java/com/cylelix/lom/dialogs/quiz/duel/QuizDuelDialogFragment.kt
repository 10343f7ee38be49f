/*
 * Shows a quiz-duel prompt for one quiz sequence. The prompt either challenges an opponent (a new
 * duel or a revenge) or answers an existing duel. The static factories pack every input into the
 * arguments Bundle as strings and booleans. onCreate reads them back once, looks up the sequence
 * and training from their IDs and parses the JSON strings. onViewCreated then builds one of two
 * AlertDialogView screens, chosen by the creation flag. Every positive button goes through
 * checkAccessToTraining, which runs the action only if the training can be looked up again, and
 * otherwise pushes a "no access" screen in place of the action.
 */
package com.cylelix.lom.dialogs.quiz.duel

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.cylelix.framework.utils.CollectionUtils
import com.cylelix.framework.utils.ValuesUtils
import com.cylelix.lom.R
import com.cylelix.lom.data.model.factories.EntitiesFactory
import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.data.model.impl.SequenceQuiz
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.dialogs.AbstractDialogContainerFragment
import com.cylelix.lom.dialogs.views.AlertDialogView
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.utils.BackstackCode
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.analytics.EventsTrackingManager
import com.cylelix.lom.utils.duels.DuelManager
import com.cylelix.lom.utils.localization.LocalizationManager
import org.json.JSONObject

/**
 * Every field below is set only in onCreate from the arguments Bundle, and is later only read by
 * the screen builders and their button actions.
 */
class QuizDuelDialogFragment : AbstractDialogContainerFragment() { // Initialization variables
    /**
     * Stays null when ARG_DUEL_DATA is missing, empty or not valid JSON.
     */
    private var duelData: JSONObject? = null
    /**
     * Source of the opponent's firstname, lastname and avatar. When it is null, the safe calls in
     * the screen builders pass null to ValuesUtils.stringFromObject.
     */
    private var opponentDuelData: JSONObject? = null
    private var sequenceID: String? = null
    /**
     * Assigned at the end of onCreate, which runs before onViewCreated reads it for every
     * localized key.
     */
    private lateinit var languageCode: String
    private var trainingID: String? = null
    private var training: Training? = null
    private var sequenceQuiz: SequenceQuiz? = null
    /**
     * True for both newInstanceForCreation and newInstanceForRevenge, so a revenge also uses the
     * creation screen.
     */
    private var isDuelCreation = false
    /**
     * Only read on the creation screen. There it switches the message source, the button key, the
     * positive action and the tracked event name.
     */
    private var isDuelRevenge = false
    /**
     * Only read on the response screen, to choose between opening the training and answering the
     * duel directly.
     */
    private var comesFromMessages = false
    private var title: String? = null
    private var message: String? = null
    private var duelID: String? = null
    /**
     * Only forwarded to DuelManager.answerDuel.
     */
    private var backstackCodeToGoBackTo: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sequenceID = requireArguments().getString(ARG_SEQUENCE_ID)
        trainingID = requireArguments().getString(ARG_TRAINING_ID)
        // Both lookups are skipped when there is no sequence ID. Then sequenceQuiz and training
        // stay null, and languageCode falls back to the current app language.
        if (!TextUtils.isEmpty(sequenceID)) {
            sequenceQuiz = Sequence.sequenceForTraining(sequenceID, trainingID) as SequenceQuiz?
            training = EntitiesFactory.entityForUID("Training", trainingID) as Training?
        }
        isDuelCreation = requireArguments().getBoolean(ARG_DUEL_CREATION)
        isDuelRevenge = requireArguments().getBoolean(ARG_DUEL_REVENGE)
        comesFromMessages = requireArguments().getBoolean(ARG_COMES_FROM_MESSAGES)
        title = requireArguments().getString(ARG_TITLE)
        message = requireArguments().getString(ARG_MESSAGE)
        duelID = requireArguments().getString(ARG_DUEL_ID)
        backstackCodeToGoBackTo = requireArguments().getString(ARG_BACKSTACK)
        // Each JSON argument is parsed in its own try block. A malformed opponent string is
        // printed and leaves opponentDuelData null, and it does not stop the duel data from being
        // read.
        try {
            if (!TextUtils.isEmpty(requireArguments().getString(ARG_OPPONENT_DATA))) {
                opponentDuelData = JSONObject(requireArguments().getString(ARG_OPPONENT_DATA)!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            if (!TextUtils.isEmpty(requireArguments().getString(ARG_DUEL_DATA))) {
                duelData = JSONObject(requireArguments().getString(ARG_DUEL_DATA)!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // For example, with a sequence ID but an unknown training ID, training is null, so the
        // app-wide language code is used.
        languageCode = if (training == null) LocalizationManager.getCurrentLanguageCode() else training!!.getCurrentLanguageCode()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreate, so all fields and languageCode are already set when either screen
        // is built.
        if (isDuelCreation) {
            showDuelCreationView()
        } else {
            showDuelView()
        }
    }

    private fun showDuelCreationView() {
        val firstname = ValuesUtils.stringFromObject(opponentDuelData?.optString(FIRSTNAME_KEY))
        val lastname = ValuesUtils.stringFromObject(opponentDuelData?.optString(LASTNAME_KEY))
        val avatar =
            ValuesUtils.stringFromObject(opponentDuelData?.optString(AVATAR_KEY))

        Learner.getAvatarRankingImageDownloadUrl(avatar)
        // TextUtils.isEmpty counts both null and "" as empty, so a missing title argument falls
        // back to the localized challenge title.
        val titledDialog = if (TextUtils.isEmpty(
                title
            )
        ) "OpponentsListViewController.startChallenge.title".localized(
            languageCode
        ) else title
        // A revenge shows the message argument as given, and it may be null. Otherwise the
        // localized text gets USER_NAME, which is the first name and last name joined by one
        // space.
        val message: String? = if (isDuelRevenge) {
            message
        } else {
            val args = HashMap<String, String?>()
            args["USER_NAME"] = "$firstname $lastname"
            "OpponentsListViewController.startChallenge.message".localized(
                args,
                languageCode
            )
        }
        // Only used by the revenge branch through NavigationUtils.showTraining. A null
        // opponentDuelData is stored as the string "null", because Kotlin's toString on a null
        // receiver gives that.
        val options = Bundle()
        options.putString("options_type", "options_type_duel_start")
        options.putString("options_opponent_data", opponentDuelData.toString())
        options.putString("activity", sequenceID)
        val alertDialog = AlertDialogView(requireContext())
        alertDialog.setIconResLottie(R.raw.animation_battle)
        alertDialog.setTitle(titledDialog)
        alertDialog.setMessage(message)
        alertDialog.setPositiveKey(
            if (isDuelRevenge) "globals.playAgain" else "globals.challenge",
            languageCode
        )
        // The action and its tracking run only when checkAccessToTraining finds the training, and
        // the dialog is dismissed after they run.
        alertDialog.setPositiveAction {
            checkAccessToTraining(trainingID) {
                if (isDuelRevenge) {
                    NavigationUtils.showTraining(requireContext(), training, options)
                } else {
                    DuelManager.createDuel(
                        sequenceQuiz,
                        opponentDuelData,
                        BackstackCode.SEQUENCE_QUIZ
                    )
                }
                val info: Map<String, String> =
                    CollectionUtils.orderedMapFromPairs("training", trainingID, "sequence", sequenceID)
                // The event name comes from the revenge flag. Its info map carries the training
                // and sequence IDs, either of which may be null.
                EventsTrackingManager.trackEvent(
                    if (!isDuelRevenge) "QuizDuelStartedOpponent" else "QuizDuelRevenge",
                    "Action",
                    info,
                    false
                )
            }
        }
        alertDialog.setNegativeKey("globals.cancel", languageCode)
        alertDialog.setNegativeAction { dismiss() }
        alertDialog.configure()
        addNewScreen(alertDialog)
    }

    private fun showDuelView() {
        val avatar =
            ValuesUtils.stringFromObject(opponentDuelData?.optString(AVATAR_KEY))

        Learner.getAvatarRankingImageDownloadUrl(avatar)
        // This local value shadows the message field. An empty or null argument becomes the
        // localized placeholder.
        val message = if (TextUtils.isEmpty(message)) "SequenceQuizMessageViewController.message.placeholder".localized(
            languageCode
        ) else message
        val firstname = ValuesUtils.stringFromObject(opponentDuelData?.optString(FIRSTNAME_KEY))
        val lastname = ValuesUtils.stringFromObject(opponentDuelData?.optString(LASTNAME_KEY))
        // With no title argument, the title is the opponent's full name built from the opponent
        // JSON.
        val titledDialog =
            if (TextUtils.isEmpty(title)) "$firstname $lastname" else title
        // Carries the duel ID, so the training screen opened from messages can tell which duel it
        // is responding to.
        val options = Bundle()
        options.putString("options_type", "options_type_duel_response")
        options.putString("options_duel_id", duelID)
        options.putString("activity", sequenceID)
        val alertDialog = AlertDialogView(requireContext())
        alertDialog.setIconResLottie(R.raw.animation_battle)
        alertDialog.setTitle(titledDialog)
        alertDialog.setMessage(message)
        alertDialog.setPositiveKey("globals.accept", languageCode)
        alertDialog.setPositiveAction {
            checkAccessToTraining(trainingID) {
                // When the duel was opened from the messages list, the app navigates to the
                // training with the response options. In every other case the duel is answered
                // straight away, returning to backstackCodeToGoBackTo.
                if (comesFromMessages) {
                    NavigationUtils.showTraining(requireContext(), training, options)
                } else {
                    DuelManager.answerDuel(duelID, sequenceQuiz, backstackCodeToGoBackTo)
                }
                val info: Map<String, String> =
                    CollectionUtils.orderedMapFromPairs("training", trainingID, "sequence", sequenceID)
                EventsTrackingManager.trackEvent("QuizDuelResponse", "Action", info, false)
            }
        }
        // Dismissing here leaves the duel unanswered, so it can be opened again later.
        alertDialog.setNegativeKey("globals.later", languageCode)
        alertDialog.setNegativeAction { dismiss() }
        alertDialog.configure()
        addNewScreen(alertDialog)
    }

    /**
     * Looks the training up again by ID instead of reading the training field. If the lookup
     * fails, this dialog stays open and a "not available" screen is pushed. Otherwise the action
     * runs first and dismiss follows, so requireContext inside the action still has an attached
     * fragment. A null action just dismisses.
     */
    fun checkAccessToTraining(trainingID: String?, actionIfAccessGranted: Runnable?) {
        val targetTraining = EntitiesFactory.entityForUID("Training", trainingID) as Training?
        if (targetTraining == null) {
            showTrainingNotAvailableScreen()
            return
        }
        actionIfAccessGranted?.run()
        dismiss()
    }

    /**
     * The OK button here dismisses the whole dialog fragment, not just this screen.
     */
    private fun showTrainingNotAvailableScreen() {
        val alertDialog = AlertDialogView(requireContext())
        alertDialog.setIconResLottie(R.raw.animation_training_fail)
        alertDialog.setTitleKey("MessagesViewController.trainingMessages.noAccess.title")
        alertDialog.setMessageKey("MessagesViewController.trainingMessages.noAccess.caption")
        alertDialog.setPositiveKey("globals.ok")
        alertDialog.setPositiveAction { dismiss() }
        alertDialog.configure()
        addNewScreenAndGo(alertDialog)
    }

    companion object {
        /**
         * Creates a new instance for an existing duel
         *
         * @param duelData duel data
         * @param opponentData duel opponent data
         * @param title dialog title
         * @param message dialog message
         * @param duelID id of the existing duel
         * @param sequenceID ID of the sequence the duel is about
         * @param trainingID ID of the training the sequence belongs to
         * @param backstackCodeToGoBackTo backstack code to go back to
         * @param comesFromMessages if duel comes from the messages list
         * @return the initialized instance
         */
        @JvmStatic
        fun newInstance(
            duelData: JSONObject?,
            opponentData: JSONObject?,
            title: String?,
            message: String?,
            duelID: String?,
            sequenceID: String?,
            trainingID: String?,
            backstackCodeToGoBackTo: String?,
            comesFromMessages: Boolean
        ): QuizDuelDialogFragment {
            // The revenge flag is not written here, so getBoolean in onCreate reads its default of
            // false.
            val fragment = QuizDuelDialogFragment()
            val b = Bundle()
            b.putString(ARG_TITLE, title)
            b.putString(ARG_MESSAGE, message)
            b.putString(ARG_DUEL_ID, duelID)
            b.putBoolean(ARG_DUEL_CREATION, false) // not a creation
            b.putString(ARG_BACKSTACK, backstackCodeToGoBackTo)
            b.putBoolean(ARG_COMES_FROM_MESSAGES, comesFromMessages)
            // JSON is stored only when present, so onCreate's empty check leaves the matching
            // field null.
            if (duelData != null) {
                b.putString(ARG_DUEL_DATA, duelData.toString())
            }
            if (opponentData != null) {
                b.putString(ARG_OPPONENT_DATA, opponentData.toString())
            }
            b.putString(ARG_SEQUENCE_ID, sequenceID)
            b.putString(ARG_TRAINING_ID, trainingID)
            fragment.arguments = b
            return fragment
        }

        /**
         * Creates a new instance for a non existing duel
         */
        @JvmStatic
        fun newInstanceForCreation(
            duelData: JSONObject,
            sequence: SequenceQuiz?,
            backstackCodeToGoBackTo: String?
        ): QuizDuelDialogFragment {
            // The duelData parameter is stored as the opponent data. No title or message is set,
            // so the creation screen uses its localized defaults.
            val fragment = QuizDuelDialogFragment()
            val b = Bundle()
            b.putString(ARG_OPPONENT_DATA, duelData.toString())
            b.putBoolean(ARG_DUEL_CREATION, true) // it is a creation
            b.putBoolean(ARG_DUEL_REVENGE, false) // not a revenge
            b.putString(ARG_BACKSTACK, backstackCodeToGoBackTo)
            // The sequence and training IDs both come from the sequence. A null sequence leaves
            // both out, so the lookups in onCreate are skipped.
            if (sequence != null) {
                b.putString(ARG_SEQUENCE_ID, sequence.getUid())
                val sequenceTraining = sequence.getTraining()
                b.putString(ARG_TRAINING_ID, sequenceTraining.getUid())
            }
            fragment.arguments = b
            return fragment
        }

        /**
         * Creates a new instance for a revenge duel
         */
        @JvmStatic
        fun newInstanceForRevenge(
            duelData: JSONObject,
            sequenceID: String?,
            trainingID: String?,
            title: String?,
            message: String?,
            backstackCodeToGoBackTo: String?
        ): QuizDuelDialogFragment {
            // Unlike a plain creation, the title and message are passed through. The message is
            // shown word for word because the revenge flag is true.
            val fragment = QuizDuelDialogFragment()
            val b = Bundle()
            b.putString(ARG_OPPONENT_DATA, duelData.toString())
            b.putBoolean(ARG_DUEL_CREATION, true) // it is a creation
            b.putBoolean(ARG_DUEL_REVENGE, true) // it is a revenge
            b.putString(ARG_TITLE, title)
            b.putString(ARG_MESSAGE, message)
            b.putString(ARG_BACKSTACK, backstackCodeToGoBackTo)
            b.putString(ARG_SEQUENCE_ID, sequenceID)
            b.putString(ARG_TRAINING_ID, trainingID)
            fragment.arguments = b
            return fragment
        }

        // Constants
        private const val ARG_SEQUENCE_ID = "arg_sequence_id"
        /**
         * These keys are written by the factories and read in onCreate. A renamed key must change
         * in both places, or getString returns null and getBoolean returns false.
         */
        private const val ARG_TRAINING_ID = "arg_training_id"
        private const val ARG_OPPONENT_DATA = "arg_opponent_data"
        private const val ARG_DUEL_CREATION = "arg_duel_creation"
        private const val ARG_DUEL_REVENGE = "arg_duel_revenge"
        private const val ARG_TITLE = "arg_title"
        private const val ARG_MESSAGE = "arg_message"
        private const val ARG_DUEL_ID = "arg_duel_id"
        private const val ARG_DUEL_DATA = "arg_duel_data"
        private const val ARG_BACKSTACK = "arg_backstack"
        private const val ARG_COMES_FROM_MESSAGES = "arg_comes_from_messages"

        // JSON keys
        private const val OPPONENT_KEY = "opponent"
        /**
         * Keys read from the opponent JSON with optString.
         */
        private const val AVATAR_KEY = "avatar"
        private const val FIRSTNAME_KEY = "firstname"
        private const val LASTNAME_KEY = "lastname"
    }
}
