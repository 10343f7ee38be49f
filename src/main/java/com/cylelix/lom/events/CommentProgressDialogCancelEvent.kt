package com.cylelix.lom.events

// The user cancelled the sending of a comment from its progress dialog.
class CommentProgressDialogCancelEvent
