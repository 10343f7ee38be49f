package com.cylelix.lom.events.login

// The learner's progression was loaded from the server.
class UserProgressionSyncedEvent
