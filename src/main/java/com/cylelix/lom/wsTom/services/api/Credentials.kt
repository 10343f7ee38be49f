/*
 * Sends password-recovery requests: a reset for a login, an answer to that login's security
 * question, and an identity token fetch. The lateinit proxy must be set by updateService first.
 */
package com.cylelix.lom.wsTom.services.api

import com.cylelix.framework.utils.JSONUtils
import com.cylelix.lom.wsTom.RetrofitProvider
import com.cylelix.lom.wsTom.services.retrofit.CredentialsWS
import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject

object Credentials: RetrofitService {

    private lateinit var service: CredentialsWS

    fun resetPassword(login: String): Observable<JSONObject> {
        val body = JSONUtils.keyValueToJSONObject("login", login)
        return service.resetPassword(body)
    }

    fun answerQuestion(login: String, answer: String): Observable<JSONObject> {
        val body = JSONUtils.keyValueToJSONObject("answer", answer)
        // The login goes to the service as its own argument, while only the answer is placed in
        // the JSON body.
        return service.answerQuestion(login, body)
    }

    fun identityToken(): Observable<JSONObject> = service.identityToken()

    override fun updateService() {
        service = RetrofitProvider.create(CredentialsWS::class.java)
    }
}
