package com.cylelix.lom.events

// The end card of an activity asks to play it again.
class SequenceRetryEvent
