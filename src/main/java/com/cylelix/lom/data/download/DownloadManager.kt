/*
 * Downloads the files of FileDownloadRequests over OkHttp on a shared pool of three daemon
 * threads, one task per file. Each task streams into a partial file while counting bytes and
 * computing MD5, checks the checksum, then moves or unzips the result into place and counts down
 * the request's remaining files. Shared request flags let a cancel or the first failure stop the
 * other tasks and silence the listeners. Listener calls are posted to the main thread and checked
 * against those flags again before they run.
 */
package com.cylelix.lom.data.download

import android.os.Handler
import android.os.Looper
import com.cylelix.framework.utils.FileUtils
import com.cylelix.framework.utils.LogUtils
import com.cylelix.lom.serverConnection.ServerURLBuilder
import com.cylelix.lom.utils.zip.unzip
import com.cylelix.lom.wsTom.OkHttpProvider
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.security.MessageDigest
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * Downloads the files of [FileDownloadRequest]s with OkHttp, a few at a time, each into its
 * [FileDescription.localFile]. A file is written to a temporary file first and moved into place once complete and
 * checked (md5 of the manifest), so a file on disk is always whole. Archives are unzipped into place.
 */
object DownloadManager {

    private val TAG = DownloadManager::class.java.simpleName

    /**
     * The pool is shared by all requests, so files of several requests queue behind one another.
     */
    private const val PARALLEL_DOWNLOADS = 3
    private const val BUFFER_SIZE = 16 * 1024
    private const val PROGRESS_INTERVAL_MS = 200L
    /**
     * Bytes land in the target name plus this suffix, so an interrupted transfer never leaves a
     * partial file under the final name.
     */
    private const val PARTIAL_SUFFIX = ".download"
    private const val ARCHIVE_SUFFIX = ".zip"

    private val client: OkHttpClient by lazy {
        OkHttpProvider.configureForFresco(OkHttpProvider.safeOkHttpClientBuilder())
    }

    private val executor: ExecutorService by lazy {
        Executors.newFixedThreadPool(PARALLEL_DOWNLOADS, object : ThreadFactory {
            private val count = AtomicInteger(0)
            override fun newThread(runnable: Runnable): Thread =
                Thread(runnable, "DownloadManager-" + count.incrementAndGet()).apply { isDaemon = true }
        })
    }

    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    // region Public

    /**
     * Starts the download of the files of the request. A request with no file succeeds at once.
     */
    @JvmStatic
    fun load(request: FileDownloadRequest) {
        val files = request.files
        LogUtils.d(TAG, "Downloading ${files.size} files for <${request.identifier}> (${request.totalSize} bytes)")
        // Set before any task is queued, so the countdown in onFileDownloaded reaches zero only
        // with the last file.
        request.remainingFiles.set(files.size)
        if (files.isEmpty()) {
            finishWithSuccess(request)
            return
        }
        for (file in files) {
            executor.execute { downloadFile(request, file) }
        }
    }

    /**
     * Stops the downloads of the request still running or waiting; its listeners are no longer called.
     */
    @JvmStatic
    fun cancel(request: FileDownloadRequest?) {
        // The compareAndSet makes a second cancel of the same request do nothing.
        if (request == null || !request.cancelled.compareAndSet(false, true)) {
            return
        }
        LogUtils.d(TAG, "Download cancelled for <${request.identifier}>")
        // Setting finished blocks any later success or failure report, since both must switch it
        // from false.
        request.finished.set(true)
        cancelCalls(request)
    }

    // endregion

    // region Download

    private fun downloadFile(request: FileDownloadRequest, file: FileDescription) {
        if (request.isFinished) {
            return
        }
        try {
            val url = urlForFile(request, file) ?: throw IOException("No address for file ${file.file} of <${request.identifier}>")
            val target = file.localFile
            target.parentFile?.mkdirs()
            val partialFile = File(target.path + PARTIAL_SUFFIX)

            val builder = Request.Builder().url(url)
            for (header in request.headers) {
                val separator = header.indexOf(':')
                if (separator > 0) {
                    builder.header(header.substring(0, separator).trim(), header.substring(separator + 1).trim())
                }
            }
            val call = client.newCall(builder.build())
            // Registered so cancelCalls can abort it mid-transfer; it is removed in the finally
            // below.
            request.runningCalls.add(call)
            // The digest is fed while streaming, so a plain file is checked without a second read.
            val digest = MessageDigest.getInstance("MD5")
            try {
                call.execute().use { response ->
                    if (!response.isSuccessful) {
                        throw IOException("HTTP ${response.code} for $url")
                    }
                    val body = response.body ?: throw IOException("Empty response for $url")
                    body.byteStream().use { input ->
                        FileOutputStream(partialFile).use { output ->
                            val buffer = ByteArray(BUFFER_SIZE)
                            while (true) {
                                val read = input.read(buffer)
                                if (read == -1) {
                                    break
                                }
                                // Checked for each chunk, so the transfer stops mid-file once the
                                // request reports finished. The IOException then goes to
                                // onFileFailure, which returns at once because finished is already
                                // set.
                                if (request.isFinished) {
                                    throw IOException("Download stopped")
                                }
                                output.write(buffer, 0, read)
                                digest.update(buffer, 0, read)
                                request.downloadedBytes.addAndGet(read.toLong())
                                notifyProgress(request, false)
                            }
                        }
                    }
                }
            } finally {
                request.runningCalls.remove(call)
            }

            if (target.exists()) {
                FileUtils.deleteFile(target)
            }
            // An archive is moved to a .zip beside the target and unzipped to the target path. The
            // manifest md5 is then compared with the unzipped result, not with the archive.
            if (file.isArchive) {
                val archive = File(target.path + ARCHIVE_SUFFIX)
                moveFile(partialFile, archive)
                if (!unzip(archive.path, target.path)) {
                    FileUtils.deleteFile(archive)
                    throw IOException("Archive of ${file.file} could not be unzipped")
                }
                checkMd5(file, FileUtils.md5FromFile(target))
            } else {
                try {
                    checkMd5(file, hexString(digest.digest()))
                } catch (e: IOException) {
                    // A partial file with a wrong checksum is deleted before the error is
                    // reported.
                    FileUtils.deleteFile(partialFile)
                    throw e
                }
                moveFile(partialFile, target)
            }
            onFileDownloaded(request, file)
        } catch (throwable: Throwable) {
            onFileFailure(request, file, throwable)
        }
    }

    private fun urlForFile(request: FileDownloadRequest, file: FileDescription): HttpUrl? {
        val ownUrl = file.url
        if (ownUrl != null) {
            return ServerURLBuilder.getFullDownloadUrl(ownUrl)?.toHttpUrlOrNull()
        }
        // Without its own url, the file's path is appended to the request root. An empty path
        // gives no URL, and the task fails with an IOException.
        val root = ServerURLBuilder.getFullDownloadUrl(request.rootURL)?.toHttpUrlOrNull() ?: return null
        if (file.file.isEmpty()) {
            return null
        }
        // addPathSegments splits on slashes, so root plus "medias/intro.mp4" adds the segments
        // medias and intro.mp4, each one encoded.
        return root.newBuilder().addPathSegments(file.file).build()
    }

    private fun checkMd5(file: FileDescription, md5: String?) {
        val expected = file.md5 ?: return
        if (!expected.equals(md5, ignoreCase = true)) {
            throw IOException("Checksum mismatch for ${file.file}: expected $expected, got $md5")
        }
    }

    private fun moveFile(from: File, to: File) {
        if (!from.renameTo(to) && !FileUtils.moveFile(from, to)) {
            throw IOException("Could not move $from to $to")
        }
    }

    private fun hexString(bytes: ByteArray): String {
        val builder = StringBuilder(bytes.size * 2)
        for (byte in bytes) {
            // Masking keeps a negative byte positive, so -1 becomes 255 and is written as ff. A
            // 16-byte MD5 digest gives 32 characters.
            builder.append(String.format("%02x", byte.toInt() and 0xFF))
        }
        return builder.toString()
    }

    // endregion

    // region Results

    private fun onFileDownloaded(request: FileDownloadRequest, file: FileDescription) {
        LogUtils.v(TAG, "Downloaded: ${file.file}")
        // With 3 files, the count goes 3, 2, 1, 0, and only the task that reaches 0 finishes the
        // request.
        val last = request.remainingFiles.decrementAndGet() == 0
        mainHandler.post {
            if (!request.isCancelled && !request.failed.get()) {
                request.fileListener?.invoke(file)
            }
        }
        // Forced, so the end of each file is reported despite the throttle.
        notifyProgress(request, true)
        if (last) {
            finishWithSuccess(request)
        }
    }

    private fun onFileFailure(request: FileDownloadRequest, file: FileDescription, throwable: Throwable) {
        if (!request.finished.compareAndSet(false, true)) {
            // cancelled, or another file already failed
            return
        }
        LogUtils.e(TAG, "Download of ${file.file} for <${request.identifier}> failed: ${throwable.message}")
        // failed silences file and progress callbacks that were already posted, and cancelCalls
        // aborts the transfers of the other files.
        request.failed.set(true)
        cancelCalls(request)
        mainHandler.post {
            if (!request.isCancelled) {
                request.errorListener?.invoke(throwable)
            }
        }
    }

    private fun finishWithSuccess(request: FileDownloadRequest) {
        // Does nothing once a cancel or a failure has already set finished.
        if (!request.finished.compareAndSet(false, true)) {
            return
        }
        LogUtils.d(TAG, "All files downloaded for <${request.identifier}>")
        mainHandler.post {
            if (!request.isCancelled) {
                request.successListener?.invoke()
            }
        }
    }

    private fun notifyProgress(request: FileDownloadRequest, force: Boolean) {
        val listener = request.progressListener ?: return
        val now = System.currentTimeMillis()
        val last = request.lastProgressTime.get()
        // At most one post every 200 ms unless forced: with the last post at 1000, a call at 1150
        // is skipped and one at 1250 posts.
        if (!force && now - last < PROGRESS_INTERVAL_MS) {
            return
        }
        // Among threads that pass the time check together, only the one whose compareAndSet
        // succeeds posts; forced calls post anyway.
        if (!request.lastProgressTime.compareAndSet(last, now) && !force) {
            return
        }
        val downloaded = request.downloadedSize
        val total = request.totalSize
        mainHandler.post {
            if (!request.isCancelled && !request.failed.get()) {
                listener.invoke(downloaded, total)
            }
        }
    }

    private fun cancelCalls(request: FileDownloadRequest) {
        // A copy taken under the list's lock is iterated, so the calls are cancelled outside the
        // lock.
        val calls = synchronized(request.runningCalls) { ArrayList(request.runningCalls) }
        for (call in calls) {
            call.cancel()
        }
    }

    // endregion
}
