package com.cylelix.lom.utils.web.interfaces

import android.webkit.JavascriptInterface
import com.cylelix.framework.utils.JSONUtils
import com.cylelix.framework.utils.LogUtils

/**
 * Gives a web content the parameters it was opened with (the placeholders of the options of its player).
 */
class ParametersWebInterface(parameters: Map<String, String?>?) : BaseWebInterface() {

    /**
     * A copy, so later changes to the caller's map are not seen; null gives no parameters.
     */
    private val parameters: Map<String, String?> = HashMap(parameters ?: emptyMap())

    @JavascriptInterface
    operator fun get(jsonMessage: String): String {
        val key = getStringFromInputJSON("key", jsonMessage)
        // A missing or unknown key answers the value as null.
        val result = valueResult(parameters[key])
        LogUtils.d(TAG, "get : $jsonMessage / Return : $result")
        return result
    }

    @JavascriptInterface
    fun getAll(): String {
        return JSONUtils.javaMapToJSONObject(parameters).toString()
    }

    companion object {
        private val TAG = ParametersWebInterface::class.java.simpleName
    }
}
