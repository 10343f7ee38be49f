package com.cylelix.lom.data.download

import okhttp3.Call
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

/**
 * A set of files downloaded together by the [DownloadManager].
 *
 * @param identifier what the files are for (a training uid, "theme"), for the logs
 * @param rootURL where the files are: each file is at rootURL + its path, unless it has its own url. A path
 * without host is taken on the configured server.
 * @param headers extra HTTP headers sent with each file request, as "Name: value"
 *
 * The listeners are called on the main thread, never after [DownloadManager.cancel]:
 * - [fileListener] once per downloaded file, [progressListener] now and then with the bytes downloaded so far
 *   and the bytes expected (sizes of the manifest),
 * - then either [successListener] once all the files are there, or [errorListener] with the first failure
 *   (the other downloads of the request are stopped).
 */
class FileDownloadRequest @JvmOverloads constructor(
    val identifier: String,
    val rootURL: String?,
    val headers: List<String> = emptyList()
) {

    var successListener: (() -> Unit)? = null
    var errorListener: ((Throwable) -> Unit)? = null
    var fileListener: ((FileDescription) -> Unit)? = null
    var progressListener: ((Long, Long) -> Unit)? = null

    /**
     * Files keep the order they were added in; the list is never cleared by this class.
     */
    private val fileList: MutableList<FileDescription> = ArrayList()

    /**
     * A read-only view, not a copy: files added later show up in it.
     */
    val files: List<FileDescription>
        get() = Collections.unmodifiableList(fileList)

    /**
     * Duplicates are not checked, so a file added twice is counted twice in totalSize.
     */
    fun add(file: FileDescription) {
        fileList.add(file)
    }

    fun addAll(files: Collection<FileDescription>) {
        fileList.addAll(files)
    }

    /** bytes expected for the whole request (sizes given by the manifest) */
    val totalSize: Long
        get() = fileList.sumOf { it.size }

    /** bytes received so far */
    val downloadedSize: Long
        get() = downloadedBytes.get()

    val isCancelled: Boolean
        get() = cancelled.get()

    /** true once the request succeeded, failed or was cancelled */
    val isFinished: Boolean
        get() = finished.get()

    // region State kept by the DownloadManager

    internal val cancelled = AtomicBoolean(false)
    /**
     * Atomics, with runningCalls in a synchronized set, so these can be read and changed from
     * several threads without a lock.
     */
    internal val finished = AtomicBoolean(false)
    internal val failed = AtomicBoolean(false)
    internal val remainingFiles = AtomicInteger(0)
    internal val downloadedBytes = AtomicLong(0)
    internal val lastProgressTime = AtomicLong(0)
    internal val runningCalls: MutableSet<Call> = Collections.synchronizedSet(HashSet())

    // endregion

    override fun toString(): String = "FileDownloadRequest($identifier, ${fileList.size} files, $rootURL)"
}
