package com.cylelix.lom.events.comments.mentions

// Closes the list of users that can be mentioned.
class CloseMentionedUserEvent
