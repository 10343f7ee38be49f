/*
 * Converts a card quiz layout code into its constant, from the integer 0 or 1 or the string
 * "lines" or "slider". Both lookups pass LINES as the default, so for an unlisted code such as 2
 * the fallback passed in is LINES.
 */
package com.cylelix.lom.data.types

import com.cylelix.framework.utils.CollectionUtils

enum class CardQuizLayoutType(val value: String, val intValue: Int) {
	LINES("lines", 0),
	SLIDER("slider", 1);

	companion object {
		private val intTypeMap: Map<Int, CardQuizLayoutType> = CardQuizLayoutType.values().associateBy { it.intValue }
		private var stringTypeMap: Map<String, CardQuizLayoutType> = CardQuizLayoutType.values().associateBy { it.value }

		@JvmStatic
		fun fromInteger(integerValue: Int): CardQuizLayoutType {
			return CollectionUtils.getOrDefault(intTypeMap, integerValue, LINES)
		}

		@JvmStatic
		fun fromString(stringValue: String?): CardQuizLayoutType {
			return CollectionUtils.getOrDefault(stringTypeMap, stringValue, LINES)
		}
	}
}
