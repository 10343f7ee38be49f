/*
 * Hosts the profile screen: it puts a guest or full profile child fragment in place, then slides
 * the main layout down to reveal a settings panel while a dimming overlay fades in. A settings
 * menu tap posts a ProfileSettingsEvent on the default EventBus, and this fragment receives it
 * only between onStart and onStop, then toggles isSettingShown. Every call site invokes
 * showSettings before showFadingView, so the overlay follows the panel state already written to
 * isSettingShown. Back presses and taps on the overlay close an open panel instead of leaving the
 * screen.
 */
package com.cylelix.lom.profile

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import com.cylelix.framework.utils.UIUtils
import com.cylelix.lom.AbstractFragment
import com.cylelix.lom.R
import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.events.ProfileSettingsEvent
import com.cylelix.lom.home.ActionBarController
import com.cylelix.lom.home.BottomNavigationItemDescription
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.analytics.EventsTrackingManager
import com.cylelix.lom.utils.configuration.ConfigurationManager
import com.cylelix.lom.utils.configuration.StyleManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ProfileFragment : AbstractFragment() {

    /**
     * The open margin is re-read from the settings fragment's measured height on every
     * showSettings call, while the closed margin stays 0.
     */
    private var settingsPanelOpenedMargin = 0
    private var settingsPanelClosedMargin = 0

    /**
     * Kept on the fragment instance and reapplied without animation whenever the view is created
     * again.
     */
    private var isSettingShown = false

    companion object {

        private const val ANIMATION_DURATION = 300L
        private const val FADING_TRANSPARENT_ALPHA = 0f
        private const val FADING_OPAQUE_ALPHA = 0.7f

        fun newInstance() = ProfileFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        settingsPanelClosedMargin = 0

        // An open panel is closed first, so only a second back press navigates away.
        onBackAction = Runnable {
            if (isSettingShown) {
                showSettings(false, true)
                showFadingView(false, true)
            } else {
                NavigationUtils.goBack()
            }
        }

        // Guests get a different content fragment, chosen once per onCreate from the current
        // learner.
        val fragment = when {
            Learner.currentLearner().learnerLoggedAsGuest() -> ProfileGuestFragment.newInstance()
            else                          -> ProfileContentFragment.newInstance()
        }

        // Replacing, rather than adding, leaves a single content child in the container.
        childFragmentManager
            .beginTransaction()
            .replace(R.id.profile_content_layout, fragment)
            .commit()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A zero-duration fade makes the overlay start transparent and, once it ends, not
        // clickable.
        requireView().findViewById<View>(R.id.fadingView).animate()
            .alpha(0f)
            .setDuration(0)
            .withEndAction {
                // The view may already be gone when the end action runs, and requireView would
                // throw, so it is checked first.
                if (this.view?.findViewById<View>(R.id.fadingView) != null) {
                    requireView().findViewById<View>(R.id.fadingView).isClickable = false
                }
            }
            .start()

        // Waits for layout so the settings panel has a measured height before the saved state is
        // reapplied instantly.
        UIUtils.postOnGlobalLayout(requireView().findViewById(R.id.fadingView)) {
            showSettings(isSettingShown, false)
            showFadingView(isSettingShown, false)
        }

        requireView().findViewById<View>(R.id.fadingView).setOnClickListener {
            if (isSettingShown) {
                showSettings(false, true)
                showFadingView(false, true)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registration is paired with onStop, so events posted while the fragment is stopped are
        // not delivered here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun configureStyle() {
    }

    override fun backStackCode(): String? {
        return "Profile"
    }

    override fun leftButtonMode(): ActionBarController.LeftButtonMode? {
        // The home button is shown only when the configuration enables a custom home page, and is
        // hidden otherwise.
        return if (ConfigurationManager.get().customHomePageEnabled) {ActionBarController.LeftButtonMode.HOME} else {ActionBarController.LeftButtonMode.HIDDEN}
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_profile
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.fragment_menu_profile, menu)
        DrawableUtils.tintAllMenuIcons(menu, StyleManager.sharedInstance().colorForKey("navbar.icon.default"))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_settings) {
            // Toggling goes through the event bus; onEvent below performs the toggle.
            EventBus.getDefault().post(ProfileSettingsEvent())
        }
        return super.onOptionsItemSelected(item)
    }

    /***********************************************************************************
     * Animations
     ***********************************************************************************/

    private fun showSettings(show: Boolean, animate: Boolean) {
        this.isSettingShown = show
        // Without a settings fragment in the container nothing moves, yet isSettingShown is still
        // updated.
        if (childFragmentManager.findFragmentById(R.id.settings_layout) != null) {
            val settingsFragment = childFragmentManager.findFragmentById(R.id.settings_layout)!!
            // For example, a panel measured at 480 px moves mainLayout to 480f when shown and back
            // to 0f when hidden.
            settingsPanelOpenedMargin = settingsFragment.requireView().measuredHeight

            // slide the whole main layout down by the settings panel height to reveal it
            requireView().findViewById<FrameLayout>(R.id.mainLayout).animate()
                .translationY((if (show) settingsPanelOpenedMargin else settingsPanelClosedMargin).toFloat())
                .setDuration(if (animate) ANIMATION_DURATION else 0)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .withLayer()
                .start()

            if (show) {
                // Only the opening is tracked, not the closing.
                EventsTrackingManager.trackView("TrainingDetailSettings")
            }
        }
    }

    private fun showFadingView(show: Boolean, animate: Boolean) {
        requireView().findViewById<View>(R.id.fadingView).animate()
            .alpha(if (show) FADING_OPAQUE_ALPHA else FADING_TRANSPARENT_ALPHA)
            .setDuration(if (animate) ANIMATION_DURATION else 0)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .withLayer()
            .withEndAction {
                // The overlay catches taps only when its fade finishes exactly at 0.7. A fade to
                // 0, or one stopped at another alpha, lets taps pass through.
                if (view?.findViewById<View>(R.id.fadingView) != null) {
                    requireView().findViewById<View>(R.id.fadingView).isClickable =
                        requireView().findViewById<View>(R.id.fadingView).alpha == FADING_OPAQUE_ALPHA
                }
            }
            .start()
    }

    private fun toggleSettings() {
        // showSettings writes the new isSettingShown first, so the fade call receives the updated
        // value.
        showSettings(!isSettingShown, true)
        showFadingView(isSettingShown, true)
    }

    @Subscribe
    fun onEvent(event: ProfileSettingsEvent) {
        toggleSettings()
    }

    override fun showTabs(): Boolean {
        return true
    }

    override fun tabItem(): BottomNavigationItemDescription? {
        return BottomNavigationItemDescription.PROFILE
    }

}
