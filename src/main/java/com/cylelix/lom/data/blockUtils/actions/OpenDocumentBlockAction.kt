/*
 * Opens a block's document with an outside viewer app. canExecuteAction accepts blocks with a file
 * unless they are audio or video. executeAction hands remote files to ServerConnection. Other
 * files are copied by copyToTempFolder, exposed through a FileProvider URI and sent in an
 * ACTION_VIEW intent. Each failure ends in an error alert.
 */
package com.cylelix.lom.data.blockUtils.actions

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.core.content.FileProvider

import com.cylelix.framework.utils.AlertsUtils
import com.cylelix.framework.utils.LogUtils
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.blockUtils.BlockInterface
import com.cylelix.lom.data.blockUtils.BlocksActionsManager
import com.cylelix.lom.data.types.BlockType
import com.cylelix.lom.serverConnection.ServerConnection
import com.cylelix.lom.utils.localization.LocalizationManager
import com.cylelix.lom.utils.web.WebUtils

import java.io.File
import java.io.FileOutputStream

/**
 * Opens the document of a block (its file, when the block is not an audio or a video one) in the application
 * the device has for its type: a downloaded or bundled file is copied to the shared temporary folder first,
 * a remote one is downloaded there.
 */
class OpenDocumentBlockAction : BlocksActionsManager.BlockAction {

    override fun canExecuteAction(block: BlockInterface): Boolean {
        val type = block.blockType()
        // A file alone is not enough: audio and video blocks are left to other actions even when
        // they carry one.
        return !TextUtils.isEmpty(block.getFile()) && type != BlockType.AUDIO && type != BlockType.VIDEO
    }

    override fun executeAction(context: Context, block: BlockInterface, assetsManager: AssetsManager) {
        val file = block.getFile() ?: return
        if (assetsManager.isExternalURL(file)) {
            ServerConnection.sharedInstance().downloadFileToTempFolderAndOpenIt(context, file)
            return
        }

        // Null means the assets had no stream for the file, or the copy threw.
        val sharedFile = copyToTempFolder(context, file, assetsManager)
        if (sharedFile == null) {
            AlertsUtils.alertError(LocalizationManager.localizedString("globals.standard.error.message"))
            return
        }

        // The authority is the package name plus the suffix, e.g. "a.b" gives
        // "a.b.fileproviderlegacy"; FileProvider throws if no provider with it covers the folder.
        val uri = FileProvider.getUriForFile(context, context.packageName + FILE_PROVIDER_SUFFIX, sharedFile)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, WebUtils.getMimeType(file) ?: DEFAULT_MIME_TYPE)
        // The viewer app has no rights of its own on the content URI, so read access is granted
        // through the intent.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            AlertsUtils.alertError(LocalizationManager.localizedString("MainActivity.noApplicationFoundError.message"))
        }
    }

    private fun copyToTempFolder(context: Context, file: String, assetsManager: AssetsManager): File? {
        return try {
            val input = assetsManager.inputStreamForFile(file) ?: return null
            // getExternalFilesDir returns null when external storage is not available; the cache
            // folder is used then.
            val folder = context.getExternalFilesDir(TEMP_FOLDER) ?: File(context.cacheDir, TEMP_FOLDER)
            folder.mkdirs()
            // Only the last path segment is kept, so "docs/a/report.pdf" and "docs/b/report.pdf"
            // both become tempFolder/report.pdf and the later copy overwrites the earlier.
            val sharedFile = File(folder, File(file).name)
            // Both streams are closed even when the copy throws.
            input.use { stream ->
                FileOutputStream(sharedFile).use { output -> stream.copyTo(output) }
            }
            sharedFile
        } catch (e: Exception) {
            LogUtils.e(TAG, "Cannot copy $file", e)
            null
        }
    }

    companion object {
        private val TAG = OpenDocumentBlockAction::class.java.simpleName

        // The folder and the provider ServerConnection shares its downloads with
        private const val TEMP_FOLDER = "tempFolder"
        private const val FILE_PROVIDER_SUFFIX = ".fileproviderlegacy"
        private const val DEFAULT_MIME_TYPE = "application/octet-stream"
    }
}
