/*
 * Subscribes to the fragment's pending send-comment stream and reacts to each item it emits. A
 * Double is upload progress and is relayed over the EventBus. A NewCommentOAuth2Response means the
 * reply was created: a local Comment is built, appended to the list, and the parent comment's
 * reply info is updated. The progress dialog is dismissed when the stream ends, fails or is
 * disposed.
 */
package com.cylelix.lom.comments

import com.cylelix.framework.utils.AlertsUtils
import com.cylelix.framework.utils.LogUtils
import com.cylelix.lom.R
import com.cylelix.lom.comments.model.MediaData
import com.cylelix.lom.comments.model.VideoMediaData
import com.cylelix.lom.events.CommentProgressDialogDismissEvent
import com.cylelix.lom.events.CommentProgressDialogProgressEvent
import com.cylelix.lom.extensions.addNewItem
import com.cylelix.lom.extensions.postEvent
import com.cylelix.lom.utils.analytics.EventsTrackingManager
import com.cylelix.lom.wsTom.services.response.NewCommentOAuth2Response
import com.cylelix.lom.wsTom.services.response.social.Author
import com.cylelix.lom.wsTom.services.response.social.Comment
import io.reactivex.rxjava3.kotlin.subscribeBy
import org.greenrobot.eventbus.EventBus

internal class CommentsFragmentPostReplyCommentClosure3(
    val fragment: CommentsFragment,
    val message: String,
    val mediaData: MediaData?
) : Runnable {
    override fun run() {
        // sendCommentFlowable must be set before run() is called, or the !! throws; the disposable
        // is kept on the fragment and handed to manageObservable.
        fragment.sendCommentDisposable = fragment.sendCommentFlowable!!
            .doFinally { fragment.postEvent(CommentProgressDialogDismissEvent()) }
            .subscribeBy(
            onError = {
                LogUtils.e("postReplyComment ON ERROR : " + it.message)
                it.printStackTrace()
                AlertsUtils.networkError()
            },
            onNext = { value ->
                if (value is Double) {
                    // Upload progress
                    EventBus.getDefault().post(CommentProgressDialogProgressEvent(value))
                } else if (value is NewCommentOAuth2Response) {
                    LogUtils.i("postReplyComment ON NEXT : " + value)
                    // Built locally from the server's uid and revision, the typed message and the
                    // attachments already posted, so the reply shows without a reload; the video
                    // flag is true only when mediaData is a VideoMediaData.
                    val comment = Comment(
                        value.uid,
                        message,
                        fragment.userCommentViewModel.getPostedAttachmentList().toMutableList(),
                        ArrayList(),
                        Author(fragment.currentLearner),
                        false,
                        mediaData is VideoMediaData,
                        false,
                        0,
                        null,
                        "",
                        null,
                        value.revision,
                        true
                    )
                    fragment.commentsViewModel.comments.addNewItem(comment)
                    val parentComment = fragment.comment
                    // With no parent comment nothing is recorded; either way, adapter position 0
                    // is then redrawn.
                    parentComment?.addReplyToComment(comment.author)
                    fragment.adapter.notifyItemChanged(0)
                    // Analytics
                    EventsTrackingManager.trackEvent("CommentReplied", "Social", null, false)
                    // Clears the input after a successful reply; throws if the fragment's view is
                    // gone.
                    fragment.view!!.findViewById<CommentsInputView>(R.id.commentInputView).reset()
                }
            }
        )
        fragment.manageObservable(fragment.sendCommentDisposable!!)
    }
}
