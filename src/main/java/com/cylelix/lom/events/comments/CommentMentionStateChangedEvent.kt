package com.cylelix.lom.events.comments

import com.cylelix.lom.comments.utils.InputMentionsManager

// The comment input switched between typing text and typing a mention.
class CommentMentionStateChangedEvent(val state: InputMentionsManager.MentionState)
