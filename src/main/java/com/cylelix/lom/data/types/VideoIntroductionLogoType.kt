/*
 * Resolves a logo placement string such as "centered" to its constant, with TOP as the fallback.
 */
package com.cylelix.lom.data.types

import com.cylelix.framework.utils.CollectionUtils

/**
 * value is a var, but the lookup map is built once, so reassigning it would not change lookups.
 */
enum class VideoIntroductionLogoType private constructor(var value: String)  {
    TOP ("top"),
    CENTERED("centered"),
    ANIMATED("animated");


    companion object {
        private var stringTypeMap: Map<String, VideoIntroductionLogoType>
        init {
            stringTypeMap = VideoIntroductionLogoType.values().associateBy { it.value }
        }

        @JvmStatic
        fun fromString(stringValue: String?): VideoIntroductionLogoType {
            return CollectionUtils.getOrDefault(stringTypeMap, stringValue, TOP)
        }
    }
}
