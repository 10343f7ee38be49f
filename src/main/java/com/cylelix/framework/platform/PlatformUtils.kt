/*
 * Reads device, platform and app-package facts, and keeps two small pieces of state in
 * SharedPreferences. A generated device id lives in the private "android_system" file, and a
 * launch counter lives in the default preferences. getAndroidUdidGenerated builds its id once and
 * returns the stored copy on later calls. isFirstLaunch depends on registerLaunch having raised
 * the counter on each launch.
 */
package com.cylelix.framework.platform

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.preference.PreferenceManager
import android.provider.Settings

import androidx.core.content.edit

import com.cylelix.lom.LOMCoreApplication

import java.util.Date
import java.util.Locale

object PlatformUtils {
    private const val ANDROID_SYSTEM_PREFERENCE = "android_system"
    private const val GENERATED_UDID = "generated_udid"
    private const val FIRST_LAUNCH_KEY = "first_launch"

    /**
     * Takes its Context from the application object rather than from a parameter, and falls back
     * to "emulator" when the secure setting returns null.
     */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getAndroidUdid() =
        Settings.Secure.getString(
            LOMCoreApplication.get().contentResolver, Settings.Secure.ANDROID_ID
        ) ?: "emulator"

    @JvmStatic
    fun getAndroidUdidGenerated(context: Context): String =
        context.getSharedPreferences(ANDROID_SYSTEM_PREFERENCE, Context.MODE_PRIVATE).let {
            // A stored id returns straight out of the function, skipping generation and the write.
            // Otherwise the id is ANDROID_ID, or "emulator" when that is null, with the current
            // epoch milliseconds appended, so "abc" and 1000 give "abc1000".
            val udid = it.getString(GENERATED_UDID, null)
            if (udid != null) {
                return udid
            }
        }.run {
            (Settings.Secure.getString(
                context.contentResolver, Settings.Secure.ANDROID_ID
            ) ?: "emulator") + Date().time
        }.also {
            // Persisting the new id makes every later call return this same value.
            context.getSharedPreferences(ANDROID_SYSTEM_PREFERENCE, Context.MODE_PRIVATE).edit {
                putString(GENERATED_UDID, it)
            }
        }

    fun hasAvailableSDCard(): Boolean =
        Environment.getExternalStorageState().run {
            // Read-only media still counts as available here, while hasWritableSDCard accepts only
            // MEDIA_MOUNTED.
            Environment.MEDIA_MOUNTED == this || Environment.MEDIA_MOUNTED_READ_ONLY == this
        }

    fun hasWritableSDCard() = Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()

    @JvmStatic
    fun getLocale(): Locale = Locale.getDefault()

    @JvmStatic
    fun getAndroidVersion() = Build.VERSION.SDK_INT

    @JvmStatic
    fun getAndroidVersionName() = "Android ${Build.VERSION.RELEASE}"

    @JvmStatic
    fun getApplicationVersion(context: Context) =
        (try {
            context.packageManager.getPackageInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
        } catch (exception: PackageManager.NameNotFoundException) {
            // A missing package or a null versionName both yield "undefined".
            null
        })?.versionName ?: "undefined"

    fun getApplicationVersionCode(context: Context) =
        (try {
            context.packageManager.getPackageInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
        } catch (exception: PackageManager.NameNotFoundException) {
            null
        })?.versionCode ?: 0

    fun getApplicationPackageName(context: Context) = context.packageName

    @JvmStatic
    fun getPhoneModel(): String = Build.MODEL

    @JvmStatic
    fun getManufacturer(): String = Build.MANUFACTURER

    @JvmStatic
    fun getUserAgent(context: Context): String {
        val sb = StringBuilder()
        sb.append("Android")
        sb.append(" API level ").append(Build.VERSION.SDK_INT)
        val resources = context.resources
        // Looks up "app_name" by name; if that resource is absent, the identifier is 0 and getText
        // throws.
        val applicationName = resources.getText(
            resources.getIdentifier("app_name", "string", context.packageName)
        ) as String
        val packageInfo = try {
            context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (exception: PackageManager.NameNotFoundException) {
            null
        }
        // Yields for example "Android API level 33 ; Notes 2.1", or only "Android API level 33"
        // when package info is missing.
        if (packageInfo != null) {
            sb.append(" ; ").append(applicationName).append(" ").append(packageInfo.versionName)
        }
        return sb.toString()
    }

    /**
     * True while the counter is 0 or 1. It is 0 before the first registerLaunch and 1 after it,
     * and only the second launch's registration raises it to 2 and makes this false.
     */
    fun isFirstLaunch(context: Context?): Boolean =
        PreferenceManager.getDefaultSharedPreferences(context).getInt(FIRST_LAUNCH_KEY, 0) <= 1

    fun registerLaunch(context: Context?) {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        val launch = sharedPreferences.getInt(FIRST_LAUNCH_KEY, 0)
        // Reads and then writes the incremented value; apply updates the in-memory value at once
        // and writes to disk asynchronously.
        sharedPreferences.edit().putInt(FIRST_LAUNCH_KEY, launch + 1).apply()
    }
}
