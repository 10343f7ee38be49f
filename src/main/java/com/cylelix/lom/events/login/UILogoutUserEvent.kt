package com.cylelix.lom.events.login

// The user was logged out: the login screen is shown again.
class UILogoutUserEvent
