/*
 * Shows the detail screen for one training, loaded from the UID in the fragment arguments. It
 * draws the header, cover and banner, styles the views, and runs a download/contact button and a
 * settings panel that slides the main layout down under a fading overlay. Event bus registration
 * lasts from onStart to onStop, and a Realm change listener lasts from onResume to onPause; that
 * listener rebroadcasts the training when an update becomes available. Bus events toggle settings,
 * rebind the screen after updates or progress sync, and process deep-link options after the
 * install dialog closes. Subclasses supply configureContent, which configure calls on each resume
 * and after those events.
 */
package com.cylelix.lom.trainingDetail

import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.core.os.bundleOf

import com.cylelix.framework.utils.AlertsUtils
import com.cylelix.framework.utils.CollectionUtils
import com.cylelix.lom.AbstractFragment
import com.cylelix.lom.R
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.dataUpdate.UpdateManager
import com.cylelix.lom.data.model.factories.EntitiesFactory
import com.cylelix.lom.data.model.impl.CoachingToolbox
import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.data.model.impl.TrainingWebContent
import com.cylelix.lom.data.model.realm.RealmTraining
import com.cylelix.lom.data.realm.RealmManager
import com.cylelix.lom.data.types.GuestAccessType
import com.cylelix.lom.data.types.InstallDialogType
import com.cylelix.lom.data.types.RecommendationAlgorithmType
import com.cylelix.lom.data.types.TrainingType
import com.cylelix.lom.dialogs.install.InstallDialogFragment
import com.cylelix.lom.events.TrainingSettingsEvent
import com.cylelix.lom.events.TrainingUpdatedEvent
import com.cylelix.lom.events.UpdateEvent
import com.cylelix.lom.events.login.TrainingProgressSyncEvent
import com.cylelix.lom.extensions.invisible
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.settings.training.TrainingDetailSettingsFragment
import com.cylelix.lom.trainingDetail.content.TrainingDetailContentFragment
import com.cylelix.lom.utils.BackstackCode
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.LoginManager
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.StringUtils
import com.cylelix.lom.utils.Utils
import com.cylelix.lom.utils.analytics.EventsTrackingManager
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.utils.fresco.FrescoUtils

import java.util.Date

import io.realm.RealmChangeListener
import kotlinx.android.synthetic.main.fragment_training_detail_v2.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class AbstractTrainingDetailFragment : AbstractFragment() {

    /**
     * Assigned in onCreate from the arguments and read by nearly every other method, so nothing
     * that touches it may run before onCreate.
     */
    protected lateinit var training: Training
    /**
     * Limits the contact-publisher alert to once per fragment instance, although the alert check
     * runs both on view creation and after the install dialog closes.
     */
    private var haveShownPublisherAlert = false
    /**
     * True while the settings panel is open; the overlay click handler, update handling and
     * toggleSettings read it to decide which way to move.
     */
    internal var isSettingShown = false
    /**
     * Assigned in configureStyle, so subclasses may only read it after styling has run.
     */
    protected lateinit var style: StyleManager

    override fun backStackCode(): String = BackstackCode.TRAINING_DETAIL

    override fun getLayoutResource(): Int
        = R.layout.fragment_training_detail_v2

    /**
     * The validity check comes first, so a deleted Realm object is never asked for
     * isUpdateAvailable; only an available update is broadcast.
     */
    private val trainingUpdateListener = RealmChangeListener<RealmTraining> {
        if (training.isRealmObjectValid && training.isUpdateAvailable) {
            EventBus.getDefault().post(TrainingUpdatedEvent(training))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The cast assumes the factory returns a Training for this UID under the "Training"
            // entity name.
            training = EntitiesFactory.entityForUID("Training", it.getString(ARG_TRAINING_ID)) as Training
        }
        // The options menu exists only for accessible trainings; configure recomputes this later,
        // because a download can change accessibility.
        setHasOptionsMenu(training.isAccessible)

        // Tracked only on first creation, so recreation after a configuration change or restore
        // does not count a second display.
        if (savedInstanceState == null) {
            EventsTrackingManager.trackEvent("TrainingDisplayed", "Educational",
                CollectionUtils.orderedMapFromPairs("training", training.uid),
                false)
        }

        showRecommendationBannerIfNeeded()

        // The settings child is added only on first creation; after recreation the child fragment
        // manager restores it into settingsLayout, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.settingsLayout, TrainingDetailSettingsFragment.newInstance(training))
                .addToBackStack(null)
                .setReorderingAllowed(true)
                .commit()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureInformation()
        showContactPublisherAlertIfNeeded()

        // A zero-duration animation makes the overlay transparent at once, and the end action
        // makes it unclickable so it does not take touches meant for the main layout; the
        // null-safe access covers a view already destroyed.
        fadingView.animate().alpha(FADING_TRANSPARENT_ALPHA).setDuration(0)
            .withEndAction { fadingView?.let { fadingView -> fadingView.isClickable = false } }.start()

        fadingView.setOnClickListener {
            // The overlay closes the panel only while it is open; when closed, the overlay is
            // transparent and not clickable.
            if (isSettingShown) {
                showSettings(false)
                showFadingView(false)
            }
        }

        trainingDetailDownloadButton.setOnClickListener { onDownloadClick() }
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
        EventsTrackingManager.trackView("TrainingDetailDescription")
        // Writes the access time in a synchronous write transaction on every start, not only the
        // first.
        RealmManager.getDefaultRealm()
            .executeTransaction {
                training.setLastAccessDate(Date())
            }
    }

    override fun onResume() {
        super.onResume()
        // Rebinds on every resume so changes made on other screens appear, then starts listening
        // for Realm changes.
        configure()
        training.realmObject.addChangeListener(trainingUpdateListener)
    }

    override fun onPause() {
        // Removed before super.onPause, so no change callback arrives while the fragment is
        // paused.
        training.realmObject.removeChangeListener(trainingUpdateListener)
        super.onPause()
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (training.isAccessible) {
            inflater.inflate(R.menu.fragment_menu_training_detail, menu)
            DrawableUtils.tintAllMenuIcons(menu, StyleManager.sharedInstance().colorForKey("navbar.icon.default"))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_settings) {
            // The settings item does not toggle directly: it posts TrainingSettingsEvent, which
            // this fragment's own onEvent handler receives and turns into toggleSettings.
            EventBus.getDefault().post(TrainingSettingsEvent())
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        trainingDetailCover.updatePadding()
    }

    /**
     * Shows the localized recommendation reason only when the algorithm is known and the training
     * is not yet accessible.
     */
    private fun showRecommendationBannerIfNeeded() {
        if (training.recommendationAlgorithmType != RecommendationAlgorithmType.UNKNOWN) {
            if (!training.isAccessible) {
                AlertsUtils.alertInfo(localized(training.recommendationAlgorithmType.localizableKey))
            }
        }
    }

    private fun toggleSettings() {
        showSettings(!isSettingShown)
        // showSettings has already flipped isSettingShown, so the overlay follows the new state.
        showFadingView(isSettingShown)
    }

    private fun showSettings(show: Boolean) {
        isSettingShown = show
        // Opening moves mainLayout down by the measured height of the settings child's view, which
        // reveals the panel; closing uses 0. For example, a panel measured at 480 px gives
        // translationY 480 over 300 ms. The !! requires that view to exist when opening.
        val height = if (show) childFragmentManager.findFragmentById(R.id.settingsLayout)?.view?.measuredHeight else 0
        mainLayout.animate().translationY(height!!.toFloat())
            .setDuration(ANIMATION_DURATION)
            .setInterpolator(AccelerateDecelerateInterpolator()).withLayer().start()
        if (show) {
            EventsTrackingManager.trackView("TrainingDetailSettings")
        }
    }

    private fun showFadingView(show: Boolean) {
        // Fades to 0.7 or 0; clickability is set only when the animation ends, from the final
        // alpha, so a half-faded overlay keeps its previous clickable state.
        fadingView.animate()
            .alpha(if (show) FADING_OPAQUE_ALPHA else FADING_TRANSPARENT_ALPHA)
            .setDuration(ANIMATION_DURATION)
            .setInterpolator(AccelerateDecelerateInterpolator()).withLayer()
            .withEndAction { fadingView?.let { fadingView -> fadingView.isClickable = fadingView.alpha == FADING_OPAQUE_ALPHA } }
            .start()
    }

    private fun showDownloadLoadingMode() {
        // Disabling and blanking the button while the spinner shows blocks repeated taps during
        // the download preparation request.
        trainingDetailDownloadButton.isEnabled = false
        trainingDetailDownloadButton.text = ""
        trainingDetailDownloadLoading.visible()
    }

    private fun hideDownloadLoadingMode() {
        // Restores the button after a fixed one-second delay; the null check returns early if the
        // view was destroyed in the meantime.
        trainingDetailDownloadLoading.postDelayed({
            if (trainingDetailDownloadLoading == null) {
                return@postDelayed
            }
            trainingDetailDownloadLoading.invisible()
            // This label matches configureDownloadButton for an inaccessible training, the only
            // case that enters loading mode.
            trainingDetailDownloadButton.text = StringUtils.toUpperCase(localized("globals.download"))
            trainingDetailDownloadButton.isEnabled = true
        }, 1000)
    }

    private fun showContactPublisherAlertIfNeeded() {
        if (haveShownPublisherAlert) {
            return
        }
        // Applies only to an accessible demo training that has a publisher, the same case in which
        // the button becomes a contact button.
        if (training.isAccessible && training.isDemo && training.publisher != null) {
            AlertsUtils.alertInfo(localized("TrainingDetailViewController.alert.contactPublisher.message"))
            haveShownPublisherAlert = true
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(@Suppress("UNUSED_PARAMETER") event: TrainingSettingsEvent) {
        toggleSettings()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: UpdateEvent) {
        // Only a completed update closes an open panel and rebinds; other update event types are
        // ignored.
        if (event.eventType == UpdateEvent.UpdateEventType.UpdateCompleted) {
            if (isSettingShown) {
                toggleSettings()
            }
            configure()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(@Suppress("UNUSED_PARAMETER") event: TrainingProgressSyncEvent) {
        this.configure()
        // After a progress sync, the settings child's items are refreshed only if that container
        // holds a TrainingDetailSettingsFragment.
        val fragment = childFragmentManager.findFragmentById(R.id.settingsLayout)
        if (fragment is TrainingDetailSettingsFragment) {
            fragment.updateItems()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(@Suppress("UNUSED_PARAMETER") event: InstallDialogFragment.InstallDialogDismissedEvent) {
        // Pending options are processed first; a web-content training then leaves this screen and
        // opens in the in-app browser with the same options.
        handleOptions()
        if (training.getTrainingType() == TrainingType.WEB_CONTENT) {
            NavigationUtils.goBack()
            // The cast assumes every WEB_CONTENT training is a TrainingWebContent.
            NavigationUtils.showTrainingWebContentInAppBrowser(requireContext(), training as TrainingWebContent, options)
        } else {
            showContactPublisherAlertIfNeeded()
        }
    }

    override fun handleOptions() {
        // Returns at once when there are no options; otherwise reads the activity, toolbox and
        // exercise keys.
        options ?: return

        val sequenceUID = options.getString("activity")
        val toolboxUID = options.getString("toolbox")
        val exercise = options.getString("exercise")

        // A non-empty activity UID is resolved within this training. A found sequence on an
        // accessible training opens it; a missing sequence or an inaccessible training starts the
        // download flow.
        if (!TextUtils.isEmpty(sequenceUID)) {
            val sequence = Sequence.sequenceForTraining(sequenceUID, training.uid)
            sequence?.let {
                if(training.isAccessible) {
                    // Only when the options came from login does the closure run in a Realm write
                    // transaction on the sequence before navigation.
                    if ("options_origin_from_login".equals(
                            options.getString("options_origin"),
                            ignoreCase = true
                        )
                    ) {
                        RealmManager.getDefaultRealm().executeTransaction(AbstractTrainingDetailFragmentHandleOptionsClosure(it))
                    }
                    NavigationUtils.showSequence(requireContext(), it, options)
                    // Options are cleared after navigating so they are not applied a second time.
                    removeOptionsFromArguments()
                } else {
                    onDownloadClick()
                }
            } ?: run {
                onDownloadClick()
            }
        }
        if (!TextUtils.isEmpty(toolboxUID) || !TextUtils.isEmpty(exercise)) {
            // A non-null toolbox UID is used in preference to the exercise UID.
            val toolbox = CoachingToolbox.coachingToolboxForTraining(toolboxUID ?: exercise, training.uid)
            toolbox?.let {
                if(training.isAccessible) {
                    if ("options_origin_from_login".equals(
                            options.getString("options_origin"),
                            ignoreCase = true
                        )
                    ) {
                        RealmManager.getDefaultRealm().executeTransaction(AbstractTrainingDetailFragmentHandleOptionsClosure2(it))
                    }

                    NavigationUtils.showFragment(TrainingDetailContentFragment.newInstance(it))
                    removeOptionsFromArguments()
                    // Returning here skips the fallback; a missing toolbox or an inaccessible
                    // training falls through to onDownloadClick.
                    return
                }
            }
            run {
                onDownloadClick()
            }
        }
    }

    private fun configureInformation() {
        // A training without a root category shows an empty subtitle.
        trainingDetailHeader.bind(
            training.title,
            if (training.rootCategory == null) "" else training.rootCategory.title
        )

        FrescoUtils.setCropTop(trainingDetailCover.cover)
        trainingDetailCover.setCover(
            AssetsManager.forTraining(training),
            training.coverImageDownloadUrl)

        Utils.showBannerOverlayIfNeeded(training, trainingDetailBanner)
    }

    override fun configureStyle() {
        // The style comes from the training, so colors differ per training; the root view and app
        // bar share the same background key.
        style = StyleManager.styleManagerForTraining(training)

        view?.let { rootView ->
            rootView.setBackgroundColor(style.colorForKey("trainingDetail.background"))
        }

        trainingDetailAppBarLayout.setBackgroundColor(style.colorForKey("trainingDetail.background"))
        trainingDetailTimeline.background =
            DrawableUtils.getEnabledDisabledDrawable(style, "trainingDetail.path.line", "trainingDetail.disabled.color")

        style.configureButton(trainingDetailDownloadButton, "defaultButton")

        trainingDetailCover.configure(R.dimen.fresco_training_banner_ratio, R.dimen.training_detail_cover_horizontal_padding)
        style.configureTextView(trainingDetailBanner, "catalog.training.ribbon.text")
        style.configureAlignment(trainingDetailBanner, style.alignmentForKey("catalog.training.ribbon.text"))
        trainingDetailBanner.setBackgroundColor(style.colorForKey("catalog.training.ribbon.background"))

        trainingDetailInformationView.configureStyle(style)
    }

    /**
     * Binds information, then the button, then subclass content, then recomputes the menu; this
     * runs on each resume and after update or sync events.
     */
    protected open fun configure() {
        trainingDetailInformationView.bind(training)
        configureDownloadButton()
        configureContent()
        setHasOptionsMenu(training.isAccessible)
    }

    /**
     * No branch hides the layout, so an accessible non-demo training keeps whatever visibility the
     * layout already had.
     */
    protected open fun configureDownloadButton() {
        if (!training.isAccessible) {
            trainingDetailDownloadLayout.visible()
            trainingDetailDownloadButton.text = StringUtils.toUpperCase(localized("globals.download"))
        } else if (training.isDemo && training.publisher != null) {
            trainingDetailDownloadLayout.visible()
            trainingDetailDownloadButton.text = StringUtils.toUpperCase(localized("PublisherContactViewController.header.title"))
        }
    }

    /**
     * Subclasses fill the content area here; configure calls it after the information view and
     * button are bound.
     */
    abstract fun configureContent()

    protected open fun onDownloadClick() {
        // A guest whose training has VISIBLE guest access gets a login prompt, and login reopens
        // this training's content through the name and training keys; other guests continue to the
        // checks below.
        if (Learner.currentLearner().learnerLoggedAsGuest()) {
            if (training.guestAccess == GuestAccessType.VISIBLE.intValue) {
                LoginManager.showLoginRequiredPopup {
                    NavigationUtils.showLogin(requireContext(), bundleOf(
                        "name" to "showContent",
                        "training" to training.uid)
                    )
                }
                return
            }
        }

        if (!training.isAccessible) {
            showDownloadLoadingMode()
            // Success hides the spinner and opens the install dialog with the current options;
            // failure only restores the button.
            UpdateManager.sharedInstance().prepareTrainingUpdateInformationForDownload(training, {
                hideDownloadLoadingMode()
                NavigationUtils.showDialogFragment(InstallDialogFragment.newInstance(training, InstallDialogType.DOWNLOAD, options))
            }, {
                hideDownloadLoadingMode()
            })
        } else if (training.isDemo && training.publisher != null) {
            // A demo training with a publisher opens the publisher contact screen and tracks the
            // training and publisher UIDs.
            NavigationUtils.showPublisherContact(training)
            EventsTrackingManager.trackEvent("PublisherContactFromTrainingButton", "Navigation",
                CollectionUtils.orderedMapFromPairs("training", training.uid,
                    "publisher", training.publisher?.uid),
                false)
        }
    }

    companion object {

        /**
         * Argument key that onCreate reads to find the training UID.
         */
        const val ARG_TRAINING_ID = "arg_training_id"
        /**
         * Duration in milliseconds shared by the panel slide and the overlay fade.
         */
        private const val ANIMATION_DURATION = 300L
        private const val FADING_TRANSPARENT_ALPHA = 0f
        /**
         * The overlay is clickable only when its final alpha equals exactly this value.
         */
        private const val FADING_OPAQUE_ALPHA = 0.7f
    }
}
