package com.cylelix.lom.wall.details

import com.cylelix.framework.utils.LogUtils

/**
 * The bookmark could not be changed: the button shows the communication's state again.
 */
internal class WallArticleDetailFragmentOnBookmarkClickClosure1x1(private val closure: WallArticleDetailFragmentOnBookmarkClickClosure) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        LogUtils.e("bookmark ON ERROR : " + error.message)
        // Redraws the button from the communication's current bookmark state.
        closure.fragment.updateBookmarkButton()
    }
}
