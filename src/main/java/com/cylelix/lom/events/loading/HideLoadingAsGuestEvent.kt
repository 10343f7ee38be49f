package com.cylelix.lom.events.loading

// Hides the loading animation shown while logging in as a guest.
class HideLoadingAsGuestEvent
