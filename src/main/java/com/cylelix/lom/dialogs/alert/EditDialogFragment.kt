/*
 * Shows a one-screen dialog with a text field; the icon, texts, hint and two text-receiving
 * actions come from configure and are applied when the activity is created. configure must be
 * called before onActivityCreated, because configureScreen reads the fields only then. Both
 * buttons pass the field's current text to their optional action and then always dismiss the
 * dialog.
 */
package com.cylelix.lom.dialogs.alert

import android.graphics.drawable.Drawable
import android.os.Bundle

import com.cylelix.lom.dialogs.AbstractDialogContainerFragment
import com.cylelix.lom.dialogs.views.EditDialogView

class EditDialogFragment: AbstractDialogContainerFragment() {
    companion object {
        @JvmStatic
        fun newInstance(): EditDialogFragment {
            return EditDialogFragment()
        }
    }

    /**
     * Both resource ids default to -1 when configure does not supply them, and that value is
     * passed to the view unchanged.
     */
    private var iconResLottie: Int = -1
    private var iconResVector: Int = -1
    private var iconStaticPath: String? = null
    private var iconDrawable: Drawable? = null
    private var title: String? = null
    private var message: String? = null
    /**
     * Hint text applied to the field through setEditHintText, which is not the key-based
     * setEditHint.
     */
    private var editHint: String? = null
    private var positiveCaption: String? = null
    /**
     * Receives the entered text through executeAction when the positive button is pressed.
     */
    private var positiveAction: EditDialogView.Action? = null
    private var negativeCaption: String? = null
    private var negativeAction: EditDialogView.Action? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        configureScreen()
    }

    /**
     * Only stores the values. configureScreen applies them once in onActivityCreated, so later
     * calls do not change a screen already shown.
     */
    fun configure(iconResLottie: Int, iconResVector: Int, iconStaticPath: String?, iconDrawable: Drawable?, title: String?, message: String?, editHint: String?, positiveCaption: String?, positiveAction: EditDialogView.Action?, negativeCaption: String?, negativeAction: EditDialogView.Action?) {
        this.iconResLottie = iconResLottie
        this.iconResVector = iconResVector
        this.iconStaticPath = iconStaticPath
        this.iconDrawable = iconDrawable
        this.title = title
        this.message = message
        this.editHint = editHint
        this.positiveCaption = positiveCaption
        this.positiveAction = positiveAction
        this.negativeCaption = negativeCaption
        this.negativeAction = negativeAction
    }

    private fun configureScreen() {
        // Dialog views
        val screen = EditDialogView(requireContext())
        screen.setIconResLottie(iconResLottie)
        screen.setIconResVector(iconResVector)
        screen.setIcon(iconDrawable)
        screen.setIconPath(iconStaticPath)
        screen.setTitle(title)
        screen.setMessage(message)
        screen.setEditHintText(editHint)
        screen.setPositiveKey(positiveCaption)
        // The action runs with the entered text, and only then is the dialog dismissed. Without an
        // action the button just closes the dialog and discards the text.
        screen.setPositiveEditAction { editTextValue ->
            if(positiveAction != null) {
                positiveAction!!.executeAction(editTextValue)
            }
            dismiss()
        }
        screen.setNegativeKey(negativeCaption)
        // The negative button also receives the current text, so a cancel handler can inspect what
        // was typed before the dialog closes.
        screen.setNegativeEditAction { editTextValue ->
            if(negativeAction != null) {
                negativeAction!!.executeAction(editTextValue)
            }
            dismiss()
        }
        screen.configure()
        addNewScreen(screen)
        // manage screens
        updateDialog()
    }

}
