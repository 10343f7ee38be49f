/*
 * Turns a banner alignment string such as "fullspan" into its enum constant, passing
 * ALIGNMENT_LEFT as the default for strings not among the four values.
 */
package com.cylelix.lom.data.types

import com.cylelix.framework.utils.CollectionUtils

enum class BannerType(val value: String) {
	ALIGNMENT_LEFT("left"),
	ALIGNMENT_CENTER("center"),
	ALIGNMENT_RIGHT("right"),
	ALIGNMENT_FULL_SPAN("fullspan");

	companion object {
		private val stringTypeMap: Map<String, BannerType> = BannerType.values().associateBy { it.value }

		@JvmStatic
		fun fromString(stringValue: String?): BannerType {
			return CollectionUtils.getOrDefault(stringTypeMap, stringValue, ALIGNMENT_LEFT)
		}
	}
}
