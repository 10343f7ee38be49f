package com.cylelix.lom.data

import android.os.SystemClock
import com.cylelix.lom.data.model.impl.Card
import java.util.Date

/**
 * The time spent on an activity being played (a sequence, a communication or an exercise), counted
 * while the activity is on screen (paused and resumed with it), and the events that happened during
 * it (media played...), reported with its session.
 */
class TrackingData(val trackingID: String, val type: Type, val data: Any?) {

    enum class Type {
        SEQUENCE,
        COMMUNICATION,
        EXERCISE
    }

    /** When the activity started */
    var startDate: Date = Date()
        private set

    /**
     * Milliseconds counted in the running spans already ended. resumedAt is the start of the
     * current span on the elapsedRealtime clock, which changes of the wall clock don't affect.
     */
    private var elapsedBeforeResume = 0L
    private var resumedAt: Long? = null
    private var state = State.CREATED

    private enum class State { CREATED, RUNNING, PAUSED, STOPPED, CANCELLED }

    /** The events of the session: "type", "date" (seconds), "timeElapsed" (seconds), "card" and the event's data */
    val sessionEvents: MutableList<Map<String, Any?>> = ArrayList()

    /** Time spent on the activity, in milliseconds */
    val timeElapsed: Long
        get() = elapsedBeforeResume + (resumedAt?.let { SystemClock.elapsedRealtime() - it } ?: 0L)

    /**
     * Restarts from any state. The time and the events of a previous run are dropped.
     */
    fun start() {
        startDate = Date()
        elapsedBeforeResume = 0L
        sessionEvents.clear()
        resumedAt = SystemClock.elapsedRealtime()
        state = State.RUNNING
    }

    fun pause() {
        // Only a running activity pauses, so a second pause doesn't count the span twice. For
        // example, 30s running, then paused, then 5s running after resume, gives 35000ms.
        if (state != State.RUNNING) {
            return
        }
        elapsedBeforeResume = timeElapsed
        resumedAt = null
        state = State.PAUSED
    }

    fun resume() {
        if (state != State.PAUSED) {
            return
        }
        resumedAt = SystemClock.elapsedRealtime()
        state = State.RUNNING
    }

    fun stop() {
        // The time is frozen here. Stopping while paused keeps the time already counted, and
        // resume does nothing after a stop.
        if (state == State.RUNNING) {
            elapsedBeforeResume = timeElapsed
            resumedAt = null
        }
        state = State.STOPPED
    }

    fun cancel() {
        // The running span is dropped without being counted. Time counted before the last resume
        // is kept.
        resumedAt = null
        state = State.CANCELLED
    }

    fun addEvent(eventType: String, card: Card?, eventData: Map<String, Any>) {
        val event = LinkedHashMap<String, Any?>()
        event[EVENT_TYPE_KEY] = eventType
        // Whole seconds since the epoch, while timeElapsed is fractional. For example, 12345ms
        // gives 12.345.
        event[EVENT_DATE_KEY] = System.currentTimeMillis() / 1000
        event[EVENT_TIME_ELAPSED_KEY] = timeElapsed / 1000.0
        card?.let { event[EVENT_CARD_KEY] = it.uid }
        // The event's data is put last, so its keys override the standard ones.
        event.putAll(eventData)
        sessionEvents.add(event)
    }

    override fun toString(): String {
        return "TrackingData(id=$trackingID, type=$type, state=$state, start=$startDate, timeElapsed=${timeElapsed}ms, events=${sessionEvents.size})"
    }

    companion object {
        private const val EVENT_TYPE_KEY = "type"
        private const val EVENT_DATE_KEY = "date"
        private const val EVENT_TIME_ELAPSED_KEY = "timeElapsed"
        private const val EVENT_CARD_KEY = "card"
    }
}
