package com.cylelix.lom.comments

import android.view.View
import com.cylelix.lom.events.comments.mentions.CloseMentionedUserEvent
import org.greenrobot.eventbus.EventBus

/**
 * A click on the mentioned users list outside of its rows closes it (the input goes back to text).
 */
internal object CommentsFragmentConfigureStyleClosure : (View) -> Unit {
    override fun invoke(view: View) {
        // Whoever subscribes to CloseMentionedUserEvent on the default bus closes the list; this
        // object holds no state.
        EventBus.getDefault().post(CloseMentionedUserEvent())
    }
}
