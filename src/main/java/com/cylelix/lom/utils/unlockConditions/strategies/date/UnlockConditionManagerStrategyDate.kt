/*
 * Unlocks a condition once the date stored under the "date" key of its data is now or past, and
 * explains the lock with that date formatted for the training's language. unlockDate turns the
 * stored value into a Date and is shared by checkUnlockCondition and lockReason. A missing or
 * unreadable value keeps the condition locked and yields a message without a date. The user cannot
 * unlock it, so executeOnUserAction returns no handler.
 */
package com.cylelix.lom.utils.unlockConditions.strategies.date

import android.content.Context
import android.os.Bundle

import com.cylelix.framework.utils.ValuesUtils
import com.cylelix.lom.data.archive.ArchivableMap
import com.cylelix.lom.data.model.impl.UnlockCondition
import com.cylelix.lom.data.types.UnlockConditionType
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.utils.unlockConditions.UnlockConditionManager
import com.cylelix.lom.utils.unlockConditions.strategies.UnlockConditionManagerStrategy
import com.cylelix.lom.utils.unlockConditions.strategies.UnlockConditionManagerStrategyHandler

import io.realm.Realm

import java.text.DateFormat
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Unlocks its activities once the date of its data has come.
 */
class UnlockConditionManagerStrategyDate : UnlockConditionManagerStrategy {

    override fun unlockConditionType(): UnlockConditionType {
        return UnlockConditionType.DATE
    }

    override fun checkUnlockCondition(unlockCondition: UnlockCondition, realm: Realm) {
        if (unlockCondition.isTriggered()) return
        val unlockDate = unlockDate(unlockCondition) ?: return
        // after is false for a date equal to now or earlier, so the condition unlocks as soon as
        // the date is reached; a future date leaves it for a later check.
        if (!unlockDate.after(Date())) {
            unlockCondition.forceUnlock(realm)
        }
    }

    // Checking it again unlocks it as long as its date has passed
    override fun canBeReset(unlockCondition: UnlockCondition): Boolean {
        return true
    }

    override fun canBeUnlockedOnUserAction(unlockCondition: UnlockCondition): Boolean {
        return false
    }

    override fun userMustBeAuthenticated(unlockCondition: UnlockCondition): Boolean {
        return false
    }

    override fun lockReason(unlockCondition: UnlockCondition): Exception {
        val target = if (unlockCondition.unlockedCoaching != null) "coaching" else "sequence"
        val unlockDate = unlockDate(unlockCondition)
            ?: return Exception(localized("UnlockCondition.dateLocked.$target.message"))

        val languageCode = unlockCondition.training?.currentLanguageCode
        // The training's language picks the date words, such as month names; with no code the
        // device locale is used.
        val locale = if (languageCode.isNullOrEmpty()) Locale.getDefault() else Locale(languageCode)
        // Long date with short time; this string fills the DATE placeholder of the localized text.
        val dateString = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, locale).format(unlockDate)
        return Exception(localized("UnlockCondition.dateLocked.$target.message", mapOf<String, Any?>(DATE_PLACEHOLDER to dateString)))
    }

    override fun executeOnUserAction(unlockCondition: UnlockCondition, context: Context, successAction: UnlockConditionManager.UnlockConditionSuccessAction?,
                                     failureAction: UnlockConditionManager.UnlockConditionFailureAction?, options: Bundle?): UnlockConditionManagerStrategyHandler? {
        return null
    }

    companion object {
        private const val DATE_KEY = "date"
        private const val DATE_PLACEHOLDER = "DATE"

        // Timestamps below this are in seconds
        private const val MAX_SECONDS_TIMESTAMP = 100_000_000_000L

        /**
         * Tried in this order, each in UTC and strict; the first that consumes the whole string
         * wins, so the plain date format only matches a string with nothing after it.
         */
        private val ISO_FORMATS = arrayOf("yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd")

        /**
         * The date of the condition's data: a timestamp (seconds or milliseconds), an ISO 8601 date
         * or a "yyyy-MM-dd HH:mm:ss" date
         */
        @JvmStatic
        fun unlockDate(unlockCondition: UnlockCondition): Date? {
            val data = unlockCondition.data as? ArchivableMap<*> ?: return null
            val value = data[DATE_KEY] ?: return null
            if (value is Number) {
                val timestamp = value.toLong()
                // For example, 1_500_000_000 is below the threshold and is read as seconds,
                // becoming 1_500_000_000_000 ms; a value of 100_000_000_000 or more is taken as
                // milliseconds unchanged.
                return Date(if (timestamp < MAX_SECONDS_TIMESTAMP) timestamp * 1000 else timestamp)
            }
            val string = value.toString().trim()
            // A number sent as text is read the same way as a numeric value.
            string.toLongOrNull()?.let { timestamp ->
                return Date(if (timestamp < MAX_SECONDS_TIMESTAMP) timestamp * 1000 else timestamp)
            }
            for (format in ISO_FORMATS) {
                try {
                    val parser = SimpleDateFormat(format, Locale.US)
                    parser.timeZone = TimeZone.getTimeZone("UTC")
                    parser.isLenient = false
                    val position = ParsePosition(0)
                    val date = parser.parse(string, position)
                    // This parse overload returns null instead of throwing, and the index check
                    // rejects partial matches. On a 19-character "yyyy-MM-dd HH:mm:ss" string, the
                    // "yyyy-MM-dd" format stops at index 10, so the loop moves on and the string
                    // reaches the shared formatter below.
                    if (date != null && position.index == string.length) return date
                } catch (e: Exception) {
                    // next format
                }
            }
            return try {
                // The shared formatter is locked while it parses, so concurrent callers do not use
                // it at once; any parse failure yields null.
                synchronized(ValuesUtils.dateFormatter()) { ValuesUtils.dateFormatter().parse(string) }
            } catch (e: Exception) {
                null
            }
        }
    }
}
