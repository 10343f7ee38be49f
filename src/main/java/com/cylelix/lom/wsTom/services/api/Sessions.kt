package com.cylelix.lom.wsTom.services.api

import android.text.TextUtils
import com.cylelix.framework.utils.JSONUtils
import com.cylelix.lom.wsTom.RetrofitProvider
import com.cylelix.lom.wsTom.services.retrofit.SessionsWS
import com.cylelix.lom.wsTom.tools.ModelHelper
import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject

object Sessions : RetrofitService {

    private lateinit var service: SessionsWS

    private const val SESSIONS_KEY = "sessions"

    /**
     * Uploads the results of the activities played by the current learner.
     * @param sessions the sessions as maps (Session.convertToMap())
     * @return the server's answer (`response`: {"sessions": [ids of the stored sessions]}); an error when the
     * learner has no uid yet
     */
    @JvmStatic
    fun uploadSessions(sessions: List<Map<String, Any?>>): Observable<JSONObject> {
        val learnerId = ModelHelper.getLearnerId()
        // The learner id is required before the call: with a null or "" uid, no request is made
        // and the caller gets an error.
        if (TextUtils.isEmpty(learnerId)) {
            return Observable.error(IllegalStateException("Sessions can't be uploaded: the learner has no uid"))
        }
        val body = JSONObject()
        // The body is {"sessions": [...]}. An empty list sends an empty array.
        body.put(SESSIONS_KEY, JSONUtils.javaListToJSONArray(sessions))
        // isEmpty is true for null, so the assertion holds here.
        return service.uploadSessions(learnerId!!, body)
    }

    override fun updateService() {
        service = RetrofitProvider.create(SessionsWS::class.java)
    }
}
