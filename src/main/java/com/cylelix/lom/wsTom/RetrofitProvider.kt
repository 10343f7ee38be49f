/*
 * Holds the shared Retrofit instance for the "api/v3" base path and rebuilds it on demand. The
 * instance is built when the object is first used, from the standard OkHttp client, a JSON-object
 * converter, two Rx call adapters and a base URL from ServerURLBuilder. updateRetrofitServer
 * replaces the instance and then calls updateService on each listed API service object.
 */
package com.cylelix.lom.wsTom

import com.cylelix.lom.serverConnection.ServerURLBuilder
import com.cylelix.lom.wsTom.services.api.ActivityResult
import com.cylelix.lom.wsTom.services.api.AnonymousUser
import com.cylelix.lom.wsTom.services.api.Authentication
import com.cylelix.lom.wsTom.services.api.Credentials
import com.cylelix.lom.wsTom.services.api.Duels
import com.cylelix.lom.wsTom.services.api.Friends
import com.cylelix.lom.wsTom.services.api.Home
import com.cylelix.lom.wsTom.services.api.LiveSession
import com.cylelix.lom.wsTom.services.api.Others
import com.cylelix.lom.wsTom.services.api.Publishers
import com.cylelix.lom.wsTom.services.api.PushToken
import com.cylelix.lom.wsTom.services.api.Ranking
import com.cylelix.lom.wsTom.services.api.Search
import com.cylelix.lom.wsTom.services.api.Sessions
import com.cylelix.lom.wsTom.services.api.Skills
import com.cylelix.lom.wsTom.services.api.TOS
import com.cylelix.lom.wsTom.services.api.TagCloud
import com.cylelix.lom.wsTom.services.api.Themes
import com.cylelix.lom.wsTom.services.api.Trainings
import com.cylelix.lom.wsTom.services.api.UserAvatar
import com.cylelix.lom.wsTom.services.api.UserProfile
import com.cylelix.lom.wsTom.services.api.Wall
import com.cylelix.lom.wsTom.services.api.Webhook
import com.cylelix.lom.wsTom.tools.JsonObjectConverter
import com.cylelix.lom.wsTom.tools.ObserveOnMainCallAdapterFactory

import hu.akarnokd.rxjava3.retrofit.RxJava3CallAdapterFactory

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import okhttp3.HttpUrl

import retrofit2.Retrofit

object RetrofitProvider {

    // region Public

    fun <T> create(clazz: Class<T>): T = retrofitServer.create(clazz)

    /**
     * Returns the current instance. After updateRetrofitServer this is a different object, so a
     * caller holding an earlier result keeps the old client and base URL.
     */
    fun get(): Retrofit {
        return retrofitServer
    }

    fun updateRetrofitServer() {
        // Retrofit consults call adapter factories in the order they were added, so the
        // main-thread factory gets the first look at each return type. The RxJava3 factory
        // subscribes calls on the io scheduler.
        retrofitServer = Retrofit.Builder().client(OkHttpProvider.configureForRetrofit(OkHttpProvider.safeOkHttpClientBuilder()))
                .addConverterFactory(JsonObjectConverter())
                .addCallAdapterFactory(ObserveOnMainCallAdapterFactory(AndroidSchedulers.mainThread()))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io())).baseUrl(buildBaseUrl()).build()
        // The new instance is assigned before these calls, so any service that reads this provider
        // while refreshing sees the new instance.
        Authentication.updateService()
        ActivityResult.updateService()
        AnonymousUser.updateService()
        Authentication.updateService()
        Credentials.updateService()
        Duels.updateService()
        Friends.updateService()
        Home.updateService()
        LiveSession.updateService()
        Others.updateService()
        Publishers.updateService()
        PushToken.updateService()
        Ranking.updateService()
        Search.updateService()
        Sessions.updateService()
        Skills.updateService()
        TagCloud.updateService()
        Themes.updateService()
        TOS.updateService()
        Trainings.updateService()
        UserAvatar.updateService()
        UserAvatar.updateService()
        UserProfile.updateService()
        Wall.updateService()
        Webhook.updateService()
    }

    // endregion

    // region Private

    private fun buildBaseUrl(): HttpUrl = ServerURLBuilder.wsBaseURL("api/v3")
    /**
     * This property has no initializer. The init block below assigns it on the object's first
     * access, before create or get can run.
     */
    private lateinit var retrofitServer: Retrofit

    // endregion

    init {
        updateRetrofitServer()
    }

}
