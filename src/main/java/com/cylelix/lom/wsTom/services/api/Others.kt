/*
 * Converts a list of maps to a JSON array and uploads it through OthersWS. updateService must run
 * before uploadIabRequests, because service is lateinit.
 */
package com.cylelix.lom.wsTom.services.api

import com.cylelix.framework.utils.JSONUtils
import com.cylelix.lom.wsTom.RetrofitProvider
import com.cylelix.lom.wsTom.services.retrofit.OthersWS
import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject

object Others {

    private lateinit var service: OthersWS

    @JvmStatic
    fun uploadIabRequests(dataToUpload: List<Map<String, Any>>?): Observable<JSONObject> {
        val jsonArray = JSONUtils.javaListToJSONArray(dataToUpload)
        return service.uploadIabRequests(jsonArray)
    }

    fun updateService() {
        service = RetrofitProvider.create<OthersWS>(OthersWS::class.java)
    }
}
