/*
 * Builds OkHttp clients. Each configure method sets a 30-second connect timeout and 60-second read
 * and write timeouts on the given builder, adds interceptors and builds it. The two Retrofit
 * variants differ only in their header interceptor, and the Fresco variant adds just headers and
 * timeouts. Callers pair a configure method with a builder from safeOkHttpClientBuilder.
 */
package com.cylelix.lom.wsTom

import com.cylelix.lom.BuildType
import com.cylelix.lom.wsTom.okhttpInterceptors.DisconnectUserInterceptor
import com.cylelix.lom.wsTom.okhttpInterceptors.HeaderInterceptor
import com.cylelix.lom.wsTom.okhttpInterceptors.OAuth2HeaderInterceptor
import com.cylelix.lom.wsTom.okhttpInterceptors.OutDatedApiInterceptor
import com.cylelix.lom.wsTom.okhttpInterceptors.TimeoutInterceptor

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

object OkHttpProvider {

    // region Public
    fun configureForRetrofit(builder: OkHttpClient.Builder): OkHttpClient = builder. connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .addInterceptor(HeaderInterceptor())
        .addInterceptor(OutDatedApiInterceptor())
        .addInterceptor(DisconnectUserInterceptor())
        .addInterceptor(TimeoutInterceptor())
        .build()

    /**
     * Same as configureForRetrofit except that OAuth2HeaderInterceptor replaces HeaderInterceptor.
     * Application interceptors run in the order they are added, so the header interceptor handles
     * each request first.
     */
    fun configureForRetrofitOAuth2(builder: OkHttpClient.Builder): OkHttpClient = builder. connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .addInterceptor(OAuth2HeaderInterceptor())
        .addInterceptor(OutDatedApiInterceptor())
        .addInterceptor(DisconnectUserInterceptor())
        .addInterceptor(TimeoutInterceptor())
        .build()

    fun configureForFresco(builder: OkHttpClient.Builder): OkHttpClient = builder.connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .addInterceptor(HeaderInterceptor())
        .addInterceptor(TimeoutInterceptor())
        .build()

    fun safeOkHttpClientBuilder(): OkHttpClient.Builder {
        // A new builder is made on each call. The configure methods add interceptors to the
        // builder they receive, so reusing one builder would stack its interceptors.
        val builder = OkHttpClient.Builder()

        BuildType.currentBuildType()

        return builder
    }

    // endregion

    // region Attributes

    private const val PROXY_ENABLED = false
    private const val PROXY_IP = "192.168.158.14"
    private const val PROXY_PORT = 8888

    // endregion

}
