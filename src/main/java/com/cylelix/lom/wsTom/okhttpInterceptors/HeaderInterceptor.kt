package com.cylelix.lom.wsTom.okhttpInterceptors

import android.text.TextUtils
import com.cylelix.framework.platform.PlatformUtils
import com.cylelix.framework.utils.LogUtils
import com.cylelix.lom.LOMCoreApplication
import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.data.realm.RealmManager
import com.cylelix.lom.utils.authentication.AuthTokenManager
import com.cylelix.lom.utils.configuration.AppConfig
import com.cylelix.lom.utils.localization.LocalizationManager
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Adds to every request of the main API the headers that identify the application and the learner:
 * application id, platform, application version, language, user agent, and the auth token of the
 * logged learner ([AUTH_TOKEN_HEADER]). A header already set on the request (such as the token sent
 * by the ToS calls during the login) is kept as it is.
 */
class HeaderInterceptor : Interceptor {

    /**
     * Each header is added only when the request does not carry it yet, so a header set by the
     * caller always wins over the values computed here.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        addApplicationHeaders(request, builder)
        // The token is looked up lazily: a request that already has the header never opens a
        // realm, and without a learner uid or token the header is left out.
        addIfAbsent(request, builder, AUTH_TOKEN_HEADER) { currentAuthToken() }
        return chain.proceed(builder.build())
    }

    companion object {

        private val TAG = HeaderInterceptor::class.java.simpleName

        /** Auth token of the learner, given by the login answer */
        const val AUTH_TOKEN_HEADER = "X-Auth-Token"
        /** Server application id ([AppConfig.serverApplicationID]) */
        const val APPLICATION_ID_HEADER = "X-App-Id"
        const val APPLICATION_VERSION_HEADER = "X-App-Version"
        const val PLATFORM_HEADER = "X-Platform"
        const val LANGUAGE_HEADER = "Accept-Language"
        const val USER_AGENT_HEADER = "User-Agent"

        /**
         * Also sent as "platform" in the body of PushToken, so the header and the push
         * registration give the same value.
         */
        const val PLATFORM = "android"

        /** The headers telling the application, its version, language and platform (all the APIs get them) */
        internal fun addApplicationHeaders(request: Request, builder: Request.Builder) {
            addIfAbsent(request, builder, APPLICATION_ID_HEADER) { AppConfig.sharedInstance().serverApplicationID() }
            addIfAbsent(request, builder, PLATFORM_HEADER) { PLATFORM }
            addIfAbsent(request, builder, APPLICATION_VERSION_HEADER) {
                // Cached after the first read. A null result is not cached, so the next request
                // reads it again. Two threads may both read it the first time.
                applicationVersion ?: PlatformUtils.getApplicationVersion(LOMCoreApplication.get()).also { applicationVersion = it }
            }
            addIfAbsent(request, builder, LANGUAGE_HEADER) { LocalizationManager.currentLanguageCode }
            addIfAbsent(request, builder, USER_AGENT_HEADER) {
                userAgent ?: PlatformUtils.getUserAgent(LOMCoreApplication.get()).also { userAgent = it }
            }
        }

        // Values of the application that don't change while it runs, read once
        @Volatile
        private var applicationVersion: String? = null
        @Volatile
        private var userAgent: String? = null

        /**
         * Rules: an existing header is kept and its value is never computed. A value that throws,
         * or is null or "", leaves the header out and the request is still sent.
         */
        internal fun addIfAbsent(request: Request, builder: Request.Builder, name: String, value: () -> String?) {
            if (request.header(name) != null) {
                return
            }
            val headerValue = try {
                value()
            } catch (e: Exception) {
                // not configured yet (first launch, tests): the header is left out
                LogUtils.d(TAG, "No value for header $name: ${e.message}")
                null
            }
            // isEmpty is true for null, so the non-null assertion below always holds.
            if (!TextUtils.isEmpty(headerValue)) {
                builder.header(name, headerValue!!)
            }
        }

        /**
         * The uid of the current learner, read in a realm of the calling thread (the interceptors run on the
         * network threads). Null when there is no learner or it has no uid yet.
         */
        internal fun currentLearnerUid(): String? {
            // The realm is closed in the finally block, including on the early return.
            val realm = RealmManager.realmForCurrentThread()
            try {
                if (!Learner.learnerCreated(realm)) {
                    return null
                }
                val uid = Learner.currentLearner(realm).uid
                return if (TextUtils.isEmpty(uid)) null else uid
            } finally {
                realm.close()
            }
        }

        private fun currentAuthToken(): String? {
            val uid = currentLearnerUid() ?: return null
            return AuthTokenManager.retrieveAuthenticationToken(uid)
        }
    }
}
