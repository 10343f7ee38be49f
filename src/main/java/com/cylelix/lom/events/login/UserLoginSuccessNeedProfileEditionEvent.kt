package com.cylelix.lom.events.login

// The user is logged in but must complete the profile first.
class UserLoginSuccessNeedProfileEditionEvent
