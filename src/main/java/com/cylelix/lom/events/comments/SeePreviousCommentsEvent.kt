package com.cylelix.lom.events.comments

// The user asked to load the previous comments.
class SeePreviousCommentsEvent
