package com.cylelix.lom.comments

import com.cylelix.lom.wsTom.services.response.social.OAuth2AccessTokenResponse

/**
 * The OAuth2 token to send a comment was obtained: the message is posted on the communication, or as a
 * reply to the comment whose thread is shown.
 */
internal class CommentsFragmentOnEventInlinedRunLambda1(
    private val message: String,
    private val fragment: CommentsFragment
) : (OAuth2AccessTokenResponse) -> Unit {

    override fun invoke(response: OAuth2AccessTokenResponse) {
        if (fragment.communication != null) {
            fragment.postComment(message)
        } else {
            fragment.postReplyComment(message)
        }
    }
}
