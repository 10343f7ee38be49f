package com.cylelix.lom.events.login

// The learner's progression could not be loaded from the server.
class UserProgressionSyncFailedEvent
