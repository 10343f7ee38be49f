package com.cylelix.lom.wsTom.services.api

import android.text.TextUtils
import com.cylelix.framework.utils.LogUtils
import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.data.realm.RealmManager
import com.cylelix.lom.utils.configuration.AppConfig
import com.cylelix.lom.utils.localization.LocalizationManager
import com.cylelix.lom.wsTom.RetrofitProvider
import com.cylelix.lom.wsTom.okhttpInterceptors.HeaderInterceptor
import com.cylelix.lom.wsTom.services.retrofit.PushTokenWS
import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject

object PushToken : RetrofitService {

    private val TAG = PushToken::class.java.simpleName

    private lateinit var service: PushTokenWS

    /**
     * Stores the device's push token on the learner and sends it to the server, for the learner (when it has
     * a uid) to receive its notifications on this device. May be called from any thread (the push service).
     * @return the server's answer; nothing when there is no token
     */
    @JvmStatic
    fun sendToken(token: String?): Observable<JSONObject> {
        // Null or "" gives an empty Observable: nothing is stored and nothing is sent.
        if (TextUtils.isEmpty(token)) {
            return Observable.empty()
        }
        // Stored before the call, so the token stays on the learner even if the request fails. A
        // null uid still sends the token, with learnerId set to null.
        val learnerId = storeTokenOnLearner(token!!)
        val body = JSONObject()
        body.put("appId", AppConfig.sharedInstance().serverApplicationID())
        // JSONObject.NULL is used because put with null removes the key, while the body must carry
        // learnerId as an explicit null.
        body.put("learnerId", learnerId ?: JSONObject.NULL)
        body.put("token", token)
        body.put("platform", HeaderInterceptor.PLATFORM)
        body.put("language", currentLanguageCode() ?: JSONObject.NULL)
        return service.sendToken(body)
    }

    /**
     * Stops the notifications of the learner on this device (at logout).
     */
    @JvmStatic
    fun unsubscribeUser(learnerId: String, token: String): Observable<JSONObject> =
        service.unsubscribeUser(learnerId, token)

    // Keeps the token on the learner (realm of the calling thread); returns the learner's uid
    private fun storeTokenOnLearner(token: String): String? {
        // Any failure of the realm or the transaction is logged and gives null, so the token is
        // still sent without a learner.
        try {
            val realm = RealmManager.realmForCurrentThread()
            try {
                if (!Learner.learnerCreated(realm)) {
                    return null
                }
                var uid: String? = null
                // The uid is read inside the transaction, from the learner the token was written
                // to.
                realm.executeTransaction {
                    val learner = Learner.currentLearner(it)
                    learner.pushToken = token
                    uid = learner.uid
                }
                return if (TextUtils.isEmpty(uid)) null else uid
            } finally {
                realm.close()
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, "Push token not stored: " + e.message)
            return null
        }
    }

    /**
     * Any exception reading the language gives null, sent as "language": null.
     */
    private fun currentLanguageCode(): String? = try {
        LocalizationManager.currentLanguageCode
    } catch (e: Exception) {
        null
    }

    override fun updateService() {
        service = RetrofitProvider.create(PushTokenWS::class.java)
    }
}
