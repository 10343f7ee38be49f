package com.cylelix.lom.wsTom.services.response.social.mentions

/** Description rows of the mentions list (shown instead of users) */
enum class MentionDescriptionType {
    /** How to mention someone: shown as soon as "@" is typed */
    HELP
}
