/*
 * Runs a multi-screen micro-learning dialog for one training. The factory methods put the training
 * uid, an optional sequence-profiling uid and a cancel flag into the arguments. onCreate turns
 * them back into entities, and onViewCreated picks the first screen from them. The presentation
 * and profiling intros both lead to the configuration screen, whose confirm action opens the
 * result screen and whose cancel action dismisses the dialog. The result screen is kept in a field
 * so onResume can refresh its notification message when the user returns, for example from the app
 * settings page.
 */
package com.cylelix.lom.dialogs.microLearning

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.cylelix.lom.R
import com.cylelix.lom.data.model.factories.EntitiesFactory
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.data.model.impl.SequenceProfiling
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.dialogs.AbstractDialogContainerFragment
import com.cylelix.lom.dialogs.views.AlertDialogView
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.notifications.NotificationManager

class MicroLearningDialogFragment : AbstractDialogContainerFragment() {
    /**
     * Loaded in onCreate from the training uid argument; if it resolves to null and no profiling
     * is set, onViewCreated adds no screen.
     */
    private var training: Training? = null
    /**
     * Set only when a sequence uid argument is present, and its presence routes the dialog through
     * the profiling intro instead of the training-based choice.
     */
    private var profiling: SequenceProfiling? = null

    private var allowCancel = false

    /**
     * Held only after showResultScreen runs, so onResume refreshes nothing before the result
     * screen exists.
     */
    private var resultScreen: MicroLearningResultView? = null

    companion object {
        @JvmStatic
        fun newInstance(training: Training, allowCancel: Boolean): MicroLearningDialogFragment {
            val fragment = MicroLearningDialogFragment()
            val arguments = Bundle()
            arguments.putString(PARAM_TRAINING_ID, training.uid)
            arguments.putBoolean(PARAM_ALLOW_CANCEL, allowCancel)
            fragment.arguments = arguments
            return fragment
        }

        /**
         * Dialogs opened after profiling are never cancelable, because the cancel flag is written
         * as false.
         */
        @JvmStatic
        fun newInstance(sequenceProfiling: SequenceProfiling): MicroLearningDialogFragment {
            val fragment = MicroLearningDialogFragment()
            val arguments = Bundle()
            arguments.putString(PARAM_TRAINING_ID, sequenceProfiling.training.uid)
            arguments.putString(PARAM_SEQUENCE_ID, sequenceProfiling.uid)
            arguments.putBoolean(PARAM_ALLOW_CANCEL, false)
            fragment.arguments = arguments
            return fragment
        }

        private const val PARAM_TRAINING_ID = "arg_training_id"
        private const val PARAM_SEQUENCE_ID = "arg_sequence_id"
        private const val PARAM_ALLOW_CANCEL = "arg_allow_cancel"
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each value is read back from the Bundle filled by one of the newInstance methods.
        arguments?.let { arguments ->
            training = EntitiesFactory.entityForUID("Training", requireArguments().getString(PARAM_TRAINING_ID)) as Training?
            allowCancel = requireArguments().getBoolean(PARAM_ALLOW_CANCEL)

            val sequenceId = requireArguments().getString(PARAM_SEQUENCE_ID)
            // Only the profiling factory writes a sequence uid, so the null value from the
            // training factory skips this lookup.
            if (!TextUtils.isEmpty(sequenceId)) {
                profiling = Sequence.sequenceForTraining(sequenceId, training?.uid) as SequenceProfiling
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Cancelability follows the argument: it is true only when the training factory was given
        // allowCancel = true.
        isCancelable = allowCancel

        // Screen choice: with profiling, the profiling intro is shown; otherwise a training whose
        // path is already generated goes straight to configuration, and one without a generated
        // path first sees the presentation screen.
        if (profiling == null) {
            training?.let { training ->
                if (training.isTrainingPathGenerated)
                    this.showMicroLearningConfigurationScreen()
                else
                    this.showMicroLearningPresentationScreen()
            }
        } else
            this.showMicroLearningProfilingScreen()

        updateDialog()
    }

    override fun onResume() {
        super.onResume()

        // Notification permission may have changed while the app was paused, for instance after
        // the Settings button opened the app details page, so the message is recomputed on every
        // resume.
        resultScreen?.let { resultScreen ->
            // Update result screen if needed
            val notificationsEnabled = NotificationManager.sharedInstance().notificationsEnabled(resultScreen.context)
            resultScreen.updateNotificationMessage(notificationsEnabled)
            updateDialog()
        }
    }

    private fun showMicroLearningConfigurationScreen() {
        training?.let { training ->
            val context = requireContext()
            val configurationScreen = MicroLearningConfigurationView(context)

            // The first listener advances to the result screen and the second dismisses the
            // dialog; profiling may be null here.
            configurationScreen.configure(
                    training,
                    profiling,
                    allowCancel,
                    View.OnClickListener {
                        this.showResultScreen()
                    },
                    View.OnClickListener {
                        this.dismiss()
                    }
            )

            addNewScreenAndGo(configurationScreen)
        }
    }

    private fun showMicroLearningPresentationScreen() {
        val context = requireContext()
        val screen = AlertDialogView(context)

        screen.setIconResLottie(R.raw.animation_micro_learning)
        screen.setTitleKey("MicroLearningPopupViewController.title")
        screen.setMessageKey("MicroLearningPopupViewController.microLearningPresentation.message")
        screen.setPositiveKey("globals.continue")
        screen.setPositiveAction(View.OnClickListener {
            this.showMicroLearningConfigurationScreen()
        })

        screen.configure()
        addNewScreenAndGo(screen)
    }

    /**
     * Uses the same layout as the presentation screen except for the message key, and both
     * continue to the configuration screen.
     */
    private fun showMicroLearningProfilingScreen() {
        val context = requireContext()
        val screen = AlertDialogView(context)

        screen.setIconResLottie(R.raw.animation_micro_learning)
        screen.setTitleKey("MicroLearningPopupViewController.title")
        screen.setMessageKey("MicroLearningPopupViewController.afterProfilingPresentation.message")
        screen.setPositiveKey("globals.continue")
        screen.setPositiveAction(View.OnClickListener {
            this.showMicroLearningConfigurationScreen()
        })

        screen.configure()
        addNewScreenAndGo(screen)
    }

    private fun showResultScreen() {
        val context = requireContext()
        val resultScreen = MicroLearningResultView(context)

        // Notification state is read once here, and later changes reach the view only through
        // onResume.
        resultScreen.configure(
                training,
                NotificationManager.sharedInstance().notificationsEnabled(resultScreen.context),
                View.OnClickListener { // Continue button
                    this.dismiss()
                },
                View.OnClickListener { // Settings button
                    NavigationUtils.startInstalledAppDetailsActivity(requireContext())
                }
        )

        // Stored before the screen is added so that onResume can find it.
        this.resultScreen = resultScreen
        addNewScreenAndGo(resultScreen)
    }
}
