/*
 * Describes each kind of sequence in one enum value: its stored string and integer code, entity
 * name, screen fragment class, whether it counts as scored, localization key and view-model class.
 * The companion builds an integer map and a string map once from values(), and fromInteger and
 * fromString resolve stored codes through them, passing STANDARD to CollectionUtils.getOrDefault
 * as the default for codes not in a map. scoredActivityTypes derives its list from the
 * isScoredActivity flags, so changing a flag here changes that list too.
 */
package com.cylelix.lom.data.types

import com.cylelix.framework.utils.CollectionUtils
import com.cylelix.lom.sequences.challenge.SequenceChallengeFragment
import com.cylelix.lom.sequences.gapFill.SequenceGapFillFragment
import com.cylelix.lom.sequences.mcq.SequenceMultipleChoiceQuizFragment
import com.cylelix.lom.sequences.memo.SequenceMemoFragment
import com.cylelix.lom.sequences.profiling.SequenceProfilingFragment
import com.cylelix.lom.sequences.quiz.SequenceQuizFragment
import com.cylelix.lom.sequences.recommendationQuiz.SequenceRecommendationQuizFragment
import com.cylelix.lom.sequences.regular.SequenceDefaultFragment
import com.cylelix.lom.sequences.skillAssessment.SequenceSkillAssessmentFragment
import com.cylelix.lom.sequences.survey.SequenceSurveyFragment
import com.cylelix.lom.sequences.sushi.SequenceSushiGameFragment
import com.cylelix.lom.sequences.tagCloud.SequenceTagCloudFragment
import com.cylelix.lom.sequences.toolbox.SequenceToolboxFragment
import com.cylelix.lom.sequences.trainingGame.SequenceTrainingGameFragment
import com.cylelix.lom.sequences.viewmodels.BaseSequenceViewModel
import com.cylelix.lom.sequences.viewmodels.SequenceChallengeViewModel
import com.cylelix.lom.sequences.viewmodels.SequenceGapFillViewModel
import com.cylelix.lom.sequences.viewmodels.SequenceMobileCourseViewModel
import com.cylelix.lom.sequences.viewmodels.SequenceMultipleChoiceQuizViewModel
import com.cylelix.lom.sequences.viewmodels.SequenceProfilingViewModel
import com.cylelix.lom.sequences.viewmodels.SequenceSurveyViewModel
import com.cylelix.lom.sequences.viewmodels.SequenceSushiGameViewModel
import com.cylelix.lom.sequences.viewmodels.SequenceTrainingGameViewModel
import com.cylelix.lom.sequences.viewmodels.SequenceWordsPickerViewModel
import com.cylelix.lom.sequences.viewmodels.SequenceWordsPoolViewModel
import com.cylelix.lom.sequences.webContent.SequenceWebContentFragment
import com.cylelix.lom.sequences.wordspicker.SequenceWordsPickerFragment
import com.cylelix.lom.sequences.wordspool.SequenceWordsPoolFragment

/**
 * Sequence types
 */
enum class SequenceType(val value: String, val intValue: Int, val entityName: String, val fragmentClass: Class<*>?, val isScoredActivity: Boolean, val localizableKey: String, val viewModelClass: Class<out BaseSequenceViewModel>) {
    /**
     * INTRODUCTION uses the same fragment and view model as STANDARD and differs in its codes and
     * entity name; because it owns integer 0, fromInteger(0) returns INTRODUCTION rather than the
     * STANDARD default.
     */
    INTRODUCTION("introduction", 0, "SequenceIntroduction", SequenceDefaultFragment::class.java, false, "", SequenceMobileCourseViewModel::class.java),
    STANDARD("standard", 1, "Sequence", SequenceDefaultFragment::class.java, false, "sequenceTypeName.coaching", SequenceMobileCourseViewModel::class.java),
    PROFILING("profiling", 2, "SequenceProfiling", SequenceProfilingFragment::class.java, false, "sequenceTypeName.profiling", SequenceProfilingViewModel::class.java),
    CHALLENGE("challenge", 3, "SequenceChallenge", SequenceChallengeFragment::class.java, true, "sequenceTypeName.challenge", SequenceChallengeViewModel::class.java),
    TRAINING_GAME("trainingGame", 4, "SequenceTrainingGame", SequenceTrainingGameFragment::class.java, true, "sequenceTypeName.trainingGame", SequenceTrainingGameViewModel::class.java),
    GAP_FILL("gapFill", 5, "SequenceGapFill", SequenceGapFillFragment::class.java, true, "sequenceTypeName.gapFill", SequenceGapFillViewModel::class.java),
    MEMO("memo", 6, "SequenceMemo", SequenceMemoFragment::class.java, false, "sequenceTypeName.memo", SequenceMobileCourseViewModel::class.java),
    TOOLBOX("toolbox", 7, "SequenceToolbox", SequenceToolboxFragment::class.java, false, "sequenceTypeName.toolbox", SequenceMobileCourseViewModel::class.java),
    /**
     * OPEN_URL is the only entry whose fragmentClass is null, so any code that builds a screen
     * from fragmentClass has to handle this case separately.
     */
    OPEN_URL("openURL", 8, "SequenceOpenURL", null, false, "sequenceTypeName.openURL", SequenceMobileCourseViewModel::class.java),
    WORDS_PICKER("wordsPicker", 9, "SequenceWordsPicker", SequenceWordsPickerFragment::class.java, true, "sequenceTypeName.wordsPicker", SequenceWordsPickerViewModel::class.java),
    WORDS_POOL("wordsPool", 10, "SequenceWordsPool", SequenceWordsPoolFragment::class.java, true, "sequenceTypeName.wordsPool", SequenceWordsPoolViewModel::class.java),
    SURVEY("survey", 11, "SequenceSurvey", SequenceSurveyFragment::class.java, false, "sequenceTypeName.survey", SequenceSurveyViewModel::class.java),
    /**
     * The stored string is "quizGame", not "quiz", so fromString("quiz") finds no entry; this
     * scored type still uses the generic SequenceMobileCourseViewModel.
     */
    QUIZ("quizGame", 12, "SequenceQuiz", SequenceQuizFragment::class.java, true, "sequenceTypeName.quizGame", SequenceMobileCourseViewModel::class.java),
    TAG_CLOUD("tagCloud", 13, "SequenceTagCloud", SequenceTagCloudFragment::class.java, false, "sequenceTypeName.tagCloud", SequenceMobileCourseViewModel::class.java),
    SUSHI_GAME("sushiGame", 14, "SequenceSushiGame", SequenceSushiGameFragment::class.java, true, "sequenceTypeName.sushiGame", SequenceSushiGameViewModel::class.java),
    WEB_CONTENT("webContent", 15, "SequenceWebContent", SequenceWebContentFragment::class.java, false, "sequenceTypeName.webContent", SequenceMobileCourseViewModel::class.java),
    SKILL_ASSESSMENT("skillAssessment", 16, "SequenceSkillAssessment", SequenceSkillAssessmentFragment::class.java, false, "sequenceTypeName.skillAssessment", SequenceMobileCourseViewModel::class.java),
    RECOMMENDATION_QUIZ("recommendationQuiz", 17, "SequenceRecommendationQuiz", SequenceRecommendationQuizFragment::class.java, false, "sequenceTypeName.recommendationQuiz", SequenceMobileCourseViewModel::class.java),
    MULTIPLE_CHOICE("multipleChoiceQuiz", 18, "SequenceMultipleChoice", SequenceMultipleChoiceQuizFragment::class.java, true, "sequenceTypeName.multipleChoiceQuiz", SequenceMultipleChoiceQuizViewModel::class.java),
    ;

    companion object {
        /**
         * Keys must stay unique: associate keeps the last pair for a repeated key, so a reused
         * code would hide the entry declared before it; the codes are currently 0 through 18 with
         * no gaps.
         */
        private val intTypeMap = SequenceType.values().associate { it.intValue to it }
        /**
         * Keys are the exact value strings and matching is case-sensitive, so "GapFill" does not
         * find GAP_FILL.
         */
        private var stringTypeMap = SequenceType.values().associate { it.value to it }

        /**
         * For example, fromInteger(12) returns QUIZ, while 19 or -1 has no key in intTypeMap and
         * the lookup is given STANDARD as the default.
         */
        @JvmStatic
        fun fromInteger(integerValue: Int): SequenceType = CollectionUtils.getOrDefault(intTypeMap, integerValue, STANDARD)

        /**
         * No entry has a null value, so a null argument cannot match any entry, and the lookup is
         * given STANDARD as the default.
         */
        @JvmStatic
        fun fromString(stringValue: String?): SequenceType = CollectionUtils.getOrDefault(stringTypeMap, stringValue, STANDARD)

        /**
         * Rebuilt from values() on every call, in declaration order; the current result is [3, 4,
         * 5, 9, 10, 12, 14, 18].
         */
        @JvmStatic
        fun scoredActivityTypes(): List<Int> = SequenceType.values().filter { it.isScoredActivity }.map { it.intValue }
    }
}
