package com.cylelix.lom.events.comments.mentions

// The user started typing a mention (@) in a comment.
class CommentMentionBeginEvent
