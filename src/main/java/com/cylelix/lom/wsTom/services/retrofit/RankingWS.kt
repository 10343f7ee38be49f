package com.cylelix.lom.wsTom.services.retrofit

import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Ranking of the learners of a training.
 *
 * Main API, base URL `{server}/api/v3/` (RetrofitProvider): answers are `{"meta": {...}, "response": {...}}`.
 *
 * - `GET trainings/{trainingId}/ranking?learnerId=&offset=&limit=` -> `response` = `{"totalCount", "learnerRank": rank of
 *   the learner (0 when unranked), "items": [{"learnerId", "firstname", "lastname", "avatar", "points", "rank"}, best first]}`
 */
interface RankingWS {

    /**
     * offset and limit are primitives, always sent. For example, the third page of 10 is offset 20
     * with limit 10.
     */
    @GET("trainings/{trainingId}/ranking")
    fun ranking(
        @Path("trainingId") trainingId: String,
        @Query("learnerId") learnerId: String?,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Observable<JSONObject>
}
