/*
 * Lazily parses the JSON file into a ConfigurationManagerModel on the first get call and keeps it
 * for the rest of the process; get is synchronized, so concurrent first calls parse only once.
 * readConfigurationFile turns the JSON into nested maps and lists, which parseConfiguration and
 * its sub-parsers walk through small map extension helpers that convert values with ValuesUtils.
 * Those helpers return null for absent or wrongly typed entries. A missing or malformed file
 * yields an empty map, so each field takes the fallback written in parseConfiguration, or null.
 */
package com.cylelix.lom.utils.configuration

import com.cylelix.framework.utils.FileUtils
import com.cylelix.framework.utils.JSONUtils
import com.cylelix.framework.utils.LogUtils
import com.cylelix.framework.utils.ValuesUtils
import com.cylelix.lom.data.AssetsManager
import org.json.JSONObject

/**
 * The application's features configuration ([ConfigurationManagerModel]), read once from the
 * assets file `applicationData/configuration.json`. Keys absent from the file take the model's
 * default values.
 */
object ConfigurationManager {

    private val TAG = ConfigurationManager::class.java.simpleName
    private const val CONFIGURATION_FILE_NAME = "applicationData/configuration.json"

    /**
     * Null until the first get; set once after that and never cleared.
     */
    private var configuration: ConfigurationManagerModel? = null

    @JvmStatic
    @Synchronized
    fun get(): ConfigurationManagerModel {
        // Read failures produce an empty map rather than an exception, so the fallback model is
        // cached too and the file is not read again.
        return configuration ?: parseConfiguration(readConfigurationFile()).also { configuration = it }
    }

    @JvmStatic
    fun isTablet(): Boolean = StyleManager.isTablet()

    // region Reading

    @Suppress("UNCHECKED_CAST")
    private fun readConfigurationFile(): Map<String, Any?> {
        // The catch also covers JSON syntax errors; valid JSON whose top level is not an object
        // also falls back to an empty map.
        try {
            val inputStream = AssetsManager.sharedInstance().inputStreamForFile(CONFIGURATION_FILE_NAME)
            if (inputStream == null) {
                LogUtils.e(TAG, "Missing <$CONFIGURATION_FILE_NAME>, default configuration used")
                return emptyMap()
            }
            val content = FileUtils.stringContent(inputStream)
            return JSONUtils.jsonObjectToJavaObject(JSONObject(content)) as? Map<String, Any?> ?: emptyMap()
        } catch (e: Exception) {
            LogUtils.e(TAG, "Critical error, <$CONFIGURATION_FILE_NAME> is malformed: ${e.message}")
            return emptyMap()
        }
    }

    /**
     * Absent keys take the fallbacks written here: featuredCarouselDuration becomes 5000 and
     * inAppPurchaseStrategy "default", showCategoryTitle defaults to true unlike the other flags,
     * and null entries are dropped from dashboard.
     */
    private fun parseConfiguration(data: Map<String, Any?>): ConfigurationManagerModel {
        return ConfigurationManagerModel(
            accountReminderDelay = data.longOrNull("accountReminderDelay"),
            analyticsOptOutEnabled = data.bool("analyticsOptOutEnabled", false),
            applicationRatingStartsCount = data.stringOrNull("applicationRatingStartsCount"),
            checkCGUEnabled = data.bool("checkCGUEnabled", false),
            customHomePageEnabled = data.bool("customHomePageEnabled", false),
            dashboard = data.list("dashboard")?.filterNotNull() ?: ArrayList(),
            featuredCarouselDuration = data.longOrNull("featuredCarouselDuration") ?: 5000,
            games = data.map("games")?.let { parseGames(it) },
            hideRocketInContact = data.bool("hideRocketInContact", false),
            hideCyleLixCopyright = data.bool("hideCyleLixCopyright", false),
            inAppPurchaseEnabled = data.bool("inAppPurchaseEnabled", false),
            inAppPurchaseStrategy = data.stringOrNull("inAppPurchaseStrategy") ?: "default",
            largeBannerEnabled = data.bool("largeBannerEnabled", false),
            pushTrainingPathPeriod = data.stringList("pushTrainingPathPeriod"),
            score = data.map("score")?.let { parseScore(it) },
            searchInToolbox = data.bool("searchInToolbox", false),
            sharingOptions = data.stringList("sharingOptions"),
            showCategoryTitle = data.bool("showCategoryTitle", true),
            skillAssessmentEnabled = data.bool("skillAssessmentEnabled", false),
            tabbar = data.map("tabbar")?.let {
                // A "tabbar" object without "tabs" gets an empty tab list, while an absent
                // "tabbar" leaves the whole section null.
                ConfigurationManagerModel.Tabbar(
                    start = it.stringOrNull("start"),
                    tabs = it.stringList("tabs") ?: ArrayList()
                )
            },
            tipsPeriod = data.stringList("tipsPeriod"),
            ui = data.map("ui")?.let { parseUi(it) },
            useThumbnailsForTrainings = data.bool("useThumbnailsForTrainings", false),
            welcomeEnabled = data.bool("welcomeEnabled", false)
        )
    }

    /**
     * Each game section is null when its key is absent or is not an object, and so is each number
     * inside a present section.
     */
    private fun parseGames(data: Map<String, Any?>) = ConfigurationManagerModel.Games(
        gapFill = data.map("gapFill")?.let { ConfigurationManagerModel.Games.GapFill(speed = it.floatOrNull("speed")) },
        quizGame = data.map("quizGame")?.let {
            ConfigurationManagerModel.Games.QuizGame(duelModes = it.stringList("duelModes") ?: ArrayList())
        },
        sushiGame = data.map("sushiGame")?.let {
            ConfigurationManagerModel.Games.SushiGame(
                back = it.map("back")?.let { back -> ConfigurationManagerModel.Games.SushiGame.Back(picto = back.stringOrNull("picto")) },
                crossingTime = it.floatOrNull("crossingTime"),
                interval = it.floatOrNull("interval")
            )
        },
        wordsPicker = data.map("wordsPicker")?.let {
            ConfigurationManagerModel.Games.WordsPicker(
                backgroundSpeed = it.floatOrNull("backgroundSpeed"),
                levelSpeedFactor = it.floatOrNull("levelSpeedFactor"),
                maxSpeed = it.floatOrNull("maxSpeed"),
                speed = it.floatOrNull("speed")
            )
        }
    )

    /**
     * Each score section is null when its key is absent; sessionsCountLimit alone falls back to 0.
     */
    private fun parseScore(data: Map<String, Any?>) = ConfigurationManagerModel.Score(
        challenge = data.map("challenge")?.let {
            ConfigurationManagerModel.Score.Challenge(
                firstTimeMultiple = it.doubleOrNull("firstTimeMultiple"),
                perfectMultiple = it.doubleOrNull("perfectMultiple"),
                range = it.doubleOrNull("range")
            )
        },
        memo = data.map("memo")?.let {
            ConfigurationManagerModel.Score.Memo(
                cardFlippedPoints = it.intOrNull("cardFlippedPoints"),
                cardViewedFirstTimePoints = it.intOrNull("cardViewedFirstTimePoints"),
                cardViewedPoints = it.intOrNull("cardViewedPoints")
            )
        },
        quizGame = data.map("quizGame")?.let {
            ConfigurationManagerModel.Score.QuizGame(
                duelDrawPoints = it.intOrNull("duelDrawPoints"),
                duelLostPoints = it.intOrNull("duelLostPoints"),
                duelWonPoints = it.intOrNull("duelWonPoints"),
                rightAnswerAlreadyAnsweredPoints = it.intOrNull("rightAnswerAlreadyAnsweredPoints"),
                rightAnswerPoints = it.intOrNull("rightAnswerPoints")
            )
        },
        sequence = data.map("sequence")?.let {
            ConfigurationManagerModel.Score.Sequence(
                completedFirstTimePoints = it.doubleOrNull("completedFirstTimePoints"),
                completedPoints = it.doubleOrNull("completedPoints")
            )
        },
        sessionsCountLimit = data.intOrNull("sessionsCountLimit") ?: 0
    )

    /**
     * Profile entries that are not objects are skipped; in the others a missing code, format or
     * title becomes an empty string, while type stays null.
     */
    private fun parseUi(data: Map<String, Any?>) = ConfigurationManagerModel.Ui(
        profile = data.list("profile")?.mapNotNull { item ->
            @Suppress("UNCHECKED_CAST")
            (item as? Map<String, Any?>)?.let {
                ConfigurationManagerModel.Ui.Profile(
                    type = it.stringOrNull("type"),
                    code = it.stringOrNull("code") ?: "",
                    format = it.stringOrNull("format") ?: "",
                    title = it.stringOrNull("title") ?: ""
                )
            }
        },
        transparencyOnBadgesEnabled = data.bool("transparencyOnBadgesEnabled", false)
    )

    // endregion

    // region Value helpers

    private fun Map<String, Any?>.bool(key: String, default: Boolean): Boolean = ValuesUtils.booleanFromObject(this[key], default)

    /**
     * An absent key and an explicit JSON null both give null here, since both read as null from
     * the map.
     */
    private fun Map<String, Any?>.stringOrNull(key: String): String? = this[key]?.let { ValuesUtils.stringFromObject(it) }

    private fun Map<String, Any?>.longOrNull(key: String): Long? = this[key]?.let { ValuesUtils.longFromObject(it) }

    private fun Map<String, Any?>.intOrNull(key: String): Int? = this[key]?.let { ValuesUtils.integerFromObject(it) }

    private fun Map<String, Any?>.floatOrNull(key: String): Float? = this[key]?.let { ValuesUtils.floatFromObject(it) }

    private fun Map<String, Any?>.doubleOrNull(key: String): Double? = this[key]?.let { ValuesUtils.doubleFromObject(it) }

    /**
     * A value of another type, such as a string, gives null rather than a one-item list.
     */
    private fun Map<String, Any?>.list(key: String): List<Any?>? = this[key] as? List<Any?>

    /**
     * Null elements are dropped before conversion, so a three-element list holding one null yields
     * two strings.
     */
    private fun Map<String, Any?>.stringList(key: String): List<String>? = list(key)?.filterNotNull()?.map { ValuesUtils.stringFromObject(it) }

    /**
     * Null when the key is absent or holds a non-object, which makes the caller's let block skip
     * the whole section.
     */
    @Suppress("UNCHECKED_CAST")
    private fun Map<String, Any?>.map(key: String): Map<String, Any?>? = this[key] as? Map<String, Any?>

    // endregion
}
