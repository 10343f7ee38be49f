/*
 * Wraps the authentication web service: SAML config, generic, SCORM and WeChat logins, and OAuth2
 * tokens. updateService must set two proxies before any call. RetrofitProvider streams JSONObject,
 * and RetrofitProviderGson is used only for the typed OAuth2 token response. The OAuth2 stream has
 * side effects: errors are logged and raised as a network alert, and each token is stored for the
 * current learner.
 */
package com.cylelix.lom.wsTom.services.api

import com.cylelix.framework.utils.AlertsUtils
import com.cylelix.framework.utils.JSONUtils
import com.cylelix.framework.utils.LogUtils
import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.utils.authentication.AuthTokenManager
import com.cylelix.lom.utils.configuration.AppConfig
import com.cylelix.lom.wsTom.RetrofitProvider
import com.cylelix.lom.wsTom.RetrofitProviderGson
import com.cylelix.lom.wsTom.services.response.social.OAuth2AccessTokenResponse
import com.cylelix.lom.wsTom.services.retrofit.AuthenticationWS
import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject

object Authentication: RetrofitService {

    private lateinit var service: AuthenticationWS
    private lateinit var serviceWithGsonProvider: AuthenticationWS
    private val appConfig = AppConfig.sharedInstance()

    fun getSamlConfig(): Observable<JSONObject> = service.getSamlConfig()
    fun auth(body: JSONObject): Observable<JSONObject> = service.auth(body)
    fun authScorm(code: String): Observable<JSONObject> {
        // The !! throws when no application id is configured. The body sent is {appId, token}.
        val map = mapOf("appId" to appConfig.serverApplicationID()!!, "token" to code)
        return service.authScorm(JSONUtils.javaMapToJSONObject(map))
    }

    fun authWeChat(code: String): Observable<JSONObject> = service.authWeChat(code)

    fun getOAuth2Token(): Observable<OAuth2AccessTokenResponse> = serviceWithGsonProvider.getOAuth2Token()
            .doOnError {
                LogUtils.e("getAuthToken ON ERROR : ${it.message}")
                it.printStackTrace()
                AlertsUtils.networkError()
            }
            .doOnNext {
                LogUtils.i("getAuthToken ON NEXT : $it")
                val learner = Learner.currentLearner()
                // The token is keyed by the learner's uid, so a current learner must exist. These
                // side effects run only once the returned Observable is subscribed.
                AuthTokenManager.updateOAuth2AccessToken(learner!!.uid, it.response.accessToken)
            }

    override fun updateService() {
        service = RetrofitProvider.create(AuthenticationWS::class.java)
        serviceWithGsonProvider = RetrofitProviderGson.create(AuthenticationWS::class.java)
    }
}
