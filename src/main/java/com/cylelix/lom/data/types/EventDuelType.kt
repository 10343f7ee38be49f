/*
 * Maps duel event codes, as a string or an integer, to their enum constant through two lookup maps
 * built once from values(). UNKNOWN is passed as the fallback for a code with no match, so
 * fromInteger(2) is RESULT and fromInteger(7) is UNKNOWN.
 */
package com.cylelix.lom.data.types

import com.cylelix.framework.utils.CollectionUtils

/**
 * Quiz duel events (push "type" and duel communications "type")
 */
enum class EventDuelType(val value: String, val intValue: Int) {
    UNKNOWN("", 0),
    DUEL("duel", 1),
    RESULT("result", 2);

    companion object {
        private val intTypeMap = EventDuelType.values().associate { it.intValue to it }
        private var stringTypeMap = EventDuelType.values().associate { it.value to it }

        @JvmStatic
        fun fromInteger(integerValue: Int): EventDuelType = CollectionUtils.getOrDefault(intTypeMap, integerValue, UNKNOWN)

        @JvmStatic
        fun fromString(stringValue: String?): EventDuelType = CollectionUtils.getOrDefault(stringTypeMap, stringValue, UNKNOWN)
    }
}
