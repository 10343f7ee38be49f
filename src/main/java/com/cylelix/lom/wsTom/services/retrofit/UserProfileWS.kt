package com.cylelix.lom.wsTom.services.retrofit

import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Profile of the learner.
 *
 * Main API, base URL `{server}/api/v3/` (RetrofitProvider): answers are `{"meta": {...}, "response": {...}}`.
 *
 * - `GET learners/{learnerId}/profile?trainingId=` -> `response` = the learner's attributes under the keys of the login
 *   answer (`"guid"`, `"firstname"`, `"lastname"`, `"login"`, `"email"`, `"avatarImage"`, points, time spent, completed
 *   trainings...) and `"badges"`: [{"id": badge id, "unlocked": bool}] (those of the training only when `trainingId` is given)
 */
interface UserProfileWS {

    /**
     * With a null trainingId the parameter is dropped and "badges" is not limited to one training.
     * With a trainingId, only that training's badges come back.
     */
    @GET("learners/{learnerId}/profile")
    fun profile(@Path("learnerId") learnerId: String, @Query("trainingId") trainingId: String?): Observable<JSONObject>
}
