package com.cylelix.lom.events.comments

import com.cylelix.lom.wsTom.services.response.social.Comment

// The user chose to edit a comment: the input switches to edition mode and the list scrolls to it.
class PrepareEditCommentEvent(val comment: Comment, val position: Int)
