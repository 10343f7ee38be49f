package com.cylelix.lom.events.comments

import com.cylelix.lom.wsTom.services.response.social.Comment

// The user sent the new text of a comment being edited.
class EditCommentEvent(val comment: Comment, val newMessage: String?, val position: Int)
