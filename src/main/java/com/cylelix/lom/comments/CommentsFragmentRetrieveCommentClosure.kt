/*
 * Error handler for loading a comment: logs the message and stack trace, then shows the generic
 * network-error alert.
 */
package com.cylelix.lom.comments

import com.cylelix.framework.utils.AlertsUtils
import com.cylelix.framework.utils.LogUtils

internal object CommentsFragmentRetrieveCommentClosure : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        LogUtils.e("callGetCommentWS ON ERROR : " + error.message)
        error.printStackTrace()
        AlertsUtils.networkError()
    }
}
