/*
 * Helpers for WebView screens: clearing cookies and the WebView data directory, sorting URLs by
 * MIME type, translating between WebView permission resources and Android runtime permissions,
 * editing URI queries and inserting text into an HTML head. The three lookup maps are filled once
 * in the init block and are only read afterwards. The two permission maps are inverses of each
 * other, so a web request converted to Android permissions and the granted results converted back
 * give matching resource strings. The methods share no other state and need no call order.
 */
package com.cylelix.lom.utils.web

import android.Manifest
import android.content.Context
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.MimeTypeMap
import android.webkit.PermissionRequest
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.cylelix.framework.utils.FileUtils
import com.cylelix.framework.utils.LogUtils
import java.io.File
import java.util.Locale
import kotlin.jvm.JvmStatic

object WebUtils {

    private val TAG = WebUtils::class.java.simpleName
    const val FORCE_EXTERNAL_BROWSER = "forceExternalBrowser"

    /**
     * Keys are PermissionRequest resource strings and values are manifest permission names; only
     * video and audio capture are mapped, so conversion drops any other resource.
     */
    private val webToAndroidPermissionMapping = HashMap<String, String>()
    private val androidToWebPermissionMapping = HashMap<String, String>()
    /**
     * Keys are lowercase extensions without the dot, which is why getMimeType lowercases the URL
     * before looking one up.
     */
    private val mimeTypesForExtension= HashMap<String, String>()

    /**
     * Runs once, when the object is first accessed, so the maps are complete before any method
     * reads them.
     */
    init {
        webToAndroidPermissionMapping[PermissionRequest.RESOURCE_VIDEO_CAPTURE] = Manifest.permission.CAMERA
        webToAndroidPermissionMapping[PermissionRequest.RESOURCE_AUDIO_CAPTURE] = Manifest.permission.RECORD_AUDIO

        androidToWebPermissionMapping[Manifest.permission.CAMERA] = PermissionRequest.RESOURCE_VIDEO_CAPTURE
        androidToWebPermissionMapping[Manifest.permission.RECORD_AUDIO] = PermissionRequest.RESOURCE_AUDIO_CAPTURE

        mimeTypesForExtension["aac"] = "audio/aac"
        mimeTypesForExtension["abw"] = "application/x-abiword"
        mimeTypesForExtension["arc"] = "application/octet-stream"
        mimeTypesForExtension["avi"] = "video/x-msvideo"
        mimeTypesForExtension["azw"] = "application/vnd.amazon.ebook"
        mimeTypesForExtension["bin"] = "application/octet-stream"
        mimeTypesForExtension["bz"] = "application/x-bzip"
        mimeTypesForExtension["bz2"] = "application/x-bzip2"
        mimeTypesForExtension["csh"] = "application/x-csh"
        mimeTypesForExtension["css"] = "text/css"
        mimeTypesForExtension["csv"] = "text/csv"
        mimeTypesForExtension["doc"] = "application/msword"
        mimeTypesForExtension["docx"] = "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
        mimeTypesForExtension["eot"] = "application/vnd.ms-fontobject"
        mimeTypesForExtension["epub"] = "application/epub+zip"
        mimeTypesForExtension["gif"] = "image/gif"
        mimeTypesForExtension["htm"] = "text/html"
        mimeTypesForExtension["html"] = "text/html"
        mimeTypesForExtension["ico"] = "image/x-icon"
        mimeTypesForExtension["ics"] = "text/calendar"
        mimeTypesForExtension["jar"] = "application/java-archive"
        mimeTypesForExtension["jpeg"] = "image/jpeg"
        mimeTypesForExtension["jpg"] = "image/jpeg"
        mimeTypesForExtension["js"] = "application/javascript"
        mimeTypesForExtension["json"] = "application/json"
        mimeTypesForExtension["mid"] = "audio/midi"
        mimeTypesForExtension["midi"] = "audio/midi"
        mimeTypesForExtension["mpeg"] = "video/mpeg"
        mimeTypesForExtension["mpkg"] = "application/vnd.apple.installer+xml"
        mimeTypesForExtension["odp"] = "application/vnd.oasis.opendocument.presentation"
        mimeTypesForExtension["ods"] = "application/vnd.oasis.opendocument.spreadsheet"
        mimeTypesForExtension["odt"] = "application/vnd.oasis.opendocument.text"
        mimeTypesForExtension["oga"] = "audio/ogg"
        mimeTypesForExtension["ogv"] = "video/ogg"
        mimeTypesForExtension["ogx"] = "application/ogg"
        mimeTypesForExtension["otf"] = "font/otf"
        mimeTypesForExtension["png"] = "image/png"
        mimeTypesForExtension["pdf"] = "application/pdf"
        mimeTypesForExtension["ppt"] = "application/vnd.ms-powerpoint"
        mimeTypesForExtension["pptx"] = "application/vnd.openxmlformats-officedocument.presentationml.presentation"
        mimeTypesForExtension["rar"] = "application/x-rar-compressed"
        mimeTypesForExtension["rtf"] = "application/rtf"
        mimeTypesForExtension["sh"] = "application/x-sh"
        mimeTypesForExtension["svg"] = "image/svg+xml"
        mimeTypesForExtension["swf"] = "application/x-shockwave-flash"
        mimeTypesForExtension["tar"] = "application/x-tar"
        mimeTypesForExtension["tif"] = "image/tiff"
        mimeTypesForExtension["tiff"] = "image/tiff"
        mimeTypesForExtension["ttf"] = "font/ttf"
        mimeTypesForExtension["ts"] = "application/typescript"
        mimeTypesForExtension["vsd"] = "application/vnd.visio"
        mimeTypesForExtension["wav"] = "audio/x-wav"
        mimeTypesForExtension["weba"] = "audio/webm"
        mimeTypesForExtension["webm"] = "video/webm"
        mimeTypesForExtension["webp"] = "image/webp"
        mimeTypesForExtension["woff"] = "font/woff"
        mimeTypesForExtension["woff2"] = "font/woff2"
        mimeTypesForExtension["xhtml"] = "application/xhtml+xml"
        mimeTypesForExtension["xls"] = "application/vnd.ms-excel"
        mimeTypesForExtension["xlsx"] = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
        mimeTypesForExtension["xml"] = "application/xml"
        mimeTypesForExtension["xul"] = "application/vnd.mozilla.xul+xml"
        mimeTypesForExtension["zip"] = "application/zip"
        mimeTypesForExtension["3gp"] = "video/3gpp"
        mimeTypesForExtension["3g2"] = "video/3gpp2"
        mimeTypesForExtension["7z"] = "application/x-7z-compressed"
    }

    /**
     * Completely clear all cookies
     */
    fun clearCookies(context: Context) {
        // From API 22 on, removeAllCookies with a null callback clears the store without reporting
        // when it finishes, and flush then writes the store to persistent storage.
        if (Build.VERSION.SDK_INT >= 22) {
            LogUtils.d(TAG, "Using clearCookies code for API >=22")
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()
        } else {
            // The older path does the removal between startSync and stopSync, then calls sync so
            // the cleared state is written out.
            LogUtils.d(TAG, "Using clearCookies code for API <22")
            val cookieSyncMngr = CookieSyncManager.createInstance(context)
            cookieSyncMngr.startSync()
            val cookieManager = CookieManager.getInstance()
            cookieManager.removeAllCookie()
            cookieManager.removeSessionCookie()
            cookieSyncMngr.stopSync()
            cookieSyncMngr.sync()
        }
    }

    /**
     * WebView 데이터디렉토리 지운다
     */
    fun clearWebViewCache(context: Context) {
        try {
            val appFiles = context.filesDir
            // The directory sits beside filesDir, e.g. filesDir /data/data/pkg/files gives
            // /data/data/pkg/app_webview.
            val WEBVIEW_CACHE_PATH = appFiles.parent + "/app_webview"
            val file = File(WEBVIEW_CACHE_PATH)
            if (file.isDirectory) {
                FileUtils.deleteDir(file)
            }
        } catch (e: Exception) {
            // Any failure is printed and swallowed, so the caller gets no sign that the delete did
            // not happen.
            e.printStackTrace()
        }

    }

    /**
     * Tells whether the URL points to a video, an application file or an mp3,
     * excluding MS-DOS programs
     */
    fun isUrlForApplicationFile(url: String?): Boolean {
        // A null or empty URL, or one whose extension maps to no MIME type, returns false.
        if (TextUtils.isEmpty(url)) return false
        val fileExtension = MimeTypeMap.getFileExtensionFromUrl(url) ?: return false
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension) ?: return false
        // This check has to come before the substring test, because that test would otherwise
        // accept the type for containing "application".
        if (mimeType.toLowerCase(Locale.getDefault()) == "application/x-msdos-program") return false
        // For example, a.pdf gives application/pdf and returns true, song.mp3 passes on its
        // extension, and page.html gives text/html and returns false.
        return (mimeType.toLowerCase(Locale.getDefault()).contains("video")
                || mimeType.toLowerCase(Locale.getDefault()).contains("application")
                || fileExtension.toLowerCase(Locale.getDefault()).contains("mp3"))
    }

    fun getMimeType(url: String): String? {
        // Lowercasing lets mixed-case extensions match the map, e.g. Photo.JPG gives jpg and then
        // image/jpeg. An extension that is not in the map returns null; only a null extension gets
        // application/octet-stream.
        val lowerUrl = url.toLowerCase(Locale.getDefault())
        val extension = MimeTypeMap.getFileExtensionFromUrl(lowerUrl)
        return if (extension != null) {
            mimeTypesForExtension[extension]
        } else "application/octet-stream"
    }

    @JvmStatic
    fun convertWebPermissionsToAndroidPermissions(request: PermissionRequest): List<String> {
        val list = ArrayList<String>()
        for (webPermission in request.resources) {
            if (webToAndroidPermissionMapping.containsKey(webPermission)) {
                // The non-null assertion holds because containsKey was checked just before, and
                // the map is not changed after init.
                list.add(webToAndroidPermissionMapping[webPermission]!!)
            }
        }
        return list
    }

    @JvmStatic
    fun convertAndroidPermissionsToWebPermissions(grantedPermissions: List<PermissionGrantedResponse>): List<String> {
        val list = ArrayList<String>()
        for (grantedPermission in grantedPermissions) {
            if (androidToWebPermissionMapping.containsKey(grantedPermission.permissionName)) {
                list.add(androidToWebPermissionMapping[grantedPermission.permissionName]!!)
            }
        }
        return list
    }

    /**
     * Removes a query parameter value from an URI
     */
    fun removeQueryParameter(originalUri: Uri, parameterName: String): Uri {
        // clearQuery wipes the whole query, then every parameter except the removed one is
        // appended again; the path and fragment are kept by buildUpon.
        val uriBuilder = originalUri.buildUpon().clearQuery()
        for (param: String in originalUri.queryParameterNames) {
            // Names are compared ignoring case, so asking to remove forceExternalBrowser also
            // drops FORCEEXTERNALBROWSER. For example, x?forceExternalBrowser=1&id=5 becomes
            // x?id=5.
            if (param.equals(parameterName, true)) continue
            // getQueryParameter returns only the first value of a name, so a repeated parameter
            // such as a=1&a=2 comes back as a=1.
            uriBuilder.appendQueryParameter(param, originalUri.getQueryParameter(param))
        }
        return uriBuilder.build()
    }

    /**
     * Inserts the text right after the opening head tag, keeping any attributes the tag has.
     */
    fun injectDataAfterHeadMarkup(source: String, injectableString: String): String {
        val builder = StringBuilder(source)
        // The search ignores case and takes the first match, so <HEAD lang=x> is found in the same
        // way as <head>.
        var headStart = builder.indexOf("<head", 0, true)
        // With no head tag, the source is returned unchanged rather than the text being placed
        // somewhere else.
        if (headStart == -1) return source
        // Looks for the first ">" after the tag start, so for <head lang=x> the text goes after
        // the whole tag, not inside it. A tag that is never closed returns the source unchanged.
        headStart = builder.indexOf(">", headStart, true)
        if (headStart == -1) return source
        builder.insert(headStart+1, injectableString)
        return builder.toString()
    }

}
