package com.cylelix.lom.login

import org.json.JSONObject

/**
 * The authentication web service answered for the user being logged in on the login screen: responseData is
 * its answer (learner "guid", "authToken", "lang"...), which the login screen gives to
 * LoginManager.updateInAppUser once the conditions of use are accepted.
 */
class UserLoginWSEvent(val responseData: JSONObject?, val afterProfileCreation: Boolean)
