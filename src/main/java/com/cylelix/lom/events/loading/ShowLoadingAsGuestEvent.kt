package com.cylelix.lom.events.loading

// Shows the loading animation while logging in as a guest.
class ShowLoadingAsGuestEvent(val message: String?)
