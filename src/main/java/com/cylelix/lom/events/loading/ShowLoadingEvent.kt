package com.cylelix.lom.events.loading

// Shows the loading mode of the login screen, with a message.
class ShowLoadingEvent(val message: String? = null)
