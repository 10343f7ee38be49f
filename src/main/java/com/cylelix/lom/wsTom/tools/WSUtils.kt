/*
 * Reads fields from a response envelope JSON: the timestamp inside its meta object, and the nested
 * response object.
 */
package com.cylelix.lom.wsTom.tools

import com.cylelix.framework.utils.ValuesUtils
import org.json.JSONObject

object WSUtils {

    private const val META = "meta"
    private const val RESPONSE = "response"
    private const val TIMESTAMP = "timestamp"

    fun timestamp(response: JSONObject?) : Long {
        // A null response, a missing meta object and a missing timestamp all give 0, so callers
        // cannot tell these cases apart.
        if (response == null) return 0
        val meta = response.optJSONObject(META) ?: return 0
        return ValuesUtils.longFromObject(meta.optLong(TIMESTAMP,0))
    }

    fun response(response: JSONObject?) : JSONObject? {
        // Gives null when the input is null or has no object under the response key.
        return response?.optJSONObject(RESPONSE)
    }

}
