/*
 * Forwards terms-of-service checks, acceptance and block retrieval to a TOSWS client, which
 * updateService must create before any other call.
 */
package com.cylelix.lom.wsTom.services.api

import com.cylelix.lom.wsTom.RetrofitProvider
import com.cylelix.lom.wsTom.services.retrofit.TOSWS

import io.reactivex.rxjava3.core.Observable

import kotlin.jvm.JvmStatic

import org.json.JSONObject

object TOS {
    private lateinit  var service: TOSWS

    /**
     * The !! operators throw NullPointerException at the first null argument, before the service
     * is reached, so null is never accepted despite the nullable types.
     */
    @JvmStatic
    fun checkTOS(learnerId: String?, authToken: String?, languageCode: String?): Observable<JSONObject> =
        service.checkTOS(learnerId!!, authToken!!, languageCode!!)

    /**
     * Unlike checkTOS, authToken comes last here, after version.
     */
    @JvmStatic
    fun acceptTOS(learnerId: String?, version: String?, authToken: String?): Observable<JSONObject> =
        service.acceptTOS(learnerId!!, version!!, authToken!!)

    // TOS Blocks
    fun getTosBlocks(): Observable<JSONObject> {
        return service.getTOS()
    }

    fun updateService() {
        service = RetrofitProvider.create(TOSWS::class.java)
    }
}
