/*
 * Maps install dialog codes, as a string or an integer, to DOWNLOAD, UPDATE or MEDIAS through two
 * maps built once from values(). An unmatched code gives DOWNLOAD, so fromInteger(2) is MEDIAS and
 * fromInteger(9) is DOWNLOAD.
 */
package com.cylelix.lom.data.types

import com.cylelix.framework.utils.CollectionUtils

/**
 * What the install dialog of a training does
 */
enum class InstallDialogType(val value: String, val intValue: Int) {
    DOWNLOAD("download", 0),
    UPDATE("update", 1),
    MEDIAS("medias", 2);

    companion object {
        private val intTypeMap = InstallDialogType.values().associate { it.intValue to it }
        private var stringTypeMap = InstallDialogType.values().associate { it.value to it }

        @JvmStatic
        fun fromInteger(integerValue: Int): InstallDialogType = CollectionUtils.getOrDefault(intTypeMap, integerValue, DOWNLOAD)

        @JvmStatic
        fun fromString(stringValue: String?): InstallDialogType = CollectionUtils.getOrDefault(stringTypeMap, stringValue, DOWNLOAD)
    }
}
