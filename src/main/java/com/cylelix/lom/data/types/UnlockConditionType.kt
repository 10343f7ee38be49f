/*
 * Maps each unlock condition kind to a string key, an integer key and an optional strategy class,
 * and resolves incoming strings or integers back to a constant. Both lookups use maps built once
 * from values() and pass DEFAULT to CollectionUtils.getOrDefault as the fallback.
 */
package com.cylelix.lom.data.types

import com.cylelix.framework.utils.CollectionUtils
import com.cylelix.lom.utils.unlockConditions.strategies.demo.UnlockConditionManagerStrategyDemo
import com.cylelix.lom.utils.unlockConditions.strategies.live.UnlockConditionManagerStrategyLiveSession
import com.cylelix.lom.utils.unlockConditions.strategies.nearable.UnlockConditionManagerStrategyNearable
import com.cylelix.lom.utils.unlockConditions.strategies.pinCode.UnlockConditionManagerStrategyPin
import com.cylelix.lom.utils.unlockConditions.strategies.purchase.UnlockConditionManagerStrategyPurchase

/**
 * strategyClass is null for DEFAULT and DATE; the other five constants each carry a strategy
 * class.
 */
enum class UnlockConditionType private constructor(val value: String, val intValue: Int, val strategyClass: Class<*>?)  {
    DEFAULT("default", 0, null),
    PIN_CODE("pin", 1, UnlockConditionManagerStrategyPin::class.java),
    DATE("date", 2, null),
    PURCHASE("purchase", 3, UnlockConditionManagerStrategyPurchase::class.java),
    NEARABLE("nearable", 4, UnlockConditionManagerStrategyNearable::class.java),
    LIVE_SESSION("livesession", 5, UnlockConditionManagerStrategyLiveSession::class.java),
    DEMO("demo", 6, UnlockConditionManagerStrategyDemo::class.java);

    companion object {
        /**
         * The integer keys 0 to 6 are unique, so associateBy keeps one entry per constant:
         * fromInteger(2) gives DATE, while fromInteger(9) finds no entry and falls back to
         * DEFAULT.
         */
        private val intTypeMap = UnlockConditionType.values().associateBy { it.intValue }

        private var stringTypeMap: Map<String, UnlockConditionType>
        init {
            stringTypeMap = UnlockConditionType.values().associateBy { it.value }
        }

        @JvmStatic
        fun fromInteger(integerValue: Int): UnlockConditionType {
            return CollectionUtils.getOrDefault(intTypeMap, integerValue, DEFAULT)
        }

        @JvmStatic
        fun fromString(stringValue: String?): UnlockConditionType {
            return CollectionUtils.getOrDefault(stringTypeMap, stringValue, DEFAULT)
        }
    }


}
