package com.cylelix.lom.utils

import android.net.Uri
import android.text.TextUtils
import com.cylelix.lom.utils.configuration.AppConfig

/**
 * The profile pages of the platform, opened in the in-app browser (registration, profile edition).
 */
object ProfileActivity {

    /**
     * @return whether the URL is the registration page of the configuration (same host and path, whatever
     * the query), which is shown through NavigationUtils.showRegistration rather than as a profile page
     */
    @JvmStatic
    fun isRegistrationUrl(url: String?): Boolean {
        val registrationUrl = AppConfig.sharedInstance().registrationUrl()
        // An empty URL, or no registration URL in the configuration, never matches.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(registrationUrl)) {
            return false
        }
        if (url.equals(registrationUrl, ignoreCase = true)) {
            return true
        }
        val uri = Uri.parse(url)
        val registrationUri = Uri.parse(registrationUrl)
        // Scheme, port, query and trailing slashes are ignored: "/register/" matches "/register".
        // A URL without a host never matches.
        return uri.host != null &&
                uri.host.equals(registrationUri.host, ignoreCase = true) &&
                TextUtils.equals(uri.path?.trimEnd('/'), registrationUri.path?.trimEnd('/'))
    }
}
