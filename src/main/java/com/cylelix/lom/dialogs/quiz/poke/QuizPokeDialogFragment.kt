/*
 * Shows a yes/no dialog asking whether to poke the duel opponent and, on yes, posts a
 * QuizPokeEvent carrying the opponent's guid on the default EventBus. newInstance packs the duel
 * JSON and, when a quiz sequence is given, its uid and training uid into the argument bundle.
 * onCreate rebuilds the sequence, training and duel objects from those arguments, and
 * onViewCreated then builds the AlertDialogView from them, so the dialog relies on onCreate having
 * run first. Without a sequence, the texts use the app-wide language.
 */
package com.cylelix.lom.dialogs.quiz.poke

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.cylelix.framework.utils.ValuesUtils
import com.cylelix.lom.R
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.data.model.impl.SequenceQuiz
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.dialogs.AbstractDialogContainerFragment
import com.cylelix.lom.dialogs.views.AlertDialogView
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.utils.localization.LocalizationManager
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class QuizPokeDialogFragment : AbstractDialogContainerFragment() {

    /**
     * Set only in onCreate; stays null when no sequence id was passed, and training then stays
     * null too.
     */
    private var sequenceQuiz: SequenceQuiz? = null
    private var duelData: JSONObject? = null
    private var opponentDuelData: JSONObject? = null
    private var training: Training? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val sequenceId = requireArguments().getString(ARG_SEQUENCE_ID)
        val trainingId = requireArguments().getString(ARG_TRAINING_ID)
        if (!TextUtils.isEmpty(sequenceId)) {
            this.sequenceQuiz = Sequence.sequenceForTraining(sequenceId, trainingId) as SequenceQuiz
            this.training = this.sequenceQuiz?.training
        }

        try {
            // A missing or malformed duel string throws here; the catch leaves duelData and
            // opponentDuelData null, so the name lookups below receive null.
            this.duelData = JSONObject(requireArguments().getString(ARG_DUEL_DATA))
            this.opponentDuelData = this.duelData?.optJSONObject(OPPONENT_KEY)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showPokeView()
    }

    private fun showPokeView() {
        val firstName = ValuesUtils.stringFromObject(opponentDuelData?.optString(FIRSTNAME_KEY))
        val lastName = ValuesUtils.stringFromObject(opponentDuelData?.optString(LASTNAME_KEY))
        // Falls back to the app-wide language when the fragment was created without a sequence.
        val languageCode = if (training == null) LocalizationManager.currentLanguageCode else training!!.currentLanguageCode
        // Fills the USER_NAME placeholder of the message with the opponent's first and last name
        // joined by a space.
        val parameters: MutableMap<String, String> = hashMapOf("USER_NAME" to "$firstName $lastName")

        val alertDialogView = AlertDialogView(requireContext())
        alertDialogView.setIconResLottie(R.raw.animation_battle)
        alertDialogView.setTitleKey("PokePopupViewController.poke.title", languageCode)
        alertDialogView.setMessage("PokePopupViewController.poke.message".localized(parameters, languageCode))
        alertDialogView.setPositiveKey("globals.yes", languageCode)
        alertDialogView.setPositiveAction {
            // Dismisses first, then reads the guid from duelData's opponent object and posts it
            // for whichever subscriber handles the poke.
            this.dismiss()
            val learnerID = ValuesUtils.stringFromObject(duelData?.optJSONObject(OPPONENT_KEY)?.optString(LEARNER_UID_KEY))
            EventBus.getDefault().post(QuizPokeEvent(learnerID))
        }
        alertDialogView.setNegativeKey("globals.no", languageCode)
        alertDialogView.setNegativeAction { this.dismiss() }
        alertDialogView.configure()
        this.addNewScreen(alertDialogView)
    }

    companion object {
        private const val ARG_SEQUENCE_ID = "arg_sequence_id"
        private const val ARG_TRAINING_ID = "arg_training_id"
        private const val ARG_DUEL_DATA = "arg_duel_data"

        private const val OPPONENT_KEY = "opponent"
        private const val FIRSTNAME_KEY = "firstname"
        private const val LASTNAME_KEY = "lastname"
        private const val AVATAR_KEY = "avatar"
        private const val LEARNER_UID_KEY = "guid"


        @JvmStatic
        fun newInstance(duelData: JSONObject, sequence: SequenceQuiz?): QuizPokeDialogFragment {
            val fragment = QuizPokeDialogFragment()
            val args = Bundle()
            args.putString(ARG_DUEL_DATA, duelData.toString())

            // With a null sequence no ids are stored, so onCreate skips the lookup and training
            // stays null.
            sequence?.let {
                args.putString(ARG_SEQUENCE_ID, it.uid)
                args.putString(ARG_TRAINING_ID, it.training.uid)
            }

            fragment.arguments = args
            return fragment
        }
    }

    class QuizPokeEvent(var learnerID: String)
}
