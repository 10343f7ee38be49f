package com.cylelix.lom.events

// The account must validate its e-mail address before logging in.
class EmailValidationRequiredEvent
