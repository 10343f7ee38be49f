package com.cylelix.lom.events.model

// The training categories were refreshed from the server.
class TrainingCategoriesUpdatedEvent
