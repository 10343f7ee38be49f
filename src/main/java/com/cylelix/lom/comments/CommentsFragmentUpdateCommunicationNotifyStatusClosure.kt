package com.cylelix.lom.comments

import com.cylelix.framework.utils.LogUtils

/**
 * Error handler for the notify-status update that only logs the message and shows no alert to the
 * user.
 */
internal object CommentsFragmentUpdateCommunicationNotifyStatusClosure : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        LogUtils.e("muteCommunication ON ERROR : " + error.message)
    }
}
