/*
 * Registers an anonymous user for the configured application id. When the response arrives, the
 * RealmRxHelper callback stores the returned guid as the current learner's uid and marks login
 * complete. The service is lateinit, so updateService must run before create().
 */
package com.cylelix.lom.wsTom.services.api

import com.cylelix.framework.utils.JSONUtils
import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.utils.configuration.AppConfig
import com.cylelix.lom.wsTom.RetrofitProvider
import com.cylelix.lom.wsTom.services.retrofit.AnonymousUserWS
import com.cylelix.lom.wsTom.tools.RealmRxHelper
import io.realm.Realm
import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject

object AnonymousUser: RetrofitService {

    private lateinit var service: AnonymousUserWS

    fun create(): Observable<JSONObject> {
        val body = JSONUtils.keyValueToJSONObject("appId", AppConfig.sharedInstance().serverApplicationID())
        // The body holds only appId. compose applies the helper's transformer, which is given the
        // execute callback below.
        return service.create(body).compose(RealmRxHelper.consumeResponseToJsonObject(object: RealmRxHelper.TransactionForResponse<JSONObject>(){
            // The server-assigned guid becomes the current learner's uid
            override fun execute(realm: Realm, responseJSON: JSONObject) {
                val learner = Learner.currentLearner()
                // optString does not throw on a missing guid, so execute still finishes and
                // loginComplete is set either way.
                learner!!.uid = responseJSON.optString("guid")
                learner.loginComplete = true
            }
        }))
    }

    override fun updateService() {
        service = RetrofitProvider.create(AnonymousUserWS::class.java)
    }
}
