package com.cylelix.lom.markupParser.markups

import com.cylelix.lom.utils.configuration.StyleManager

/**
 * A markup of the texts parsed by MarkupParser ("<name attribute="value">text</name>"): gives the
 * spans to set on the text it encloses.
 */
abstract class BaseMarkup {

    /**
     * @param attributes the attributes written in the opening markup
     * @param styleManager the style manager of the text
     * @param styleKey the style key of the whole text (its font, size...), if any
     */
    abstract fun spans(attributes: Map<String, String>, styleManager: StyleManager, styleKey: String?): List<Any>
}
