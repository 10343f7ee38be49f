package com.cylelix.lom.events.login

// An account was created or authenticated outside the login form (SAML, web registration, autoLogin link):
// the user is logged in with the given authentication token.
class UserCreationCompletedEvent(val authToken: String?, val profileCreation: Boolean, val instance: String?)
