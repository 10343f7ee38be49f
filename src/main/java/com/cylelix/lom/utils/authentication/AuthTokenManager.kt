package com.cylelix.lom.utils.authentication

import android.text.TextUtils
import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.utils.preferences.PreferencesUtils

/**
 * The credentials of the learners, kept out of the database, in the preferences (Hawk, encrypted
 * storage): the authentication token that the login gives (main API, auth token header) and the OAuth2
 * access token (OAuth2 API, `Authorization: Bearer`), each stored for the uid of its learner.
 */
object AuthTokenManager {

    /**
     * The uid suffix keeps one token per learner; each learner's token has its own key.
     */
    private fun authenticationTokenKey(uid: String) = PreferencesUtils.Keys.AUTHENTICATION_TOKEN + "." + uid

    private fun oAuth2AccessTokenKey(uid: String) = PreferencesUtils.Keys.OAUTH2_AUTHENTICATION_TOKEN + "." + uid

    // region Authentication token

    /** @return the authentication token of the learner, null when there is none */
    @JvmStatic
    fun retrieveAuthenticationToken(uid: String?): String? {
        // Without a uid there is no key to read, so no token.
        if (TextUtils.isEmpty(uid)) {
            return null
        }
        // uid is not null past the emptiness check.
        return PreferencesUtils.get<String?>(authenticationTokenKey(uid!!), null)
    }

    @JvmStatic
    fun retrieveAuthenticationToken(learner: Learner?): String? = retrieveAuthenticationToken(learner?.uid)

    /** Stores the authentication token of the learner (removes it when null or empty) */
    @JvmStatic
    fun updateAuthenticationToken(uid: String?, authenticationToken: String?) {
        // Without a uid the call does nothing; no token is stored or removed.
        if (TextUtils.isEmpty(uid)) {
            return
        }
        store(authenticationTokenKey(uid!!), authenticationToken)
    }

    @JvmStatic
    fun updateAuthenticationToken(learner: Learner?, authenticationToken: String?) =
        updateAuthenticationToken(learner?.uid, authenticationToken)

    // endregion

    // region OAuth2 access token

    @JvmStatic
    fun retrieveOAuth2AccessToken(uid: String?): String? {
        if (TextUtils.isEmpty(uid)) {
            return null
        }
        return PreferencesUtils.get<String?>(oAuth2AccessTokenKey(uid!!), null)
    }

    /** Stores the OAuth2 access token of the learner (removes it when null or empty) */
    @JvmStatic
    fun updateOAuth2AccessToken(uid: String?, accessToken: String?) {
        if (TextUtils.isEmpty(uid)) {
            return
        }
        store(oAuth2AccessTokenKey(uid!!), accessToken)
    }

    // endregion

    /** Forgets the tokens of the learner (logout) */
    @JvmStatic
    fun clearTokens(uid: String?) {
        if (TextUtils.isEmpty(uid)) {
            return
        }
        // Both tokens go, so no request of either API can still authenticate as this learner.
        PreferencesUtils.remove(authenticationTokenKey(uid!!))
        PreferencesUtils.remove(oAuth2AccessTokenKey(uid))
    }

    private fun store(key: String, value: String?) {
        // An empty token removes the key, so a later read returns null rather than an empty
        // string.
        if (TextUtils.isEmpty(value)) {
            PreferencesUtils.remove(key)
        } else {
            PreferencesUtils.set(key, value)
        }
    }
}
