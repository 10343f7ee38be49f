/*
 * Exposes app and device facts, network state, alerts and text sharing to JavaScript in a web
 * view, through methods that take one JSON message string. The getters read through the activity
 * and answer on the calling thread, as a JSON string or a boolean. The methods that show something
 * (an alert, the share chooser) first parse their message on the calling thread, then hand only
 * the UI work to runOnMainThread from the base class. The message keys are the constants of the
 * companion object.
 */
package com.cylelix.lom.utils.web.interfaces

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.text.TextUtils
import android.webkit.JavascriptInterface
import com.cylelix.framework.utils.AlertsUtils
import com.cylelix.framework.utils.JSONUtils
import com.cylelix.lom.R
import com.cylelix.lom.utils.localization.LocalizationManager

/**
 * Application services for a web content: what the application and the device are, messages, sharing.
 */
class AppUtilsWebInterface(private val activity: Activity) : BaseWebInterface() {

    /**
     * @return `{"name", "version", "build", "languageCode", "platform", "osVersion"}`
     */
    @JavascriptInterface
    fun getAppInfo(): String {
        // Values are typed Any? so that a version can be null, as in the NameNotFoundException
        // case below; JSONUtils turns the map into the returned JSON text.
        val info = HashMap<String, Any?>()
        info["name"] = activity.getString(R.string.app_name_override)
        try {
            val packageInfo = activity.packageManager.getPackageInfo(activity.packageName, 0)
            info["version"] = packageInfo.versionName
            @Suppress("DEPRECATION")
            info["build"] = packageInfo.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            // When the package can't be found, version is null and build is left out of the map
            // entirely.
            info["version"] = null
        }
        info["languageCode"] = LocalizationManager.currentLanguageCode
        info["platform"] = PLATFORM
        info["osVersion"] = Build.VERSION.RELEASE
        return JSONUtils.javaMapToJSONObject(info).toString()
    }

    @JavascriptInterface
    fun isNetworkAvailable(): Boolean {
        // The as? cast gives null when the service is missing or of another type, and the page is
        // then told there is no network; a null activeNetworkInfo also gives false.
        val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        @Suppress("DEPRECATION")
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }

    /**
     * Shows `message` in an alert; `type` is "info" (default), "error", "warning" or "check".
     */
    @JavascriptInterface
    fun showMessage(jsonMessage: String) {
        // A missing key, a blank message or invalid JSON all give an empty string, so nothing is
        // shown.
        val message = getStringFromInputJSON(MESSAGE_KEY, jsonMessage)
        if (TextUtils.isEmpty(message)) return
        // Any other type, including an empty one, falls to the info alert below.
        val type = getStringFromInputJSON(TYPE_KEY, jsonMessage)
        runOnMainThread {
            when (type) {
                "error" -> AlertsUtils.alertError(message)
                "warning" -> AlertsUtils.alertWarning(message)
                "check" -> AlertsUtils.alertCheck(message)
                else -> AlertsUtils.alertInfo(message)
            }
        }
    }

    /**
     * Shares `text` (and `url`) with the applications of the device.
     */
    @JavascriptInterface
    fun share(jsonMessage: String) {
        // Empty parts are dropped before joining, so text "Read this" and url "x" give "Read
        // this\nx", while text alone gives just "Read this".
        val text = listOf(getStringFromInputJSON(TEXT_KEY, jsonMessage), getStringFromInputJSON(URL_KEY, jsonMessage))
            .filter { it.isNotEmpty() }
            .joinToString("\n")
        // Nothing is shared when both text and url are empty or missing.
        if (text.isEmpty()) return
        runOnMainThread {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, text)
            // The chooser's title is the localized "globals.share" string, and it is started from
            // the constructor's activity.
            activity.startActivity(Intent.createChooser(intent, LocalizationManager.localizedString("globals.share")))
        }
    }

    companion object {
        private const val PLATFORM = "android"
        private const val MESSAGE_KEY = "message"
        private const val TYPE_KEY = "type"
        private const val TEXT_KEY = "text"
        private const val URL_KEY = "url"
    }
}
