/*
 * Maps each coaching type between its string value, its integer value and an entity name. Lookups
 * use two maps built once from values(). Both fromInteger and fromString pass STANDARD to
 * CollectionUtils.getOrDefault as the fallback; for example, fromInteger(1) looks up key 1, which
 * maps to TOOLBOX.
 */
package com.cylelix.lom.data.types

import com.cylelix.framework.utils.CollectionUtils

/**
 * Coaching types
 */
enum class CoachingType(val value: String, val intValue: Int, val entityName: String) {
    STANDARD("standard", 0, "Coaching"),
    TOOLBOX("toolbox", 1, "CoachingToolbox");

    companion object {
        private val intTypeMap = CoachingType.values().associate { it.intValue to it }
        private var stringTypeMap = CoachingType.values().associate { it.value to it }

        @JvmStatic
        fun fromInteger(integerValue: Int): CoachingType = CollectionUtils.getOrDefault(intTypeMap, integerValue, STANDARD)

        @JvmStatic
        fun fromString(stringValue: String?): CoachingType = CollectionUtils.getOrDefault(stringTypeMap, stringValue, STANDARD)
    }
}
