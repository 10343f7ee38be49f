/*
 * Shows download or update progress for one training inside the install dialog. It is driven by
 * EventBus events. onCreate reads the training and the dialog type from the arguments, and the
 * fragment listens on the bus only between onStart and onStop. Each UpdateEvent is passed to
 * updateProgress, which fills the ring and the percent text. From 99.5 onward the ring turns
 * indeterminate and the button becomes a disabled syncing label. A later TrainingProgressSyncEvent
 * hides the button and plays the completion animation.
 */
package com.cylelix.lom.dialogs.install.pages

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.cylelix.framework.utils.CollectionUtils
import com.cylelix.lom.AbstractFragment
import com.cylelix.lom.R
import com.cylelix.lom.data.model.factories.EntitiesFactory
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.data.types.InstallDialogType
import com.cylelix.lom.dialogs.AbstractDialogFragment
import com.cylelix.lom.events.UpdateEvent
import com.cylelix.lom.events.login.TrainingProgressSyncEvent
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.invisible
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.style
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.analytics.EventsTrackingManager
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.views.CircularProgressBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

class InstallDownloadPageFragment : AbstractFragment() {
    private var training: Training? = null
    private var dialogType: InstallDialogType? = null
    /**
     * Makes the switch into the syncing state happen once. The flag is cleared whenever progress
     * falls back below the threshold, so a later completion switches again.
     */
    private var alreadyCompleted = AtomicBoolean(false)

    companion object {
        private const val ARG_TRAINING_ID = "arg_training_id"
        private const val ARG_DIALOG_TYPE = "arg_dialog_type"

        // The dialog type is stored as its integer value. The options bundle is stored under
        // "arg_options" only when it is non-null.
        fun newInstance(training: Training, options: Bundle?, dialogType: InstallDialogType): InstallDownloadPageFragment {
            val bundle = Bundle().apply {
                putString(ARG_TRAINING_ID, training.uid)
                putInt(ARG_DIALOG_TYPE, dialogType.intValue)

                options?.let {
                    putBundle("arg_options", it)
                }
            }

            return InstallDownloadPageFragment().apply { arguments = bundle }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // When the fragment has no arguments, training and dialogType stay null. When the type
            // key is missing, getInt falls back to DOWNLOAD.
            training = EntitiesFactory.entityForUID("Training", requireArguments().getString(ARG_TRAINING_ID)) as Training?
            dialogType = InstallDialogType.fromInteger(requireArguments().getInt(ARG_DIALOG_TYPE, InstallDialogType.DOWNLOAD.intValue))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Starting at 0 shows the progress layout and the button and hides the completion
        // animation, whatever the layout declares.
        updateProgress(0F)

        requireView().findViewById<Button>(R.id.continueButton).setOnClickListener {
            // The dismiss event is posted before tracking. Any dialog type other than DOWNLOAD,
            // null included, is tracked as an aborted update.
            EventBus.getDefault().post(AbstractDialogFragment.DismissEvent())
            EventsTrackingManager.trackEvent(if (dialogType == InstallDialogType.DOWNLOAD) "TrainingInstallAborted" else "TrainingUpdateAborted", "Action", CollectionUtils.orderedMapFromPairs("training", training?.uid), false)
        }
    }

    override fun onStart() {
        super.onStart()
        // Events are delivered only while the fragment is started, so the handlers' requireView
        // calls always run while a view exists.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun configureStyle() {
        // The progress ring and the texts share the progress colour. The ring's background colour
        // is also used for its hidden built-in text.
        val progressColor = styleManager.colorForKey("trainingDetail.download.progress.ring.progress")
        val backgroundColor = styleManager.colorForKey("trainingDetail.download.progress.ring.background")
        requireView().findViewById<CircularProgressBar>(R.id.progressBar).apply {
            setTrackColor(backgroundColor)
            setProgressColor(progressColor)
            setProgressWidth(resources.getDimensionPixelSize(R.dimen.install_dialog_progress_width))
            useRoundedCorners(true)
            showProgressText(false)
            setTextColor(backgroundColor)
            // A zero duration makes each setProgress jump straight to the new value instead of
            // animating.
            setAnimationDuration(0)
        }
        requireView().findViewById<LottieAnimationView>(R.id.downloadCompletedLottieView).apply {
            setAnimation(R.raw.animation_download_validation)
            DrawableUtils.tintLottie(requireView().findViewById(R.id.downloadCompletedLottieView), styleManager.colorForKey("trainingDetail.download.progress.ring.progress"))
        }
        requireView().findViewById<TextView>(R.id.progressTextView).apply { style("trainingDetail.download.progress.text") }
        requireView().findViewById<TextView>(R.id.percentTextView).apply { style("trainingDetail.download.progress.percent.text") }
        requireView().findViewById<TextView>(R.id.progressTextView).setTextColor(progressColor)
        requireView().findViewById<TextView>(R.id.percentTextView).setTextColor(progressColor)
        // The percent sign is fixed text, and the number lives in progressTextView.
        requireView().findViewById<TextView>(R.id.percentTextView).text = "%"

        requireView().findViewById<Button>(R.id.continueButton).apply {
            style("trainingDetail.download.cancel.button", text = "globals.cancel".localized())
            // Removing the transformation method shows the localized label in its own casing
            // rather than the button's default all-caps.
            transformationMethod = null
        }
    }

    private fun updateProgress(progress: Float) {
        // With "%.0f" rounding half up, 99.5 is already shown as "100", so this threshold is the
        // first value the text would read as complete.
        if (progress >= 99.5) {
            // compareAndSet lets only the first call at or above the threshold switch the view.
            // Repeated refreshes at, say, 99.8 and then 100 change nothing.
            if (alreadyCompleted.compareAndSet(false, true)) {
                requireView().findViewById<CircularProgressBar>(R.id.progressBar).apply {
                    setIndeterminate(true)
                }

                requireView().findViewById<LinearLayout>(R.id.downloadProgressLayout).gone()
                requireView().findViewById<Button>(R.id.continueButton).apply {
                    text = "LoginViewController.progressDataSyncing.message".localized()
                }

                // The status style is applied after the new text. The button is then disabled, so
                // the dialog cannot be cancelled while syncing.
                StyleManager.sharedInstance().configureButton(requireView().findViewById<Button>(R.id.continueButton), "trainingDetail.download.status.button")
                requireView().findViewById<Button>(R.id.continueButton).isEnabled = false
            }
        } else {
            // Below the threshold the progress views are shown again. An UpdateDidFail, which
            // arrives as 0, therefore also leaves any completed state.
            alreadyCompleted.set(false)
            requireView().findViewById<LottieAnimationView>(R.id.downloadCompletedLottieView).gone()
            requireView().findViewById<LinearLayout>(R.id.downloadProgressLayout).visible()
            requireView().findViewById<Button>(R.id.continueButton).visible()

            requireView().findViewById<CircularProgressBar>(R.id.progressBar).apply {
                setProgress(progress)
            }

            // Shows a whole number, for example 42.7 becomes "43", using the device locale's
            // digits.
            requireView().findViewById<TextView>(R.id.progressTextView)?.let { v -> v.text = String.format(Locale.getDefault(), "%.0f", progress) }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: UpdateEvent) {
        // Events with no type are ignored. A failure resets the display to 0, a refresh passes its
        // progress, and every other type is ignored.
        event.eventType?.let {
            when (it) {
                UpdateEvent.UpdateEventType.UpdateDidFail -> updateProgress(0F)
                UpdateEvent.UpdateEventType.UpdateRefreshed -> updateProgress(event.progress)
                else -> {
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: TrainingProgressSyncEvent) {
        // invisible rather than gone keeps the button's space, so the layout does not shift while
        // the ring is filled and the animation plays.
        requireView().findViewById<Button>(R.id.continueButton).invisible()
        requireView().findViewById<CircularProgressBar>(R.id.progressBar).setProgress(100F)
        requireView().findViewById<LinearLayout>(R.id.downloadProgressLayout).gone()

        requireView().findViewById<LottieAnimationView>(R.id.downloadCompletedLottieView).apply {
            visible()
            // A repeat count of 0 plays the completion animation exactly once.
            repeatCount = 0
            playAnimation()
        }
    }

    override fun getLayoutResource() = R.layout.fragment_install_download_dialog

}
