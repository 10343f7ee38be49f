/*
 * Resolves a recommendation source string such as "activity" or "curiosity" to its enum entry,
 * with UNKNOWN given to CollectionUtils.getOrDefault as the default.
 */
package com.cylelix.lom.data.types

import com.cylelix.framework.utils.CollectionUtils

enum class RecommendationSourceType(
        val value: String
) {
    UNKNOWN("unknown"),
    ACTIVITY("activity"),
    CURIOSITY("curiosity");

    companion object {

        @JvmStatic
        fun fromString(stringValue: String?) : RecommendationSourceType {
            return CollectionUtils.getOrDefault(stringTypeMap, stringValue, UNKNOWN)
        }

        private var stringTypeMap = values().associateBy { it.value }
    }
}
