/*
 * Renders a quote block. It colors the separator and pictogram, then styles the quote text and the
 * author line through the style parser. In transition mode the picto and separator read one shared
 * key, and a transition text color is laid over both texts.
 */
package com.cylelix.lom.blocksList.blocks

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.cylelix.framework.utils.ValuesUtils
import com.cylelix.lom.R
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.archive.ArchivableMap
import com.cylelix.lom.data.blockUtils.BlockInterface
import com.cylelix.lom.data.types.BlockType
import com.cylelix.lom.extensions.addColorSpan
import com.cylelix.lom.extensions.styleWithParser
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.StringUtils
import com.cylelix.lom.utils.configuration.StyleManager

class BlockQuoteView(context: Context) : BlockItemView(context) {

    override fun configureWithBlockAndBackgroundColor(block: BlockInterface, backgroundColor: Int, assetsManager: AssetsManager, styleManager:StyleManager, isTransition: Boolean) {
        super.configureWithBlockAndBackgroundColor(block, backgroundColor, assetsManager, styleManager, isTransition)

        // In transition mode the pictogram and the separator read the same color key.
        val pictoKey = if(isTransition) "sequence.transition.picto.color" else "blocks.quote.picto"
        val separatorKey = if(isTransition) "sequence.transition.picto.color" else "blocks.quote.separator"

        findViewById<View>(R.id.blockSeparator).setBackgroundColor(styleManager.colorForKey(separatorKey))

        val blockPictoImageView = findViewById<AppCompatImageView>(R.id.blockPicto)
        DrawableUtils.tintImageDrawable(blockPictoImageView, styleManager.colorForKey(pictoKey))

        val contentTextView = findViewById<TextView>(R.id.blockQuote)
        // getText must not be null for a quote block; the non-null assertion throws otherwise.
        contentTextView.styleWithParser(StringUtils.resolvedStringPlaceholdersInContent(block.getText()!!), "blocks.quote.content.text", styleManager)

        // The block value must be an ArchivableMap, or the cast throws; the author is read from
        // its "author" entry and turned into a string before placeholders are resolved.
        val value = block.getValue() as ArchivableMap<*>
        val authorTextView = findViewById<TextView>(R.id.blockAuthor)
        authorTextView.styleWithParser(StringUtils.resolvedStringPlaceholdersInContent(ValuesUtils.stringFromObject(value["author"])), "blocks.quote.author.text", styleManager)

        // Spans are added after styling, so the transition color overrides the colors the parser
        // applied.
        if(isTransition) {
            findViewById<TextView>(R.id.blockQuote).addColorSpan(styleManager.colorForKey("sequence.transition.text.color"))
            findViewById<TextView>(R.id.blockAuthor).addColorSpan(styleManager.colorForKey("sequence.transition.text.color"))
        }
    }

    override fun layoutResource(): Int {
        return BlockType.QUOTE.layout
    }
}
