package com.cylelix.lom.events

// Asks the main activity to start an outside intent: contact mail, share or rate the application.
class IntentEvent(val eventType: IntentEventType) {

    /**
     * One outside action per value; the main activity chooses which intent to start.
     */
    enum class IntentEventType {
        SendContactMail,
        ShareApplication,
        RateApplication
    }
}
