/*
 * Drives the app's bottom tab bar. At construction it reads the tab list and start tab from the
 * configuration, or falls back to five fixed tabs. It then binds the bar view, installs the
 * selection listener, adds the items and applies the colors. buttonConfiguration holds every
 * configured tab, while displayedItems mirrors exactly the items added to the widget, so widget
 * positions and descriptions are translated through it in both directions. A tab tap resets
 * navigation to home and then shows a newly built fragment for that tab.
 */
package com.cylelix.lom.home

import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem
import com.aurelhubert.ahbottomnavigation.notification.AHNotification
import com.cylelix.framework.utils.CollectionUtils
import com.cylelix.lom.AbstractMainActivity
import com.cylelix.lom.R
import com.cylelix.lom.data.model.impl.HomeSection
import com.cylelix.lom.data.realm.RealmManager
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.home.BottomNavigationItemDescription.APPS
import com.cylelix.lom.home.BottomNavigationItemDescription.PROFILE
import com.cylelix.lom.home.BottomNavigationItemDescription.SEARCH
import com.cylelix.lom.home.BottomNavigationItemDescription.TRAININGS
import com.cylelix.lom.home.BottomNavigationItemDescription.WALL
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.configuration.ConfigurationManager
import com.cylelix.lom.utils.configuration.StyleManager

class BottomNavigationController(activity: AppCompatActivity) {

    /**
     * Tracked visibility, starting as hidden; toggleVisibility only touches the view when a
     * request differs from it.
     */
    private var currentVisibility: Boolean = false
    private val bottomNavigation: AHBottomNavigation
    /**
     * Shared badge builder: applyStyle sets its colors once, and setNotification reuses it, so
     * each badge keeps those colors with new text.
     */
    private var notificationBuilder: AHNotification.Builder = AHNotification.Builder()

    /**
     * Index into buttonConfiguration, not a widget position; startWithDefaultTab converts it.
     */
    private var startIndex = 0

    private val buttonConfiguration: MutableList<BottomNavigationItemDescription> = ArrayList()

    private val displayedItems: MutableList<BottomNavigationItemDescription> = ArrayList()

    /**
     * Count of tabs in the configuration, 0 when the default set is used; it is compared with the
     * widget's item count to detect tabs that were not added.
     */
    private val tabsNumberFromConfiguration: Int

    interface FragmentProvider {
        fun buildFragment(): Fragment
    }

    private val navigationClickListener = object : AHBottomNavigation.OnTabSelectedListener {
        override fun onTabSelected(position: Int, wasSelected: Boolean): Boolean {
            // Tapping the already selected tab while a fragment is shown consumes the tap without
            // rebuilding anything.
            if ((activity as AbstractMainActivity).currentFragment != null && wasSelected) {
                return true
            }

            // Reset first, then show a newly built fragment for the tapped tab.
            NavigationUtils.goBackToHome()

            val description = getDescriptionFromPosition(position)
            NavigationUtils.showFragment(description.buildFragment())

            return true
        }
    }

    init {
        val tabs = ConfigurationManager.get().tabbar?.tabs ?: ArrayList()
        val startKey = ConfigurationManager.get().tabbar?.start
        tabsNumberFromConfiguration = tabs.size

        if (CollectionUtils.isEmpty(tabs)) {
            addDefaultTabs()
        } else {
            // Each string becomes a description via fromString; if several tabs equal the start
            // key the last one wins, and with no match the start stays at index 0.
            tabs.forEachIndexed{ index, tab ->
                buttonConfiguration.add(BottomNavigationItemDescription.fromString(tab))
                if (TextUtils.equals(startKey, tab)) {
                    startIndex = index
                }
            }
        }

        // The view must be bound before the three setup calls below, which all use it.
        bottomNavigation = activity.findViewById(R.id.bottom_navigation)

        configureTabsBehavior()
        buildAndAddAllItems()
        applyStyle()
    }

    private fun addDefaultTabs() {
        buttonConfiguration.addAll(
            listOf(
                WALL,
                TRAININGS,
                SEARCH,
                PROFILE,
                APPS
            )
        )
    }

    private fun configureTabsBehavior() {
        bottomNavigation.titleState = AHBottomNavigation.TitleState.ALWAYS_HIDE
        bottomNavigation.isBehaviorTranslationEnabled = false
        bottomNavigation.setOnTabSelectedListener(navigationClickListener)
    }

    fun startWithDefaultTab() {
        bottomNavigation.currentItem = getPositionFromDescription(buttonConfiguration[startIndex])
    }

    fun setNotification(text: String?, item: BottomNavigationItemDescription) {
        bottomNavigation.setNotification(
            notificationBuilder.setText(text).build(),
            getPositionFromDescription(item)
        )
    }

    fun forceSelection(item: BottomNavigationItemDescription) {
        bottomNavigation.currentItem = getPositionFromDescription(item)
    }

    fun hide() {
        toggleVisibility(false)
    }

    fun show() {
        toggleVisibility(true)
    }

    fun buildAndAddAllItems() {
        // Both lists are cleared together so displayedItems stays index-aligned with the widget's
        // items.
        bottomNavigation.removeAllItems()
        displayedItems.clear()

        buttonConfiguration.forEach { item ->
            if (APPS.key == item.key) {
                // The apps tab is added only when at least one home section exists; e.g. five
                // configured tabs with no sections yield four items, and the tabs after apps shift
                // down by one position.
                val homeSections = HomeSection.allHomeSections(RealmManager.getDefaultRealm())

                if (homeSections.size > 0) {
                    bottomNavigation.addItem(
                        AHBottomNavigationItem(
                            "",
                            item.iconId
                        )
                    )
                    displayedItems.add(item)
                }
            } else {
                bottomNavigation.addItem(
                    AHBottomNavigationItem(
                        "",
                        item.iconId
                    )
                )
                displayedItems.add(item)
            }
        }


    }

    private fun applyStyle() {
        val styleManager = StyleManager.sharedInstance()
        bottomNavigation.defaultBackgroundColor = styleManager.colorForKey("tabBar.background")
        bottomNavigation.accentColor = styleManager.colorForKey("tabBar.picto.selected")
        bottomNavigation.inactiveColor = styleManager.colorForKey("tabBar.picto.default")
        bottomNavigation.isForceTint = true

        notificationBuilder
            .setBackgroundColor(styleManager.colorForKey("tabBar.badge.background"))
            .setTextColor(styleManager.colorForKey("tabBar.badge.text.color"))
    }

    private fun getDescriptionFromPosition(position: Int) = displayedItems[position]

    /**
     * Linear search by key over the displayed tabs; a tab that is not displayed, such as a dropped
     * apps tab, maps to position 0.
     */
    private fun getPositionFromDescription(item: BottomNavigationItemDescription): Int {
        for (i in 0 until  displayedItems.size) {
            if (TextUtils.equals(item.key, displayedItems[i].key)) {
                return i
            }
        }
        return 0
    }

    private fun toggleVisibility(goToVisible: Boolean) {
        if (goToVisible != currentVisibility) {
            if (goToVisible) {
                bottomNavigation.visible()
            } else {
                bottomNavigation.gone()
            }
            currentVisibility = goToVisible
        }
    }

    fun updateCurrentTabSelection(item: BottomNavigationItemDescription) {
        // Unlike forceSelection, passes false as the library's callback flag, so the highlight
        // moves without the tab listener running.
        bottomNavigation.setCurrentItem(getPositionFromDescription(item), false)
    }

    fun compareItemsFromConfigurationAndRefresh() {
        // E.g. five configured tabs but four items after the apps tab was dropped, or default tabs
        // where the configured count is 0, both reselect the start tab.
        if (bottomNavigation.itemsCount != tabsNumberFromConfiguration) {
            startWithDefaultTab()
        }
    }
}
