package com.cylelix.lom.utils.web.interfaces

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.WindowManager
import android.webkit.JavascriptInterface
import com.cylelix.framework.utils.LogUtils
import com.cylelix.lom.data.model.factories.EntitiesFactory
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.data.realm.RealmManager
import com.cylelix.lom.utils.StringUtils
import io.realm.Realm

/**
 * Utilities for the web content of a training: closing its player, keeping the screen on, choosing the
 * orientation, resolving the placeholders of the training, logging.
 */
class UtilsWebInterface(private val activity: Activity, private val trainingID: String?) : BaseWebInterface() {

    @JavascriptInterface
    fun close() {
        // Finishing the activity closes the player.
        runOnMainThread { activity.finish() }
    }

    /**
     * Keeps the screen on (`value` true) or lets it sleep; the player lets it sleep again when it closes.
     */
    @JavascriptInterface
    fun keepScreenOn(jsonMessage: String) {
        // Defaults to true: a message without a boolean value, or no valid message, keeps the
        // screen on.
        val keepOn = getBooleanFromInputJSON(VALUE_KEY, jsonMessage, true)
        runOnMainThread {
            if (keepOn) {
                // The flag belongs to this activity's window, so it only acts while that window is
                // shown.
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } else {
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }
    }

    /**
     * Locks the orientation: `orientation` is "portrait", "landscape" or "sensor" (free).
     */
    @JavascriptInterface
    fun setOrientation(jsonMessage: String) {
        // Case-insensitive; anything else, including a missing value, frees the orientation. The
        // sensor variants allow both portrait or both landscape directions.
        val orientation = when (getStringFromInputJSON(ORIENTATION_KEY, jsonMessage).lowercase()) {
            "portrait" -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            "landscape" -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            else -> ActivityInfo.SCREEN_ORIENTATION_SENSOR
        }
        runOnMainThread { activity.requestedOrientation = orientation }
    }

    /**
     * @return `{"value": text}`, the placeholders of the text (`$(KEY)`) replaced by their values for the training
     */
    @JavascriptInterface
    fun resolvePlaceholders(jsonMessage: String): String {
        val text = getStringFromInputJSON(TEXT_KEY, jsonMessage)
        return try {
            // Realm instances are bound to their thread, so one is opened here on the JavaScript
            // thread; use closes it, also on exception.
            Realm.getInstance(RealmManager.defaultRealmConfiguration()).use { realm ->
                val training = EntitiesFactory.entityForUID<Training>("Training", trainingID, realm)
                // JavaScript escaping, as the values go back into the web content's script.
                valueResult(StringUtils.resolvedStringPlaceholders(text, null, training, StringUtils.EscapingMethod.JSEscaping, false))
            }
        } catch (exception: Exception) {
            LogUtils.e(TAG, "Cannot resolve the placeholders of $text", exception)
            // On failure the text comes back unresolved, still as {"value": text}.
            valueResult(text)
        }
    }

    @JavascriptInterface
    fun log(jsonMessage: String) {
        // Written to the debug log only.
        LogUtils.d(TAG, getStringFromInputJSON(MESSAGE_KEY, jsonMessage))
    }

    companion object {
        private val TAG = UtilsWebInterface::class.java.simpleName

        private const val VALUE_KEY = "value"
        private const val ORIENTATION_KEY = "orientation"
        private const val TEXT_KEY = "text"
        private const val MESSAGE_KEY = "message"
    }
}
