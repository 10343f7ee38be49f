package com.cylelix.lom.events.login

// The SAML session was closed; the SAML login page is loaded again.
class SamlLogoutEvent
