/*
 * Handles a tap on the share control of an article detail screen by opening the system share flow
 * and, for a logged-in user, recording the share.
 */
package com.cylelix.lom.wall.details

import android.view.View
import com.cylelix.lom.utils.wall.WallActionsManager
import io.reactivex.rxjava3.kotlin.subscribeBy

internal class WallArticleDetailFragmentOnShareClickClosure(private val fragment: WallArticleDetailFragment): View.OnClickListener{
    override fun onClick(v: View?) {
        // The share intent opens on every tap, before the login check, so users who are not logged
        // in can still share.
        WallActionsManager.launchShareIntent(fragment.requireContext(), fragment.communication)
        // Only the share request and the share button refresh depend on login; a logged-out user
        // sees no button update.
        if(!fragment.needLogin()){
            fragment.manageObservable(
                WallActionsManager.shareObservable(fragment.communication)
                    .subscribeBy(
                        onError = { fragment.updateShareButton() },
                        onComplete = { fragment.updateShareButton() }
                    )
            )
        }
    }
}
