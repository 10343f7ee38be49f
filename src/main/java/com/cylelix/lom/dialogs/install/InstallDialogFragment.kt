/*
 * Shows a full-screen two-page dialog that installs, updates or fetches media for one training,
 * selected by an integer dialog type stored in the arguments. onCreate looks up the training by
 * its uid, and onViewCreated builds the non-swipeable pager. Page changes come only from posted
 * next/previous page events. An update failure event closes the dialog at once with an error
 * alert. A training progress sync event closes it after two seconds, and for updates then opens
 * the training or posts a changelog event. When a training was found, dismissing the dialog asks
 * the update manager to cancel work for it.
 */
package com.cylelix.lom.dialogs.install

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.cylelix.framework.utils.AlertsUtils
import com.cylelix.framework.utils.CollectionUtils
import com.cylelix.lom.R
import com.cylelix.lom.data.dataUpdate.UpdateManager
import com.cylelix.lom.data.model.factories.EntitiesFactory
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.data.types.InstallDialogType
import com.cylelix.lom.dialogs.AbstractDialogFragment
import com.cylelix.lom.events.ChangelogEvent
import com.cylelix.lom.events.UpdateEvent
import com.cylelix.lom.events.login.TrainingProgressSyncEvent
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.analytics.EventsTrackingManager
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.views.NonSwipeableViewPager

import kotlin.math.max
import kotlin.math.min

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InstallDialogFragment : AbstractDialogFragment() {
    /**
     * These are marker event types with no data. This fragment handles the first two, and it posts
     * the third when its delayed dismissal fires.
     */
    class ShowNextDialogPageEvent
    class ShowPreviousDialogPageEvent
    class InstallDialogDismissedEvent

    /**
     * Stays null if the uid lookup yields nothing, and onViewCreated then skips all pager setup.
     */
    private var training: Training? = null
    private var dialogType: InstallDialogType? = null
    /**
     * Assigned only in onViewCreated, and only when both training and dialogType resolved.
     */
    private lateinit var adapter: InstallDialogAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
        training = EntitiesFactory.entityForUID("Training", requireArguments().getString(
                ARG_TRAINING_ID))
        // Turns back the intValue that newInstance stored.
        dialogType = InstallDialogType.fromInteger(requireArguments().getInt(ARG_DIALOG_TYPE))
        EventsTrackingManager.trackView("TrainingDownloadDialog")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_install_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (training != null && dialogType != null) {
            val styleManager = StyleManager.sharedInstance()
            requireView().findViewById<NonSwipeableViewPager>(R.id.viewPager).setBackgroundColor(styleManager.colorForKey("training.popup.background"))
            requireView().findViewById<NonSwipeableViewPager>(R.id.viewPager).allowSwipe(false)
            // The pages get a new Bundle holding the options' top-level entries, so adding or
            // removing keys there leaves this fragment's bundle unchanged.
            adapter = InstallDialogAdapter(childFragmentManager, training!!, if (options == null) null else Bundle(options), dialogType!!)
            requireView().findViewById<NonSwipeableViewPager>(R.id.viewPager).adapter = adapter
            // Every type except DOWNLOAD skips the settings page and opens on the last page
            // without animation. With a count of 2, that is index 2 - 1 = 1.
            if (dialogType != InstallDialogType.DOWNLOAD) {
                requireView().findViewById<NonSwipeableViewPager>(R.id.viewPager).setCurrentItem(adapter.count - 1, false)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (dialog != null) {
            val window = dialog!!.window
            if (window != null) {
                // These are applied once the dialog's window exists, giving it a custom enter/exit
                // animation and a transparent background behind the layout.
                window.attributes.windowAnimations = R.style.InstallDialogAnimation
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
        if (activity != null) {
            // Keeps the screen on while the dialog is up; onDestroyView clears the flag again.
            requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume so the dialog window keeps filling the screen.
        resizeDialog()
    }

    override fun onDestroyView() {
        if (activity != null) {
            requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val pager = requireView().findViewById<NonSwipeableViewPager?>(R.id.viewPager)
        // Index 1 is the download page. Dismissing from any other page counts as a cancel, and
        // every type other than DOWNLOAD is logged as an update cancel.
        if (pager != null && pager.currentItem != 1) {
                EventsTrackingManager.trackEvent(if (dialogType === InstallDialogType.DOWNLOAD) "TrainingInstallCancelled" else "TrainingUpdateCancelled",
                        "Action", CollectionUtils.orderedMapFromPairs("training", training?.uid), false)
        }
        if (training != null) {
            // Errors from cancelling are logged rather than rethrown, so the dismissal still
            // completes.
            try {
                UpdateManager.sharedInstance().cancelUpdateForTraining(training)
            } catch (exception: Exception) {
                EventsTrackingManager.trackError("TrainingInstallCriticalException", exception)
            }
        }
    }

    private fun resizeDialog() {
        if (dialog != null) {
            val window = dialog!!.window
            if (window != null) {
                val attributes = window.attributes
                attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
                attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
                window.attributes = attributes
            }
        }
    }

    @Subscribe
    fun onEvent(event: ShowNextDialogPageEvent?) {
        // Starts at current + 1 and is clamped to the last index when an adapter is set. For
        // example, on page 1 of 2, min(2, 1) keeps it at 1.
        var nextPageIndex = requireView().findViewById<NonSwipeableViewPager?>(R.id.viewPager).currentItem + 1
        val adapter = requireView().findViewById<NonSwipeableViewPager?>(R.id.viewPager).adapter
        if (adapter != null) {
            nextPageIndex = min(requireView().findViewById<NonSwipeableViewPager?>(R.id.viewPager).currentItem + 1, adapter.count - 1)
        }
        requireView().findViewById<NonSwipeableViewPager?>(R.id.viewPager).setCurrentItem(nextPageIndex, true)
    }

    @Subscribe
    fun onEvent(event: ShowPreviousDialogPageEvent?) {
        // Clamped at 0, so on the first page this event leaves the pager where it is.
        val previousPageIndex = max(requireView().findViewById<NonSwipeableViewPager?>(R.id.viewPager).currentItem - 1, 0)
        requireView().findViewById<NonSwipeableViewPager?>(R.id.viewPager).setCurrentItem(previousPageIndex, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: UpdateEvent) {
        // Only failures are acted on; this handler ignores every other update event type.
        if (event.eventType === UpdateEvent.UpdateEventType.UpdateDidFail) {
            AlertsUtils.alertError("globals.error.dataUpdateDidFail.message".localized())
            dismiss()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: TrainingProgressSyncEvent) {
        // Download and media dialogs just close. Update dialogs then open the training, or hand
        // off the changelog when the sync carries a non-empty one. Other types do nothing.
        if (dialogType == InstallDialogType.DOWNLOAD || dialogType == InstallDialogType.MEDIAS) {
            dismissWithDelay(null)
        } else if (dialogType == InstallDialogType.UPDATE) {
            dismissWithDelay(Runnable {
                if (TextUtils.isEmpty(event.changelog)) {
                    NavigationUtils.showTraining(requireContext(), training, options)
                } else {
                    showChangelogDialog(event.changelog)
                }
            })
        }
    }

    private fun dismissWithDelay(action: Runnable?) {
        // Does nothing without a view. Otherwise it runs after 2000 ms on the view's message
        // queue.
        if (view != null) {
            requireView().postDelayed(Runnable {
                // Posted even if the fragment was removed during the delay. The action and
                // dismiss() run only while it is still added.
                EventBus.getDefault().post(InstallDialogDismissedEvent())
                if (!isAdded) return@Runnable
                action?.run()
                dismiss()
            }, 2000)
        }
    }

    private fun showChangelogDialog(changelog: String?) {
        // Nothing is displayed here; the training, options and changelog go to whichever
        // subscriber handles ChangelogEvent.
        EventBus.getDefault().post(ChangelogEvent(training, options, changelog))
    }

    companion object {
        private const val ARG_TRAINING_ID = "arg_training_id"
        private const val ARG_DIALOG_TYPE = "arg_dialog_type"

        @JvmOverloads
        fun newInstance(training: Training, dialogType: InstallDialogType, options: Bundle? = null): InstallDialogFragment {
            val fragment = InstallDialogFragment()
            val args = Bundle()
            args.putString(ARG_TRAINING_ID, training.uid)
            args.putInt(ARG_DIALOG_TYPE, dialogType.intValue)
            if (options != null) {
                args.putBundle("arg_options", options)
            }
            fragment.arguments = args
            return fragment
        }

        /**
         * Builds the event that, once posted, makes this fragment move the pager forward by one
         * page.
         */
        fun nextPageEvent(): ShowNextDialogPageEvent {
            return ShowNextDialogPageEvent()
        }

        /**
         * Builds the event that moves the pager back one page, never below index 0.
         */
        fun previousPageEvent(): ShowPreviousDialogPageEvent {
            return ShowPreviousDialogPageEvent()
        }
    }
}
