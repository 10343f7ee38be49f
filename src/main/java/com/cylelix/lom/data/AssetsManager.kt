/*
 * Resolves logical asset names to files, URIs, streams, Fresco sources and libGDX handles for a
 * chain of managers. Each lookup tries the manager's updated-assets folder on internal storage
 * first, then the APK assets under its root directory, then its parent manager. Training managers
 * have the sharedInstance manager as parent, which in turn has the default manager as parent.
 * Every manager built in the companion is cached in a static map keyed by ID. Names are mapped to
 * stored file names through an assets_data JSON. The default manager reads that JSON straight from
 * the APK, while the others read a local copy that cacheAssetsDataFile seeds and
 * migrateAssetsJsonOnApplicationUpdate merges into.
 */
package com.cylelix.lom.data

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.util.DisplayMetrics
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.files.FileHandle
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeController
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.cylelix.framework.utils.FileUtils
import com.cylelix.framework.utils.JSONUtils
import com.cylelix.framework.utils.LogUtils

import com.cylelix.lom.LOMCoreApplication
import com.cylelix.lom.data.model.factories.EntitiesFactory
import com.cylelix.lom.data.model.impl.Theme
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.data.model.realm.RealmTheme
import com.cylelix.lom.players.video.Subtitle
import com.cylelix.lom.utils.Utils
import com.cylelix.lom.utils.localization.LocalizationManager
import jp.wasabeef.fresco.processors.BlurPostprocessor
import org.json.JSONObject
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

class AssetsManager {
    companion object {

        /**
         * Lazily builds this manager from an empty RealmTheme-backed Theme, with the default
         * manager as parent, and registers it under the Theme's ID. Later calls return the cached
         * instance.
         */
        fun sharedInstance(): AssetsManager {
            if (themeInstance == null) {
                val theme = Theme(RealmTheme())
                themeInstance = AssetsManager(theme)
                themeInstance!!.parent = AssetsManager.defaultInstance()
                assetsManagerMap.put(theme.assetsManagerID(), themeInstance!!)
            }
            return themeInstance!!
        }

        /**
         * filesAtPath dereferences this field directly, so defaultInstance() must have run before
         * a non-default manager lists files. Building the sharedInstance manager ensures that.
         */
        var defaultInstance: AssetsManager? = null

        /**
         * The default manager looks under "shared" in both the APK assets and filesDir/assets, and
         * is registered under SHARED_ID.
         */
        fun defaultInstance(): AssetsManager {
            if (defaultInstance == null) {
                defaultInstance = AssetsManager()
                assetsManagerMap.put(SHARED_ID, defaultInstance!!)
            }
            return defaultInstance!!
        }

        private val TAG = AssetsManager::class.java.simpleName

        private const val SHARED = "shared"
        private const val ASSETS = "assets"

        private const val SHARED_ID = "shared"
        /**
         * Registry consulted by forID and forTraining. removeAssetsFiles drops a manager's entry
         * so a later lookup builds a fresh one.
         */
        private var assetsManagerMap: MutableMap<String, AssetsManager> = HashMap()

         /**
          * @return AssetsManager the assets manager if existing or the default one
          */
        fun forID(id: String): AssetsManager {
            // On a cache miss the ID is treated as a Training UID. If no Training is found,
            // forTraining and the fallback both yield the sharedInstance manager.
            return assetsManagerMap[id] ?: run {
                val training = EntitiesFactory.entityForUID("Training", id) as Training?
                val assetsManager = forTraining(training)
                if (training == null) sharedInstance() else assetsManager
            }
        }


        fun forTraining(training: Training?): AssetsManager {
            return if (training == null)
                AssetsManager.sharedInstance()
            else {
                // Training managers are cached under training.uid, so forID finds them again only
                // when called with that UID.
                var assets = assetsManagerMap[training.uid]
                if (assets == null) {
                    assets = AssetsManager(training)
                    assets.parent = AssetsManager.sharedInstance()
                    assetsManagerMap[training.uid] =assets
                }
                assets
            }

        }

        /**
         * Keys of the per-file entry objects in assets_data.json. Of these, only FILE_NAME_KEY is
         * read here, to get the stored name of an updated file.
         */
        const val MD5_KEY = "md5"
        const val SIZE_KEY = "size"
        const val IS_ARCHIVE_KEY = "isArchive"
        const val URL_KEY = "url"
        const val MIME_TYPE_KEY = "mimetype"
        const val TYPE_KEY = "type"
        const val PATH_KEY = "path"
        const val FILE_NAME_KEY = "file"

        const val RETINA_SUFFIX = "@2x"
        const val RETINA_PATTERN = "@2x."
        const val ASSETS_DATA_FILE_NAME = "assets_data.json"

        /**
         * Prefix of URIs into APK assets. fileFromApkAssets also parses it to build a File path.
         */
        private const val ASSETS_FILE_URI_PREFIX = "file:///android_asset/"

        private const val SRT_FILE_EXTENSION = ".srt"

        //region THEME
        var themeInstance: AssetsManager? = null
        //endregion
    }

    /**
     * True only for the manager built by the private constructor. That manager reads its JSON from
     * the APK and is skipped by removeAssetsFiles.
     */
    private var isDefault: Boolean

    /**
     * Prefix for every APK asset lookup; for example, "img/a.png" is opened as "shared/img/a.png"
     * by the default manager.
     */
    private var rootDirectory: String
    /**
     * Per-manager folder holding updated files under their mapped names, plus the local
     * assets_data.json copy for non-default managers.
     */
    private var updatedAssetsFolder: File

    /**
     * Assigned by reloadAssetsData in both constructors, with an empty object as the fallback, so
     * it is set once construction ends.
     */
    private lateinit var assetsData: JSONObject
    /**
     * Stays null for the default manager, which never calls cacheAssetsDataFile.
     */
    private var assetsDataFile: File? = null

    var assetsManagerID: String
    /**
     * Next manager asked when a name is found neither in the updated folder nor in the APK. It is
     * null for the default manager, which ends the chain.
     */
    private var parent: AssetsManager? = null

    /**
     * Calling updatedAssetsFolder() before the field is assigned works because that function reads
     * only the application's filesDir. The result is filesDir/assets/shared.
     */
    private constructor() {
        this.isDefault = true
        this.rootDirectory = SHARED
        updatedAssetsFolder = File(updatedAssetsFolder(),SHARED)
        assetsManagerID = SHARED_ID
        reloadAssetsData()
    }

    interface AssetsManagerSource {
        fun assetsManagerID(): String
        fun rootDirectory(): String
        fun updatedAssetsFolder(): File
    }

    /**
     * The order is required: cacheAssetsDataFile needs rootDirectory and updatedAssetsFolder, and
     * reloadAssetsData reads the assetsDataFile that it sets.
     */
    constructor(assetsSource: AssetsManagerSource) {
        isDefault = false
        rootDirectory = assetsSource.rootDirectory()
        updatedAssetsFolder = assetsSource.updatedAssetsFolder()
        assetsManagerID = assetsSource.assetsManagerID()
        cacheAssetsDataFile()
        reloadAssetsData()
    }

    /**
     * Unlike the field of the same name, this returns the common filesDir/assets parent rather
     * than this manager's own folder.
     */
    fun updatedAssetsFolder(): File = File(LOMCoreApplication.get().filesDir, ASSETS)

    fun updatedAssetsDataFile(): File = File(updatedAssetsFolder, ASSETS_DATA_FILE_NAME)

    /**
     * Returns the folder holding the updated assets.
     */
    fun assetsFolder(): File {

        return updatedAssetsFolder
    }

    /**
     * Refresh assets data from disk.
     */
    fun reloadAssetsData() {
        // Any failure, such as a missing file, unparsable JSON or a null assetsDataFile, leaves an
        // empty object. Every name then maps to its hashed fallback name.
        try {
            if (!isDefault) {
                assetsData = JSONObject(FileUtils.stringContent(assetsDataFile))
                return
            }
            LOMCoreApplication.get().assets.open(rootDirectory + File.separator + ASSETS_DATA_FILE_NAME).use { inputStream ->
                assetsData = JSONObject(FileUtils.stringContent(inputStream))
            }
        } catch (e: Exception) {
            assetsData = JSONObject()
            e.printStackTrace()
        }
    }

    /**
     * Copies the apk assets_data.json into the updated assets folder if no copy exists yet.
     * If the copy fails, an empty JSON object is written instead.
     */
    private fun cacheAssetsDataFile() {
        // The folder must exist before the copy. The copy happens only when no local file exists,
        // so an existing merged copy is never overwritten here.
        if (!updatedAssetsFolder.exists())
            updatedAssetsFolder.mkdirs()
        assetsDataFile = updatedAssetsDataFile()
        if (!assetsDataFile!!.exists()) {
            try {
                LOMCoreApplication.get().assets.open(rootDirectory + File.separator + ASSETS_DATA_FILE_NAME).use { `is` -> FileUtils.copyFile(`is`, assetsDataFile!!) }
                return
            } catch (e: Exception) {
                // falls back to an empty JSON file below
            }

            // Writing "{}" means reloadAssetsData later parses a valid, empty object instead of
            // failing.
            FileUtils.appendToFile(assetsDataFile!!.path, "{}")
        }
    }

    fun md5AssetsFileNameFromFile(file: String): String {
        // optJSONObject returns null only when the name has no entry object. An entry without a
        // "file" key gives the empty string from optString, not the hashed fallback.
        var md5 = assetsData.optJSONObject(file)?.optString(FILE_NAME_KEY)
        // generate a file name when assetsData has no entry for this file
        if (md5 == null) {
            // For an unlisted name, the result is the md5 of the name returned by
            // fileWithoutExtension, then ".", then the extension returned by fileExtension.
            md5 = Utils.md5(FileUtils.fileWithoutExtension(file)) + "." + FileUtils.fileExtension(file)
        }
        return md5
    }

    fun filesAtPath(path: String): List<String> {
        // Appending the separator makes "videos" match "videos/a.mp4" but not "videos2/a.mp4".
        var dirPath = path
        if (!dirPath.endsWith(File.separator))
            dirPath += File.separator
        // non default managers also list the files of the default one
        val files = if (this === defaultInstance) HashSet<String>() else HashSet(defaultInstance!!.filesAtPath(dirPath))
        files.addAll(assetsData.keys().asSequence().filter { it.startsWith(dirPath) })
        return ArrayList(files)
    }

    fun fileWasUpdated(file: String): Boolean {
        if (assetsData == null)
            return false

        // True only when the JSON lists the name and its stored file is present in the updated
        // folder.
        val found = assetsData.has(file)
        return if (!found) false else File(updatedAssetsFolder, md5AssetsFileNameFromFile(file)).exists()
    }

    /*
	 * * * * * * PUBLIC API * * * * * *
	 */

    fun fileExists(filePath: String?): Boolean {
        // Opens and closes a stream through the full lookup chain, so external URLs and
        // unresolvable names both yield false.
        var exists = false
        try {
            inputStreamForFile(filePath).use { stream ->
                exists = stream != null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return exists
    }

    fun sizeForFile(filePath: String, encodeFilename: Boolean): Long {
        // Returns 0 when the name does not resolve to an existing File.
        val f: File? = fileDescriptorForFile(filePath, encodeFilename)
        return if (f != null && f!!.exists()) f.length() else 0
    }

    fun md5ForFile(filePath: String, encodeFilename: Boolean): String? {
        val file = fileDescriptorForFile(filePath, encodeFilename)
        return FileUtils.md5FromFile(file)
    }

    /**
     * The checks run in this order: blank, http-prefixed (vimeo links rewritten to https), updated
     * folder, APK assets, then parent. An updated file gives a plain path URI with no scheme.
     */
    fun uriForFile(theFile: String?): Uri? {
        var uri: Uri? = null

        if (theFile.isNullOrBlank()) {
            return null
        } else if (theFile.startsWith("http")) {
            return if (theFile.contains("vimeo"))
                // vimeo links are forced to https
                Uri.parse(FileUtils.transformHttpToHttps(theFile))
            else
                Uri.parse(theFile)
        } else if (isExternalURL(theFile))
            uri = Uri.parse(theFile)
        else if (inUpdateFolder(theFile)) {
            val filePath = md5AssetsFileNameFromFile(theFile)
            uri = Uri.parse(updatedAssetsFolder.path + File.separator + filePath)
        } else if (inApkAssets(theFile))
            uri = Uri.parse(ASSETS_FILE_URI_PREFIX + rootDirectory + File.separator + theFile)
        else if (parent != null)
            uri = parent!!.uriForFile(theFile)
        else
            LogUtils.v("Cannot find file: $theFile")
        return uri
    }

    @JvmOverloads
    fun fileDescriptorForFile(file: String?, encodeFilename: Boolean = true): File? {
        var fileDescriptor: File? = null

        if (!file.isNullOrBlank())
            if (inUpdateFolder(file, encodeFilename))
            	fileDescriptor = fileFromUpdateFolder(file, encodeFilename)
            else if (inApkAssets(file))
                fileDescriptor = fileFromApkAssets(file)
            else if (parent != null)
                fileDescriptor = parent!!.fileDescriptorForFile(file, true)
            else
                LogUtils.v("Cannot find file: $file")
        return fileDescriptor
    }

    fun frescoDescriptorForFile(file: String?): String? {
        if (file.isNullOrBlank())
            return null
        else if (isExternalURL(file))
            return file
        else if (file!!.startsWith("file://", true))
            return file
        else if (inUpdateFolder(file))
            return "file://" + fileFromUpdateFolder(file, true).absolutePath
        else if (inApkAssets(file))
            return "asset:///" + rootDirectory + File.separator + file
        else if (parent != null)
            return parent!!.frescoDescriptorForFile(file)
        else {
            LogUtils.v("Cannot find file: $file")
            return null
        }
    }

    /**
     * The result is a String path for an updated file or an AssetFileDescriptor from openFd for an
     * APK file, so callers must check the type. Open errors are logged and null is returned.
     */
    fun assetFileDescriptorForFile(file: String?): Any? {
        var fd: Any? = null
        try {
            if (file.isNullOrBlank())
                return null
            else if (inUpdateFolder(file))
                fd = updatedAssetsFolder.path + File.separator + md5AssetsFileNameFromFile(file)
            else if (inApkAssets(file))
                fd = LOMCoreApplication.get().assets.openFd(rootDirectory + File.separator + file)
            else if (parent != null)
                fd = parent!!.assetFileDescriptorForFile(file)
            else
                LogUtils.v("Cannot find file: $file")
        } catch (ex: Exception) {
            LogUtils.e("Error while opening file from APK assets: $file / error: ${ex.message}")
        }

        return fd
    }

    @JvmOverloads
    fun inputStreamForFile(file: String?,  encodeFilename:Boolean = true): InputStream? {
        var `is`: InputStream? = null
        try {
            if (file.isNullOrBlank())
                return null
            else if (isExternalURL(file))
                return null
            else if (inUpdateFolder(file, encodeFilename))
                `is` = BufferedInputStream(FileInputStream(fileFromUpdateFolder(file, encodeFilename)))
            else if (inApkAssets(file))
                `is` = LOMCoreApplication.get().assets.open(rootDirectory + File.separator + file)
            else if (parent != null)
                `is` = parent!!.inputStreamForFile(file, true)
            else
                LogUtils.v("Cannot find file: $file")
        } catch (ex: Exception) {
            ex.printStackTrace()
            LogUtils.e("Cannot find file: $file / error: ${ex.message}")
        }

        return `is`
    }

    fun fileHandleForFile(file: String?): FileHandle? {
        var fileHandle: FileHandle? = null

        if (file.isNullOrBlank())
            return null
        if (inUpdateFolder(file))
            // Gdx local handles are relative to the app's internal files directory, hence the
            // "assets/<folder>/<mapped name>" path built below.
            fileHandle = Gdx.files.local(getFullNameFromUpdatedAssetsRelativeToFileDirectory(file!!))
        else if (inApkAssets(file))
            fileHandle = Gdx.files.internal(getFullNameFromAssets(file!!))
        else if (parent != null)
            fileHandle = parent!!.fileHandleForFile(file)
        else
            LogUtils.v("Cannot find file: ${file}")

        return fileHandle
    }

    /*
	 * * * * * * PRIVATE INTERNAL API * * * * * *
	 */

    private fun inApkAssets(baseFileName: String): Boolean {
        // Probes existence by opening and immediately closing the asset. An IOException means it
        // is absent.
        val fullFileName = getFullNameFromAssets(baseFileName)
        try {
            LOMCoreApplication.get().assets.open(fullFileName).use { _ -> return true }
        } catch (e: IOException) {
            return false
        }

    }

    private fun fileFromApkAssets(baseFileName: String): File {
        // The parsed path has the form "/android_asset/<root>/<name>".
        return File(Uri.parse("$ASSETS_FILE_URI_PREFIX$rootDirectory${File.separator}$baseFileName").path!!)
    }

    private fun getFullNameFromAssets(baseFileName: String): String {
        return rootDirectory + File.separator + baseFileName
    }

    private fun inUpdateFolder(baseFileName: String, encodeFileName: Boolean=true): Boolean {
        return fileFromUpdateFolder(baseFileName, encodeFileName).exists()
    }

    private fun fileFromUpdateFolder(baseFileName: String, encodeFileName: Boolean): File {
        var fileName = if (encodeFileName) md5AssetsFileNameFromFile(baseFileName) else baseFileName
        return File(updatedAssetsFolder, fileName)
    }

    private fun getFullNameFromUpdatedAssetsRelativeToFileDirectory(file: String): String {
        val fileName = md5AssetsFileNameFromFile(file!!)
        // For example, the default manager gives "assets/shared/<mapped name>", while others use
        // the md5 of rootDirectory as the folder.
        val folderName = if (isDefault) SHARED else Utils.md5(rootDirectory)
        return ASSETS + File.separator + folderName + File.separator + fileName
    }

    // MARK: Helper methods

    fun isExternalURL(fileBaseName: String?): Boolean {
        return !fileBaseName.isNullOrBlank() &&
         fileBaseName?.startsWith("http://") == true || fileBaseName?.startsWith("https://") == true
    }

    fun hasDownloadedContentFilesForTraining(): Boolean {
        // Throw an exception if this method is called from shared assets manager
        if (SHARED.equals(assetsManagerID, ignoreCase = true)) {
            throw IllegalStateException("hasDownloadedFilesForTraining() can not be called from shared AssetsManager")
        }

        // If there are assets in updated folder other than assets data file, return true
        if (assetsFolder().list().size > 1) {
            return true
        }

        return false
    }

    // region Images

    fun setImageFromFileFresco(file: String?, imageView: SimpleDraweeView) {
        imageView.setLegacyVisibilityHandlingEnabled(true)

        // An empty name clears the view rather than leaving the previous image.
        if (TextUtils.isEmpty(file))
            imageView.setImageURI(null as String?)
        else {
            val fresco: String? = frescoDescriptorForFile(file)
            imageView.setImageURI(fresco)
        }
    }

    fun setBlurredImageFromFileFresco(file: String?, imageView: SimpleDraweeView, radius: Int, downSampling: Int) {
        // The view is left unchanged when the name is empty or cannot be resolved to a Fresco
        // source.
        if (TextUtils.isEmpty(file))
            return

        val postProcessor = BlurPostprocessor(imageView.context, radius, downSampling)
        val fresco = frescoDescriptorForFile(file)
        if (TextUtils.isEmpty(fresco))
            return

        val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(fresco))
                .setPostprocessor(postProcessor)
                .build()

        val controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(imageView.controller)
                .build() as PipelineDraweeController

        imageView.controller = controller
    }

    @JvmOverloads
    fun imageForFile(file: String?, configuration: Bitmap.Config = Bitmap.Config.ARGB_8888): Drawable? {
        if (TextUtils.isEmpty(file))
            return null
        // The stream is closed by use on both the null and the decoded path.
        inputStreamForFile(file).use { `is` ->
            if (`is` == null)
                return null
            val options = BitmapFactory.Options()
            options.inPreferredConfig = configuration
            val bitmap = BitmapFactory.decodeStream(`is`, null, options)
            return BitmapDrawable(LOMCoreApplication.get().resources, bitmap)
        }
    }

    fun imageSizeForFile(file: String?, configuration: Bitmap.Config): Point? {
        if (TextUtils.isEmpty(file))
            return null
        inputStreamForFile(file).use { `is` ->
            if (`is` == null)
                return null
            // only the bounds are decoded, at a 320 dpi density without scaling
            val options = BitmapFactory.Options()
            // Only the dimensions are read, without allocating pixels. BitmapFactory sets them to
            // -1 if decoding fails.
            options.inJustDecodeBounds = true
            options.inPreferredConfig = configuration
            options.inDensity = DisplayMetrics.DENSITY_XHIGH
            options.inScaled = false

            BitmapFactory.decodeStream(`is`, null, options)
            return Point(options.outWidth, options.outHeight)
        }
    }

    // endregion

    // region Video
    fun subtitlesForVideo(videoFilename: String?): List<Subtitle> {
        val subtitles = mutableListOf<Subtitle>()
        if (TextUtils.isEmpty(videoFilename))
            return subtitles
        // Example: with the video name "intro", "videos/intro.mp4" gives the folder "videos/". A
        // listed "videos/intro.fr.srt" then yields the language code "fr".
        val videoFileName = Uri.parse(videoFilename).lastPathSegment
        val videoName = FileUtils.fileWithoutExtension(videoFileName)
        val videoFolderPath = videoFilename!!.replace(videoFileName!!, "")
        val videoAssetsFiles = filesAtPath(videoFolderPath!!)
        for (assetFilePath in videoAssetsFiles) {
            val assetFilePathLastSegment = Uri.parse(assetFilePath).lastPathSegment
            if (!assetFilePathLastSegment!!.endsWith(SRT_FILE_EXTENSION))
                continue
            if (!assetFilePathLastSegment!!.startsWith(videoName))
                continue
            // Stripping the video name plus "." and the .srt extension leaves the language code. A
            // file named exactly "intro.srt" yields an empty code and is skipped.
            val languageCode = assetFilePathLastSegment!!.replace("$videoName.", "").replace(SRT_FILE_EXTENSION, "")
            if (TextUtils.isEmpty(languageCode))
                continue
            subtitles.add(Subtitle(languageCode, LocalizationManager.nameForLanguageCode(languageCode), assetFilePath!!, assetsManagerID!!))
        }
        subtitles.sortWith(Comparator { _, _ -> 0 })

        return subtitles
    }
    // endregion

    fun removeAssetsFiles() {
        // The default manager's files are never deleted.
        if (isDefault)
            return

        if (updatedAssetsFolder.exists()){
            LogUtils.e(TAG, "Removing all files from assets folder:")
            LogUtils.e(TAG, "-> AssetsManager ID: $assetsManagerID")
            LogUtils.e(TAG, "-> Folder: $updatedAssetsFolder")
            LogUtils.e(TAG, LogUtils.SEPARATOR)
            // Deletes the whole folder, including the local assets_data.json copy, and then
            // unregisters the manager so forID or forTraining builds a fresh one.
            FileUtils.deleteFile(updatedAssetsFolder)
        }
        assetsManagerMap.remove(assetsManagerID)
    }

    fun preloadImage(imageUrl: String?) {
    }

    // merges the apk assets_data file into the local copy and reloads it
    fun migrateAssetsJsonOnApplicationUpdate(context: Context) {
        // the assets_data file shipped in the apk
        val serverAssetsData = FileUtils.readJSONFileFromAssetsAsMap(context, assetsManagerID + File.separator + ASSETS_DATA_FILE_NAME)

        // the local assets_data file
        val localAssetsDataFile = updatedAssetsDataFile()
        val localAssetsData = FileUtils.readJSONFileFromFileAsMap(context, localAssetsDataFile)

        // Entries from the APK replace local entries with the same key, while keys present only
        // locally are kept.
        localAssetsData!!.putAll(serverAssetsData!!)

        try {
            // writing the merged json back to disk
            val encoded = JSONUtils.javaMapToJSONObject(localAssetsData).toString()
            FileUtils.writeString(encoded, localAssetsDataFile)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // Runs even when the write failed, so the in-memory data then comes from whatever file is
        // on disk.
        reloadAssetsData()
    }
}
