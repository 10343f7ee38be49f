package com.cylelix.lom.events.login

// The whole login process (user, trainings, progression) is over.
class UserLoginCompletedEvent
