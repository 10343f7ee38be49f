/*
 * Orders the phases of a training update, from downloading to completion, as integer codes;
 * fromInteger maps a stored code back to its phase through a map built from values().
 */
package com.cylelix.lom.data.types

import com.cylelix.framework.utils.CollectionUtils

/**
 * Training Update Statuses
 */
enum class TrainingUpdateStatus(val value: Int) {
    DOWNLOADING(0),
    UPDATING_ASSETS(1),
    UPDATING_DATABASE(2),
    COMPLETION(3);

    companion object {
        private var intTypeMap = TrainingUpdateStatus.values().associate { it.value to it }

        @JvmStatic
        fun fromInteger(intValue: Int): TrainingUpdateStatus = CollectionUtils.getOrDefault(intTypeMap, intValue, DOWNLOADING)
    }
}
