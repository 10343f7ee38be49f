/*
 * Debug helpers that show two toasts for features that are not offered and copy the app's private
 * SQLite files to the root of external storage. copyAllSQLDatabasesToSD walks every name returned
 * by databaseList and passes each one to copySQLDatabaseToSD. That method checks the file exists
 * before copying and only logs on failure, never throwing.
 */
package com.cylelix.framework.platform

import android.content.Context
import android.os.Environment
import android.widget.Toast

import com.cylelix.framework.utils.FileUtils
import com.cylelix.framework.utils.LogUtils
import com.cylelix.lom.R

import java.io.File
import java.io.IOException

object DevelopmentUtils {
    fun showNotImplementedToast(context: Context?) {
        Toast.makeText(context, R.string.not_available, Toast.LENGTH_SHORT).show()
    }

    fun showNotInThisVersionToast(context: Context?) {
        Toast.makeText(context, R.string.not_available_in_version, Toast.LENGTH_SHORT).show()
    }

    fun copySQLDatabaseToSD(context: Context, dbName: String, savedDBName: String) {
        // Only an existing database file is copied; otherwise the elvis branch below logs the
        // miss.
        context.getDatabasePath(dbName).takeIf {
            it.exists()
        }?.let { file ->
            try {
                // The destination is savedDBName under the external storage root, independent of
                // dbName.
                val destination = File(Environment.getExternalStorageDirectory(), savedDBName)
                FileUtils.copyFile(file, destination)
                LogUtils.d("Saving $dbName to $savedDBName on SD Card: successful")
            } catch (exception: IOException) {
                LogUtils.e("Error while saving database to SD: ${exception.message}")
                exception.printStackTrace()
            }
        } ?: LogUtils.e(
            "Database $dbName does not exists and therefore can not be copied to SD"
        )
    }

    fun copyAllSQLDatabasesToSD(context: Context) = context.databaseList().forEach {
        // Each database keeps its own name on external storage, so a repeat run writes to the same
        // targets.
        copySQLDatabaseToSD(context, it, it)
    }
}
