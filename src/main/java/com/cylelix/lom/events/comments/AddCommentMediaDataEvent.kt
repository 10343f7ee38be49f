package com.cylelix.lom.events.comments

import com.cylelix.lom.comments.model.MediaData

// A media (picture, video, link preview) is attached to the comment being written.
class AddCommentMediaDataEvent(val mediaData: MediaData)
