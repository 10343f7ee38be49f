package com.cylelix.lom.blocksList.blocks

import android.content.Context
import androidx.core.text.HtmlCompat
import android.text.TextUtils

import com.google.android.material.button.MaterialButton
import com.cylelix.lom.R
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.blockUtils.BlockInterface
import com.cylelix.lom.data.blockUtils.BlocksActionsManager
import com.cylelix.lom.data.types.BlockType
import com.cylelix.lom.extensions.onClick
import com.cylelix.lom.extensions.styleMaterial
import com.cylelix.lom.utils.StringUtils
import com.cylelix.lom.utils.configuration.StyleManager

/**
 * A button of a card: its caption is the text of the block, a touch executes the action registered for the block
 * ([BlocksActionsManager]: open its link or its document).
 */
class BlockButtonView(context: Context) : BlockItemView(context) {

    override fun configureWithBlockAndBackgroundColor(block: BlockInterface, backgroundColor: Int, assetsManager: AssetsManager, styleManager: StyleManager, isTransition: Boolean) {
        super.configureWithBlockAndBackgroundColor(block, backgroundColor, assetsManager, styleManager, isTransition)

        val button = findViewById<MaterialButton>(R.id.blockButton)
        button.styleMaterial("button", styleManager, caption(block))
        // Without a registered action the button is disabled, so the click listener set below
        // receives no touches.
        button.isEnabled = BlocksActionsManager.hasActionForBlock(block)
        button.onClick { BlocksActionsManager.executeActionForBlock(context, block, assetsManager) }
    }

    // The caption is shown without its markups
    private fun caption(block: BlockInterface): String {
        val text = block.getText()
        // A null or empty text gives an empty caption.
        if (TextUtils.isEmpty(text)) {
            return ""
        }
        val resolved = StringUtils.resolvedStringPlaceholdersInContent(text!!)
        // Placeholders are resolved before HTML parsing. toString() drops the styling and trim()
        // removes whitespace left by the markup, so "<b>Go</b>\n" becomes "Go".
        return HtmlCompat.fromHtml(resolved, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim()
    }

    override fun layoutResource(): Int {
        return BlockType.BUTTON.layout
    }
}
