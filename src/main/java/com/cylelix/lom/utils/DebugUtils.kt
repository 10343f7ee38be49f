package com.cylelix.lom.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import com.cylelix.framework.utils.FileUtils
import com.cylelix.framework.utils.LogUtils
import com.cylelix.lom.data.realm.RealmManager
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Debug helpers: sending the database by mail. The files shared that way are copied to a debug
 * folder of the cache (`debug/`), shared through the app's FileProvider, and cleared at start-up.
 */
object DebugUtils {

    private const val TAG = "DebugUtils"
    private const val DEBUG_FOLDER = "debug"
    private const val FILE_PROVIDER_SUFFIX = ".fileproviderlegacy"

    private fun debugFolder(context: Context): File = File(context.cacheDir, DEBUG_FOLDER)

    /** Removes the files left by a previous debug export */
    fun clearDebugFolder(context: Context) {
        val folder = debugFolder(context)
        if (folder.exists()) {
            // Removes the whole folder, so every earlier copy goes, not only the last one.
            FileUtils.deleteFile(folder)
        }
    }

    /** Copies the Realm database to the debug folder and opens a mail composer with it attached */
    fun sendRealmDatabaseByMail(context: Context) {
        val database = File(RealmManager.defaultRealmConfiguration().path)
        if (!database.exists()) {
            LogUtils.e(TAG, "No database file at " + database.absolutePath)
            return
        }
        val folder = debugFolder(context)
        folder.mkdirs()
        // The timestamp gives each export its own file name; Locale.US keeps the digits ASCII
        // whatever the device language.
        val timestamp = SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(Date())
        val copy = File(folder, "database-$timestamp.realm")
        try {
            FileUtils.copyFile(database, copy)
        } catch (e: Exception) {
            LogUtils.e(TAG, "Could not copy the database: " + e.message)
            return
        }

        // The authority must match the FileProvider declared with this suffix, or getUriForFile
        // throws.
        val uri = FileProvider.getUriForFile(context, context.packageName + FILE_PROVIDER_SUFFIX, copy)
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "application/octet-stream"
            putExtra(Intent.EXTRA_SUBJECT, "Realm database " + context.packageName + " " + timestamp)
            putExtra(Intent.EXTRA_STREAM, uri)
            // Without this grant, the receiving mail app can't read the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        val chooser = Intent.createChooser(intent, null)
        // Starting an activity from a context that isn't an activity needs a new task, or
        // startActivity throws.
        if (context !is Activity) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(chooser)
    }
}
