/*
 * Maps profile indicator strings to enum entries through a value-keyed map, with UNKNOWN as the
 * default handed to CollectionUtils.getOrDefault.
 */
package com.cylelix.lom.data.types

import com.cylelix.framework.utils.CollectionUtils

enum class ProfileIndicatorType(
        val value: String
) {

    UNKNOWN("unknown"),
    TIME("time"),
    STUDIOUSNESS("studiousness"),
    COMPLETED_TRAININGS("completedTrainings"),
    TOTAL_POINTS("totalPoints"),
    TOTAL_PROGRESS("totalProgress"),
    METADATA("metadata");

    companion object {

        @JvmStatic
        fun fromString(stringValue: String?) : ProfileIndicatorType {
            return CollectionUtils.getOrDefault(stringTypeMap, stringValue, UNKNOWN)
        }

        /**
         * Keys keep their camel case, so "totalPoints" resolves to TOTAL_POINTS, while
         * "TOTAL_POINTS" is not a key.
         */
        private var stringTypeMap = ProfileIndicatorType.values().associateBy { it.value }
    }

}
