package com.cylelix.lom.comments

import com.cylelix.framework.utils.LogUtils

/**
 * No OAuth2 token to send the comment (Authentication.getOAuth2Token already told the learner).
 */
internal object CommentsFragmentOnEventClosure5x1 : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        LogUtils.e("newComment getOAuth2Token ON ERROR : " + error.message)
    }
}
