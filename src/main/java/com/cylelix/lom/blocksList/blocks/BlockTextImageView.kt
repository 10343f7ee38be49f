/*
 * Shows a block as an image followed by its text. The image part, including its zoom, is set up by
 * the image block. The text below is then styled as body text, or hidden when the block has none.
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
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.styleWithParser
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.utils.StringUtils
import com.cylelix.lom.utils.configuration.StyleManager

/**
 * An image of a card with its text below: the image behaves as an image block (zoom), the text as a text block.
 */
class BlockTextImageView(context: Context) : BlockImageView(context) {

    override fun configureWithBlockAndBackgroundColor(block: BlockInterface, backgroundColor: Int, assetsManager: AssetsManager, styleManager: StyleManager, isTransition: Boolean) {
        super.configureWithBlockAndBackgroundColor(block, backgroundColor, assetsManager, styleManager, isTransition)

        val textView = findViewById<TextView>(R.id.blockText)
        val text = block.getText()
        // A null or empty text hides the text view and returns before the transition colour, so
        // the block then shows only its image.
        if (TextUtils.isEmpty(text)) {
            textView.gone()
            return
        }
        // The view is made visible again each time because a reused view may have been hidden by
        // an earlier block without text.
        textView.visible()
        textView.styleWithParser(StringUtils.resolvedStringPlaceholdersInContent(text!!), "sequence.cards.body.text", styleManager)
        textView.movementMethod = LinkMovementMethod.getInstance()
        // The transition colour span is added after styling, so it is laid over the colours the
        // markup set.
        if (isTransition) {
            textView.addColorSpan(styleManager.colorForKey("sequence.transition.text.color"))
        }
    }

    override fun layoutResource(): Int {
        return BlockType.TEXT_IMAGE.layout
    }
}
