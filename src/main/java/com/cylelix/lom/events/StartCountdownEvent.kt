package com.cylelix.lom.events

// The countdown before a timed activity has started.
class StartCountdownEvent
