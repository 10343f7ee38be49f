/*
 * A comment composer bar with a text input, a media picker button and a send button that either
 * posts a new comment or submits an edit of an existing one. Attachments live in a
 * UserCommentViewModel, while edit mode is held locally in commentForEdition and position and is
 * switched by EventBus events received only while the view is attached. The view must be inflated
 * from XML so that onFinishInflate builds the mention and link managers, and setViewModel must be
 * called before anything reads userCommentViewModel. Text edits and attachment events all lead to
 * updateSendButtonVisibility, which shows the send button only when there is something to send.
 */
package com.cylelix.lom.comments

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.Observer
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.cylelix.framework.utils.UIUtils
import com.cylelix.lom.MultiMainActivity
import com.cylelix.lom.R
import com.cylelix.lom.comments.model.LinkMediaData
import com.cylelix.lom.comments.utils.InputLinkURLManager
import com.cylelix.lom.comments.utils.InputMentionsManager
import com.cylelix.lom.comments.utils.MediaUtils
import com.cylelix.lom.events.comments.AddCommentMediaDataEvent
import com.cylelix.lom.events.comments.CloseEditModeEvent
import com.cylelix.lom.events.comments.EditCommentEvent
import com.cylelix.lom.events.comments.NewCommentEvent
import com.cylelix.lom.events.comments.PrepareEditCommentEvent
import com.cylelix.lom.events.comments.RemoveCommentMediaDataEvent
import com.cylelix.lom.events.comments.mentions.CloseMentionedUserEvent
import com.cylelix.lom.events.comments.mentions.SelectMentionedUserEvent
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.styleWithParser
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.onClick
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.configuration.AppConfig
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.utils.matisse.MimeType
import com.cylelix.lom.wsTom.services.response.social.Comment
import kotlinx.android.synthetic.main.view_comment_input.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CommentsInputView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var userCommentViewModel: UserCommentViewModel
    /**
     * When non-null the bar is in edit mode: send posts EditCommentEvent instead of
     * NewCommentEvent and the button shows a check icon.
     */
    private var commentForEdition: Comment? = null
    private lateinit var inputMentionsManager: InputMentionsManager
    private lateinit var inputLinkURLManager: InputLinkURLManager
    private val styleManager = StyleManager.sharedInstance()
    /**
     * Read once at construction and applied after every swap of the send button's image.
     */
    private var pictoColor: Int
    /**
     * List position of the edited comment, taken from PrepareEditCommentEvent and echoed back in
     * EditCommentEvent. removeEditMode does not reset it, but it is only read while
     * commentForEdition is set.
     */
    private var position: Int = 0

    init {
        pictoColor = styleManager.colorForKey("wall.comments.input.icon")
        // Children are added here, so onFinishInflate can find them. onFinishInflate runs only
        // when this view comes from a layout file, and the lateinit managers stay unset otherwise.
        View.inflate(context, R.layout.view_comment_input, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        configureStyle()
        configureEditText()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering on attach and unregistering on detach limits event delivery to the time the
        // view is on screen.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        EventBus.getDefault().unregister(this)
        inputLinkURLManager.dispose()
        inputMentionsManager.dispose()
        super.onDetachedFromWindow()
    }

    fun setViewModel(userCommentViewModel: UserCommentViewModel) {
        this.userCommentViewModel = userCommentViewModel
        attachmentView.setViewModel(this.userCommentViewModel)
        // The hosting activity is the lifecycle owner, so the context must be a MultiMainActivity
        // or the cast throws. The media button stays enabled with no attachments, or when the
        // first attachment is a LinkMediaData.
        this.userCommentViewModel.attachments.observe(context as MultiMainActivity, Observer {
            mediaButton.isEnabled = it.isEmpty() || it.first() is LinkMediaData
        })
        // The initial visibility check waits until now because canSendComment reads the view
        // model's attachments.
        updateSendButtonVisibility()
    }

    private fun configureEditMode() {
        commentForEdition?.let {

            // Text and media are cleared before the comment's attachments and message are loaded,
            // so nothing from a draft mixes in. The message must be non-null.
            inputView.text!!.clear()
            userCommentViewModel.clearMedias()
            userCommentViewModel.addAttachmentsForEdition(it.attachments)
            inputView.styleWithParser(it.message!!, "wall.comments.input.message.text")
            editModeView.visible()
            sendButton.setImageResource(R.drawable.ic_check)
            DrawableUtils.tintImageDrawable(sendButton, pictoColor)
        }
    }

    private fun removeEditMode() {
        // The arrow icon comes back after 400 ms, even if updateSendButtonVisibility has hidden
        // the button by then.
        sendButton.postDelayed({
            sendButton.setImageResource(R.drawable.ic_right_arrow)
            DrawableUtils.tintImageDrawable(sendButton, pictoColor)
        }, 400)

        userCommentViewModel.clearMedias()
        inputView.text!!.clear()
        editModeView.gone()

        // Clearing the text above fires afterTextChanged, but its posted check runs later and sees
        // this null, so it picks the arrow icon.
        commentForEdition = null
        updateSendButtonVisibility()
    }

    fun sendSocialActivityIdToMentions(socialActivityId: String?) {
        inputMentionsManager.setSocialActivityId(socialActivityId)
    }

    private fun configureMediaButtonDrawable(): Drawable {
        // Throws if the vector resource cannot be built.
        val drawable = VectorDrawableCompat.create(resources, R.drawable.ic_camera, null)!!
        // Grey tint when disabled, configured icon colour when enabled
        val stateList = ColorStateList(
                arrayOf<IntArray>(intArrayOf(-android.R.attr.state_enabled), intArrayOf(android.R.attr.state_enabled)), intArrayOf(
                ColorUtils.blendARGB(Color.parseColor("#ff000000"), Color.parseColor("#ffffffff"), 0.7f),
                styleManager.colorForKey("wall.comments.input.icon")
        )
        )
        drawable.setTintList(stateList)
        return drawable
    }

    private fun configureStyle() {
        styleManager.configureTextView(inputView, "wall.comments.input.message.text")
        inputViewSeparator.background = DrawableUtils.getRectangularDrawable(styleManager.colorForKey("wall.comments.input.separator"))
        inputViewRoot.background =
                DrawableUtils.getRectangularDrawable(styleManager.colorForKey("wall.comments.input.background"))
        inputView.background = null
        mediaButton.setImageDrawable(configureMediaButtonDrawable())
        sendButton.setImageResource(R.drawable.ic_right_arrow)
        DrawableUtils.tintImageDrawable(sendButton, pictoColor)

        sendButton.onClick(2000){
            UIUtils.hideSoftKeyboard(inputView)
            // The sent message is the manager's version with mention markup, not the raw text of
            // inputView.
            val message = inputMentionsManager.addMentionMarkups()
            commentForEdition?.let {
                // For an edit, the current attachment list is written onto the comment object
                // before the event carries it out.
                it.attachments = userCommentViewModel.retrieveAttachmentsList()
                EventBus.getDefault().post(EditCommentEvent(it, message, position))
            } ?: EventBus.getDefault().post(NewCommentEvent(message))
        }

        mediaButton.onClick{
            // With video comments enabled the picker offers JPEG and MP4. Otherwise it offers JPEG
            // only, and the last flag is false.
            if (AppConfig.sharedInstance().enableVideoComments()) {
                MediaUtils.matissePicker(context, MimeType.of(MimeType.JPEG, MimeType.MP4), true, true)
            } else {
                MediaUtils.matissePicker(context, MimeType.of(MimeType.JPEG), true, false)
            }
        }
    }

    /**
     * This also leaves edit mode, and removeEditMode clears text and media a second time.
     */
    fun reset() {
        inputView.text!!.clear()
        userCommentViewModel.clearMedias()
        removeEditMode()
    }

    private fun configureEditText() {
        inputView.setHintTextColor(styleManager.colorForKey("wall.comments.input.message.placeholder.text.color"))
        inputView.hint = "wall.comment.input.placeholder".localized()
        inputMentionsManager = InputMentionsManager(inputView)
        inputLinkURLManager = InputLinkURLManager(inputView)
        // The link manager holds a reference to the mention manager, so both must exist before the
        // watchers below are added.
        inputLinkURLManager.setInputMentionsManager(inputMentionsManager)
        inputView.addTextChangedListener(inputMentionsManager.configureMentionTextWatcher())
        inputView.addTextChangedListener(inputLinkURLManager.configureURLTextWatcher())
        // Watchers run in the order they were added, so this visibility check runs after the
        // mention and URL watchers have seen the change.
        inputView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                updateSendButtonVisibility()
            }
        })
    }

    private fun updateSendButtonVisibility() {
        // Posting defers the check to the next UI loop pass, where it reads the state current at
        // that time.
        sendButton.post {
            if (canSendComment()) {
                sendButton.setImageResource(if (commentForEdition == null) R.drawable.ic_right_arrow else R.drawable.ic_check)
                DrawableUtils.tintImageDrawable(sendButton, pictoColor)
                sendButton.visible()
            } else {
                sendButton.gone()
            }
        }
    }

    private fun canSendComment(): Boolean {
        // Whitespace-only text counts as empty. For example, "  " with no attachments hides the
        // button. The attachments LiveData must already hold a value, or the !! throws.
        return !TextUtils.isEmpty(inputView.text!!.trim()) || userCommentViewModel.attachments.value!!.isNotEmpty()
    }

    fun removeMentionsView() {
        // Putting the state back to TEXT is what removeMentionsView and CloseMentionedUserEvent
        // use to end mention lookup.
        inputMentionsManager.mentionState = InputMentionsManager.MentionState.TEXT
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(prepareEditCommentEvent: PrepareEditCommentEvent) {
        // The comment and its position are stored before configureEditMode reads
        // commentForEdition.
        commentForEdition = prepareEditCommentEvent.comment
        position = prepareEditCommentEvent.position
        configureEditMode()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(closeEditModeEvent: CloseEditModeEvent) {
        removeEditMode()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(addCommentMediaDataEvent: AddCommentMediaDataEvent) {
        userCommentViewModel.addMedia(addCommentMediaDataEvent.mediaData)
        updateSendButtonVisibility()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(removeCommentMediaDataEvent: RemoveCommentMediaDataEvent) {
        userCommentViewModel.removeMedia(removeCommentMediaDataEvent.mediaData)
        updateSendButtonVisibility()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(selectMentionedUserEvent: SelectMentionedUserEvent) {
        // Inserting the chosen user into the text is left to the mention manager.
        inputMentionsManager.selectMentionedUserEventAction(selectMentionedUserEvent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(closeMentionedUserEvent: CloseMentionedUserEvent) {
        removeMentionsView()
    }

    /**
     * True exactly while commentForEdition is set, between PrepareEditCommentEvent and
     * removeEditMode.
     */
    fun isInEditionMode() = commentForEdition != null

    /**
     * Reads through to the mention manager, so this needs configureEditText to have run first.
     */
    val mentionState: InputMentionsManager.MentionState
        get() = inputMentionsManager.mentionState

}
