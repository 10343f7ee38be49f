/*
 * Renders a block's text. The placeholders in it are resolved, the result is parsed and styled
 * under the key from textStyleKey, and links are made clickable. Subclasses reuse this path and
 * change only the key or the layout.
 */
package com.cylelix.lom.blocksList.blocks

import android.content.Context
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.widget.TextView

import com.cylelix.lom.R
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.blockUtils.BlockInterface
import com.cylelix.lom.data.types.BlockType
import com.cylelix.lom.extensions.addColorSpan
import com.cylelix.lom.extensions.styleWithParser
import com.cylelix.lom.utils.StringUtils
import com.cylelix.lom.utils.configuration.StyleManager

/**
 * A text of a card, in markup (links open in place). Titles and highlights are texts in another style.
 */
open class BlockTextView(context: Context) : BlockItemView(context) {

    /**
     * Looked up in the layout on each access rather than stored in a field.
     */
    protected val textView: TextView
        get() = findViewById(R.id.blockText)

    override fun configureWithBlockAndBackgroundColor(block: BlockInterface, backgroundColor: Int, assetsManager: AssetsManager, styleManager: StyleManager, isTransition: Boolean) {
        super.configureWithBlockAndBackgroundColor(block, backgroundColor, assetsManager, styleManager, isTransition)

        val text = block.getText()
        // A missing or empty text becomes an empty string, so a reused view is cleared instead of
        // keeping the previous block's text.
        val content = if (TextUtils.isEmpty(text)) "" else StringUtils.resolvedStringPlaceholdersInContent(text!!)
        textView.styleWithParser(content, textStyleKey(), styleManager)
        // LinkMovementMethod makes the link spans from the markup respond to taps.
        textView.movementMethod = LinkMovementMethod.getInstance()

        if (isTransition) {
            textView.addColorSpan(styleManager.colorForKey("sequence.transition.text.color"))
        }
    }

    /**
     * @return the style of the text (the markups of the block override it)
     */
    protected open fun textStyleKey(): String = "sequence.cards.body.text"

    override fun layoutResource(): Int {
        return BlockType.TEXT.layout
    }
}
