package com.cylelix.lom.utils.messages

/**
 * A message shown to the user through the [MessageQueue], one at a time.
 */
abstract class MessageDescription {

    /**
     * Shows the message (on the main thread); [onDismissed] must run once the user is done with it,
     * so that the queue goes on with the next message.
     */
    abstract fun show(onDismissed: Runnable)
}
