/*
 * Holds configuration values as a tree of immutable data classes. The top-level model keeps flags
 * and lists, and nested types cover games, scoring, the tab bar and UI profiles. Any parameter
 * without a default is nullable and must be given in every constructor call. Flags default to
 * false, except showCategoryTitle, which defaults to true. Because these are data classes, a
 * changed setting means building a new instance, for example with copy.
 */
package com.cylelix.lom.utils.configuration

data class ConfigurationManagerModel (
    val accountReminderDelay: Long?,
    val analyticsOptOutEnabled: Boolean = false,
    val applicationRatingStartsCount: String?,
    val checkCGUEnabled: Boolean = false,
    val customHomePageEnabled: Boolean = false,
    val dashboard: List<Any> = ArrayList(),
    val featuredCarouselDuration: Long = 5000,
    val games: Games?,
    val hideRocketInContact: Boolean = false,
    val hideCyleLixCopyright: Boolean = false,
    val inAppPurchaseEnabled: Boolean = false,
    val inAppPurchaseStrategy: String = "default",
    val largeBannerEnabled: Boolean = false,
    val pushTrainingPathPeriod: List<String>?,
    val score: Score?,
    val searchInToolbox: Boolean = false,
    val sharingOptions: List<String>?,
    val showCategoryTitle: Boolean = true,
    val skillAssessmentEnabled: Boolean = false,
    val tabbar: Tabbar?,
    val tipsPeriod: List<String>?,
    val ui: Ui?,
    val useThumbnailsForTrainings: Boolean = false,
    val welcomeEnabled: Boolean = false
) {

    data class Games(
        val gapFill: GapFill?,
        val quizGame: QuizGame?,
        val sushiGame: SushiGame?,
        val wordsPicker: WordsPicker?
    ) {
        data class GapFill(
            val speed: Float?
        )

        /**
         * This type is distinct from Score.QuizGame despite the same simple name, so code outside
         * Games must refer to it as Games.QuizGame.
         */
        data class QuizGame(
            val duelModes: List<String> = ArrayList()
        )

        data class SushiGame(
            val back: Back?,
            val crossingTime: Float?,
            val interval: Float?
        ) {
            data class Back(
                val picto: String?
            )
        }

        data class WordsPicker(
            val backgroundSpeed: Float?,
            val levelSpeedFactor: Float?,
            val maxSpeed: Float?,
            val speed: Float?
        )
    }

    data class Score(
        val challenge: Challenge?,
        val memo: Memo?,
        val quizGame: QuizGame?,
        val sequence: Sequence?,
        val sessionsCountLimit: Int = 0
    ) {
        data class Challenge(
            val firstTimeMultiple: Double?,
            val perfectMultiple: Double?,
            val range: Double?
        )

        data class Memo(
            val cardFlippedPoints: Int?,
            val cardViewedFirstTimePoints: Int?,
            val cardViewedPoints: Int?
        )

        /**
         * These are point values for duel outcomes and answers. Each is nullable, so callers need
         * a fallback when a value is absent.
         */
        data class QuizGame(
            val duelDrawPoints: Int?,
            val duelLostPoints: Int?,
            val duelWonPoints: Int?,
            val rightAnswerAlreadyAnsweredPoints: Int?,
            val rightAnswerPoints: Int?
        )

        data class Sequence(
            val completedFirstTimePoints: Double?,
            val completedPoints: Double?
        )
    }

    data class Tabbar(
        val start: String?,
        val tabs: List<String> = ArrayList()
    )

    data class Ui(
        val profile: List<Profile>?,
        val transparencyOnBadgesEnabled: Boolean = false
    ) {
        /**
         * Only type is nullable. Code, format and title are non-null with defaults, so readers
         * never need null checks on them.
         */
        data class Profile(
            val type: String?,
            val code: String = "",
            val format: String = "",
            val title: String = ""
        )
    }
}
