/*
 * Converts integer codes and string names into TipType constants using two lookup maps built once
 * from the enum's values, with DEFAULT passed as the fallback.
 */
package com.cylelix.lom.data.types

import com.cylelix.framework.utils.CollectionUtils

enum class TipType(val value: String, val intValue: Int) {
    DEFAULT("default", 0),
    AUTHOR("author", 1);

    companion object {
        /**
         * If two constants share an intValue or value, associate keeps only the later one, so each
         * code must stay unique.
         */
        private val intTypeMap = TipType.values().associate { it.intValue to it }
        private var stringTypeMap = TipType.values().associate { it.value to it }

        @JvmStatic
        fun fromInteger(integerValue: Int): TipType = CollectionUtils.getOrDefault(intTypeMap, integerValue, DEFAULT)

        @JvmStatic
        fun fromString(stringValue: String?): TipType = CollectionUtils.getOrDefault(stringTypeMap, stringValue, DEFAULT)
    }
}
