package com.cylelix.lom.dialogs.cgu

import android.os.Bundle
import android.view.View
import com.cylelix.lom.R
import com.cylelix.lom.dialogs.AbstractDialogContainerFragment
import com.cylelix.lom.dialogs.views.AlertDialogView
import com.cylelix.lom.events.loading.HideLoadingEvent
import com.cylelix.lom.utils.analytics.EventsTrackingManager
import com.cylelix.lom.utils.configuration.ConfigurationManager
import com.cylelix.lom.utils.preferences.PreferencesUtils
import org.greenrobot.eventbus.EventBus

/**
 * The end user license agreement (conditions of use) the user must accept before logging in or registering,
 * when the configuration asks for it (checkCGUEnabled). Accepting it is remembered on the device and posts
 * [CGUAcceptedEvent]: the login screen then goes on with the action that was waiting for it.
 * Declining it closes the dialog and the login screen stays as it is.
 */
class EULADialogFragment : AbstractDialogContainerFragment() {

    /**
     * The conditions of use were accepted.
     * @param afterProfileCreation true when they were asked after the creation of the profile
     */
    class CGUAcceptedEvent(val afterProfileCreation: Boolean)

    private var afterProfileCreation = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments count as the login case.
        afterProfileCreation = arguments?.getBoolean(ARG_AFTER_PROFILE_CREATION, false) ?: false
        // The back key and outside touches do not close it: the user must accept or decline.
        isCancelable = false
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        showAgreementScreen()
    }

    private fun showAgreementScreen() {
        val screen = AlertDialogView(requireContext())
        screen.setIconResLottie(R.raw.animation_padlock)
        screen.setTitleKey(if (afterProfileCreation) "CGUViewController.afterProfileCreation.title" else "CGUViewController.title")
        screen.setMessageKey("CGUViewController.message")
        screen.setPositiveKey("globals.accept")
        screen.setPositiveAction(View.OnClickListener { accept() })
        screen.setNegativeKey("globals.decline")
        screen.setNegativeAction(View.OnClickListener { decline() })
        screen.configure()
        addNewScreen(screen)
        updateDialog()
    }

    private fun accept() {
        // Stored before the event is posted, so isAcceptanceRequired already returns false for
        // whoever handles the event.
        PreferencesUtils.set(CGU_ACCEPTED_KEY, true)
        EventsTrackingManager.trackEvent("CGUAccepted", "Action")
        // Dismissed before posting, so the handler runs while the dialog is already closing.
        dismiss()
        EventBus.getDefault().post(CGUAcceptedEvent(afterProfileCreation))
    }

    private fun decline() {
        EventsTrackingManager.trackEvent("CGUDeclined", "Action")
        dismiss()
        // Declining posts HideLoadingEvent instead of CGUAcceptedEvent, so nothing resumes.
        EventBus.getDefault().post(HideLoadingEvent())
    }

    companion object {
        private const val ARG_AFTER_PROFILE_CREATION = "arg_after_profile_creation"
        /**
         * A single flag for the device, shared by both cases. While it is set, acceptance is not
         * asked again.
         */
        private const val CGU_ACCEPTED_KEY = "cgu_accepted"

        @JvmStatic
        @JvmOverloads
        fun newInstance(afterProfileCreation: Boolean = false): EULADialogFragment {
            return EULADialogFragment().apply {
                arguments = Bundle().apply { putBoolean(ARG_AFTER_PROFILE_CREATION, afterProfileCreation) }
            }
        }

        /**
         * @return whether the conditions of use must be accepted before logging in: the configuration asks for it and
         * they were not accepted yet on this device
         */
        @JvmStatic
        fun isAcceptanceRequired(): Boolean {
            // Both conditions must hold: with checkCGUEnabled off, this returns false even if the
            // conditions were never accepted.
            return ConfigurationManager.get().checkCGUEnabled && !PreferencesUtils.get(CGU_ACCEPTED_KEY, false)
        }
    }
}
