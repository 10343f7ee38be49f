package com.cylelix.lom.wsTom.okhttpInterceptors

import com.cylelix.framework.utils.LogUtils
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.atomic.AtomicLong

/**
 * Watches the answers to the requests of the logged learner (those carrying its auth token or OAuth2
 * access token): a 401 means the server no longer accepts the learner's session (token expired or
 * revoked), so a [DisconnectUserEvent] is posted for the application to log the learner out and show
 * the login again. The login, credentials and ToS calls are left out: their 401 is an answer to the user
 * (wrong password, wrong answer...), handled by their callers.
 */
class DisconnectUserInterceptor : Interceptor {

    /** The server refused the learner's credentials: the session is over */
    class DisconnectUserEvent(val url: String)

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        /**
         * The response is returned unchanged: callers still get their 401, and the event is only a
         * side effect.
         */
        val response = chain.proceed(request)
        if (response.code == HTTP_UNAUTHORIZED && isLearnerRequest(request)) {
            // nanoTime is monotonic, unaffected by changes to the device clock; only differences
            // between its values mean anything.
            val now = System.nanoTime() / NANOS_PER_MS
            val last = lastEventTime.get()
            // several calls fail together when the session ends: one event is enough
            if ((last == 0L || now - last > EVENT_INTERVAL_MS) && lastEventTime.compareAndSet(last, now)) {
                LogUtils.w(TAG, "Session refused by the server (401) for " + request.url.encodedPath)
                // Posted from the network thread; subscribers choose the thread they handle it on.
                EventBus.getDefault().post(DisconnectUserEvent(request.url.toString()))
            }
        }
        return response
    }

    private fun isLearnerRequest(request: Request): Boolean {
        // Only requests carrying the learner's auth token or OAuth2 authorization are watched.
        if (request.header(HeaderInterceptor.AUTH_TOKEN_HEADER) == null && request.header(OAuth2HeaderInterceptor.AUTHORIZATION_HEADER) == null) {
            return false
        }
        // Exact segment match: a path like /auth/login is left out, /authors is not.
        return request.url.pathSegments.none { it in EXCLUDED_PATH_SEGMENTS }
    }

    companion object {
        private val TAG = DisconnectUserInterceptor::class.java.simpleName
        private const val HTTP_UNAUTHORIZED = 401
        private const val EVENT_INTERVAL_MS = 5000L
        private const val NANOS_PER_MS = 1_000_000L
        private val EXCLUDED_PATH_SEGMENTS = setOf("auth", "credentials", "tos")
        /**
         * Companion state, shared by every instance of the interceptor, so all clients using it
         * share the one window.
         */
        private val lastEventTime = AtomicLong(0L)
    }
}
