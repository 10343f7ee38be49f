package com.cylelix.lom.wsTom.okhttpInterceptors

import com.cylelix.framework.utils.LogUtils
import okhttp3.Interceptor
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Tells the application when the server no longer supports its version of the API: an answer with
 * status 426 (Upgrade Required) or with the header [API_OUTDATED_HEADER] set to true posts an
 * [OutDatedApiEvent] (once per run), for the application to ask the user to update it.
 */
class OutDatedApiInterceptor : Interceptor {

    /** The application must be updated to keep talking to the server */
    class OutDatedApiEvent(val blocking: Boolean)

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val upgradeRequired = response.code == HTTP_UPGRADE_REQUIRED
        /**
         * A missing header is null and compares as false. The match ignores case, so "True" and
         * "TRUE" also count.
         */
        val outdated = upgradeRequired || response.header(API_OUTDATED_HEADER).equals("true", ignoreCase = true)
        /**
         * The flag is shared by every instance and never reset, so only the first outdated answer
         * of the run posts. blocking is true only for status 426, not for the header alone.
         */
        if (outdated && eventPosted.compareAndSet(false, true)) {
            LogUtils.w(TAG, "The server reports an outdated API (status ${response.code})")
            EventBus.getDefault().post(OutDatedApiEvent(upgradeRequired))
        }
        /**
         * The answer goes on unchanged whether or not the event was posted.
         */
        return response
    }

    companion object {
        private val TAG = OutDatedApiInterceptor::class.java.simpleName
        private const val HTTP_UPGRADE_REQUIRED = 426
        /** Answer header of a server that still answers but deprecates this version of the application */
        const val API_OUTDATED_HEADER = "X-Api-Outdated"
        private val eventPosted = AtomicBoolean(false)
    }
}
