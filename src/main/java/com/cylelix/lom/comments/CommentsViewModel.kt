/*
 * Holds the comment thread for one parent, either a Communication (its comments) or a Comment (its
 * replies), and turns it into the mixed item list the screen shows. initialize must run first: it
 * stores the parent and observes comments, so every new value is rebuilt into processedComments.
 * loadFirstPage resets the list and fetches parent data, and retrieveComments then pages
 * backwards, putting each older page in front and lowering offset toward zero. Delete and reaction
 * calls go to the Social API, and a successful delete also updates the local list.
 */
package com.cylelix.lom.comments

import androidx.lifecycle.MutableLiveData
import com.cylelix.framework.utils.AlertsUtils
import com.cylelix.framework.utils.LogUtils
import com.cylelix.lom.archi.RxViewModel
import com.cylelix.lom.comments.model.RepliesSummary
import com.cylelix.lom.data.model.impl.Communication
import com.cylelix.lom.extensions.addAllItemsAt
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.removeItem
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.analytics.EventsTrackingManager
import com.cylelix.lom.wsTom.services.api.Social
import com.cylelix.lom.wsTom.services.response.social.Comment
import io.reactivex.rxjava3.kotlin.subscribeBy
import retrofit2.HttpException
import kotlin.math.max
import kotlin.math.min

class CommentsViewModel : RxViewModel() {

    /**
     * Only Communication and Comment parents are acted on; being lateinit, reading it before
     * initialize throws.
     */
    private lateinit var commentsParent: Any
    /**
     * Adds a "showMore" marker to the built list; retrieveComments clears it, and a page sets it
     * only when it was requested at a non-zero offset.
     */
    var loadMore = false
    /**
     * Server index where the next older page starts; each page lowers it by the number of items
     * returned, clamped at 0.
     */
    internal var offset = 0
    val comments = MutableLiveData<List<Comment>>(ArrayList())
    val processedComments = MutableLiveData<List<Any>>(ArrayList())
    /**
     * Page size for the next request; after each page it is capped by the count of items not yet
     * loaded.
     */
    private var limit = COMMENTS_LIMIT

    /**
     * The observer is never removed, so every assignment to comments, forced refreshes included,
     * rebuilds processedComments.
     */
    fun initialize(parent: Any) {
        commentsParent = parent
        // Process new list of comment
        comments.observeForever { commentList ->
            process(commentList)
        }
    }

    fun loadFirstPage() {
        // Reset value
        comments.value = ArrayList()
        limit = COMMENTS_LIMIT
        // Comment parents fetch their summary, which then starts loading the newest replies.
        when (val parent = commentsParent) {
            is Communication -> updateCommentCountForCommunication(parent)
            is Comment -> updateCommentData(parent)
        }
    }

    /**
     * Loads the next page of comments (for a communication) or of replies (for a comment),
     * using the current offset and limit.
     */
    fun retrieveComments() {
        // Cleared first so that a failed request, which re-emits the list, hides the "showMore"
        // marker.
        loadMore = false
        when (val parent = commentsParent) {
            is Communication -> retrieveComments(parent.socialActivityId, offset, limit)
            is Comment -> retrieveCommentReplies(parent.identifier, offset, limit)
        }
    }

    /**
     * Pages arrive oldest-last, so each one is inserted at index 0; loadMore is set before the
     * insert because process reads it when the list is rebuilt.
     */
    internal fun retrieveComments(activityID: String, offset: Int, limit: Int) {
        autoDispose(
            Social.commentsList(activityID, offset, limit).subscribeBy(
                onError = {
                    LogUtils.e("retrieveComments ON ERROR : ${it.message}")
                    it.printStackTrace()
                    AlertsUtils.networkError()
                    forceRefreshCommentsValue()
                },
                onNext = {
                    LogUtils.i("retrieveComments ON NEXT : offset : $offset response items size : ${it.response.totalCount}")
                    if (offset > 0) loadMore = true
                    comments.addAllItemsAt(0, it.response.items)

                    this.offset = max(0, offset - it.response.items.size)
                    this.limit = min(it.response.totalCount - comments.value!!.size, COMMENTS_LIMIT)
                }
            )
        )
    }

    /**
     * Same paging as retrieveComments. Example: 45 replies give a first call at offset 25
     * returning 20 items, so offset becomes 5 and limit min(25, 20) = 20; the next call returns 20
     * more, so offset becomes 0 and limit becomes min(5, 20) = 5.
     */
    private fun retrieveCommentReplies(activityID: String, offset: Int, limit: Int = COMMENTS_LIMIT) {
        autoDispose(
            Social.repliesCommentList(activityID, offset, limit).subscribeBy(
                onError = {
                    LogUtils.e("retrieveCommentsReplies ON ERROR : ${it.message}")
                    it.printStackTrace()
                    AlertsUtils.networkError()
                    forceRefreshCommentsValue()
                },
                onNext = {
                    LogUtils.i("retrieveCommentsReplies ON NEXT : offset : $offset response items size : ${it.response.totalCount}")
                    if (offset > 0) loadMore = true
                    comments.addAllItemsAt(0, it.response.items)

                    this.offset = max(0, offset - it.response.items.size)
                    this.limit = min(it.response.totalCount - comments.value!!.size, COMMENTS_LIMIT)
                }
            )
        )
    }

    /**
     * On failure it logs, shows a network alert and re-emits the current list so the screen still
     * redraws.
     */
    private fun updateCommentCountForCommunication(communication: Communication) {
        autoDispose(
            Social.getActivityCounters(communication.socialActivityId).subscribeBy(
                onError = {
                    LogUtils.e("updateCommentNumber ON ERROR : ${it.message}")
                    it.printStackTrace()
                    AlertsUtils.networkError()
                    forceRefreshCommentsValue()
                },
                onNext = CommentsViewModelUpdateCommentCountForCommunicationClosure2(this, communication)
            )
        )
    }

    /**
     * On success the summary is merged into the parent and offset is set so that only the last
     * COMMENTS_LIMIT replies are requested (45 replies give offset 25), with a limit of 100 on
     * that first call.
     */
    private fun updateCommentData(comment: Comment) {
        autoDispose(
            Social.getSummaryComment(comment.identifier).subscribeBy(
                onError = {
                    LogUtils.e("getSummaryComment ON ERROR : ${it.message}")
                    if (it is HttpException && it.code() == 404) {
                        // A 404 shows the deleted-comment message instead of the generic network
                        // alert; every failure still re-emits the list.
                        AlertsUtils.alertInfo("wall.comment.deleted".localized())
                    }
                    forceRefreshCommentsValue()
                },
                onComplete = CommentsViewModelUpdateCommentDataClosure3,
                onNext = {
                    LogUtils.i("getSummaryComment ON NEXT : ${it.response}")
                    Comment.mergeSummaryComments(comment, it.response)
                    offset = max(0, comment.numberOfComments() - COMMENTS_LIMIT)
                    retrieveCommentReplies(comment.identifier, offset, 100)
                }
            )
        )
    }

    /**
     * Chooses the list layout by parent type; the parent is fixed by initialize, so each rebuild
     * uses the same branch.
     */
    private fun process(commentsList: List<Comment>) {
        when (commentsParent) {
            is Communication -> processComments(commentsList)
            is Comment -> processSubComments(commentsParent as Comment, commentsList)
        }
    }

    private fun processComments(commentsList: List<Comment>) {
        val mList = ArrayList<Any>()
        // Plain string marker placed ahead of all comments in the rebuilt list.
        if (loadMore) mList.add("showMore")
        for (comment in commentsList) {
            // Deleted comments stay in comments but are left out of the shown list.
            if (comment.deleted) continue

            // Each comment is stamped with its parent's activity id.
            comment.socialActivityId = (commentsParent as Communication).socialActivityId
            mList.add(comment)
            // Unmoderated comments that have a last replier are followed by a RepliesSummary row.
            if (!comment.moderated && comment.lastReplier != null) {
                mList.add(RepliesSummary(comment.repliersCount, comment.lastReplier!!, comment))
            }
        }
        processedComments.value = mList
    }

    private fun processSubComments(comment: Comment, subCommentsList: List<Comment>) {
        val mList = ArrayList<Any>()

        // The parent comment always heads the list, above the marker and its replies.
        mList.add(comment)
        if (loadMore) mList.add("showMore")
        for (subComment in subCommentsList) {
            // Every reply is flagged as a sub-comment.
            subComment.isSubComment = true
            mList.add(subComment)
        }
        processedComments.value = mList
    }

    /**
     * Only a successful response changes local state; a failure just logs and alerts.
     */
    fun deleteComment(comment: Comment) {
        autoDispose(
            Social.deleteComment(comment.identifier).subscribeBy(
                onError = {
                    LogUtils.e("deleteComment ON ERROR : ${it.message}")
                    it.printStackTrace()
                    AlertsUtils.networkError()
                },
                onNext = {
                    LogUtils.i("deleteComment ON NEXT : $it")
                    EventsTrackingManager.trackEvent("CommentDeleted", "Social", null, false)
                    comments.removeItem(comment)
                    AlertsUtils.alertCheck("wall.comment.deleted".localized())
                    if (commentsParent is Comment) {
                        // Deleting the parent itself marks it deleted and leaves the screen,
                        // skipping the reply update below.
                        if ((commentsParent as Comment).identifier == comment.identifier) {
                            (commentsParent as Comment).deleted = true
                            NavigationUtils.goBack()
                            return@subscribeBy
                        }
                        (commentsParent as Comment).removeReplyToComment(
                            if (comments.value!!.isEmpty()) null else comments.value!!.last().author
                        )
                        // The parent was changed in place, so the list is re-emitted to rebuild
                        // its header row.
                        forceRefreshCommentsValue()
                    }
                }
            )
        )
    }

    fun postNewReaction(comment: Comment, reactionType: String) {
        // The reaction type is sent as the body field "reactionType".
        val map = hashMapOf<String, Any>("reactionType" to reactionType)
        autoDispose(
            Social.postReaction(comment.identifier, map).subscribeBy(
                onError = {
                    LogUtils.e("postNewReactionWS ON ERROR : ${it.message}")
                    it.printStackTrace()
                    AlertsUtils.networkError()
                },
                onNext = {
                    LogUtils.i("postNewReactionWS ON NEXT : $it")
                    if (reactionType == "Reporting") {
                        // Only "Reporting" and "Like" are tracked; other types succeed silently.
                        AlertsUtils.alertCheck("alert.reportedComment".localized())
                        EventsTrackingManager.trackEvent("CommentReported", "Social", null, false)
                    } else if (reactionType == "Like") {
                        EventsTrackingManager.trackEvent("CommentLiked", "Social", null, false)
                    }
                }
            )
        )
    }

    fun removeReaction(comment: Comment, reactionType: String) {
        autoDispose(
            Social.removeReaction(comment.identifier, reactionType).subscribeBy(
                onError = CommentsViewModelRemoveReactionClosure,
                onNext = CommentsViewModelRemoveReactionClosure2(reactionType)
            )
        )
    }

    /**
     * LiveData dispatches a set value even when it is the same list, so observers rerun process.
     */
    fun forceRefreshCommentsValue() {
        comments.value = comments.value
    }

    companion object {
        private const val COMMENTS_LIMIT_FIRST_PAGE = 100
        /**
         * Default page size; also the cap on limit after each page.
         */
        private const val COMMENTS_LIMIT = 20
    }
}
