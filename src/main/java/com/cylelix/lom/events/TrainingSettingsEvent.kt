package com.cylelix.lom.events

// Toggles (or refreshes) the settings panel of the training detail screen.
class TrainingSettingsEvent
