package com.cylelix.lom.wall.details

import com.cylelix.framework.utils.AlertsUtils
import com.cylelix.lom.extensions.localized

/**
 * The communication was bookmarked (or unbookmarked): the button shows it, and the learner is told.
 */
internal class WallArticleDetailFragmentOnBookmarkClickClosure1x2(private val closure: WallArticleDetailFragmentOnBookmarkClickClosure) : () -> Unit {
    override fun invoke() {
        val fragment = closure.fragment
        // Returns by itself when the view is gone. The alert below also needs the fragment to be
        // added.
        fragment.updateBookmarkButton()
        if (fragment.isAdded) {
            // The message follows isFavorite as it is after the change.
            AlertsUtils.alertCheck(
                if (fragment.communication.isFavorite) "wall.bookmark.added".localized() else "wall.bookmark.removed".localized()
            )
        }
    }
}
