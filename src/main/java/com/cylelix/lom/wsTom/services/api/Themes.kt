/*
 * Requests a theme's JSON from the web service and, inside a Realm transaction supplied by
 * RealmRxHelper, finds or creates the matching Theme, fills it from the JSON and links it to the
 * current learner. Unless an update is forced, processing stops when the uid matches and the
 * stored timestamp is not older than the received one. Otherwise the theme's image files are
 * downloaded into a per-theme temporary folder. On success that folder replaces the assets folder
 * and a ThemeUpdatedEvent is posted. updateService must run before theme, because the service is
 * assigned only there.
 */
package com.cylelix.lom.wsTom.services.api

import com.cylelix.framework.utils.FileUtils
import com.cylelix.framework.utils.JSONUtils
import com.cylelix.framework.utils.LogUtils
import com.cylelix.lom.LOMCoreApplication
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.dataUpdate.steps.DownloadsDescription
import com.cylelix.lom.data.download.DownloadManager
import com.cylelix.lom.data.download.FileDownloadRequest
import com.cylelix.lom.data.model.factories.EntitiesFactory
import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.data.model.impl.Theme
import com.cylelix.lom.data.realm.RealmManager
import com.cylelix.lom.events.ThemeUpdatedEvent
import com.cylelix.lom.serverConnection.ServerURLBuilder
import com.cylelix.lom.wsTom.RetrofitProvider
import com.cylelix.lom.wsTom.services.retrofit.ThemesWS
import com.cylelix.lom.wsTom.tools.RealmRxHelper
import io.reactivex.rxjava3.core.Observable
import io.realm.Realm
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

object Themes {

    private val TAG = Themes::class.java.simpleName
    /**
     * Lateinit: calling theme before updateService throws UninitializedPropertyAccessException.
     */
    private lateinit var service: ThemesWS

    @JvmStatic
    fun theme(themeID: String, forceUpdate: Boolean): Observable<JSONObject> {
        return service.theme(themeID).compose(RealmRxHelper.consumeResponseToJsonObject(object : RealmRxHelper.TransactionForResponse<JSONObject>() {
            override fun execute(realm: Realm, json: JSONObject) {
                val theme =
                    EntitiesFactory.entityForUID("Theme", themeID, realm) as Theme? ?:
                    EntitiesFactory.insertNewEntity("Theme", realm) as Theme
                // Captured before configureWithMap overwrites them, so the skip check compares the
                // stored values with the server's.
                val oldUid = theme.uid
                val oldTimestamp = theme.timestamp
                theme.configureWithMap(JSONUtils.jsonObjectToMap(json), realm)
                theme.setLearner(Learner.currentLearner(realm))
                theme.refreshUsageDate()
                // Example: a stored timestamp of 5 and a received 5 under the same uid
                // (case-insensitive) returns here, while a received 6, or forceUpdate true, goes
                // on to download.
                if (!forceUpdate && oldUid.equals(theme.uid, true) && oldTimestamp >= theme.timestamp) {
                    LogUtils.d(TAG, "Theme is up to date")
                    LogUtils.d(TAG, LogUtils.SEPARATOR)
                    return
                }
                val files = theme.files
                // Get temporary directory
                val tmpFolder = File(LOMCoreApplication.get().filesDir, "assets-tmp-theme-update-folder-$themeID")
                if (!tmpFolder.exists()) tmpFolder.mkdirs()
                // The description is built against the temporary folder, so downloads land there
                // rather than in the live assets folder.
                val downloadDescription = DownloadsDescription.downloadsDescription(files, AssetsManager.sharedInstance(), tmpFolder)
                // Downloading files
                if (files != null) {
                    // Downloading regular files
                    val rootURL = ServerURLBuilder.wsBaseURL().toString()
                    val headers = ArrayList<String>()
                    val request = FileDownloadRequest("theme", rootURL, headers)
                    // Runs after the download request completes; the current theme is set in a
                    // separate transaction on the default realm, not the one passed to execute.
                    request.successListener = {
                        RealmManager.getDefaultRealm().executeTransaction {
                            Learner.currentLearner().setCurrentTheme(theme)
                        }
                        // Replacing default assets
                        val assetsFolder = AssetsManager.sharedInstance().assetsFolder()
                        if (!assetsFolder.exists()) assetsFolder.mkdirs()
                        if (tmpFolder.exists()) {
                            try {
                                // The old assets folder is deleted before the move; any exception
                                // is only printed, and the event below is still posted.
                                FileUtils.deleteFile(assetsFolder)
                                FileUtils.moveFile(tmpFolder, assetsFolder)
                                LogUtils.d(TAG, "Moving temporary files to destination folder:")
                                LogUtils.d(TAG, "-> From: " + tmpFolder.path)
                                LogUtils.d(TAG, "-> To: $assetsFolder")
                                LogUtils.d(TAG, LogUtils.SEPARATOR)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        EventBus.getDefault().post(ThemeUpdatedEvent())
                        LogUtils.d(TAG, "All theme files have been downloaded")
                    }
                    request.errorListener = { LogUtils.d(TAG, "An error occurred while downloading theme files") }
                    // Only image files are downloaded
                    for (file in downloadDescription.allFilesToBeDownloaded) {
                        // Files of any other type in the description are never added to the
                        // request.
                        if (file.type.equals("image", ignoreCase = true)) request.add(file)
                    }
                    DownloadManager.load(request)
                }
            }
        }))
    }

    fun updateService() {
        service = RetrofitProvider.create(ThemesWS::class.java)
    }
}
