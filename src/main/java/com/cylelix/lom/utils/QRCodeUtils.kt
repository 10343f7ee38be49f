package com.cylelix.lom.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import com.cylelix.framework.utils.AlertsUtils
import com.cylelix.framework.utils.LogUtils
import com.cylelix.lom.extensions.localized

/** Request code of the QR code reader: its result comes back to the activity's onActivityResult */
const val REQUEST_CODE_QR_SCAN = 0x0F1C

/**
 * The QR code reader: the camera is opened (image capture intent of the device) for the code to be
 * shot; the picture comes back to the activity that opened it, with [REQUEST_CODE_QR_SCAN].
 */
object QRCodeUtils {

    private val TAG = QRCodeUtils::class.java.simpleName

    /** Opens the camera; the activity receives the result with the request code */
    @JvmStatic
    fun openQRCodeReader(context: Context, requestCode: Int) {
        val activity = context as? Activity
        if (activity == null) {
            LogUtils.e(TAG, "The QR code reader must be opened from an activity")
            return
        }
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (!IntentChecker.startIntentIfAvailable(activity, intent, requestCode)) {
            LogUtils.w(TAG, "No camera application")
            AlertsUtils.alertError("globals.standard.error.message".localized())
        }
    }
}
