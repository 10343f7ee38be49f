/*
 * Turns typed comment text into a link preview: each edit restarts a one-second debounce, after
 * which the first web URL in the input is sent to Social.getLinkPreview and the response is posted
 * on the EventBus as an AddCommentMediaDataEvent carrying LinkMediaData. Previews are requested
 * only once an InputMentionsManager has been set and reports the TEXT mention state. After dispose
 * clears inputView, the watcher returned by configureURLTextWatcher stops scheduling work.
 */
package com.cylelix.lom.comments.utils

import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.widget.EditText
import com.cylelix.framework.utils.LogUtils
import com.cylelix.lom.AbstractActivityWithOptions
import com.cylelix.lom.comments.model.LinkMediaData
import com.cylelix.lom.events.comments.AddCommentMediaDataEvent
import com.cylelix.lom.wsTom.services.api.Social
import com.vdurmont.emoji.EmojiManager
import io.reactivex.rxjava3.kotlin.subscribeBy
import org.greenrobot.eventbus.EventBus
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import java.util.regex.Matcher

class InputLinkURLManager(var inputView: EditText?) {
    //region properties
    private var inputMentionsManager: InputMentionsManager? = null
    private var timerForPreviewLink: Timer? = null
    //endregion

    fun setInputMentionsManager(inputMentionsManager: InputMentionsManager) {
        this.inputMentionsManager = inputMentionsManager
    }

    //region url text watcher
    fun configureURLTextWatcher(): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                inputView?.let { inputView ->
                    timerForPreviewLink?.cancel()
                    timerForPreviewLink = Timer()

                    timerForPreviewLink!!.debounce(1000) {
                        // This block runs on the Timer's own background thread and reads the text
                        // as it stands when the delay ends, not when the change happened.
                        val url: String = pullFirstLink(inputView.text.toString())
                        if (url.isNotEmpty()) {
                            inputMentionsManager?.let {
                                if (it.mentionState == InputMentionsManager.MentionState.TEXT) {
                                    com.cylelix.framework.utils.LogUtils.i("[previewURL]", url)
                                    configureLinksPreview(url)
                                }
                            }
                        }
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        }
    }
    //endregion

    //region links preview utils
    private fun Timer.debounce(time: Long, block: () -> Unit) {
        this.schedule(object : TimerTask() {
            override fun run() {
                block()
            }
        }, time)
    }

    /**
     * Matches containing emoji are dropped and the earliest remaining one is returned, or an empty
     * string when none is left; for "see a.com and b.org" it returns a.com.
     */
    private fun pullFirstLink(text: String): String {
        val links = mutableListOf<String>()
        val matcher: Matcher = Patterns.WEB_URL.matcher(text)
        while (matcher.find()) {
            val url: String = matcher.group()
            if (!EmojiManager.containsEmoji(url)) {
                links.add(url)
            }
        }

        return if (links.isEmpty()) "" else links.first()
    }

    private fun configureLinksPreview(url: String) {
        val params = HashMap<String, Any>()
        params["url"] = url

        (inputView?.context as? AbstractActivityWithOptions)?.apply {
            // The request is made only when the input's context is an AbstractActivityWithOptions,
            // whose manageObservable receives the subscription; errors are only logged, so no
            // media event is posted for them.
            manageObservable(
                    Social.getLinkPreview(params)
                            .subscribeBy(
                        onError = {
                            LogUtils.e("linkPreview ON ERROR : ${it.message}")
                            it.printStackTrace()
                        },
                        onNext = {
                            LogUtils.i("linkPreview ON NEXT : ${it.response}")

                            it.response.getPreviewTitle()?.isNotEmpty()
                            val media = LinkMediaData(
                                    mediaURL = url,
                                    thumbnailURL = it.response.getPreviewThumbnail(),
                                    title = it.response.getPreviewTitle(),
                                    description = it.response.getPreviewDescription())
                            EventBus.getDefault().post(AddCommentMediaDataEvent(media))
                        }
                    )
            )
        }
    }
    //endregion

    //region utils
    fun dispose() {
        // After this, onTextChanged no longer cancels or schedules timers, because its inputView
        // check fails.
        inputView = null
    }
    //endregion
}
