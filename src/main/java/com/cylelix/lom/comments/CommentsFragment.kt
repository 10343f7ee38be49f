/*
 * Displays a comment thread in one of two modes: the top-level comments of a communication, or the
 * replies under a single comment. Arguments stored by newInstance are read in onCreate.
 * onViewCreated builds the view models and starts the first load. onStart registers with EventBus
 * and observes processedComments, and onStop undoes both, so the event handlers only run while the
 * fragment is started. Posting, replying and editing each build a Flowable in sendCommentFlowable,
 * may show a media progress popup, then run a delayed runnable. The options menu reads and toggles
 * the server-side follow status for the thread.
 */
package com.cylelix.lom.comments

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cylelix.framework.utils.AlertsUtils
import com.cylelix.framework.utils.LogUtils
import com.cylelix.framework.utils.UIUtils
import com.cylelix.lom.AbstractFragment
import com.cylelix.lom.R
import com.cylelix.lom.comments.utils.InputMentionsManager
import com.cylelix.lom.data.model.factories.EntitiesFactory
import com.cylelix.lom.data.model.impl.Communication
import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.data.realm.RealmManager
import com.cylelix.lom.dialogs.comment.CommentProgressDialogFragment
import com.cylelix.lom.events.CommentProgressDialogCancelEvent
import com.cylelix.lom.events.comments.CommentMentionStateChangedEvent
import com.cylelix.lom.events.comments.DeleteCommentEvent
import com.cylelix.lom.events.comments.EditCommentEvent
import com.cylelix.lom.events.comments.NewCommentEvent
import com.cylelix.lom.events.comments.PostReactionToCommentEvent
import com.cylelix.lom.events.comments.PrepareEditCommentEvent
import com.cylelix.lom.events.comments.SeePreviousCommentsEvent
import com.cylelix.lom.events.comments.mentions.CommentMentionBeginEvent
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.onClick
import com.cylelix.lom.extensions.postEvent
import com.cylelix.lom.extensions.style
import com.cylelix.lom.extensions.upperCased
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.analytics.EventsTrackingManager
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.utils.recyclerView.NoAnimationLinearLayoutManager
import com.cylelix.lom.wsTom.services.api.Authentication
import com.cylelix.lom.wsTom.services.api.Social
import com.cylelix.lom.wsTom.services.api.Wall
import com.cylelix.lom.wsTom.services.response.social.Attachments
import com.cylelix.lom.wsTom.services.response.social.Comment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_comments.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.atomic.AtomicReference

/**
 * Most members assume that exactly one of communication and comment is non-null; the many !!
 * operators throw when both are null.
 */
class CommentsFragment : AbstractFragment(), SwipeRefreshLayout.OnRefreshListener {

    companion object {
        private const val ARG_COMMUNICATION_ID = "arg_communication_id"
        private const val ARG_COMMENT = "arg_comment"
        private const val ARG_SHOW_KEYBOARD = "arg_show_keyboard"
        private const val ARG_COME_FROM_NOTIFICATION = "arg_come_from_notification"

        /**
         * Only the uid goes into the bundle. onCreate resolves it back through EntitiesFactory, so
         * the entity must be resolvable then, or both mode fields stay null.
         */
        fun newInstance(communication: Communication): CommentsFragment {
            return CommentsFragment().apply {
                arguments = bundleOf(
                    ARG_COMMUNICATION_ID to communication.uid
                )
            }
        }

        /**
         * The Comment is stored as a parcelable and read back with getParcelable. The two flags
         * are consumed in onViewCreated and configureSeeCommunicationTextView.
         */
        fun newInstance(comment: Comment, showKeyboard: Boolean, comeFromNotification: Boolean): CommentsFragment {
            return CommentsFragment().apply {
                arguments = bundleOf(
                    ARG_COMMENT to comment,
                    ARG_SHOW_KEYBOARD to showKeyboard,
                    ARG_COME_FROM_NOTIFICATION to comeFromNotification
                )
            }
        }

        /**
         * Milliseconds to wait before the send runnable starts when a media progress popup is
         * shown. When no file is sent, the delay is 0.
         */
        private const val SEND_POPUP_DELAY = 1500L
    }

    internal lateinit var commentsViewModel: CommentsViewModel
    internal lateinit var userCommentViewModel: UserCommentViewModel
    /**
     * Set only in top-level mode; postComment requires it.
     */
    internal var communication: Communication? = null
    /**
     * Set only in reply mode; postReplyComment and the reply-mode branches dereference it.
     */
    internal var comment: Comment? = null
    /**
     * Rebuilt by postComment, postReplyComment and editComment before the delayed runnable runs.
     */
    internal var sendCommentFlowable: Flowable<Any>? = null
    /**
     * Disposed by the CommentProgressDialogCancelEvent handler, which stops an in-flight send.
     */
    internal var sendCommentDisposable: Disposable? = null
    /**
     * Cleared after the first focus request, so a recreated view does not pop the keyboard again.
     */
    internal var showKeyboard: Boolean = false
    private var comeFromNotification: Boolean = false

    internal val currentLearner: Learner = Learner.currentLearner()
    internal var adapter = CommentsAdapter()
    /**
     * The fragment instance, adapter and view models can outlive its view. This flag makes only
     * the first onViewCreated start a load.
     */
    private var firstLaunch = true
    /**
     * Starts as true until getCommunicationNotifyStatus answers. It is flipped only after a
     * successful update call.
     */
    private var followed = true

    override fun getLayoutResource(): Int
        = R.layout.fragment_comments

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        arguments?.let {
            // The communication stays null when the lookup returns nothing.
            it.getString(ARG_COMMUNICATION_ID)?.let { communicationId ->
                communication = EntitiesFactory.entityForUID("Communication", communicationId) as Communication?
            }
            comment = it.getParcelable(ARG_COMMENT)
            showKeyboard = it.getBoolean(ARG_SHOW_KEYBOARD)
            comeFromNotification = it.getBoolean(ARG_COME_FROM_NOTIFICATION)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both view models are scoped to the fragment, not to its view, so loaded data survives
        // view recreation.
        commentsViewModel = ViewModelProvider(this).get(CommentsViewModel::class.java)
        userCommentViewModel = ViewModelProvider(this).get(UserCommentViewModel::class.java)

        // The communication takes precedence. In reply mode the comment is passed, and it must be
        // non-null.
        commentsViewModel.initialize(if (communication != null) communication!! else comment!!)

        commentInputView.setViewModel(userCommentViewModel)
        configureRecyclerView()

        if (firstLaunch) {
            // Shows the spinner at once. updateAdapterContent clears it when processedComments
            // emits.
            swipeRefreshLayout.isRefreshing = true
            commentsViewModel.loadFirstPage()
        }
        firstLaunch = false

        if (showKeyboard) {
            // The 300 ms delay gives the freshly created view time to attach before focus and the
            // keyboard are requested.
            view.postDelayed({
                inputView.requestFocus()
                UIUtils.showSoftkeyboard(inputView)
                showKeyboard = false
            }, 300)
        }

        // A null communication means reply mode, which is tracked as a thread view.
        if (communication == null) {
            EventsTrackingManager.trackView("ThreadComments")
        } else {
            EventsTrackingManager.trackView("TopLevelComments")
        }
        configureSeeCommunicationTextView()
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
        // Observing in onStart is paired with removeObservers in onStop, so repeated start/stop
        // cycles never stack observers.
        commentsViewModel.processedComments.observe(viewLifecycleOwner, Observer { commentList ->
            updateAdapterContent(commentList)
        })
    }

    override fun onResume() {
        super.onResume()
        if (communication != null) {
            // The mentions feature needs the thread's social activity id; in reply mode it comes
            // from the parent comment.
            commentInputView.sendSocialActivityIdToMentions(communication!!.socialActivityId)
        } else {
            commentInputView.sendSocialActivityIdToMentions(comment!!.socialActivityId)
        }

        // The flag is true only between onResume and onPause of this screen.
        comment?.isParentComment = true
    }

    override fun onPause() {
        comment?.isParentComment = false
        super.onPause()
    }

    override fun onStop() {
        commentsViewModel.processedComments.removeObservers(viewLifecycleOwner)
        // Unregistering here matches the register call in onStart. Without it, events would reach
        // a stopped fragment whose views may be gone.
        EventBus.getDefault().unregister(this)
        UIUtils.hideSoftKeyboard(inputView)
        super.onStop()
    }

    //
    // region OptionsMenu
    //

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.fragment_menu_comments, menu)
        DrawableUtils.tintAllMenuIcons(menu, 0)

        // In top-level mode the subject is the communication's socialActivityId. Otherwise, or
        // when that id is null, it is the comment identifier. On success the follow icon is
        // redrawn from the returned notifies flag.
        manageObservable(Social.getCommunicationNotifyStatus(communication?.socialActivityId ?: comment!!.identifier).subscribeBy(
            onError = CommentsFragmentOnCreateOptionsMenuClosure,
            onNext = {
                LogUtils.i("getCommunicationNotifyStatus ON NEXT : ${it.response.notifies}")
                followed = it.response.notifies

                updateMenuOption(menu.findItem(R.id.action_follow))
            }))
    }

    private fun updateMenuOption(item: MenuItem) {
        // The async response can arrive after the fragment detaches; requireContext would then
        // throw.
        context ?: return
        // A filled or disabled bell icon reflects followed, and it is tinted afterwards with the
        // navbar colour.
        item.icon = ContextCompat.getDrawable(requireContext(), if (followed) R.drawable.ic_alert_push else R.drawable.ic_alert_push_disabled)
        DrawableUtils.tintMenuIcon(item, StyleManager.sharedInstance().colorForKey("navbar.icon.default"))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_follow) {
            // This uses the same subject-id rule as onCreateOptionsMenu.
            val subjectId = communication?.socialActivityId ?: comment!!.identifier
            updateCommunicationNotifyStatus(subjectId, item)
        }
        return super.onOptionsItemSelected(item)
    }
    //
    // endregion
    //

    override fun configureStyle() {
        view?.setBackgroundColor(styleManager.colorForKey("search.background"))

        noDataView.configure(
            null,
            R.drawable.ic_wall_comment,
            "wall.comment.noResults".localized(),
            null,
            null,
            null,
            null,
            StyleManager.sharedInstance().colorForKey("emptyState.picto")
        )
        // The pull distance is 300 dp converted to pixels; at density 2.0 this gives 600 px.
        val targetDistancePixels = resources.displayMetrics.density * 300
        swipeRefreshLayout.setDistanceToTriggerSync(targetDistancePixels.toInt())

        // Click handler for mentioned users list View
        mentionedUsersView.onClick { CommentsFragmentConfigureStyleClosure(it) }
    }

    private fun configureSeeCommunicationTextView() {
        seeCommunicationButton.apply {
            style("wall.comments.communication.button.text")
            setBackgroundColor(styleManager.colorForKey("wall.comments.communication.button.background"))

            text = "wall.comment.seeCommunication.button".localized().upperCased()
        }

        // Only reply mode opened from a notification wires the see-communication button. Otherwise
        // its visibility and click handler are left untouched.
        comment?.let { comment ->
            if (comeFromNotification) {
                val realm = RealmManager.getDefaultRealm()
                // The AtomicReference lets the refresh callback store a communication fetched
                // later, and the click action created below reads that same holder.
                val commentCommunication = AtomicReference<Communication?>(
                    Communication.getCommunicationBySocialActivityId(realm, comment.socialActivityId)
                )
                // When the communication is not in the local Realm, it is fetched from Wall. On
                // error the button is hidden.
                if (commentCommunication.get() == null) {
                    manageObservable(Wall.refreshCommunication(comment.socialActivityId!!).subscribeBy(
                        onError = {
                            LogUtils.e("refreshCommunication ON ERROR : ${it.message}")
                            seeCommunicationButton.gone()
                        },
                        onNext = CommentsFragmentConfigureSeeCommunicationTextViewInlinedRunLambda2(comment, commentCommunication, this)))
                } else {
                    seeCommunicationButton.visible()
                }

                // The click action is attached even while the refresh is still pending, so it
                // reads whatever the holder contains at click time.
                val seeCommunicationClickAction = CommentsFragmentConfigureSeeCommunicationTextViewInlinedRunLambda3(commentCommunication, this)
                seeCommunicationButton.onClick { seeCommunicationClickAction(it) }
            }
        }
    }

    private fun configureRecyclerView() {
        recyclerView.apply {

            // Set the layout manager
            layoutManager = NoAnimationLinearLayoutManager(this@CommentsFragment.context, RecyclerView.VERTICAL, false)
            adapter = this@CommentsFragment.adapter

            // Configure the refreshing colors
            val colorRes = styleManager.colorForKey("pullToRefresh.arrow")
            swipeRefreshLayout.setColorSchemeColors(colorRes)
            swipeRefreshLayout.setOnRefreshListener(this@CommentsFragment)

            // The divider is a square of dividerHeight pixels, inset horizontally by
            // dividerPadding on both sides.
            val dividerHeight = resources.getDimensionPixelSize(R.dimen.header_list_divider_height)
            val dividerPadding = resources.getDimensionPixelSize(R.dimen.header_list_divider_horizontal_padding)
            val shape = GradientDrawable()
            shape.setColor(styleManager.colorForKey("wall.comments.items.separator"))
            shape.setSize(dividerHeight, dividerHeight)
            val divider = InsetDrawable(shape, dividerPadding, 0, dividerPadding, 0)

            val subCommentOffset = resources.getDimensionPixelSize(R.dimen.wall_sub_comment_offset)
            // The sixth argument is true only in top-level mode; subCommentOffset comes from
            // wall_sub_comment_offset.
            addItemDecoration(
                CommentsItemDecorator(
                    this@CommentsFragment.context,
                    divider,
                    0,
                    false,
                    false,
                    (communication != null),
                    subCommentOffset
                )
            )
        }

        // This turns off the adapter's load-more. Older comments come through
        // SeePreviousCommentsEvent, which calls retrieveComments.
        adapter.shouldLoadMore = false
    }

    private fun updateRecyclerViewVisibility() {
        // The synthetic view references are null once the view is destroyed, so a late emission
        // does nothing.
        if (recyclerView != null && noDataView != null) {
            if (adapter.count == 0) {
                noDataView.visible()
            } else {
                noDataView.gone()
            }
        }
    }

    private fun updateAdapterContent(comments: List<Any>) {
        adapter.updateList(comments)

        // The safe call covers emissions that arrive without a view.
        swipeRefreshLayout?.isRefreshing = false
        updateRecyclerViewVisibility()
    }

    private fun editComment(comment: Comment, newMessage: String, position: Int) {

        // Without a revision, the edit is dropped silently.
        comment.revision ?: return

        // The same media data feeds both the request and shouldSendFile, so the popup decision
        // matches what is sent.
        val mediaDataToPost = userCommentViewModel.getMediaDataToPost()
        sendCommentFlowable = userCommentViewModel.editComment(
            userIdentifier = currentLearner.uid,
            commentIdentifier = comment.identifier,
            message = newMessage,
            revision = comment.revision!!,
            attachmentsList = userCommentViewModel.retrieveAttachmentsList(),
            mediaData = mediaDataToPost
        )
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())

        var delay = 0L

        if (userCommentViewModel.shouldSendFile(mediaDataToPost)) {
            CommentProgressDialogFragment.newInstanceSendMedia("popup.comment.send.title".localized(), "popup.comment.send.message".localized())
                .apply {
                    setLottiePicto(R.raw.animation_send)
                    setOnClickListener { this@CommentsFragment.postEvent(CommentProgressDialogCancelEvent()) }
                    NavigationUtils.showDialogFragment(this)
                }
            // The send waits 1500 ms so the progress popup is on screen before work starts.
            delay = SEND_POPUP_DELAY
        }

        // The runnable only runs while a view exists; with view null, nothing is posted and the
        // edit is never sent.
        view?.postDelayed(CommentsFragmentEditCommentClosure2(this, comment, newMessage, mediaDataToPost, position), delay)
    }

    private fun retrieveComment(comment: Comment, newMessage: String, position: Int) {
        // Fetches the server copy and merges it into the local comment before editing, so
        // editComment reads the merged revision.
        manageObservable(Social.getComment(comment.identifier)
            .subscribeBy(onError = CommentsFragmentRetrieveCommentClosure,
                onNext = {
                    LogUtils.i("callGetCommentWS ON NEXT : $it")
                    editComment(Comment.mergeComments(comment, it.response), newMessage, position)
                }))
    }

    /**
     * Top-level mode only: communication!! throws in reply mode.
     */
    internal fun postComment(message: String) {
        val mediaDataToPost = userCommentViewModel.getMediaDataToPost()
        sendCommentFlowable = userCommentViewModel.sendComment(
            socialActivityId = communication!!.socialActivityId,
            message = message,
            attachmentsList = userCommentViewModel.retrieveAttachmentsList(),
            mediaData = mediaDataToPost
        )
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally(CommentsFragmentPostCommentClosure(this))

        var delay = 0L
        if (userCommentViewModel.shouldSendFile(mediaDataToPost)) {
            CommentProgressDialogFragment.newInstanceSendMedia("popup.comment.send.title".localized(), "popup.comment.send.message".localized())
                .apply {
                    setLottiePicto(R.raw.animation_send)
                    setOnClickListener { this@CommentsFragment.postEvent(CommentProgressDialogCancelEvent()) }
                    NavigationUtils.showDialogFragment(this)
                }
            delay = SEND_POPUP_DELAY
        }

        // Like editComment, this posts nothing when the view is gone. With no media the delay is 0
        // and the runnable runs on the next loop pass.
        view?.postDelayed(CommentsFragmentPostCommentClosure3(this, message, mediaDataToPost), delay)
    }

    internal fun postReplyComment(message: String) {
        val mediaDataToPost = userCommentViewModel.getMediaDataToPost()

        // Reply mode only: the reply targets the parent comment's identifier.
        sendCommentFlowable = userCommentViewModel.sendReplyComment(comment!!.identifier, message, userCommentViewModel.retrieveAttachmentsList(), mediaDataToPost)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally(CommentsFragmentPostReplyCommentClosure(this))

        var delay = 0L
        if (userCommentViewModel.shouldSendFile(mediaDataToPost)) {
            CommentProgressDialogFragment.newInstanceSendMedia("popup.comment.send.title".localized().upperCased(), "popup.comment.send.message".localized())
                .apply {
                    setLottiePicto(R.raw.animation_send)
                    setOnClickListener { this@CommentsFragment.postEvent(CommentProgressDialogCancelEvent()) }
                    NavigationUtils.showDialogFragment(this)
                }
            delay = SEND_POPUP_DELAY
        }

        view?.postDelayed(CommentsFragmentPostReplyCommentClosure3(this, message, mediaDataToPost), delay)
    }

    internal fun analyticsForComment(message: String, attachmentsList: List<Attachments>) {
        // Non-blank text with no attachments counts as a text comment. Otherwise only the first
        // attachment's content type decides. For example, an image followed by a video is tracked
        // as an image comment. Blank text with no attachments, or any other type, tracks nothing.
        if (message.isNotBlank() && attachmentsList.isEmpty()) {
            EventsTrackingManager.trackEvent("CommentWithTextCreated", "Social", null, false)
        } else if (!attachmentsList.isEmpty()) {
            when (attachmentsList.first().contentType) {
                "image/jpeg" -> EventsTrackingManager.trackEvent("CommentWithImageCreated", "Social", null, false)
                "video/mp4" -> EventsTrackingManager.trackEvent("CommentWithVideoCreated", "Social", null, false)
                "text/html" -> EventsTrackingManager.trackEvent("CommentWithLinkCreated", "Social", null, false)
            }
        }
    }

    /**
     * Update current Communication Notify Status.
     *
     * @param subjectIdentifier the communication social activity id or comment identifier
     */
    private fun updateCommunicationNotifyStatus(subjectIdentifier: String, menuItem: MenuItem) {
        // The null check stands in for "the view exists", so nothing is sent after the view is
        // destroyed.
        swipeRefreshLayout ?: return

        // The request asks for the opposite of the current state. followed changes only in onNext,
        // so a failed call leaves the icon as it was.
        val params = hashMapOf<String, Any>("notifies" to !followed)
        manageObservable(Social.updateCommunicationNotifyStatus(subjectIdentifier, params).subscribeBy(onError = CommentsFragmentUpdateCommunicationNotifyStatusClosure,
            onNext = {
                LogUtils.i("muteCommunication ON NEXT : $it")
                followed = !followed
                updateMenuOption(menuItem)
                if (followed) {
                    AlertsUtils.alertInfo("wall.notification.enabled".localized())
                    EventsTrackingManager.trackEvent("CommunicationFollowed", "Social", null, false)
                } else {
                    AlertsUtils.alertInfo("wall.notification.disabled".localized())
                    EventsTrackingManager.trackEvent("CommunicationUnfollowed", "Social", null, false)
                }
            }))
    }

    //
    // region SwipeRefreshLayout.OnRefreshListener
    //

    override fun onRefresh() {
        // A pull reloads from the first page. The input is reset 500 ms after the keyboard is
        // hidden.
        swipeRefreshLayout.isRefreshing = true
        commentsViewModel.loadFirstPage()

        UIUtils.hideSoftKeyboard(inputView)

        inputView.postDelayed({

            commentInputView.reset()

        }, 500)
    }

    //
    // endregion
    //

    //
    // region Subscribe
    //
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PrepareEditCommentEvent) {
        // The 300 ms delay lets the list settle before scrolling to the edited item and focusing
        // the input.
        recyclerView.postDelayed({

            recyclerView.smoothScrollToPosition(event.position)

            inputView.requestFocus()
            UIUtils.showSoftkeyboard(inputView)

        }, 300)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EditCommentEvent) {

        // A token is obtained first, then the comment is refetched and edited. newMessage must be
        // non-null or onNext throws.
        manageObservable(Authentication.getOAuth2Token()
            .subscribeBy(onError = CommentsFragmentOnEventClosure2,
                onNext = {
                    retrieveComment(event.comment, event.newMessage!!, event.position)
                }))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CommentProgressDialogCancelEvent) {
        // Disposing ends the in-flight send. An already disposed or null disposable is skipped.
        sendCommentDisposable?.apply {
            if (!isDisposed) dispose()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DeleteCommentEvent) {
        commentsViewModel.deleteComment(event.comment)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: NewCommentEvent) {
        // A null message is ignored. Otherwise the send runs after a token is obtained.
        event.message?.let {
            manageObservable(Authentication.getOAuth2Token()
                .subscribeBy(onError = CommentsFragmentOnEventClosure5x1,
                    onNext = CommentsFragmentOnEventInlinedRunLambda1(it, this)))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PostReactionToCommentEvent) {
        // Only Like toggles: a second Like removes the user's own like. Every other reaction type
        // is always posted as new.
        if (event.reactionType == "Like" && event.comment.hasSelfLiked()) {
            commentsViewModel.removeReaction(event.comment, event.reactionType)
        } else {
            commentsViewModel.postNewReaction(event.comment, event.reactionType)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SeePreviousCommentsEvent) {
        // The spinner is shown before retrieveComments; updateAdapterContent hides it when new
        // data is emitted.
        swipeRefreshLayout.isRefreshing = true

        UIUtils.hideSoftKeyboard(inputView)

        inputView.postDelayed({

            commentInputView.reset()

        }, 500)
        commentsViewModel.retrieveComments()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CommentMentionBeginEvent) {
        mentionedUsersView.setMentionHelp()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CommentMentionStateChangedEvent) {
        // Only TEXT and MENTION change the suggestions view; any other state leaves it as it is.
        when (event.state) {
            InputMentionsManager.MentionState.TEXT -> mentionedUsersView.gone()
            InputMentionsManager.MentionState.MENTION -> mentionedUsersView.visible()
            else -> Unit // no-op
        }
    }
    //
    // endregion
    //

    fun getCommentsInputView(): CommentsInputView = commentInputView
}
