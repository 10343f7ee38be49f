package com.cylelix.lom.events.loading

// Hides the loading mode of the login screen; an error message, if any, is shown once the login form is back.
class HideLoadingEvent(val errorMessage: String? = null)
