package com.cylelix.lom.events.comments

import com.cylelix.lom.comments.model.MediaData

// A media is removed from the comment being written.
class RemoveCommentMediaDataEvent(val mediaData: MediaData)
