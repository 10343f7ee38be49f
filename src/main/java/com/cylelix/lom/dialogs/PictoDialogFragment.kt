/*
 * Base dialog that shows subclass-supplied content views in a ViewFlipper, under a picto taken
 * from pictoDrawable. onViewCreated colours the flipper and onActivityCreated configures the
 * window, the forward slide animations, the root colour and the picto once. onResume then sizes
 * the window. Screens arrive through addContentView or ShowNextEvent, which also flips forward,
 * and ShowPreviousEvent flips back with the reverse animations. Nothing here refreshes the picto
 * after the first configuration.
 */
package com.cylelix.lom.dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ViewFlipper
import androidx.annotation.LayoutRes
import com.airbnb.lottie.LottieAnimationView
import com.facebook.drawee.view.SimpleDraweeView
import com.cylelix.framework.utils.UIUtils
import com.cylelix.lom.R
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.LottieUtils
import com.cylelix.lom.utils.configuration.StyleManager
import org.greenrobot.eventbus.Subscribe

abstract class PictoDialogFragment : AbstractDialogFragment() {

    class ShowNextEvent(var viewGroup: ViewGroup?)

    class ShowPreviousEvent

    private val iconResourceID: Int = -1
    private val animatedIcon: Boolean = false

    @get:LayoutRes
    protected open val layoutResource: Int
        get() = R.layout.fragment_dialog_picto

    /**
     * Subclasses supply this through a getter, which may be evaluated more than once in
     * configurePicto. A null value hides pictoLayout.
     */
    protected abstract val pictoDrawable: Drawable?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutResource, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The flipper takes training.popup.background, while onActivityCreated gives the root view
        // popup.background.
        requireView().findViewById<ViewFlipper>(R.id.viewFlipper).setBackgroundColor(StyleManager.sharedInstance().colorForKey("training.popup.background"))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        dialog?.window?.let {
            // The window gets the badge enter and exit animations and a transparent background, so
            // only the root view's colour shows.
            it.attributes.windowAnimations = R.style.BadgeDialogAnimation
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        requireView().findViewById<ViewFlipper>(R.id.viewFlipper).apply {
            setInAnimation(this@PictoDialogFragment.context, R.anim.slide_in_from_right)
            // Only the forward pair is set here. Once ShowPreviousEvent installs the reverse pair,
            // it stays in place for later flips.
            setOutAnimation(this@PictoDialogFragment.context, R.anim.slide_out_to_left)
        }

        view?.let {
            it.setBackgroundColor(StyleManager.sharedInstance().colorForKey("popup.background"))
        }

        // This runs once, so the picto does not change as screens are flipped.
        configurePicto()
    }

    override fun onResume() {
        super.onResume()
        resizeDialog()
    }

    protected open fun resizeDialog() {
        // Width is the screen width times the fraction resource. For example, 1440 px × 0.8 gives
        // 1152. Height wraps the content.
        val dialogWidth = (UIUtils.getScreenWidth(
            requireActivity()
        ) * resources.getFraction(R.fraction.dialog_width_percentage, 1, 1)).toInt()
        dialog?.window?.let {
            val lp = it.attributes
            lp.width = dialogWidth
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Reassigning attributes makes the window apply the new size.
            it.attributes = lp
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // region Picto
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private fun configurePicto() {
        if (iconResourceID == -1 &&
            this.pictoDrawable == null &&
            (requireView().findViewById<FrameLayout>(R.id.pictoLayout) != null)
        ) {
            // This is reached only when no drawable is supplied and the layout contains
            // pictoLayout.
            requireView().findViewById<FrameLayout>(R.id.pictoLayout).gone()
        } else {
            when {
                animatedIcon -> configureAnimatedPicto(iconResourceID)
                // The let does the work. Its Unit result is non-null, so this branch is taken
                // whenever pictoDrawable is non-null.
                this.pictoDrawable?.let { configureStaticPicto(it) } != null -> {
                }
                iconResourceID != -1 -> configureStaticPicto(iconResourceID)
            }
        }
    }

    private fun configureAnimatedPicto(pictoVectorResID: Int) {
        val animationView = requireView().findViewById<LottieAnimationView>(R.id.animationView)
        LottieUtils.setLottieAnimationWithColor(animationView, pictoVectorResID, StyleManager.sharedInstance().colorForKey("popup.picto"))
    }

    private fun configureStaticPicto(pictoResID: Int) {
        if (requireView().findViewById<SimpleDraweeView>(R.id.pictoView) != null) {
            // The resource is tinted with the popup.picto colour before display.
            configureStaticPicto(DrawableUtils.getTintedDrawable(requireContext(), pictoResID, StyleManager.sharedInstance().colorForKey("popup.picto")))
        }
    }

    private fun configureStaticPicto(drawable: Drawable?) {
        if (requireView().findViewById<SimpleDraweeView>(R.id.pictoView) != null) {
            // Nothing happens if the layout has no pictoView.
            requireView().findViewById<SimpleDraweeView>(R.id.pictoView).setImageDrawable(drawable)
        }
    }

    // endregion

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // region Screen switch methods
    ////////////////////////////////////////////////////////////////////////////////////////////////

    fun addContentView(viewGroup: ViewGroup?) {
        (requireView().findViewById(R.id.viewFlipper) as ViewFlipper).addView(viewGroup)
    }

    // endregion

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // region Events
    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Subscribe
    fun onEvent(event: ShowNextEvent) {
        // A null viewGroup skips appending, but the flipper still advances.
        if (event.viewGroup != null) {
            addContentView(event.viewGroup)
        }
        // ViewFlipper.showNext wraps from the last child back to the first.
        requireView().findViewById<ViewFlipper>(R.id.viewFlipper).showNext()
    }

    @Subscribe
    fun onEvent(@Suppress("UNUSED_PARAMETER") event: ShowPreviousEvent) {
        val flipperView = requireView().findViewById<ViewFlipper>(R.id.viewFlipper)
        // The flipper moves back only when there is more than one screen. From the first screen it
        // wraps to the last.
        if (flipperView.childCount > 1) {
            flipperView.setInAnimation(flipperView.context, R.anim.slide_in_from_left)
            flipperView.setOutAnimation(flipperView.context, R.anim.slide_out_to_right)
            flipperView.showPrevious()
        }
    }

    // endregion
}
