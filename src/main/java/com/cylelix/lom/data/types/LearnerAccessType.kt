/*
 * Maps learner access settings between enum entries and their string or integer codes. Both
 * lookups go through maps built once from values(), and VISIBLE is handed to
 * CollectionUtils.getOrDefault as the default.
 */
package com.cylelix.lom.data.types

import com.cylelix.framework.utils.CollectionUtils

enum class LearnerAccessType(
        val intValue: Int,
        val value: String
) {

    VISIBLE(0, "visible"),
    DOWNLOADABLE(1, "downloadable");

    companion object {

        @JvmStatic
        fun fromString(stringValue: String?): LearnerAccessType {
            return CollectionUtils.getOrDefault(stringTypeMap, stringValue, VISIBLE)
        }

        @JvmStatic
        fun fromInteger(integerValue: Int): LearnerAccessType {
            return CollectionUtils.getOrDefault(intTypeMap, integerValue, VISIBLE)
        }

        /**
         * Keyed by intValue, so fromInteger(1) finds DOWNLOADABLE. associateBy keeps only the last
         * entry for a repeated key, so the codes must stay unique.
         */
        private val intTypeMap = LearnerAccessType.values().associateBy { it.intValue }
        private var stringTypeMap = LearnerAccessType.values().associateBy { it.value }
    }

}
