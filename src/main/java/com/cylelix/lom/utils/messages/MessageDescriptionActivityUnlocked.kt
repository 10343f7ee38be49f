package com.cylelix.lom.utils.messages

import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.dialogs.messages.MessagePopupFragment
import com.cylelix.lom.events.NavigationEvent
import com.cylelix.lom.extensions.localized
import org.greenrobot.eventbus.EventBus

/**
 * Tells the learner that, now that an activity is done, shaking the device proposes a random
 * activity (Shake & Learn).
 */
class MessageDescriptionActivityUnlocked : MessageDescription() {

    override fun show(onDismissed: Runnable) {
        val popup = MessagePopupFragment.newInstance()
        popup.showMessage(localized(MESSAGE_KEY), AssetsManager.sharedInstance().imageForFile(IMAGE_FILE))
        // The queue stays blocked until this listener runs, so the popup must report its
        // dismissal.
        popup.setDismissListener { onDismissed.run() }
        // The popup is shown through a navigation event; whoever handles NavigationEvent pushes
        // it.
        EventBus.getDefault().post(NavigationEvent.pushModalEvent(popup))
    }

    companion object {
        private const val MESSAGE_KEY = "ShakeAndLearnPopup.activityUnlocked.message"
        private const val IMAGE_FILE = "ui/popup/shake_and_learn.png"
    }
}
