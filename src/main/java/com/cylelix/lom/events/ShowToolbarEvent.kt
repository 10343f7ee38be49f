package com.cylelix.lom.events

// Shows or hides the header of the main activity.
class ShowToolbarEvent(val show: Boolean)
