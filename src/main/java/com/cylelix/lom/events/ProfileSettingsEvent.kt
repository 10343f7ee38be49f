package com.cylelix.lom.events

// Toggles the settings panel of the profile screen.
class ProfileSettingsEvent
