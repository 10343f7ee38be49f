package com.cylelix.lom.wsTom.services.api

/**
 * An API object of the web services: it keeps the Retrofit service(s) it calls, made from the providers
 * (RetrofitProvider, RetrofitProviderGson...), and makes them again when the server changes.
 */
interface RetrofitService {

    /** Makes the Retrofit service(s) again from the current providers (called when they are rebuilt) */
    fun updateService()
}
