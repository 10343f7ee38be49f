package com.cylelix.lom.utils

import android.app.Activity
import android.content.Context
import android.util.Base64
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cylelix.framework.utils.DialogUtils
import com.cylelix.lom.BuildType
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.utils.configuration.AppConfig
import java.io.UnsupportedEncodingException
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger

object Utils {

    private val hexArray = "0123456789ABCDEF".toCharArray()

    /**
     * Each byte becomes two characters, so the result is always twice the byte count long.
     */
    fun bytesToHexaString(bytes: ByteArray): String {
        val hexChars = CharArray(bytes.size * 2)
        for (j in bytes.indices) {
            // Masking with 0xFF turns a negative byte into 0..255, so both indexes stay within
            // 0..15; e.g. byte -1 becomes 255 and gives "ff".
            val v = bytes[j].toInt() and 0xFF
            hexChars[j * 2] = hexArray[v ushr 4]
            hexChars[j * 2 + 1] = hexArray[v and 0x0F]
        }
        // The table is uppercase, but the output is always lowercase: a SHA-256 digest gives 64
        // characters, an MD5 digest 32.
        return String(hexChars).toLowerCase()
    }

    /**
     * Returns null only when SHA-256 is unavailable; the input is hashed as UTF-8, Kotlin's
     * default for toByteArray().
     */
    fun sha256(string: String): String? {
        try {
            val digest = MessageDigest.getInstance("SHA-256")
            digest.reset()
            val hash = digest.digest(string.toByteArray())
            return bytesToHexaString(hash)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Unlike sha256, a missing algorithm yields an empty string rather than null.
     */
    fun md5(string: String): String {
        try {
            // Create MD5 Hash
            val digest = java.security.MessageDigest.getInstance("MD5")
            digest.reset()
            val messageDigest = digest.digest(string.toByteArray())

            return bytesToHexaString(messageDigest)
        } catch (e: java.security.NoSuchAlgorithmException) {
            e.printStackTrace()
        }

        return ""
    }

    @JvmOverloads
    fun encodeStringToBase64String(text: String, flags: Int = 0): String? {
        return try {
            val data = text.toByteArray(StandardCharsets.UTF_8)
            Base64.encodeToString(data, flags)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            null
        }

    }

    @JvmOverloads
    fun decodeStringFromBase64String(base64: String?, flags: Int = 0): String? {
        return try {
            // Malformed Base64 makes decode throw IllegalArgumentException, which is not caught
            // here and reaches the caller.
            val data = Base64.decode(base64, flags)
            String(data, StandardCharsets.UTF_8)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            null
        }

    }

    fun pixelToDp(context: Context, value: Int): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds non-negative values to nearest; e.g. 45 px at
        // density 2.0 gives 22.5 + 0.5, so 23 dp.
        return (value / scale + 0.5f).toInt()
    }

    /**
     * This method converts dp unit to equivalent pixels, depending on device density.
     *
     * @param context Context to get resources and device specific display metrics
     * @param dps A value in dp (density independent pixels) unit. Which we need to convert into pixels
     * @return The rounded px value equivalent to dp depending on device density
     */
    fun dpToPixel(context: Context, dps: Int): Int {
        val px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dps.toFloat(),
                context.resources.displayMetrics)

        // Same rounding as pixelToDp; e.g. 10 dp at density 1.5 gives 15 px.
        return (px + 0.5f).toInt()
    }

    fun spToPixel(context: Context, sps: Int): Int {
        // Unlike dp, sp also scales with the user's font size setting.
        val px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                sps.toFloat(),
                context.resources.displayMetrics)

        return (px + 0.5f).toInt()
    }

    /**
     * Returns true only for ADHOC builds past the configured date; the content view is hidden and
     * the dialog's OK finishes the activity.
     */
    fun checkDLC(activity: Activity): Boolean {
        // Check Date valid for demo app only
        if (BuildType.currentBuildType() != BuildType.ADHOC) {
            return false
        }

        // The date parses as local midnight, so expiry begins on that day itself; an unparsable
        // date lands in the catch and returns false.
        try {
            // Grab current date
            val currentDate = Date()
            // Initialize demo expiration date
            val expirationDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(AppConfig.sharedInstance().dlcDate())
            // Test demo expiration
            if (currentDate.time > expirationDate.time) {
                (activity.findViewById<View>(android.R.id.content) as ViewGroup).gone()
                DialogUtils.Builder()
                        .title("globals.info")
                        .message("AppDelegate.demoExpired.message")
                        .positive("globals.ok")
                        .positiveAction(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                activity.finish()
                            }
                        })
                        .buildAndShow()
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    fun showBannerOverlayIfNeeded(training: Training, overlayView: TextView) {
        // Sandbox is tested first, so a training flagged as both sandbox and demo shows the test
        // caption.
        if (training.isSandbox) {
            overlayView.text = StringUtils.toUpperCase("CatalogueViewController.training.test.caption".localized())
            overlayView.visible()
        } else if (training.isDemo) {
            overlayView.text = StringUtils.toUpperCase("CatalogueViewController.training.demo.caption".localized())
            overlayView.visible()
        } else {
            overlayView.gone()
        }
    }

    /**
     * Starts at 1 so that 0 is never handed out as an ID.
     */
    private val sNextGeneratedId = AtomicInteger(1)

    /**
     * Generate a value suitable for use in {#setId(int)}.
     * This value will not collide with ID values generated at build time by aapt for R.id.
     *
     * @return a generated ID value
     */
    fun generateViewId(): Int {
        var result: Int
        var newValue: Int
        // The compare-and-set retry means concurrent callers never receive the same value; results
        // cycle through 1..0x00FFFFFF and wrap back to 1.
        do {
            result = sNextGeneratedId.get()
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            newValue = result + 1
            if (newValue > 0x00FFFFFF) newValue = 1 // Roll over to 1, not 0.
        } while (!sNextGeneratedId.compareAndSet(result, newValue))
        return result
    }
}
