package com.cylelix.lom.events

// The end card of an activity asks to start the next activity.
class SequenceGoToNextActivityEvent
