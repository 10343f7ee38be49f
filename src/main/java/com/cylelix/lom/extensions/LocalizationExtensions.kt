package com.cylelix.lom.extensions

import com.cylelix.framework.utils.ValuesUtils
import com.cylelix.lom.utils.localization.LocalizationManager

// Localized strings by key, through LocalizationManager: the key itself comes back when the
// localizables don't have it. A null language code means the application's current language;
// placeholders are "$(NAME)" in the string, given by NAME (or "$(NAME)") in the map.
// The receiver forms ("key".localized(...)) are in StringExtensions.kt.

fun localized(key: String?): String = localize(key, null, null)

fun localized(key: String?, languageCode: String?): String = localize(key, null, languageCode)

fun localized(key: String?, placeholders: Map<String, Any?>): String = localize(key, placeholders, null)

fun localized(key: String?, placeholders: Map<String, Any?>, languageCode: String?): String = localize(key, placeholders, languageCode)

internal fun localize(key: String?, placeholders: Map<String, Any?>?, languageCode: String?): String {
    if (key == null) {
        // A null key gives an empty string with no lookup.
        return ""
    }
    // Resolved on each call, so a language change applies from the next lookup on.
    val language = languageCode ?: LocalizationManager.currentLanguageCode
    // Without a map, the string is returned with no placeholder substitution.
    if (placeholders == null) {
        return LocalizationManager.localizedString(key, language)
    }
    // Each value goes through ValuesUtils.stringFromObject before substitution, so the map may
    // hold values that are not strings.
    val values = placeholders.mapValues { ValuesUtils.stringFromObject(it.value) }
    return LocalizationManager.localizedStringWithPlaceholders(key, values, language)
}
