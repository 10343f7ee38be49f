package com.cylelix.lom.wsTom.services.retrofit

import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Skills levels of a learner in a training (skill assessments).
 *
 * Main API, base URL `{server}/api/v3/` (RetrofitProvider): answers are `{"meta": {...}, "response": {...}}`.
 *
 * - `GET learners/{learnerId}/trainings/{trainingId}/skills` -> `response` = `{"skills": [{"id" (a skill of the training),
 *   "score", "level"}]}`
 */
interface SkillsWS {

    /**
     * Both identifiers are path segments and must be non-null; the answer gives one score and
     * level per skill.
     */
    @GET("learners/{learnerId}/trainings/{trainingId}/skills")
    fun skills(@Path("learnerId") learnerId: String, @Path("trainingId") trainingId: String): Observable<JSONObject>
}
