/*
 * Carries one of two outcomes of a language update. The constructor is private, so instances come
 * only from the companion's two factory functions.
 */
package com.cylelix.lom.events

// Result of a training language change.
class LocalizationEvent private constructor(val eventType: LocalizationEventType) {

    enum class LocalizationEventType {
        LanguageUpdateSuccessful,
        LanguageUpdateFailed
    }

    companion object {
        fun localizationUpdateSuccessful(): LocalizationEvent =
            LocalizationEvent(LocalizationEventType.LanguageUpdateSuccessful)

        fun localizationUpdateFailed(): LocalizationEvent =
            LocalizationEvent(LocalizationEventType.LanguageUpdateFailed)
    }
}
