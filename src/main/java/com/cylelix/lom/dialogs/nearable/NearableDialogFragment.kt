/*
 * Shows a nearable-unlock dialog whose three views (ranging, options, PIN) sit in one ViewFlipper,
 * with the shown page picked by an index that matches the order the views are added. The caller
 * sets the strategy handler and start page through setUnlockConditionStrategy before the view is
 * created. The views then post EventBus events that the @Subscribe handlers turn into page moves,
 * a ranging restart, or a dismiss followed by a modal PinLockFragment. Every close, by cancel or
 * by dismiss, stops nearable ranging and tells a nearable strategy handler.
 */
package com.cylelix.lom.dialogs.nearable

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ViewFlipper
import com.cylelix.lom.R
import com.cylelix.lom.dialogs.AbstractDialogContainerFragment
import com.cylelix.lom.events.NavigationEvent
import com.cylelix.lom.pinLock.PinLockFragment
import com.cylelix.lom.utils.localization.LocalizationManager
import com.cylelix.lom.utils.nearables.NearablesManager
import com.cylelix.lom.utils.unlockConditions.strategies.nearable.UnlockConditionManagerStrategyNearableHandler
import com.cylelix.lom.utils.unlockConditions.strategies.pinCode.UnlockConditionManagerStrategyPinHandler
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class NearableDialogFragment: AbstractDialogContainerFragment() {

    companion object {

        const val PAGE_RANGING = 0
        const val PAGE_OPTIONS = 1
        const val PAGE_PIN = 2

        @JvmStatic
        fun newInstance(): NearableDialogFragment {
            return NearableDialogFragment()
        }
    }

    private lateinit var rangingView: NearableRangingView
    private lateinit var unlockView: NearableUnlockView
    private lateinit var pinView: NearablePinView
    private var strategyHandler: UnlockConditionManagerStrategyPinHandler? = null
    /**
     * Starts at 0, which is PAGE_RANGING, unless setUnlockConditionStrategy gives another page.
     */
    private var page: Int = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rangingView = NearableRangingView(requireContext())
        unlockView = NearableUnlockView(requireContext())
        pinView = NearablePinView(requireContext())

        LocalizationManager.getCurrentLanguageCode().let {
            rangingView.configureStyle(it)
            unlockView.configureStyle(it)
            pinView.configureStyle(it)
        }

        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        requireView().findViewById<ViewFlipper>(R.id.viewFlipper).let {
            // Clears the layout's children so that the child indices below are exactly 0, 1 and 2,
            // matching the PAGE_ constants.
            it.removeAllViews()
            it.addView(rangingView, params)
            it.addView(unlockView, params)
            it.addView(pinView, params)
        }

        // Applies only if setUnlockConditionStrategy ran before this point; a handler set later
        // never reaches the ranging view.
        strategyHandler?.let {
            rangingView.configureWithUnlockCondition(it.unlockCondition)
        }
        requireView().findViewById<ViewFlipper>(R.id.viewFlipper).displayedChild = page
        updateDialog()
    }

    /**
     * Back or outside-touch cancel does the same cleanup as dismiss, so ranging never outlives the
     * dialog.
     */
    override fun onCancel(dialog: DialogInterface) {
        NearablesManager.stopRanging()
        notifyStrategy()
        super.onCancel(dialog)
    }

    override fun dismiss() {
        NearablesManager.stopRanging()
        notifyStrategy()
        super.dismiss()
    }

    /**
     * Only the nearable handler subclass has dialogWasDismissed; a plain PIN handler is left
     * untouched.
     */
    private fun notifyStrategy() {
        val handler = strategyHandler
        if (handler is UnlockConditionManagerStrategyNearableHandler) {
            handler.dialogWasDismissed()
        }
    }

    fun setUnlockConditionStrategy(strategyHandler: UnlockConditionManagerStrategyPinHandler?, page: Int) {
        this.strategyHandler = strategyHandler
        this.page = page
    }

    // Ranging not found
    @Subscribe
    fun onEvent(event: NearableRangingView.NearableNotFoundEvent) {
        // The page check means repeat not-found events do nothing once the dialog leaves ranging;
        // the first one flips from page 0 to page 1.
        if (requireView().findViewById<ViewFlipper>(R.id.viewFlipper).displayedChild == PAGE_RANGING) {
            showNext()
        }
    }

    // Retry ranging
    @Subscribe
    fun onEvent(event: NearableUnlockView.RetryNearableRangingEvent) {
        // Steps back from page 1 to page 0, then starts ranging again on the now visible ranging
        // view.
        if (requireView().findViewById<ViewFlipper>(R.id.viewFlipper).displayedChild == PAGE_OPTIONS) {
            showPrevious()
            rangingView.startRanging()
        }
    }

    // Pin
    @Subscribe
    fun onEvent(event: NearableUnlockView.PinCodeNearableEvent) {
        // Uses >= so the event is handled both from the options page (1) and from the PIN page
        // (2), whose button posts the same event type.
        if (requireView().findViewById<ViewFlipper>(R.id.viewFlipper).displayedChild >= PAGE_OPTIONS) {
            // Dismisses first, which stops ranging and notifies the strategy, before the PIN
            // screen is pushed; with a null handler the dialog only closes.
            dismiss()
            strategyHandler?.let {
                val fragment: PinLockFragment = PinLockFragment.newInstance()
                fragment.configureWithUnLockCondition(it)
                EventBus.getDefault().post(NavigationEvent.pushModalEvent(fragment))
            }
        }
    }
}
