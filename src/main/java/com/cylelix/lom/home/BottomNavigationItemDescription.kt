/*
 * Maps each bottom-tab identifier to its configuration key, its icon selector drawable and a
 * provider that builds that tab's fragment, and turns configuration strings back into these
 * values.
 */
package com.cylelix.lom.home

import androidx.fragment.app.Fragment
import com.cylelix.framework.utils.CollectionUtils
import com.cylelix.lom.R
import com.cylelix.lom.apps.AppsFragment
import com.cylelix.lom.catalog.CatalogFragment
import com.cylelix.lom.home.BottomNavigationController.FragmentProvider
import com.cylelix.lom.profile.ProfileFragment
import com.cylelix.lom.search.SearchFragment
import com.cylelix.lom.wall.WallFragment

enum class BottomNavigationItemDescription(val key: String, val iconId: Int, private val provider: FragmentProvider) {
    WALL("wall", R.drawable.bottom_navigation_wall_selector, object : FragmentProvider {
        override fun buildFragment() = WallFragment.newInstance()
    }),
    TRAININGS(
        "trainings",
        R.drawable.bottom_navigation_trainings_selector,
        object : FragmentProvider {
            override fun buildFragment() = CatalogFragment.newInstance()
        }),
    SEARCH(
        "search",
        R.drawable.bottom_navigation_search_selector,
        object : FragmentProvider {
            override fun buildFragment() = SearchFragment.newInstance()
        }),
    PROFILE(
        "profile",
        R.drawable.bottom_navigation_profile_selector,
        object : FragmentProvider {
            override fun buildFragment() = ProfileFragment.newInstance()
        }
    ),
    /**
     * The key is "app", so a configuration must use that exact string to get this tab.
     */
    APPS("app",
        R.drawable.bottom_navigation_apps_selector,
        object : FragmentProvider {
            override fun buildFragment() = AppsFragment.newInstance()
        }
    )
    ;

    /**
     * Delegates to the provider, which calls the tab fragment's newInstance on each call.
     */
    fun buildFragment() :Fragment = provider.buildFragment()

    companion object {
        // Looks the string up among the keys; WALL is passed as the fallback for null or unknown
        // strings.
        @JvmStatic
        fun fromString(stringValue: String?) :BottomNavigationItemDescription = CollectionUtils.getOrDefault(
            stringTypeMap,
            stringValue,
            WALL
        )
        // Built from every constant's key, so keys must stay unique, or later constants would
        // replace earlier ones in the map.
        private val stringTypeMap: Map<String, BottomNavigationItemDescription> = values().associateBy(BottomNavigationItemDescription::key)
    }
}
