package com.cylelix.lom.data.download

import com.cylelix.framework.utils.FileUtils
import com.cylelix.framework.utils.ValuesUtils
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.utils.Utils
import org.json.JSONObject
import java.io.File
import java.util.Locale

/**
 * One file of a manifest (training assets manifest, theme files): an entry
 * `{"path": "medias/intro.mp4", "md5": "...", "size": 1234, "type": "video", "mimetype": "video/mp4", "url": "...", "isArchive": false}`.
 *
 * - `path` is the name of the file in the assets of its owner (what the AssetsManager is asked for); it is also
 *   where the file is, relative to the root URL of the download, unless `url` gives its own address.
 * - `isArchive`: the file is served zipped (one entry), and unzipped once downloaded.
 *
 * The file is downloaded into [downloadFolder], under [diskFileName]: the md5 of its path plus its extension when
 * file names are encoded on disk (what the AssetsManager expects in its update folder), its path otherwise
 * (web contents keep their tree). Database files are always encoded: the database update step reads them so.
 */
class FileDescription @JvmOverloads constructor(
    data: Map<String, Any?>,
    val downloadFolder: File,
    val assetsManager: AssetsManager? = null,
    encodeFilenamesOnDisk: Boolean = true
) {

    /** the file's path in its owner's assets */
    val file: String = trimPath(ValuesUtils.stringFromObject(data[AssetsManager.PATH_KEY]))

    /**
     * A blank md5 becomes null: the download is then not checked, and isInstalled is always false.
     */
    val md5: String? = ValuesUtils.stringFromObject(data[AssetsManager.MD5_KEY]).takeUnless { it.isBlank() }

    /** size in bytes, 0 when the manifest doesn't tell it */
    val size: Long = (data[AssetsManager.SIZE_KEY] as? Number)?.toLong() ?: ValuesUtils.longFromObject(data[AssetsManager.SIZE_KEY])

    val type: String = ValuesUtils.stringFromObject(data[AssetsManager.TYPE_KEY])

    val mimeType: String? = ValuesUtils.stringFromObject(data[AssetsManager.MIME_TYPE_KEY]).takeUnless { it.isBlank() }

    /** own address of the file, when it isn't under the root URL of the download */
    val url: String? = ValuesUtils.stringFromObject(data[AssetsManager.URL_KEY]).takeUnless { it.isBlank() }

    val isArchive: Boolean = ValuesUtils.booleanFromObject(data[AssetsManager.IS_ARCHIVE_KEY])

    /**
     * Database files are encoded even for web contents, because the database update step reads
     * them under encoded names.
     */
    val encodedOnDisk: Boolean = encodeFilenamesOnDisk || isDatabaseFile()

    /** name of the file in the download folder and in the assets folder */
    val diskFileName: String = if (encodedOnDisk) encodedFileName(file) else file

    /** where the file is downloaded */
    val localFile: File
        get() = File(downloadFolder, diskFileName)

    /**
     * @return true for the big medias (videos, sounds) that are streamed unless the learner asks to download them
     */
    fun isDownloadableMedia(): Boolean {
        val lowerType = type.lowercase(Locale.ROOT)
        // The type is checked first, then the mimetype. The extension counts only when both are
        // empty: "a/b.MP3" with neither is a media, while type "image" with a ".mp4" path is not.
        if (MEDIA_TYPES.contains(lowerType)) {
            return true
        }
        val lowerMimeType = mimeType?.lowercase(Locale.ROOT) ?: ""
        if (lowerMimeType.startsWith("video/") || lowerMimeType.startsWith("audio/")) {
            return true
        }
        return lowerType.isEmpty() && lowerMimeType.isEmpty() && MEDIA_EXTENSIONS.contains(FileUtils.fileExtension(file).lowercase(Locale.ROOT))
    }

    /** @return true for the data files read by the database update (database/<language>/<entity>.json) */
    fun isDatabaseFile(): Boolean = file.startsWith(DATABASE_FOLDER)

    /**
     * @return true if the download folder already holds this file, complete (same md5, or same size when the
     * manifest gives no md5): an interrupted download goes on from there
     */
    fun isAlreadyDownloaded(): Boolean {
        val local = localFile
        if (!local.isFile) {
            return false
        }
        // The md5 wins over the size. With neither an md5 nor a positive size, any existing file
        // counts as complete.
        if (md5 != null) {
            return md5.equals(FileUtils.md5FromFile(local), ignoreCase = true)
        }
        return size <= 0 || local.length() == size
    }

    /**
     * @return true if the assets already hold this version of the file (same md5 in the assets data file of
     * [assetsManager], and the file is there)
     */
    fun isInstalled(installedAssetsData: JSONObject?): Boolean {
        // Without an assets manager, a file is never counted as installed.
        val manager = assetsManager ?: return false
        val entry = installedAssetsData?.optJSONObject(file) ?: return false
        if (md5 == null || !md5.equals(entry.optString(AssetsManager.MD5_KEY), ignoreCase = true)) {
            return false
        }
        return try {
            // A matching md5 is not enough: the file must also open, and any exception counts as
            // not installed.
            manager.inputStreamForFile(file, encodedOnDisk).use { it != null }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * @return the entry of this file in an assets data file (assets_data.json of the AssetsManager)
     */
    fun assetsData(): JSONObject {
        val entry = JSONObject()
        entry.put(AssetsManager.FILE_NAME_KEY, diskFileName)
        if (md5 != null) {
            entry.put(AssetsManager.MD5_KEY, md5)
        }
        // The manifest size is used when known, otherwise the current length of localFile.
        entry.put(AssetsManager.SIZE_KEY, if (size > 0) size else localFile.length())
        if (type.isNotEmpty()) {
            entry.put(AssetsManager.TYPE_KEY, type)
        }
        if (mimeType != null) {
            entry.put(AssetsManager.MIME_TYPE_KEY, mimeType)
        }
        return entry
    }

    override fun toString(): String = "FileDescription($file -> $diskFileName, $size bytes)"

    companion object {
        const val DATABASE_FOLDER = "database/"

        private val MEDIA_TYPES = setOf("video", "audio", "sound", "media")
        private val MEDIA_EXTENSIONS = setOf("mp4", "m4v", "mov", "webm", "mkv", "3gp", "mp3", "m4a", "aac", "wav", "ogg")

        /**
         * The name given on disk to an encoded file: md5 of its path without extension, plus its extension (the
         * name the AssetsManager and the database update step look for); md5 of the whole path without extension.
         */
        @JvmStatic
        fun encodedFileName(path: String): String {
            // Example: "medias/intro.mp4" becomes md5("medias/intro") + ".mp4"; a path without an
            // extension becomes the md5 of the whole path.
            val extension = FileUtils.fileExtension(path)
            if (extension.isNullOrEmpty()) {
                return Utils.md5(path)
            }
            return Utils.md5(FileUtils.fileWithoutExtension(path)) + "." + extension
        }

        private fun trimPath(path: String?): String {
            // Leading slashes are dropped, so "/medias/a.mp4" and "medias/a.mp4" are the same key;
            // null becomes "".
            var result = path?.trim() ?: ""
            while (result.startsWith("/")) {
                result = result.substring(1)
            }
            return result
        }
    }
}
