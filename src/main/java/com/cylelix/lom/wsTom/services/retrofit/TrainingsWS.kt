package com.cylelix.lom.wsTom.services.retrofit

import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Trainings: catalog, registration, configuration, progress, update manifest, summary.
 *
 * Main API, base URL `{server}/api/v3/` (RetrofitProvider): answers are `{"meta": {...}, "response": {...}}`.
 * `learnerId` query parameters are absent for a guest/anonymous use.
 *
 * - `POST trainings/register`, body `{"learnerId", "code"}` -> `response` = `{"trainingId", "status": "ok"|"duplicate"|"no-content"}`;
 *   404 for an unknown code
 * - `GET trainings?learnerId=` -> `response` = `{"trainings": [trainings], "categories": [categories]}` (all the trainings
 *   the learner can see; a training: `"id"`, `"version"`, `"publisherId"`, `"badges"`, `"products"`, `"locks"`, `"learnerAccess"`,
 *   `"guestAccess"`, `"rootCategoryId"`..., a category: `"id"`, `"children"`: [category ids], `"trainings"`: [training ids]...)
 * - `GET trainings/{trainingId}?learnerId=` -> same shape with that training only
 * - `GET trainings/{trainingId}/configuration?learnerId=` -> `response` = the training's attributes with `"badges"` and `"locks"`
 * - `GET learners/{learnerId}/trainings/{trainingId}/progress` -> `response` = the learner's progress in the training
 *   (sessions/activities done, points, unlocked items)
 * - `GET trainings/{trainingId}/manifest?version={installed version}` -> `response` = `{"version": last version,
 *   "requiredPlatformVersion", "rootURL", "files": [...], "changelog"...}`
 * - `GET trainings/{trainingId}/summary` -> `response` = the training summary (coachings/activities shown on its page)
 */
interface TrainingsWS {

    /**
     * Body {"learnerId", "code"}. An unknown code fails with HTTP 404 and reaches onError.
     * "duplicate" and "no-content" come back in the "status" field of a normal answer.
     */
    @POST("trainings/register")
    fun register(@Body body: JSONObject): Observable<JSONObject>

    /**
     * A null learnerId drops the query parameter, which is the guest/anonymous call.
     */
    @GET("trainings")
    fun refreshAllTrainings(@Query("learnerId") learnerId: String?): Observable<JSONObject>

    @GET("trainings/{trainingId}")
    fun refreshTraining(@Path("trainingId") trainingId: String, @Query("learnerId") learnerId: String?): Observable<JSONObject>

    @GET("trainings/{trainingId}/configuration")
    fun refreshConfiguration(@Path("trainingId") trainingId: String, @Query("learnerId") learnerId: String?): Observable<JSONObject>

    /**
     * learnerId is a path segment here, so this call needs a learner and has no guest form.
     */
    @GET("learners/{learnerId}/trainings/{trainingId}/progress")
    fun refreshProgress(@Path("learnerId") learnerId: String, @Path("trainingId") trainingId: String): Observable<JSONObject>

    /**
     * version is the installed version. The answer's "version" is the last one, and comparing the
     * two tells whether there is something newer to fetch.
     */
    @GET("trainings/{trainingId}/manifest")
    fun retrieveInformations(@Path("trainingId") trainingId: String, @Query("version") version: Int): Observable<JSONObject>

    @GET("trainings/{trainingId}/summary")
    fun getSummary(@Path("trainingId") trainingId: String): Observable<JSONObject>
}
