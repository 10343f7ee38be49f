/*
 * Turns the values of a markup declared in the style configuration into spans. It ignores both the
 * attributes written in the text and the style key. A typeface, a text colour, a size and an
 * underline are each added only when their entry asks for it, in that order.
 */
package com.cylelix.lom.markupParser.markups

import android.graphics.Color
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import com.cylelix.framework.utils.ValuesUtils
import com.cylelix.lom.markupParser.spans.TextTypefaceSpan
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.utils.typefaces.TypefacesManager
import com.nicolasgoutaland.colorUtils.ColorUtils

/**
 * A markup declared in the style configuration ("markup" > "default" > name), whose variables are
 * already resolved: "font" (a font name of fonts.json), "color" (a represented colour), "size" (sp),
 * "underline" (boolean).
 */
class CustomMarkup(private val markup: Map<String, Any?>) : BaseMarkup() {

    override fun spans(attributes: Map<String, String>, styleManager: StyleManager, styleKey: String?): List<Any> {
        val spans = ArrayList<Any>()
        // A font name that TypefacesManager does not know adds no span.
        markup[FONT_KEY]?.let { font ->
            TypefacesManager.sharedInstance().typefaceForName(ValuesUtils.stringFromObject(font))?.let { spans.add(TextTypefaceSpan(it)) }
        }
        // A colour that cannot be read gives black, not the text's colour as MarkupParser's
        // built-in color markup does.
        markup[COLOR_KEY]?.let { color ->
            spans.add(ForegroundColorSpan(ColorUtils.representedColorWithDefault(ValuesUtils.stringFromObject(color), Color.BLACK)))
        }
        markup[SIZE_KEY]?.let { size ->
            val factor = if (StyleManager.isTablet()) TABLET_SIZE_FACTOR else 1f
            // On a tablet the size is multiplied by TABLET_SIZE_FACTOR and truncated, in dip: 15
            // gives 18.
            spans.add(AbsoluteSizeSpan((ValuesUtils.floatFromObject(size) * factor).toInt(), true))
        }
        // A missing underline entry counts as false.
        if (ValuesUtils.booleanFromObject(markup[UNDERLINE_KEY], false)) {
            spans.add(UnderlineSpan())
        }
        return spans
    }

    companion object {
        private const val FONT_KEY = "font"
        private const val COLOR_KEY = "color"
        private const val SIZE_KEY = "size"
        private const val UNDERLINE_KEY = "underline"
        private const val TABLET_SIZE_FACTOR = 1.2f
    }
}
