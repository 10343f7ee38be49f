/*
 * Maps step kinds to their stored string and integer codes and back; fromInteger and fromString
 * look codes up in companion maps built from values(), passing STANDARD as the default.
 */
package com.cylelix.lom.data.types

import com.cylelix.framework.utils.CollectionUtils

/**
 * Step types
 */
enum class StepType(val value: String, val intValue: Int) {
    STANDARD("standard", 0),
    EXERCISE("exercise", 1);

    companion object {
        private val intTypeMap = StepType.values().associate { it.intValue to it }
        private var stringTypeMap = StepType.values().associate { it.value to it }

        @JvmStatic
        fun fromInteger(integerValue: Int): StepType = CollectionUtils.getOrDefault(intTypeMap, integerValue, STANDARD)

        @JvmStatic
        fun fromString(stringValue: String?): StepType = CollectionUtils.getOrDefault(stringTypeMap, stringValue, STANDARD)
    }
}
