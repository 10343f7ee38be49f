/*
 * Picks a converter by the exact declared type: JSONObject and JSONArray each get a lambda
 * converter, and any other type gets null so that Retrofit moves on to the next registered
 * converter factory. Answers are read whole as one string and then closed. A blank answer becomes
 * an empty object or array. Request bodies are sent as their toString text under a UTF-8 JSON
 * media type.
 */
package com.cylelix.lom.wsTom.tools

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Converter
import retrofit2.Retrofit
import java.io.IOException
import java.lang.reflect.Type

/**
 * Retrofit converter of the wsTom services that work with org.json: answers are read as [JSONObject]
 * (or [JSONArray]), [JSONObject]/[JSONArray] bodies are sent as JSON.
 * An answer that is not valid JSON fails with a [ConvertException].
 */
class JsonObjectConverter : Converter.Factory() {

    /** The server's answer could not be read as JSON */
    class ConvertException(message: String, cause: Throwable?) : IOException(message, cause)

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? =
        when (type) {
            JSONObject::class.java -> Converter<ResponseBody, JSONObject> { body ->
                body.use {
                    // string() loads the whole body into memory, and use closes the body whether
                    // parsing succeeds or throws.
                    val content = it.string()
                    try {
                        // An empty or whitespace-only body yields an empty JSONObject rather than
                        // a parse failure, so a successful conversion never returns null.
                        if (content.isBlank()) JSONObject() else JSONObject(content)
                    } catch (e: JSONException) {
                        // Only the first 200 characters of the answer go into the message, so a
                        // large HTML page stays short; as an IOException that isn't an
                        // HttpException, it reaches DisposableHttpObserver.onOtherError.
                        throw ConvertException("Answer is not a JSON object: " + content.take(MAX_LOGGED_CHARACTERS), e)
                    }
                }
            }
            JSONArray::class.java -> Converter<ResponseBody, JSONArray> { body ->
                body.use {
                    val content = it.string()
                    try {
                        if (content.isBlank()) JSONArray() else JSONArray(content)
                    } catch (e: JSONException) {
                        throw ConvertException("Answer is not a JSON array: " + content.take(MAX_LOGGED_CHARACTERS), e)
                    }
                }
            }
            else -> null
        }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? =
        when (type) {
            // The match is on the declared parameter type, so a body declared as a subclass or as
            // Any doesn't use this converter.
            JSONObject::class.java -> Converter<JSONObject, RequestBody> { it.toString().toRequestBody(JSON_MEDIA_TYPE) }
            JSONArray::class.java -> Converter<JSONArray, RequestBody> { it.toString().toRequestBody(JSON_MEDIA_TYPE) }
            else -> null
        }

    companion object {
        private val JSON_MEDIA_TYPE = "application/json; charset=UTF-8".toMediaType()
        private const val MAX_LOGGED_CHARACTERS = 200
    }
}
