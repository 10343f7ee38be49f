package com.cylelix.lom.events.comments

// Leaves the edition mode of the comment input.
class CloseEditModeEvent
