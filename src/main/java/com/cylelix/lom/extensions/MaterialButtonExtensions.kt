package com.cylelix.lom.extensions

import com.cylelix.lom.utils.configuration.StyleManager
import com.google.android.material.button.MaterialButton

/**
 * Styles a material button with the style key [style] of [styleManager] (the shared one when null)
 * and, when [text] is not empty, sets its caption.
 */
fun MaterialButton.styleMaterial(style: String, styleManager: StyleManager? = null, text: String? = null) {
    (styleManager ?: StyleManager.sharedInstance()).configureMaterialButton(this, text, style)
}

// The callers also name the caption `caption`, `label` or `cancelKey`: the same styling under those
// names (Kotlin overloads can't differ by parameter names only, hence the different types/order).

fun MaterialButton.styleMaterial(style: String, caption: String) = styleMaterial(style, null, caption)

/**
 * The caption is taken as a plain string, so spans of a styled CharSequence are not kept.
 */
fun MaterialButton.styleMaterial(style: String, label: CharSequence) = styleMaterial(style, null, label.toString())

/**
 * cancelKey has no default, so a call with the style alone still goes to the first overload and is
 * not ambiguous.
 */
fun MaterialButton.styleMaterial(style: String, styleManager: StyleManager? = null, cancelKey: CharSequence?) =
    styleMaterial(style, styleManager, cancelKey?.toString())
