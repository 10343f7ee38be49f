package com.cylelix.lom.events.comments

import com.cylelix.lom.wsTom.services.response.social.Comment

// The user reacted to a comment ("Like" toggles the like).
class PostReactionToCommentEvent(val comment: Comment, val reactionType: String)
