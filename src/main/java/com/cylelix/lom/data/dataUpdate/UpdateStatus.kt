package com.cylelix.lom.data.dataUpdate

import com.cylelix.framework.utils.CollectionUtils

/**
 * Flag of the content items (coachings, sequences, toolbox categories) telling what the last update did to them:
 * nothing, added them or changed them. The item's "status" attribute holds its intValue.
 */
enum class UpdateStatus(val intValue: Int) {
    DEFAULT(0),
    NEW(1),
    UPDATED(2);

    companion object {
        /**
         * Built once, from intValue to constant.
         */
        private val intTypeMap = UpdateStatus.values().associate { it.intValue to it }

        /**
         * An unknown value gives DEFAULT; for example, 5 gives DEFAULT.
         */
        @JvmStatic
        fun fromInteger(intValue: Int): UpdateStatus = CollectionUtils.getOrDefault(intTypeMap, intValue, DEFAULT)
    }
}
