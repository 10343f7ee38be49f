/*
 * Turns text written with markups into a styled CharSequence and sets it on a text view. style
 * applies the style key to the view, then an optional size override and line spacing. Only after
 * that does it call parse, passing the text colour the view now has. parse finds markups with one
 * regular expression and appends the text between them. It keeps a stack of open markups, each
 * with its start offset in the text built so far. Closing a markup calls close, which gets the
 * spans from spansFor and sets them over the enclosed range. A name without a built-in case is
 * looked up among the style manager's custom markups.
 */
package com.cylelix.lom.markupParser

import android.graphics.Typeface
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.AlignmentSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.widget.TextView
import com.cylelix.framework.utils.StringUtils
import com.cylelix.framework.utils.ValuesUtils
import com.cylelix.lom.markupParser.markups.BaseMarkup
import com.cylelix.lom.markupParser.spans.MentionSpan
import com.cylelix.lom.markupParser.spans.TextTypefaceSpan
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.utils.typefaces.TypefacesManager
import com.nicolasgoutaland.colorUtils.ColorUtils
import java.util.regex.Pattern

/**
 * Styles a text view with a style key, then sets its text, parsed for markups:
 * `<b>`/`<bold>`/`<strong>`, `<i>`/`<italic>`/`<em>` (the bold/italic fonts of the style's font
 * fallbacks, else synthetic), `<u>`, `<br>`, `<left>`/`<center>`/`<right>` (paragraph alignment),
 * `<color value="...">` (a represented colour or colour variable), `<font size="..." face="...">`,
 * `<a href="...">`, `<mention id="...">` and the custom markups of the style configuration.
 * Unknown markups are dropped, their text kept; markups left open end with the text.
 */
object MarkupParser {

    /**
     * Group 1 is the closing slash, 2 the name, 3 the raw attribute text and 4 the self-closing
     * slash. For <font size="14"> they hold nothing, font, the text from the space before size to
     * the last quote, and nothing. The attribute text can never contain a '>'.
     */
    private val markupPattern = Pattern.compile("<(/?)([a-zA-Z][a-zA-Z0-9_.-]*)((?:\\s+[^>]*?)?)\\s*(/?)>")
    /**
     * A value is double-quoted (group 3), single-quoted (group 4) or bare up to the next space or
     * quote (group 5), so size=14, size="14" and size='14' all give 14.
     */
    private val attributePattern = Pattern.compile("([a-zA-Z_][a-zA-Z0-9_.-]*)\\s*=\\s*(\"([^\"]*)\"|'([^']*)'|([^\\s\"']+))")

    private const val MENTION_MARKUP = "mention"
    private const val TABLET_SIZE_FACTOR = 1.2f

    @JvmStatic
    fun style(
        textView: TextView,
        markupParserKey: String?,
        text: String?,
        styleManager: StyleManager,
        longText: Boolean,
        nonBreakingSpaces: Boolean,
        overriddenTextSizeKey: String?
    ) {
        // A null or empty key leaves the view's current style in place.
        if (!markupParserKey.isNullOrEmpty()) {
            styleManager.configureTextView(textView, markupParserKey)
        }
        // Set after configureTextView, so the overriding size replaces the style's size.
        overriddenTextSizeKey?.let {
            textView.textSize = styleManager.applicationUIFontSizeForKey(it).toFloat()
        }
        if (longText) {
            textView.setLineSpacing(0f, StyleManager.LINE_MULTIPLIER)
        }
        // currentTextColor is read after the style is applied, so a colour that cannot be read
        // falls back to the style's text colour. A null text gives an empty one.
        textView.text = parse(text.orEmpty(), styleManager, markupParserKey, nonBreakingSpaces, textView.currentTextColor)
    }

    /** The text with its markups turned into spans */
    @JvmStatic
    fun parse(text: String, styleManager: StyleManager, styleKey: String?, nonBreakingSpaces: Boolean, textColor: Int): CharSequence {
        val builder = SpannableStringBuilder()
        val openMarkups = ArrayList<OpenMarkup>()
        val matcher = markupPattern.matcher(text)
        // End of the last markup found in the source text. The text from here to the next match is
        // appended as it is.
        var position = 0

        // Entities are cleaned chunk by chunk, after the markups were matched on the raw text. An
        // escaped markup such as &lt;b&gt; therefore shows as text and never opens a span.
        fun appendText(chunk: String) {
            var cleaned = StringUtils.stringByCleaningHTMLEntities(chunk)
            if (nonBreakingSpaces) {
                cleaned = StringUtils.stringByAddingNonBreakingSpaceCharacters(cleaned)
            }
            builder.append(cleaned)
        }

        while (matcher.find()) {
            appendText(text.substring(position, matcher.start()))
            position = matcher.end()

            val closing = matcher.group(1) == "/"
            // Names are compared in lower case, so <B> and </b> pair up.
            val name = matcher.group(2)!!.lowercase()
            val selfClosing = matcher.group(4) == "/"

            when {
                // The opening, closing and self-closing forms of br all give one line break.
                name == "br" -> builder.append("\n")
                closing -> {
                    // Finds the most recent open markup of that name. In <b>x<i>y</b>z</i>, the
                    // </b> closes i over "y" and b over "xy". The later </i> finds nothing open
                    // and, like any unmatched closing markup, is dropped.
                    val index = openMarkups.indexOfLast { it.name == name }
                    if (index >= 0) {
                        // markups opened inside this one and not closed end here too
                        while (openMarkups.size > index) {
                            close(openMarkups.removeAt(openMarkups.size - 1), builder, styleManager, styleKey, textColor)
                        }
                    }
                }
                // The start is the current length of the built text, where the enclosed text will
                // begin. A self-closing markup other than br is dropped without a span.
                !selfClosing -> openMarkups.add(OpenMarkup(name, attributes(matcher.group(3).orEmpty()), builder.length))
            }
        }
        appendText(text.substring(position))
        // Markups left open are closed from the innermost out, all of them ending at the end of
        // the text.
        while (openMarkups.isNotEmpty()) {
            close(openMarkups.removeAt(openMarkups.size - 1), builder, styleManager, styleKey, textColor)
        }
        return builder
    }

    private class OpenMarkup(val name: String, val attributes: Map<String, String>, val start: Int)

    /**
     * Attribute names are lower-cased. When a name is written twice, the later value is kept.
     */
    private fun attributes(raw: String): Map<String, String> {
        val result = HashMap<String, String>()
        val matcher = attributePattern.matcher(raw)
        while (matcher.find()) {
            result[matcher.group(1)!!.lowercase()] = matcher.group(3) ?: matcher.group(4) ?: matcher.group(5) ?: ""
        }
        return result
    }

    private fun close(markup: OpenMarkup, builder: SpannableStringBuilder, styleManager: StyleManager, styleKey: String?, textColor: Int) {
        val end = builder.length
        // A markup that encloses no text sets no span.
        if (end <= markup.start) {
            return
        }
        val spans = spansFor(markup, builder.subSequence(markup.start, end).toString(), styleManager, styleKey, textColor)
        for (span in spans) {
            // Alignment spans must cover whole paragraphs, so they go through setParagraphSpan.
            // Every other span covers exactly the enclosed text.
            if (span is AlignmentSpan) {
                setParagraphSpan(builder, span, markup.start, end)
            } else {
                builder.setSpan(span, markup.start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    // An alignment applies to whole paragraphs: widen the range to the paragraph bounds.
    private fun setParagraphSpan(builder: SpannableStringBuilder, span: Any, start: Int, end: Int) {
        var paragraphStart = start
        // Take "ab\ncd\nef" with <center> around "d" (offsets 4 to 5). The start moves back to 3,
        // just after the first newline. The end moves forward to 6, past the second newline, so
        // the span covers "cd\n".
        while (paragraphStart > 0 && builder[paragraphStart - 1] != '\n') paragraphStart--
        var paragraphEnd = end
        while (paragraphEnd < builder.length && builder[paragraphEnd - 1] != '\n') paragraphEnd++
        builder.setSpan(span, paragraphStart, paragraphEnd, Spanned.SPAN_PARAGRAPH)
    }

    private fun spansFor(markup: OpenMarkup, content: String, styleManager: StyleManager, styleKey: String?, textColor: Int): List<Any> {
        val attributes = markup.attributes
        // A color markup without value, or an a markup without href, sets nothing. So does any
        // other name that has no custom markup, though its text is kept.
        return when (markup.name) {
            "b", "bold", "strong" -> listOf(fallbackTypefaceSpan(styleManager, styleKey, styleManager.boldFallbackFonts, Typeface.BOLD))
            "i", "italic", "em" -> listOf(fallbackTypefaceSpan(styleManager, styleKey, styleManager.italicFallbackFonts, Typeface.ITALIC))
            "u" -> listOf(UnderlineSpan())
            "left" -> listOf(AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL))
            "center" -> listOf(AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER))
            "right" -> listOf(AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE))
            "color" -> attributes["value"]?.let { listOf(ForegroundColorSpan(ColorUtils.representedColorWithDefault(it, textColor))) } ?: emptyList()
            "font" -> fontSpans(attributes, textColor)
            "a" -> attributes["href"]?.let { listOf(URLSpan(it)) } ?: emptyList()
            // mention is matched before the custom markups are consulted, so a custom markup named
            // mention can only add spans on top of the mention span.
            MENTION_MARKUP -> mentionSpans(attributes, content, styleManager, styleKey, textColor)
            else -> customMarkup(styleManager, markup.name)?.spans(attributes, styleManager, styleKey) ?: emptyList()
        }
    }

    private fun fontSpans(attributes: Map<String, String>, textColor: Int): List<Any> {
        // Each of size, face and color adds its span only when present. A face that
        // TypefacesManager does not know adds none.
        val spans = ArrayList<Any>()
        // On a tablet the size is scaled by TABLET_SIZE_FACTOR and truncated. size="14" gives 16
        // dip there (14 × 1.2 = 16.8) and 14 dip elsewhere.
        attributes["size"]?.let { size ->
            val factor = if (StyleManager.isTablet()) TABLET_SIZE_FACTOR else 1f
            spans.add(AbsoluteSizeSpan((ValuesUtils.floatFromObject(size) * factor).toInt(), true))
        }
        attributes["face"]?.let { face ->
            TypefacesManager.sharedInstance().typefaceForName(face)?.let { spans.add(TextTypefaceSpan(it)) }
        }
        attributes["color"]?.let { color ->
            spans.add(ForegroundColorSpan(ColorUtils.representedColorWithDefault(color, textColor)))
        }
        return spans
    }

    private fun mentionSpans(attributes: Map<String, String>, content: String, styleManager: StyleManager, styleKey: String?, textColor: Int): List<Any> {
        val mentionStyle = customStyle(styleManager, MENTION_MARKUP)
        // The colour comes from the color entry of the mention custom style, else from the text
        // colour. A value that cannot be read also falls back to the text colour.
        val color = mentionStyle?.get("color")?.let { ColorUtils.representedColorWithDefault(ValuesUtils.stringFromObject(it), textColor) } ?: textColor
        val spans = ArrayList<Any>()
        // The span keeps the enclosed text as its display name. A missing id gives an empty
        // learner id.
        spans.add(MentionSpan(attributes["id"].orEmpty(), content, color) { })
        customMarkup(styleManager, MENTION_MARKUP)?.let { spans.addAll(it.spans(attributes, styleManager, styleKey)) }
        return spans
    }

    // The bold (or italic) font paired with the text's font in the style's fallbacks, else a synthetic one.
    private fun fallbackTypefaceSpan(styleManager: StyleManager, styleKey: String?, fallbacks: Map<String, Any>?, style: Int): Any {
        // The text's font is the style key's .font value, else the style manager's default
        // typeface name. A null or empty key goes straight to the default.
        val fontName = (if (styleKey.isNullOrEmpty()) null else styleManager.valueForKey(styleKey, ".font") as? String)
            ?: styleManager.defaultTypefaceName
        // The fallbacks map a font name to the name of its bold or italic variant. A font with no
        // entry, or a variant TypefacesManager cannot load, gives the synthetic style.
        val fallbackName = fontName?.let { fallbacks?.get(it) as? String }
        val typeface = fallbackName?.let { TypefacesManager.sharedInstance().typefaceForName(it) }
        return if (typeface != null) TextTypefaceSpan(typeface) else StyleSpan(style)
    }

    private fun customMarkup(styleManager: StyleManager, name: String): BaseMarkup? =
        try {
            styleManager.customMarkups()?.get(name)
        } catch (e: NullPointerException) {
            null // no custom markups in the style configuration
        }

    private fun customStyle(styleManager: StyleManager, name: String): Map<String, Any>? =
        try {
            styleManager.customStyle(name)
        } catch (e: NullPointerException) {
            null
        }
}
