package com.cylelix.lom.extensions

import java.util.Locale

/** The string of this localization key (see localized(key) in LocalizationExtensions.kt) */
fun String.localized(): String = localize(this, null, null)

fun String.localized(languageCode: String?): String = localize(this, null, languageCode)

fun String.localized(placeholders: Map<String, Any?>): String = localize(this, placeholders, null)

fun String.localized(placeholders: Map<String, Any?>, languageCode: String?): String = localize(this, placeholders, languageCode)

/** Upper case in the device's language */
fun String.upperCased(): String = uppercase(Locale.getDefault())

/**
 * Without this name, both functions compile to the same static upperCased(String) and clash on the
 * JVM.
 */
@JvmName("upperCasedOrNull")
fun upperCased(string: String?): String? = string?.upperCased()
