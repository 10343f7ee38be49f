/*
 * Converts message type codes, given as either the string value or the intValue, into enum
 * entries. Both lookups use maps built from values(), with PUSH passed as the default.
 */
package com.cylelix.lom.data.types

import com.cylelix.framework.utils.CollectionUtils

enum class MessageType(
        val intValue: Int,
        val value: String
) {

    TRAINING(0, "training"),
    LINK(1, "weblink"),
    LONG_MESSAGE(2, "longtext"),
    PUSH(3, "push"),
    QUIZ_DUEL(4, "quizduel"),
    VIDEO(5, "video"),
    IMAGE(6, "image");

    companion object {

        @JvmStatic
        fun fromString(stringValue: String?): MessageType {
            return CollectionUtils.getOrDefault(stringTypeMap, stringValue, PUSH)
        }

        @JvmStatic
        fun fromInteger(integerValue: Int): MessageType {
            return CollectionUtils.getOrDefault(intTypeMap, integerValue, PUSH)
        }

        private val intTypeMap = MessageType.values().associateBy { it.intValue }
        /**
         * Keys are the value strings, not the entry names, so LINK is found under "weblink" and
         * LONG_MESSAGE under "longtext".
         */
        private var stringTypeMap = MessageType.values().associateBy { it.value }
    }
}
