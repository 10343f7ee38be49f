/*
 * Resolves a quiz mode string, "duel" or "solo", to its enum entry, with DUEL passed as the
 * default to CollectionUtils.getOrDefault.
 */
package com.cylelix.lom.data.types

import com.cylelix.framework.utils.CollectionUtils

enum class QuizModeType(
        val value: String
) {

    DUEL("duel"),
    SOLO("solo");

    companion object {

        @JvmStatic
        fun fromString(stringValue: String?): QuizModeType {
            return CollectionUtils.getOrDefault(stringTypeMap, stringValue, DUEL)
        }

        private var stringTypeMap = QuizModeType.values().associateBy { it.value }
    }

}
