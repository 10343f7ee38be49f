/*
 * Loads bundled asset files through the application's asset manager, either as raw text or parsed
 * by Gson into an instance of the given class.
 */
package com.cylelix.lom.utils.file

import com.google.gson.Gson
import com.cylelix.lom.LOMCoreApplication

object FileManager {
    fun readAssetAsString(path: String): String {
        val application = LOMCoreApplication.get()
        return application.assets.open(path).bufferedReader().use {
            it.readText()
        }
    }

    fun <T> readAssetAsObject(path: String, clazz: Class<T>): T {
        val jsonString = readAssetAsString(path)
        return Gson().fromJson<T>(jsonString, clazz)
    }
}
