package com.cylelix.lom.events

// Upload progress of the comment being sent, for its progress dialog.
class CommentProgressDialogProgressEvent(val progress: Double)
