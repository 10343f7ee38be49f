package com.cylelix.lom.plugins.screeen

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.cylelix.framework.utils.AlertsUtils
import com.cylelix.framework.utils.LogUtils
import com.cylelix.lom.utils.IntentChecker
import com.cylelix.lom.utils.localization.LocalizationManager
import java.io.File

/**
 * The picture plugin of Screeen (walls of pictures sent by message): takes a picture with the camera,
 * lets the user crop it, then opens the messaging application with the picture for the phone number of the wall.<br/>
 * The activity starting it forwards its results: [TAKE_PICTURE_REQUEST_CODE] to [openCropperAfterImageCapture],
 * [CROP_PICTURE_REQUEST_CODE] to [openMessageActivity].
 */
object TakePicturePlugin {

    private val TAG = TakePicturePlugin::class.java.simpleName

    /**
     * These are the request codes the starting activity matches its results against. They have to
     * differ from its other request codes.
     */
    const val TAKE_PICTURE_REQUEST_CODE = 12000
    const val CROP_PICTURE_REQUEST_CODE = 13000

    // The folder and the provider the application shares its temporary files with
    private const val TEMP_FOLDER = "tempFolder"
    /**
     * This is appended to the package name to form the FileProvider authority. It has to match the
     * declared provider, or getUriForFile throws.
     */
    private const val FILE_PROVIDER_SUFFIX = ".fileproviderlegacy"
    private const val PICTURE_FILE_NAME = "screeen_picture.jpg"
    private const val CROPPED_PICTURE_FILE_NAME = "screeen_picture_cropped.jpg"
    private const val CROP_ACTION = "com.android.camera.action.CROP"
    private const val IMAGE_MIME_TYPE = "image/jpeg"

    private var phoneNumber: String? = null
    private var message: String? = null
    private var pictureFile: File? = null
    private var croppedPictureFile: File? = null

    /**
     * Opens the camera; the picture is for the phone number, with the message.
     */
    fun takePicture(activity: Activity, phoneNumber: String?, message: String?) {
        // The state is kept between the camera, the cropper and the messaging application, since
        // each step arrives as a separate activity result. Being held in an object, it lasts only
        // as long as the process.
        this.phoneNumber = phoneNumber
        this.message = message

        // The file has a fixed name and is deleted first, so a file left by an earlier picture
        // cannot pass the size check after a capture that wrote nothing.
        val picture = File(tempFolder(activity), PICTURE_FILE_NAME)
        picture.delete()
        pictureFile = picture
        // With no cropped file, openMessageActivity falls back to the whole picture.
        croppedPictureFile = null

        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The camera writes the full picture into this content URI.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, sharedUri(activity, picture))
        // These flags let the camera application write to and read the URI of the provider.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (!IntentChecker.startIntentIfAvailable(activity, intent, TAKE_PICTURE_REQUEST_CODE)) {
            noApplication()
        }
    }

    /**
     * Result of the camera: the picture goes to the cropper (straight to the messaging application when the
     * device has no cropper).
     */
    fun openCropperAfterImageCapture(activity: Activity, resultCode: Int, intent: Intent?) {
        val picture = pictureFile
        // Besides the result code, the file must exist and hold bytes. Otherwise nothing is sent
        // and the number and message are dropped.
        if (resultCode != Activity.RESULT_OK || picture == null || !picture.isFile || picture.length() == 0L) {
            LogUtils.d(TAG, "No picture taken")
            reset()
            return
        }

        val cropped = File(tempFolder(activity), CROPPED_PICTURE_FILE_NAME)
        // This is deleted first for the same reason as the picture: an old cropped file must not
        // be taken for a new one.
        cropped.delete()
        croppedPictureFile = cropped

        val pictureUri = sharedUri(activity, picture)
        val croppedUri = sharedUri(activity, cropped)
        val cropIntent = Intent(CROP_ACTION)
        cropIntent.setDataAndType(pictureUri, IMAGE_MIME_TYPE)
        cropIntent.putExtra("crop", "true")
        cropIntent.putExtra("scale", true)
        cropIntent.putExtra("return-data", false)
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, croppedUri)
        cropIntent.putExtra("outputFormat", "JPEG")
        cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

        // When no activity handles the crop action, the whole picture is sent at once.
        if (IntentChecker.isIntentAvailable(activity, cropIntent)) {
            // The cropper writes to the file it is given
            for (resolveInfo in activity.packageManager.queryIntentActivities(cropIntent, 0)) {
                // The grant goes to every matching package, since the one the user picks is not
                // known here.
                activity.grantUriPermission(resolveInfo.activityInfo.packageName, croppedUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            }
            activity.startActivityForResult(cropIntent, CROP_PICTURE_REQUEST_CODE)
        } else {
            // No cropping happened, so no cropped file is expected.
            croppedPictureFile = null
            sendPicture(activity, picture)
        }
    }

    /**
     * Result of the cropper: the messaging application opens with the cropped picture (the whole one when the
     * cropper wrote none).
     */
    fun openMessageActivity(activity: Activity, resultCode: Int, intent: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            LogUtils.d(TAG, "Cropping cancelled")
            reset()
            return
        }
        val cropped = croppedPictureFile
        // A cropper may return OK without writing its output. In that case the whole picture is
        // sent.
        val picture = if (cropped != null && cropped.isFile && cropped.length() > 0) cropped else pictureFile
        if (picture == null || !picture.isFile) {
            reset()
            return
        }
        sendPicture(activity, picture)
    }

    private fun sendPicture(activity: Activity, picture: File) {
        val uri = sharedUri(activity, picture)
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = IMAGE_MIME_TYPE
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        phoneNumber?.takeIf { it.isNotEmpty() }?.let {
            // The number and text are set under both the SMS keys and the standard extras, so
            // either kind of receiver finds them.
            intent.putExtra("address", it)
            intent.putExtra(Intent.EXTRA_PHONE_NUMBER, it)
        }
        message?.takeIf { it.isNotEmpty() }?.let {
            intent.putExtra("sms_body", it)
            intent.putExtra(Intent.EXTRA_TEXT, it)
        }
        // This flag lets the chosen application read the picture through the provider URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        if (IntentChecker.isIntentAvailable(activity, intent)) {
            activity.startActivity(Intent.createChooser(intent, LocalizationManager.localizedString("globals.send")))
        } else {
            noApplication()
        }
        // The number and message are cleared whether or not an application was found.
        reset()
    }

    private fun tempFolder(activity: Activity): File {
        // This uses app-specific external storage, or the internal cache when getExternalFilesDir
        // returns null because external storage is unavailable.
        val folder = activity.getExternalFilesDir(TEMP_FOLDER) ?: File(activity.cacheDir, TEMP_FOLDER)
        folder.mkdirs()
        return folder
    }

    private fun sharedUri(activity: Activity, file: File): Uri {
        return FileProvider.getUriForFile(activity, activity.packageName + FILE_PROVIDER_SUFFIX, file)
    }

    private fun noApplication() {
        AlertsUtils.alertError(LocalizationManager.localizedString("MainActivity.noApplicationFoundError.message"))
    }

    /**
     * Only the number and message are cleared. The file references stay until the next
     * takePicture.
     */
    private fun reset() {
        phoneNumber = null
        message = null
    }
}
