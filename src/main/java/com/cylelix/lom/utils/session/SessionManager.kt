package com.cylelix.lom.utils.session

import com.cylelix.framework.utils.LogUtils
import com.cylelix.lom.utils.preferences.PreferencesUtils

/**
 * The session of the logged learner: it starts at the login and expires when the server no longer
 * accepts the learner's credentials (a 401, see DisconnectUserInterceptor.DisconnectUserEvent). An
 * expired session keeps the learner's data: the login is shown again, and logging in as the same
 * learner goes on with them (another learner replaces them).
 */
object SessionManager {

    private val TAG = SessionManager::class.java.simpleName

    private const val SESSION_EXPIRED_KEY = "user_session_expired"

    /** @return true when the learner must log in again to go on */
    fun isSessionExpired(): Boolean = PreferencesUtils.get(SESSION_EXPIRED_KEY, false) == true

    /** The server refused the learner's credentials: the session is over */
    fun expireSession() {
        // Logged at the first expiry only. Repeated refusals set the flag again silently.
        if (!isSessionExpired()) {
            LogUtils.w(TAG, "Session expired")
        }
        PreferencesUtils.set(SESSION_EXPIRED_KEY, true)
    }

    /** A new session starts (login) */
    fun resetSession() {
        PreferencesUtils.set(SESSION_EXPIRED_KEY, false)
        // The popup about an expired session can show again in the next session.
        PreferencesUtils.set(PreferencesUtils.Keys.USER_SESSION_EXPIRED_POPUP_DISPLAYED, false)
        PreferencesUtils.set(PreferencesUtils.Keys.USER_LOGIN_TIME, System.currentTimeMillis())
    }
}
