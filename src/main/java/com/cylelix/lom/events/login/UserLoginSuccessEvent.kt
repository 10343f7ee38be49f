package com.cylelix.lom.events.login

// The user is logged in; synchronisation of the user's data can start.
class UserLoginSuccessEvent
