/*
 * Describes each kind of content block: its string and integer codes, the layout resource it
 * inflates, and the BlockItemView subclass that binds it. The companion object builds one map per
 * code from values(), so fromInteger and fromString resolve a code to its constant, with GAP
 * passed as the default for codes that have no entry.
 */
package com.cylelix.lom.data.types

import com.cylelix.framework.utils.CollectionUtils
import com.cylelix.lom.R
import com.cylelix.lom.blocksList.blocks.BlockAudioView
import com.cylelix.lom.blocksList.blocks.BlockBannerView
import com.cylelix.lom.blocksList.blocks.BlockButtonView
import com.cylelix.lom.blocksList.blocks.BlockGapView
import com.cylelix.lom.blocksList.blocks.BlockHighlightView
import com.cylelix.lom.blocksList.blocks.BlockImageView
import com.cylelix.lom.blocksList.blocks.BlockItemView
import com.cylelix.lom.blocksList.blocks.BlockQuoteView
import com.cylelix.lom.blocksList.blocks.BlockSeparatorView
import com.cylelix.lom.blocksList.blocks.BlockTextImageView
import com.cylelix.lom.blocksList.blocks.BlockTextView
import com.cylelix.lom.blocksList.blocks.BlockTitleView
import com.cylelix.lom.blocksList.blocks.BlockTrainingView
import com.cylelix.lom.blocksList.blocks.BlockVideoView

/**
 * intValue is not the ordinal. SEPARATOR is declared first (ordinal 0) yet has code 100, while
 * IMAGE has ordinal 1 and code 1, so stored codes must be read through intValue rather than
 * ordinal.
 */
enum class BlockType(val value: String, val intValue: Int, val layout: Int, val itemClass: Class<out BlockItemView>) {
	SEPARATOR("separator", 100, R.layout.view_blocklist_separator, BlockSeparatorView::class.java),
	IMAGE("image", 1, R.layout.view_blocklist_image, BlockImageView::class.java),
	TEXT_IMAGE("text-image", 2, R.layout.view_blocklist_text_image, BlockTextImageView::class.java),
	AUDIO("audio", 3, R.layout.view_blocklist_audio, BlockAudioView::class.java),
	TEXT("text", 4, R.layout.view_blocklist_text, BlockTextView::class.java),
	BANNER("banner", 5, R.layout.view_blocklist_banner, BlockBannerView::class.java),
	BUTTON("button", 6, R.layout.view_blocklist_button, BlockButtonView::class.java),
	VIDEO("video", 7, R.layout.view_blocklist_video, BlockVideoView::class.java),
	GAP("gap", 8, R.layout.view_blocklist_gap, BlockGapView::class.java),
	/**
	 * TITLE and HIGHLIGHT reuse TEXT's layout resource and differ only in their item classes, so a
	 * layout id alone does not identify the block type.
	 */
	TITLE("title", 9, R.layout.view_blocklist_text, BlockTitleView::class.java),
	HIGHLIGHT("highlight", 10, R.layout.view_blocklist_text, BlockHighlightView::class.java),
	QUOTE("quote", 11, R.layout.view_blocklist_quote, BlockQuoteView::class.java),
	TRAINING("training", 12, R.layout.view_blocklist_training, BlockTrainingView::class.java); 

	companion object {
		/**
		 * Both maps depend on unique codes, because associateBy keeps the last constant for a
		 * repeated key. A new constant that reused a code would hide the earlier one.
		 */
		private val intTypeMap: Map<Int, BlockType> = BlockType.values().associateBy { it.intValue }
		private var stringTypeMap: Map<String, BlockType> = BlockType.values().associateBy { it.value }

		@JvmStatic
		fun fromInteger(integerValue: Int): BlockType {
			return CollectionUtils.getOrDefault(intTypeMap, integerValue, GAP)
		}

		@JvmStatic
		fun fromString(stringValue: String?): BlockType {
			return CollectionUtils.getOrDefault(stringTypeMap, stringValue, GAP)
		}
	}
}
