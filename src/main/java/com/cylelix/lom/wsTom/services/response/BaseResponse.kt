package com.cylelix.lom.wsTom.services.response

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/**
 * An answer of the wsTom web services: `{"meta": {...}, "response": <data>}`.
 * The typed answers of the social services extend it with the type of their data.
 */
open class BaseResponse<T>(
    @SerializedName("meta") val meta: Map<String, Any>?,
    @SerializedName("response") val response: T
) {

    override fun toString(): String = javaClass.simpleName + "(meta=" + meta + ", response=" + response + ")"

    companion object {

        private const val META_KEY = "meta"
        private const val ERROR_KEY = "error"
        private val STATUS_KEYS = arrayOf("status", "code")

        /**
         * @return true when the answer (read as a JSON object) is not an error: it has no "error" and the
         * status its meta may tell ("status" or "code") is a 2xx one
         */
        @JvmStatic
        fun isSuccessful(answer: JSONObject?): Boolean {
            if (answer == null) {
                return false
            }
            // A present but null "error", as in {"error": null}, does not count as an error.
            if (answer.has(ERROR_KEY) && !answer.isNull(ERROR_KEY)) {
                return false
            }
            // Without a meta object the answer counts as successful.
            val meta = answer.optJSONObject(META_KEY) ?: return true
            for (key in STATUS_KEYS) {
                val status = meta.opt(key)
                // The first numeric status wins, "status" before "code". A string status such as
                // "404" is skipped. With no numeric status the answer succeeds. Example:
                // {"status": 404} gives false, {"code": 201} gives true.
                if (status is Number) {
                    return status.toInt() in 200..299
                }
            }
            return true
        }
    }
}
