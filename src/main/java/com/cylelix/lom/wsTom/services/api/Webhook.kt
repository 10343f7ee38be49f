package com.cylelix.lom.wsTom.services.api

import com.cylelix.lom.utils.configuration.AppConfig
import com.cylelix.lom.wsTom.RetrofitProvider
import com.cylelix.lom.wsTom.services.retrofit.WebhookWS
import com.cylelix.lom.wsTom.tools.ModelHelper
import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject

object Webhook : RetrofitService {

    private lateinit var service: WebhookWS

    /**
     * Tells the server that an application event happened, for the webhooks configured on it.
     * @param event name of the event
     * @param data details of the event
     */
    @JvmStatic
    @JvmOverloads
    fun trigger(event: String, data: JSONObject? = null): Observable<JSONObject> {
        val body = JSONObject()
        body.put("appId", AppConfig.sharedInstance().serverApplicationID())
        // JSONObject.NULL keeps the learnerId key in the body when there is no learner uid.
        // Without data, an empty object is sent.
        body.put("learnerId", ModelHelper.getLearnerId() ?: JSONObject.NULL)
        body.put("data", data ?: JSONObject())
        return service.trigger(event, body)
    }

    override fun updateService() {
        service = RetrofitProvider.create(WebhookWS::class.java)
    }
}
