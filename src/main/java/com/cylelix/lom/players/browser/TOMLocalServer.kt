package com.cylelix.lom.players.browser

import android.text.TextUtils
import com.cylelix.framework.utils.LogUtils
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.model.impl.SequenceWebContent
import com.cylelix.lom.data.model.impl.TrainingWebContent
import com.cylelix.lom.utils.web.WebUtils
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.BufferedOutputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.RandomAccessFile
import java.io.SequenceInputStream
import java.math.BigInteger
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketException
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.SecureRandom
import java.security.Signature
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

/**
 * The web server of the in-app browser: it serves the files of a web content (a training web content or a
 * sequence web content, from the assets of its training) on the loopback address, so the content runs
 * from an `https://localhost` origin, and the medias of the application under [encodeMediaUri] paths
 * (their downloaded copy, else the remote file).<br/>
 * Each connection speaks TLS (with a self-signed certificate for localhost, made once per process; the
 * browser accepts it for localhost only) or plain HTTP, as the client starts; one request per connection.
 */
class TOMLocalServer @Throws(IOException::class) constructor(port: Int) {

    /**
     * Bound to the loopback address, so only clients on the device itself can connect. A port of 0
     * lets the system choose one, which listeningPort reads back.
     */
    private val serverSocket: ServerSocket = ServerSocket(port, BACKLOG, InetAddress.getByName(LOOPBACK_ADDRESS))
    /**
     * Threads are created as connections arrive and reused when idle. As daemons, they do not keep
     * the process alive.
     */
    private val executor: ExecutorService = Executors.newCachedThreadPool { runnable ->
        Thread(runnable, "TOMLocalServer-connection").apply { isDaemon = true }
    }

    /**
     * Replaced as a whole by the configure methods, usually on another thread; volatile makes the
     * new source visible to connection threads. While it is null, every content file gets 404.
     */
    @Volatile
    private var content: ContentSource? = null

    /**
     * Cleared by stop before the socket closes, so the accept loop ends instead of logging the
     * error.
     */
    @Volatile
    private var running = true

    /**
     * The port the server listens to (on the loopback address).
     */
    val listeningPort: Int
        get() = serverSocket.localPort

    /**
     * Starts the accept loop. This block must stay after serverSocket, executor, content and
     * running: Kotlin runs initializers in declaration order, and the thread reads all four.
     */
    init {
        val acceptThread = Thread({ acceptConnections() }, "TOMLocalServer-$port")
        acceptThread.isDaemon = true
        acceptThread.start()
    }

    /* Contents ----------------------------------------------------------------------------------*/

    /**
     * Serves the files of the training (its whole assets folder).
     */
    fun configureForTrainingWebContent(training: TrainingWebContent) {
        content = ContentSource(AssetsManager.forTraining(training), training.updatedAssetsFolder(), null)
    }

    /**
     * Serves the files under the root path of the sequence, in the assets of its training.
     */
    fun configureForSequenceWebContent(sequence: SequenceWebContent) {
        val training = sequence.training
        // The sequence's root path is tried before the bare path for every file; see
        // candidatePaths.
        content = ContentSource(AssetsManager.forTraining(training), training?.updatedAssetsFolder(), sequence.rootPath)
    }

    fun stop() {
        running = false
        try {
            // Closing the socket makes the blocked accept throw a SocketException, which ends the
            // accept loop.
            serverSocket.close()
        } catch (e: IOException) {
            LogUtils.e(TAG, "Error while closing the server: " + e.message)
        }
        // Interrupts the connection threads and refuses new tasks.
        executor.shutdownNow()
    }

    // Everything the connection threads need, read on the thread configuring the server
    private class ContentSource(val assetsManager: AssetsManager, val folder: File?, rootPath: String?) {
        /**
         * Slashes are trimmed from both ends, so "/lesson/" and "lesson" give the same prefix.
         * null gives an empty root, which means no prefix.
         */
        val rootPath: String = rootPath?.trim('/') ?: ""
    }

    /* Connections -------------------------------------------------------------------------------*/

    private fun acceptConnections() {
        while (running) {
            try {
                val socket = serverSocket.accept()
                executor.execute { handleConnection(socket) }
            } catch (e: SocketException) {
                // closed by stop()
                break
            } catch (e: Exception) {
                // Other errors are logged while running, and the loop goes on to the next
                // connection.
                if (running) LogUtils.e(TAG, "Error while accepting a connection: " + e.message)
            }
        }
    }

    private fun handleConnection(plainSocket: Socket) {
        var socket: Socket = plainSocket
        try {
            // The timeout covers every read, the first byte included, so a client that stays
            // silent for 30 seconds loses its connection.
            plainSocket.soTimeout = SOCKET_TIMEOUT_MS
            // Reading this byte takes it out of the stream, which is why the consumed stream below
            // hands it back.
            val firstByte = plainSocket.getInputStream().read()
            if (firstByte == -1) return
            val consumed = ByteArrayInputStream(byteArrayOf(firstByte.toByte()))
            val input: InputStream
            // A TLS client starts with a handshake record and a plain HTTP client with a method
            // name, so the first byte tells them apart.
            if (firstByte == TLS_HANDSHAKE_RECORD) {
                // The consumed stream lets the TLS layer read the byte already taken. autoClose
                // set to true makes closing the TLS socket close the plain one too.
                val sslSocket = sslSocketFactory().createSocket(plainSocket, consumed, true) as SSLSocket
                // Takes the server side of the handshake, presenting the self-signed certificate.
                sslSocket.useClientMode = false
                sslSocket.startHandshake()
                // Kept in socket so that the finally block closes the TLS socket rather than the
                // plain one.
                socket = sslSocket
                input = sslSocket.getInputStream()
            } else {
                // Puts the first byte back in front of the rest of the plain stream.
                input = SequenceInputStream(consumed, plainSocket.getInputStream())
            }
            val output = BufferedOutputStream(socket.getOutputStream())
            handleRequest(input, output)
            // The response is sent in full before the socket closes: there is one request per
            // connection.
            output.flush()
        } catch (e: Exception) {
            // Timeouts, failed handshakes and departing clients all end here, logged at debug
            // level only.
            LogUtils.d(TAG, "Connection ended: " + e.message)
        } finally {
            try {
                socket.close()
            } catch (e: IOException) {
                // already closed
            }
        }
    }

    private fun handleRequest(input: InputStream, output: OutputStream) {
        // A head that ends early, or grows past MAX_HEAD_SIZE, gets no response at all.
        val head = readHead(input) ?: return
        val lines = head.split("\r\n")
        val requestLine = lines.first().split(" ")
        // The request line needs at least a method and a target: "GET /index.html HTTP/1.1" gives
        // GET and /index.html.
        if (requestLine.size < 2) {
            sendError(output, 400, "Bad Request")
            return
        }
        val method = requestLine[0].uppercase(Locale.US)
        val target = requestLine[1]
        val headers = HashMap<String, String>()
        for (line in lines.drop(1)) {
            val separator = line.indexOf(':')
            if (separator > 0) {
                // Header names are lower-cased, so Range is later read as "range". A repeated
                // header keeps its last value. Lines with no colon, or starting with one, are
                // skipped.
                headers[line.substring(0, separator).trim().lowercase(Locale.US)] = line.substring(separator + 1).trim()
            }
        }

        when (method) {
            "OPTIONS" -> {
                // A preflight request gets the CORS headers that writeHead always adds, with an
                // empty body.
                writeHead(output, 204, "No Content", null, 0, emptyMap())
                return
            }
            "GET", "HEAD" -> Unit
            else -> {
                sendError(output, 405, "Method Not Allowed")
                return
            }
        }
        val headOnly = method == "HEAD"

        val queryStart = target.indexOf('?')
        val rawPath = if (queryStart >= 0) target.substring(0, queryStart) else target
        val query = if (queryStart >= 0) target.substring(queryStart + 1) else ""
        val path = try {
            // URLDecoder follows form encoding, in which + means a space. Turning + into %2B first
            // keeps it a plus, so "/a+b%20c.js" becomes "/a+b c.js". A malformed escape gives 400.
            URLDecoder.decode(rawPath.replace("+", "%2B"), "UTF-8")
        } catch (e: Exception) {
            sendError(output, 400, "Bad Request")
            return
        }

        // Only the exact media path, with or without a trailing slash, goes to serveMedia, which
        // takes the media URL from the query.
        if (path == MEDIA_PATH || path == "$MEDIA_PATH/") {
            serveMedia(output, queryParameter(query, MEDIA_URL_PARAMETER), headers, headOnly)
        } else {
            serveContentFile(output, path, headers, headOnly)
        }
    }

    private fun readHead(input: InputStream): String? {
        val buffer = ByteArrayOutputStream()
        var matched = 0
        while (buffer.size() < MAX_HEAD_SIZE) {
            val byte = input.read()
            if (byte == -1) return null
            buffer.write(byte)
            matched = when {
                byte == HEAD_END[matched].toInt() -> matched + 1
                byte == HEAD_END[0].toInt() -> 1
                else -> 0
            }
            if (matched == HEAD_END.size) {
                return String(buffer.toByteArray(), Charsets.ISO_8859_1).trimEnd()
            }
        }
        return null
    }

    /* Files -------------------------------------------------------------------------------------*/

    private fun serveContentFile(output: OutputStream, path: String, headers: Map<String, String>, headOnly: Boolean) {
        // Read once, so the whole request uses one source even if a configure method runs in the
        // meantime.
        val source = content
        if (source == null) {
            sendError(output, 404, "Not Found")
            return
        }
        // An empty path and "docs/" become index.html and docs/index.html.
        var relativePath = path.trimStart('/')
        if (relativePath.isEmpty() || relativePath.endsWith("/")) {
            relativePath += DEFAULT_INDEX
        }
        // Checked after decoding, so %2E%2E is refused just like ..; a segment such as a..b is
        // allowed.
        if (relativePath.split('/').any { it == ".." }) {
            sendError(output, 403, "Forbidden")
            return
        }

        // The type is chosen from the requested path, whichever candidate ends up matching.
        val mimeType = WebUtils.getMimeType(relativePath) ?: DEFAULT_MIME_TYPE
        for (candidate in candidatePaths(source, relativePath)) {
            // An extracted file first, then the assets (downloaded ones, then bundled ones)
            val extracted = source.folder?.let { File(it, candidate) }
            if (extracted != null && extracted.isFile) {
                serveFile(output, extracted, mimeType, headers, headOnly)
                return
            }
            // An asset lookup that throws counts as not found, and the next way or next candidate
            // is tried.
            val descriptor = try {
                source.assetsManager.fileDescriptorForFile(candidate)
            } catch (e: Exception) {
                null
            }
            if (descriptor != null && descriptor.isFile) {
                serveFile(output, descriptor, mimeType, headers, headOnly)
                return
            }
            val stream = try {
                source.assetsManager.inputStreamForFile(candidate)
            } catch (e: Exception) {
                null
            }
            if (stream != null) {
                // A plain stream gives no length up front, so it is read whole into memory to
                // supply Content-Length and byte ranges.
                val bytes = stream.use { it.readBytes() }
                serveBytes(output, bytes, mimeType, headers, headOnly)
                return
            }
        }
        LogUtils.d(TAG, "Not found: $relativePath")
        sendError(output, 404, "Not Found")
    }

    private fun candidatePaths(source: ContentSource, relativePath: String): List<String> {
        // With root path "lesson", "img/a.png" is tried as "lesson/img/a.png" first, then as
        // "img/a.png".
        return if (source.rootPath.isEmpty()) listOf(relativePath) else listOf(source.rootPath + "/" + relativePath, relativePath)
    }

    private fun serveFile(output: OutputStream, file: File, mimeType: String, headers: Map<String, String>, headOnly: Boolean) {
        val length = file.length()
        val range = parseRange(headers["range"], length)
        // INVALID_RANGE is compared by value. It never stands for a real range, because parseRange
        // never gives a negative start.
        if (range == INVALID_RANGE) {
            writeHead(output, 416, "Range Not Satisfiable", null, 0, mapOf("Content-Range" to "bytes */$length"))
            return
        }
        if (range == null) {
            writeHead(output, 200, "OK", mimeType, length, emptyMap())
            if (!headOnly) FileInputStream(file).use { it.copyTo(output, BUFFER_SIZE) }
            return
        }
        val (start, end) = range
        // The length sent is the number of bytes in the range, both ends included. bytes=0-99
        // sends 100 bytes, with Content-Range bytes 0-99/length.
        writeHead(output, 206, "Partial Content", mimeType, end - start + 1, mapOf("Content-Range" to "bytes $start-$end/$length"))
        if (!headOnly) {
            RandomAccessFile(file, "r").use { randomAccessFile ->
                randomAccessFile.seek(start)
                val buffer = ByteArray(BUFFER_SIZE)
                var remaining = end - start + 1
                while (remaining > 0) {
                    // Each read asks for at most the bytes left, so nothing past the end of the
                    // range is sent. A file shorter than its reported length ends the copy early.
                    val read = randomAccessFile.read(buffer, 0, minOf(buffer.size.toLong(), remaining).toInt())
                    if (read == -1) break
                    output.write(buffer, 0, read)
                    remaining -= read
                }
            }
        }
    }

    private fun serveBytes(output: OutputStream, bytes: ByteArray, mimeType: String, headers: Map<String, String>, headOnly: Boolean) {
        val length = bytes.size.toLong()
        val range = parseRange(headers["range"], length)
        when {
            range == INVALID_RANGE ->
                writeHead(output, 416, "Range Not Satisfiable", null, 0, mapOf("Content-Range" to "bytes */$length"))
            range == null -> {
                writeHead(output, 200, "OK", mimeType, length, emptyMap())
                if (!headOnly) output.write(bytes)
            }
            else -> {
                val (start, end) = range
                writeHead(output, 206, "Partial Content", mimeType, end - start + 1, mapOf("Content-Range" to "bytes $start-$end/$length"))
                // The bounds fall within the array, because parseRange keeps end below length.
                if (!headOnly) output.write(bytes, start.toInt(), (end - start + 1).toInt())
            }
        }
    }

    // "bytes=start-end", "bytes=start-" or "bytes=-suffix"; null for the whole file
    private fun parseRange(header: String?, length: Long): Pair<Long, Long>? {
        // Anything other than a bytes range, including a missing header, means the whole file with
        // 200.
        if (header == null || !header.startsWith("bytes=")) return null
        // Only the first range of a list is served: bytes=0-9,20-29 is read as 0-9.
        val spec = header.removePrefix("bytes=").split(',').first().trim()
        val separator = spec.indexOf('-')
        if (separator < 0) return null
        val startText = spec.substring(0, separator).trim()
        val endText = spec.substring(separator + 1).trim()
        val start: Long
        val end: Long
        if (startText.isEmpty()) {
            val suffix = endText.toLongOrNull() ?: return null
            // For a 1000-byte file, bytes=-200 gives 800 to 999 and bytes=-5000 gives 0 to 999.
            // bytes=-0 cannot be satisfied.
            if (suffix <= 0) return INVALID_RANGE
            start = maxOf(0L, length - suffix)
            end = length - 1
        } else {
            start = startText.toLongOrNull() ?: return null
            // An end past the file is cut to the last byte: on 1000 bytes, bytes=900-2000 gives
            // 900 to 999 and bytes=500- gives 500 to 999. A start or end that is not a number
            // means the whole file.
            end = if (endText.isEmpty()) length - 1 else minOf(endText.toLongOrNull() ?: return null, length - 1)
        }
        // On a 1000-byte file, bytes=1000- and bytes=20-10 are both answered with 416. For an
        // empty file no range can be satisfied.
        if (start >= length || start > end) return INVALID_RANGE
        return Pair(start, end)
    }

    /* Medias ------------------------------------------------------------------------------------*/

    private fun serveMedia(output: OutputStream, url: String?, headers: Map<String, String>, headOnly: Boolean) {
        // A missing url parameter, or one written without '=', gives 400.
        if (TextUtils.isEmpty(url)) {
            sendError(output, 400, "Bad Request")
            return
        }
        val mimeType = WebUtils.getMimeType(url!!) ?: DEFAULT_MIME_TYPE

        // The downloaded copy of the media
        val local = try {
            // The media URL itself is the key of its downloaded copy in the shared assets manager.
            AssetsManager.sharedInstance().fileDescriptorForFile(url)
        } catch (e: Exception) {
            null
        }
        if (local != null && local.isFile) {
            serveFile(output, local, mimeType, headers, headOnly)
            return
        }

        // Only http and https URLs handed out by encodeMediaUri in this process are fetched. Any
        // other URL without a downloaded copy gets 404.
        if ((!url.startsWith("http://") && !url.startsWith("https://")) || !encodedMediaUrls.contains(url)) {
            sendError(output, 404, "Not Found")
            return
        }
        try {
            val requestBuilder = Request.Builder().url(url)
            // The client's Range header is forwarded, so seeking in a remote media file becomes a
            // partial fetch.
            headers["range"]?.let { requestBuilder.header("Range", it) }
            httpClient.newCall(requestBuilder.build()).execute().use { response ->
                val body = response.body
                if (body == null || !(response.isSuccessful)) {
                    // A remote 404 stays a 404. Any other failure, or a missing body, becomes 502.
                    sendError(output, if (response.code == 404) 404 else 502, if (response.code == 404) "Not Found" else "Bad Gateway")
                    return
                }
                val extraHeaders = HashMap<String, String>()
                response.header("Content-Range")?.let { extraHeaders["Content-Range"] = it }
                // The remote content type takes precedence over the one guessed from the URL.
                val type = body.contentType()?.toString() ?: mimeType
                // The remote status code is passed on as it is. An unknown remote length arrives
                // as -1, so Content-Length is left out.
                writeHead(output, response.code, if (response.code == 206) "Partial Content" else "OK", type, body.contentLength(), extraHeaders)
                if (!headOnly) body.byteStream().use { it.copyTo(output, BUFFER_SIZE) }
            }
        } catch (e: IOException) {
            // Connection and read failures are logged and answered with 502.
            LogUtils.e(TAG, "Cannot fetch the media $url: " + e.message)
            sendError(output, 502, "Bad Gateway")
        }
    }

    /* Responses ---------------------------------------------------------------------------------*/

    private fun sendError(output: OutputStream, code: Int, reason: String) {
        // The body repeats the status, for example "404 Not Found".
        val body = "$code $reason".toByteArray(Charsets.UTF_8)
        writeHead(output, code, reason, "text/plain; charset=utf-8", body.size.toLong(), emptyMap())
        output.write(body)
    }

    // A negative length leaves the length out: the body then ends with the connection
    private fun writeHead(output: OutputStream, code: Int, reason: String, mimeType: String?, length: Long, extraHeaders: Map<String, String>) {
        val head = StringBuilder()
        head.append("HTTP/1.1 ").append(code).append(' ').append(reason).append("\r\n")
        head.append("Date: ").append(httpDate(Date())).append("\r\n")
        if (mimeType != null) head.append("Content-Type: ").append(mimeType).append("\r\n")
        if (length >= 0) head.append("Content-Length: ").append(length).append("\r\n")
        // Every response, errors included, carries the same range, CORS, cache and connection
        // headers.
        head.append("Accept-Ranges: bytes\r\n")
        head.append("Access-Control-Allow-Origin: *\r\n")
        head.append("Access-Control-Allow-Headers: *\r\n")
        head.append("Access-Control-Allow-Methods: GET, HEAD, OPTIONS\r\n")
        head.append("Cache-Control: no-cache\r\n")
        // Matches handleConnection, which closes the socket after one response.
        head.append("Connection: close\r\n")
        for ((name, value) in extraHeaders) {
            head.append(name).append(": ").append(value).append("\r\n")
        }
        head.append("\r\n")
        // Header text is written as ISO-8859-1, one byte per character.
        output.write(head.toString().toByteArray(Charsets.ISO_8859_1))
    }

    private fun httpDate(date: Date): String {
        // A new format is made for each call: SimpleDateFormat is not thread-safe, and several
        // connection threads write heads at once.
        val format = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US)
        format.timeZone = TimeZone.getTimeZone("GMT")
        return format.format(date)
    }

    private fun queryParameter(query: String, name: String): String? {
        for (pair in query.split('&')) {
            val separator = pair.indexOf('=')
            // A pair without '=' uses the whole pair as its key and has an empty value. Keys are
            // compared undecoded, and the first match wins.
            val key = if (separator >= 0) pair.substring(0, separator) else pair
            if (key == name) {
                return try {
                    // A value such as a%2Fb decodes to a/b. A malformed escape gives null.
                    URLDecoder.decode(if (separator >= 0) pair.substring(separator + 1) else "", "UTF-8")
                } catch (e: Exception) {
                    null
                }
            }
        }
        return null
    }

    companion object {
        private val TAG = TOMLocalServer::class.java.simpleName

        private const val LOOPBACK_ADDRESS = "127.0.0.1"
        private const val HOST_NAME = "localhost"
        private const val BACKLOG = 50
        private const val SOCKET_TIMEOUT_MS = 30_000
        private const val MAX_HEAD_SIZE = 32 * 1024
        private const val BUFFER_SIZE = 16 * 1024
        private const val TLS_HANDSHAKE_RECORD = 0x16
        private val HEAD_END = byteArrayOf('\r'.code.toByte(), '\n'.code.toByte(), '\r'.code.toByte(), '\n'.code.toByte())

        private const val DEFAULT_INDEX = "index.html"
        private const val DEFAULT_MIME_TYPE = "application/octet-stream"
        private val INVALID_RANGE = Pair(-1L, -1L)

        private const val MEDIA_PATH = "/__media"
        private const val MEDIA_URL_PARAMETER = "url"

        /**
         * Built on the first remote media fetch and shared by all servers.
         */
        private val httpClient: OkHttpClient by lazy {
            OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build()
        }

        /**
         * Made by the first TLS connection and kept for the life of the process, so every server
         * presents one key pair and certificate. The synchronized sslSocketFactory guards it.
         */
        private var cachedSslSocketFactory: SSLSocketFactory? = null

        // The media URLs given out by encodeMediaUri: the only remote files the server fetches
        private val encodedMediaUrls: MutableSet<String> = Collections.synchronizedSet(HashSet<String>())

        /**
         * @return the path (on the server of the page) serving the media of the URL: its downloaded copy when
         * there is one, else the remote file
         */
        @JvmStatic
        fun encodeMediaUri(url: String?): String? {
            if (url.isNullOrEmpty()) return url
            // The set only ever grows, for as long as the process runs.
            encodedMediaUrls.add(url)
            // A null or empty URL comes back unchanged. Otherwise the URL is form-encoded, which
            // queryParameter reverses: "a/b c" becomes /__media?url=a%2Fb+c.
            return MEDIA_PATH + "?" + MEDIA_URL_PARAMETER + "=" + URLEncoder.encode(url, "UTF-8")
        }

        /* TLS -------------------------------------------------------------------------------*/

        @Synchronized
        private fun sslSocketFactory(): SSLSocketFactory {
            cachedSslSocketFactory?.let { return it }
            // The password only protects the key inside this in-memory key store. It is random and
            // is not kept anywhere else.
            val password = BigInteger(130, SecureRandom()).toString(32).toCharArray()
            val keyPairGenerator = KeyPairGenerator.getInstance("RSA")
            keyPairGenerator.initialize(2048)
            val keyPair = keyPairGenerator.generateKeyPair()
            val certificate = selfSignedCertificate(keyPair.public.encoded, keyPair.private)

            val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
            // Loading with null creates an empty key store in memory.
            keyStore.load(null, null)
            keyStore.setKeyEntry(HOST_NAME, keyPair.private, password, arrayOf(certificate))
            val keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
            keyManagerFactory.init(keyStore, password)
            val sslContext = SSLContext.getInstance("TLS")
            sslContext.init(keyManagerFactory.keyManagers, null, SecureRandom())
            return sslContext.socketFactory.also { cachedSslSocketFactory = it }
        }

        // A version 3 certificate for CN=localhost (DNS localhost, IP 127.0.0.1), valid 10 years, SHA-256 with RSA
        private fun selfSignedCertificate(publicKeyInfo: ByteArray, privateKey: PrivateKey): X509Certificate {
            val signatureAlgorithm = Der.sequence(Der.oid(intArrayOf(1, 2, 840, 113549, 1, 1, 11)), Der.nullValue())
            // This name is used both as issuer and as subject below, and the body is signed with
            // the certificate's own key, which makes it self-signed.
            val name = Der.sequence(Der.set(Der.sequence(Der.oid(intArrayOf(2, 5, 4, 3)), Der.utf8String(HOST_NAME))))
            val now = System.currentTimeMillis()
            // Validity starts a day before now, so a clock running slightly behind still accepts
            // the certificate.
            val validity = Der.sequence(
                Der.utcTime(Date(now - 24L * 3600 * 1000)),
                Der.utcTime(Date(now + 10L * 365 * 24 * 3600 * 1000))
            )
            val subjectAltNames = Der.sequence(
                Der.tagged(0x82, HOST_NAME.toByteArray(Charsets.US_ASCII)),
                Der.tagged(0x87, byteArrayOf(127, 0, 0, 1))
            )
            val extensions = Der.tagged(0xA3, Der.sequence(
                Der.sequence(Der.oid(intArrayOf(2, 5, 29, 17)), Der.octetString(subjectAltNames))
            ))
            // The fields follow the order the certificate structure requires: version, serial
            // number, signature algorithm, issuer, validity, subject, public key and extensions.
            // The public key is already DER-encoded by the key pair.
            val tbsCertificate = Der.sequence(
                Der.tagged(0xA0, Der.integer(BigInteger.valueOf(2))),
                Der.integer(BigInteger(64, SecureRandom()).add(BigInteger.ONE)),
                signatureAlgorithm,
                name,
                validity,
                name,
                publicKeyInfo,
                extensions
            )
            // The signature covers the encoded body, and the same algorithm identifier is repeated
            // after it in the outer sequence.
            val signer = Signature.getInstance("SHA256withRSA")
            signer.initSign(privateKey)
            signer.update(tbsCertificate)
            val certificate = Der.sequence(tbsCertificate, signatureAlgorithm, Der.bitString(signer.sign()))
            // Parsing the bytes back gives the certificate object that the key store entry needs.
            return CertificateFactory.getInstance("X.509").generateCertificate(ByteArrayInputStream(certificate)) as X509Certificate
        }
    }

    // The few DER encodings the certificate needs
    private object Der {
        /**
         * Writes the tag, then the DER length, then the content. A length under 128 takes one
         * byte; a longer one takes a count byte followed by the length, so 300 gives 0x82 0x01
         * 0x2C.
         */
        fun tagged(tag: Int, content: ByteArray): ByteArray {
            val output = ByteArrayOutputStream()
            output.write(tag)
            val length = content.size
            when {
                length < 0x80 -> output.write(length)
                length < 0x100 -> {
                    output.write(0x81); output.write(length)
                }
                length < 0x10000 -> {
                    output.write(0x82); output.write(length shr 8); output.write(length and 0xFF)
                }
                else -> {
                    output.write(0x83); output.write(length shr 16); output.write((length shr 8) and 0xFF); output.write(length and 0xFF)
                }
            }
            output.write(content)
            return output.toByteArray()
        }

        fun sequence(vararg elements: ByteArray): ByteArray = tagged(0x30, concat(elements))

        fun set(vararg elements: ByteArray): ByteArray = tagged(0x31, concat(elements))

        /**
         * toByteArray gives two's complement and adds a leading zero byte when the top bit is set,
         * so the value stays positive. The serial number adds one, so it is never zero.
         */
        fun integer(value: BigInteger): ByteArray = tagged(0x02, value.toByteArray())

        fun nullValue(): ByteArray = byteArrayOf(0x05, 0x00)

        fun utf8String(value: String): ByteArray = tagged(0x0C, value.toByteArray(Charsets.UTF_8))

        fun octetString(value: ByteArray): ByteArray = tagged(0x04, value)

        /**
         * The leading zero byte states that none of the last byte's bits are unused.
         */
        fun bitString(value: ByteArray): ByteArray = tagged(0x03, byteArrayOf(0) + value)

        fun utcTime(date: Date): ByteArray {
            // Two-digit year, down to the second, with Z for UTC.
            val format = SimpleDateFormat("yyMMddHHmmss'Z'", Locale.US)
            format.timeZone = TimeZone.getTimeZone("UTC")
            return tagged(0x17, format.format(date).toByteArray(Charsets.US_ASCII))
        }

        fun oid(components: IntArray): ByteArray {
            val output = ByteArrayOutputStream()
            // The first two components share one byte: 1 and 2 give 42.
            output.write(components[0] * 40 + components[1])
            for (index in 2 until components.size) {
                var value = components[index]
                val bytes = ArrayList<Int>()
                // Each later component is written in 7-bit groups, most significant first, with
                // the high bit set on every group but the last: 840 gives 0x86 0x48.
                bytes.add(value and 0x7F)
                value = value shr 7
                while (value > 0) {
                    bytes.add((value and 0x7F) or 0x80)
                    value = value shr 7
                }
                for (byte in bytes.asReversed()) output.write(byte)
            }
            return tagged(0x06, output.toByteArray())
        }

        private fun concat(elements: Array<out ByteArray>): ByteArray {
            val output = ByteArrayOutputStream()
            for (element in elements) output.write(element)
            return output.toByteArray()
        }
    }
}
