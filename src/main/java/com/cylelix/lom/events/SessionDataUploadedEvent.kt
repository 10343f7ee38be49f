package com.cylelix.lom.events

// The session data of an activity was sent to the server (or failed to).
class SessionDataUploadedEvent(val success: Boolean)
