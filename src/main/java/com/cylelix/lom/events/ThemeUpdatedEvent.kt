package com.cylelix.lom.events

// The application theme was refreshed from the server.
class ThemeUpdatedEvent
