package com.cylelix.lom.events.comments

import com.cylelix.lom.wsTom.services.response.social.Comment

// The user asked to delete one of the user's comments.
class DeleteCommentEvent(val comment: Comment)
