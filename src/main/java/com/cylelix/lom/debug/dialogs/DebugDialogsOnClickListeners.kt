package com.cylelix.lom.debug.dialogs

import android.view.View
import com.cylelix.framework.utils.DialogUtils
import com.cylelix.lom.R
import com.cylelix.lom.data.model.impl.Badge
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.data.realm.RealmManager
import com.cylelix.lom.dialogs.addTraining.TrainingRegisterDialogFragment
import com.cylelix.lom.dialogs.avatar.AvatarDialogFragment
import com.cylelix.lom.dialogs.badges.BadgeDialogFragment
import com.cylelix.lom.dialogs.cgu.EULADialogFragment
import com.cylelix.lom.dialogs.quiz.duel.QuizDuelDialogFragment
import com.cylelix.lom.dialogs.quiz.poke.QuizPokeDialogFragment
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.utils.BackstackCode
import com.cylelix.lom.utils.NavigationUtils
import org.json.JSONObject

// The entries of the debug gallery of dialogs (DebugDialogsFragment) that show a dialog with sample data.

private const val SAMPLE_OPPONENT = "{\"firstname\":\"Alex\",\"nickname\":\"alexm\",\"login\":\"alexm\",\"lastname\":\"Martin\"}"

/**
 * Passed as it is to the dialog opened by TrainingRegisterCodeOnClickListener.
 */
private const val SAMPLE_TRAINING_CODE = "DEMO"

/** An edit dialog (a text field and two buttons) */
object EditDialogOnClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // No listener is passed for the entered text or for the buttons; only the look of the
        // dialog is shown.
        DialogUtils.Builder()
            .iconLottie(R.raw.animation_training_add)
            .editText()
            .title("AddTrainingPopupViewController.addTraining.title")
            .message("AddTrainingPopupViewController.addTraining.message")
            .editHint("popup.training.add.placeholder")
            .positive("globals.add")
            .negative("globals.cancel")
            .buildAndShow()
    }
}

/** The registration to a training by its code */
object TrainingRegisterDialogOnClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        NavigationUtils.showDialogFragment(TrainingRegisterDialogFragment.newInstance())
    }
}

/** The registration to a training with a code given in advance (as from a deeplink) */
object TrainingRegisterCodeOnClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        NavigationUtils.showDialogFragment(TrainingRegisterDialogFragment.newInstance(SAMPLE_TRAINING_CODE))
    }
}

/** The invitation to choose an avatar */
object AvatarDialogOnClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // Both texts are localized before the call.
        NavigationUtils.showDialogFragment(AvatarDialogFragment.newInstanceNoAvatar(
            "AvatarPopupViewController.title".localized(),
            "AvatarPopupViewController.message".localized()))
    }
}

/** A badge of the first training (the dialog shows a placeholder when there is none) */
object BadgeDialogOnClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // A missing training or badge leaves badge null. The dialog is shown either way.
        val realm = RealmManager.getDefaultRealm()
        val training = Training.allTrainings(realm).firstOrNull()
        val badge: Badge? = training?.let { Badge.sortedBadgesForTraining(realm, it).firstOrNull() }
        NavigationUtils.showDialogFragment(BadgeDialogFragment.newInstance(badge, true))
    }
}

/** The conditions of use to accept before logging in */
object EulaDialogOnClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // The flag only changes the title and the afterProfileCreation value carried by
        // CGUAcceptedEvent on acceptance.
        NavigationUtils.showDialogFragment(EULADialogFragment.newInstance(false))
    }
}

/** The conditions of use to accept after the creation of the profile */
object EulaAfterProfileOnClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        NavigationUtils.showDialogFragment(EULADialogFragment.newInstance(true))
    }
}

/** The creation of a quiz duel against a sample opponent */
object QuizDuelCreationOnClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // Parsing runs on each click and throws JSONException if SAMPLE_OPPONENT is no longer
        // valid JSON. The poke entry parses the same constant.
        val dialog = QuizDuelDialogFragment.newInstanceForCreation(JSONObject(SAMPLE_OPPONENT), null, BackstackCode.COMMUNICATION_LIST)
        NavigationUtils.showDialogFragment(dialog)
    }
}

/** A reminder sent to a sample opponent who has not played the duel yet */
object QuizPokeOnClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // Only the opponent is filled in; the duel data holds nothing else.
        val duelData = JSONObject().put("opponent", JSONObject(SAMPLE_OPPONENT))
        NavigationUtils.showDialogFragment(QuizPokeDialogFragment.newInstance(duelData, null))
    }
}
