package com.cylelix.lom.wsTom.services.response.social.mentions

/** Error rows of the mentions list (shown instead of users) */
enum class MentionErrorType {
    /** No user matches what was typed after "@" */
    NOT_FOUND
}
