package com.cylelix.lom.events

// The learner's avatar has changed; profile screens reload it.
class AvatarUpdatedEvent
