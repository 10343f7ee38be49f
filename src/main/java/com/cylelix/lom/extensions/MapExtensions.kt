package com.cylelix.lom.extensions

import com.cylelix.framework.utils.JSONUtils
import org.json.JSONObject

/**
 * This map as a JSON object: nested maps and lists become JSON objects and arrays, texts
 * (Editable...) their string, and null values JSON nulls.
 */
fun Map<String, Any?>.toJSONObject(): JSONObject {
    val result = JSONObject()
    for ((key, value) in this) {
        result.put(key, toJSONValue(value))
    }
    return result
}

private fun toJSONValue(value: Any?): Any = when (value) {
    // JSONObject.put drops the key when given a Java null, so null values become JSONObject.NULL
    // to keep their key.
    null -> JSONObject.NULL
    is String -> value
    is CharSequence -> value.toString()
    else -> JSONUtils.javaObjectToJSONObject(value)
}
