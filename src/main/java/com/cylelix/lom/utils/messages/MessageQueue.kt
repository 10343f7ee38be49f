package com.cylelix.lom.utils.messages

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.cylelix.lom.AbstractFragment
import com.cylelix.lom.AbstractMainActivity
import com.cylelix.lom.LOMCoreApplication
import com.cylelix.modules.appLife.AppLife
import com.cylelix.modules.appLife.listeners.ActivitySpyBase
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Messages (popups, banners) waiting to be shown, one at a time, in the order they were posted.
 * They show when the screen on top allows it (AbstractFragment.allowMessageQueuePopups of the main
 * activity's current fragment); a [ForceMessageEnqueuedEvent] shows all the waiting ones whatever
 * the screen, then the queue posts a [MessageQueueEmptyEvent] (right away when nothing waits).
 */
object MessageQueue {

    /** Post it to show the waiting messages now; a [MessageQueueEmptyEvent] follows when they are all dismissed */
    class ForceMessageEnqueuedEvent {
        /**
         * Creating the event forces the MessageQueue object to initialize, and its init block
         * registers it on the bus before post() runs.
         */
        init {
            // the queue must be listening before this event is posted
            MessageQueue.listen()
        }
    }

    /** Posted when the queue has nothing more to show after a [ForceMessageEnqueuedEvent] */
    class MessageQueueEmptyEvent

    private val handler = Handler(Looper.getMainLooper())
    /**
     * This state is only touched on the main thread: through runOnMainThread, the MAIN subscriber
     * and onResume.
     */
    private val messages = ArrayDeque<MessageDescription>()
    private var displayedMessage: MessageDescription? = null
    private var forced = false

    private val activitySpy = object : ActivitySpyBase() {
        override fun onResume(activity: Activity) {
            processQueue()
        }
    }

    init {
        EventBus.getDefault().register(this)
        // Every activity resume retries the queue, so messages held back by a screen show once an
        // allowing screen is back.
        AppLife.register(activitySpy, true)
    }

    internal fun listen() {
        // initializing this object registers it
    }

    @JvmStatic
    fun postMessage(message: MessageDescription) {
        runOnMainThread {
            messages.addLast(message)
            processQueue()
        }
    }

    /** Drops the waiting messages (the one on screen, if any, stays) */
    @JvmStatic
    fun flush() {
        runOnMainThread { messages.clear() }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ForceMessageEnqueuedEvent) {
        // The flag stays set until the queue empties, so messages posted in the meantime also
        // bypass popupsAllowed.
        forced = true
        processQueue()
    }

    private fun processQueue() {
        if (displayedMessage != null) {
            return
        }
        if (messages.isEmpty()) {
            if (forced) {
                forced = false
                EventBus.getDefault().post(MessageQueueEmptyEvent())
            }
            return
        }
        if (!forced && !popupsAllowed()) {
            return
        }
        val message = messages.removeFirst()
        displayedMessage = message
        // The flag and the identity check make repeated dismiss callbacks do nothing, so a message
        // calling onDismissed twice cannot skip the next one.
        var dismissed = false
        message.show(Runnable {
            runOnMainThread {
                if (!dismissed && displayedMessage === message) {
                    dismissed = true
                    displayedMessage = null
                    processQueue()
                }
            }
        })
    }

    private fun popupsAllowed(): Boolean {
        // With no current activity, or one that is not the main activity, popups wait.
        val activity = (LOMCoreApplication.get() as? LOMCoreApplication)?.applicationStateTracker?.currentActivity
        if (activity !is AbstractMainActivity) {
            return false
        }
        val currentFragment = activity.currentFragment
        return currentFragment is AbstractFragment && currentFragment.allowMessageQueuePopups()
    }

    private fun runOnMainThread(action: () -> Unit) {
        // On the main thread the action runs inline, so postMessage there may show the message
        // before it returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action()
        } else {
            handler.post(action)
        }
    }
}
