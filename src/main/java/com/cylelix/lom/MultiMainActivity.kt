package com.cylelix.lom

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.hardware.SensorManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.squareup.seismic.ShakeDetector
import com.cylelix.framework.utils.DialogUtils
import com.cylelix.lom.apps.AppsFragment
import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.events.ChangeAvatarEvent
import com.cylelix.lom.events.ChangelogEvent
import com.cylelix.lom.events.HomeUpdatedEvent
import com.cylelix.lom.events.ShowToolbarEvent
import com.cylelix.lom.events.ThemeUpdatedEvent
import com.cylelix.lom.events.TrainingUpdatedEvent
import com.cylelix.lom.events.accountReminder.AccountReminderEvent
import com.cylelix.lom.home.BottomNavigationController
import com.cylelix.lom.home.BottomNavigationItemDescription
import com.cylelix.lom.home.CustomHomeFragment
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.configuration.ConfigurationManager
import com.cylelix.lom.utils.preferences.PreferencesUtils
import com.cylelix.lom.views.accountReminder.AccountReminderDialogView
import com.theartofdev.edmodo.cropper.CropImage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Main screen: hosts either the custom home page or the bottom-navigation tabs, and opens the
 * shake-and-learn dialog when the device is shaken.
 */
class MultiMainActivity : AbstractMainActivity(), ShakeDetector.Listener {


    lateinit var bottomNavigationController: BottomNavigationController
        private set
    /**
     * True only on a fresh start. It is cleared when state is restored, so restored fragments are
     * not replaced by the default tab, and after the first init, so later onStart calls do
     * nothing.
     */
    private var needBottomNavigationInit = true
    private val configuration = ConfigurationManager.get()


    // shake & learn
    private val shakeDetector = ShakeDetector(this)

    private var accountReminder: AccountReminderDialogView? = null


    //region lifecycle


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs the launch action 500 ms after creation instead of inside onCreate.
        handler.postDelayed({
            this.executeLaunchAction()
        }, 500)

        bottomNavigationController = BottomNavigationController(this)

        // Every back stack push or pop can change the current fragment, so the tab bar's
        // visibility and selection are re-synced.
        supportFragmentManager.addOnBackStackChangedListener {
            updateBottomNavigationVisibility()
        }

        updateBadge()
        // A saved state means the fragment manager restores the previous fragments, so the default
        // tab must not be started again.
        if (savedInstanceState != null) {
            needBottomNavigationInit = false
        }
        setupHomeFragment()
    }

    private fun updateBottomNavigationVisibility() {
        // The tab bar is hidden when there is no fragment or it refuses tabs. A null tabItem keeps
        // the current selection.
        val currentFragment = currentFragment as AbstractFragment?
        if (currentFragment == null) {
            bottomNavigationController.hide()
        } else if (!currentFragment.showTabs()) {
            bottomNavigationController.hide()
        } else {
            bottomNavigationController.show()
            if (currentFragment.tabItem() != null) {
                bottomNavigationController.updateCurrentTabSelection(currentFragment.tabItem())
            }
        }
    }

    override fun onStart() {
        super.onStart()

        val learner = Learner.currentLearner()
        // if user logged in
        if (!TextUtils.isEmpty(learner.uid)) {
            // Registered only for a learner with a uid. onStop unregisters under the same check.
            PreferencesUtils.registerOnSharedPreferenceChangeListener(sharedPreferencesListener)
        }


        // custom home page is handled directly in setupHomeFragment()
        if (!configuration.customHomePageEnabled) {
            // Intent can specify a delay before initializing default tab
            if (intent.getBooleanExtra(ARG_DELAY_FRAGMENT_DISPLAY, false)) {
                // The delay is 1500 ms when the launching intent asks for it (see getIntent).
                handler.postDelayed({ initWithDefaultTab() }, 1500)
            } else {
                initWithDefaultTab()
            }
        }
    }

    private var sharedPreferencesListener: SharedPreferences.OnSharedPreferenceChangeListener = object : SharedPreferences.OnSharedPreferenceChangeListener {
        override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
            // key can be null. TextUtils.equals accepts null, and only the unread-count key
            // refreshes the badge.
            if (TextUtils.equals(key, PreferencesUtils.UNREAD_COMMUNICATION_COUNT_KEY)) {
                updateBadge()
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // The detector runs only while resumed. onPause stops it so the sensor is not listened to
        // in the background.
        shakeDetector.setSensitivity(20)
        shakeDetector.start(ContextCompat.getSystemService(this, SensorManager::class.java))
        updateBottomNavigationVisibility()
        updateGuestModeNotificationOnProfileTab()
    }

    override fun onPause() {
        shakeDetector.stop()
        super.onPause()
    }

    override fun onStop() {
        val learner = Learner.currentLearner()
        if (!TextUtils.isEmpty(learner.uid)) {
            PreferencesUtils.unregisterOnSharedPreferenceChangeListener(sharedPreferencesListener)
        }
        super.onStop()
    }


    override fun updateActionBar(currentFragment: Fragment?) {
        if (currentFragment is AbstractFragment) {
            actionBarController.show(currentFragment.showActionBar())
            actionBarController.setMenuMode(currentFragment.leftButtonMode())
        }

        if (currentFragment == null) {
            actionBarController.show(false)
        }

    }

    private fun updateBadge() {
        // The stored count is read as a Number so both Int and Long values work. An absent value
        // counts as 0.
        updateBadge((PreferencesUtils.get<Any>(PreferencesUtils.UNREAD_COMMUNICATION_COUNT_KEY, 0) as Number).toInt())
    }

    override fun onUpdateBadge(text: String?) {
        bottomNavigationController.setNotification(text, BottomNavigationItemDescription.WALL)
    }

    //endregion









    //region home fragment
    private fun setupHomeFragment() {
        if (configuration.customHomePageEnabled) {
            // On recreation the fragment manager has already restored the home fragment. This
            // check prevents adding a second one.
            if (supportFragmentManager.findFragmentById(R.id.home_fragment_container_view) == null) {
                supportFragmentManager
                        .beginTransaction()
                        .add(R.id.home_fragment_container_view, CustomHomeFragment.newInstance())
                        .commit()
            }
        } else {
            // default tab is initialized in onStart()
        }
    }

    //region guest mode



    private fun updateGuestModeNotificationOnProfileTab() {
        if (Learner.currentLearner().learnerLoggedAsGuest()) {
            // Guests get a one-space label and other learners the empty string, so the two differ
            // only in emptiness.
            bottomNavigationController.setNotification(" ", BottomNavigationItemDescription.PROFILE)
        } else {
            bottomNavigationController.setNotification("", BottomNavigationItemDescription.PROFILE)
        }

    }
    //endregion

    //endregion







    //region events
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventMainThread(event: Any) {
        super.onEventMainThread(event)
        if (event is TrainingUpdatedEvent) {
            handleTrainingUpdateEvent(event)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: HomeUpdatedEvent) {
        // remove all tabs from tab bar and re-add the ones from the configuration
        bottomNavigationController.buildAndAddAllItems()
        // After the tab rebuild, the Apps screen must also be refreshed to match the new
        // configuration.
        if (currentFragment is AppsFragment) {
            // in case we are on the "Apps" tab, we need to refresh the screen
            bottomNavigationController.compareItemsFromConfigurationAndRefresh()
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChangeAvatarEvent) {
        // The image picker opens whether CAMERA is granted or denied. The permission only decides
        // what the picker can offer.
        val listener = object : PermissionListener {
            override fun onPermissionGranted(response: PermissionGrantedResponse) {
                CropImage.startPickImageActivity(this@MultiMainActivity)
            }

            override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest, token: PermissionToken?) {
                // No rationale is shown; the request simply continues. token may be null.
                token?.continuePermissionRequest()
            }

            override fun onPermissionDenied(response: PermissionDeniedResponse) {
                CropImage.startPickImageActivity(this@MultiMainActivity)
            }
        }
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.CAMERA).withListener(listener).check()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ThemeUpdatedEvent) {
        // refresh header with applied theme
        actionBarController.initLogo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChangelogEvent) {
        DialogUtils.Builder()
                .iconLottie(R.raw.animation_update_content)
                .title("MultiTrainingsRootViewController.changeLogDefault.title")
                .messageText(event.changelog)
                .positive("globals.ok")
                .positiveAction(View.OnClickListener { NavigationUtils.showTraining(this@MultiMainActivity, event.training, event.options) })
                .buildAndShow()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ShowToolbarEvent) {
        showHeader(event.show)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(event: AccountReminderEvent) {
        // The sticky event is removed at once so a later registration, such as a recreated
        // activity, does not replay it.
        EventBus.getDefault().removeStickyEvent(event)
        val content = findViewById<ViewGroup>(android.R.id.content)
        if (!event.show) {
            content.removeView(accountReminder)
            accountReminder = null
        } else if (accountReminder == null) {
            accountReminder = AccountReminderDialogView(this).also {
                // The first child of the content view is blurred and is cast to ViewGroup, which
                // throws if it is a plain View.
                it.setBlurredView(content.getChildAt(0) as ViewGroup)
                content.addView(it)
            }
        }
    }


    private fun handleTrainingUpdateEvent(event: TrainingUpdatedEvent) {
        // Goes back first, then opens the updated training 500 ms later.
        NavigationUtils.goBack()
        handler.postDelayed({ NavigationUtils.showTraining(this@MultiMainActivity, event.training) }, 500)
    }
    //endregion



    //region shake n learn
    override fun hearShake() {
        val currentFragment = currentFragment
        // Shake popups appear only over fragments that allow message-queue popups.
        if (currentFragment is AbstractFragment && currentFragment.allowMessageQueuePopups()) {
            NavigationUtils.showShakeAndLearnDialog()
        }
    }

    //endregion

    override fun showHeader(showHeader: Boolean) {
        actionBarController.show(showHeader)
    }


    //region private
    private fun initWithDefaultTab() {
        if (needBottomNavigationInit) {
            bottomNavigationController.startWithDefaultTab()
            needBottomNavigationInit = false
        }
    }
    //endregion


    companion object {
        private const val ARG_OPTIONS = "arg_options"
        private const val ARG_DELAY_FRAGMENT_DISPLAY = "arg_delay_fragment_display"

        /**
         * options may be null. delayFragmentDisplay adds the 1500 ms wait before the default tab
         * appears in onStart.
         */
        fun getIntent(context: Context, options: Bundle?, delayFragmentDisplay: Boolean): Intent {
            val intent = Intent(context, MultiMainActivity::class.java)
            intent.putExtra(ARG_OPTIONS, options)
            intent.putExtra(ARG_DELAY_FRAGMENT_DISPLAY, delayFragmentDisplay)
            return intent
        }
    }

    override fun getLayout() = R.layout.activity_main_multitrainings

    override fun canApplyUpdate() = true

}
