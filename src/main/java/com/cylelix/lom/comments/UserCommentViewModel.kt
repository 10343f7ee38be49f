/*
 * Holds the media, attachments and mention results for one comment draft, and builds the multipart
 * uploads that post, reply to or edit a comment. medias is the only list callers edit. An observer
 * registered in init rebuilds attachments each time medias gets a new value. The three send
 * methods wrap a blocking Social call in a Flowable. That Flowable emits Double upload fractions
 * from CountingRequestBody while the file part is written, then the server response, then
 * completes. Each upload carries a JSON part with the message, the attachment list and an optional
 * revision, plus an optional file part.
 */
package com.cylelix.lom.comments

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.cylelix.framework.utils.AlertsUtils
import com.cylelix.framework.utils.LogUtils
import com.cylelix.lom.archi.RxViewModel
import com.cylelix.lom.comments.model.ImageMediaData
import com.cylelix.lom.comments.model.LinkMediaData
import com.cylelix.lom.comments.model.MediaData
import com.cylelix.lom.comments.model.VideoMediaData
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.extensions.addNewItem
import com.cylelix.lom.extensions.removeItem
import com.cylelix.lom.wsTom.services.api.Social
import com.cylelix.lom.wsTom.services.response.social.Attachments
import com.cylelix.lom.wsTom.services.response.social.mentions.MentionErrorType
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.FlowableEmitter
import io.reactivex.rxjava3.kotlin.subscribeBy
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Sink
import okio.buffer

class UserCommentViewModel : RxViewModel() {

    // Liste des attachements
    val medias: MutableLiveData<MutableList<MediaData>> =
        MutableLiveData(mutableListOf())
    /**
     * Derived from medias. It holds the non-link media, or, when there are none, the medias list
     * itself, which is then either empty or holds only links.
     */
    val attachments: MutableLiveData<MutableList<MediaData>> =
        MutableLiveData(mutableListOf())

    val message = MutableLiveData<String>()

    //fetch @ mentions
    val mentionedUsers = MutableLiveData<MutableList<Any>>(mutableListOf())

    /**
     * The observer fires on every value set on medias, so attachments follows medias without any
     * explicit call.
     */
    init {
        medias.observeForever {
            processAttachments()
        }
    }

    private fun processAttachments() {
        // The !! relies on medias starting non-null and clearMedias only assigning non-null lists.
        // Example: [link, image] gives [image]. [link] filters to empty, so attachments becomes
        // the same list instance as medias, [link].
        attachments.value = medias.value!!.filterNot { it is LinkMediaData }.toMutableList()

        if (attachments.value.isNullOrEmpty()) {
            attachments.value = medias.value
        }
    }

    fun addMedia(media: MediaData) {
        // At most one link is kept. While a link is present, further links are dropped without
        // notice, but other media are always appended.
        if (media is LinkMediaData) {
            // just add if no link loaded
            if (medias.value?.filter { it is LinkMediaData }.isNullOrEmpty()) {
                medias.addNewItem(media)
            }
        } else {
            medias.addNewItem(media)
        }
    }

    fun addAttachmentsForEdition(attachments: List<Attachments>) {
        attachments.forEach {
            // Attachments that createMediaFromAttachment cannot map are skipped. The rest go
            // through addMedia, so the single-link rule also applies during edition.
            val attachment = MediaData.createMediaFromAttachment(it)
            attachment?.let { addMedia(it) }
        }
    }

    fun removeMedia(media: MediaData) {
        medias.removeItem(media)
    }

    /**
     * The order is links first, then images, then videos. Only media whose URL is external are
     * kept; local files are sent as the multipart file part instead.
     */
    fun retrieveAttachmentsList(): MutableList<Attachments> {
        val attachments = mutableListOf<Attachments>()

        medias.value?.filterIsInstance<LinkMediaData>()?.forEach {
            attachments.add(it.toAttachment())
        }

        // On ajoute les images externes
        medias.value?.filterIsInstance<ImageMediaData>()?.forEach {
            if (AssetsManager.sharedInstance().isExternalURL(it.mediaURL)) {
                attachments.add(it.toAttachment())
            }
        }

        // On ajoute les videos externes
        medias.value?.filterIsInstance<VideoMediaData>()?.forEach {
            if (AssetsManager.sharedInstance().isExternalURL(it.mediaURL)) {
                attachments.add(it.toAttachment())
            }
        }

        return attachments
    }

    /**
     * Only one attachment is posted. Because of processAttachments, it is the first non-link
     * media, or the link when the draft holds only links.
     */
    fun getPostedAttachmentList(): List<Attachments> {
        val attachments = mutableListOf<Attachments>()

        val attachmentslist = this.attachments.value
        if (attachmentslist.isNullOrEmpty()) {
            return emptyList()
        } else {
            // On prend en compte le premier attachement
            val firstAttachment = attachmentslist.first()
            attachments.add(firstAttachment.toAttachment())
        }

        return attachments
    }

    fun clearMedias() {
        medias.value = mutableListOf()
    }

    fun retrieveMentionedUsers(socialActivityId: String, query: String) {

        val mentionedUsersResponse = Social.getMentionedUsers(socialActivityId, query)
        // The subscription is handed to autoDispose. On error, mentionedUsers keeps its previous
        // value and a network alert is shown.
        autoDispose(mentionedUsersResponse.subscribeBy(
            onNext = {
                LogUtils.i("getMentionedUsersWS ON NEXT")
                val mentionUsers = mutableListOf<Any>()
                mentionUsers.addAll(it.response)

                if (mentionUsers.isNullOrEmpty()) {
                    // An empty result becomes a single NOT_FOUND marker, so observers always
                    // receive a non-empty list. This is why the list is typed Any.
                    mentionUsers.add(MentionErrorType.NOT_FOUND)
                }
                mentionedUsers.value = mentionUsers
            },
            onError = {
                LogUtils.e("getMentionedUsersWS ON ERROR : " + it.message)
                it.printStackTrace()
                AlertsUtils.networkError()
            }
        ))
    }

    fun sendComment(
        socialActivityId: String,
        message: String,
        attachmentsList: List<Attachments>,
        mediaData: MediaData?
    ): Flowable<Any> {
        // During the blocking call, the emitter first receives Double progress values from the
        // counting body, then the response. LATEST keeps only the newest undelivered item when the
        // subscriber is slow. blockingFirst blocks the thread that subscribes.
        return Flowable.create({ emitter ->
            try {
                val postCommentWithMultipart = Social.postCommentWithMultipart(
                    socialActivityId,
                    createMultipartBodyForMedia(emitter, mediaData),
                    createMultipartBodyForJson(message, attachmentsList)
                )
                emitter.onNext(postCommentWithMultipart.blockingFirst())
                emitter.onComplete()
            } catch (e: Exception) {
                // tryOnError does not raise an error after the subscriber has already cancelled.
                emitter.tryOnError(e)
            }
        }, BackpressureStrategy.LATEST);
    }

    fun sendReplyComment(
        commentIdentifier: String,
        message: String,
        attachmentsList: List<Attachments>,
        mediaData: MediaData?
    ): Flowable<Any> {
        // Same sequence as sendComment: progress values, then the response, then completion. Here
        // the target is the comment being replied to.
        return Flowable.create({ emitter ->
            try {
                val replyCommentWithMultipart = Social.postReplyCommentWithMultipart(
                    commentIdentifier,
                    createMultipartBodyForMedia(emitter, mediaData),
                    createMultipartBodyForJson(message, attachmentsList)
                )
                emitter.onNext(replyCommentWithMultipart.blockingFirst())
                emitter.onComplete()
            } catch (e: Exception) {
                emitter.tryOnError(e)
            }
        }, BackpressureStrategy.LATEST);
    }

    fun editComment(
        userIdentifier: String,
        commentIdentifier: String,
        message: String,
        revision: String,
        attachmentsList: List<Attachments>,
        mediaData: MediaData?
    ): Flowable<Any> {
        return Flowable.create({ emitter ->
            try {
                val postCommentWithMultipart = Social.editCommentWithMultipart(
                    userIdentifier,
                    commentIdentifier,
                    createMultipartBodyForMedia(emitter, mediaData),
                    createMultipartBodyForJson(message, attachmentsList, revision)
                )
                emitter.onNext(postCommentWithMultipart.blockingFirst())
                emitter.onComplete()
            } catch (e: Exception) {
                emitter.tryOnError(e)
            }
        }, BackpressureStrategy.LATEST);
    }

    /**
     * Uses the same test as createMultipartBodyForMedia, so it is true exactly when a file part
     * would be built.
     */
    fun shouldSendFile(mediaData: MediaData?): Boolean {
        mediaData ?: run {
            return false
        }

        val file = mediaData.retrieveFileOnDisk()
        return file != null && file.exists()
    }

    private fun createMultipartBodyForMedia(emitter: FlowableEmitter<Any>, mediaData: MediaData?): MultipartBody.Part? {
        // A null media or a missing file yields no file part, and null is passed on to Social.
        mediaData ?: return null

        val file = mediaData.retrieveFileOnDisk()
        if (file != null && file.exists()) {
            return MultipartBody.Part.createFormData(
                "attachment",
                file.name,
                createCountingRequestBody(emitter, mediaData)
            )
        } else {
            return null
        }
    }

    private fun createMultipartBodyForJson(
        message: String,
        attachmentsList: List<Attachments>,
        revision: String? = null
    ): MultipartBody.Part {

        // The JSON travels as a form-data part named comment with the file name comment.json.
        return MultipartBody.Part.createFormData(
            "comment",
            "comment.json",
            createRequestBodyForJson(message, attachmentsList, revision)
        )
    }

    /**
     * Create a CountingRequestBody. Used to charge the requested media file and return bytes number charged.
     * With this it's possible to track number of bytes charged before actually finish the file charge
     */
    private fun createCountingRequestBody(emitter: FlowableEmitter<Any>, mediaData: MediaData): RequestBody {
        val requestBody = createRequestBodyForMedia(mediaData)

        val countingRequestBody = CountingRequestBody(requestBody, object : CountingRequestBody.Listener {
            override fun onRequestProgress(bytesWritten: Long, contentLength: Long) {
                // Example: 512000 bytes written of 1024000 gives 0.5. The value goes straight into
                // the same emitter that later receives the response.
                val progressQuotient = bytesWritten * 1.0 / contentLength
                emitter.onNext(progressQuotient)
            }
        })

        return countingRequestBody
    }

    private fun createRequestBodyForMedia(mediaData: MediaData): RequestBody {
        val file = mediaData.retrieveFileOnDisk()
        // The !! relies on callers reaching here only after checking that the file exists. An
        // unrecognised contentType gives a null media type.
        return file!!.asRequestBody(mediaData.toAttachment().contentType.toMediaTypeOrNull())
    }

    private fun createRequestBodyForJson(
        message: String,
        attachmentsList: List<Attachments>,
        revision: String?
    ): RequestBody {

        val jsonObject = mutableMapOf<String, Any?>()
        jsonObject["message"] = message
        jsonObject["attachments"] = attachmentsList

        // isEmpty is true for both null and "", so revision is added only when it has text. The !!
        // cannot fail here because null is rejected above.
        if (!TextUtils.isEmpty(revision)) {
            jsonObject["revision"] = revision!!
        }

        // Gson serializes the map, including each Attachments object through reflection, into one
        // JSON object.
        val jsonRequest = Gson().toJson(jsonObject)

        return jsonRequest.toRequestBody("application/json".toMediaTypeOrNull())
    }

    fun getMediaDataToPost(): MediaData? {
        // Returns the first image or video. Links are never chosen.
        return medias.value!!.firstOrNull {
            it is ImageMediaData || it is VideoMediaData
        }
    }

    /**
     * Forwards content type and length to the delegate and reports a running byte count to the
     * listener while the body is written.
     */
    private class CountingRequestBody(val delegate: RequestBody,
                                      val listener: Listener) : RequestBody() {

        override fun contentType() = delegate.contentType()

        @Throws(IOException::class)
        override fun writeTo(sink: BufferedSink) {
            val countingSink = CountingSink(sink)
            // The delegate writes into a buffer over the counting sink, so counts arrive per
            // flushed chunk rather than per write call.
            val bufferedSink = countingSink.buffer()
            delegate.writeTo(bufferedSink)
            // Without this flush, the bytes still buffered would reach neither the counting sink
            // nor the real sink before writeTo returns.
            bufferedSink.flush()
        }

        override fun contentLength(): Long {
            try {
                return delegate.contentLength()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            return -1
        }

        interface Listener {
            fun onRequestProgress(bytesWritten: Long, contentLength: Long)
        }

        internal inner class CountingSink(delegate: Sink) : ForwardingSink(delegate) {

            /**
             * Each writeTo creates a new CountingSink, so a second write of the same body counts
             * again from zero.
             */
            private var bytesWritten: Long = 0

            @Throws(IOException::class)
            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                bytesWritten += byteCount
                // Calls contentLength, and so the delegate, on every chunk. The listener is the
                // outer body's listener, reached through this inner class.
                listener.onRequestProgress(bytesWritten, contentLength())
            }
        }
    }
}
