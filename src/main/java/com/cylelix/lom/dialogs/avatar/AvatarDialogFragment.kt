/*
 * Shows a single-screen dialog with an avatar animation and a title and message taken from the
 * fragment arguments. Tapping yes posts a ChangeAvatarEvent on the default EventBus and closes the
 * dialog; tapping no only closes it. Every dismissal then runs the optional action set through
 * configureWithDismissAction. The arguments are read in onCreate, which comes before onViewCreated
 * builds the screen from them.
 */
package com.cylelix.lom.dialogs.avatar

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import com.cylelix.lom.R
import com.cylelix.lom.dialogs.AbstractDialogContainerFragment
import com.cylelix.lom.dialogs.views.AlertDialogView
import com.cylelix.lom.events.ChangeAvatarEvent
import org.greenrobot.eventbus.EventBus

class AvatarDialogFragment : AbstractDialogContainerFragment() {
    
    private lateinit var title: String
    private lateinit var message: String
    
    private var action: Runnable? = null

    companion object {
        private const val ARGS_TITLE = "arg_title"
        private const val ARGS_MESSAGE = "arg_message"

        fun newInstanceNoAvatar(title: String, message: String) =
            AvatarDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARGS_TITLE, title)
                    putString(ARGS_MESSAGE, message)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // newInstanceNoAvatar sets both keys; the !! throws if either one is missing from the
            // bundle.
            title = requireArguments().getString(ARGS_TITLE)!!
            message = requireArguments().getString(ARGS_MESSAGE)!!
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showNoAvatarScreen()
    }

    /**
     * The action lives only in this field, not in the arguments bundle; onDismiss runs it.
     */
    fun configureWithDismissAction(action: Runnable?) {
        this.action = action
    }

    private fun showNoAvatarScreen() {
        val view = AlertDialogView(requireContext()).apply {
            iconResLottie = R.raw.animation_avatar
            // The this@ qualifier is needed because inside apply a bare title means the
            // AlertDialogView's own property.
            title = this@AvatarDialogFragment.title
            message = this@AvatarDialogFragment.message
            setPositiveKey("globals.yes")
            positiveAction = View.OnClickListener {
                // The event is posted before dismiss(), so any dismiss action runs after the event
                // has gone out.
                EventBus.getDefault().post(ChangeAvatarEvent())
                dismiss()
            }
            setNegativeKey("globals.no")
            negativeAction = View.OnClickListener {
                dismiss()
            }
        }
        view.configure()
        addNewScreen(view)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs on every dismissal path, the yes and no buttons included, and is skipped when
        // action is null.
        action?.run()
    }

}
