package com.cylelix.lom.events

// The end card of an activity asks to go back to the training path.
class SequenceBackToTrainingPathEvent
