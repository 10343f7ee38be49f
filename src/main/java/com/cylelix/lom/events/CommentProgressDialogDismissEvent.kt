package com.cylelix.lom.events

// The sending of a comment is over: its progress dialog can go.
class CommentProgressDialogDismissEvent
