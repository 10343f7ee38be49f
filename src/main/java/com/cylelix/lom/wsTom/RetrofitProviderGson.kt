/*
 * Holds a second shared Retrofit instance for the same "api/v3" base path. It uses the standard
 * OkHttp client, but converts with Gson instead of the JSON-object converter. It is built on first
 * use, and updateRetrofitServer rebuilds it and refreshes the Authentication and Social service
 * objects.
 */
package com.cylelix.lom.wsTom

import com.cylelix.lom.serverConnection.ServerURLBuilder
import com.cylelix.lom.wsTom.services.api.Authentication
import com.cylelix.lom.wsTom.services.api.Social
import com.cylelix.lom.wsTom.tools.ObserveOnMainCallAdapterFactory

import hu.akarnokd.rxjava3.retrofit.RxJava3CallAdapterFactory

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import okhttp3.HttpUrl

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitProviderGson {

    // region Public

    fun <T> create(clazz: Class<T>): T = retrofitServer.create(clazz)

    fun get(): Retrofit {
        return retrofitServer
    }

    fun updateRetrofitServer() {
        // The client and call adapters match RetrofitProvider's, so the converter is the only
        // difference between the two.
        retrofitServer = Retrofit.Builder().client(OkHttpProvider.configureForRetrofit(OkHttpProvider.safeOkHttpClientBuilder()))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(ObserveOnMainCallAdapterFactory(AndroidSchedulers.mainThread()))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io())).baseUrl(buildBaseUrl()).build()
        Authentication.updateService()
        Social.updateService()
    }

    // endregion

    // region Private

    private fun buildBaseUrl(): HttpUrl = ServerURLBuilder.wsBaseURL("api/v3")
    private lateinit var retrofitServer: Retrofit

    // endregion

    init {
        // Runs on the object's first access, so the base URL is read at that moment. A later
        // server change needs updateRetrofitServer.
        updateRetrofitServer()
    }

}
