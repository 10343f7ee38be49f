package com.cylelix.lom.wsTom.tools

import com.cylelix.lom.data.model.impl.Learner
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException
import java.io.IOException

/**
 * Helpers to read the answers of the wsTom web services.
 * An answer is a JSON object holding the data in "response" (and the server's details in "meta").
 */
object ModelHelper {

    private const val RESPONSE_KEY = "response"
    private const val META_KEY = "meta"
    private const val ERROR_KEY = "error"
    /**
     * Tried in this order, so the first key found wins.
     */
    private val ERROR_CODE_KEYS = arrayOf("errorCode", "error_code", "code")

    /**
     * A code of -1 in a body cannot be told apart from this value, so it counts as no code.
     */
    const val NO_ERROR_CODE = -1

    /**
     * Gives the "response" object of an answer, or an error when the answer has none.
     */
    @JvmField
    val responseJsonObjectExtractor: Function<JSONObject, ObservableSource<JSONObject>> = Function { answer ->
        val response = responseJsonObject(answer)
        // An answer without a "response" object, such as an empty body read as {}, becomes an
        // error instead of an empty item.
        if (response != null) Observable.just(response) else Observable.error(missingResponse(answer))
    }

    @JvmStatic
    fun responseJsonObjectAsFlowable(answer: JSONObject): Flowable<JSONObject> {
        val response = responseJsonObject(answer)
        return if (response != null) Flowable.just(response) else Flowable.error(missingResponse(answer))
    }

    @JvmStatic
    fun responseJsonArrayAsFlowable(answer: JSONObject): Flowable<JSONArray> {
        // optJSONArray gives null when "response" is an object, so this fails on object answers.
        val response = answer.optJSONArray(RESPONSE_KEY)
        return if (response != null) Flowable.just(response) else Flowable.error(missingResponse(answer))
    }

    @JvmStatic
    fun jsonObjectAsFlowable(answer: JSONObject): Flowable<JSONObject> = Flowable.just(answer)

    /**
     * @return the uid of the current learner, null when there is none
     */
    @JvmStatic
    fun getLearnerId(): String? = Learner.currentLearner()?.uid

    /**
     * Reads the error code that the server put in the body of an HTTP error
     * ("errorCode" of "response", "meta", "error" or of the body itself).
     * @return the error code, [NO_ERROR_CODE] when the body has none
     */
    @JvmStatic
    @Throws(IOException::class, JSONException::class)
    fun errorCodeFromBody(exception: HttpException): Int {
        // The error body can be read only once, so call this at most once per exception.
        val body = exception.response()?.errorBody()?.string()
        if (body.isNullOrBlank()) {
            return NO_ERROR_CODE
        }
        // Throws JSONException when the body is not a JSON object, for example plain text.
        val json = JSONObject(body)
        val containers = listOfNotNull(json.optJSONObject(RESPONSE_KEY), json.optJSONObject(META_KEY), json.optJSONObject(ERROR_KEY), json)
        // Keys come before containers, so an "errorCode" anywhere beats a "code" in "response".
        // Example: {"code": 5, "meta": {"errorCode": 12}} gives 12.
        for (key in ERROR_CODE_KEYS) {
            for (container in containers) {
                if (container.has(key) && !container.isNull(key)) {
                    // A numeric string such as "42" reads as 42. Other values give -1 and are
                    // skipped.
                    val code = container.optInt(key, NO_ERROR_CODE)
                    if (code != NO_ERROR_CODE) {
                        return code
                    }
                }
            }
        }
        return NO_ERROR_CODE
    }

    private fun responseJsonObject(answer: JSONObject?): JSONObject? = answer?.optJSONObject(RESPONSE_KEY)

    private fun missingResponse(answer: JSONObject?): JSONException =
        JSONException("No \"$RESPONSE_KEY\" in the answer: " + answer?.toString()?.take(200))
}
