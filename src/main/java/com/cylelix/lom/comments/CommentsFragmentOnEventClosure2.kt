package com.cylelix.lom.comments

import com.cylelix.framework.utils.LogUtils

/**
 * No OAuth2 token to edit the comment (Authentication.getOAuth2Token already told the learner).
 */
internal object CommentsFragmentOnEventClosure2 : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        // Only logged: the edit is not sent.
        LogUtils.e("editComment getOAuth2Token ON ERROR : " + error.message)
    }
}
