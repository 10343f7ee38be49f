/*
 * Holds the reply count and the last replier for one comment; both can change in place.
 */
package com.cylelix.lom.comments.model

import com.cylelix.lom.wsTom.services.response.social.Author
import com.cylelix.lom.wsTom.services.response.social.Comment

data class RepliesSummary (
    var number: Int,
    var lastReplier: Author,
    val comment: Comment
)
