/*
 * Lists the card kinds. Each carries a string code, an integer code from 0 to 8 and a separate
 * entity name string. fromInteger and fromString look the code up in maps built from values() and
 * pass INFO as the default.
 */
package com.cylelix.lom.data.types

import com.cylelix.framework.utils.CollectionUtils

enum class CardType(val value: String, val intValue: Int, val entityName: String) {
	INFO("info", 0, "CardInfo"),
	TRANSITION("transition", 1, "CardTransition"),
	QUIZ("quiz", 2, "CardQuiz"),
	FLASH("flash", 3, "CardFlash"),
	SITUATION("situation",4, "CardSituation"),
	EXERCISE("exercise", 5, "CardExercise"),
	MEMO("memo", 6, "CardMemo"),
	SURVEY("survey", 7, "CardSurvey"),
	/**
	 * The string code here is "multipleChoiceQuiz", which differs from both the constant name and
	 * the entity name ending in Question.
	 */
	MULTIPLE_CHOICE("multipleChoiceQuiz", 8, "CardMultipleChoiceQuestion");

	companion object {
		private val intTypeMap: Map<Int, CardType> = CardType.values().associateBy { it.intValue }
		private var stringTypeMap: Map<String, CardType> = CardType.values().associateBy { it.value }

		@JvmStatic
		fun fromInteger(integerValue: Int): CardType {
			return CollectionUtils.getOrDefault(intTypeMap, integerValue, INFO)
		}

		@JvmStatic
		fun fromString(stringValue: String?): CardType {
			return CollectionUtils.getOrDefault(stringTypeMap, stringValue, INFO)
		}
	}
}
