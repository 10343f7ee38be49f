/*
 * Logs the error message when fetching the communication notify status fails; nothing else is
 * done.
 */
package com.cylelix.lom.comments

import com.cylelix.framework.utils.LogUtils

internal object CommentsFragmentOnCreateOptionsMenuClosure : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        LogUtils.e("getCommunicationNotifyStatus ON ERROR : " + error.message)
    }
}
