package com.cylelix.lom.events.tos

// Asks to show the Terms of Service; tosRequired is true when the user must accept them to log in.
class ShowTosEvent(val tosRequired: Boolean)
