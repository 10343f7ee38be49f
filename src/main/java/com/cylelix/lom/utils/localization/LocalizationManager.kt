package com.cylelix.lom.utils.localization

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.core.text.TextUtilsCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.cylelix.framework.utils.DataUtils
import com.cylelix.framework.utils.JSONUtils
import com.cylelix.framework.utils.LogUtils
import com.cylelix.framework.utils.StringUtils
import com.cylelix.framework.utils.ValuesUtils
import com.cylelix.lom.BuildType
import com.cylelix.lom.LOMCoreApplication
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.archive.ArchivableMap
import com.cylelix.lom.data.dataUpdate.steps.UpdateManagerLanguageUpdateStep
import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.data.realm.RealmManager
import com.cylelix.lom.events.LocalizationEvent
import com.cylelix.lom.utils.LoginManager
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.analytics.EventsTrackingManager
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.utils.push.PushWooshNotificationFactory
import java.io.File
import java.nio.charset.Charset
import java.util.Date
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.ocpsoft.prettytime.PrettyTime

object LocalizationManager {

    // Constants

    private val TAG = LocalizationManager::class.java.simpleName
    private const val DEFAULT_FOLDER = "localizables"
    private const val TARGET_FOLDER = "shared/localizables"
    private const val LOCALIZABLES_FILE = "Localizable.strings"
    private const val LANGUAGES_CODE_FILE = "shared/languages_codes.json"
    private const val LANGUAGES_CODE_NATIVE_KEY = "native"
    private const val LANGUAGES_CONFIGURATION_FILE = "shared/localizables/languages.json"
    /**
     * Matches a placeholder written as $(name) with letters, digits or underscores. The lookbehind
     * and {1} make sure that $$(name) is never matched, so it stays literal.
     */
    private const val PLACEHOLDERS_REGEX = "(?<!\\\$)\\\${1}\\([a-zA-Z0-9_]+\\)"
    private val placeholdersRegex = Pattern.compile(PLACEHOLDERS_REGEX)

    // Properties

    lateinit var applicationDefaultLanguageCode: String
        private set
    /**
     * Renamed JVM getters avoid clashing with the explicit get functions below.
     */
    @get:JvmName("availableLanguagesCodesValue")
    lateinit var availableLanguagesCodes: List<String>
        private set
    fun getAvailableLanguagesCodes(): List<String> = availableLanguagesCodes
    @get:JvmName("currentLanguageCodeValue")
    lateinit var currentLanguageCode: String
        private set
    fun getCurrentLanguageCode(): String = currentLanguageCode
    var isCurrentLanguageRTL: Boolean = false
        private set
    private var prettyTime: PrettyTime? = null

    // Data access internals

    private val localizables = HashMap<String, HashMap<String, String>>()
    private val languagesDescriptions = HashMap<String, Any>()
    private val gson = Gson()

    /**
     * Order matters. The configuration sets availableLanguagesCodes and initializes
     * currentLanguageCode before the other steps read them. Strings are preloaded for the default
     * code; if reloadCurrentLanguageCode then picks another code, localizedString loads it lazily.
     */
    fun configureManager() {
        loadLanguagesConfiguration()
        loadLanguagesDescriptions()
        loadLanguagesFiles()
        reloadCurrentLanguageCode()
    }

    private fun loadLanguagesConfiguration() {
        val configuration = readJsonFile<ApplicationLanguageConfiguration>(LANGUAGES_CONFIGURATION_FILE)
        applicationDefaultLanguageCode = configuration.defaultInterfaceLanguageCode
        availableLanguagesCodes = configuration.availableLanguages
        currentLanguageCode = applicationDefaultLanguageCode
        LogUtils.d(TAG, "Application language: $applicationDefaultLanguageCode")
        LogUtils.d(TAG, "Available languages: $availableLanguagesCodes")
    }

    fun reloadCurrentLanguageCode() {
        val learner = Learner.currentLearner()
        // Fast path when the stored learner code already equals the current code. Only RTL is
        // refreshed, and no Realm write, Crashlytics key or PrettyTime rebuild happens.
        if (Learner.learnerCreated() && !TextUtils.isEmpty(currentLanguageCode) && !TextUtils.isEmpty(learner.defaultLanguageCode) && currentLanguageCode == learner.defaultLanguageCode) {
            isCurrentLanguageRTL = languageIsRTL(currentLanguageCode)
            return
        }
        // Uses the learner's stored code when present, otherwise the device language.
        val languageCode = if (Learner.learnerCreated() && (learner == null || !TextUtils.isEmpty(learner.defaultLanguageCode))) {
            learner.defaultLanguageCode
        } else {
            Locale.getDefault().language.lowercase(Locale.getDefault())
        }
        val computedAvailableLanguageCode = computeAvailableLanguageCode(languageCode)
        // Writes the resolved code back when the stored one is empty or no longer offered, so the
        // learner always holds an available code.
        if (Learner.learnerCreated() && (TextUtils.isEmpty(learner.defaultLanguageCode) || !availableLanguagesCodes.contains(learner.defaultLanguageCode))) {
            val transaction = RealmManager.getDefaultRealm()
            // Joins a transaction already open on this realm and only commits one it began itself.
            val needTransactionClose = !transaction.isInTransaction
            if (needTransactionClose) {
                transaction.beginTransaction()
            }
            learner.defaultLanguageCode = computedAvailableLanguageCode
            if (needTransactionClose) {
                transaction.commitTransaction()
            }
        }
        currentLanguageCode = computedAvailableLanguageCode
        isCurrentLanguageRTL = languageIsRTL(currentLanguageCode)
        // Crashlytics failures are swallowed so reloading the language never fails because of
        // reporting.
        try {
            if (BuildType.currentBuildType() == BuildType.PRODUCTION || BuildType.currentBuildType() == BuildType.ADHOC) {
                val crashlytics = FirebaseCrashlytics.getInstance()
                crashlytics.setCustomKey("Application language", currentLanguageCode)
            }
        } catch (exception: Exception) {
            // Intentional fallback
        }
        prettyTime = PrettyTime(getLocale(currentLanguageCode))
    }

    private fun computeAvailableLanguageCode(languageCode: String): String {
        if (availableLanguagesCodes.contains(languageCode)) {
            return languageCode
        }
        // For example, "fr_CA" becomes "fr-CA", then "fr". "zh-Hant-TW" tries "zh-TW", then "zh".
        // A single unavailable component ends at the default code.
        val components = languageCode.replace('_', '-').split("-").dropLastWhile { it.isEmpty() }
        return when (components.size) {
            1 -> applicationDefaultLanguageCode
            2 -> computeAvailableLanguageCode(components[0])
            else -> computeAvailableLanguageCode(components[0] + "-" + components[2])
        }
    }

    /**
     * Expects a non-empty code. With three components the middle one is ignored, so "zh-Hant-TW"
     * gives Locale("zh", "TW").
     */
    private fun getLocale(languageCode: String): Locale {
        val components = languageCode.replace('_', '-').split("-").dropLastWhile { it.isEmpty() }
        return when (components.size) {
            1 -> Locale(components[0])
            2 -> Locale(components[0], components[1])
            else -> Locale(components[0], components[2])
        }
    }

    fun reloadLocalizables() {
        val learner = Learner.currentLearner()
        currentLanguageCode = learner.defaultLanguageCode
        isCurrentLanguageRTL = languageIsRTL(currentLanguageCode)
        loadLanguagesFiles()
        prettyTime = PrettyTime(getLocale(currentLanguageCode))
    }

    /**
     * Only the current language is preloaded. Other languages are loaded on first use by
     * localizedString.
     */
    private fun loadLanguagesFiles() {
        localizables.clear()
        localizables[currentLanguageCode] = localizablesForLanguageCode(currentLanguageCode)
    }

    private fun loadLanguagesDescriptions() {
        languagesDescriptions.clear()
        val jsonText = LOMCoreApplication.get().assets.open(LANGUAGES_CODE_FILE).bufferedReader(Charsets.UTF_8).readText()
        @Suppress("UNCHECKED_CAST")
        val descriptions = JSONUtils.jsonObjectToMap(JSONObject(jsonText)) as Map<String, Any>
        for (code in descriptions.keys) {
            // Keys are lowercased so nameForLanguageCode lookups ignore case.
            languagesDescriptions[code.lowercase(Locale.getDefault())] = descriptions[code]!!
        }
    }

    // Localization internals

    fun nameForLanguageCode(languageCode: String): String {
        if (languagesDescriptions.isEmpty()) {
            return languageCode.replace('_', '-')
        }
        val components = languageCode.replace('_', '-')
        @Suppress("UNCHECKED_CAST")
        var objectForLanguageCode = languagesDescriptions[components.lowercase(Locale.getDefault())] as Map<String, Any?>?
        if (objectForLanguageCode.isNullOrEmpty()) {
            // Falls back from "pt-BR" to "pt" when the full code has no description.
            val i = components.indexOf('-')
            val simpleCode = if (i == -1) {
                components
            } else {
                components.substring(0, i)
            }
            @Suppress("UNCHECKED_CAST")
            objectForLanguageCode = languagesDescriptions[simpleCode.lowercase(Locale.getDefault())] as Map<String, Any?>?
            if (objectForLanguageCode.isNullOrEmpty()) {
                return components
            }
        }
        val name = ValuesUtils.stringFromObject(objectForLanguageCode[LANGUAGES_CODE_NATIVE_KEY])
        if (TextUtils.isEmpty(name)) {
            return components
        }
        return StringUtils.capitalizeFirstLetter(name)
    }

    @JvmStatic
    fun localizedString(key: String): String {
        return localizedString(key, currentLanguageCode)
    }

    @JvmStatic
    fun localizedString(key: String, languageCode: String): String {
        var code = languageCode
        var string: String
        // Unknown codes fall back to the current language. A missing key returns the key itself.
        if (!availableLanguagesCodes.contains(code)) {
            code = currentLanguageCode
        }
        if (!localizables.containsKey(code)) {
            localizables[code] = localizablesForLanguageCode(code)
        }
        string = localizables[code]?.get(key) ?: return key
        // Turns the two-character escapes \n and \" kept in the files into a newline and a quote.
        string = string.replace("\\\\n".toRegex(), "\n")
        string = string.replace("\\\\\"".toRegex(), "\"")
        return string
    }

    @JvmStatic
    @JvmOverloads
    fun localizedStringWithPlaceholders(key: String, placeholders: Map<String, String>, languageCode: String = currentLanguageCode): String {
        val str = localizedString(key, languageCode)
        // Keys are normalized to the $(key) format
        var placeholdersMap = HashMap<String, String>()
        // Callers may pass either "name" or "$(name)". Both become "$(name)" so they match the
        // regex group text.
        for ((K, V) in placeholders) {
            if (K.startsWith("$(")) {
                placeholdersMap[K] = V
            } else {
                placeholdersMap["$($K)"] = V
            }
        }
        val matcher = placeholdersRegex.matcher(str)
        var sb = StringBuffer()
        while (matcher.find()) {
            // Placeholders with no value in the map are not replaced. The next appendReplacement
            // or appendTail copies them through unchanged. quoteReplacement keeps $ and \ in
            // values literal. For example, "Hi $(name)" with {"name": "Ann"} gives "Hi Ann".
            placeholdersMap[matcher.group()]?.also {
                matcher.appendReplacement(sb, Matcher.quoteReplacement(it))
            }
        }
        matcher.appendTail(sb)
        return sb.toString()
    }

    private fun localizablesForLanguageCode(languageCode: String): HashMap<String, String> {
        val defaultFilePath = DEFAULT_FOLDER + File.separator + languageCode + File.separator + LOCALIZABLES_FILE
        val targetFilePath = TARGET_FOLDER + File.separator + languageCode + File.separator + LOCALIZABLES_FILE
        // Entries from the target folder override the default folder key by key.
        var localizables = readLocalizableFile(defaultFilePath)
        localizables.putAll(readLocalizableFile(targetFilePath))
        return localizables
    }

    /**
     * Files are read as UTF-16BE by default. A missing or unreadable file logs a warning and
     * yields an empty map, so either folder may lack a language.
     */
    private fun readLocalizableFile(filename: String, encoding: Charset = Charsets.UTF_16BE): HashMap<String, String> {
        var result: HashMap<String, String> = HashMap<String, String>()
        try {
            LOMCoreApplication.get().assets.open(filename).bufferedReader(encoding).use { reader ->
                reader.lineSequence()
                    .filter { it.startsWith("\"") }
                    .forEach {
                        // Only lines starting with a quote and containing exactly one " = " are
                        // kept. A value that contains " = " splits into more parts and the line is
                        // skipped.
                        val components = it.split(" = ") // Format: "key" = "value";
                        if (components.size == 2) {
                            var key = components[0]
                            var value = components[1]
                            key = key.substring(1, key.length - 1)
                            // For "greeting" = "Hi";, the key drops its two quotes and the value
                            // drops its leading quote and trailing ";, giving greeting to Hi.
                            // Trailing spaces after ; would cut into the value.
                            value = value.substring(1, value.length - 2) // Essentially, remove ";
                            value = DataUtils.cleanedString(value)
                            result[key] = value
                        }
                    }
            }
        } catch (exception: Exception) {
            LogUtils.w(TAG, "Error while reading localization file: $filename")
        }
        return result
    }

    @JvmStatic
    fun localizedFilePath(file: String): String {
        // Falls back to the default language path when the current language's file is absent. The
        // fallback path itself is not checked.
        val string = file.replace(com.cylelix.lom.utils.StringUtils.onStringPlaceholderValue("LANGUAGE"), currentLanguageCode)
        if (!AssetsManager.sharedInstance().fileExists(string)) {
            return file.replace(com.cylelix.lom.utils.StringUtils.onStringPlaceholderValue("LANGUAGE"), applicationDefaultLanguageCode)
        }
        return string
    }

    // Application level

    @JvmOverloads
    fun changeApplicationLanguage(context: Context, newLanguageCode: String, restartMainActivity: Boolean = true) {
        val learner = Learner.currentLearner()
        // No-op for an empty code, no learner, or the code already stored.
        if (newLanguageCode.isNotEmpty() && learner != null && newLanguageCode != learner.defaultLanguageCode) {
            RealmManager.getDefaultRealm().executeTransaction { learner.defaultLanguageCode = newLanguageCode }
            reloadLocalizables()
            // PushWooshNotification Reload
            PushWooshNotificationFactory.createNotificationChannel(context)
            // UI Refresh
            if (restartMainActivity) {
                // When restartMainActivity is true, context must be an Activity because it is cast
                // and finished.
                NavigationUtils.showMainActivity(context, null,false, true)
                (context as Activity).finish()
            }
            EventsTrackingManager.trackEvent("SettingsLanguageChanged", "Action")
            if (BuildType.currentBuildType() == BuildType.PRODUCTION || BuildType.currentBuildType() == BuildType.ADHOC) {
                val crashlytics = FirebaseCrashlytics.getInstance()
                crashlytics.setCustomKey("Application language", newLanguageCode)
            }
            prettyTime = PrettyTime(getLocale(newLanguageCode))
        }
    }

    // Training level

    fun changeTrainingLanguage(training: Training, newLanguageCode: String) {
        // The else branch still posts success and updates styles, so listeners proceed when the
        // language is unchanged, empty or not offered by the training.
        if (newLanguageCode.isNotEmpty() && newLanguageCode != training.currentLanguageCode && (training.availableLanguagesCodes as List<*>).contains(newLanguageCode)) {
            UpdateManagerLanguageUpdateStep(training, newLanguageCode).startProcess()
            if (BuildType.currentBuildType() == BuildType.PRODUCTION || BuildType.currentBuildType() == BuildType.ADHOC) {
                val crashlytics = FirebaseCrashlytics.getInstance()
                crashlytics.setCustomKey("Training language", newLanguageCode)
            }
        } else {
            EventBus.getDefault().post(LocalizationEvent.localizationUpdateSuccessful())
            StyleManager.sharedInstance().updateLanguage()
        }
    }

    fun changeLanguageForSingleTraining(training: Training) {
        val transaction = RealmManager.getDefaultRealm()
        // When login is required the learner is not updated first, so reloadLocalizables uses the
        // code already stored.
        if (!LoginManager.sharedInstance().loginRequired()) {
            transaction.beginTransaction()
            val learner = Learner.currentLearner()
            learner.defaultLanguageCode = currentLanguageCode
            transaction.commitTransaction()
        }
        reloadLocalizables()
        val learner = Learner.currentLearner()
        UpdateManagerLanguageUpdateStep(training, learner.defaultLanguageCode).startProcess()
        transaction.executeTransaction { Learner.currentLearner().defaultLanguageCode = currentLanguageCode }
        if (BuildType.currentBuildType() == BuildType.PRODUCTION || BuildType.currentBuildType() == BuildType.ADHOC) {
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.setCustomKey("Training language", currentLanguageCode)
        }
    }

    // Utils

    fun getLocalizedValue(localizedDataMap: ArchivableMap<*>?, languageCode: String, defaultLanguageCode: String): String {
        var value = ""
        if (localizedDataMap == null) {
            return value
        }
        var localizedValue = ValuesUtils.stringFromObject(localizedDataMap[languageCode])
        if (TextUtils.isEmpty(localizedValue)) {
            localizedValue = ValuesUtils.stringFromObject(localizedDataMap[defaultLanguageCode])
        }
        if (!TextUtils.isEmpty(localizedValue)) {
            value = localizedValue
        }
        return value
    }

    /**
     * Built lazily in case no reload has set it yet.
     */
    fun getPrettyTimeString(time: Long): String {
        if (prettyTime == null) {
            prettyTime = PrettyTime(getLocale(currentLanguageCode))
        }
        return prettyTime!!.format(Date(time))
    }

    fun languageIsRTL(languageCode: String): Boolean {
        val components = languageCode.replace('-', '_').split("_").dropLastWhile { it.isEmpty() }
        val locale = when (components.size) {
            1 -> Locale(components[0])
            2 -> Locale(components[0], components[1])
            else -> Locale(components[0], components[2])
        }
        return TextUtilsCompat.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL
    }

    private inline fun <reified T> readJsonFile(filename: String, encoding: Charset = Charsets.UTF_8): T {
        val jsonText = LOMCoreApplication.get().assets.open(filename).bufferedReader(encoding).readText()
        return gson.fromJson(jsonText, T::class.java)
    }

    /**
     * Files and PrettyTime are not reloaded here. Strings load lazily, and relative times keep the
     * previous locale.
     */
    fun setCurrentLanguageCode(languageCode: String) {
        currentLanguageCode = languageCode
        isCurrentLanguageRTL = languageIsRTL(currentLanguageCode)
    }

    /**
     * Field names must match the JSON keys read by Gson from languages.json.
     */
    data class ApplicationLanguageConfiguration(
        @SerializedName("defaultInterfaceLanguageCode") val defaultInterfaceLanguageCode: String,
        @SerializedName("availableLanguages") val availableLanguages: List<String>
    )

    /**
     * Runs on first access of the object, so assets and the learner store must already be usable.
     */
    init {
        configureManager()
    }
}
