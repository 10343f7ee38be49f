package com.cylelix.lom.blocksList.blocks

import android.content.Context

import com.cylelix.lom.data.types.BlockType

/**
 * A title of a card: a text in the title style of the sequence.
 */
class BlockTitleView(context: Context) : BlockTextView(context) {

    /**
     * Only the text style differs from a plain text block; layout and behaviour are inherited.
     */
    override fun textStyleKey(): String = "sequence.cards.title.text"

    override fun layoutResource(): Int {
        return BlockType.TITLE.layout
    }
}
