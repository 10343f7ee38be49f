/*
 * Subscribes to the fragment's pending send flowable for an edited comment; that flowable must be
 * set before run is called. Double values report upload progress. Any other value is the server's
 * answer: it is copied into the local comment, the list row at position is refreshed and the input
 * is reset. The progress dialog is dismissed in doFinally, so it closes on success, error or
 * disposal.
 */
package com.cylelix.lom.comments

import com.cylelix.framework.utils.AlertsUtils
import com.cylelix.framework.utils.LogUtils
import com.cylelix.lom.R
import com.cylelix.lom.comments.model.MediaData
import com.cylelix.lom.comments.model.VideoMediaData
import com.cylelix.lom.events.CommentProgressDialogDismissEvent
import com.cylelix.lom.events.CommentProgressDialogProgressEvent
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.postEvent
import com.cylelix.lom.utils.analytics.EventsTrackingManager
import com.cylelix.lom.wsTom.services.response.social.Comment
import io.reactivex.rxjava3.kotlin.subscribeBy
import org.greenrobot.eventbus.EventBus
import retrofit2.HttpException

internal class CommentsFragmentEditCommentClosure2(
    val fragment: CommentsFragment,
    val comment: Comment,
    val newMessage: String,
    val mediaData: MediaData?,
    val position: Int
) : Runnable {
    override fun run() {
        fragment.sendCommentDisposable = fragment.sendCommentFlowable!!
            .doFinally { fragment.postEvent(CommentProgressDialogDismissEvent()) }
            .subscribeBy(
            onError = {
                LogUtils.e("editComment ON ERROR : " + it.message)
                it.printStackTrace()
                if (it is HttpException && it.code() == HTTP_CONFLICT) {
                    // the comment was changed meanwhile: the revision sent is not the last one
                    AlertsUtils.alertError("wall.comment.edit.conflict".localized())
                } else {
                    AlertsUtils.networkError()
                }
            },
            onNext = { value ->
                if (value is Double) {
                    // Upload progress
                    EventBus.getDefault().post(CommentProgressDialogProgressEvent(value))
                } else {
                    LogUtils.i("editComment ON NEXT : " + value)
                    comment.message = newMessage
                    comment.attachments = fragment.userCommentViewModel.getPostedAttachmentList().toMutableList()
                    // An edit with video media stays marked in progress; other media or none do
                    // not.
                    comment.publicationInProgress = mediaData is VideoMediaData
                    (value as? Map<*, *>)?.get(REVISION_KEY)?.let { comment.revision = it.toString() }
                    fragment.commentsViewModel.forceRefreshCommentsValue()
                    fragment.adapter.notifyItemChanged(position)
                    // Analytics
                    EventsTrackingManager.trackEvent("CommentEdited", "Social", null, false)
                    // view!! throws if the fragment lost its view before the answer came.
                    fragment.view!!.findViewById<CommentsInputView>(R.id.commentInputView).reset()
                }
            }
        )
        fragment.manageObservable(fragment.sendCommentDisposable!!)
    }

    companion object {
        private const val HTTP_CONFLICT = 409
        private const val REVISION_KEY = "revision"
    }
}
