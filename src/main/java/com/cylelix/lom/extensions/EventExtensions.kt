package com.cylelix.lom.extensions

import org.greenrobot.eventbus.EventBus

/** Posts [event] on the default EventBus (from any object: view, fragment, view model...) */
fun Any.postEvent(event: Any) {
    // Only subscribers registered on the default EventBus instance receive the event.
    EventBus.getDefault().post(event)
}
