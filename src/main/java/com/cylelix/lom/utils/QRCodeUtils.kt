package com.cylelix.lom.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import com.cylelix.framework.utils.AlertsUtils
import com.cylelix.framework.utils.LogUtils
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.utils.deeplink.DeeplinkManager

/** Request code of the QR code reader: its result comes back to the activity's onActivityResult */
const val REQUEST_CODE_QR_SCAN = 0x0F1C

/**
 * The QR code reader: the device's code reader (the ZXing scan intent) reads the code with the camera and returns
 * its text to the activity that opened it, with [REQUEST_CODE_QR_SCAN]. The text is a link of the application
 * (a training registration...) or the code of a training.
 */
object QRCodeUtils {

    private val TAG = QRCodeUtils::class.java.simpleName

    const val ACTION_SCAN = "com.google.zxing.client.android.SCAN"
    const val EXTRA_SCAN_MODE = "SCAN_MODE"
    const val EXTRA_SCAN_RESULT = "SCAN_RESULT"

    /** Opens the code reader; the activity receives the result with the request code */
    @JvmStatic
    fun openQRCodeReader(context: Context, requestCode: Int) {
        // The result comes back through onActivityResult, which only an activity has.
        val activity = context as? Activity
        if (activity == null) {
            LogUtils.e(TAG, "The QR code reader must be opened from an activity")
            return
        }
        try {
            // The mode limits the reader to QR codes; the request code tells this result apart
            // from the activity's other results.
            activity.startActivityForResult(Intent(ACTION_SCAN).putExtra(EXTRA_SCAN_MODE, "QR_CODE_MODE"), requestCode)
        } catch (exception: ActivityNotFoundException) {
            LogUtils.w(TAG, "No QR code reader")
            AlertsUtils.alertError("globals.standard.error.message".localized())
        }
    }

    /** Does what the code read says: opens its link, else registers to the training of that code */
    @JvmStatic
    fun processScanResult(context: Context, data: Intent?) {
        // A cancelled scan gives no data; a blank text is ignored like no text.
        val text = data?.getStringExtra(EXTRA_SCAN_RESULT)?.trim()
        if (text.isNullOrEmpty()) {
            return
        }
        // Text the deep link manager doesn't take is used as a training code.
        if (!DeeplinkManager.process(context, text)) {
            NavigationUtils.showTrainingRegistration(context, text)
        }
    }
}
