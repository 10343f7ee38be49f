/*
 * Tracks @-mentions typed into a CommentEditText. A typed "@" followed by at least two characters
 * triggers a debounced user lookup through the activity's UserCommentViewModel. Once a user is
 * picked, the typed query is replaced with the user's display name, styled with a MentionSpan. The
 * TextWatcher from configureMentionTextWatcher drives mentionState, and every state change posts
 * CommentMentionStateChangedEvent on the EventBus. selectMentionedUserEventAction relies on the
 * startIndex and endIndex that the watcher recorded while in MENTION state. addMentionMarkups
 * turns the finished spans into mention tags in a plain string.
 */
package com.cylelix.lom.comments.utils

import android.graphics.Color
import android.text.Editable
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.view.KeyEvent
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputConnection
import androidx.lifecycle.ViewModelProvider
import com.nicolasgoutaland.colorUtils.ColorUtils
import com.cylelix.framework.utils.LogUtils
import com.cylelix.framework.utils.ValuesUtils
import com.cylelix.lom.MultiMainActivity
import com.cylelix.lom.comments.UserCommentViewModel
import com.cylelix.lom.events.comments.CommentMentionStateChangedEvent
import com.cylelix.lom.events.comments.mentions.CommentMentionBeginEvent
import com.cylelix.lom.events.comments.mentions.SelectMentionedUserEvent
import com.cylelix.lom.markupParser.spans.MentionSpan
import com.cylelix.lom.markupParser.spans.TextTypefaceSpan
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.utils.typefaces.TypefacesManager
import org.greenrobot.eventbus.EventBus
import java.util.Timer
import java.util.TimerTask

class InputMentionsManager(var inputView: CommentEditText?) {

    /**
     * The setter runs processState on every assignment, even when the value is unchanged, so
     * assigning TEXT while already in TEXT still posts an event.
     */
    var mentionState = InputMentionsManager.MentionState.TEXT
        set(value) {
            field = value
            processState(value)
        }

    internal var startIndex: Int = -1
    internal var endIndex: Int = -1

    /**
     * Holds the pending lookup. Each qualifying keystroke cancels it and replaces it with a new
     * Timer.
     */
    internal var timerForMentions: Timer? = null
    private val styleManager = StyleManager.sharedInstance()

    private var socialActivityId: String? = null

    /**
     * Construction requires inputView to be non-null and its context to be a MultiMainActivity,
     * otherwise the cast throws. The view model is scoped to that activity.
     */
    internal val userCommentViewModel = ViewModelProvider(this.inputView?.context as MultiMainActivity).get(UserCommentViewModel::class.java)

    enum class MentionState {
        TEXT,
        MENTION
    }

    fun configureMentionTextWatcher(): TextWatcher {
        return object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                val textWatcher = this
                inputView?.apply {
                    // Deleting into a mention first selects it; deleting again removes the whole mention
                    if (after < count) {
                        val mentions = text.getSpans(0, text.length, MentionSpan::class.java)
                        // Matches the mention whose end equals the end of the deleted range, i.e.
                        // the cursor sat right after it. Example: "Ann" spans 4..7, and a
                        // backspace removes one character at 6, so 6 + 1 = 7 matches.
                        val mentionSpan = mentions.find { span ->
                            text.getSpanEnd(span) == start + count
                        }

                        // The work is posted so it runs after the current edit has finished. The
                        // watcher is detached around its own edits so they do not re-enter this
                        // method.
                        mentionSpan?.run {
                            val spanStart = text.getSpanStart(mentionSpan)
                            val spanEnd = text.getSpanEnd(mentionSpan)
                            // Captured before the deletion happens, so it still holds the full
                            // mention text for the restore below.
                            val spannedText = text.subSequence(spanStart, spanEnd)
                            if (isSelected) {
                                post {
                                    removeTextChangedListener(textWatcher)

                                    val mentionStart = text.getSpanStart(mentionSpan)
                                    val mentionEnd = text.getSpanEnd(mentionSpan)
                                    text.removeSpan(mentionSpan)
                                    text.delete(mentionStart, mentionEnd)
                                    addTextChangedListener(textWatcher)
                                }
                            } else {
                                post {
                                    if (text.isNotEmpty()) {
                                        removeTextChangedListener(textWatcher)
                                        val mentionStart = text.getSpanStart(mentionSpan)
                                        val mentionEnd = text.getSpanEnd(mentionSpan)
                                        // Puts the deleted character back by restoring the whole
                                        // mention, marks the view as selected, and leaves the
                                        // cursor at the mention's end. The next deletion then hits
                                        // the isSelected branch and removes the mention entirely.
                                        text.replace(mentionStart, mentionEnd, spannedText)
                                        isSelected = true
                                        setSelection(text.getSpanEnd(mentionSpan))
                                        addTextChangedListener(textWatcher)
                                    }
                                }
                            }
                        }
                    }
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Empty text leaves the state and indices unchanged.
                if (TextUtils.isEmpty(s)) return

                if (mentionState == InputMentionsManager.MentionState.MENTION) {
                    endIndex = start + count
                    // The edit ended before the query start, e.g. the "@" at 3 was deleted and
                    // endIndex became 3 while startIndex is 4, so mention mode ends.
                    if (endIndex < startIndex) {
                        mentionState = InputMentionsManager.MentionState.TEXT
                    } else if (endIndex - startIndex >= 2) {
                        timerForMentions?.cancel()
                        timerForMentions = Timer()
                        // The query is captured now, so later edits do not change what the pending
                        // lookup sends. The lookup then runs on the Timer's thread after 500 ms,
                        // only if no newer keystroke cancelled it, and only when a social activity
                        // id has been set.
                        val query = s!!.subSequence(startIndex, endIndex).toString()
                        timerForMentions!!.debounce(500) {
                            socialActivityId?.let {
                                userCommentViewModel.retrieveMentionedUsers(
                                    it,
                                    query
                                )
                            }
                        }

                    }
                } else if (before == 0) {
                    val c = s!![start].toString()
                    if (c == "@") {
                        mentionState = InputMentionsManager.MentionState.MENTION
                        startIndex = start + 1
                        EventBus.getDefault().post(CommentMentionBeginEvent())
                    }
                }
            }

            override fun afterTextChanged(editable: Editable?) {
                //NOT IMPLEMENTED
            }
        }
    }

    /**
     * Leaving mention mode clears both indices, so any later selection must read them before
     * switching to TEXT.
     */
    private fun processState(mentionState: InputMentionsManager.MentionState) {
        if (mentionState == InputMentionsManager.MentionState.TEXT) {
            startIndex = -1
            endIndex = -1
        }
        EventBus.getDefault().post(CommentMentionStateChangedEvent(mentionState))
    }

    /**
     * Schedules block to run once after time milliseconds. Cancelling the Timer drops it.
     */
    internal fun Timer.debounce(time: Long, block: () -> Unit) {
        schedule(object : TimerTask() {
            override fun run() {
                block.invoke()
            }
        }, time)
    }

    /**
     * Styles the range from the "mention" custom style. The colour defaults to black when no
     * colour is set. The size is scaled by 1.2 on tablets, so 14 becomes 16 (16.8 truncated). The
     * font falls back to the default typeface name when no font key exists. A typeface that cannot
     * be found is logged, and the span is set anyway.
     */
    fun addMentionStyleSpans(
        event: SelectMentionedUserEvent,
        startIndex: Int,
        endIndex: Int
    ) {
        inputView?.apply {
            val mentionStyle = styleManager.customStyle("mention")

            var color = Color.BLACK
            var size = 0

            mentionStyle["color"]?.run {
                color = ColorUtils.representedColor(this as String)
            }

            text.setSpan(
                MentionSpan(
                    event.mentionedUser.identifier,
                    event.mentionedUser.displayName,
                    color,
                ) { },
                startIndex,
                endIndex,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )

            mentionStyle["size"]?.run {
                size = ValuesUtils.integerFromObject(this)
                val factor = if (StyleManager.isTablet()) 1.2F else 1.0F
                text.setSpan(
                    AbsoluteSizeSpan((size * factor).toInt(), true),
                    startIndex,
                    endIndex,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }

            mentionStyle["font"]?.run {
                val typeFace = TypefacesManager.sharedInstance()
                    .typefaceForName(this as String)
                typeFace ?: LogUtils.e("MentionMarkup", "Font $this not specified in fonts.json")
                text.setSpan(
                    TextTypefaceSpan(typeFace),
                    startIndex,
                    endIndex,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )

            } ?: run {
                val typeFace = TypefacesManager.sharedInstance()
                    .typefaceForName(StyleManager.sharedInstance().defaultTypefaceName)
                typeFace ?: LogUtils.e(
                    "MentionMarkup",
                    "Default font ${StyleManager.sharedInstance().defaultTypefaceName} not specified in fonts.json"
                )
                text.setSpan(
                    TextTypefaceSpan(typeFace),
                    startIndex,
                    endIndex,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }
    }

    fun addMentionMarkups(): String {
        inputView?.let { editText ->
            val editableFactory = Editable.Factory.getInstance()
            // Works on a copy, so the view's text and spans are left unchanged.
            val editable = editableFactory.newEditable(editText.text)

            val mentions = editable.getSpans(0, editable.length, MentionSpan::class.java)
                .sortedByDescending {
                    editable.getSpanStart(it)
                }
            for (mentionSpan in mentions) {
                // The closing tag goes in first so the span start used next is not shifted.
                // Example: "hi Ann" with "Ann" at 3..6 and id 42 becomes hi <mention
                // id="42">Ann</mention>.
                editable.insert(editable.getSpanEnd(mentionSpan), "</mention>")
                editable.insert(
                    editable.getSpanStart(mentionSpan),
                    "<mention id=\"" + mentionSpan.learnerID + "\">"
                )
            }
            return editable.toString()

        }

        // Returned once dispose has cleared the view.
        return ""
    }

    fun setSocialActivityId(socialActivityId: String?) {
        this.socialActivityId = socialActivityId
    }

    fun dispose() {
        // After this call, every method that needs the view does nothing.
        inputView = null
    }

    fun selectMentionedUserEventAction(event: SelectMentionedUserEvent) {
        inputView?.apply {
            if (event.mentionedUser.displayName != null) {
                // Copies the indices before switching to TEXT, because that switch resets them to
                // -1. Example: "hi @jo" with startIndex 4 and endIndex 6 replaces 3..6 with
                // "Joan", giving a span over 3..7 and the cursor at 7.
                val startMentionIndex = startIndex - 1
                val endMentionIndex = endIndex
                mentionState = InputMentionsManager.MentionState.TEXT
                this.text.replace(
                    startMentionIndex,
                    endMentionIndex,
                    event.mentionedUser.displayName
                )

                addMentionStyleSpans(
                    event,
                    startMentionIndex,
                    startMentionIndex + (event.mentionedUser.displayName?.length ?: 0)
                )

                this.setSelection(startMentionIndex + event.mentionedUser.displayName.length)
                this.movementMethod = LinkMovementMethod.getInstance()

                // Dispatches a space key-down to the view after the mention.
                val inputConnection: InputConnection = BaseInputConnection(this, true)
                inputConnection.sendKeyEvent(
                    KeyEvent(
                        KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_SPACE
                    )
                )
            }
        }
    }
}
