/*
 * Converts search section codes, given by string value or intValue, to enum entries that also
 * carry a localization key for the section title. Both lookups use maps built from values(), with
 * TRAININGS as the default.
 */
package com.cylelix.lom.data.types

import com.cylelix.framework.utils.CollectionUtils

enum class SearchType(
        val value: String,
        val intValue: Int,
        val localizableKey: String
) {

    TRAININGS("trainings", 400, "SearchViewController.section.trainings"),
    ARTICLES("articles", 401, "SearchViewController.section.articles"),
    TOOLBOXES("toolboxes", 402, "SearchViewController.section.toolboxes");

    companion object {

        @JvmStatic
        fun fromString(stringValue: String?): SearchType {
            return CollectionUtils.getOrDefault(stringTypeMap, stringValue, TRAININGS)
        }

        @JvmStatic
        fun fromInteger(integerValue: Int): SearchType {
            return CollectionUtils.getOrDefault(intTypeMap, integerValue, TRAININGS)
        }

        /**
         * Keyed by intValue, so fromInteger(402) finds TOOLBOXES. The codes start at 400, so 0 is
         * not a key.
         */
        private val intTypeMap = SearchType.values().associateBy { it.intValue }
        private var stringTypeMap = SearchType.values().associateBy { it.value }
    }
}
