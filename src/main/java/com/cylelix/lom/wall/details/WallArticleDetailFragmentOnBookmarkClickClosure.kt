/*
 * Handles a tap on the bookmark control of an article detail screen. A user who must log in is
 * sent to the login screen; otherwise the bookmark request runs on the fragment's communication.
 */
package com.cylelix.lom.wall.details

import android.view.View
import com.cylelix.lom.utils.wall.WallActionsManager
import io.reactivex.rxjava3.kotlin.subscribeBy
import com.cylelix.lom.utils.NavigationUtils

internal class WallArticleDetailFragmentOnBookmarkClickClosure(val fragment: WallArticleDetailFragment): View.OnClickListener{
    override fun onClick(v: View?) {
        if (fragment.needLogin()) {
            NavigationUtils.showLogin(fragment.requireContext(), null)
        }
        else{
            // manageObservable on the fragment takes the returned subscription. The error and
            // completion handlers are each built with this listener.
            fragment.manageObservable(
                WallActionsManager.bookmarkObservable(fragment.communication)
                    .subscribeBy(
                        onError = WallArticleDetailFragmentOnBookmarkClickClosure1x1(this),
                        onComplete = WallArticleDetailFragmentOnBookmarkClickClosure1x2(this)
                    )
            )
        }
    }
}
