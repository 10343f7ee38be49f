/*
 * Error handler for the reaction-removal request: logs the throwable's message and stack trace,
 * then shows a network error alert.
 */
package com.cylelix.lom.comments

import com.cylelix.framework.utils.AlertsUtils
import com.cylelix.framework.utils.LogUtils

internal object CommentsViewModelRemoveReactionClosure : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        LogUtils.e("removeReactionWS ON ERROR : " + throwable.message)
        throwable.printStackTrace()
        AlertsUtils.networkError()
    }
}
