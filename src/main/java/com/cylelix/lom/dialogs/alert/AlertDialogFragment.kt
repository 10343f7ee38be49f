/*
 * Shows a one-screen alert whose icon, texts and two button listeners come from configure and are
 * applied when the activity is created. configure must be called before onActivityCreated, because
 * configureScreen reads the stored fields only at that point. Both buttons run their optional
 * listener and then always dismiss the dialog.
 */
package com.cylelix.lom.dialogs.alert

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View

import com.cylelix.lom.dialogs.AbstractDialogContainerFragment
import com.cylelix.lom.dialogs.views.AlertDialogView

class AlertDialogFragment: AbstractDialogContainerFragment() {
    companion object {
        @JvmStatic
        fun newInstance(): AlertDialogFragment {
            return AlertDialogFragment()
        }
    }

    /**
     * Both resource ids stay at -1 when configure is never called, and that value is passed to the
     * view unchanged.
     */
    private var iconResLottie: Int = -1
    private var iconResVector: Int = -1
    private var iconStaticPath: String? = null
    private var iconDrawable: Drawable? = null
    private var title: String? = null
    private var message: String? = null
    private var positiveCaption: String? = null
    private var positiveAction: View.OnClickListener? = null
    private var negativeCaption: String? = null
    private var negativeAction: View.OnClickListener? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        configureScreen()
    }

    /**
     * Only stores the values. Nothing is shown until configureScreen runs in onActivityCreated,
     * and calls made after that do not change the screen already built.
     */
    fun configure(iconResLottie: Int, iconResVector: Int, iconStaticPath: String?, iconDrawable: Drawable?, title: String?, message: String?, positiveCaption: String?, positiveAction: View.OnClickListener?, negativeCaption: String?, negativeAction: View.OnClickListener?) {
        this.iconResLottie = iconResLottie
        this.iconResVector = iconResVector
        this.iconStaticPath = iconStaticPath
        this.iconDrawable = iconDrawable
        this.title = title
        this.message = message
        this.positiveCaption = positiveCaption
        this.positiveAction = positiveAction
        this.negativeCaption = negativeCaption
        this.negativeAction = negativeAction
    }

    private fun configureScreen() {
        // Dialog views
        val screen = AlertDialogView(requireContext())
        screen.setIconResLottie(iconResLottie)
        screen.setIconResVector(iconResVector)
        screen.setIcon(iconDrawable)
        screen.setIconPath(iconStaticPath)
        screen.setTitle(title)
        screen.setMessage(message)
        screen.setPositiveKey(positiveCaption)
        // Wraps the stored listener so that the dialog closes after it runs; with no listener, the
        // button only closes the dialog.
        screen.setPositiveAction(View.OnClickListener {
            if(positiveAction != null) {
                positiveAction!!.onClick(it)
            }
            dismiss()
        })
        screen.setNegativeKey(negativeCaption)
        // Same wrapping for the negative button: run the optional listener, then dismiss.
        screen.setNegativeAction(View.OnClickListener {
            if(negativeAction != null) {
                negativeAction!!.onClick(it)
            }
            dismiss()
        })
        screen.configure()
        // The single screen goes into the container without the animated switch that
        // addNewScreenAndGo is used for elsewhere; updateDialog then refreshes the container.
        addNewScreen(screen)
        // manage screens
        updateDialog()
    }

}
