package com.cylelix.lom.events

// The list of trainings was refreshed from the server.
class TrainingsUpdatedEvent
