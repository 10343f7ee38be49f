/*
 * Shows the Contact screen: the localized contact blocks plus platform info, three styled action
 * buttons and a one-shot rocket animation. A button is hidden, with its gap view, when config
 * lacks the matching mail address, share URL or positive rating count. Clicks post IntentEvents on
 * the default EventBus for another component to handle. One second after resume, the rocket flies
 * upward along a random straight path, its image pre-rotated to match the direction.
 */
package com.cylelix.lom.dashboard.contact

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView

import com.google.android.material.button.MaterialButton
import com.cylelix.framework.utils.ValuesUtils
import com.cylelix.lom.R
import com.cylelix.lom.blocksList.BlocksList
import com.cylelix.lom.dashboard.DashboardFragment
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.blockUtils.BlockInterface
import com.cylelix.lom.events.IntentEvent
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.invisible
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.styleMaterial
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.utils.Utils
import com.cylelix.lom.utils.analytics.EventsTrackingManager
import com.cylelix.lom.utils.configuration.AppConfig
import com.cylelix.lom.utils.configuration.ConfigurationManager

import org.greenrobot.eventbus.EventBus

import kotlin.math.PI
import kotlin.math.atan2

class ContactFragment : DashboardFragment()
{
    /**
     * Set true in onAnimationStart and checked by the delayed onResume callback, so later resumes
     * of the same instance skip the animation; it is not saved, so a recreated fragment plays it
     * again.
     */
    private var rocketAnimationPlayed = false

    override fun getLayoutResource(): Int = R.layout.fragment_contact
    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {

        super.onViewCreated(view, savedInstanceState)

        val container = requireView().findViewById<BlocksList>(R.id.blockList)
        container.configureWithBlocks(contactsBlocks(), 0, AssetsManager.sharedInstance(), styleManager, false)
    }

    override fun configureStyle() {

        view?.setBackgroundColor(styleManager.colorForKey("contact.background"))

        val contactButton = requireView().findViewById<MaterialButton>(R.id.contactButton)
        contactButton.styleMaterial("button", caption = "ContactViewController.contact.button".localized())
        val shareButton = requireView().findViewById<MaterialButton>(R.id.shareButton)
        shareButton.styleMaterial("button", caption = "ContactViewController.share.button".localized())
        val rateButton = requireView().findViewById<MaterialButton>(R.id.rateButton)
        rateButton.styleMaterial("button", caption = "ContactViewController.rate.button".localized())

        requireView().findViewById<MaterialButton>(R.id.contactButton).setOnClickListener {
            contactButtonClick()
        }
        requireView().findViewById<MaterialButton>(R.id.shareButton).setOnClickListener {
            shareButtonClick()
        }
        requireView().findViewById<MaterialButton>(R.id.rateButton).setOnClickListener {
            rateButtonClick()
        }

        if (TextUtils.isEmpty(AppConfig.sharedInstance().contactMail()))
        {
            requireView().findViewById<MaterialButton>(R.id.contactButton).gone()
            requireView().findViewById<View>(R.id.contactGap).gone()
        }

        if (TextUtils.isEmpty(AppConfig.sharedInstance().shareApplicationUrl()))
        {
            requireView().findViewById<MaterialButton>(R.id.shareButton).gone()
            requireView().findViewById<View>(R.id.shareGap).gone()
        }

        // The rate button stays only when applicationRatingStartsCount is non-null and converts to
        // an integer above zero; the null test runs first, so integerFromObject never sees null,
        // and a count of 0 or less hides it.
        if (ConfigurationManager.get().applicationRatingStartsCount == null || ValuesUtils.integerFromObject(ConfigurationManager.get().applicationRatingStartsCount)<=0)
        {
            requireView().findViewById<MaterialButton>(R.id.rateButton).gone()
            requireView().findViewById<View>(R.id.rateGap).gone()
        }
    }

    private fun contactsBlocks(): List<BlockInterface>
    {
        val contactBlocks: MutableList<BlockInterface> = readBlocksFromFile(CONTACT_FILE, "contact.text")
        contactBlocks += addPlatformInformation()
        return contactBlocks
    }

    override fun onResume()
    {
        super.onResume()

        // The check runs 1000 ms later, when the fragment's view may already be gone; hence view
        // != null before executeAnimation, whose steps call requireView.
        requireView().findViewById<ImageView>(R.id.rocket).postDelayed({
            if(view != null && !ConfigurationManager.get().hideRocketInContact && !rocketAnimationPlayed)
            {
                executeAnimation()
            }
        }, 1000)
    }

    /**
     * The listener keeps the rocket visible only while it moves, showing it at start and hiding it
     * at end, so with fillAfter it does not stay drawn at the final offset.
     */
    private fun executeAnimation()
    {
        val animation = buildAnimation()
        animation.setAnimationListener(object : Animation.AnimationListener
        {
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationStart(animation: Animation) {
                requireView().findViewById<ImageView>(R.id.rocket).visible()
                rocketAnimationPlayed = true
            }
            override fun onAnimationEnd(animation: Animation) {
                requireView().findViewById<ImageView>(R.id.rocket).invisible()
            }
        })
        requireView().findViewById<ImageView>(R.id.rocket).startAnimation(animation)
    }

    /**
     * Moves the rocket from y0 = view height to y1 = -400 as pixel offsets from its layout
     * position, with start and end x each drawn independently from [20, 20 + xMax). Example: a
     * 1080 px view and a 100 px rocket give xMax = 940, so x values fall between 20 and 960.
     */
    private fun buildAnimation(): Animation
    {
        val y0 = this.requireView().height.toFloat()
        val y1 = -400f
        val xMax = this.requireView().width.toFloat() - 40 - requireView().findViewById<ImageView>(R.id.rocket).width
        val x0 = 20f + xMax * Math.random().toFloat()
        val x1 = 20f + xMax * Math.random().toFloat()
        val animation = TranslateAnimation(
                TranslateAnimation.ABSOLUTE,
                x0,
                TranslateAnimation.ABSOLUTE,
                x1,
                TranslateAnimation.ABSOLUTE,
                y0,
                TranslateAnimation.ABSOLUTE,
                y1)

        // A factor of 0.5 accelerates more gently than the default factor of 1.
        animation.interpolator = AccelerateInterpolator(0.5f)
        animation.duration = ROCKET_ANIMATION_DURATION
        animation.fillAfter = true

        // atan2(dy, dx) with dy = y0 - y1 > 0, minus PI/2, gives 0 for a vertical path. Example:
        // x0 = 500, x1 = 300 gives dx = 200 and an angle just below 0, so the image turns
        // counterclockwise toward the left-moving end point.
        val angle = atan2((y0 - y1).toDouble(), (x0 - x1).toDouble()) - PI/2
        updateRocketImageForRotation(angle.toFloat())

        return animation
    }

    /**
     * Decodes the rocket PNG, draws it rotated into a new ARGB bitmap sized by Utils.dpToPixel of
     * its decoded size, and sets that bitmap on the rocket view. The pivot is the decoded image's
     * centre, and anything rotated past the output bounds is clipped.
     */
    private fun updateRocketImageForRotation(angle: Float)
    {
        val rocketBitmap = BitmapFactory.decodeStream(AssetsManager.sharedInstance().inputStreamForFile("ui/contact/tom_rocket.png"))
        rocketBitmap.density = 320

        val output = Bitmap.createBitmap(
            Utils.dpToPixel(requireContext(), rocketBitmap.width),
            Utils.dpToPixel(requireContext(), rocketBitmap.height),
            Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        // Canvas.rotate takes degrees, so the radian angle is converted first.
        canvas.rotate(Math.toDegrees(angle.toDouble()).toFloat(), rocketBitmap.width / 2f, rocketBitmap.height / 2f)
        canvas.drawBitmap(rocketBitmap, 0f, 0f, null)

        requireView().findViewById<ImageView>(R.id.rocket).setImageBitmap(output)
    }

    private fun contactButtonClick()
    {
        // Only the contact button also records an analytics event before posting its intent.
        EventsTrackingManager.trackEvent("SupportContacted", "Social")
        EventBus.getDefault().post(IntentEvent(IntentEvent.IntentEventType.SendContactMail))
    }
    private fun shareButtonClick()
    {
        EventBus.getDefault().post(IntentEvent(IntentEvent.IntentEventType.ShareApplication))
    }
    private fun rateButtonClick()
    {
        EventBus.getDefault().post(IntentEvent(IntentEvent.IntentEventType.RateApplication))
    }

    companion object {
        /**
         * Milliseconds for the whole flight.
         */
        private const val ROCKET_ANIMATION_DURATION: Long = 2000

        private const val CONTACT_FILE = "data/\$(LANGUAGE)/contact.json"

        fun newInstance(): ContactFragment {

            return ContactFragment()
        }
    }
}
