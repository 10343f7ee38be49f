/*
 * Resolves a profile indicator format string, "int" or "string", to its enum entry, giving STRING
 * to CollectionUtils.getOrDefault as the default.
 */
package com.cylelix.lom.data.types

import com.cylelix.framework.utils.CollectionUtils

enum class ProfileIndicatorFormatType(
        val value: String
) {
    INT("int"),
    STRING("string");

    companion object {

        @JvmStatic
        fun fromString(stringValue: String?): ProfileIndicatorFormatType {
            return CollectionUtils.getOrDefault(stringTypeMap, stringValue, STRING)
        }

        private var stringTypeMap = ProfileIndicatorFormatType.values().associateBy { it.value }
    }

}
