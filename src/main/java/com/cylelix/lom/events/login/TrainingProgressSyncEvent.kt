package com.cylelix.lom.events.login

// The progression of a training was synchronised after its download or update; carries the update's changelog, if any.
class TrainingProgressSyncEvent(val changelog: String? = null)
