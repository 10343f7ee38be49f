package com.cylelix.lom.utils

import android.view.Gravity
import android.widget.TextView

import androidx.core.text.BidiFormatter

object LanguageUtils {

    /**
     * Prepare and set the text for the textView according to the given language and its rtl/ltr status. A right/left gravity is applied to views using RTL languages.
     * @param textView: The TextView to prepare the string into, and to set the gravity.
     * @param text: The string to use for the textView.
     * @param languageCode: The ISO language code used to check if the language is a rtl language.
     * @param defaultGravity: The default gravity of the textView, will serve as base for ltr and rtl gravities.
     */
    fun setText(textView: TextView, text: String, languageCode: String, defaultGravity: Int) {
        // Only codes starting with "ar", in any case, get bidi handling. Every other language is
        // set as given.
        if (languageCode.startsWith("ar", true)) {
            val bidiFormatter = BidiFormatter.getInstance()

            // U+202B (right-to-left embedding) is prefixed so the text runs right to left even
            // when it starts with Latin letters or digits.
            val bidiText = bidiFormatter.unicodeWrap("\u202b" + text)
            textView.text = bidiText
            // The prefixed string is the one tested, so the gravity follows the direction of what
            // is actually shown.
            if (bidiFormatter.isRtl("\u202b" + text)) {
                // Absolute RIGHT/LEFT, not END/START, so the alignment does not flip with the
                // view's layout direction.
                textView.gravity = defaultGravity or Gravity.RIGHT
            } else {
                textView.gravity = defaultGravity or Gravity.LEFT
            }
        } else {
            textView.text = text
        }
    }

    /**
     * Prepare the text using a bidi formatter if the language is arabic. Otherwise do nothing.
     * @param text: The string to format using the bidi formatter
     * @param languageCode: The ISO language code used to check if the language is a rtl language.
     */
    fun getBidiText(text: String, languageCode: String): String {
        // Returned unchanged unless the language is Arabic.
        var bidiText = text
        if (languageCode.startsWith("ar", true)) {
            val bidiFormatter = BidiFormatter.getInstance()
            bidiText = bidiFormatter.unicodeWrap("\u202b" + text)
        }
        return bidiText
    }

}
