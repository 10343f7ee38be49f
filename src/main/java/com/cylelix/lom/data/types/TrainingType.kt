/*
 * Maps training kinds to their stored codes and entity names; fromInteger and fromString look
 * codes up in companion maps built from values() and pass DEFAULT as the default for unknown
 * codes.
 */
package com.cylelix.lom.data.types

import com.cylelix.framework.utils.CollectionUtils

/**
 * Training types
 */
enum class TrainingType(val value: String, val intValue: Int, val entityName: String) {
    /**
     * The stored string for DEFAULT is "coaching", so fromString("coaching") returns DEFAULT,
     * while the enum name "default" matches no entry.
     */
    DEFAULT("coaching", 0, "Training"),
    WEB_CONTENT("webContent", 1, "TrainingWebContent");

    companion object {
        private val intTypeMap = TrainingType.values().associate { it.intValue to it }
        private var stringTypeMap = TrainingType.values().associate { it.value to it }

        @JvmStatic
        fun fromInteger(integerValue: Int): TrainingType = CollectionUtils.getOrDefault(intTypeMap, integerValue, DEFAULT)

        @JvmStatic
        fun fromString(stringValue: String?): TrainingType = CollectionUtils.getOrDefault(stringTypeMap, stringValue, DEFAULT)
    }
}
