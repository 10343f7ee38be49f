/*
 * Converts a card survey layout code into its constant, from the integer 0 or 1 or the string
 * "slider" or "openText". SLIDER is passed as the default to both lookups. String keys are exactly
 * the value strings, so "opentext" has no entry of its own.
 */
package com.cylelix.lom.data.types

import com.cylelix.framework.utils.CollectionUtils

enum class CardSurveyLayoutType(val value: String, val intValue: Int) {
	SLIDER("slider", 0),
	OPEN_TEXT("openText", 1);

	companion object {
		private val intTypeMap: Map<Int, CardSurveyLayoutType> = CardSurveyLayoutType.values().associateBy { it.intValue }
		private var stringTypeMap: Map<String, CardSurveyLayoutType> = CardSurveyLayoutType.values().associateBy { it.value }

		@JvmStatic
		fun fromInteger(integerValue: Int): CardSurveyLayoutType {
			return CollectionUtils.getOrDefault(intTypeMap, integerValue, SLIDER)
		}

		@JvmStatic
		fun fromString(stringValue: String?): CardSurveyLayoutType {
			return CollectionUtils.getOrDefault(stringTypeMap, stringValue, SLIDER)
		}
	}
}
