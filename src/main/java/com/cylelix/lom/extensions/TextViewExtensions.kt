/*
 * Kotlin extensions that apply StyleManager styling to text views and buttons, either directly or
 * through MarkupParser, plus helpers that cap the visible lines and recolor existing text. Each
 * styling function uses the shared StyleManager unless another is passed.
 */
package com.cylelix.lom.extensions

import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.widget.Button
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.view.OneShotPreDrawListener
import com.cylelix.lom.markupParser.MarkupParser
import com.cylelix.lom.utils.configuration.StyleManager

/**
 * The override runs after configureTextView, so the font size for overriddenTextSizeKey replaces
 * whatever size the style key set.
 */
fun TextView.style(styleKey: String, styleManager: StyleManager = StyleManager.sharedInstance(), overriddenTextSizeKey: String? = null) {
    styleManager.configureTextView(this, styleKey)
    overriddenTextSizeKey?.let {
        textSize = styleManager.applicationUIFontSizeForKey(it).toFloat()
    }
}

fun TextView.style(styleKey: String, styleManager: StyleManager = StyleManager.sharedInstance()) {
    styleManager.configureTextView(this, styleKey)
}

fun Button.style(styleKey: String, styleManager: StyleManager = StyleManager.sharedInstance(), text: String?) {
    styleManager.configureButton(this, text, styleKey)
}

/**
 * JvmOverloads generates Java overloads for the trailing defaults. Every argument is forwarded
 * unchanged to MarkupParser.style, which takes them in its own order.
 */
@JvmOverloads
fun TextView.styleWithParser(text: String?, styleKey: String?, styleManager: StyleManager = StyleManager.sharedInstance(), overriddenTextSizeKey: String? = null, longText: Boolean = false, nonBreakingSpaces: Boolean = false) {
    MarkupParser.style(this, styleKey, text, styleManager, longText, nonBreakingSpaces, overriddenTextSizeKey)
}

fun TextView.styleHint(styleKey: String, styleManager: StyleManager = StyleManager.sharedInstance()) = styleManager.configureTextView(this, styleKey)

// Limits the line count to what fits in the measured height, ellipsizing the rest
fun TextView.setMaxLinesToEllipsize() = OneShotPreDrawListener.add(this) {
    val availableHeight = measuredHeight - paddingTop - paddingBottom
    // Integer division floors: a measured height of 200 with 10 px padding on top and bottom and a
    // lineHeight of 40 gives 180 / 40 = 4 lines. A height below one line gives 0.
    val maxLines = availableHeight / lineHeight
    this.maxLines = maxLines
    ellipsize = TextUtils.TruncateAt.END
}

fun TextView.addColorSpan(@ColorInt color: Int) {
    val colorSpannableText = SpannableStringBuilder(text)
    // The span covers the whole current text with flags 0, and the text is then replaced by the
    // spannable copy.
    colorSpannableText.setSpan(ForegroundColorSpan(color), 0, text.length, 0)
    text = colorSpannableText
}
