/*
 * Builds search-result snippets as strings. highlightQueryInText wraps the first case-insensitive
 * match of the query in bold tags. extractSentenceFrom removes HTML tags and newlines, cuts a
 * window of up to 40 characters around the first match, and adds brackets and ellipses. It then
 * passes the result to highlightQueryInText. Both return an empty string for null input, and
 * extractSentenceFrom also does so when no snippet can be built.
 */
package com.cylelix.lom.search

import android.text.TextUtils
import com.cylelix.lom.utils.StringUtils
import java.util.Locale
import kotlin.math.floor

object SearchUtils {

    /**
     * @param text full string
     * @param query string to find and add bold tags around
     * @return an HTML format string or empty string
     */
    fun highlightQueryInText(text: String?, query: String?): String {
        return if (text == null || query == null) {
            ""
        } else {
            var result = text
            val lowerCaseTextToBold = text.toLowerCase(Locale.US)
            val lowerCasePlaceholder = query.toLowerCase(Locale.US)
            // Both strings are already lowercased, so this match ignores case even though
            // ignoreCase is false.
            val startIndex = lowerCaseTextToBold.indexOf(lowerCasePlaceholder, 0, false)
            // Indices found in the lowercased copy are used to cut the original text, so the bold
            // part keeps the original casing.
            val endIndex = startIndex + query.length
            // With no match, the text is returned unbolded, but placeholders are still resolved.
            if (startIndex != -1) {
                val before = text.substring(0, startIndex)
                val placeholder = text.substring(startIndex, endIndex)
                val after = text.substring(endIndex, text.length)
                result = before + "<b>" + placeholder + "</b>" + after
            }
            StringUtils.resolvedStringPlaceholdersInContent(result)
        }
    }

    /**
     * @param origin full string
     * @param text string to centralize the sentence inside
     * @return a sentence with the text in the center
     */
    fun extractSentenceFrom(origin: String?, text: String?): String {
        return if (origin == null || text == null) {
            ""
        } else {
            val textFormat = deleteSpace(deleteHTMLTag(origin))
            val lowerCaseText = textFormat.toLowerCase()
            val lowerCaseQuery = text.toLowerCase()
            val startQueryIndex = lowerCaseText.indexOf(lowerCaseQuery, 0, false)
            if (startQueryIndex == -1) {
                ""
            } else {
                val maxCharCount = 40
                // Characters left for context around the query; a query of 40 or more characters
                // yields an empty string.
                val extraChars = maxCharCount - text.length
                if (extraChars <= 0) {
                    ""
                } else {
                    val result = StringBuilder("[")
                    var shouldAddSuffix = false
                    // Centres the match in the window. For a 3-character query at index 50,
                    // extraChars is 37, floor(18.5) is 18, and fromIndex is 32, so the window
                    // covers 32 to 72. A negative start is clamped to 0 with no leading ellipsis.
                    var fromIndex = (startQueryIndex - floor(extraChars.toDouble() / 2.0)).toInt()
                    if (fromIndex < 0) {
                        fromIndex = 0
                    } else {
                        result.append("...")
                    }
                    // The trailing ellipsis is left off only when the window was clipped to the
                    // end of the text.
                    var toIndex = fromIndex + maxCharCount
                    if (toIndex > textFormat.length) {
                        toIndex = textFormat.length
                    } else {
                        shouldAddSuffix = true
                    }
                    val extract = textFormat.substring(fromIndex, toIndex)
                    if (TextUtils.isEmpty(extract)) {
                        ""
                    } else {
                        result.append(extract)
                        if (shouldAddSuffix) {
                            result.append("...")
                        }
                        result.append("]")
                        // Highlighting runs on the bracketed extract, so the bold tags wrap the
                        // first match inside the window.
                        highlightQueryInText(result.toString(), text)
                    }
                }
            }
        }
    }

    private fun deleteHTMLTag(text: String?): String {
        // Removes every span from '<' to the next '>', so tag contents never count toward the
        // 40-character window.
        return text?.replace("<[^>]+>".toRegex(), "") ?: ""

    }

    private fun deleteSpace(text: String?): String {
        return text?.replace("\n", "") ?: ""
    }

}
