/*
 * Shows a dialog whose content is a stack of screens held in a ViewFlipper, with a header picto
 * that follows whichever screen is displayed. Screens are appended with addNewScreen,
 * addNewScreenAndGo or a ShowNextEvent from the event bus, moved between with slide animations,
 * and removed from the end with removeLastScreen. When a slide-in animation ends, flipListener
 * calls updateDialog. It copies the icon properties of the displayed DialogView into the icon
 * fields, and configurePicto then shows a Lottie animation, shows a static image, or hides the
 * picto area. The lifecycle runs in order: onCreate sets the style, onCreateView inflates
 * layoutResource, onActivityCreated configures the window and flipper, and onResume sizes the
 * window and attaches the listener.
 */
package com.cylelix.lom.dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ViewFlipper
import androidx.annotation.LayoutRes
import com.airbnb.lottie.LottieAnimationView
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.cylelix.framework.utils.UIUtils
import com.cylelix.lom.R
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.dialogs.views.DialogView
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.LottieUtils
import com.cylelix.lom.utils.configuration.StyleManager
import org.greenrobot.eventbus.Subscribe

abstract class AbstractDialogContainerFragment : AbstractDialogFragment() {

    /**
     * onEvent ignores an instance whose viewGroup is null.
     */
    class ShowNextEvent(var viewGroup: ViewGroup?)

    class ShowPreviousEvent

    /**
     * These four fields mirror the displayed screen's icon. A value of -1 or null means the screen
     * has no icon of that kind.
     */
    private var iconLottieResID = -1
    private var iconVectorResID = -1
    private var iconStaticPath: String? = null
    private var iconDrawable: Drawable? = null
    private val styleManager: StyleManager = StyleManager.sharedInstance()
    /**
     * This is read only when an animated picto is configured, so a change takes effect at the next
     * updateDialog.
     */
    private var lottieRepeat: Boolean = false

    /**
     * Any layout returned here needs a viewFlipper, because flipperView calls findViewById on it
     * and expects a non-null result.
     */
    @get:LayoutRes
    open val layoutResource: Int
        get() = R.layout.fragment_dialog_picto

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutResource, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs here because it needs both the inflated view, through requireView, and the
        // dialog's window.
        configureDialog()
    }

    override fun onResume() {
        super.onResume()
        resizeDialog()
        // The flipper's inAnimation must already exist here, and configureDialog sets it. Without
        // a listener, updateDialog would not run when an animation ends.
        flipperView.inAnimation.setAnimationListener(flipListener)
    }

    private fun configureDialog() {
        // The transparent window background leaves only the root view's popup.background colour
        // visible.
        dialog?.window?.attributes?.windowAnimations = R.style.BadgeDialogAnimation
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        //animations
        flipperView.setInAnimation(flipperView.context, R.anim.slide_in_from_right)
        flipperView.setOutAnimation(flipperView.context, R.anim.slide_out_to_left)

        //picto view rounding
        pictoView?.hierarchy?.roundingParams = RoundingParams.asCircle()
        //background
        view?.setBackgroundColor(styleManager.colorForKey("popup.background"))
    }

    protected fun resizeDialog() {
        dialog?.window?.run {
            // Width is the screen width times the fraction resource. For example, 1080 px × 0.9
            // gives 972. Height wraps the content.
            val dialogWidth = (UIUtils.getScreenWidth(
                requireActivity()
            ) * resources.getFraction(R.fraction.dialog_width_percentage, 1, 1)).toInt()
            val lp = attributes
            lp.width = dialogWidth
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Assigning attributes back is what makes the window apply the new size.
            attributes = lp
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // region Utils
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private val flipperView: ViewFlipper
        get() = requireView().findViewById(R.id.viewFlipper)

    private val pictoView: SimpleDraweeView?
        get() = requireView().findViewById(R.id.pictoView)

    // endregion

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // region Screen switch methods
    ////////////////////////////////////////////////////////////////////////////////////////////////

    protected fun addNewScreen(viewGroup: ViewGroup?) {
        // The new view is appended without flipping. updateDialog reads the displayed child, which
        // becomes this view only when the flipper was empty.
        flipperView.addView(viewGroup, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        updateDialog()
    }

    protected fun addNewScreenAndGo(viewGroup: ViewGroup?) {
        flipperView.addView(viewGroup, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        // showNext moves one step, so it reaches the new screen only if the second-to-last screen
        // was displayed.
        showNext()
    }

    protected fun removeLastScreen() {
        // nothing to remove while the first screen is displayed
        if (flipperView.displayedChild == 0) {
            return
        }
        // If the last screen is displayed, the code slides back first and removes the screen after
        // ANIMATION_DURATION, so its slide-out can finish. The flipper is captured locally so the
        // delayed lambda does not call requireView later.
        if (flipperView.displayedChild == flipperView.childCount - 1) {
            showPrevious()
            val flipper = flipperView
            flipper.postDelayed({
                flipper.removeViewAt(flipper.childCount - 1)
            }, ANIMATION_DURATION)
        } else {
            // Here the last screen is not displayed, so it can be removed immediately without
            // animating.
            flipperView.removeViewAt(flipperView.childCount - 1)
        }
    }

    fun showNext() {
        //check we aren't in the last panel
        if (flipperView.displayedChild < flipperView.childCount - 1) {
            //reset animations before use them
            flipperView.setInAnimation(flipperView.context, R.anim.slide_in_from_right)
            flipperView.setOutAnimation(flipperView.context, R.anim.slide_out_to_left)
            flipperView.inAnimation.setAnimationListener(flipListener)
            flipperView.showNext()
        }
    }

    fun showPrevious() {
        // This guard checks only childCount. From the first screen, ViewFlipper.showPrevious wraps
        // to the last child.
        if (flipperView.childCount > 1) {
            flipperView.setInAnimation(flipperView.context, R.anim.slide_in_from_left)
            flipperView.setOutAnimation(flipperView.context, R.anim.slide_out_to_right)
            flipperView.inAnimation.setAnimationListener(flipListener)
            flipperView.showPrevious()
        }
    }

    private val flipListener = object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {

        }

        // displayedChild already points to the new screen during the slide, but the picto changes
        // only once the slide-in has finished.
        override fun onAnimationEnd(animation: Animation) {
            updateDialog()
        }

        override fun onAnimationRepeat(animation: Animation) {

        }
    }

    protected fun updateDialog() {
        // Every flipper child must be a DialogView, or the cast throws. Inside with, unqualified
        // names resolve to the DialogView, which is why the fragment's fields are written through
        // this@.
        with(this.flipperView.getChildAt(this.flipperView.displayedChild) as DialogView) {
            this@AbstractDialogContainerFragment.iconLottieResID = iconLottieResourceID
            this@AbstractDialogContainerFragment.iconStaticPath = iconStaticPath
            this@AbstractDialogContainerFragment.iconVectorResID = iconVectorResourceID
            this@AbstractDialogContainerFragment.iconDrawable = iconDrawable
        }
        configurePicto()
    }

    // endregion

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // region Picto
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private fun configurePicto() {
        // The picto area is hidden only when no icon of any kind is set and the layout contains
        // pictoLayout.
        if (this.iconLottieResID == -1 &&
            this.iconVectorResID == -1 &&
            this.iconStaticPath == null &&
            this.iconDrawable == null &&
            (requireView().findViewById<FrameLayout>(R.id.pictoLayout) != null)
        ) {
            requireView().findViewById<FrameLayout>(R.id.pictoLayout).gone()
        } else {
            requireView().findViewById<FrameLayout>(R.id.pictoLayout)?.visible()
            // Branches are tried in priority order: Lottie, then static path, then vector
            // resource, then drawable. For example, a screen with both a Lottie id and a drawable
            // shows the animation.
            when {
                iconLottieResID != -1 -> configureAnimatedPicto(iconLottieResID)
                // The let itself configures the picto. Its Unit result is non-null, so this branch
                // is taken exactly when AssetsManager returns an image for the path.
                AssetsManager.sharedInstance().imageForFile(this.iconStaticPath)?.let { configureStaticPicto(it) } != null -> {
                }
                iconVectorResID != -1 -> configureStaticPicto(iconVectorResID)
                // iconDrawable is a mutable property, so it cannot be smart-cast after the null
                // check, and !! is used instead.
                iconDrawable != null -> configureStaticPicto(iconDrawable!!)
            }
        }
    }

    private fun configureAnimatedPicto(iconLottieResID: Int) {
        val animationView = requireView().findViewById<LottieAnimationView>(R.id.animationView)
        LottieUtils.setLottieAnimationWithColor(
            animationView,
            iconLottieResID,
            styleManager.colorForKey("popup.picto"),
            lottieRepeat
        )
        // This hides pictoView and reveals animationView.
        showAnimation(true)
    }

    private fun configureStaticPicto(vectorResID: Int) {
        if (pictoView != null) {
            // The vector resource is tinted with the popup.picto colour before being shown.
            configureStaticPicto(DrawableUtils.getTintedDrawable(requireContext(), vectorResID, styleManager.colorForKey("popup.picto")))
        }
    }

    private fun configureStaticPicto(drawable: Drawable?) {
        if (pictoView != null) {
            pictoView?.setImageDrawable(drawable)
            // Only one of pictoView and animationView stays visible at a time.
            showAnimation(false)
        }
    }

    private fun showAnimation(isAnimation: Boolean) {
        if (isAnimation) {
            pictoView?.gone()
            requireView().findViewById<LottieAnimationView>(R.id.animationView)?.visible()
        } else {
            pictoView?.visible()
            requireView().findViewById<LottieAnimationView>(R.id.animationView)?.gone()
        }
    }

    fun setLottieRepeat(lottieRepeat: Boolean) {
        this.lottieRepeat = lottieRepeat
    }

    // endregion

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // region Events
    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Subscribe
    fun onEvent(event: ShowNextEvent) {
        // addNewScreenAndGo appends the view and advances one screen.
        event.viewGroup?.let {
            addNewScreenAndGo(it)
        }
    }

    @Subscribe
    fun onEvent(@Suppress("UNUSED_PARAMETER") event: ShowPreviousEvent) {
        showPrevious()
    }

    // endregion

    companion object {
        /**
         * This delay, in milliseconds, is how long removeLastScreen waits for the backward slide
         * before removing the view.
         */
        private const val ANIMATION_DURATION = 500L
    }
}
