package com.cylelix.lom.events.comments

// The user sent a new comment.
class NewCommentEvent(val message: String?)
