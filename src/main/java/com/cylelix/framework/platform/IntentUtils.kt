/*
 * Builds Android intents for viewing URLs and map locations, sending SMS, taking or picking
 * pictures and opening store pages, and starts them only after asking the PackageManager whether
 * any activity resolves them. Each availability check queries activities with MATCH_DEFAULT_ONLY,
 * so only activities that accept the default category count. A fixed set of browser package names,
 * filled once when the object is initialized, lets one check ignore browsers and ask whether some
 * other app handles an intent. The launch helpers return nothing and start nothing when no
 * activity matches, so a caller that needs to know must run the check itself.
 */
package com.cylelix.framework.platform

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider

import java.io.File
import java.util.ArrayList

object IntentUtils {
    /**
     * Filled once in init and afterwards only read by canBeOpenedByAnAppExceptBrowsers.
     */
    private val browserPackageNames: MutableList<String> = ArrayList()

    /**
     * Entries are matched by exact string equality, so a package must be listed exactly as
     * installed to be filtered out; any entry added here widens what the browser filter drops.
     */
    init {
        browserPackageNames.add("com.android.chrome") // Chrome Stable
        browserPackageNames.add("com.chrome.beta") // Chrome Beta
        browserPackageNames.add("com.chrome.dev") // Chrome Dev
        browserPackageNames.add("com.chrome.canary") // Chrome Canary
        browserPackageNames.add("com.sadaffarif.sadaf.webbrowser") // Chromix
        browserPackageNames.add("org.mozilla.firefox") // Firefox
        browserPackageNames.add("com.UCMobile.intl") // UC Browser
        browserPackageNames.add("com.ksmobile.cb") // CM Browser
        browserPackageNames.add("quick.browser.secure") // SkyFire
        browserPackageNames.add("mobi.mgeek.TunnyBrowser") // Dolphin
        browserPackageNames.add("com.explore.web.browser") // Flynx
        browserPackageNames.add("com.transsion.phoenix") // Phoenix
        browserPackageNames.add("com.cloudmosa.puffinFree") // Puffin
        browserPackageNames.add("com.opera.browser") // Opera
        browserPackageNames.add("com.uc.browser.en") // UC Browser
        browserPackageNames.add("nu.tommie.inbrowser") // Inbrowser
        browserPackageNames.add("com.arsalanengr.incognito.browser.pro") // Incognito Browser
        browserPackageNames.add("com.ecosia.android") // Ecosia browser
        browserPackageNames.add("com.sec.android.app.sbrowser") // Samsung Internet browser
        browserPackageNames.add("org.easyweb.browser") // Easyweb browser
        browserPackageNames.add("com.duckduckgo.mobile.android") // DuckDuckGo Privacy Browser
        browserPackageNames.add("org.mozilla.focus") // Firefox Focus: The privacy browser
        browserPackageNames.add("com.microsoft.emmx") // Microsoft Edge
        browserPackageNames.add("com.hsv.privatebrowser") // Private Browser
        browserPackageNames.add("om.mx.browser") // Mx Browser
        browserPackageNames.add("com.apn.mobile.browser.infosonics") // Speed Browser
        browserPackageNames.add("net.rocket.browser") // Rocket Browser
        browserPackageNames.add("com.jiubang.browser") // Boat Browser (Hard Browser)
        browserPackageNames.add("com.ghostery.android.ghostery") // Ghostery Privacy Browser
        browserPackageNames.add("com.brave.browser") // Brave
        browserPackageNames.add("com.dolphin.browser.zero") // Dolphin Zero
        browserPackageNames.add("com.qwant.liberty") // Qwant (Liberty)
        browserPackageNames.add("com.sec.android.app.sbrowser.beta") // Samsung Internet beta
        browserPackageNames.add("org.torproject.torbrowser") // Tor Browser
        browserPackageNames.add("org.torproject.torbrowser_alpha") // Tor Browser (alpha)
        browserPackageNames.add("org.torproject.android") // Orbot: Tor for Android
        browserPackageNames.add("smartsolutions.adblocker.browser") // Adblocker Browser
    }

    /**
     * Builds an intent from an action plus an optional data URI and MIME type, then reports
     * whether at least one default-category activity resolves it.
     */
    fun isIntentAvailable(
        context: Context,
        action: String?,
        uri: Uri?,
        mimeType: String?
    ): Boolean {
        // With a null uri the intent carries only the action.
        val intent = if (uri != null) Intent(action, uri) else Intent(action)
        if (mimeType != null) intent.type = mimeType
        val list = context.packageManager.queryIntentActivities(
            intent, PackageManager.MATCH_DEFAULT_ONLY
        )
        return list.isNotEmpty()
    }

    /**
     * Same check as the overload above but never sets a data URI.
     */
    fun isIntentAvailable(
        context: Context,
        action: String?,
        mimeType: String?
    ): Boolean {
        val intent = Intent(action)
        if (mimeType != null) intent.type = mimeType
        val list = context.packageManager.queryIntentActivities(
            intent, PackageManager.MATCH_DEFAULT_ONLY
        )
        return list.isNotEmpty()
    }

    /**
     * Shared by every launch helper below; an empty result means no activity would handle the
     * intent, so those helpers skip starting it.
     */
    @JvmStatic
    fun isIntentAvailable(context: Context, intent: Intent): Boolean {
        val list = context.packageManager.queryIntentActivities(
            intent, PackageManager.MATCH_DEFAULT_ONLY
        )
        return list.isNotEmpty()
    }

    /**
     * Spaces in the name become '+' and nothing else is escaped; for example 48.85, 2.35 and "Old
     * Town" give geo:0,0?q=48.85,2.35(Old+Town).
     */
    fun newShowOnGoogleMapsIntent(latitude: Double, longitude: Double, name: String): Intent {
        val url = "geo:0,0?q=$latitude,$longitude(" + name.replace(
            ' ', '+'
        ) + ")"
        return Intent(Intent.ACTION_VIEW, Uri.parse(url))
    }

    /**
     * The coordinate strings are inserted as given, with no parsing or range check.
     */
    fun newShowOnGoogleMapsIntent(latitude: String, longitude: String, name: String): Intent {
        val url = "geo:0,0?q=$latitude,$longitude(" + name.replace(
            ' ', '+'
        ) + ")"
        return Intent(Intent.ACTION_VIEW, Uri.parse(url))
    }

    @JvmStatic
    fun newShowInBrowserIntent(url: String): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse(url))

    /**
     * The name has spaces turned into '+', double quotes removed and each '&' replaced by "et", so
     * "A & \"B\"" becomes "A+et+B" and cannot add a query parameter. The explicit component limits
     * resolution to that single activity, so availability checks on this intent fail when that
     * package is absent.
     */
    fun newGoogleMapsDirectionsIntent(
        latitude: String, longitude: String, name: String
    ) =
        Intent(
            Intent.ACTION_VIEW, Uri.parse(
                "http://maps.google.com/maps?f=d&daddr=$latitude,$longitude (" + name.replace(
                    ' ',
                    '+'
                ).replace(
                    "\"", ""
                ).replace("&", "et") + ")"
            )
        ).also { intent ->
            intent.component = ComponentName(
                "com.google.android.apps.maps", "com.google.android.maps.MapsActivity"
            )
        }

    /**
     * The number goes into an smsto: URI and the text into the "sms_body" extra, with
     * "compose_mode" set to true.
     */
    @Suppress("SpellCheckingInspection")
    fun newSMSIntent(phoneNumber: String, content: String): Intent =
        Intent(
            Intent.ACTION_SENDTO, Uri.parse("smsto:$phoneNumber")
        ).also { intent ->
            intent.putExtra("sms_body", content)
            intent.putExtra("compose_mode", true)
        }

    /**
     * Precondition: a FileProvider with authority packageName + ".fileproviderlegacy" must be
     * declared and cover tempFile, otherwise getUriForFile throws IllegalArgumentException.
     */
    @Suppress("DEPRECATION")
    fun newTakePictureIntent(context: Context, tempFile: File) =
        Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, context.packageName + ".fileproviderlegacy", tempFile))
            // Lets the camera app write the captured image into the content URI passed as
            // EXTRA_OUTPUT.
            addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }

    fun newSelectPictureIntent() =
        Intent(Intent.ACTION_PICK).apply {
            type = "image/*"
        }

    /**
     * Returns null when the package is not installed or has no launcher activity.
     */
    @JvmStatic
    fun getLaunchIntentFromPackageName(context: Context, packageName: String) =
        context.packageManager.getLaunchIntentForPackage(packageName)

    /**
     * Any string is accepted and parsed as a URI for ACTION_VIEW.
     */
    @JvmStatic
    fun getLaunchIntentFromUrlScheme(urlScheme: String) =
        Intent(Intent.ACTION_VIEW, Uri.parse(urlScheme))

    /**
     * Tries the market: scheme first and falls back to the web details page when no app handles
     * it.
     */
    fun openOnPlayStore(context: Context, packageName: String) {
        var marketIntent = Intent(
            Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")
        )
        if (!isIntentAvailable(
                context, marketIntent
            )
        ) {
            marketIntent = Intent(
                Intent.ACTION_VIEW, Uri.parse(
                    "http://play.google.com/store/apps/details?id=$packageName"
                )
            )
        }
        // Checked again because the web fallback may also have no handler; in that case nothing
        // happens.
        if (isIntentAvailable(context, marketIntent)) {
            context.startActivity(marketIntent)
        }
    }

    @JvmStatic
    fun canBeOpenedByAnAppExceptBrowsers(context: Context, intent: Intent): Boolean {
        val packageManager = context.packageManager
        // toMutableList copies the query result, so removals below touch only this copy.
        val resolveInfos =
            packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                .toMutableList()
        // Remove all browsers from the list
        val iterator = resolveInfos.iterator()
        // For example, a link handled by two listed browsers and one other app leaves one entry
        // and returns true; if only listed browsers match, the list empties and the result is
        // false.
        while (iterator.hasNext()) {
            val resInfo = iterator.next()
            val activityInfo = resInfo.activityInfo
            val packageName = activityInfo.packageName
            if (browserPackageNames.contains(packageName)) {
                iterator.remove()
            }
        }
        return resolveInfos.isNotEmpty()
    }

    @JvmStatic
    fun openUrl(activityContext: Context, url: String) {
        val browserIntent = newShowInBrowserIntent(url)
        if (isIntentAvailable(activityContext, browserIntent)) {
            activityContext.startActivity(browserIntent)
        }
    }

    @JvmStatic
    fun executeIntentIfAvailable(activityContext: Context, intent: Intent) {
        if (isIntentAvailable(activityContext, intent)) {
            activityContext.startActivity(intent)
        }
    }

    /**
     * Precondition: activityContext must be an Activity, since the cast below throws
     * ClassCastException otherwise; the result arrives in that activity's onActivityResult with
     * requestCode.
     */
    @JvmStatic
    fun executeIntentForResultIfAvailable(
        activityContext: Context, intent: Intent, requestCode: Int
    ) {
        if (isIntentAvailable(activityContext, intent)) {
            (activityContext as Activity).startActivityForResult(intent, requestCode)
        }
    }
}
