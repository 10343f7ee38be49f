package com.cylelix.lom.events

import androidx.fragment.app.Fragment
import com.cylelix.lom.data.model.impl.Sequence

// A navigation request for the main activity: push/add/pop a fragment, show it as a modal or in the drawer, go home.
// Also carries the sequence or URL that OpenUrlManager.handleOpenURL opens.
class NavigationEvent private constructor(
    val navigationType: NavigationType,
    val fragment: Fragment? = null,
    val backStackCode: String? = null,
    val sequence: Sequence? = null,
    val openUrl: String? = null
) {

    enum class NavigationType {
        // Replaces the current fragment and keeps it in the back stack
        Push,
        // Adds the fragment above the current one
        Add,
        // Shows the fragment full screen above everything
        Modal,
        // Shows the fragment in the side drawer (tablets)
        Drawer,
        // Goes back one step, or back to the given back stack code
        Pop,
        // Goes back one step once pending transactions are done
        PopNonImmediate,
        // Goes back to the root of the current tab
        Home
    }

    /**
     * The private constructor leaves these factories as the only builders. Each sets just the
     * fields its type uses, and the rest stay null.
     */
    companion object {
        fun pushNavigationEvent(fragment: Fragment): NavigationEvent =
            NavigationEvent(NavigationType.Push, fragment = fragment)

        /**
         * backStackCode names this entry, so a later popNavigationEvent(backStackCode) can go back
         * to it.
         */
        fun pushNavigationEvent(fragment: Fragment, backStackCode: String): NavigationEvent =
            NavigationEvent(NavigationType.Push, fragment = fragment, backStackCode = backStackCode)

        /**
         * A Push with a null fragment: the sequence is carried instead, so a handler must not
         * expect a fragment on every Push.
         */
        fun pushNavigationEvent(sequence: Sequence): NavigationEvent =
            NavigationEvent(NavigationType.Push, sequence = sequence)

        /**
         * Also a Push with a null fragment: only openUrl is set.
         */
        fun pushNavigationEvent(openUrl: String): NavigationEvent =
            NavigationEvent(NavigationType.Push, openUrl = openUrl)

        fun addNavigationEvent(fragment: Fragment): NavigationEvent =
            NavigationEvent(NavigationType.Add, fragment = fragment)

        fun pushModalEvent(fragment: Fragment): NavigationEvent =
            NavigationEvent(NavigationType.Modal, fragment = fragment)

        fun drawerNavigationEvent(fragment: Fragment): NavigationEvent =
            NavigationEvent(NavigationType.Drawer, fragment = fragment)

        /**
         * With no backStackCode, Pop goes back one step.
         */
        fun popNavigationEvent(): NavigationEvent =
            NavigationEvent(NavigationType.Pop)

        fun popNavigationEvent(backStackCode: String): NavigationEvent =
            NavigationEvent(NavigationType.Pop, backStackCode = backStackCode)

        fun popNonImmediateNavigationEvent(): NavigationEvent =
            NavigationEvent(NavigationType.PopNonImmediate)

        fun homeNavigationEvent(): NavigationEvent =
            NavigationEvent(NavigationType.Home)
    }
}
