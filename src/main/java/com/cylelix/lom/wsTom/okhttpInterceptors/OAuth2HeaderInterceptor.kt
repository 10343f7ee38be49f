package com.cylelix.lom.wsTom.okhttpInterceptors

import com.cylelix.lom.utils.authentication.AuthTokenManager
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Headers of the requests of the OAuth2 API (`{server}/_/api/`): the application headers of
 * [HeaderInterceptor] and `Authorization: Bearer {access token}`, the access token that
 * `Authentication.getOAuth2Token()` obtained for the current learner.
 */
class OAuth2HeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        HeaderInterceptor.addApplicationHeaders(request, builder)
        // Added only without an Authorization header already on the request. No learner uid or no
        // access token gives null, so no header is sent instead of a bare "Bearer ".
        HeaderInterceptor.addIfAbsent(request, builder, AUTHORIZATION_HEADER) {
            HeaderInterceptor.currentLearnerUid()
                ?.let { uid -> AuthTokenManager.retrieveOAuth2AccessToken(uid) }
                ?.let { accessToken -> BEARER_PREFIX + accessToken }
        }
        return chain.proceed(builder.build())
    }

    companion object {
        const val AUTHORIZATION_HEADER = "Authorization"
        /**
         * The trailing space separates scheme and token: "Bearer " + "abc" gives "Bearer abc".
         */
        const val BEARER_PREFIX = "Bearer "
    }
}
