package com.cylelix.lom.wsTom.okhttpInterceptors

import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.TimeUnit

/**
 * Per-request timeouts: a request declaring the header [TIMEOUT_HEADER] (seconds, e.g.
 * `@Headers("X-Timeout: 10")` on a service method) gets that connect/read/write timeout instead of the
 * client's; the header itself is not sent.
 */
class TimeoutInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // A missing or non-integer value lets the request go on as it is, with the client's
        // timeouts. " 10 " is trimmed and read as 10.
        val timeout = request.header(TIMEOUT_HEADER)?.trim()?.toIntOrNull()
            ?: return chain.proceed(request)
        val cleanRequest = request.newBuilder().removeHeader(TIMEOUT_HEADER).build()
        // A zero or negative value drops the header but keeps the client's timeouts.
        if (timeout <= 0) {
            return chain.proceed(cleanRequest)
        }
        // One value sets all three timeouts: "X-Timeout: 10" gives 10 s to connect, 10 s to read
        // and 10 s to write.
        return chain
            .withConnectTimeout(timeout, TimeUnit.SECONDS)
            .withReadTimeout(timeout, TimeUnit.SECONDS)
            .withWriteTimeout(timeout, TimeUnit.SECONDS)
            .proceed(cleanRequest)
    }

    companion object {
        const val TIMEOUT_HEADER = "X-Timeout"
    }
}
