/*
 * Opens the phone dialer and reports telephony state, all through a Context the caller passes in.
 * dialWithConfirmation only shows a dialog whose positive button calls dial, so both paths share
 * the same failure handling. The two checks read the roaming flag and the airplane-mode setting on
 * each call and keep nothing between calls.
 */
package com.cylelix.framework.communication

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.telephony.TelephonyManager

import androidx.annotation.StringRes

import com.cylelix.framework.utils.LogUtils

object PhoneUtils {
    fun dial(context: Context, phoneNumber: String) {
        try {
            // ACTION_DIAL only pre-fills the dialer with a "tel:" URI such as "tel:5551234"; the
            // user still has to press call.
            val intent =
                Intent(Intent.ACTION_DIAL).apply { data = Uri.parse("tel:$phoneNumber") }
            context.startActivity(intent)
        } catch (exception: Exception) {
            // Any failure to start the activity, for example when no app handles the dial intent,
            // is logged and swallowed, so callers never see an exception.
            LogUtils.e("Failed to dial number $phoneNumber: ${exception.message}")
        }
    }

    fun dialWithConfirmation(
        context: Context,
        phoneNumber: String,
        @StringRes titleResID: Int,
        message: String?,
        @StringRes yesResID: Int,
        @StringRes noResID: Int
    ) {
        AlertDialog.Builder(context).apply {
            setTitle(titleResID)
            setMessage(message)
            // Not cancelable, so back presses and outside taps do nothing and the user must pick
            // one of the two buttons.
            setCancelable(false)
            setPositiveButton(context.getText(yesResID)) { _, _ -> dial(context, phoneNumber) }
            setNegativeButton(context.getText(noResID)) { dialog, _ -> dialog.cancel() }
        }.create().show()
    }

    fun isRoaming(context: Context): Boolean =
        (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).isNetworkRoaming

    fun isInAirplaneMode(context: Context): Boolean =
        try {
            // A stored value of 0 means off and any other value means on.
            Settings.System.getInt(
                context.contentResolver, Settings.Global.AIRPLANE_MODE_ON
            ) != 0
        } catch (exception: Settings.SettingNotFoundException) {
            // A missing setting is treated as airplane mode off.
            false
        }
}
