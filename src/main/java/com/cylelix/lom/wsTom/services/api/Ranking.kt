package com.cylelix.lom.wsTom.services.api

import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.wsTom.RetrofitProvider
import com.cylelix.lom.wsTom.services.retrofit.RankingWS
import com.cylelix.lom.wsTom.tools.ModelHelper
import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject

object Ranking : RetrofitService {

    private lateinit var service: RankingWS

    const val DEFAULT_LIMIT = 50

    /**
     * A page of the ranking of the learners of a training (the current learner's rank included).
     * @return the server's answer (`response`: "totalCount", "learnerRank", "items")
     */
    @JvmStatic
    @JvmOverloads
    fun ranking(training: Training, offset: Int = 0, limit: Int = DEFAULT_LIMIT): Observable<JSONObject> =
        service.ranking(training.uid, ModelHelper.getLearnerId(), offset, limit)

    override fun updateService() {
        service = RetrofitProvider.create(RankingWS::class.java)
    }
}
