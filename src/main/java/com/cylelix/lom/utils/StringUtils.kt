/*
 * Replaces "$(NAME)" placeholders in strings with values from the current learner, the app
 * configuration, a given sequence or training, or the learner's metadata, then escapes each value
 * with an EscapingMethod. Lazily built name sets decide which matches are substituted: the public
 * set is the user metadata names plus the common names, and the full set adds the private
 * auth-token name. Every resolvedStringPlaceholders overload ends in one matcher loop that calls
 * valueForPlaceholder for each accepted match. resolvePlaceholdersAsync first fetches an identity
 * token when the string contains that placeholder, keeps it in a shared field while resolving,
 * then clears it. Small formatting helpers follow: upper-casing, escaping, compact numbers and
 * minutes:seconds.
 */
package com.cylelix.lom.utils

import android.content.Context
import android.text.TextUtils
import com.cylelix.framework.utils.AlertsUtils
import com.cylelix.framework.utils.DialogUtils
import com.cylelix.framework.utils.ValuesUtils
import com.cylelix.lom.LOMCoreApplication
import com.cylelix.lom.R
import com.cylelix.lom.data.archive.ArchivableMap
import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.data.model.impl.SequenceOpenURL
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.data.realm.RealmManager
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.utils.authentication.AuthTokenManager
import com.cylelix.lom.utils.configuration.AppConfig
import com.cylelix.lom.utils.localization.LocalizationManager
import com.cylelix.lom.wsTom.services.api.Credentials
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.realm.Realm
import java.net.URLEncoder
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * A singleton, so the cached name sets and identityToken are shared by every caller.
 */
object StringUtils{

    /**
     * Union of the public and private sets; null means it is rebuilt on next access.
     */
    private var supportedPlaceholders: java.util.HashSet<String>? = null
    /**
     * User metadata names plus common names; cleared by resetPublicPlaceholders because the
     * metadata keys depend on the current learner.
     */
    private var publicPlaceholders    : java.util.HashSet<String>? = null
    /**
     * Holds only the auth-token name and is never reset.
     */
    private var privatePlaceholders   : java.util.HashSet<String>? = null
    /**
     * The fixed name list, built once and never reset.
     */
    private var commonPlaceholders    : java.util.HashSet<String>? = null

    // Matches "$(NAME)" and captures NAME
    private val placeholderRegex = Pattern.compile("\\$\\(([_a-zA-Z0-9\\.-]+)\\)")

    /**
     * Names are compared exactly, case included, with the text the regex captures between "$(" and
     * ")".
     */
    private const val LEARNER_ID_PLACEHOLDER                    = "LEARNER_ID"
    private const val OS_PLACEHOLDER                            = "USER_OS"
    private const val SEQUENCE_ID_PLACEHOLDER                   = "SEQUENCE_ID"
    private const val COACHING_ID_PLACEHOLDER                   = "COACHING_ID"
    private const val TRAINING_ID_PLACEHOLDER                   = "TRAINING_ID"
    private const val LOGIN_PLACEHOLDER                         = "LOGIN"
    private const val EMAIL_PLACEHOLDER                         = "EMAIL"
    private const val FIRSTNAME_PLACEHOLDER                     = "FIRST_NAME"
    private const val LASTNAME_PLACEHOLDER                      = "LAST_NAME"
    private const val REQUESTED_APPLICATION_NAME_PLACEHOLDER    = "REQUESTED_APPLICATION_NAME"
    /**
     * Public so other code can build templates, e.g.
     * onStringPlaceholderValue(LANGUAGE_PLACEHOLDER) gives "$(LANGUAGE)".
     */
    const val APPLICATION_NAME_PLACEHOLDER            = "APP_NAME"
    const val APPLICATION_URL_PLACEHOLDER             = "APPLICATION_URL"
    const val LANGUAGE_PLACEHOLDER                    = "LANGUAGE"
    private const val APPLICATION_SERVER_ID_PLACEHOLDER         = "APPLICATION_SERVER_ID"
    private const val APPLICATION_VERSION_ID_PLACEHOLDER        = "APPLICATION_VERSION"
    /**
     * "$(metadata.city)" resolves to the learner's metadata entry under key "city".
     */
    private const val PLACEHOLDER_METADATA_PREFIX               = "metadata."
    /**
     * Handled in valueForPlaceholder but absent from every name set, so the matcher loop leaves it
     * as it is and only direct valueForPlaceholder calls resolve it.
     */
    private const val PLATFORM_VERSION_PLACEHOLDER              = "PLATFORM_VERSION"
    private const val AUTHENTICATION_TOKEN_PLACEHOLDER          = "AUTH_TOKEN"
    private const val CONTENT_LANGUAGE_PLACEHOLDER              = "CONTENT_LANGUAGE"
    private const val BUNDLE_ID_PLACEHOLDER                     = "BUNDLE_ID"
    private const val IDENTITY_TOKEN_PLACEHOLDER                = "IDENTITY_TOKEN"

    /**
     * Non-null only between a successful token fetch and the end of resolvePlaceholdersAsync; at
     * other times IDENTITY_TOKEN resolves to "".
     */
    private var identityToken : String? = null

    /**
     * The first call builds the public set too, which opens Realm to read metadata keys.
     */
    private fun getSupportedPlaceholders(): java.util.HashSet<String> {
        if (supportedPlaceholders == null) {
            supportedPlaceholders = java.util.HashSet<String>()
            supportedPlaceholders!!.addAll(getPublicPlaceholders())
            supportedPlaceholders!!.addAll(getPrivatePlaceholders())
        }
        return supportedPlaceholders!!
    }

    /**
     * Cached until resetPublicPlaceholders, so metadata keys added after the first build are not
     * substituted until a reset.
     */
    private fun getPublicPlaceholders(): java.util.HashSet<String> {
        if (publicPlaceholders == null) {
            publicPlaceholders = java.util.HashSet<String>()
            publicPlaceholders!!.addAll(getUserPlaceholders())
            publicPlaceholders!!.addAll(getCommonPlaceholders())
        }
        return publicPlaceholders!!
    }

    private fun getPrivatePlaceholders(): java.util.HashSet<String> {
        if (privatePlaceholders == null) {
            privatePlaceholders = java.util.HashSet<String>()
            privatePlaceholders!!.add(AUTHENTICATION_TOKEN_PLACEHOLDER)
        }
        return privatePlaceholders!!
    }

    private fun getCommonPlaceholders(): java.util.HashSet<String> {
        if (commonPlaceholders == null) {
            commonPlaceholders = java.util.HashSet<String>(listOf(
                    LEARNER_ID_PLACEHOLDER                  ,
                    APPLICATION_SERVER_ID_PLACEHOLDER       ,
                    APPLICATION_VERSION_ID_PLACEHOLDER      ,
                    LANGUAGE_PLACEHOLDER                    ,
                    OS_PLACEHOLDER                          ,
                    SEQUENCE_ID_PLACEHOLDER                 ,
                    COACHING_ID_PLACEHOLDER                 ,
                    TRAINING_ID_PLACEHOLDER                 ,
                    LOGIN_PLACEHOLDER                       ,
                    EMAIL_PLACEHOLDER                       ,
                    FIRSTNAME_PLACEHOLDER                   ,
                    LASTNAME_PLACEHOLDER                    ,
                    REQUESTED_APPLICATION_NAME_PLACEHOLDER  ,
                    APPLICATION_NAME_PLACEHOLDER            ,
                    CONTENT_LANGUAGE_PLACEHOLDER            ,
                    BUNDLE_ID_PLACEHOLDER                   ,
                    IDENTITY_TOKEN_PLACEHOLDER
            ))
        }
        return commonPlaceholders!!
    }

    // One "metadata.<key>" placeholder per non-empty metadata entry of the current learner
    private fun getUserPlaceholders(): java.util.HashSet<String> {
        // Builds a new set on each call and closes its Realm instance before returning. Entries
        // whose value is empty are skipped: {"city":"Lyon","team":""} yields only "metadata.city".
        // With no learner created, the set is empty.
        val list = java.util.HashSet<String>()
        val realm = Realm.getInstance(RealmManager.defaultRealmConfiguration())
        if (Learner.learnerCreated(realm)) {
            val learner = Learner.currentLearner()
            if (learner.metadata != null) {
                // Keys may be of any type and are turned into names through
                // ValuesUtils.stringFromObject.
                val metadata = learner.metadata as ArchivableMap<*>
                metadata.keys.forEach {
                    if (!TextUtils.isEmpty(ValuesUtils.stringFromObject(
                                    metadata[it]))) {
                        list += PLACEHOLDER_METADATA_PREFIX + ValuesUtils.stringFromObject(it)
                    }
                }
            }
        }
        realm.close()
        return list
    }

    /**
     * Wraps a name in the placeholder syntax, e.g. "IDENTITY_TOKEN" becomes "$(IDENTITY_TOKEN)";
     * resolvePlaceholdersAsync uses this to detect the token.
     */
    @JvmStatic fun onStringPlaceholderValue(placeholder: String): String {
        return "$(" + placeholder + ")"
    }

    /**
     * The value starts as the name itself and each branch may overwrite it. When a branch's
     * condition fails (no current learner, null sequence or training), the name stays, so
     * SEQUENCE_ID with a null sequence yields "SEQUENCE_ID". Names matching no branch fall through
     * to checkMetadataPlaceholder, which gives "" for any name without the metadata prefix. A null
     * result becomes "" before escaping.
     */
    @JvmStatic fun valueForPlaceholder(placeholder: String, sequence: Sequence?, training: Training?, escapingMethod: StringUtils.EscapingMethod): String {
        if (TextUtils.isEmpty(placeholder)) {
            return ""
        }
        var value: String? = placeholder
        if (placeholder == StringUtils.LEARNER_ID_PLACEHOLDER) {
            Learner.currentLearner()?.let { value = it.uid }
        } else if (placeholder == StringUtils.APPLICATION_SERVER_ID_PLACEHOLDER) {
            value = AppConfig.sharedInstance().serverApplicationID()
        } else if (placeholder == StringUtils.APPLICATION_VERSION_ID_PLACEHOLDER) {
            value = "2.3.5"
        } else if (placeholder == StringUtils.LANGUAGE_PLACEHOLDER) {
            value = LocalizationManager.localizedString("globals.lang")
        } else if (placeholder == StringUtils.OS_PLACEHOLDER) {
            value = "Android"
        } else if (placeholder == StringUtils.SEQUENCE_ID_PLACEHOLDER) {
            if (sequence != null) {
                value = sequence.uid
            }
        } else if (placeholder == StringUtils.COACHING_ID_PLACEHOLDER) {
            if (sequence != null && sequence.coaching != null) {
                value = sequence.coaching!!.uid
            }
        } else if (placeholder == StringUtils.TRAINING_ID_PLACEHOLDER) {
            if (training != null) {
                value = training.uid
            }
        } else if (placeholder == StringUtils.LOGIN_PLACEHOLDER) {
            Learner.currentLearner()?.let { value = it.login }
        } else if (placeholder == StringUtils.EMAIL_PLACEHOLDER) {
            Learner.currentLearner()?.let { value = it.email }
        } else if (placeholder == StringUtils.FIRSTNAME_PLACEHOLDER) {
            Learner.currentLearner()?.let { value = com.cylelix.framework.utils.StringUtils.capitalizeFirstLetter(it.firstname) }
        } else if (placeholder == StringUtils.LASTNAME_PLACEHOLDER) {
            Learner.currentLearner()?.let { value = com.cylelix.framework.utils.StringUtils.capitalizeFirstLetter(it.lastname) }
        } else if (placeholder == StringUtils.REQUESTED_APPLICATION_NAME_PLACEHOLDER) {
            // Only SequenceOpenURL sequences carry a requested application name; other sequences
            // leave the name itself.
            if (sequence is SequenceOpenURL) {
                value = sequence.androidRequestedApplicationName
            }
        } else if (placeholder == StringUtils.APPLICATION_NAME_PLACEHOLDER) {
            value = LOMCoreApplication.get().getString(R.string.app_name_override)
        } else if (placeholder == StringUtils.APPLICATION_URL_PLACEHOLDER) {
            value = AppConfig.sharedInstance().shareApplicationUrl()
        } else if (placeholder == StringUtils.PLATFORM_VERSION_PLACEHOLDER) {
            value = 13.toString()
        } else if (placeholder == StringUtils.AUTHENTICATION_TOKEN_PLACEHOLDER) {
            Learner.currentLearner()?.let { value = AuthTokenManager.retrieveAuthenticationToken(it.uid) }
        } else if (placeholder == StringUtils.CONTENT_LANGUAGE_PLACEHOLDER) {
            // Precedence: the sequence's training language, then the training's current language
            // code, then the app's current language.
            value = if (sequence != null) {
                sequence.trainingLanguage
            } else if (training != null) {
                training.currentLanguageCode
            } else {
                LocalizationManager.getCurrentLanguageCode()
            }
        }else if (placeholder == StringUtils.BUNDLE_ID_PLACEHOLDER) {
            if (LOMCoreApplication.get() != null) {
                value = LOMCoreApplication.get().packageName
            }
        } else if (placeholder == StringUtils.IDENTITY_TOKEN_PLACEHOLDER) {
            value = identityToken
        } else {
            // Covers "metadata.<key>" names and any other name not handled above.
            value = checkMetadataPlaceholder(placeholder)
        }
        return StringUtils.escapeString(value ?: "", escapingMethod)
    }

    /**
     * Resolves every public name with no sequence, so SEQUENCE_ID and COACHING_ID map to their own
     * names. AUTH_TOKEN is never included because it is private.
     */
    @JvmStatic fun allPlaceholdersValuesForTraining(training: Training?, escapingMethod: StringUtils.EscapingMethod): Map<String, String> {
        val valuesMap = HashMap<String, String>()
        for (placeholder in getPublicPlaceholders()) {
            valuesMap[placeholder] = StringUtils.valueForPlaceholder(placeholder, null, training, escapingMethod)
        }
        return valuesMap
    }

    /**
     * Takes the training from the sequence itself.
     */
    @JvmStatic fun resolvedStringPlaceholders(string: String, sequence: Sequence, escapingMethod: StringUtils.EscapingMethod, allowPrivate: Boolean): String {
        return resolvedStringPlaceholders(string, sequence, sequence.training, escapingMethod, allowPrivate)
    }

    @JvmStatic fun resolvedStringPlaceholders(string: String, training: Training, escapingMethod: StringUtils.EscapingMethod, allowPrivate: Boolean): String {
        return resolvedStringPlaceholders(string, null, training, escapingMethod, allowPrivate)
    }

    @JvmStatic fun resolvedStringPlaceholders(string: String, escapingMethod: StringUtils.EscapingMethod, allowPrivate: Boolean): String {
        return resolvedStringPlaceholders(string, null, null, escapingMethod, allowPrivate)
    }

    /**
     * No escaping and private names excluded, so "$(AUTH_TOKEN)" stays literal in content.
     */
    @JvmStatic fun resolvedStringPlaceholdersInContent(string: String): String {
        return resolvedStringPlaceholders(string, null, null, StringUtils.EscapingMethod.NoEscaping, false)
    }

    /**
     * Skipped matches are copied verbatim, because appendReplacement copies text from the last
     * append position and a skipped match does not move it. With login "jo", "a$(LOGIN)b$(FOO)"
     * becomes "ajob$(FOO)". Empty input returns "".
     */
    @JvmStatic fun resolvedStringPlaceholders(string: String, sequence: Sequence?, training: Training?, escapingMethod: StringUtils.EscapingMethod, allowPrivate: Boolean): String {
        if (TextUtils.isEmpty(string)) {
            return ""
        }
        val resolved: String
        val strBld = StringBuffer()
        val placeholders = if (allowPrivate) getSupportedPlaceholders() else getPublicPlaceholders()

        val matcher = placeholderRegex.matcher(string)
        while (matcher.find()) {
            val placeholder = matcher.toMatchResult().group(1)
            if (placeholders.contains(placeholder)) {
                val value = StringUtils.valueForPlaceholder(placeholder, sequence, training, escapingMethod)
                // quoteReplacement is required because values may contain "$" or "\", which
                // appendReplacement would otherwise read as group references or escapes.
                matcher.appendReplacement(strBld, Matcher.quoteReplacement(value))
            }
        }
        matcher.appendTail(strBld)
        resolved = strBld.toString()

        return resolved

    }

    /**
     * Resolved without a sequence or training, with no escaping and public names only.
     */
    @JvmStatic fun resolvedMissingApplicationMessage(sequence: SequenceOpenURL): String {
        val template = sequence.missingApplicationMessage
        return resolvedStringPlaceholders(template, EscapingMethod.NoEscaping, false)
    }

    /**
     * Returns a value only for a name with the metadata prefix while a user is logged in;
     * otherwise returns "". The Realm instance is closed on both paths before returning.
     */
    private fun checkMetadataPlaceholder(placeholder: String): String {
        val realm = Realm.getInstance(RealmManager.defaultRealmConfiguration())
        val value: String
        if (!TextUtils.isEmpty(placeholder) && placeholder.startsWith(PLACEHOLDER_METADATA_PREFIX) &&
                LoginManager.sharedInstance().userLogged(realm)) {
            val metadata = Learner.currentLearner()!!.metadata as ArchivableMap<*>
            val key = placeholder.replace(PLACEHOLDER_METADATA_PREFIX, "")
            realm.close()
            value = ValuesUtils.stringFromObject(metadata[key])
        } else {
            realm.close()
            return ""
        }

        return value
    }

    /**
     * Clears the public set and the union so the next resolution rereads metadata keys; the
     * private and common sets are kept.
     */
    @JvmStatic fun resetPublicPlaceholders() {
        supportedPlaceholders = null
        publicPlaceholders = null
    }

    /**
     * Without the identity-token placeholder, resolves at once and calls completion once with
     * success true. Otherwise, subscribing clears the token and shows a blocking dialog. Each item
     * holding a "response" object stores the token and then resolves; an item without one produces
     * no callback. An error shows an alert and calls completion(null, false). doFinally clears the
     * token and hides the dialog.
     */
    @JvmStatic fun resolvePlaceholdersAsync(context: Context, string: String, sequence: Sequence?, training: Training?,
                                            escapingMethod: StringUtils.EscapingMethod, allowPrivate: Boolean, completion: PlaceholderCompletion?){
        if(!string.contains(onStringPlaceholderValue(IDENTITY_TOKEN_PLACEHOLDER))){
            completion?.onAllPlaceholdersReplaced(resolvedStringPlaceholders(string, sequence, training, escapingMethod, allowPrivate), true)
            return
        }else{
            Credentials.identityToken()
                    .doOnSubscribe {
                        identityToken = null
                        DialogUtils.sharedInstance().showBlockingProcessing(context, localized("globals.loading"))
                    }
                    .doFinally {
                        identityToken = null
                        DialogUtils.sharedInstance().hideBlockingProcessing(context)
                    }
                    .subscribeBy(
                            onError = {
                                AlertsUtils.alertError(localized("globals.standard.network.error.message"))
                                completion?.onAllPlaceholdersReplaced(null, false)
                            },
                            onNext = {
                                val responseElement = it.optJSONObject("response")
                                if (responseElement != null) {
                                    // Must be set before resolving, since doFinally clears it
                                    // afterwards; optString gives "" when "token" is absent.
                                    identityToken = responseElement.optString("token")
                                    completion?.onAllPlaceholdersReplaced(resolvedStringPlaceholders(string, sequence, training, escapingMethod, allowPrivate), true)
                                }
                            }

                    )
        }

    }

    /**
     * The string is null only on failure, when success is false.
     */
    interface PlaceholderCompletion{
        fun onAllPlaceholdersReplaced(urlWithPlaceholders: String?, success: Boolean)
    }

    /**
     * Uses the device's default locale; empty input gives "".
     */
    @JvmStatic fun toUpperCase(text: String): String {
        return if (TextUtils.isEmpty(text)) {
            ""
        } else text.toUpperCase(Locale.getDefault())
    }

    /**
     * JS escaping doubles backslashes before escaping quotes, since the reverse order would double
     * the backslash just added: a"b\ becomes a\"b\\. URL encoding is form encoding, so "a b&c"
     * becomes "a+b%26c"; if encoding throws, the string is returned unchanged. NoEscaping returns
     * the input as it is.
     */
    @JvmStatic fun escapeString(string: String, escapingMethod: StringUtils.EscapingMethod): String {
        var escaped = string

        if (TextUtils.isEmpty(escaped)) {
            return ""
        }

        when (escapingMethod) {
            EscapingMethod.JSEscaping -> escaped = escaped.replace("\\", "\\\\")
                    .replace("\"", "\\\"")
            EscapingMethod.URLEncode -> try {
                escaped = URLEncoder.encode(escaped, "UTF-8")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            else -> {}
        }
        return escaped
    }

    /**
     * Below 1000, including negatives, the number is printed plainly. Otherwise exp is the integer
     * part of log base 1000: 1500 gives exp 1 and "1.5k", 2,500,000 gives exp 2 and "2.5M". The
     * decimal separator follows the default locale.
     */
    @JvmStatic
    fun getHumanReadableNumber(count: Long): String {
        return if (count < 1000) "" + count else {
            val exp = (Math.log(count.toDouble()) / Math.log(1000.0)).toInt()
            String.format(Locale.getDefault(), "%.1f%c", count / Math.pow(1000.0, exp.toDouble()), "kMGTPE"[exp - 1])
        }
    }

    /**
     * Negative input gives "00:00". Each part is padded to at least two digits and minutes are not
     * capped at 60: 125 gives "02:05", 3725 gives "62:05".
     */
    @JvmStatic fun convertSecondsToMinuteSeconds(timeInSeconds: Int): String {
        if (timeInSeconds < 0) return "00:00"

        val minute  = timeInSeconds / 60
        val second  = timeInSeconds % 60

        val strMin  = minute.toString().padStart(2, '0')
        val strSec  = second.toString().padStart(2, '0')

        return "$strMin:$strSec"
    }


    /**
     * Selects the transformation escapeString applies to each resolved value.
     */
    enum class EscapingMethod {
        NoEscaping,
        URLEncode,
        JSEscaping
    }

}
