/*
 * Maps recommendation algorithm strings to enum entries, each of which carries a localization key
 * for its source message. The lookup goes through a value-keyed map with UNKNOWN as the default.
 */
package com.cylelix.lom.data.types

import com.cylelix.framework.utils.CollectionUtils

enum class RecommendationAlgorithmType(
        val value: String,
        val localizableKey: String
) {
    /**
     * UNKNOWN has an empty localizableKey, unlike every other entry.
     */
    UNKNOWN("unknown", ""),
    SKILL_ASSESSMENT("skillAssessment", "recommendation.sourceMessage.skillsAssessment"),
    /**
     * The lookup key is the long value string, not the shorter entry name ALSO_DID.
     */
    ALSO_DID("learnersWhoDidYourTrainingsAlsoDid", "recommendation.sourceMessage.learnersWhoDidYourTrainingsAlsoDid"),
    MOST_POPULAR_TRAININGS("mostPopularTrainings", "recommendation.sourceMessage.mostPopularTrainings"),
    RECOMMENDATION_QUIZ("recommendationQuiz", "recommendation.sourceMessage.recommendationQuiz");

    companion object {

        @JvmStatic
        fun fromString(stringValue: String?) : RecommendationAlgorithmType {
            return CollectionUtils.getOrDefault(stringTypeMap, stringValue, UNKNOWN)
        }

        private var stringTypeMap = RecommendationAlgorithmType.values().associateBy { it.value }
    }
}
