/*
 * Maps guest access codes, as a string or an integer, to VISIBLE or DOWNLOADABLE through maps
 * keyed by each constant's value. An unmatched code falls back to VISIBLE, so fromInteger(1) gives
 * DOWNLOADABLE and fromInteger(5) gives VISIBLE.
 */
package com.cylelix.lom.data.types

import com.cylelix.framework.utils.CollectionUtils

enum class GuestAccessType(
        val intValue: Int,
        val value: String
) {

    VISIBLE(0, "visible"),
    DOWNLOADABLE(1, "downloadable");

    companion object {

        @JvmStatic
        fun fromString(stringValue: String?): GuestAccessType {
            return CollectionUtils.getOrDefault(stringTypeMap, stringValue, VISIBLE)
        }

        @JvmStatic
        fun fromInteger(integerValue: Int): GuestAccessType {
            return CollectionUtils.getOrDefault(intTypeMap, integerValue, VISIBLE)
        }

        /**
         * The companion's properties are set when it is first loaded, before either lookup can
         * run, even though they are declared below the functions.
         */
        private val intTypeMap = GuestAccessType.values().associateBy { it.intValue }
        private var stringTypeMap = GuestAccessType.values().associateBy { it.value }
    }

}
