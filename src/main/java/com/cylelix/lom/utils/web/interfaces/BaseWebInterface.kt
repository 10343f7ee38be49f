package com.cylelix.lom.utils.web.interfaces

import android.os.Handler
import android.os.Looper
import com.cylelix.framework.utils.JSONUtils
import com.cylelix.framework.utils.LogUtils
import org.json.JSONObject

/**
 * Base of the objects added to the web views as JavaScript interfaces.<br/>
 * Their methods run on the web view's JavaScript thread: they take their arguments as one JSON message
 * (`{"key": ..., "value": ...}`) and answer JSON strings; what touches the views goes to the main thread.
 */
open class BaseWebInterface {

    /**
     * @return the string the message holds for the key, empty when the message has none
     */
    protected fun getStringFromInputJSON(key: String, jsonMessage: String?): String {
        // A null, blank or invalid message answers "" like a missing key.
        val json = getJSONFromInput(jsonMessage) ?: return ""
        // JSON null counts as missing; without isNull, opt would return JSONObject.NULL, whose
        // text is "null".
        if (!json.has(key) || json.isNull(key)) return ""
        // Other values are answered as their text: 3 gives "3", true gives "true".
        return json.opt(key)?.toString() ?: ""
    }

    /**
     * @return the boolean the message holds for the key
     */
    protected fun getBooleanFromInputJSON(key: String, jsonMessage: String?, defaultValue: Boolean = false): Boolean {
        val json = getJSONFromInput(jsonMessage) ?: return defaultValue
        // optBoolean also accepts the strings "true" and "false"; other values, or no message,
        // give the default.
        return json.optBoolean(key, defaultValue)
    }

    /**
     * @return the message as a map (its JSON values turned into Java ones)
     */
    protected fun getMapFromInputJSON(jsonMessage: String?): Map<String, Any> {
        val json = getJSONFromInput(jsonMessage) ?: return emptyMap()
        return JSONUtils.jsonObjectToMap(json)
    }

    protected fun getJSONFromInput(jsonMessage: String?): JSONObject? {
        // Blank messages are skipped without logging.
        if (jsonMessage.isNullOrBlank()) return null
        return try {
            JSONObject(jsonMessage)
        } catch (e: Exception) {
            // Any parse failure is logged and handled as if there were no message.
            LogUtils.e(BASE_TAG, "Invalid JSON message: $jsonMessage")
            null
        }
    }

    /**
     * @return `{"value": value}`, the answer of the getters
     */
    protected fun valueResult(value: Any?): String {
        return JSONUtils.javaMapToJSONObject(hashMapOf("value" to value)).toString()
    }

    protected fun runOnMainThread(action: () -> Unit) {
        // Already on the main thread the action runs at once; otherwise it is posted and runs
        // after this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action()
        } else {
            Handler(Looper.getMainLooper()).post { action() }
        }
    }

    companion object {
        private val BASE_TAG = BaseWebInterface::class.java.simpleName
    }
}
