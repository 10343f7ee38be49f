/*
 * Builds password-protected archives and extracts them, using zip4j for both directions. zip sets
 * deflate compression and standard zip encryption on one ZipParameters, applies it to every added
 * file, and returns the ZipFile or null on failure. unzip walks the archive's file headers in
 * order, copies each file entry through a shared buffer, applies the stored file attributes, and
 * deletes the archive only after the whole loop succeeds. closeFileHandlers is called both after
 * each entry and again in unzip's finally block.
 */
package com.cylelix.lom.utils.zip

import com.cylelix.framework.utils.FileUtils
import com.cylelix.framework.utils.LogUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import net.lingala.zip4j.core.ZipFile
import net.lingala.zip4j.io.ZipInputStream
import net.lingala.zip4j.model.FileHeader
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.unzip.UnzipUtil
import net.lingala.zip4j.util.Zip4jConstants

const val TAG = "ZipUtils"

/**
 * Size in bytes of the one read buffer that unzip reuses for every entry.
 */
const val BUFF_SIZE = 4096

/**
 * Every file in filesToAdd gets the same settings: normal-level deflate and standard encryption
 * under archivePassword. Any exception, such as a missing input file, returns null instead of
 * throwing.
 */
fun zip(
    filesToAdd: ArrayList<File>,
    outputFile: File,
    archivePassword: String
): ZipFile? {
    return try {
        val zipFile = ZipFile(outputFile)
        val zipParameters = ZipParameters()
        zipParameters.compressionMethod = Zip4jConstants.COMP_DEFLATE
        zipParameters.compressionLevel = Zip4jConstants.DEFLATE_LEVEL_NORMAL
        zipParameters.isEncryptFiles = true
        zipParameters.encryptionMethod = Zip4jConstants.ENC_METHOD_STANDARD
        zipParameters.setPassword(archivePassword)
        zipFile.addFiles(filesToAdd, zipParameters)
        zipFile
    } catch (e: Exception) {
        null
    }
}


/**
 * Returns true only when the loop and the archive deletion finish without an exception. Any
 * exception is logged and gives false, and streams still open are closed in finally.
 */
fun unzip(archivePath: String, outputFilePath: String): Boolean {
    var fileInputStream: ZipInputStream? = null
    var fileOutputStream: OutputStream? = null

    LogUtils.e(TAG, "Start unzipping archive: $archivePath")
    val unzipStart = System.currentTimeMillis()

    var currentFileHeader: FileHeader
    var outFile: File
    var zipFile: ZipFile? = null

    try {
        zipFile = ZipFile(archivePath)
        val fileHeaders = zipFile!!.fileHeaders as List<FileHeader>
        val headersSize = fileHeaders.size
        var readLen: Int
        val readBuffer = ByteArray(BUFF_SIZE)
        for (i in 0 until headersSize) {
            currentFileHeader = fileHeaders[i]
            // Every entry is written to outputFilePath itself
            outFile = File(outputFilePath)
            if (currentFileHeader.isDirectory) {
                outFile.mkdirs()
            } else {
                // The parent folder is created first, because FileOutputStream cannot open a file
                // inside a folder that does not exist.
                val parentFolder = outFile.parentFile
                if (!parentFolder.exists()) {
                    parentFolder.mkdirs()
                }
                fileInputStream = zipFile.getInputStream(currentFileHeader)
                fileOutputStream = FileOutputStream(outFile)
                // A 10000-byte entry is read as 4096, 4096 and 1808 bytes, and then read returns
                // -1, which ends the loop without a write.
                do {
                    readLen = fileInputStream.read(readBuffer)
                    if (readLen != -1) {
                        fileOutputStream.write(readBuffer, 0, readLen)
                    }
                } while (readLen != -1)
                // The streams are closed before applyFileAttributes, so the output is fully
                // written when its attributes are set.
                closeFileHandlers(fileInputStream, fileOutputStream)
                UnzipUtil.applyFileAttributes(currentFileHeader, outFile)
                LogUtils.v(TAG, "Extracting: " + currentFileHeader.fileName)
            }
        }
        // This is reached only after every entry succeeds, so a failed extraction keeps the
        // archive on disk.
        FileUtils.deleteFile(zipFile.file)
        val unzipEnd = System.currentTimeMillis()
        LogUtils.e(TAG, "Unzipping completed: " + (unzipEnd - unzipStart) + "ms")

    } catch (e: Exception) {
        e.printStackTrace()
        LogUtils.e(TAG, "Error while unziping $archivePath")
        LogUtils.e(TAG, "-> " + e.message)
        return false
    } finally {
        try {
            closeFileHandlers(fileInputStream, fileOutputStream)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    return true
}

/**
 * The output stream is closed before the input stream, and a null handle is skipped.
 */
private fun closeFileHandlers(inputStream: ZipInputStream?, outputStream: OutputStream?) {
    if (outputStream != null) {
        outputStream.close()
    }
    inputStream?.close()

}
