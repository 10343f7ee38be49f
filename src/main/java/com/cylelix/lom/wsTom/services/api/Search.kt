package com.cylelix.lom.wsTom.services.api

import com.cylelix.lom.wsTom.RetrofitProvider
import com.cylelix.lom.wsTom.services.retrofit.SearchWS
import com.cylelix.lom.wsTom.tools.ModelHelper
import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject

object Search : RetrofitService {

    private lateinit var service: SearchWS

    /**
     * Searches the server's content (wall articles) for the query.
     * @param page 1-based page of the results
     * @return the server's answer (`response`: {"articles": {"list", "count", "page", "pagecount", ...}})
     */
    @JvmStatic
    @JvmOverloads
    fun search(query: String, page: Int = 1): Observable<JSONObject> =
        service.search(query, page, ModelHelper.getLearnerId())

    override fun updateService() {
        service = RetrofitProvider.create(SearchWS::class.java)
    }
}
