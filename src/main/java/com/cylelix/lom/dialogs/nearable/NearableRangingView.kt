/*
 * Shows a dialog view that ranges for Estimote nearables listed in an unlock condition, with three
 * pulsing circles whose speed follows the measured proximity. Attaching to a window starts
 * ranging, after a location permission check on Android M and later. Detaching stops ranging and
 * cancels the pending not-found runnable. Discovery callbacks update currentProximity, which
 * refreshAnimationDuration turns into the length of each pulse phase, and a near or immediate
 * reading stops ranging and cancels the timeout. performUnlock records the unlock in Realm and
 * switches the view to its success state.
 */
package com.cylelix.lom.dialogs.nearable

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.estimote.sdk.BeaconManager
import com.estimote.sdk.Nearable
import com.estimote.sdk.SystemRequirementsChecker
import com.estimote.sdk.Utils
import com.estimote.sdk.Utils.Proximity
import com.google.android.material.button.MaterialButton
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.cylelix.framework.platform.PlatformUtils
import com.cylelix.framework.utils.LogUtils
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.model.impl.UnlockCondition
import com.cylelix.lom.data.realm.RealmManager
import com.cylelix.lom.dialogs.AbstractDialogFragment
import com.cylelix.lom.dialogs.views.DialogView
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.style
import com.cylelix.lom.extensions.styleMaterial
import com.cylelix.lom.extensions.upperCased
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.utils.nearables.NearablesManager
import com.cylelix.tom5.acquadiparma.R
import org.greenrobot.eventbus.EventBus

/**
 * Acts as the nearable listener itself, so NearablesManager.startRanging(this) delivers scan
 * results straight to onNearablesDiscovered.
 */
class NearableRangingView
@JvmOverloads
constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), BeaconManager.NearableListener, DialogView {

    // Views
    @BindView(R.id.circles_layout)
    lateinit var circlesLayout: FrameLayout

    @BindView(R.id.circle1)
    lateinit var circle1: View

    @BindView(R.id.circle2)
    lateinit var circle2: View

    @BindView(R.id.circle3)
    lateinit var circle3: View

    @BindView(R.id.ok_image)
    lateinit var okImage: ImageView

    @BindView(R.id.title)
    lateinit var titleTextView: TextView

    @BindView(R.id.description)
    lateinit var descriptionTextView: TextView

    @BindView(R.id.button)
    lateinit var button: MaterialButton
    // Animation
    internal var animatedViews: MutableList<View> = mutableListOf()
    // Length in milliseconds of one pulse phase. It is read when each phase is set up, so a change
    // only affects phases started afterwards.
    private var animationDuration: Long = 0L
    private val styleManager: StyleManager = StyleManager.sharedInstance()
    // Last proximity seen; null only until configureWithUnlockCondition or executeStartRanging
    // sets it to UNKNOWN.
    internal var currentProximity: Proximity? = null

    /**
     * Other properties
     */
    private var languageCode: String? = null
    // Identifiers that count as a match. The list is empty until configureWithUnlockCondition
    // runs, so every discovered nearable is ignored before then.
    private var nearablesUUIDS = listOf<String>()
    internal var unlockCondition: UnlockCondition? = null
    // Posted with a delay when ranging starts and removed on detach or on a near reading, so it
    // runs only if no close match arrives in time.
    private var nearableNotFound: Runnable

    init {
        inflate(context, R.layout.view_nearable_dialog_ranging, this)
        // Binding must follow inflation, since the bound views exist only once the layout is
        // inflated into this view.
        ButterKnife.bind(this)
        nearableNotFound = NearableRangingViewNearableNotFoundClosure
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startRanging()
        SystemRequirementsChecker.check(context, NearableRangingViewOnAttachedToWindowClosure)
    }

    override fun onDetachedFromWindow() {
        // Removing the pending runnable keeps it from firing after the view has left the window.
        removeCallbacks(nearableNotFound)
        NearablesManager.stopRanging()
        super.onDetachedFromWindow()
    }

    /**
     * Configure the view's composition
     */
    fun configureStyle(languageCode: String) {
        this.languageCode = languageCode

        okImage.gone()
        titleTextView.style("popup.title.text")
        descriptionTextView.style("popup.description.text")

        titleTextView.text = localized("NearableUnlockViewController.approachDeviceNearBeacon.title", languageCode).upperCased()
        descriptionTextView.text = localized("NearableUnlockViewController.approachDeviceNearBeacon.caption", languageCode)
        button.styleMaterial("button", cancelKey = localized("globals.cancel", languageCode))

        val colorFilling = styleManager.colorForKey("nearablePopup.diskView.fillColor")
        val colorStroke = styleManager.colorForKey("nearablePopup.diskView.strokeColor")
        // Each circle gets its own drawable instance rather than sharing one.
        circle1.background = DrawableUtils.getRoundDrawable(colorFilling, colorStroke, 1)
        circle2.background = DrawableUtils.getRoundDrawable(colorFilling, colorStroke, 1)
        circle3.background = DrawableUtils.getRoundDrawable(colorFilling, colorStroke, 1)

        createOKImage()
    }

    private fun createOKImage() {
        val checkImage = AssetsManager.sharedInstance().imageForFile("ui/picto/picto_beacons_ok.png")
        okImage.setImageDrawable(checkImage)
        val colorFilling = styleManager.colorForKey("nearablePopup.checkBox.fillColor")
        val colorStroke = styleManager.colorForKey("nearablePopup.checkBox.strokeColor")
        // The check image's stroke is 3 dp converted to pixels, while the circles use a raw width
        // of 1.
        val finalBackground = DrawableUtils.getRoundDrawable(colorFilling, colorStroke, com.cylelix.lom.utils.Utils.dpToPixel(context, 3))
        okImage.background = finalBackground
    }

    internal fun pulseStartView(view: View?) {
        // The parent check ends the animation chain once the view is detached from its parent,
        // since each phase schedules the next from its end action.
        if (parent != null && view != null) {
            view.visible()
            // A zero-duration animation snaps the view to zero scale and alpha before the timed
            // grow to half scale. Phases run start, in, out, each lasting animationDuration.
            view.animate().scaleX(0f).scaleY(0f).alpha(0f).setDuration(0).start()
            view.bringToFront()
            view.animate().alpha(0.5f).scaleX(.5f).scaleY(.5f).setInterpolator(LinearInterpolator()).setDuration(animationDuration).withEndAction { pulseInView(view) }
        }
    }

    private fun pulseInView(view: View?) {
        if (parent != null && view != null) {
            view.animate().scaleX(.5f).scaleY(.5f).alpha(0.5f).setDuration(0).start()
            // Grows from half to full scale and opacity, then hands over to pulseOutView.
            view.animate().alpha(1f).scaleX(1f).scaleY(1f).setInterpolator(LinearInterpolator()).setDuration(animationDuration).withEndAction { pulseOutView(view) }
        }
    }

    private fun pulseOutView(view: View?) {
        if (parent != null && view != null) {
            view.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(0).start()
            // Expands to 1.5 scale while fading out; the end action is given both the circle and
            // this view.
            view.animate().alpha(0f).scaleX(1.5f).scaleY(1.5f).setInterpolator(LinearInterpolator()).setDuration(animationDuration).withEndAction(NearableRangingViewPulseOutViewInlinedApplyLambda1(view, this))
        }
    }

    internal fun performUnlock() {
        // Realm writes must happen inside a transaction. A null unlockCondition leaves the
        // transaction empty, but the texts below still switch to the unlocked state.
        RealmManager.getDefaultRealm().executeTransaction {
            unlockCondition?.forceUnlock()
        }
        button.text = localized("globals.ok")
        titleTextView.text = localized("NearableUnlockViewController.coachingUnlocked.title")
        descriptionTextView.text = localized("NearableUnlockViewController.coachingUnlocked.caption")
        circlesLayout.gone()
        okImage.visible()
    }

    private fun refreshAnimationDuration() {
        // Closer readings pulse faster. For example, FAR gives 500 ms per phase, so one
        // start-in-out cycle of a circle takes 1.5 s, against 3 s while proximity is unknown or
        // null.
        animationDuration = when (currentProximity) {
            Proximity.FAR -> 500L
            Proximity.NEAR, Proximity.IMMEDIATE -> 300L
            null, Proximity.UNKNOWN -> 1000L
        }
    }

    /**
     * Configure the ranging dialog
     */

    fun configureWithUnlockCondition(unlockCondition: UnlockCondition) {
        this.unlockCondition = unlockCondition
        this.currentProximity = Proximity.UNKNOWN
        // The condition data must be a map whose "identifiers" entry is a list of strings; any
        // other shape makes the casts throw.
        nearablesUUIDS = (unlockCondition.data as Map<*, *>)[IDENTIFIERS_KEY] as List<String>
    }

    // Posted on the EventBus when the location permission is denied.
    class NearableNotFoundEvent

    /**
     * Ranging
     */
    fun startRanging() {
        // From Android M, coarse location must be granted at runtime before ranging; on older
        // versions ranging starts at once.
        if (PlatformUtils.getAndroidVersion() >= Build.VERSION_CODES.M) {
            val permissionListener = object : PermissionListener {
                override fun onPermissionGranted(response: PermissionGrantedResponse) {
                    executeStartRanging()
                }

                override fun onPermissionDenied(response: PermissionDeniedResponse) {
                    EventBus.getDefault().post(NearableNotFoundEvent())
                }

                // Continues straight to the system prompt without showing a rationale.
                override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest, token: PermissionToken) {
                    token.continuePermissionRequest()
                }
            }

            // The context must be an Activity, or this cast throws.
            Dexter
                .withActivity(context as Activity)
                .withPermission(ACCESS_COARSE_LOCATION)
                .withListener(permissionListener)
                .check()
        } else {
            executeStartRanging()
        }
    }

    private fun executeStartRanging() {
        circlesLayout.visible()
        okImage.gone()
        animatedViews.clear()
        animatedViews.add(circle1)
        animatedViews.add(circle2)
        animatedViews.add(circle3)
        currentProximity = Proximity.UNKNOWN
        // Stops any ranging already running before registering this view again.
        NearablesManager.stopRanging()
        NearablesManager.startRanging(this)
        refreshAnimationDuration()
        // Each circle starts in a different phase, so the three pulses stay out of step: circle1
        // grows from nothing, circle2 from half scale, and circle3 fades out from full size.
        pulseStartView(circle1)
        pulseInView(circle2)
        pulseOutView(circle3)
        // Starts the 6 s timeout. Only the removals on detach or on a near reading cancel it.
        postDelayed(nearableNotFound, DELAY_BEFORE_PINCODE)
    }

    /**
     * Events
     */
    @OnClick(R.id.button)
    fun onCancelButtonClick() {
        // Dismissal is left to whoever handles the posted event.
        EventBus.getDefault().post(AbstractDialogFragment.DismissEvent())
    }

    companion object {
        private const val IDENTIFIERS_KEY = "identifiers"
        /**
         * In milliseconds, so 6 seconds pass before the not-found runnable runs.
         */
        private const val DELAY_BEFORE_PINCODE = 6000L
        private val TAG = NearableRangingView::class.java.simpleName
    }

    override fun onNearablesDiscovered(nearables: List<Nearable>) {
        if (nearables.isNotEmpty()) {
            for (nearable in nearables) {
                // Only nearables whose identifier is in the configured list are considered; others
                // are skipped without changing any state.
                if (nearablesUUIDS.contains(nearable.identifier)) {
                    // If already triggered, do not do anything
                    if (unlockCondition?.isTriggered == true) {
                        break
                    }
                    // Once a near or immediate reading has been recorded, later results are
                    // ignored, since that reading already stopped ranging.
                    if ((currentProximity == Proximity.IMMEDIATE || currentProximity == Proximity.NEAR)) {
                        break
                    }
                    // With currentProximity UNKNOWN, a FAR reading sets it to FAR and shortens
                    // phases to 500 ms. A later NEAR reading sets 300 ms, stops ranging, cancels
                    // the timeout and breaks out of the loop.
                    val proximity = Utils.computeProximity(nearable)
                    if (currentProximity != proximity) {
                        currentProximity = proximity
                        refreshAnimationDuration()
                    }
                    when (proximity) {
                        Proximity.FAR -> {
                            LogUtils.d(TAG, "${nearable.identifier}: far")
                        }
                        Proximity.IMMEDIATE, Proximity.NEAR -> {
                            LogUtils.d(TAG, "${nearable.identifier}: immediate")
                            NearablesManager.stopRanging()
                            removeCallbacks(nearableNotFound)
                            // This break leaves the for loop, not just the when, so any remaining
                            // nearables in the batch are not examined.
                            break
                        }
                        Proximity.UNKNOWN -> {
                            LogUtils.d(TAG, "${nearable.identifier}: unknown")
                        }
                    }
                }
            }
        }
    }

    override fun notifyIsShown() {}

    // The dialog icon comes from the Lottie raw resource; the static path and drawable getters
    // return null, and the vector getter returns -1.
    override fun isLottie(): Boolean {
        return true
    }

    override fun getIconLottieResourceID(): Int {
        return com.cylelix.lom.R.raw.animation_beacon
    }

    override fun getIconStaticPath(): String? {
        return null
    }

    override fun getIconDrawable(): Drawable? {
        return null
    }

    override fun getIconVectorResourceID(): Int {
        return -1
    }
}
